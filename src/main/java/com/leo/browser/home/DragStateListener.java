package com.leo.browser.home;

/**
 * 拖动状态监听接口.
 */
public interface DragStateListener {
}
