/*
 * An adapter that reads DetectorActivity.results directly as its data. Each row shows the entry's
 * info text and starts an asynchronous content-length fetch, whose SizeTextUpdater writes the size
 * into that row's holder. Clicks on the row and on its download button go to a
 * DownloadClickListener for the entry.
 */
package com.leo.browser.detector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;

final class ResultAdapter extends BaseAdapter {

    final DetectorActivity activity;

    private ResultAdapter(DetectorActivity activity) {
        super();
        this.activity = activity;
    }

    public final int getCount() {
        return activity.results.size();
    }

    /**
     * Returns null and an id of 0, so anything needing the entry must index activity.results by
     * position.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        DownloadInfo download = (DownloadInfo) activity.results.get(position);
        ResultViewHolder holder;
        // New rows are inflated once and their views cached in a holder stored as the tag.
        // Recycled rows reuse that holder.
        if (view == null) {
            holder = new ResultViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.list_item_detector_result, parent, false);
            holder.infoView = (TextView) view.findViewById(R.id.video_info);
            holder.sizeView = (TextView) view.findViewById(R.id.video_size);
            holder.downloadButton = (ImageButton) view.findViewById(R.id.download_button);
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }
        // The length is fetched asynchronously for the entry bound now and SizeTextUpdater writes
        // it into this holder.
        DetectorNetwork.getInstance().fetchContentLength(download.url, download.referer, new SizeTextUpdater(this, holder));

        
        // mimeType holds the "info" field from the result JSON.
        holder.infoView.setText(download.mimeType);
        
        // A recycled row gets new listeners here, so both clicks target the entry bound now.
        DownloadClickListener clickListener = new DownloadClickListener(activity, download);
        ((RelativeLayout)holder.infoView.getParent().getParent()).setOnClickListener(clickListener);
        holder.downloadButton.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Used by DetectorActivity. The byte argument is ignored, and the call delegates to the
     * private constructor.
     */
    ResultAdapter(DetectorActivity activity, byte marker) {
        this(activity);
    }

}
