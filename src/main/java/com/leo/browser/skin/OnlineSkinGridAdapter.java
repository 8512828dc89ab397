/*
 * Binds the fragment's themes list to a grid of skin cells. Each cell is inflated once, with its
 * child views kept in an OnlineSkinViewHolder stored as the view's tag, and is then reused.
 * getView reads the theme at the position and sets the preview image, name, new badge, selected
 * check and download button. The preview shows only when a file named after the theme title exists
 * in the skin directory; otherwise a load-failed icon takes its place. Count and items come
 * straight from the fragment's list, so changes to that list need notifyDataSetChanged to reach
 * the grid.
 */
package com.leo.browser.skin;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.util.BrowserUtils;

import java.io.File;

final class OnlineSkinGridAdapter extends BaseAdapter {
    private OnlineSkinGridAdapter(SkinFragment skinfragment) {
        fragment = skinfragment;
    }

    /**
     * The byte argument is ignored; it only selects this constructor, which forwards to the
     * private one.
     */
    OnlineSkinGridAdapter(SkinFragment skinfragment, byte byte0) {
        this(skinfragment);
    }

    @Override
    public final int getCount() {
        return fragment.themes.size();
    }

    @Override
    public final Object getItem(int i) {
        return fragment.themes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the theme itself.
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewgroup) {
        OnlineSkinViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the item root's layout parameters are not resolved
            // against the grid.
            convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.net_gridview_item, null);
            holder = new OnlineSkinViewHolder(fragment, (byte) 0);
            holder.skinImage = (ImageView) convertView.findViewById(R.id.net_skin_img);
            holder.skinName = (TextView) convertView.findViewById(R.id.skin_name);
            holder.loadFailedIcon = (ImageView) convertView.findViewById(R.id.load_failed);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.new_skin);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.download_btn);
            holder.downloadImage = (ImageView) convertView.findViewById(R.id.download_img);
            holder.completeIcon = (ImageView) convertView.findViewById(R.id.complete);
            // Storing the holder as the tag lets recycled views skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        } else {
            holder = (OnlineSkinViewHolder) convertView.getTag();
        }
        // No separator is added, so the title is appended directly to whatever getDirPath returns;
        // a title of Blue gives <skin dir>Blue.
        File skinFile = new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(position)).title).toString());
        if (skinFile.exists()) {
            // The same path is wrapped as a file-scheme URI so the Universal Image Loader reads it
            // from local storage, using the fragment's display options.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme.FILE.wrap((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) fragment.themes.get(position)).title).toString()), holder.skinImage, fragment.imageOptions);
            holder.skinImage.setVisibility(View.VISIBLE);
            holder.loadFailedIcon.setVisibility(View.GONE);
            // isDownloaded codes: "1" hides the button, "0" shows the download icon, "-1" shows
            // the redownload icon and "2" shows a progress icon with a loading animation.
            // clearAnimation in the first three stops a spinner left on a recycled cell that was
            // in state "2".
            if ("1".equals(((SkinItem) fragment.themes.get(position)).isDownloaded)) {
                holder.downloadButton.clearAnimation();
                holder.downloadButton.setVisibility(View.GONE);
                holder.downloadButton.setImageResource(R.drawable.theme_download);
            } else if ("0".equals(((SkinItem) fragment.themes.get(position)).isDownloaded)) {
                holder.downloadButton.clearAnimation();
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setImageResource(R.drawable.theme_download);
            } else if ("-1".equals(((SkinItem) fragment.themes.get(position)).isDownloaded)) {
                holder.downloadButton.clearAnimation();
                holder.downloadButton.setImageResource(R.drawable.theme_redownload);
                holder.downloadButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(((SkinItem) fragment.themes.get(position)).isDownloaded)) {
                holder.downloadButton.setImageResource(R.drawable.theme_download_progress);
                AnimationSet loadingAnimation = BrowserUtils.createLoadingAnimation();
                holder.downloadButton.startAnimation(loadingAnimation);
                holder.downloadButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.skinImage.setVisibility(View.GONE);
            holder.newIcon.setVisibility(View.GONE);
            holder.loadFailedIcon.setVisibility(View.VISIBLE);
        }
        holder.skinName.setText(((SkinItem) fragment.themes.get(position)).title);
        // isNew is dereferenced directly, so it must not be null here; the same holds for
        // isSelected below.
        if (((SkinItem) fragment.themes.get(position)).isNew.equals("1")) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        // isSelected "0" hides the check. It is shown only for "1" together with isDownloaded "1";
        // other pairs hide it.
        if (((SkinItem) fragment.themes.get(position)).isSelected.equals("0")) {
            holder.completeIcon.setVisibility(View.GONE);
        } else if (((SkinItem) fragment.themes.get(position)).isSelected.equals("1") && "1".equals(((SkinItem) fragment.themes.get(position)).isDownloaded)) {
            holder.completeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.completeIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    final SkinFragment fragment;
}
