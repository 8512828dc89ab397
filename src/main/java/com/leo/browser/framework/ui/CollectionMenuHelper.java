/*
 * Builds and shows a centred popup that saves the current tab's page in one of four ways: as a
 * bookmark, as a privacy site, handed to home through a sticky EventBus event, or as a launcher
 * shortcut. It also handles the taps on those rows. show2 inflates the menu, fades in the
 * activity's gray layer and registers a MenuDismissListener that fades the layer out again.
 * onClick reads the current tab from BrowserViewManager and replaces the built-in home page URL
 * with the last loaded URL before saving. The activity given to show2 is kept for toasts and
 * broadcasts, so onClick depends on show2 having run first.
 */
package com.leo.browser.framework.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.framework.TabManager;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;

import de.greenrobot.event.EventBus;

public final class CollectionMenuHelper implements View.OnClickListener {
    /**
     * Set by show2 and read by onClick and ShortcutCallback for toasts and the shortcut broadcast.
     * It is null until show2 runs.
     */
    Activity activity;
    /**
     * The current popup. It is null before the first show2 and after dismiss.
     */
    private MenuPopupWindow popupMenu = null;

    /**
     * Dismisses the popup and drops it, so the next show2 builds a fresh one. It does nothing when
     * no popup exists.
     */
    public final void dismiss() {
        if (this.popupMenu != null) {
            this.popupMenu.dismiss();
            this.popupMenu = null;
        }
    }

    public final void show2(Activity activity, View anchor) {
        this.activity = activity;
        // A new popup is built only when none exists or the old one has stopped showing, so
        // calling this again while the menu is visible does nothing.
        if (this.popupMenu == null || (!this.popupMenu.isShowing())) {
            this.popupMenu = null;
            LinearLayout menuLayout = (LinearLayout) LayoutInflater.from(LeoApplication.getInstance()).inflate(R.layout.collection_menu_layout, null);
            TextView textView = (TextView) menuLayout.findViewById(R.id.title_text);
            // The title is drawn in grey at alpha 180 of 255, so it is partly transparent.
            textView.setTextColor(Color.argb(180, 180, 180, 180));
            textView.setText(BrowserViewManager.getInstance().getViewController().getTitle());
            ((Button) menuLayout.findViewById(R.id.done_button)).setOnClickListener(this);
            ((RelativeLayout) menuLayout.findViewById(R.id.bookmark_colection)).setOnClickListener(this);
            ((RelativeLayout) menuLayout.findViewById(R.id.home_colection)).setOnClickListener(this);
            ((RelativeLayout) menuLayout.findViewById(R.id.launcher_colection)).setOnClickListener(this);
            RelativeLayout addPrivacyLayout = (RelativeLayout) menuLayout.findViewById(R.id.add_to_privacy);
            addPrivacyLayout.setOnClickListener(this);
            // Settings are initialised before the privacy flag is read. When privacy is off, the
            // privacy row ends up GONE and takes no space in the layout.
            BrowserSettings.init();
            if (BrowserSettings.isPrivacyEnabled()) {
                addPrivacyLayout.setVisibility(View.VISIBLE);
            } else {
                addPrivacyLayout.setVisibility(View.INVISIBLE);
                addPrivacyLayout.setVisibility(View.GONE);
            }
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The last argument makes
            // the popup focusable.
            this.popupMenu = new MenuPopupWindow(menuLayout, -1, -2, true);
            this.popupMenu.setStyle(0);
            this.popupMenu.setFocusable(true);
            this.popupMenu.setOutsideTouchable(true);
            this.popupMenu.update();
            this.popupMenu.setAnimationStyle(R.style.PopupMenuScalAnim);
            this.popupMenu.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            // The activity is cast to LeoBrowserActivity, so show2 requires that activity type.
            // The gray layer fades in over 400 ms only if it is not already visible, which avoids
            // restarting a running fade.
            View grayLayer = ((LeoBrowserActivity) activity).getGrayLayer();
            if (grayLayer.getVisibility() != View.VISIBLE) {
                grayLayer.setVisibility(View.VISIBLE);
                ObjectAnimator oa = ObjectAnimator.ofFloat(grayLayer, "alpha", new float[]{0.0f, 1.0f});
                oa.setDuration(400);
                oa.start();
            }
            // On dismiss, this listener fades the gray layer out and hides it when the fade ends.
            this.popupMenu.setOnDismissListener(new MenuDismissListener(this, grayLayer));
        }
    }

    /**
     * Returns false when no popup has been built.
     */
    public final boolean isShowing() {
        return this.popupMenu == null ? false : this.popupMenu.isShowing();
    }

