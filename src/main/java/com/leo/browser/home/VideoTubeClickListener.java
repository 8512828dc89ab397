/*
 * Reports a tap on a video grid cell's parent view to the adapter's VideoTubeCallback, with the
 * cell's position and icon; taps on any other view id are ignored.
 */
package com.leo.browser.home;

import android.view.View;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;

public final class VideoTubeClickListener implements View.OnClickListener {
	final VideoTubeAdapter adapter;

	private int position;

	private ImageView icon;

	public VideoTubeClickListener(VideoTubeAdapter adapter, int index, ImageView imageView) {
      this.adapter=adapter;
		this.position = index;
		this.icon = imageView;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.parent:
		
				adapter.listener.onItemClick(position, icon);


			break;

		default:
			break;

		}

	}

}
