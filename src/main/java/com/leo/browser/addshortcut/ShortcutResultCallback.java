/*
 * Reports a ShortcutTask's result with a toast, using the success string or the message given on
 * failure. In both cases it sets the activity's loading flag back to false, ending the state the
 * bridge set before queuing the task.
 */
package com.leo.browser.addshortcut;

import com.cool.pro.coolbrowser.R;
import com.leo.common.callback.ItemInfo;
import com.leo.browser.util.BrowserUtils;

final class ShortcutResultCallback implements ItemInfo {
    final ShortcutTask task;

    ShortcutResultCallback(ShortcutTask shortcutTask) {
        task = shortcutTask;
    }

    @Override
    public final void onSuccess() {
        BrowserUtils.showToast(task.activity, task.activity.getString(R.string.addshotrcut_success));
        task.activity.loading = false;
    }

    @Override
    public final void onFailure(String urlTip) {
        BrowserUtils.showToast(task.activity, urlTip);
        task.activity.loading = false;
    }
}
