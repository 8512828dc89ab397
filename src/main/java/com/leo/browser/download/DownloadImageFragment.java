/*
 * Lists the files of the image download directory in a grid and runs the edit mode used to select
 * and delete them. loadFiles builds the items list once and sorts it with TIME_COMPARATOR. The
 * list is handed by reference to ImageGridAdapter, whose checkedItems map, keyed by grid position,
 * holds the selection. Helper classes in the package read and write the package-private fields
 * directly. toggleEditMode starts two 300 ms slides and sets animating, which
 * ViewAnimationListener clears when the edit bar's slide ends; further toggles are ignored until
 * then.
 */
package com.leo.browser.download;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.MeasureGridView;
import com.leo.browser.util.BrowserUtils;
import com.leo.common.listener.EditModeListener;
import com.leo.common.listener.GridItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DownloadImageFragment extends Fragment {

	View deleteLayout;
	LinearLayout editStatusLayout;
	RelativeLayout pictureCountLayout;
	TextView countText;
	TextView emptyText;
	CheckBox selectAllCheckBox;
	TextView selectAllText;
	View selectAllLayout;
	Context context;
	private View rootView;
	RelativeLayout animationLayout;
	private MeasureGridView gridView;
	/**
	 * Non-null once the constructor has run; refreshList nulls it only to rebuild it at once.
	 */
	List items = null;
	ImageGridAdapter adapter;
	EditModeListener listener;
	boolean editMode = false;
	/**
	 * Number of checked grid positions, copied from the adapter map on entering edit mode and set
	 * by the grid callback.
	 */
	int selectedCount = 0;
	boolean animating = false;
	public static final Comparator TIME_COMPARATOR = new ImageTimeComparator();
	private GridItemListener itemListener;
	private View.OnClickListener clickListener = new ImageClickListener(this);
	/**
	 * True when every item is checked; flipped by the select-all button and recomputed by
	 * updateSelectedCount.
	 */
	boolean allSelected = false;

	public DownloadImageFragment() {
		// Loads here so items is ready before any view exists; the later call in onCreateView then
		// finds items set and does nothing.
		this.loadFiles();
	}

	public final void setListener(EditModeListener listener) {
		this.listener = listener;
	}

	public final boolean isEditMode() {
		return editMode;
	}

	public final void toggleEditMode() {
		// Ignores calls while a previous slide is still running, so the mode cannot flip twice
		// mid-animation.
		if (!animating) {
			animating = true;
			// Mode before the toggle; both animation listeners get this old value, since editMode
			// is flipped only after the animations start.
			boolean editing = editMode;
			// Entering edit mode moves the footer layout up 46 dp; leaving moves it back down 46
			// dp.
			float translate = !editing ? (float) -BrowserUtils.dipToPx(46.0F)
					: (float) BrowserUtils.dipToPx(46.0F);
			TranslateAnimation translateAnimation = new TranslateAnimation(0.0F,
					0.0F, 0.0F, translate);
			translateAnimation.setInterpolator(new LinearInterpolator());
			translateAnimation.setRepeatCount(0);
			translateAnimation.setFillAfter(true);
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.setFillAfter(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.setDuration(300L);
			animationLayout.startAnimation(animationSet);
			animationSet.setAnimationListener(new FooterAnimationListener(this,
					editing));
			boolean editMode = this.editMode;
			View statusView = editStatusLayout;
			final int statusVisibility = (this.editMode) ? View.GONE
					: View.VISIBLE;
			float start;
			float end;
			// Entering slides the edit bar in from 45 dp below its place; leaving slides it from
			// its place 45 dp down.
			if (!editMode) {
				start = (float) BrowserUtils.dipToPx(45.0F);
				end = 0.0F;
			} else {
				start = 0.0F;
				end = (float) BrowserUtils.dipToPx(45.0F);
			}
			TranslateAnimation statusTranslate = new TranslateAnimation(0.0F,
					0.0F, start, end);
			statusTranslate.setInterpolator(new LinearInterpolator());
			statusTranslate.setRepeatCount(0);
			statusTranslate.setFillAfter(true);
			AnimationSet statusAnimation = new AnimationSet(false);
			statusAnimation.setFillAfter(true);
			statusAnimation.addAnimation(statusTranslate);
			statusAnimation.setDuration(300L);
			statusView.startAnimation(statusAnimation);
			// With editMode still the old value: when leaving, GONE is applied at the end of the
			// slide; when entering, VISIBLE is applied at its start.
			statusAnimation.setAnimationListener(new ViewAnimationListener(
					this, editMode, statusView, statusVisibility));
			// 根据当前状态，显示或隐藏编辑栏
			this.editMode = !this.editMode;
			if (this.editMode) {
				// 根据当前选择的图片个数显示，标题栏显示的个数
				selectedCount = this.adapter.getCheckedItems().size();
				updateSelectAllState();
				// 更新标题
				updateSelectedCount();
				((DownloadFragmentActivity) this.getActivity()).getTitleBar()
						.setOptionImageVisibility(View.INVISIBLE);
			} else {
				if (listener != null) {
					// 设置标题
					listener.setTitle(null);
				}
			}

			if (listener != null) {
				// Paging and the edit icon are locked while editing and restored on leaving.
				listener.setCanTouch(this.editMode ? false : true);
			}
		}
	}

	// 根据当前选择的图片个数显示，标题栏显示的个数
	public final void updateSelectedCount() {
		// Does nothing at all without a listener, including the checkbox and color updates.
		if (listener != null) {
			if (selectedCount > 0) {
				// For example, 3 checked of 10 items gives the title 3/10.
				String count = this.selectedCount + "/" + this.items.size();
				listener.setTitle(count);
				// Equality with the list size means every item is checked, which also ticks the
				// select-all box and picks the highlight color.
				if (this.selectedCount == this.items.size()) {
					allSelected = true;
				} else {
					allSelected = false;
				}
				selectAllCheckBox.setChecked(allSelected);
				if(allSelected){
				    selectAllLayout.setBackgroundColor(getResources().getColor(R.color.download_all_click_color));
				}else{
                    selectAllLayout.setBackgroundColor(getResources().getColor(R.color.download_all_defalt_color));
				}
			} else {
				// Nothing checked: the title falls back to the default and select-all is reset.
				listener.setTitle(null);
				allSelected = false;
				selectAllCheckBox.setChecked(false);
				selectAllLayout.setBackgroundColor(getResources().getColor(R.color.download_all_defalt_color));
			}
		}
	}

	public final boolean isEmpty() {
		// A null list counts as empty, as does a zero-size one.
		return (this.items == null) || (this.items.size() == 0);
	}

	public final View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflator.inflate(R.layout.download_img_activity, container,
				false);
		// The application context outlives the activity; it is used for strings and toasts, and by
		// the adapter.
		this.context = this.getActivity().getApplicationContext();
		loadFiles();
		this.itemListener = new ImageItemCallback(this);
		selectAllText = (TextView) rootView.findViewById(R.id.select_all_tx);
		selectAllCheckBox = (CheckBox) rootView
				.findViewById(R.id.item_secect_cbx);
		animationLayout = (RelativeLayout) rootView
				.findViewById(R.id.animation_rt);
		pictureCountLayout = (RelativeLayout) rootView
				.findViewById(R.id.pictruecount_ret);
		emptyText = (TextView) rootView.findViewById(R.id.downimg_none_tx);
		gridView = (MeasureGridView) rootView
				.findViewById(R.id.download_gridview);
		// The adapter receives the same list object, so removals made on items show up in the grid
		// after notifyDataSetChanged.
		adapter = new ImageGridAdapter(this, this.items, this.context,
				this.itemListener);
		gridView.setAdapter(adapter);
		countText = (TextView) rootView.findViewById(R.id.picture_size_tx);
		deleteLayout = rootView.findViewById(R.id.del_rt);
		selectAllLayout = rootView.findViewById(R.id.select_all_rt);
		editStatusLayout = (LinearLayout) rootView
				.findViewById(R.id.editstatus_lt);
		deleteLayout.setOnClickListener(clickListener);
		selectAllLayout.setOnClickListener(clickListener);
		// Requires items to be non-null, which the constructor guarantees.
		this.updateCountText();
		this.updateEmptyView();
		return rootView;
	}

	final void refreshList() {
		if (items != null) {
			// Clears the old list, which the adapter still holds, before loadFiles builds a new
			// one and setItems hands it over.
			items.clear();
			items = null;
		}
		loadFiles();
		adapter.setItems(items);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 读取目录下文件列表
	 */
	private void loadFiles() {
		// Only builds a list when none exists, so callers must null items first to force a rescan.
		if (items == null) {
			items = new ArrayList();
			String filePath = BrowserUtils.getImageDir();
			File file = new File(filePath);
			// listFiles returns null when the directory is missing or unreadable; the list then
			// stays empty.
			File[] fileList = file.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (int i = 0; i < fileList.length; i++) {
					String fileName = fileList[i].getName();
					// The path is plain concatenation, so it relies on getImageDir ending with a
					// separator.
					String filePathDir = filePath + fileName;
					long lastModifyTime = fileList[i].lastModified();
					// The id is the index in directory listing order, before sorting reorders the
					// list.
					items.add(new DownloadEntry(i, fileName, filePathDir,
							lastModifyTime));
				}
				// 排序
				Collections.sort(items, TIME_COMPARATOR);
			}
		}
	}

	// 更新无图片时显示
	final void updateEmptyView() {
		if (items != null && items.size() > 0) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	// 更新图片个数显示
	final void updateCountText() {
		if (items.size() > 0) {
			pictureCountLayout.setVisibility(View.VISIBLE);
			// For example, 12 files show as 12P; with none, the count row is hidden.
			countText.setText(items.size() + "P");
		} else {
			pictureCountLayout.setVisibility(View.GONE);
			countText.setText("");
		}
	}

	// 根据全选、全不选 显示不同文字
	final void updateSelectAllState() {
		// Delete is clickable and drawn active only while at least one item is checked.
		if (adapter.getCheckedItems().size() > 0) {
			deleteLayout.setBackgroundResource(R.drawable.delimg_bg);
			deleteLayout.setClickable(true);
			adapter.notifyDataSetChanged();
		} else {
			deleteLayout.setBackgroundColor(Color.parseColor("#D8e6e6e6"));
			deleteLayout.setClickable(false);
		}
		// The label offers unselect-all when every item is checked; with no items and nothing
		// checked, 0 equals 0 and the same label is chosen.
		int txType = (adapter.getCheckedItems().size() == items.size()) ? R.string.dl_select_unall
				: R.string.dl_select_all;
		selectAllText.setText(context.getString(txType));
	}
}
