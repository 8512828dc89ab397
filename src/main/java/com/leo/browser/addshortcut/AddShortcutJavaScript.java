/*
 * Bridge whose methods page script calls through the name AddShortcut. addShortcut and
 * addUrlFromInput check that a name and an address were given and pass
 * BrowserUtils.checkShortcutUrl. They then set activity.loading, queue a type-2 ShortcutTask on
 * the UI thread and log two analytics events. Both return true only when the task was queued.
 * gotoBookMarke opens the bookmark picker.
 */
package com.leo.browser.addshortcut;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.UnsupportedEncodingException;

class AddShortcutJavaScript {
    final AddShortcutActivity activity;

    AddShortcutJavaScript(AddShortcutActivity addShortcutActivity) {
        activity = addShortcutActivity;
    }

    /**
     * Here url carries the shortcut name and path carries the address. The empty checks show the
     * name and path toasts in that order, and ShortcutTask gets path as its url and url as its
     * title.
     */
    @JavascriptInterface
    public boolean addShortcut(String url, String path, String description) {
        boolean check = false;
        if (BrowserUtils.isEmpty(url)) {
            BrowserUtils.showToast(activity.context, activity.context.getString(R.string.name_notnull));
        } else if (BrowserUtils.isEmpty(path)) {
            BrowserUtils.showToast(activity.context, activity.context.getString(R.string.path_notnull));
        } else {
            check = true;
        }
        if (check && BrowserUtils.checkShortcutUrl(path, activity)) {
            activity.loading = true;
            // Methods marked @JavascriptInterface are called on a WebView background thread, so
            // the event is posted from the UI thread instead.
            activity.runOnUiThread(new ShortcutTask(activity, path, url, 2, description));
            SdkWrapper.addEvent(activity, "add_from_user", "suc_times");
            SdkWrapper.addEvent(activity, "add_from_user_urls", path);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public boolean addUrlFromInput(String url, String path) {
        boolean check = false;
        if (BrowserUtils.isEmpty(url)) {
            BrowserUtils.showToast(activity.context, activity.context.getString(R.string.name_notnull));
        } else if (BrowserUtils.isEmpty(path)) {
            BrowserUtils.showToast(activity.context, activity.context.getString(R.string.path_notnull));
        } else {
            check = true;
        }
        if (check) {
            if (BrowserUtils.isUrl(path)) {
                if (!path.contains("http://") && !path.contains("https://")) {
                    path = "http://" + path;
                }
                String sub = path.substring(path.length() - 1, path.length());
                if (!sub.contains("/")) {
                    path = path + "/";
                }
            }
            try {
                // The bytes are encoded with the platform default charset and decoded as UTF-8. If
                // the exception is caught, path keeps its earlier value.
                path = new String(path.getBytes(), "utf-8");
            } catch (UnsupportedEncodingException e2) {
                e2.printStackTrace();
            }

            if (BrowserUtils.checkShortcutUrl(path, activity)) {
                activity.loading = true;
                // No description is passed, so ShortcutTask sets an empty name.
                activity.runOnUiThread(new ShortcutTask(activity, path, url, 2, null));
                SdkWrapper.addEvent(activity, "add_from_suggest", "suc_times");
                SdkWrapper.addEvent(activity, "add_from_suggest_urls", path);
                return true;
            }

        }
        return false;
    }

    @JavascriptInterface
    public void gotoBookMarke() {
        // The picker is started from the activity this bridge was built with.
        Intent intent = new Intent(activity, AddFromBookMarkeActivity.class);
        activity.startActivity(intent);
    }

}
