package com.leo.browser.download;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;
import com.leo.common.listener.GridItemListener;

import java.io.File;

final class ImageItemCallback implements GridItemListener {

	final DownloadImageFragment fragment;

	ImageItemCallback(DownloadImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(int position) {
		if (fragment.items.size() > position) {
			String imgPath = ((DownloadEntry) fragment.items.get(position)).filePath;
			File currentFile = new File(imgPath);
			if (currentFile.exists()) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(currentFile), "image/*");
				fragment.startActivity(intent);
			} else {
				BrowserUtils.showToast(fragment.context, fragment.context
						.getString(R.string.image_not_exists));
				// 删除数据，刷新列表
				fragment.items.remove(position);
				fragment.adapter.notifyDataSetChanged();
				// 更新图片数
				int size = fragment.items.size();
				if (size > 0) {
					// The count is written as plain digits here.
					fragment.countText.setText(size + "");
				} else {
					fragment.pictureCountLayout.setVisibility(View.GONE);
					fragment.deleteLayout
							.setBackgroundColor(Color.parseColor("#D8e6e6e6"));
					fragment.emptyText.setVisibility(View.VISIBLE);
					// 无图片，更新编辑移除
					if (fragment.listener != null) {
						fragment.listener.setEditEnabled(false);
					}
				}
			}
		} else {
			// A position beyond the list means it is out of date, so the directory is read again.
			fragment.refreshList();
		}
	}

	@Override
	public final void onCheckedCountChanged(int count) {
		// Keeps the fragment's count in step before the title and delete state are refreshed.
		fragment.selectedCount = count;
		fragment.updateSelectedCount();
		fragment.updateSelectAllState();
	}

}
