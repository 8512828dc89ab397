package com.leo.browser.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

/**
 * Same status handling as the activity's receiver, but it also notifies the EditModeListener when
 * edit mode ends. releaseResources unregisters it.
 */
public class DownloadDataFragment$TaskCompeletBroadcastReceiver extends BroadcastReceiver {
	DownloadDataFragment$TaskCompeletBroadcastReceiver selfReceiver;
	Context context = null;
	final DownloadDataFragment fragment;

	public DownloadDataFragment$TaskCompeletBroadcastReceiver(DownloadDataFragment fragment, Context context) {
		this.fragment = fragment;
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
		if(intent.getAction().equals("com.leobrowser.download.receiver.TASK_STATUS_CHANGE")) {
			// A missing state extra gives -1 and nothing happens.
			int state = intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1);
			int count = intent.getIntExtra("task_count", 0);
			intent.getStringExtra("_path");
			switch(state) {
			case 0:
				// When no tasks remain, leaves edit mode, disables the edit button and calls the
				// listener with true.
				if(fragment.editMode && count <= 0) {
					fragment.editMode = !fragment.editMode;
					fragment.adapter.notifyDataSetChanged();
					fragment.titleBar.setOptionTextVisibility(View.GONE);
					fragment.titleBar.setOptionImage1Visibility(View.VISIBLE);
					fragment.titleBar.setOptionImage1Enable(false);
					fragment.notifyEditChanged();
				}

				if(count <= 0){
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
				}
				break;
			case 3:
				if(count > 0) {
					fragment.emptyView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.VISIBLE);
					// titleBar comes from the host and may be null here.
					if(fragment.titleBar != null) {
						fragment.titleBar.setOptionImage1Enable(true);
					}
				} else {
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
				}
				break;
			// State 4 also leaves edit mode on an empty list, then picks list or empty view by
			// task count.
			case 4:
				if(fragment.editMode && count <= 0) {
					fragment.editMode = !fragment.editMode;
					fragment.adapter.notifyDataSetChanged();
					fragment.titleBar.setOptionTextVisibility(View.GONE);
					fragment.titleBar.setOptionImage1Visibility(View.VISIBLE);
					fragment.titleBar.setOptionImage1Enable(false);
					fragment.notifyEditChanged();
				}

				if(count > 0){
					fragment.emptyView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.VISIBLE);
				} else{
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.listView.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	}
}
