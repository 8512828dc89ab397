/*
 * Builds the browser screen: onCreate finds the views, creates the TabManager and registers it
 * with BrowserViewManager, then wires the address bar, the suggestion list, the toolbar and the
 * tab overview to each other and to this activity. onCreate also starts the content observers, the
 * sync helper, the download receiver and the background threads, and onDestroy tears them down.
 * Every intent passes through handleIntent, which logs its extras and, for a later intent, opens
 * the URL it carries. Toolbar taps, hardware keys and activity results all end in calls on the
 * TabManager. The only state these paths share is the fields of this activity and the static
 * adapterRefreshPending flag.
 */
package com.leo.browser.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.appmaster.browser.PrivacyService;
import com.leo.browser.bookmarkHistory.HistoryDao;
import com.leo.browser.detector.DetectorManager;
import com.leo.browser.dialog.PrivacyExitDialog;
import com.leo.browser.dialog.TwoButtonCheckDialog;
import com.leo.browser.download.DownloadTaskProvider;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.BrowserViewListener;
import com.leo.browser.framework.DataSyncHelper;
import com.leo.browser.framework.TabManager;
import com.leo.browser.framework.WindowCountListener;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.CollectionMenuHelper;
import com.leo.browser.framework.ui.ImageFlyAnimator;
import com.leo.browser.framework.ui.LeoProgressBar;
import com.leo.browser.framework.ui.MainMenuPopup;
import com.leo.browser.framework.ui.MultiWindowButtonView;
import com.leo.browser.framework.ui.MultiWindowListener;
import com.leo.browser.framework.ui.MultiWindowScreenView;
import com.leo.browser.framework.ui.ToolbarView;
import com.leo.browser.framework.ui.UrlSelectedListener;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.observer.WebViewListenerHub;
import com.leo.browser.sdk.MainViewActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.search.SearchSuggestions;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.skin.SkinApplyTask;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.io.File;
import java.util.List;

/**
 * The browser screen. It creates the browser's parts (address bar, tabs, progress bar, toolbar,
 * suggestion list, tab overview) and joins them, and it opens what the intent carries.
 */
