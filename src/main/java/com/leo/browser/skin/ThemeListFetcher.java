/*
 * Runs on a worker thread from startLoading and calls downloadTheme, which reports through the
 * handler; anything it throws is only printed.
 */
package com.leo.browser.skin;

final class ThemeListFetcher implements Runnable {
    
    final SkinFragment fragment;
    
    ThemeListFetcher(SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.getActivity();
            fragment.downloadTheme("http://files.example/themes/", "theme.txt");
        } catch (final Exception localException) {
            localException.printStackTrace();
        }
    }
}
