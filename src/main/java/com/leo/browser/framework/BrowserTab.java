/*
 * Holds one browser tab: a LeoWebview plus a home view shared with the other tabs, where mode 0
 * shows the home view and mode 1 the web view. It receives the web view's callbacks (page start,
 * finish, title, icon and loading state). It keeps history and titles up to date and reports
 * back/forward and bookmark state to the BrowserViewListener that TabManager moves onto whichever
 * tab is current. loadUrl also runs the promotion and shortcut-prompt checks, and downloadFile
 * fetches a file and posts the result to the tab's handler. context is cast to LeoBrowserActivity
 * in several methods, so it must be that activity.
 */
package com.leo.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.explorer.WebViewCallback;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.home.HomeDragDao;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.observer.WebViewListenerHub;
import com.leo.browser.data.PromoteApk;
import com.leo.browser.data.PromoteDao;
import com.leo.browser.data.PromoteManager;
import com.leo.browser.data.PromoteUrlTable;
import com.leo.browser.data.PushHolder;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class BrowserTab implements WebViewCallback {
    Context context;
    LeoWebview webView;
    /**
     * Shortcut prompt built in loadUrl; any earlier one is dismissed before a new one replaces it.
     */
    PopupWindow popupWindow;
    private View currentView;
    /**
     * The same LeoHomeView instance for every tab of a TabManager; switchMode and destroy make it
     * the current view.
     */
    private LeoHomeView homeView;
    private BrowserViewListener listener;
    /**
     * Set true for mode 1 and false for mode 0 at construction, checked by onPageStarted and
     * cleared by onReceivedTitle when the home asset path arrives as the title.
     */
    private boolean isHomeMode;
    private String title;
    /**
     * Last URL passed to onPageStarted; starts empty, and refresh loads it again when the web view
     * sits on the home asset.
     */
    private String lastLoadedUrl = "";
    private boolean isForeground;
    /**
     * 0 means the home view is on screen and 1 means the web view is; after construction it
     * changes only through switchMode.
     */
    private int mode;
    boolean reloadPending;
    boolean userInitiated;
    /**
     * Receives the completion message that downloadFile sends.
     */
    private Handler handler;
    /**
     * Filled from R.array.urls by loadUrl and read by createShortcut with the same index into
     * names, so the two arrays must line up entry for entry.
     */
    private String[] urls;
    private String[] names;

    /**
     * Builds the web view, registers this tab as its callback and picks the starting view from
     * mode. The home asset load is posted to the main looper, so it runs after construction
     * finishes rather than inside it.
     */
    public BrowserTab(Context context, int mode, LeoHomeView homeView, boolean isForeground) {
        this.isForeground = false;
        this.mode = 0;
        this.reloadPending = false;
        this.isHomeMode = false;
        this.handler = new TabMessageHandler(this);
        this.context = context;
        this.mode = mode;
        this.homeView = homeView;
        this.webView = new LeoWebview(context);

        (new Handler(context.getMainLooper())).post(new HomePageLoader(this));

        this.webView.setWebViewLoadListener(this);
        // Goes through setForeground so the web view learns the state too, not only the field.
        this.setForeground(isForeground);

        // The title starts as the default address box text until onReceivedIcon sets one.
        this.title = context.getResources().getString(R.string.address_box_text_default);
        if (mode == 0) {
            this.currentView = this.homeView;
            this.isHomeMode = false;
        } else {
            this.currentView = this.webView;
            this.isHomeMode = true;
        }
    }

    /**
     * Swaps the on-screen view between home (0) and web view (1) inside the current parent.
     * Nothing happens when mode is unchanged. When the current view has no parent, only the mode
     * field changes and currentView keeps its old value.
     */
    private void switchMode(int mode) {
        LogUtils.log("LEO", "mode=" + mode);
        LogUtils.log("LEO", "mTabMode=" + this.mode);
        if (this.mode != mode) {
            this.mode = mode;
            ViewGroup parentView = (ViewGroup)currentView.getParent();
            if (parentView != null) {
                // The parent is cleared before the other view is added, so the container holds
                // only the newly chosen view.
                parentView.removeAllViews();
                if (this.mode == 0) {
                    homeView.setSearchBarVisibility(View.VISIBLE);
                    currentView = homeView;
                    // Going home resets the title shown elsewhere to the default text and hides
                    // the address bar and its hint list.
                    WebViewListenerHub.getInstance().notifyReceivedTitle(null, LeoApplication.getInstance().getResources().getString(R.string.address_box_text_default));

                    ((LeoBrowserActivity)currentView.getContext()).getAddressBar().setAddressBarViseble(View.GONE);
                    ((LeoBrowserActivity)currentView.getContext()).getAddressHintList().setVisibility(View.GONE);

                    parentView.addView(currentView);
                    ((LeoHomeView)currentView).updateMosstVisitWebList();
                } else if (this.mode == 1) {
                    currentView = webView;
                    parentView.addView(currentView);
                }

                LeoBrowserActivity activity = (LeoBrowserActivity) context;
                // Once AppConstants.isLoaded is set, home mode shows the toolbar, and web mode
                // shows the full-screen reset button instead.
                if (AppConstants.isLoaded) {
                    switch (this.mode) {
                        case 0:
                            activity.getToolbarView().setVisibility(View.VISIBLE);
                            activity.getResetFullscreenButton().setVisibility(View.GONE);
                            break;
                        case 1:
                            activity.getResetFullscreenButton().setVisibility(View.VISIBLE);
                            activity.getToolbarView().setVisibility(View.GONE);
                        default:
                    }
                }
            }
        }
    }

    @Override
    public final void onRefresh() {
        // A refresh callback from the web view only re-sends the navigation state.
        notifyNavState();
    }

    /**
     * 创建快捷方式
     * @param position 位置
     * @param imagePath 图片路径
     */
    public final void createShortcut(int position, String imagePath) {
        // Reads urls, which only loadUrl fills, so at least one loadUrl must come first; position
        // picks the matching entry from both urls and names.
        names = context.getResources().getStringArray(R.array.names);

        Intent shortcutIntent = new Intent(context, LeoBrowserActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        // The shortcut reopens this activity with the site URL as its data, plus extras that name
        // the shortcut.
        shortcutIntent.setData(Uri.parse(urls[position]));
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra("browse_type", "a3");
        shortcutIntent.putExtra("shortcut4Name", names[position]);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // Launcher install-shortcut broadcast carrying the name, the launch intent and an icon.
        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, names[position]);
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        // 快捷方式的图标
        Bitmap icon = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Decodes the saved icon at full size from the app directory. When that fails, decodeFile
        // returns null and the launcher icon resource is used instead.
        icon = BitmapFactory.decodeFile(BrowserUtils.getDirPath("") + imagePath, opts);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(context, R.drawable.ic_launcher_a);
        if (icon == null) {
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        } else {
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        }
        // duplicate=false asks the launcher not to add a second copy of the same shortcut.
        addShortcutIntent.putExtra("duplicate", false);
        addShortcutIntent.putExtra("from_shortcut", true);
        SdkWrapper.addEvent(context, "web_app_name", names[position]);
        context.sendBroadcast(addShortcutIntent);
        // Marking the site as both created and prompted stops loadUrl from offering this site
        // again.
        BrowserSettings.getInstance().markShortcutCreated(urls[position]);
        BrowserSettings.getInstance().markShortcutPrompted(urls[position]);
        // The success toast appears only on SDK levels above 20.
        if (BrowserUtils.getSdkVersion() > 20) {
            BrowserUtils.showToast(context, context.getString(R.string.table_addsuccess));
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url) {
        // Recorded first, so refresh and getLastUrl see the newest load, even when the URL is
        // null.
        lastLoadedUrl = url;
        // 如果网页是首页，并且mode不是主页模式，就切换成主页模式
        if (url != null && url.equals("file:///android_asset/html/sailor_home.html") && !isHomeMode) {
            switchMode(0);
        }
        // A foreground tab whose web view already reports the home asset URL sends the new URL out
        // as the title.
        if (isForeground && view.getUrl() != null) {
            if (view.getUrl().equals("file:///android_asset/html/sailor_home.html")) {
                WebViewListenerHub.getInstance().notifyReceivedTitle((LeoWebview) view, url);
            }
        }
        notifyNavState();
    }

    @Override
    public final void onPageFinished(WebView view, String url, boolean isReload) {
        final HistoryItem historyItem = new HistoryItem(view.getTitle(), url);
        // History and visit records are skipped for empty URLs, the home asset, about:blank,
        // reloads and loads while the web view flags itself as on home. Other loads go to
        // HistoryRecorder and HomeDragDao, and the home view is told to rebuild its most-visited
        // list.
        if (!TextUtils.isEmpty(url) && !url.equals("file:///android_asset/html/sailor_home.html")
                && !url.equals("about:blank") && !isReload && !((LeoWebview) view).mIsOnHome) {
            new Thread(new HistoryRecorder(this, historyItem)).run();
            HomeDragDao.recordVisit(url, view.getTitle());
            homeView.setUpdateMosstVisitWebList(true);
        }
    }

    @Override
    public final void onLoadingStateChanged(WebView view, boolean isLoading) {
        // Forwards the loading state as this view's top web view event.
        WebViewListenerHub.getInstance().notifyWebviewTop((LeoWebview) view, isLoading);
    }

    public final void setUserInitiated(boolean userInitiated) {
        this.userInitiated = userInitiated;
    }

    public final void setListener(BrowserViewListener listener) {
        this.listener = listener;
    }

    /**
     * Formats the input into a URL, shows the web view and starts the load. It then runs two
     * checks against the formatted URL: the promotion rules and the per-site shortcut prompt.
     */
    public final void loadUrl(String searchText) {
        String parsedUrl = BrowserUtils.formatUrl(searchText);
        switchMode(1);
        webView.loadUrlForClient();
        webView.loadUrl(parsedUrl);
        searchText.equals("file:///android_asset/html/sailor_home.html");
        // The top event carries true until AppConstants.isLoaded is set, and false afterwards.
        if (!AppConstants.isLoaded) {
            WebViewListenerHub.getInstance().notifyWebviewTop(null, true);
        } else {
            WebViewListenerHub.getInstance().notifyWebviewTop(null, false);
        }
        // Any promotion popup from the previous page is closed first; a failure there is only
        // printed.
        if (PromoteManager.isPopupShowing()) {
            try {
                PromoteManager.dismissPopup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For each filter entry whose text occurs in the URL, the first visible promoted app that
        // is not installed is chosen. The break leaves only the inner loop, so each matching
        // filter entry repeats this.
        if (!BrowserSettings.getInstance().isPromoteDisabled()) {
            ArrayList urlFilterTable = PromoteUrlTable.getInstance().queryUrls();
            ArrayList promoteApkList = PromoteDao.getInstance().queryVisible();
            for (int i = 0; i < urlFilterTable.size(); i++) {
                if (parsedUrl.contains(((PushHolder) urlFilterTable.get(i)).text)) {
                    for (int j = 0; j < promoteApkList.size(); j++) {
                        if (!BrowserUtils.isAppInstalled(context,
                                ((PromoteApk) promoteApkList.get(j)).packageName)) {
                            File file = new File(BrowserUtils.getDownloadDir()
                                    + BrowserUtils.getFileName(((PromoteApk) promoteApkList.get(j)).imageUrl));
                            PromoteManager promoteManager = PromoteManager.getInstance(context, (PromoteApk) promoteApkList.get(j));
                            // If the app's image is already in the download directory, the
                            // promotion window opens 500 ms later on this thread's looper;
                            // otherwise its download starts.
                            if (file.exists()) {
                                (new Handler()).postDelayed(new DelayedTaskStarter(this, promoteManager), 500L);
                            } else {
                                promoteManager.startDownload();
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Each entry of the URL resource that the loaded URL contains counts as one visit to that
        // site, capped at 2.
        urls = context.getResources().getStringArray(R.array.urls);
        int index;
        for (index = 0; index < urls.length; ++index) {
            if (parsedUrl.contains(urls[index])) {
                String pkgUrl;
                if (!BrowserSettings.getInstance().isShortcutCreated(urls[index])) {
                    // The prompt needs exactly two earlier visits and no earlier prompt or
                    // shortcut. Example: the first visit sees 0 and stores 1, the second sees 1
                    // and stores 2, and the third sees 2 and shows the prompt; the count then
                    // stays at 2.
                    if (BrowserSettings.getInstance().getVisitCount(urls[index]) == 2
                            && !BrowserSettings.getInstance().isShortcutPrompted(urls[index])) {
                        pkgUrl = urls[index];
                        View parentView = ((Activity) context).getWindow().getDecorView()
                                .findViewById(android.R.id.content);
                        View pupView = ((Activity) context).getLayoutInflater().inflate(
                                R.layout.shorcut_popwindow, null);
                        LeoTextView cancel = (LeoTextView) pupView.findViewById(R.id.cancel);
                        LeoTextView query = (LeoTextView) pupView.findViewById(R.id.query);
                        ImageView close_notify = (ImageView) pupView.findViewById(R.id.close_notify);

                        // Keeps only one prompt in existence at a time.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        popupWindow = new PopupWindow(pupView, WindowManager.LayoutParams.MATCH_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setFocusable(true);
                        // Each button listener gets this tab and the site URL; confirm also gets
                        // the index that createShortcut later uses.
                        cancel.setOnClickListener(new ShortcutCancelClickListener(this, pkgUrl));
                        query.setOnClickListener(new ShortcutConfirmClickListener(this, pkgUrl, index));
                        close_notify.setOnClickListener(new ShortcutCloseClickListener(this, pkgUrl));
                        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
                        // arg2：横坐标偏移量，arg3：纵坐标偏移量
                        if (!BrowserViewManager.getInstance().isHomePage()
                                && BrowserViewManager.getInstance().canGoBack()) {
                            // Anchored at the bottom centre and raised by the toolbar height so it
                            // sits above the toolbar. The prompt and its analytics event appear
                            // only when the browser is off its home page and can go back.
                            popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                                    context.getResources().getDimensionPixelSize(
                                            R.dimen.tool_bar_hight));
                            SdkWrapper.addEvent(context, "web_app", "pop_up");
                        }
                    }
                }
                if (BrowserSettings.getInstance().getVisitCount(urls[index]) < 2) {
                    BrowserSettings.getInstance().addVisitCount(urls[index]);
                }
            }
        }
    }

    /**
     * 下载文件
     * @param urlPath
     * @param currentFile
     * @param position
     */
    public final synchronized void downloadFile(String urlPath, String currentFile, int position) throws IOException {
        LogUtils.d("downLoadFilestart", "downLoadFilestart");
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        // The target path is the app directory from getDirPath plus currentFile; the file is
        // removed again unless the whole body was copied.
        File targetFile = new File(BrowserUtils.getDirPath("") + currentFile);
        boolean completed = false;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            // 5000 ms connect and read timeouts.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Asks for the raw body, so the bytes written are the file itself and not a compressed
            // encoding.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.getContentLength();
            // Only HTTP 200 copies anything; any other status leaves completed false, so the
            // target is deleted.
            if (conn.getResponseCode() == 200) {
                int total = 0;
                in = conn.getInputStream(); // 获取从URL获取的输入流
                out = new FileOutputStream(targetFile);
                // Copies in 1 KB chunks until read returns -1, keeping a running byte total for
                // the log.
                byte[] buf = new byte[1024];
                while (true) {
                    int numread = in.read(buf);
                    if (numread == -1) {
                        break;
                    }
                    out.write(buf, 0, numread);
                    total += numread;
                    LogUtils.d("下载中", "" + total);
                }
                completed = true;
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown; the finally block still cleans up and reports.
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            LogUtils.d("downLoadFilefinish", "downLoadFilefinish");
            // A partial or failed download is not left on disk.
            if (!completed) {
                targetFile.delete();
            }
            // Unless closing a stream throws, the handler gets a message on success and failure
            // alike. It carries arg1 = position and obj = currentFile, so the receiver knows which
            // item finished.
            Message message = handler.obtainMessage();
            message.arg1 = position;
            message.obj = currentFile;
            handler.sendMessage(message);
        }
    }

    /**
     * Keeps the field and the web view in step; onPageStarted and onReceivedIcon send titles only
     * while this is true.
     */
    public final void setForeground(boolean foreground) {
        isForeground = foreground;
        this.webView.setForeGround(foreground);
    }

    public final BrowserViewListener getListener() {
        return listener;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // The URL checked comes from the current tab through BrowserViewManager, not necessarily
        // from this tab. Address bar mode 1 drops back to mode 0 once that tab shows a page other
        // than the home asset.
        AddressBarView addressBar = ((LeoBrowserActivity) context).getAddressBar();
        String url = BrowserViewManager.getInstance().getViewController().getCurrentTab().webView.getUrl();
        final String t = title;
        if (addressBar.getAddressBarMode() == 1 && url != null && !url.equals("file:///android_asset/html/sailor_home.html")) {
            ((LeoBrowserActivity) context).getAddressBar().changeAddressBarMode(0);
        }

        // A title equal to the home asset path makes the home view reload its shortcut table if it
        // is still flagged as just created, and clears isHomeMode. Any other title goes to
        // PageTitleRecorder along with the web view.
        if (title.equals("file:///android_asset/html/sailor_home.html")) {
            if (homeView.getIsOnCreate()) {
                homeView.loadTbleShortcutURL();
            }
            if (isHomeMode) {
                isHomeMode = false;
            }
        } else {
            new Thread(new PageTitleRecorder(this, t, view)).run();
        }
        notifyNavState();
    }

    /**
     * Ignored while the reload-disabled setting is on, so reloadPending then keeps its last value.
     */
    public final void markReloadPending(boolean pending) {
        if (!BrowserSettings.getInstance().isReloadDisabled()) {
            reloadPending = pending;
        }

    }

    /**
     * Acts only while the web view is on screen. If the web view is on the home asset, the last
     * started URL goes through loadUrl again, which also reruns its prompt checks; otherwise the
     * page is simply reloaded.
     */
    public final void refresh() {
        if (currentView == webView) {
            webView.loadUrlForClient();
            if (webView.getUrl().equals("file:///android_asset/html/sailor_home.html")) {
                loadUrl(lastLoadedUrl);
            } else {
                webView.reload();
            }
        }
    }

    /**
     * Picks the tab title from the string argument: it is used as is when non-empty. When it is
     * empty, the title becomes "" for ordinary pages and the URL itself for the home asset or a
     * null URL.
     */
    @Override
    public final void onReceivedIcon(WebView view, String icon) {
        String url = view.getUrl();
        if (TextUtils.isEmpty(icon)) {
            if (url != null && !url.equals("file:///android_asset/html/sailor_home.html")) {
                title = "";
            } else {
                title = url;
            }
        } else {
            title = icon;
        }

        if (isForeground) {
            WebViewListenerHub.getInstance().notifyReceivedTitle((LeoWebview) view, title);
        }
        // History follows a similar test: an empty value, or a null, home or about:blank URL,
        // deletes this URL's rows whose title is null. Otherwise the stored title for the URL is
        // updated.
        if (TextUtils.isEmpty(icon) || url == null
                || url.equals("file:///android_asset/html/sailor_home.html")
                || url.equals("about:blank")) {
            HistoryDao.getInstance();
            DatabaseHelper.getInstance().deleteRows("history_table", "title is null and url= ?", new String[]{url});
        } else {
            HistoryDao.getInstance().updateTitle(view.getUrl(), icon);
        }

        notifyNavState();
    }

    /*
     * 通知viewlistener 改变状态
     */
    public final void notifyListenerStatus(boolean status) {
        // TabManager gives the listener only to the current tab, so results reaching a background
        // tab are dropped.
        if (listener != null) {
            listener.onBookmarkStateChanged(status);
        }

    }

    public final void stopIfCurrent() {
        // Stops only when the web view is what the tab shows.
        if (currentView == webView) {
            webView.stopLoading();
        }

    }

    /**
     * true gives the web view a desktop user agent (no "Mobile" token, a desktop platform); false
     * restores the browser's own one.
     */
    public final void setDesktopUA(boolean desktop) {
        // Built fresh from the base agent on every call, so turning desktop mode off needs no undo
        // step. With desktop on, every " Mobile" token is removed and the whole parenthesised
        // Android platform group is replaced.
        String ua = BrowserUtils.buildUserAgent(BrowserUtils.getBaseUserAgent(webView));
        if (desktop) {
            ua = ua.replace(" Mobile", "").replaceAll("\\(Linux; Android[^)]*\\)", "(X11; Linux x86_64)");
        }
        webView.getSettings().setUserAgentString(ua);
    }

    public final View getCurrentView() {
        return currentView;
    }

    public final LeoWebview getWebView() {
        return webView;
    }

    public final void loadHomePage() {
        // In mode 0 the home view is already shown, so nothing is loaded. In mode 1 the web view
        // loads the home asset, and onPageStarted decides whether to switch to the home view.
        if (mode != 0) {
            webView.loadUrl("file:///android_asset/html/sailor_home.html");
        }
    }

    public final void destroy() {
        // currentView is pointed at the shared home view first, so later getCurrentView calls
        // never return the destroyed web view. The web view is then paused with type 1, emptied
        // and destroyed.
        currentView = homeView;
        webView.onPause(1);
        webView.removeAllViews();
        webView.destroy();
    }

    public final boolean canGoBack2() {
        // In mode 1, back is always possible because goBack2 falls back to loading the home asset;
        // in mode 0 it depends on the web view's history.
        return mode == 1 ? true : webView.canGoBack();
    }

    public final void goBack2() {
        // Mode 1 steps back in the web view's history, or loads the home asset when there is none.
        if (mode == 1) {
            // 当当前的view是webview的时候
            if (currentView instanceof LeoWebview && ((LeoWebview) currentView).canGoBack()) {
                webView.loadUrlForClient();
                String urlCurrent = ((LeoWebview) currentView).getUrl();
                // The entry at currentIndex - 1 exists because canGoBack was true. It is used only
                // to log an analytics event for one fixed pair of URL fragments before going back.
                int currentIndex = (((LeoWebview) currentView).copyBackForwardList()).getCurrentIndex();
                WebHistoryItem item = (((LeoWebview) currentView).copyBackForwardList()).getItemAtIndex(currentIndex - 1);
                String urlBack = item.getUrl();

                if (urlCurrent != null && urlBack != null) {
                    if (urlCurrent.contains("m.youtube.com") && urlBack.contains("http://video.partner-site.example")) {
                        SdkWrapper.addEvent(context, "video_ytb_back", "youtubeBackToVideoPartnerSite");
                    }
                }
                ((LeoWebview) currentView).goBack();
            } else {
                loadHomePage();
            }

        } else {
            // Mode 0 shows the web view again and steps back in its history.
            switchMode(1);
            WebViewListenerHub.getInstance().notifyWebviewTop(webView, true);
            webView.goBack();
        }
    }

    public final boolean canGoForward2() {
        return webView.canGoForward();
    }

    public final void goForward2() {
        // Mode 1 moves forward only when the history allows. Mode 0 checks the forward history
        // first, then shows the web view and goes forward.
        if (mode == 1) {
            if (((LeoWebview) currentView).canGoForward()) {
                webView.loadUrlForClient();
                ((LeoWebview) currentView).goForward();
            }
        } else if (webView.canGoForward()) {
            switchMode(1);
            WebViewListenerHub.getInstance().notifyWebviewTop(webView, true);
            webView.goForward();
        }
    }

    public final String getTitle() {
        return title;
    }

    /*
     * 通知listener前进和后退的状态
     */
    public final void notifyNavState() {
        // Back uses the mode-aware canGoBack2 while forward uses the web view's own history, so in
        // mode 1 back is always reported as available.
        if (listener != null) {
            listener.onNavigationStateChanged(canGoBack2(), webView.canGoForward());
        }
    }

    public final String getLastUrl() {
        return lastLoadedUrl;
    }

}
