/*
 * Binds download task rows from a cursor into list items for DownloadDataFragment. newView
 * inflates a row and caches its child views in a DownloadViewHolder stored as the view tag.
 * bindView reads one cursor row and sets the progress, name, size, a state-dependent status and
 * ring colors. It then attaches click listeners whose behaviour depends on the fragment's
 * editMode. Because row views are recycled, each bind resets values that an earlier state may have
 * changed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.download.privacy.PrivacyGuardManager;
import com.leo.browser.framework.ui.RoundProgressBar;
import com.leo.browser.util.BrowserUtils;

final class DownloadTaskAdapter extends CursorAdapter {
    
    final DownloadDataFragment fragment;
    
    public DownloadTaskAdapter(DownloadDataFragment fragment, Context context) {
        // Starts with no cursor and no auto-requery; rows appear once a cursor is supplied through
        // changeCursor.
        super(context, null, false);
        this.fragment = fragment;
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        try {
            DownloadViewHolder holder = (DownloadViewHolder) view.getTag();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            long progress = cursor.getLong(cursor.getColumnIndex("downloaded"));
            long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
            String url = cursor.getString(cursor.getColumnIndex("url"));
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            
            // Percent done as an int; for example, 50 of 200 bytes gives 50*100/200 = 25. A size
            // of 0 or less shows 0 and avoids dividing by zero.
            if (fileSize > 0) {
                holder.progressBar.setProgress((int) (progress * 100 / fileSize));
            } else {
                holder.progressBar.setProgress(0);
            }
            // set file and icon
            String path = cursor.getString(cursor.getColumnIndex("_path"));
            // Takes the text after the last slash; a path with no slash gives lastIndexOf -1, so
            // the whole path is used.
            String name = path.substring(path.lastIndexOf("/") + 1);
            holder.nameText.setText(name);
            holder.sizeText.setText(BrowserUtils.formatSize(progress, 1) + "/" + BrowserUtils.formatSize(fileSize, 1));
            // Reset to gray on every bind because state 3 turns the text red and this view may be
            // reused for another row.
            holder.statusText.setTextColor(fragment.getResources().getColor(R.color.browser_text_gray));
            int downType = cursor.getInt(cursor.getColumnIndex("down_type"));
            // The extra icon shows only for down_type 1 rows whose MIME type starts with "video".
            if (downType == 1 
                    && BrowserUtils.getMimeType(path).startsWith("video")) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            // set task state info
            switch (state) {
                // State 0 shows the row's speed followed by "/s" with the download icon.
                case 0:
                {
                    // format
                    int speed = cursor.getInt(cursor.getColumnIndex("speed"));
                    holder.statusText.setText(BrowserUtils.formatSize(speed, 1) + "/s");
                    holder.iconView.setImageResource(R.drawable.download_list_download_icon);
                    holder.progressBar
                            .setCricleProgressColor(context.getResources().getColor(R.color.bookmarket_select_color));
                    holder.progressBar.setCricleColor(Color.rgb(225, 225, 225));
                }
                    break;
                case 2:
                    holder.statusText.setText(R.string.vod_download_pending);
                    holder.iconView.setImageResource(R.drawable.download_list_wait_icon);
                    holder.progressBar
                            .setCricleProgressColor(context.getResources().getColor(R.color.bookmarket_select_color));
                    holder.progressBar.setCricleColor(Color.rgb(225, 225, 225));
                    break;
                case 1:
                    holder.iconView.setImageResource(R.drawable.download_list_pause_icon);
                    holder.statusText.setText(R.string.vod_download_pause);
                    holder.progressBar.setCricleProgressColor(Color.rgb(34, 167, 242));
                    holder.progressBar.setCricleColor(Color.rgb(225, 225, 225));
                    break;
                case 3:
                    holder.statusText.setText(R.string.vod_download_error);
                    holder.statusText.setTextColor(Color.rgb(255, 0, 0));
                    holder.iconView.setImageResource(R.drawable.error_icon);
                    holder.progressBar.setCricleProgressColor(Color.rgb(225, 0, 0));
                    holder.progressBar.setCricleColor(Color.rgb(225, 225, 225));
                    break;
                case 4:
                    holder.iconView.setImageResource(R.drawable.finish_icon);
                    holder.statusText.setText(R.string.vod_download_complete);
                    holder.progressBar.setCricleProgressColor(Color.TRANSPARENT);
                    holder.progressBar.setCricleColor(Color.TRANSPARENT);
                    break;
                // An unknown state leaves the icon, text and ring colors as the recycled view last
                // had them.
                default:
                    break;
            }
            
            // Only the first row shows the extra top padding view.
            if (cursor.getPosition() == 0) {
                view.findViewById(R.id.fist_item_toppadding).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.fist_item_toppadding).setVisibility(View.GONE);
            }
            
            boolean editMode = fragment.editMode;
            if(view != null)
            {
                DownloadViewHolder holder1 = (DownloadViewHolder) view.getTag();
                if(holder1 != null)
                {
                    // The two modes take widths from two dimension resources; in edit mode the
                    // name is 20 pixels wider than the container.
                    if (editMode) {
                    	holder1.container.getLayoutParams().width = (int) fragment.getActivity().getResources().getDimension(R.dimen.download_fragment_list_item_width);
                    	holder1.nameText.getLayoutParams().width = (int) (fragment.getActivity().getResources().getDimension(R.dimen.download_fragment_list_item_width)+20);
                    } else {
                        holder1.container.getLayoutParams().width = (int) fragment.getActivity().getResources().getDimension(R.dimen.download_fragment_list_item_width1);
                        holder1.nameText.getLayoutParams().width = (int) fragment.getActivity().getResources().getDimension(R.dimen.download_fragment_list_item_width1);
                    }
                }
            }
            
            // The privacy listener is attached in every mode, but the button can become visible
            // only in the edit-mode branch below.
            holder.pauseButton.setOnClickListener(new PrivacyClickListener(this, path, id, context));

            // 编辑状态下 且已下载完毕 若非可隐藏的文件 则不显示隐藏按钮
            if (fragment.editMode) {
                holder.pauseButton.setVisibility(View.INVISIBLE);
                // In edit mode the button shows only for finished (state 4) rows whose MIME type
                // starts with "video" when the privacy guard check passes; every other row keeps
                // it invisible.
                if (state == 4) {
                    boolean isPrivacyCompatible = PrivacyGuardManager.
                            getInstance().isPrivacyGuardCompatible(fragment.getActivity());
                    String type = BrowserUtils.getMimeType(path);
                    if (type != null && type.startsWith("video")) {
                        if (isPrivacyCompatible) {
                            holder.pauseButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.pauseButton.setVisibility(View.INVISIBLE);
                    }
                }
                
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new FragmentDeleteClickListener(this, id));
                // Clearing and disabling the row click stops a tap in edit mode from reaching
                // DownloadTaskClickListener.
                holder.root.setOnClickListener(null);
                holder.root.setEnabled(false);
            } else {
                holder.pauseButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
                // set listener
                holder.root.setOnClickListener(new DownloadTaskClickListener(this, state, id, path));
                // The row click carries the state, id and path read from this row, so it acts on
                // the state as it was at bind time.
                holder.root.setEnabled(true);
            }
            
            // set edit mode long click listener
            holder.root.setOnLongClickListener(new DownloadLongClickListener(this));
        } catch (Exception e) {
            // Any failure while binding is only printed, leaving the row partly updated.
            e.printStackTrace();
        }
    }
    
    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflates with attachToRoot false so the list can add the view itself.
        View view = inflater.inflate(R.layout.list_item_downloading, parent, false);
        // The holder is kept as the view tag so bindView can reach the child views without looking
        // them up again.
        DownloadViewHolder holder = new DownloadViewHolder(this, (byte) 0);
        view.setTag(holder);
        holder.root = view;
        holder.progressBar = (RoundProgressBar) view.findViewById(R.id.download_progress);
        holder.iconView = (ImageView) view.findViewById(R.id.download_state);
        holder.statusIcon = (ImageView) view.findViewById(R.id.download_privacy);
        holder.nameText = (TextView) view.findViewById(R.id.filename);
        holder.sizeText = (TextView) view.findViewById(R.id.filesize);
        holder.statusText = (TextView) view.findViewById(R.id.speed);
        holder.pauseButton = (ImageView) view.findViewById(R.id.hide_task);
        holder.deleteButton = (ImageView) view.findViewById(R.id.delete_task);
        holder.container = (LinearLayout) view.findViewById(R.id.download_info_left);
        return view;
    }
}
