/*
 * Runnable that passes true to the address bar's setSoftKeyboardState, where the listeners here
 * pass false.
 */
package com.leo.browser.app;

final class HideKeyboardTask implements Runnable {
    final LeoBrowserActivity activity;
    HideKeyboardTask(LeoBrowserActivity parent) {
        activity = parent;
    }
    @Override
    public void run() {
        activity.addressBar.setSoftKeyboardState(true);
    }
}
