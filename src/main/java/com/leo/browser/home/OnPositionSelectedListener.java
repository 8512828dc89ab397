package com.leo.browser.home;

/**
 * 位置回调接口.
 */
public interface OnPositionSelectedListener {
    /**
     * @param position 位置
     */
    public void onPositionSelected(int position);
}
