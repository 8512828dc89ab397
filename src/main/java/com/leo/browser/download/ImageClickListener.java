/*
 * Handles the delete and select-all buttons of the image edit bar. Delete gathers the checked
 * positions, deletes each file that still exists and removes it from the list and the checked map,
 * shows a toast for missing files, then toggles edit mode. Select-all either marks every position
 * in the adapter's map or clears the map, then refreshes the checkbox, color, label, title and
 * delete state.
 */
package com.leo.browser.download;

import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ImageClickListener implements View.OnClickListener {

	final DownloadImageFragment fragment;

	ImageClickListener(DownloadImageFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.del_rt:
			// 删除事件
			SdkWrapper.addEvent(fragment.getActivity(), "download_press",
					"DeleteImage");
			List<DownloadEntry> removeList = new ArrayList<DownloadEntry>();
			Map<Integer, Boolean> checkedItems = fragment.adapter
					.getCheckedItems();
			Object[] keys = checkedItems.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				// Map keys are grid positions into items; all entries are fetched before any
				// removal, since removing first would shift the later positions.
				int id = (Integer) keys[i];
				DownloadEntry removeItem = (DownloadEntry) fragment.items.get(id);
				// Stores the position so the matching map key can be removed once the file is
				// deleted.
				removeItem.taskId = id;
				removeList.add(removeItem);
			}
			for (DownloadEntry removeItem : removeList) {
				String imgPath = removeItem.filePath;
				File currentFile = new File(imgPath);
				if (currentFile.exists()) {
					// A missing file keeps its entry in the list and its key in the map.
					fragment.items.remove(removeItem);
					checkedItems.remove(removeItem.taskId);
					currentFile.delete();
				} else {
					BrowserUtils.showToast(fragment.context,
							fragment.context
									.getString(R.string.image_not_exists));
				}
			}
			removeList.clear();
			// 无图片，更新编辑移除
			if(fragment.items.size() == 0){
				if (fragment.listener != null) {
					fragment.listener.setEditEnabled(false);
				}
			}
			// Flips the edit mode; does nothing if an edit animation is still running.
			fragment.toggleEditMode();
			break;
		case R.id.select_all_rt:
			// 全选
			int index = 0;
			Map<Integer, Boolean> selectedItems = fragment.adapter
					.getCheckedItems();
			fragment.allSelected = !fragment.allSelected;
			// 全选
			if (fragment.allSelected) {
				for (Object object : fragment.items) {
					// Keys run 0 to size minus 1, matching the grid positions.
					selectedItems.put(index, fragment.allSelected);
					index++;
				}
			} else {
				selectedItems.clear();
				fragment.selectedCount = 0;
			}
			// 更新全选按钮状态，显示对应文字
			fragment.selectAllCheckBox.setChecked(fragment.allSelected);
			if(fragment.allSelected){
			    fragment.selectAllLayout.setBackgroundColor(fragment.getResources().getColor(R.color.download_all_click_color));
			}else{
            	fragment.selectAllLayout.setBackgroundColor(fragment.getResources().getColor(R.color.download_all_defalt_color));
			}
			int txType = fragment.allSelected ? R.string.dl_select_unall
					: R.string.dl_select_all;
			fragment.selectAllText.setText(fragment.context
					.getString(txType));
			fragment.adapter.notifyDataSetChanged();
			// 更新选中个数
			fragment.selectedCount = fragment.adapter.getCheckedItems().size();
			// 更新标题显示
			fragment.updateSelectedCount();
			// 更新是否可删除
			fragment.updateSelectAllState();
			break;
		}
	}

}
