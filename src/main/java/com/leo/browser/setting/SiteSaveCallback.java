/*
 * Writes the site selections back when the user confirms. Each preset site is updated with false
 * and each stored site with true. It then shows the hide-sites toast and closes the screen.
 */
package com.leo.browser.setting;

import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.ConfirmListener;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.Iterator;

final class SiteSaveCallback implements ConfirmListener {
    final SelectSiteActivity activity;

    SiteSaveCallback(SelectSiteActivity activity) {
        this.activity = activity;
    }

    public void onConfirm() {
        Iterator it = activity.presetSites.iterator();
        while (it.hasNext()) {
            // All preset sites are written before any stored site, and the toast and finish come
            // after both loops.
            PresetSiteDao2.getInstance().updateSite((DownloadInfo) it.next(), false);
        }
        Iterator it2 = activity.dbSites.iterator();
        while (it2.hasNext()) {
            PresetSiteDao2.getInstance().updateSite((DownloadInfo) it2.next(), true);
        }
        Toast.makeText(activity, activity.getString(R.string.hide_sites), Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
