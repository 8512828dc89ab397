/*
 * Fragment form of the download list hosted by DownloadFragmentActivity. The host injects its
 * title bar and an edit-mode listener through setTitleBar and setListener. onCreateView wires a
 * file observer, a task cursor observer and a status receiver, and releaseResources unregisters
 * and stops them. editMode is shared by the host (through slideEditBar and isEditMode) and the
 * receiver. When emptying forces edit mode off, the receiver reports it through notifyEditChanged.
 * onResume shows a tip popup under the title bar, once, after a private task has finished.
 */
package com.leo.browser.download;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.common.listener.EditModeListener;
import com.leo.browser.framework.ui.CapacityView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.StorageCapacity;

import java.util.Timer;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class DownloadDataFragment extends Fragment {
	private TextView capacityText;
	private Toast toast;
	private DownloadFileObserver fileWatcher;
	DownloadManager downloadManager;
	DownloadTaskAdapter adapter;
	TitleBar titleBar;
	ListView listView;
	RelativeLayout emptyView;
	boolean editMode = false;
	private DownloadCursorObserver taskObserver;
	private TaskCompeletBroadcastReceiver taskReceiver;
	private View rootView;
	private CapacityView capacityView;
	Handler handler = new RefreshHandler(this);
	int speed;
	DownloadFragmentActivity activity;
	private PopupWindow popup;
	private boolean suppressSlide = false;
	Dialog dialog;
	EditModeListener listener;

	/**
	 * Works like the activity's storage check, but the text is written only while the fragment is
	 * attached, because getString needs a host.
	 */
	final void updateCapacity() {
		if(BrowserUtils.isStorageAvailable()) {
			capacityText = (TextView)rootView.findViewById(R.id.available_capacity);
			StorageCapacity capacity = BrowserUtils.getStorageCapacity();
			if(isAdded() && capacity != null) {
				capacityText.setText(String.format(getString(R.string.vod_download_available_capacity),
						new Object[]{BrowserUtils.formatSize(capacity.availableSize,1), BrowserUtils.formatSize(capacity.totalSize,1)}));
			}
			// A null capacity skips the gauge and the warning. Otherwise the gauge gets the used
			// fraction (total - available) / total.
			if(capacity == null) {
				return;
			}

			capacityView.setCapacityPercent((float)(capacity.totalSize - capacity.availableSize) / (float)capacity.totalSize);
			// Free space of 2 MB or less triggers the warning. The one Toast is reused across
			// calls.
			if(capacity.availableSize <= 1024 * 1024 * 2) {
				if(toast == null) {
					toast = Toast.makeText(activity, R.string.vod_download_not_enough_space, Toast.LENGTH_SHORT);
					toast.show();
				} else {
					toast.setText(R.string.vod_download_not_enough_space);
				}
				toast.show();
			}
		}
	}

	/**
	 * The speed appears only while tab 0 is current; on other tabs, or at zero speed, the plain
	 * title is shown. Nothing happens without an injected title bar or while detached.
	 */
	public final void updateTitle() {
		if(titleBar != null && isAdded()) {
			if(speed > 0) {
				if(activity.getCurrentTab() == 0) {
					titleBar.setTitle(getString(R.string.vod_download_title) + "(" + BrowserUtils.formatSize(speed,1) + "/s)");
					return;
				}
			}
			titleBar.setTitle(R.string.vod_download_title);
		}
	}

	public final void setListener(EditModeListener l) {
		listener = l;
	}

	public final void setTitleBar(TitleBar t) {
		titleBar = t;
	}

	/**
	 * Records the new mode, then slides the list 46 dp up on entering edit mode or 46 dp down on
	 * leaving. The 300 ms animation uses fill-after, so the list holds its offset. Returns false
	 * when detached, otherwise true.
	 */
	public final boolean slideEditBar(boolean editMode2) {
		if(isAdded()) {
			editMode = editMode2;
			// The suppressSlide flag cancels just one slide and then resets; editMode has already
			// been updated above.
			if(suppressSlide) {
				suppressSlide = false;
				return false;
			}
			boolean slideDown;
			if(!editMode2) {
				slideDown = true;
			} else {
				slideDown = false;
			}

			float n;
			if(slideDown) {
				float dis = BrowserUtils.dipToPx(46.0F);
				n = dis;
			} else {
				float dis = -BrowserUtils.dipToPx(46.0F);
				n = dis;
			}

			TranslateAnimation ta = new TranslateAnimation(0.0F, 0.0F, 0.0F, n);
			ta.setInterpolator(new LinearInterpolator());
			ta.setRepeatCount(0);
			ta.setFillAfter(true);

			AnimationSet as = new AnimationSet(false);
			as.setFillAfter(true);
			as.addAnimation(ta);
			as.setDuration(300L);
			listView.startAnimation(as);
			// FragmentAnimationListener receives the direction so it can act when the slide ends.
			as.setAnimationListener(new FragmentAnimationListener(this, slideDown));
			return true;
		}
		return false;
	}

	/**
	 * Always passes true to the listener. The receiver calls this after an empty task list ends
	 * edit mode.
	 */
	public final void notifyEditChanged() {
		if(listener != null) {
			listener.onEditModeChanged(true);
		}
	}

	/**
	 * Undoes what onCreateView set up. Each part is null-checked because the file observer exists
	 * only when storage is available and the others only after the view is created.
	 */
	public final void releaseResources() {
		if(adapter != null) {
			adapter.changeCursor(null);
		}
		if(taskObserver != null) {
			activity.getContentResolver().unregisterContentObserver(taskObserver);
		}
		if(fileWatcher != null) {
			fileWatcher.stopWatching();
		}
		if(taskReceiver != null) {
			activity.unregisterReceiver(taskReceiver);
		}
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public final boolean isListEmpty() {
		// A missing adapter counts as empty.
		return adapter == null || adapter.getCount() == 0;
	}

	/**
	 * Queries the task list again.
	 */
	public final void refresh() {
		// Reloads through the observer's change path; does nothing before onCreateView.
		if (taskObserver != null) {
			taskObserver.onChange(true);
		}
	}

	/**
	 * Schedules RefreshTimerTask on a new Timer 1.5 s later, builds the tip popup once, and
	 * anchors it under the title bar's option image. Any exception is printed and the popup is
	 * skipped.
	 */
	public final void showHideFilePopup() {
		try {
			Timer timer = new Timer();
			RefreshTimerTask task = new RefreshTimerTask(this);
			timer.schedule(task, 1500L);

			if(popup == null) {
				View view = ViewGroup.inflate(this.getActivity(), R.layout.download_looking_for_hide_file, (ViewGroup)null);
				if(view != null) {
					// Mode 0 is UNSPECIFIED, so measuring gives the content's natural size. If
					// measuring fails, the popup is 0 by 0.
					int wms = View.MeasureSpec.makeMeasureSpec(0, 0);
					int hms = View.MeasureSpec.makeMeasureSpec(0, 0);
					int width = 0;
					int height = 0;
					try {
						view.measure(wms, hms);
						width = view.getMeasuredWidth();
						height = view.getMeasuredHeight();
					} catch (Exception e) {
						e.printStackTrace();
					}

					popup = new PopupWindow(view, width, height, false);
					popup.setAnimationStyle(R.style.mypopwindow_anim_style1);
				}
			}

			// showAtLocation ignores a window that is already showing, so dismissing first lets it
			// be placed afresh.
			if(popup.isShowing()) {
				popup.dismiss();
			}

			View ll = getActivity().findViewById(R.id.layout_title_bar);
			View ops = ll.findViewById(R.id.tv_option_image);
			if(ops != null) {
				int[] location = new int[2];
				ops.getLocationOnScreen(location);
				int y = location[1] + BrowserUtils.getPopupOffsetY(getActivity());
				// Right-aligns the popup with the icon. For example, an icon at x 600, 48 wide,
				// with a 200-wide popup gives 600 - 200 + 48 = 448.
				int x = location[0] - popup.getWidth() + ops.getWidth();
				// 51 = Gravity.TOP | Gravity.LEFT
				popup.showAtLocation(ops.getRootView(), 51, x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismissPopup() {
		if(popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.download_manager, container, false);
		// The host must be a DownloadFragmentActivity; any other host fails this cast.
		activity = (DownloadFragmentActivity)getActivity();

		capacityView = (CapacityView)rootView.findViewById(R.id.capacity);
		capacityView.setCapacityColor(getResources().getColor(R.color.bookmarket_select_color));
		capacityView.setEmptyColor(Color.rgb(216, 216, 216));
		if(BrowserUtils.isStorageAvailable()) {
			fileWatcher = new DownloadFileObserver(this, BrowserUtils.getDownloadPath(getActivity()));
			fileWatcher.startWatching();
			updateCapacity();
		}

		listView = (ListView)rootView.findViewById(R.id.list);
		listView.setAdapter(adapter = new DownloadTaskAdapter(this, activity));
		downloadManager = DownloadManager.getInstance(activity);

		// Calling onChange(true) right after registering loads the list once, without waiting for
		// a change.
		activity.getContentResolver().registerContentObserver(DownloadTaskProvider.CONTENT_URI, true, taskObserver = new DownloadCursorObserver(this));
		taskObserver.onChange(true);
		taskReceiver = new TaskCompeletBroadcastReceiver(this, activity);
		taskReceiver.registerAction("com.leobrowser.download.receiver.TASK_STATUS_CHANGE");

		emptyView = (RelativeLayout)rootView.findViewById(R.id.list_empty_icon);
		// With no tasks, the placeholder replaces the list. The edit icon is disabled only when
		// tab 0 is current and a title bar has been injected.
		if(DownloadManager.getInstance(activity).getTaskCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if(activity.getCurrentTab() == 0) {
				if(titleBar != null) {
					titleBar.setOptionImage1Enable(false);
				}
			}
		}

		return rootView;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The dialog and the tip popup are closed on pause so neither stays up after the screen is
		// hidden.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		dismissPopup();
	}

	@Override
	public final void onResume() {
		super.onResume();
		BrowserSettings.getInstance();
		// The tip needs both the setting and a finished private task. Clearing the setting right
		// after showing it means later resumes skip it.
		boolean z1 = BrowserSettings.isHideFileTipEnabled();
		boolean z2 = DownloadManager.getInstance(getActivity()).hasFinishedPrivateTask();
		if(z1 && z2) {
			showHideFilePopup();
			BrowserSettings.getInstance();
			BrowserSettings.disableHideFileTip();
		}

	}

	/**
	 * Fragment version of the status receiver. It also null-checks titleBar in state 3 and tells
	 * the edit listener when emptying ends edit mode.
	 */
	public static class TaskCompeletBroadcastReceiver extends BroadcastReceiver {
		TaskCompeletBroadcastReceiver selfReceiver;
		Context context = null;
		final DownloadDataFragment fragment;

		public TaskCompeletBroadcastReceiver(DownloadDataFragment fragment, Context context) {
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
			// A missing state defaults to -1 and falls to default; a missing count is read as 0,
			// meaning empty.
			if(intent.getAction().equals("com.leobrowser.download.receiver.TASK_STATUS_CHANGE")) {
				int state = intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1);
				int count = intent.getIntExtra("task_count", 0);
				intent.getStringExtra("_path");
				switch(state) {
				// State 0 leaves edit mode when no tasks remain and shows the placeholder; a
				// positive count leaves the views as they are.
				case 0:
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
				// State 3 shows the list and enables the edit icon for a count of 1 or more; a
				// count of 0 shows the placeholder.
				case 3:
					if(count > 0) {
						fragment.emptyView.setVisibility(View.GONE);
						fragment.listView.setVisibility(View.VISIBLE);
						if(fragment.titleBar != null) {
							fragment.titleBar.setOptionImage1Enable(true);
						}
					} else {
						fragment.emptyView.setVisibility(View.VISIBLE);
						fragment.listView.setVisibility(View.GONE);
					}
					break;
				// State 4 leaves edit mode when empty, then chooses the list or the placeholder by
				// count.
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
}