public class LeoBrowserActivity extends MainViewActivity implements UrlSelectedListener,
        BrowserViewListener, WindowCountListener, MultiWindowListener, View.OnClickListener {

    /**
     * While true, a config load hands its lists straight to the home view. It is cleared while
     * another screen (the add-shortcut page) is open: the lists are then kept on the activity and
     * handed over on the next resume.
     */
    public static boolean adapterRefreshPending = true;
    /**
     * Static so that dismissPopup can close it without an activity; showPrivacyPopup replaces it
     * and onDestroy dismisses it.
     */
    static PopupWindow privacyPopup;

    AddressBarView addressBar;
    ListView addressHintList;
    View clearHistoryFooter;
    SuggestionAdapter hintAdapter;
    /**
     * Registered with BrowserViewManager in onCreate, so classes such as AddressHintClickListener
     * reach the current tab through that singleton rather than through this field.
     */
    TabManager browserController;
    View downloadFinishView;
    TwoButtonCheckDialog exitDialog;
    PrivacyExitDialog pendingDialog;
    LeoProgressBar progressBar;
    /**
     * This list and homeVideoItems hold the config lists while adapterRefreshPending is false;
     * onResume passes whichever is non-null to the home view.
     */
    List homeSuggestions;
    List homeVideoItems;
    String tag = "LeoBrowserActivity";
    /**
     * Replaced by each intent and may be null. A null value or "refresh" triggers no search, and
     * "" also hides the keyboard after the search is submitted.
     */
    String trendKey;

    /** The suggestion picked last; AddressHintClickListener records it before loading it. */
    private String selectedUrl;
    /** Set once a search from the notification has been handed to the address bar. */
    private boolean loadingState;
    /**
     * Set through either setOverlayHolder; closeTransientViews and the Back key dismiss it while
     * it is showing.
     */
    private CollectionMenuHelper overlayHolder;
    private final MainMenuPopup mainMenu = new MainMenuPopup();
    private View grayLayer;
    private ToolbarView toolbarView;
    private View resetFullscreenButton;
    private View backButton;
    private View forwardButton;
    private MultiWindowButtonView windowButton;
    private MultiWindowScreenView multiWindowScreen;
    private DataSyncHelper dataSyncHelper;
    /**
     * The three observers share the Handler made in onCreate on the main thread, so their
     * callbacks run on the main thread; onDestroy unregisters all three.
     */
    private DownloadCountObserver downloadCountObserver;
    private BackImageObserver backImageObserver;
    private HomeDataObserver homeDataObserver;
    /**
     * The download service reports a finished task with state 0 and its file path.
     */
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("_path");
            // A missing state extra reads as -1 and is ignored, as is a state 0 that arrives
            // without a path.
            if (intent.getIntExtra("com.leobrowser.download.intent.BROADCAST_TASK_STATE", -1) == 0
                    && !TextUtils.isEmpty(path)) {
                showDownloadFinished(path);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_main);

        // Views are found before any listener or controller below uses them; findViewById returns
        // null until setContentView has run.
        addressBar = (AddressBarView) findViewById(R.id.address_bar);
        addressHintList = (ListView) findViewById(R.id.address_hint_list);
        progressBar = (LeoProgressBar) findViewById(R.id.web_progress);
        grayLayer = findViewById(R.id.gray_layer);
        toolbarView = (ToolbarView) findViewById(R.id.toolbar);
        resetFullscreenButton = findViewById(R.id.reset_fullscreen);
        resetFullscreenButton.setOnClickListener(this);
        downloadFinishView = findViewById(R.id.download_finish_bar);
        findViewById(R.id.download_finish_close).setOnClickListener(new HideBarClickListener(this));
        backButton = findViewById(R.id.toolbar_back);
        forwardButton = findViewById(R.id.toolbar_forward);
        windowButton = (MultiWindowButtonView) findViewById(R.id.toolbar_windows);
        backButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        windowButton.setOnClickListener(this);
        findViewById(R.id.toolbar_menu).setOnClickListener(this);
        findViewById(R.id.toolbar_home).setOnClickListener(this);

        // The tabs: the first tab is opened by the TabManager and shows the home view.
        LinearLayout delFinishButton = (LinearLayout) findViewById(R.id.del_finish_button);
        delFinishButton.setOnClickListener(this);
        // The TabManager opens the first tab as part of its construction, so getCurrentTab and
        // getTabCount are valid on the next lines.
        browserController = new TabManager(this, (ViewGroup) findViewById(R.id.tab_content),
                delFinishButton);
        BrowserViewManager.getInstance().setViewController(browserController);
        browserController.setAddressBar(addressBar);
        browserController.setWindowListener(this);
        // Only the tab current at creation gets this listener here.
        browserController.getCurrentTab().setListener(this);
        // Sets the toolbar's window count once before any tab is added.
        windowCountChange(browserController.getTabCount());

        // The address bar, its progress bar and the suggestion list under it.
        WebViewListenerHub.getInstance().addListener(addressBar);
        WebViewListenerHub.getInstance().addListener(progressBar);
        addressBar.setProgress(progressBar);
        addressBar.setAddressHintListView(addressHintList);
        addressBar.setInputListerner(this);
        // Inflated against the list only for its layout params; false keeps it from being attached
        // there.
        clearHistoryFooter = LayoutInflater.from(this).inflate(R.layout.address_hint_footer,
                addressHintList, false);
        hintAdapter = new SuggestionAdapter(this, this);
        // The footer is added before setAdapter and then removed. On older platform versions a
        // ListView footer can only be added before setAdapter, and this order wraps the adapter so
        // the footer can be added back later. AddressHintClickListener finds footer rows through
        // getFooterViewsCount.
        addressHintList.addFooterView(clearHistoryFooter);
        addressHintList.setAdapter(hintAdapter);
        addressHintList.removeFooterView(clearHistoryFooter);
        addressHintList.setOnItemClickListener(new AddressHintClickListener(this));
        addressHintList.setOnScrollListener(new ListScrollListener(this));

        // The tab overview and the fly animation layer.
        multiWindowScreen = (MultiWindowScreenView) findViewById(R.id.multi_window_screen);
        multiWindowScreen.setToolbarView(toolbarView);
        multiWindowScreen.setMulticWindowListener(this);
        ImageFlyAnimator.getInstance(this).setContainer(
                (RelativeLayout) findViewById(R.id.fly_container));

        // InitFinishedCallback opens the first intent's URL once the home page has finished
        // loading, as handleIntent describes.
        browserController.getHomeView().setIsOnCreateAndBackCall(true, new InitFinishedCallback(this));
        DetectorManager.getInstance().init(this, new ConfigLoadCallback(this));
        SearchSuggestions.getInstance().attach(this);

        // Created on the main thread inside onCreate, so posted work and observer callbacks run on
        // the main thread.
        Handler handler = new Handler();
        downloadCountObserver = new DownloadCountObserver(this, handler);
        backImageObserver = new BackImageObserver(this, handler);
        homeDataObserver = new HomeDataObserver(this, handler);
        getContentResolver().registerContentObserver(DownloadTaskProvider.CONTENT_URI, true,
                downloadCountObserver);
        getContentResolver().registerContentObserver(SkinStore.skinUri, true, backImageObserver);
        // The skin is applied after the skin observer is registered, so a change made while it
        // loads still triggers another refresh.
        refreshSkin();
        browserController.getHomeView().initBackImage();
        getContentResolver().registerContentObserver(PresetSiteDao2.HOME_CHANGE_URI, true,
                homeDataObserver);
        // Stopped in onDestroy; BrowserResetCallback receives its results.
        dataSyncHelper = new DataSyncHelper(this);
        dataSyncHelper.setCallback(new BrowserResetCallback(this));
        dataSyncHelper.start();
        registerReceiver(downloadReceiver,
                new IntentFilter("com.leobrowser.download.receiver.TASK_STATUS_CHANGE"));

        // The two threads, the service, the history cleanup and the exit check run without
        // blocking onCreate; only ExitCheckTask runs on the main thread, after onCreate returns.
        AppStateChecker.runIfReady(AppStateChecker.init(getApplicationContext()));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        new ShortcutCreateThread(this, prefs).start();
        new BackgroundCleanThread(this).start();
        // The outside privacy app's promotion: the service posts its notification after five minutes.
        startService(new Intent(this, PrivacyService.class));
        // Entries older than the cutoff from BrowserUtils are cleaned on a thread of their own.
        new Thread(new HistoryCleanupTask(this, BrowserUtils.getHistoryCutoff())).start();
        handler.post(new ExitCheckTask(this));

        // Built once and reused by the Back key; onDestroy dismisses it if it is still showing.
        exitDialog = new TwoButtonCheckDialog(this);
        exitDialog.setTitleText(getString(R.string.exit_browser_title));
        exitDialog.setRightText(getString(R.string.menu_item_exit));
        exitDialog.setRightListener(new ExitDialogConfirmListener(this));
        exitDialog.setOnCancelListener(new ExitDialogCancelListener(this));

        // false: on a first start the URL is left to InitFinishedCallback, because the tab is not
        // ready yet.
        handleIntent(getIntent(), false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent from now on.
        setIntent(intent);
        handleIntent(intent, true);
    }

    /**
     * Reads the extras the senders put. On a first start the URL is opened by InitFinishedCallback
     * once the home page has loaded; a later intent opens it at once.
     */
    private void handleIntent(Intent intent, boolean openNow) {
        if (intent == null) {
            return;
        }
        // Read before the openNow branch so that the search check below sees the value from this
        // intent.
        trendKey = intent.getStringExtra("trendKey");
        String browseType = intent.getStringExtra("browse_type");
        if (!TextUtils.isEmpty(browseType)) {
            SdkWrapper.addEvent(this, "browse_type", browseType);
        }
        String shortcutName = intent.getStringExtra("shortcut4Name");
        if (!TextUtils.isEmpty(shortcutName)) {
            SdkWrapper.addEvent(this, "web_app_open", shortcutName);
        }
        if (openNow) {
            // Popups and the hint list are closed before the page changes, so nothing stays over
            // the new page.
            closeTransientViews();
            String url = intent.getStringExtra(ManifestCallback.EXTRA_URL);
            // EXTRA_URL wins; when it is empty the intent's data URI is used, and openUrl ignores
            // a URL that is still empty.
            if (BrowserUtils.isEmpty(url)) {
                url = intent.getDataString();
            }
            openUrl(url);
        }
        // Only the notification sends noenterAddressBox false: a trend word or the search box.
        if (!intent.getBooleanExtra("noenterAddressBox", true) && trendKey != null
                && !"refresh".equals(trendKey)) {
            // Posting runs the search after the current work on the main thread, so it comes after
            // the views handled above.
            progressBar.post(new SearchSubmitTask(this));
            if ("".equals(trendKey)) {
                // For an empty key the keyboard is hidden 300 ms later, after SearchSubmitTask has
                // run.
                progressBar.postDelayed(new HideKeyboardTask(this), 300);
            }
        }
    }

    /**
     * These static setters let package classes such as AddressHintClickListener write private
     * fields of a given activity.
     */
    static void applySelectedUrl(LeoBrowserActivity activity, String url) {
        activity.selectedUrl = url;
    }

    static void updateLoadingState(LeoBrowserActivity activity, boolean loading) {
        activity.loadingState = loading;
    }

    static void setOverlayHolder(LeoBrowserActivity activity, CollectionMenuHelper holder) {
        activity.overlayHolder = holder;
    }

    public void setOverlayHolder(CollectionMenuHelper holder) {
        overlayHolder = holder;
    }

    public static void dismissPopup() {
        if (privacyPopup != null && privacyPopup.isShowing()) {
            privacyPopup.dismiss();
        }
    }

    /**
     * Tells the user that the site on screen is a private one, whose visits are not kept.
     */
    public void showPrivacyPopup() {
        // At most one popup is shown; a second call while it is showing does nothing.
        if (privacyPopup != null && privacyPopup.isShowing()) {
            return;
        }
        View content = LayoutInflater.from(this).inflate(R.layout.privacy_site_popup, null);
        content.findViewById(R.id.privacy_popup_close).setOnClickListener(
                new DismissDialogClickListener(this));
        privacyPopup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Placed at the top of the content view, offset down by the address bar height so that it
        // sits just below the bar.
        privacyPopup.showAtLocation((View) findViewById(android.R.id.content),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                getResources().getDimensionPixelSize(R.dimen.address_bar_hight));
    }

    /**
     * Loads url in the current tab. An empty url does nothing.
     */
    public void openUrl(String url) {
        if (!BrowserUtils.isEmpty(url)) {
            // run() is called directly, so the load runs on the caller's thread rather than a new
            // one.
            new UrlLoadTask(this, url).run();
        }
    }

    /**
     * Closes the popups and the suggestion list lying over the page.
     */
    public void closeTransientViews() {
        dismissPopup();
        if (overlayHolder != null && overlayHolder.isShowing()) {
            overlayHolder.dismiss();
        }
        mainMenu.dismissMenu();
        // Only a visible list is hidden, so an already hidden list is left untouched.
        if (addressHintList.getVisibility() == View.VISIBLE) {
            addressHintList.setVisibility(View.GONE);
        }
    }

    public void openDownloadedFile(File file) {
        BrowserUtils.openFile(this, file.getAbsolutePath());
    }

    /**
     * Shows the download-finished bar for a file; a tap on it opens the file.
     */
    final void showDownloadFinished(String path) {
        // The listener is replaced on each call, so a tap on the bar opens the file from the
        // latest broadcast.
        downloadFinishView.setOnClickListener(new OpenDownloadClickListener(this, path));
        downloadFinishView.setVisibility(View.VISIBLE);
    }

    /**
     * The kept skin, on creation and on each change: the toolbar takes its background again, the
     * screen and its address bar the skin.
     */
    public void refreshSkin() {
        // The background is reset before SkinApplyTask runs, so the toolbar keeps its own
        // background while the root view and the address bar take the skin.
        toolbarView.setBackgroundResource(R.drawable.toolbar_background);
        new SkinApplyTask(new View[]{findViewById(R.id.browser_root), addressBar}, this).execute();
    }

    public AddressBarView getAddressBar() {
        return addressBar;
    }

    public ListView getAddressHintList() {
        return addressHintList;
    }

    public View getGrayLayer() {
        return grayLayer;
    }

    public ToolbarView getToolbarView() {
        return toolbarView;
    }

    public View getResetFullscreenButton() {
        return resetFullscreenButton;
    }

    /**
     * Typed text (or "" when the box gets focus): history and search history first; once they are
     * shown, the preset and remote suggestions follow them when they match the text still typed.
     */
    @Override
    public void onUrlSelected(String text) {
        // The text is escaped for SQLite before the history query; for example a quote in the
        // typed text must not end the LIKE pattern.
        String key = AddressBarView.sqliteEscape(text);
        new HistorySearchTask(this, (byte) 0).execute(new String[]{key});
    }

    @Override
    public void onBookmarkStateChanged(boolean bookmarked) {
        // Posting through the progress bar runs the icon change on the main thread, whatever
        // thread reports the change.
        progressBar.post(new BookmarkIconTask(this, bookmarked));
    }

    @Override
    public void onNavigationStateChanged(boolean canGoBack, boolean canGoForward) {
        backButton.setEnabled(canGoBack);
        forwardButton.setEnabled(canGoForward);
    }

    @Override
    public void windowCountChange(int count) {
        windowButton.setWindowCount(count);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Each navigation is guarded by canGoBack or canGoForward, so a tap with no
                // history does nothing.
                if (browserController.canGoBack()) {
                    browserController.goBack();
                }
                break;
            case R.id.toolbar_forward:
                if (browserController.canGoForward()) {
                    browserController.goForward();
                }
                break;
            case R.id.toolbar_menu:
                mainMenu.showMenu(this, toolbarView);
                break;
            case R.id.toolbar_home:
                closeTransientViews();
                browserController.loadHomePage();
                break;
            case R.id.toolbar_windows:
                closeTransientViews();
                // Hands the current tab list to the tab overview; setTabWindowList is what shows
                // it.
                multiWindowScreen.setTabWindowList(browserController.getTabs());
                break;
            case R.id.del_finish_button:
                browserController.getHomeView().clearWebItemDataEditStatus();
                break;
            case R.id.reset_fullscreen:
                // Leaves fullscreen, as the menu's fullscreen cell does.
                BrowserSettings.setFullScreen(false);
                BrowserUtils.setToolbarVisibility(false, toolbarView, View.VISIBLE);
                browserController.getSelectedTab().getWebView().setFullScreen(false);
                resetFullscreenButton.setVisibility(View.GONE);
                UiUtil.exitFullscreen(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // A bookmark, history entry or download picked in those screens.
            if (resultCode == RESULT_OK && data != null && !BrowserUtils.isEmpty(data.getStringExtra("url"))) {
                // Posted so the load runs on the main thread after the result has been delivered.
                progressBar.post(new ReloadUrlTask(this, data.getStringExtra("url")));
            }
        } else if (requestCode == 1) {
            // AddShortcutActivity hands back the add-shortcut page to show in the tab.
            if (resultCode == 0x4e8 && data != null && !BrowserUtils.isEmpty(data.getStringExtra("url"))) {
                // Only this result code from AddShortcutActivity, with a non-empty url, loads
                // anything; any other answer is ignored.
                progressBar.post(new WebLoadTask(this, data.getStringExtra("url")));
            }
        } else if (requestCode == 100050) {
            // data may be null here, in which case a null Uri is passed on an OK result.
            LeoWebview webView = browserController.getCurrentTab().getWebView();
            Uri uri = data == null ? null : data.getData();
            // A camera that wrote its capture file answers OK with no data.
            if (resultCode == RESULT_OK) {
                // On any other result the pending chooser is cancelled, so the page's file input
                // is not left waiting.
                webView.getWebChromeClicet().onFileChooseCompleted(uri);
            } else {
                webView.getWebChromeClicet().cancel();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Menu key closes the overlays first so the main menu is not opened on top of them.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            closeTransientViews();
            mainMenu.showMenu(this, toolbarView);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is handled in this order: tab overview, overlay, hint list or search mode, page
            // history, and only then leaving the app.
            if (multiWindowScreen.getVisibility() == View.VISIBLE) {
                multiWindowScreen.goback();
                return true;
            }
            if (overlayHolder != null && overlayHolder.isShowing()) {
                overlayHolder.dismiss();
                return true;
            }
            if (addressHintList.getVisibility() == View.VISIBLE
                    || addressBar.getAddressBarMode() == AddressBarView.SEARCH_ICON_MODE) {
                addressHintList.setVisibility(View.GONE);
                addressBar.changeAddressBarMode(AddressBarView.WEB_ICON_MODE);
                addressBar.setSoftKeyboardState(false);
                return true;
            }
            if (browserController.canGoBack()) {
                browserController.goBack();
            } else if (BrowserSettings.isNotPrompt()) {
                // "Don't ask again": leaves as the dialog's exit button does.
                if (BrowserSettings.isClearOnExit()) {
                    // With "don't ask again" set, history is cleared only if clear-on-exit is on,
                    // before the app exits.
                    HistoryDao.clearHistory();
                }
                LeoApplication.exitApplication();
            } else if (!exitDialog.isShowing()) {
                exitDialog.show();
            }
            // Every Back press is consumed here, so super.onKeyDown never sees it.
            return true;
        }
        // Other keys go to the browser view first; only keys it does not handle reach the
        // platform.
        if (BrowserViewManager.getInstance().dispatchKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        browserController.resumeWebView();
        // The static flag is read and reset under the class lock. If it was cleared while another
        // screen was open, the kept lists go to the home view now and the flag is set back to
        // true, so later loads go straight to the home view again.
        synchronized (LeoBrowserActivity.class) {
            if (!adapterRefreshPending) {
                adapterRefreshPending = true;
                if (homeSuggestions != null) {
                    browserController.getHomeView().adapterNotifyDataSetChanged(homeSuggestions);
                }
                if (homeVideoItems != null) {
                    browserController.getHomeView().adapterNotifyVideoTubeDataSetChanged(homeVideoItems);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause, with the activity given as the pause
        // source.
        browserController.pauseWebView(LeoWebview.PAUSE_SOURCE_ACTIVITY);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the three observers, the sync helper and the receiver
        // registered there are released here.
        getContentResolver().unregisterContentObserver(downloadCountObserver);
        getContentResolver().unregisterContentObserver(backImageObserver);
        getContentResolver().unregisterContentObserver(homeDataObserver);
        dataSyncHelper.stop();
        unregisterReceiver(downloadReceiver);
        dismissPopup();
        if (exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }
}
