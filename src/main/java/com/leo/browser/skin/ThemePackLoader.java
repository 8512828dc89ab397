/*
 * On a worker thread, restarts pack downloads for skins marked downloaded ("1") whose "<title>s"
 * directory exists but lacks its top or back image. Like IconLoader, it is started from
 * startLoading and reads fragment.themes while the main thread may rebuild that list.
 */
package com.leo.browser.skin;

import java.io.File;

import com.leo.browser.util.BrowserUtils;

final class ThemePackLoader implements Runnable {

    final SkinFragment fragment;

    ThemePackLoader (SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < fragment.themes.size()) {
            if (new File(BrowserUtils.getDirPath("skin")
                    + (((SkinItem) fragment.themes.get(i)).title + "s")).exists()) {
                // 若主题图片存在就不再下载
                if ("1".equals(((SkinItem) fragment.themes.get(i)).isDownloaded)) {
                    if (!new File(BrowserUtils.getDirPath("skin")
                            + (((SkinItem) fragment.themes.get(i)).title + "s/top"))
                            .exists()
                            || !new File(
                                    BrowserUtils
                                            .getDirPath("skin")
                                            + (((SkinItem) fragment.themes
                                                    .get(i)).title + "s/back"))
                                    .exists()) {
                        // Passes the skin's path, its title and its list index i as text.
                        new SkinThemeDownloadTask(fragment, (byte) 0).execute(
                                ((SkinItem) fragment.themes.get(i)).path,
                                ((SkinItem) fragment.themes.get(i)).title, i + "");
                    }
                }
            }
            i++;
        }
    }
}
