/*
 * Fills one grid cell per entry of the fragment's skins list, reading that list through the owner
 * so a change shows after notifyDataSetChanged. The default entry shows a bundled image. Other
 * entries load a file under the skin directory named by their title, or show a failed icon when it
 * is missing. The check mark goes to the default entry only when no later entry is selected.
 */
package com.leo.browser.skin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.leo.browser.util.BrowserUtils;

import java.io.File;

final class SkinGridAdapter extends BaseAdapter {
    final LocalSkinFragment  owner;

    private SkinGridAdapter(final LocalSkinFragment owner) {
        this.owner = owner;
    }

    /**
     * The byte argument only selects this package-visible constructor.
     */
    SkinGridAdapter(final LocalSkinFragment owner, final byte unused) {
        this(owner);
    }
    
    @Override
    public final int getCount() {
        return this.owner.skins.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.owner.skins.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        SkinViewHolder holder = null;
        // New cells are inflated once and keep their views in a holder stored as the tag; recycled
        // cells reuse that holder.
        if (convertView == null) {
            convertView = this.owner.getActivity().getLayoutInflater().inflate(R.layout.local_gridview_item, null);
            holder = new SkinViewHolder(this.owner, (byte) 0);
            holder.previewImage = (ImageView) convertView.findViewById(R.id.local_skin_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.skin_name);
            holder.completeIcon = (ImageView) convertView.findViewById(R.id.complete);
            holder.failedIcon = (ImageView) convertView.findViewById(R.id.load_failed);
            convertView.setTag(holder);
        } else {
            holder = (SkinViewHolder)convertView.getTag();
        }
        if ("default".equals(((SkinItem) this.owner.skins.get(position)).title)) {
            holder.previewImage.setImageResource(R.drawable.default_skin);
            holder.previewImage.setVisibility(View.VISIBLE);
            holder.failedIcon.setVisibility(View.GONE);
        } else if (new File(BrowserUtils.getDirPath("skin") + ((SkinItem) this.owner.skins.get(position)).title).exists()) {
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(BrowserUtils.getDirPath("skin") + ((SkinItem) this.owner.skins.get(position)).title), holder.previewImage, this.owner.displayOptions);
            holder.previewImage.setVisibility(View.VISIBLE);
            holder.failedIcon.setVisibility(View.GONE);
        } else {
            holder.previewImage.setVisibility(View.GONE);
            holder.failedIcon.setVisibility(View.VISIBLE);
        }
        holder.nameText.setText(((SkinItem) this.owner.skins.get(position)).title);
        int unselectedCount = 0;
        // The loop starts at 1 so the default entry is not counted.
        for (int i = 1; i < this.owner.skins.size(); ++i) {
            if ("0".equals(((SkinItem) this.owner.skins.get(i)).isSelected)) {
                ++unselectedCount;
            }
        }
        // With no downloaded skin selected, only the default entry gets the check mark
        if (unselectedCount == this.owner.skins.size() - 1) {
            if (position != 0) {
                holder.completeIcon.setVisibility(View.GONE);
            } else {
                holder.completeIcon.setVisibility(View.VISIBLE);
            }
        } else if (unselectedCount != this.owner.skins.size() - 1) {
            if (position == 0) {
                holder.completeIcon.setVisibility(View.GONE);
            } else if ("0".equals(((SkinItem) this.owner.skins.get(position)).isSelected)) {
                holder.completeIcon.setVisibility(View.GONE);
            } else {
                holder.completeIcon.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
