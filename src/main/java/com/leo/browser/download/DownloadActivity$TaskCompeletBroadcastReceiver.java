package com.leo.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Mirrors task status broadcasts into the activity's list, empty view and edit state. It registers
 * itself on the context it was given.
 */
public class DownloadActivity$TaskCompeletBroadcastReceiver extends BroadcastReceiver {
	Context context = null;
	DownloadActivity$TaskCompeletBroadcastReceiver selfReceiver;
	final DownloadActivity activity;

	public DownloadActivity$TaskCompeletBroadcastReceiver(DownloadActivity downloadActivity, Context context) {
		this.activity = downloadActivity;
		this.context = context;
		selfReceiver = this;
	}

	public final void registerAction(String action) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(action);
		context.registerReceiver(selfReceiver, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this action passes the filter set up in registerAction.
		if(intent.getAction().equals("com.leobrowser.download.receiver.TASK_STATUS_CHANGE")) {
			// A missing state extra gives -1, which falls to default and is ignored.
			int state = intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1);
			int count = intent.getIntExtra("task_count", 0);

			intent.getStringExtra("_path");
			switch(state) {
			case 0:
				// When no tasks remain, edit mode is left and the edit button disabled.
				if(activity.editMode && count <= 0) {
					activity.editMode = !activity.editMode;
					activity.adapter.notifyDataSetChanged();
					activity.titleBar.setOptionTextVisibility(View.GONE);
					activity.titleBar.setOptionImage1Visibility(View.VISIBLE);
					activity.titleBar.setOptionImage1Enable(false);
				}

				if(count <= 0){
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				break;
			// State 3 shows the list and re-enables editing while tasks remain, otherwise the
			// empty view.
			case 3:
				if(count > 0) {
					activity.emptyView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
					activity.titleBar.setOptionImage1Enable(true);
				} else {
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				break;
			case 4:
				if(activity.editMode && count <= 0) {
					activity.editMode = !activity.editMode;
					activity.adapter.notifyDataSetChanged();
					activity.titleBar.setOptionTextVisibility(View.GONE);
					activity.titleBar.setOptionImage1Visibility(View.VISIBLE);
					activity.titleBar.setOptionImage1Enable(false);
				}

				if(count > 0){
					activity.emptyView.setVisibility(View.GONE);
					activity.listView.setVisibility(View.VISIBLE);
				} else{
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}
}
