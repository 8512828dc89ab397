/*
 * Binds rows of a download-task cursor to list items that show a progress ring, file name, sizes,
 * and a status line. newView inflates a row once and stores its child views in an ItemViewHolder
 * set as the view's tag. bindView reads that holder back and fills it from the cursor's current
 * row. The adapter starts with no cursor, so rows appear only once one is supplied.
 * DownloadActivity.editMode decides whether a row offers a delete icon or a pause/resume click,
 * and long-clicks are wired in both modes.
 */
package com.leo.browser.download;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.RoundProgressBar;
import com.leo.browser.util.BrowserUtils;

final class DownloadAdapter extends CursorAdapter {
	final DownloadActivity activity;

	public DownloadAdapter(DownloadActivity activity, Context context) {
		super(context, null, false);
		this.activity = activity;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// Any exception here, such as a missing column or a null path, is only printed, and the
		// row keeps whatever the recycled view already showed.
		try {
			ItemViewHolder holder = (ItemViewHolder) view.getTag();
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			long downloaded = cursor.getLong(cursor.getColumnIndex("downloaded"));
			long size = cursor.getLong(cursor.getColumnIndex("_size"));
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			// A size of zero or less means the total is unknown, so the ring is set to 0 instead
			// of dividing by zero.
			if (size > 0) {
				// The multiplication happens first in long arithmetic so integer division does not
				// truncate early: downloaded 512 of size 2048 gives 51200 / 2048 = 25.
				int p = (int) (100 * downloaded / size);
				holder.progressBar.setProgress(p);
                if(holder.progressBar.getProgress() ==100){
                    holder.progressBar.setCricleProgressColor(0);
                    holder.progressBar.setCricleColor(0);
                }
			} else {
				holder.progressBar.setProgress(0);
			}
			String path = cursor.getString(cursor.getColumnIndex("_path"));
			// The name is the text after the last '/'. For example, "/sdcard/a/b.mp4" gives
			// "b.mp4", and a path with no '/' gives lastIndexOf -1 + 1 = 0, which is the whole
			// path.
			String filename = path.substring(path.lastIndexOf("/") + 1);
			holder.titleView.setText(filename);
			holder.sizeView.setText(BrowserUtils.formatSize(downloaded, 1) + "/" + BrowserUtils.formatSize(size, 1));
            // The colour is reset on every bind because views are recycled and the error case
            // below paints the text red.
            holder.speedView.setTextColor(activity.getResources().getColor(R.color.browser_text_gray));
			int speed;
			// task states: 0 downloading, 1 paused, 2 pending, 3 error, 4 completed
			switch (state) {
			// Only a downloading task shows a speed. The other states replace it with a status
			// string, and a state outside 0–4 leaves the icon and text from the view's previous
			// row.
			case 0:
				speed = cursor.getInt(cursor.getColumnIndex("speed"));
				holder.speedView.setText(BrowserUtils.formatSize(speed, 1) + "/s");
				holder.stateIcon.setImageResource(R.drawable.download_list_download_icon);
				break;

			case 1:
				holder.stateIcon.setImageResource(R.drawable.download_list_pause_icon);
                holder.speedView.setText(R.string.vod_download_pause);
                break;
			case 3:
                holder.speedView.setText(R.string.vod_download_error);
                holder.speedView.setTextColor(Color.rgb(255, 0, 0));
                holder.stateIcon.setImageResource(R.drawable.error_icon);
                break;
			case 2:
                holder.speedView.setText(R.string.vod_download_pending);
                holder.stateIcon.setImageResource(R.drawable.download_list_wait_icon);
                break;
			case 4:
				holder.stateIcon.setImageResource(R.drawable.finish_icon);
                holder.speedView.setText(R.string.vod_download_complete);
                break;
			}
            // The extra top padding is shown only above the first row, and it is hidden on all
            // others so recycled views do not keep it.
            if(cursor.getPosition() == 0) {
                view.findViewById(R.id.fist_item_toppadding).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.fist_item_toppadding).setVisibility(View.GONE);
            }
			// In edit mode, each delete icon carries its own row id, and the row itself is
			// disabled so a tap cannot pause or resume the task.
			if (activity.editMode) {
				holder.privacyIcon.setVisibility(View.VISIBLE);
				holder.privacyIcon.setOnClickListener(new DeleteClickListener(this, id));
				holder.view.setOnClickListener(null);
				holder.view.setEnabled(false);
			} else {
				holder.privacyIcon.setVisibility(View.GONE);
				holder.view.setOnClickListener(new PauseClickListener(this, state, id, path));
				holder.view.setEnabled(true);
			}
			holder.view.setOnLongClickListener(new EditModeLongClickListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only when no recycled view is available. The holder caches the findViewById results
	 * so that bindView does not repeat the lookups for every row.
	 */
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.list_item_downloading, parent,false);
            ItemViewHolder holder = new ItemViewHolder(this, (byte) 0);
            view.setTag(holder);
            holder.view = view;
            holder.progressBar = (RoundProgressBar) view.findViewById(R.id.download_progress);
            holder.stateIcon = (ImageView) view.findViewById(R.id.download_state);
            holder.titleView = (TextView) view.findViewById(R.id.filename);
            holder.sizeView = (TextView) view.findViewById(R.id.filesize);
            holder.speedView = (TextView) view.findViewById(R.id.speed);
            holder.privacyIcon = (ImageView) view.findViewById(R.id.delete_task);
            return view;
	}

}
