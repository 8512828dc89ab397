package com.leo.browser.download;

import android.view.View;

import com.leo.common.listener.EditModeListener;

/**
 * Passes edit-mode events from the image fragment to the title bar and pager of the hosting
 * DownloadFragmentActivity.
 */
final class DownloadFragmentListener implements EditModeListener {

	final DownloadFragmentActivity activity;

	DownloadFragmentListener(DownloadFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onEditAction() {
		activity.handleEditAction();
	}

	@Override
	public final void setTitle(String title) {
		activity.titleBar.setTitleCentenTxValue(title);
	}

	/**
	 * While editing, paging is locked and the title bar shows its text option instead of its first
	 * image option.
	 */
	@Override
	public final void setCanTouch(boolean canTouch) {
		activity.viewPager.setCanTouch(canTouch);
		activity.titleBar.setOptionImage1Visibility(canTouch ? View.VISIBLE : View.GONE);
		activity.titleBar.setOptionTextVisibility(canTouch ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void setEditEnabled(boolean canTouch) {
		activity.titleBar.setOptionImage1Enable(false);
	}

	@Override
	public final void setTitleLayoutVisibility(int value) {
		activity.mainTitleLayout.setVisibility(value);
	}

	/**
	 * Edit mode ended because the list ran empty: paging is unlocked again.
	 */
	@Override
	public final void onEditModeChanged(boolean changed) {
		activity.viewPager.setCanTouch(true);
	}

	/**
	 * A long press on a row enters edit mode, as the edit icon does.
	 */
	@Override
	public final void onItemLongClick() {
		if (!activity.dataFragment.isEditMode()) {
			activity.handleEditAction();
		}
	}

	/**
	 * After the edit bar slid: VISIBLE shows the edit icon (edit mode left), GONE shows the done
	 * text.
	 */
	@Override
	public final void onVisibilityChanged(int visibility) {
		activity.titleBar.setOptionImage1Visibility(visibility);
		activity.titleBar.setOptionTextVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

}
