/*
 * Walks the fragment's skin list on a worker thread and starts a SkinFileDownloadTask for each
 * entry that has no file named by its title in the skin directory, passing the entry's icon and
 * title.
 */
package com.leo.browser.skin;

import java.io.File;

import com.leo.browser.util.BrowserUtils;

final class IconLoader implements Runnable {
    
    final SkinFragment fragment;
    
    IconLoader (SkinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < fragment.themes.size()) {
            final File file = new File(BrowserUtils.getDirPath("skin") + ((SkinItem) fragment.themes.get(i)).title);
            if (!file.exists()) {
                new SkinFileDownloadTask(fragment, (byte) 0).execute(((SkinItem) fragment.themes.get(i)).icon, ((SkinItem) fragment.themes.get(i)).title);
            }
            i++;
        }
    }
}
