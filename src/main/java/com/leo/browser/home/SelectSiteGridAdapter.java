/*
 * Binds DownloadInfo records to cells of the privacy-space grid. Each cell shows referer as its
 * title, a hide/show toggle image picked by category, and an icon whose source is picked by
 * errorCode. Cells are recycled through a HomeGridViewHolder stored in the view tag.
 */
package com.leo.browser.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.util.BrowserUtils;

import java.net.URL;
import java.util.ArrayList;

/**
 * 隐私空间,已隐藏页面的gridview.
 */
public final class SelectSiteGridAdapter extends BaseAdapter {

    /**
     * Held by reference. Every element must be a DownloadInfo, because getView casts each one.
     */
    private ArrayList items;

    /**
     * Used to inflate cells and to look up drawables by name.
     */
    private Context context;

    /**
     * 隐私空间gridview的Adapter构造方法.
     * @param context 上下文
     * @param items 数据列表
     */
    public SelectSiteGridAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更新图标.
     */
    private void bindIconByType(DownloadInfo cur_item, ImageView item_icon, ImageView add_icon) {
        // Both image views are reset first, because a recycled cell may carry the previous item's
        // images. The add icon stays hidden unless loading later shows it.
        item_icon.setImageResource(R.drawable.add_success_default);
        item_icon.setVisibility(View.VISIBLE);
        add_icon.setImageDrawable(null);
        add_icon.setVisibility(View.GONE);
        switch (cur_item.errorCode) {
            case 1:
                // For errorCode 1, the remote icon is aimed at add_icon while item_icon keeps the
                // default. loadIcon receives both views.
                item_icon.setImageResource(R.drawable.add_success_default);
                if (!BrowserUtils.isEmpty(cur_item.url)) {
                    URL domain = BrowserUtils.getIconUri(cur_item.url);
                    if (domain != null) {
                        loadImageSafely(add_icon, domain.toString(), 0);
                        BrowserUtils.loadIcon(domain.toString(), add_icon, item_icon);
                    }
                }
                break;
            case -5:
            case -1:
                // For errorCode -5 or -1, name is a drawable resource name, and a missing drawable
                // resolves to 0.
                item_icon.setImageResource(context.getResources().getIdentifier(
                        cur_item.name, "drawable", context.getPackageName()));
                break;
            case -3:
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    // For errorCode -3 and 2, name is passed unchanged as the image address.
                    loadImageSafely(item_icon, cur_item.name,
                            R.drawable.add_success_default);
                }
                break;
            case -6:
            case -2:
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    String url = "file://" + cur_item.name;
                    loadImageSafely(item_icon, url, R.drawable.add_success_default);
                }
                break;
            case 2:
                if (!BrowserUtils.isEmpty(cur_item.name)) {
                    loadImageSafely(item_icon, cur_item.name, R.drawable.add_success_default);
                }
                break;
            // Any other errorCode leaves the default icon visible and the add icon gone.
            default:
                break;
        }
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        DownloadInfo cur_item = (DownloadInfo) items.get(pos);
        HomeGridViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.hide_gridview_item, null);
            vh = new HomeGridViewHolder(this);
            vh.title = (TextView) convertView
                    .findViewById(R.id.item_text);
            vh.icon = (ImageView) convertView
                    .findViewById(R.id.item_imagesa);
            vh.hideIcon = (ImageView) convertView
                    .findViewById(R.id.hide_img);
            vh.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
            vh.addIcon = (ImageView) convertView
                    .findViewById(R.id.add_img);
            convertView.setTag(vh);
        } else {
            vh = (HomeGridViewHolder) convertView.getTag();
        }
        vh.title.setText(cur_item.referer);
        //设置是否隐藏按钮图片
        int imageIden = ("0".equals(cur_item.category)) ? context
                .getResources().getIdentifier("privacy_site_select", "drawable",
                        context.getPackageName()) : context.getResources()
                .getIdentifier("privacy_site_selected", "drawable", context.getPackageName());
        vh.hideIcon.setImageResource(imageIden);
        if (BrowserUtils.isEmpty(cur_item.url)
                && (cur_item.totalSize == 2 || cur_item.totalSize == 3)) {
            bindIconByType(cur_item, vh.icon, vh.addIcon);
        } else {
            bindIconByType(cur_item, vh.icon, vh.addIcon);
        }
        return convertView;
    }

    /**
     * Empty addresses are skipped. Any exception from displayImage is only printed, so the cell
     * still binds.
     */
    private static void loadImageSafely(ImageView icon, String url, int def) {
        if (!BrowserUtils.isEmpty(url)) {
            try {
                BrowserUtils.displayImage(url, icon);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
