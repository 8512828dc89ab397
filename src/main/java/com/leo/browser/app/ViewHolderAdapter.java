/*
 * Abstract BaseAdapter that turns the standard adapter calls into subclass hooks and handles row
 * recycling. For a new row, getView inflates getLayoutId with getAdapterContext, gets a holder
 * from createHolder, lets bindView find views into it, and stores it as the row's tag. A recycled
 * row reuses that tag, and updateHolder then fills the holder for the position.
 */
package com.leo.browser.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * [功能说明：] 通用的ViewHolder适配器<br>
 * 子类负责创建holder，并用holder缓存每一项的UI对象<br>
 */
public abstract class ViewHolderAdapter extends BaseAdapter {
    /**
     * [功能说明：]返回<code>position</code>位置的内容对象项<br>
     */
    public abstract Object getItemAt(int position);

    /**
     * [功能说明：]返回<code>position</code>位置的内容对象项对应的ID<br>
     */
    public abstract long getItemIdAt(int position);

    /**
     * [功能说明：]返回内容对象项个数<br>
     */
    public abstract int getItemCount();

    /**
     * [功能说明：]根据<code>position</code>位置刷新holder缓存的数据所对应的对象<br>
     */
    public abstract void updateHolder(Object holder, int position);

    /**
     * [功能说明：]创建新的<code>holder</code>对象<br>
     */
    public abstract Object createHolder();

    /**
     * [功能说明：]返回用于加载布局的context<br>
     */
    public abstract Context getAdapterContext();

    /**
     * [功能说明：]返回每一项使用的布局ID（R.layout.xxx的值）<br>
     */
    public abstract int getLayoutId();

    /**
     * [功能说明：]在convertView中找到UI对象，并保存到<code>holder</code>中<br>
     */
    public abstract void bindView(View convertView, Object holder);

    private View getViewInternal(int index, View convertView) {
        Object h = null;
        if (convertView == null) {
            // If createHolder throws, the error is printed and bindView and updateHolder receive a
            // null holder.
            try {
                h = this.createHolder();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Inflates with a null parent, so the root's layout parameters from the layout file
            // are not applied.
            convertView = LayoutInflater.from(this.getAdapterContext()).inflate(
                    this.getLayoutId(), null);
            this.bindView(convertView, h);
            convertView.setTag(h);
        } else {
            h = convertView.getTag();
        }

        this.updateHolder(h, index);

        return convertView;
    }

    @Override
    public int getCount() {
        // getCount, getItem and getItemId pass straight through to the abstract hooks.
        return this.getItemCount();
    }

    @Override
    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    @Override
    public long getItemId(int i) {
        return this.getItemIdAt(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        return this.getViewInternal(i, view);
    }
}