    @Override
    public final void onClick(View v) {
        String title;
        String url;
        Cursor oldBookmark;
        Intent launcherIntent;
        // Dispatches on the clicked view's id. Each save action also reveals that row's check
        // mark.
        switch (v.getId()) {
            // Adds the page to the privacy site list. The check mark is shown both before and
            // after the attempt, whatever the outcome.
            case R.id.add_to_privacy :
                v.findViewById(R.id.privacy_site_check).setVisibility(View.VISIBLE);
                TabManager currentTab = BrowserViewManager.getInstance().getViewController();
                DownloadInfo info = new DownloadInfo();
                info.url = currentTab.getUrl2();
                // The built-in home page is an asset URL, so the last loaded page URL is saved in
                // its place. The other rows apply the same swap.
                if (info.url.equals("file:///android_asset/html/sailor_home.html")) {
                    info.url = currentTab.getLastLoadedUrl();
                }
                // A URL that already matches only gets the 'already exists' toast. Otherwise the
                // URL is added, and only if the add succeeds are two analytics events logged (the
                // action, then the site's domain) and a success toast shown. A failed add shows no
                // message.
                if (PresetSiteDao2.getInstance().matchesSiteUrl(info.url)) {
                    BrowserUtils.showToast(this.activity, this.activity.getString(R.string.privacysite_addsuccess_exist));
                } else if (PresetSiteDao2.getInstance().addOrUpdateUrl(info.url)) {
                    Activity activity = this.activity;
                    int eid = SdkWrapper.DEFAULT_ID;
                    SdkWrapper.addEvent(activity, "Privacy_Site", "add_to");
                    activity = this.activity;
                    eid = SdkWrapper.DEFAULT_ID;
                    SdkWrapper.addEvent(activity, "Privacy_Site_content", BrowserUtils.getDomain(info.url));
                    BrowserUtils.showToast(this.activity, this.activity.getString(R.string.privacysite_addsuccess));
                }
                v.findViewById(R.id.privacy_site_check).setVisibility(View.VISIBLE);
                return;
            // Adds a bookmark for the page. An empty URL returns without a toast and without a
            // check mark.
            case R.id.bookmark_colection :
                TabManager tab = BrowserViewManager.getInstance().getViewController();
                url = tab.getUrl2();
                if (url.equals("file:///android_asset/html/sailor_home.html")) {
                    url = tab.getLastLoadedUrl();
                }
                title = tab.getTitle();
                HistoryItem item = new HistoryItem(title, url);
                if (!TextUtils.isEmpty(item.url)) {
                    // Looks up bookmarks with the same URL. A new bookmark is added only when none
                    // match; a match shows the book_mark_noexit toast instead. A null cursor
                    // counts as no match.
                    oldBookmark = BookmarkManager.getInstance().queryBookmarks("url= ?", new String[]{item.url});
                    if (oldBookmark == null || oldBookmark.getCount() <= 0) {
                        if (BookmarkManager.getInstance().addBookmark(item)) {
                            Toast.makeText(this.activity, R.string.add_bookmark_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this.activity, R.string.book_mark_noexit, Toast.LENGTH_SHORT).show();
                    }
                    // The cursor is closed on both paths to release it.
                    if (oldBookmark != null) {
                        oldBookmark.close();
                    }
                    // The check mark appears for any non-empty URL, even when addBookmark returned
                    // false.
                    v.findViewById(R.id.bookmark_colection_check).setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.done_button :
                dismiss();
                return;
            // Hands the page to home. The title goes into referer, which GridMenuAdapter shows as
            // the item's label.
            case R.id.home_colection :
                v.findViewById(R.id.home_colection_check).setVisibility(View.VISIBLE);
                TabManager currentTab2 = BrowserViewManager.getInstance().getViewController();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.url = currentTab2.getUrl2();
                if (downloadInfo.url.equals("file:///android_asset/html/sailor_home.html")) {
                    downloadInfo.url = currentTab2.getLastLoadedUrl();
                }
                downloadInfo.referer = currentTab2.getTitle();
                downloadInfo.errorCode = 2;
                // The sticky HomeHolder event is posted only when checkShortcutUrl accepts the
                // URL. ShortcutCallback then reports the result as a toast. Because the event is
                // sticky, subscribers that register later still receive it.
                if (BrowserUtils.checkShortcutUrl(downloadInfo.url, this.activity)) {
                    EventBus.getDefault().postSticky(new HomeHolder(downloadInfo, new ShortcutCallback(this)));
                    return;
                }
                return;
            // Asks the launcher to install a home-screen shortcut that reopens this URL in
            // LeoBrowserActivity.
            case R.id.launcher_colection :
                TabManager tab2 = BrowserViewManager.getInstance().getViewController();
                DownloadInfo downloadInfo2 = new DownloadInfo();
                downloadInfo2.url = tab2.getUrl2();
                if (downloadInfo2.url.equals("file:///android_asset/html/sailor_home.html")) {
                    downloadInfo2.url = tab2.getLastLoadedUrl();
                }
                downloadInfo2.referer = tab2.getTitle();
                downloadInfo2.errorCode = 1;
                // The shortcut's target is a MAIN/LAUNCHER intent for LeoBrowserActivity, with the
                // page URL as data and a browse_type extra of a3.
                Intent shortcutIntent = new Intent(this.activity, LeoBrowserActivity.class);
                shortcutIntent.setAction("android.intent.action.MAIN");
                shortcutIntent.setData(Uri.parse(downloadInfo2.url));
                shortcutIntent.putExtra("browse_type", "a3");
                shortcutIntent.addCategory("android.intent.category.LAUNCHER");
                shortcutIntent.addFlags(270532608);
                // The INSTALL_SHORTCUT broadcast carries the title as the name, the target intent
                // and an icon resource. duplicate=false asks the launcher not to add a second
                // copy.
                launcherIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                launcherIntent.putExtra("android.intent.extra.shortcut.NAME", tab2.getTitle());
                launcherIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutIntent);
                launcherIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(this.activity, R.drawable.ic_launcher_a));
                launcherIntent.putExtra("duplicate", false);
                launcherIntent.putExtra("from_shortcut", true);
                this.activity.sendBroadcast(launcherIntent);
                // The table_addsuccess toast appears only when getShortcutCount returns more than
                // 20. At 20 or fewer, no toast is shown.
                if (BrowserUtils.getShortcutCount() > 20) {
                    BrowserUtils.showToast(this.activity, this.activity.getString(R.string.table_addsuccess));
                }
                // The check mark is shown right after the broadcast is sent, whatever the launcher
                // does with it.
                v.findViewById(R.id.launcher_colection_check).setVisibility(View.VISIBLE);
                return;
            default :
                return;
        }
    }
}
