package com.leo.browser.framework.ui;

import com.cool.pro.coolbrowser.R;
import com.leo.common.callback.ItemInfo;
import com.leo.browser.util.BrowserUtils;

/**
 * Reports the result of a home-shortcut add from CollectionMenuHelper as a toast: the given
 * message on failure, a fixed success string on success.
 */
final class ShortcutCallback implements ItemInfo {
    final CollectionMenuHelper host;

    ShortcutCallback(CollectionMenuHelper host) {
        this.host = host;
    }

    @Override
    public final void onFailure(String msg) {
        // Uses the activity stored by show2.
        BrowserUtils.showToast(this.host.activity, msg);
    }

    @Override
    public final void onSuccess() {
        BrowserUtils.showToast(this.host.activity, this.host.activity.getString(R.string.addshotrcut_success));
    }
}
