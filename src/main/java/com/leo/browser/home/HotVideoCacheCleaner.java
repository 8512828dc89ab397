package com.leo.browser.home;

import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class HotVideoCacheCleaner implements Runnable {

    final LeoHomeView homeView;

    HotVideoCacheCleaner(LeoHomeView leoHomeView) {
        this.homeView=leoHomeView;
    }

    // Deletes cached files that no longer belong to any item of the hot video list.
    @Override
    public final void run() {
        List list = this.homeView.mHotVideoList;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        String dirPath = BrowserUtils.getDirPath("hotvideo");
        // listFiles returns null when the directory is missing. The resulting exception is caught
        // below, and nothing is deleted.
        File[] listFiles = new File(dirPath).listFiles();
        try {
            int i;
            for (i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isFile()) {
                    arrayList.add(listFiles[i].getAbsolutePath());
                }
            }
            // The list download's working files are kept: the first fetch runs alongside.
            arrayList2.add(new File(dirPath, "video.file").getAbsolutePath());
            arrayList2.add(new File(dirPath, "video.json").getAbsolutePath());
            for (i = 0; i < list.size(); i++) {
                // The expected path joins id and imgtype. For example, "a1" and ".png"
                // give a path ending in "/a1.png".
                arrayList2.add(new File(dirPath, ((HotVideoItem) list.get(i)).id + ((HotVideoItem) list.get(i)).imgtype).getAbsolutePath());
            }
            for (i = 0; i < arrayList.size(); i++) {
                int i2 = 0;
                for (int i3 = 0; i3 < arrayList2.size(); i3++) {
                    if (!((String) arrayList2.get(i3)).equals(arrayList.get(i))) {
                        i2++;
                    }
                }
                // A file is deleted when no list entry matches it. An empty hot video list
                // therefore deletes every cached thumbnail.
                if (i2 == arrayList2.size()) {
                    new File((String) arrayList.get(i)).delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
