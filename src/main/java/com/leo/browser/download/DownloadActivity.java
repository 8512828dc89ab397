/*
 * Screen listing download tasks, with a storage gauge, an edit mode and an empty placeholder.
 * onCreate wires the title bar, a skin observer, a file observer on the download folder, a task
 * observer on the provider URI and a task-status broadcast receiver, and onDestroy releases them.
 * The editMode flag is shared by the title-bar clicks, the back key and the receiver. Each flip of
 * editMode is followed by an adapter refresh, so the rows redraw in the new mode.
 */
package com.leo.browser.download;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.CapacityView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.StorageCapacity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class DownloadActivity extends BaseActivity implements View.OnClickListener {
	private TextView capacityText;
	private Toast toast;
	private FileChangeObserver fileWatcher;
	DownloadManager downloadManager;
	DownloadAdapter adapter;
	TitleBar titleBar;
	ListView listView;
	RelativeLayout emptyView;
	boolean editMode = false;
	private DownloadChangeObserver taskObserver;
	private TaskCompeletBroadcastReceiver taskReceiver;
	private ContentObserver contentObserver = new DownloadContentObserver(this, new Handler());

	/**
	 * Reads free and total storage, then fills the text and gauge. Warns when free space is at or
	 * below 2 MB. Does nothing when storage is unavailable.
	 */
	final void updateCapacity() {
		if(BrowserUtils.isStorageAvailable()) {
			capacityText = (TextView)findViewById(R.id.available_capacity);
			StorageCapacity capacity = BrowserUtils.getStorageCapacity();
			if(capacity != null) {
				capacityText.setText(String.format(getString(R.string.vod_download_available_capacity),
						new Object[]{BrowserUtils.formatSize(capacity.availableSize,1), BrowserUtils.formatSize(capacity.totalSize,1)}));
			}
			// Without a capacity result the gauge and warning are skipped. The gauge gets the used
			// fraction (total - available) / total; for example, 40 GB free of 64 GB gives 0.375.
			if(capacity == null) {
				return;
			}

			((CapacityView)findViewById(R.id.capacity)).setCapacityPercent((float)(capacity.totalSize - capacity.availableSize) / (float)capacity.totalSize);
			// The threshold is 2,097,152 bytes. The single Toast is reused, so repeated calls
			// update one toast rather than stacking new ones.
			if(capacity.availableSize <= 1024 * 1024 * 2) {
				if(toast == null) {
					toast = Toast.makeText(this, R.string.vod_download_not_enough_space, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.setText(R.string.vod_download_not_enough_space);
				}
				toast.show();
			}
		}
	}

	// Shows the current download speed in the title, or the plain title when idle
	static void showDownloadSpeed(DownloadActivity activity, int speed) {
		// A positive speed is appended in parentheses with a "/s" suffix; zero or a negative value
		// restores the plain title.
		if(speed > 0) {
			activity.titleBar.setTitle(activity.getString(R.string.vod_download_title) + "(" + BrowserUtils.formatSize(speed, 1)
					+ "/s)");
		} else {
			activity.titleBar.setTitle(R.string.vod_download_title);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves edit mode and restores the edit icon; the screen closes only when not
		// editing.
		if(editMode) {
			editMode = !editMode;
			adapter.notifyDataSetChanged();
			titleBar.setOptionTextVisibility(View.GONE);
			titleBar.setOptionImage1Visibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The done text flips editMode, redraws the rows, hides itself and shows both option
		// images.
		case com.cool.pro.coolbrowser.R.id.tv_option_text:
			editMode = !editMode;
			adapter.notifyDataSetChanged();
			titleBar.setOptionTextVisibility(View.GONE);
			titleBar.setOptionImageVisibility(View.VISIBLE);
			titleBar.setOptionImage1Visibility(View.VISIBLE);
			break;
		case com.cool.pro.coolbrowser.R.id.tv_option_image1:
			// Edit mode is entered only when at least one task exists. The event is logged before
			// the flag flips and the done text replaces the edit icon.
			int count = DownloadManager.getInstance(this).getTaskCount();
			if(count > 0) {
				SdkWrapper.addEvent(this,"download_press", "edit");
				editMode = !editMode;
				adapter.notifyDataSetChanged();
				titleBar.setOptionImage1Visibility(View.GONE);
				titleBar.setOptionTextVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.cool.pro.coolbrowser.R.layout.download_manager);
		titleBar = (TitleBar)findViewById(com.cool.pro.coolbrowser.R.id.layout_title_bar);
		titleBar.setTitle(com.cool.pro.coolbrowser.R.string.vod_download_title);
		titleBar.openBackView();
		titleBar.setOptionImage(com.cool.pro.coolbrowser.R.drawable.privacy_folder);
		titleBar.setOptionImageVisibility(View.VISIBLE);
		titleBar.setOptionImage1(com.cool.pro.coolbrowser.R.drawable.downloadlist_edit_selector);
		titleBar.setOptionText(getString(com.cool.pro.coolbrowser.R.string.vod_download_edit_done));
		titleBar.setOptionImage1Visibility(View.VISIBLE);
		titleBar.setOptionListener(this);

		BrowserUtils.setupTitleBar(this, titleBar);

		// Skin changes are observed for the whole activity lifetime; the observer is unregistered
		// in onDestroy.
		getContentResolver().registerContentObserver(SkinStore.skinUri, true, contentObserver);
		// The file observer and gauge are set up only when storage is available, which is why
		// onDestroy null-checks fileWatcher.
		if(BrowserUtils.isStorageAvailable()) {
			fileWatcher = new FileChangeObserver(this, BrowserUtils.getDownloadPath(this));
			fileWatcher.startWatching();
			updateCapacity();
		}

		listView = (ListView)findViewById(com.cool.pro.coolbrowser.R.id.list);
		listView.setAdapter(adapter = new DownloadAdapter(this, this));
		downloadManager = DownloadManager.getInstance(this);

		// Calling onChange(true) right after registering loads the list once, without waiting for
		// a provider change.
		getContentResolver().registerContentObserver(DownloadTaskProvider.CONTENT_URI, true, taskObserver = new DownloadChangeObserver(this));

		taskObserver.onChange(true);
		// The receiver registers itself on this activity's context and is unregistered in
		// onDestroy.
		taskReceiver = new TaskCompeletBroadcastReceiver(this, this);
		taskReceiver.registerAction("com.leobrowser.download.receiver.TASK_STATUS_CHANGE");

		emptyView = (RelativeLayout)findViewById(com.cool.pro.coolbrowser.R.id.list_empty_icon);
		// With no tasks, the placeholder replaces the list and the edit icon is disabled. Status
		// broadcasts can switch this back once tasks appear.
		if(DownloadManager.getInstance(this).getTaskCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			titleBar.setOptionImage1Enable(false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adapter != null) {
			// Detaches the adapter's cursor before the observers are unregistered.
			adapter.changeCursor(null);
		}
		getContentResolver().unregisterContentObserver(taskObserver);
		if(fileWatcher != null) {
			fileWatcher.stopWatching();
		}
		unregisterReceiver(taskReceiver);
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	/**
	 * Updates the activity's edit mode, list and placeholder from task-status broadcasts. It
	 * writes the activity's fields directly, so it is unregistered in onDestroy.
	 */
	public static class TaskCompeletBroadcastReceiver extends BroadcastReceiver {
		Context context = null;
		TaskCompeletBroadcastReceiver selfReceiver;
		final DownloadActivity activity;

		public TaskCompeletBroadcastReceiver(DownloadActivity downloadActivity, Context context) {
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
			// A missing state defaults to -1 and falls to default. A missing count defaults to 0
			// and is treated as no tasks.
			if(intent.getAction().equals("com.leobrowser.download.receiver.TASK_STATUS_CHANGE")) {
				int state = intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1);
				int count = intent.getIntExtra("task_count", 0);

				intent.getStringExtra("_path");
				switch(state) {
				// State 0 leaves edit mode and disables the edit icon when no tasks remain, then
				// shows the placeholder. A positive count leaves the views as they are.
				case 0:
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
				// State 3 shows the list and re-enables the edit icon for a count of 1 or more; a
				// count of 0 shows the placeholder.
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
				// State 4 does both: it leaves edit mode when empty, then picks the list or the
				// placeholder by count.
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
}
