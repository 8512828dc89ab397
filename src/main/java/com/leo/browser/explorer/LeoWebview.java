/*
 * Configures a browser WebView once in its constructor (settings, JavaScript bridges, clients,
 * download and touch listeners), then acts as the hub for page events. onPageStarted,
 * onStartLoadResource, onPageFinished and doUpdateVisitedHistory forward each event to the
 * optional WebViewCallback, the VideoDetector and the privacy prompt checks. Fields such as
 * mIsOnHome, mWebTitle and mAdressBarHeight are shared with the touch and download listeners,
 * alongside the global AppConstants.isLoaded flag. setWebViewLoadListener must run before
 * setFullScreen or a finger lift on a web page, since both call the listener without a null check;
 * setOnProgressFinish must run before foreground progress reaches 100.
 */
package com.leo.browser.explorer;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.detector.VideoDetector;
import com.leo.browser.dialog.PrivacyExitDialog;
import com.leo.browser.framework.ui.ContextMenuHelper;
import com.leo.browser.framework.ui.FontLoader;
import com.leo.browser.framework.ui.ImageDownloadPopup;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.observer.WebViewListenerHub;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.GuidePopup;
import com.leo.browser.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.leo.browser.util.ImageDownloadTask;
import com.leo.browser.download.DownloadManager;
import com.leo.browser.framework.ui.AddressBarView;

public class LeoWebview extends WebView {

    /**
     * True while the view shows the home page. The touch listener then schedules no long-press
     * popup and skips loading-state updates on a finger lift, and downloads step back afterwards.
     */
    public boolean mIsOnHome = false;

    private Handler handler;

    MenuCountDownTimer countDownTimer;

    private PrivacyExitDialog privacyExistDialog = null;

    private ImageDownloadPopup downLoadImgPop;

    /**
     * Run by updateProgress once progress reaches 100 while the view is in the foreground; it is
     * called without a null check.
     */
    public ActionListener mOnProgressFinish;
    private LeoWebViewClient mWebViewClient;
    public LeoWebChromeClient mWebChromeClinet;
    public void setOnProgressFinish(ActionListener listener){
        mOnProgressFinish = listener;
    }

    /**
     * updateProgress broadcasts progress only while this is true, so a tab in the background
     * reports none.
     */
    private boolean mIsForeGround = false;

    /**
     * Reset to empty at every page start; onStartLoadResource then fills it once, either with the
     * page title or with a resource URL.
     */
    public String mWebTitle = "";
    WebViewCallback mWebViewLoadListener;
    private VideoDetector mDetector;
    Context mContext;
    /**
     * Stores the flag in the global AppConstants.isLoaded, which also stops touch-driven
     * loading-state updates, and reports the opposite value to the listener: full screen sends
     * false, normal sends true.
     */
    public void setFullScreen(boolean isFullScreen){
        AppConstants.isLoaded = isFullScreen;
        if(isFullScreen){
            mWebViewLoadListener.onLoadingStateChanged(this,false);
        }else{
            mWebViewLoadListener.onLoadingStateChanged(this,true);
        }
    }

    public void setOnhome(boolean b) {
        mIsOnHome = b;
    }

    public static final int PAUSE_SOURCE_ACTIVITY = 0;
    public static final int PAUSE_SOURCE_TABWINDOW = 1;
    public static final int PAUSE_SOURCE_TABWINDOW_MANAGER = 2;
    /**
     * Application cache limit of 8 × 1024 × 1024 = 8,388,608 bytes.
     */
    private final int CACHE_SIZE = 8 * 1024 * 1024;

    private final long MILLIS_IN_FUTURE = 1000 * 5;
    private final long COUNTDOWN_INTERVAL = 1000;

    /**
     * Address bar height in pixels, read from resources in initWebview; on a finger lift, the
     * touch listener compares the vertical scroll against it.
     */
    int mAdressBarHeight;


    /**
     * The order matters: mContext must be set before initWebview reads dimensions through it. The
     * handler must also exist before any long press passes it to an image popup.
     */
    public LeoWebview(Context context) {
        super(context);
        mContext = context;
        initHandler();
        initializeOptions();
        initWebview();
    }

    private void initHandler() {
        if (handler == null)
            handler = new WebViewMessageHandler(this);
    }

    /** The handler that shows the image-saved popup (message 8) or the image error toast (message 16). */
    public Handler getMessageHandler() {
        return handler;
    }

    /**
     * Values read from BrowserSettings here (form data, passwords, text size, image blocking,
     * cookies) are applied only once, when this view is constructed.
     */
    private void initializeOptions() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(BrowserSettings.isSaveFormData());
        settings.setSavePassword(BrowserSettings.isSavePassword());
        settings.setDefaultZoom(ZoomDensity.MEDIUM);
        // 按比例缩放手指张开时放大，合时缩小
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setRenderPriority(RenderPriority.HIGH);
        settings.setTextSize(getTextSize());
        settings.setBlockNetworkImage(BrowserSettings.isImageBlocked());

        // 设置网络用户代理
        settings.setUserAgentString(BrowserUtils.buildUserAgent(BrowserUtils.getBaseUserAgent(this)));
        // CookieManager is a process-wide singleton, so this choice affects every WebView in the
        // app, not only this one.
        CookieManager.getInstance().setAcceptCookie(BrowserSettings.isAllowCookies());
        // setPluginState first appeared in API level 8, so older platforms skip it.
        if (Build.VERSION.SDK_INT > 7) {
            settings.setPluginState(PluginState.valueOf(PluginState.ON_DEMAND
                    .toString()));
        }
        settings.setSupportZoom(true);

        setLongClickable(true);
        setScrollbarFadingEnabled(true);
        setScrollBarStyle(0);
        setDrawingCacheEnabled(true);
        // With a wide viewport and overview mode, a 1 percent initial scale starts the page zoomed
        // out as far as the engine allows.
        setInitialScale(1);
        requestFocusFromTouch();

        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(CACHE_SIZE);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabasePath(BrowserUtils.getDatabasePath());
        // The application cache and the web databases share the same directory.
        settings.setAppCachePath(BrowserUtils.getDatabasePath());

        setDownloadListener(new WebDownloadListener(this));
    }

    /**
     * The detector is created here, before any page callback can reach it, and registered as the
     * "leoDetector" bridge. The other bridges are registered before the clients are installed.
     */
    private void initWebview() {
        mDetector = new VideoDetector(getContext(), this);
        addJavascriptInterface(mDetector, "leoDetector");
        initWebviewInterface();
        // A reference is kept so that reload and loadUrlForClient can call the client's detector
        // URL and error-view helpers.
        mWebViewClient = new LeoWebViewClient();
        setWebViewClient(mWebViewClient);
        mWebChromeClinet = new LeoWebChromeClient(this);
        setWebChromeClient(mWebChromeClinet);
        mAdressBarHeight = (int) mContext.getResources().getDimension(R.dimen.address_bar_hight);
        setOnTouchListener(new WebViewTouchListener(this));
    }

    /**
     * Called with the coordinates of a held press. Images and image links open the save popup,
     * plain links open the link menu, and any other hit type does nothing.
     */
    final void longPressAction(int x, int y) {
        HitTestResult result;

        // A failure while reading the hit test is treated the same as having no result.
        try {
            result = this.getHitTestResult();
        } catch (Exception ex) {
            result = null;
        }
        if (null == result)
            return;

        int hitType = result.getType();

        LogUtils.debug("Leobrowser", "hitType = " + hitType);


        //显示图片下载弹出框
        if (WebView.HitTestResult.IMAGE_TYPE == hitType
                || WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE == hitType) {
            // No image popup appears while image loading is blocked in settings. The handler lets
            // the popup post its result messages back through this view.
            if (!BrowserSettings.isImageBlocked()) {
                downLoadImgPop = new ImageDownloadPopup(result.getExtra());
                downLoadImgPop.setHandler(handler);
                downLoadImgPop.showPopup(getContext(), this, x, y);
            }
        } else if (WebView.HitTestResult.SRC_ANCHOR_TYPE == hitType) {//显示链接弹出框
            ContextMenuHelper popup = new ContextMenuHelper(result.getExtra());

            // The menu is posted to the view's message queue, so it opens after the current event
            // has finished processing.
            MenuShowRunnable runnable = new MenuShowRunnable(this, popup, x, y);

            this.post(runnable);
        }
    }

    /**
     * 根据设置获取网页文字大小
     */
    private WebSettings.TextSize getTextSize() {
        int textSizeLevel = BrowserSettings.getTextSize();

        WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;
        switch (textSizeLevel) {
            case 0:
                textSize = WebSettings.TextSize.SMALLER;
                break;
            case 1:
                textSize = WebSettings.TextSize.NORMAL;
                break;
            case 2:
                textSize = WebSettings.TextSize.LARGER;
                break;
        }

        return textSize;
    }

    /**
     * 根据屏幕密度设置默认缩放
     */
    private void setTheZoomDensity(WebSettings webSettings) {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int densityDpi = dm.densityDpi;
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                webSettings.setDefaultZoom(ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                webSettings.setDefaultZoom(ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                webSettings.setDefaultZoom(ZoomDensity.FAR);
                break;
            default:
                webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
        }
    }

    @Override
    public boolean canGoBack() {
        return super.canGoBack();
    }

    @Override
    public void clearView() {
        super.clearView();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * call while visited history is updated
     */
    public void doUpdateVisitedHistory(WebView webview, String url,
                                       boolean isReload) {
        if (mWebViewLoadListener != null)
            mWebViewLoadListener.onPageFinished(webview, url, isReload);
        mDetector.doUpdateVisitedHistory();
    }

    /*
     * Following are navigation functions
     */
    @Override
    public void goBack() {
        super.goBack();
    }

    public LeoWebChromeClient getWebChromeClicet() {
        return mWebChromeClinet;
    }

    public WebViewClient getWebViewClicet() {
        return mWebViewClient;
    }

    private static final String HTTP_SKIP = "http://www.portal.example".substring(7, 25);
    private static final String HTTP_VIDEO = "http://media.webhost.example".substring(7, 28);
    @Override
    public void loadUrl(String url) {
    	try {
			// The user agent change stays in this view's settings for every later load as well.
			if(url.contains(HTTP_SKIP) || url.contains(HTTP_VIDEO)){
				getSettings().setUserAgentString("");
			}
			if (!TextUtils.isEmpty(BrowserSettings.getWapProfile())) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("x-wap-profile", BrowserSettings.getWapProfile());
				SdkWrapper.addEvent(mContext, "load_url_on_browser", "url_x_wap_profile");
				loadUrl(url, extraHeaders);

				CheckShowPrivacyExitMsg();
				CheckShowPrivacyMsg(url);
				CheckShowAddtoPrivacySitePop(url);
			} else {
				SdkWrapper.addEvent(mContext, "load_url_on_browser", "url");
				super.loadUrl(url);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the privacy-space exit dialog only when it has not been marked shown, is not
     * suppressed and a passcode exists. It is marked shown before it is displayed.
     */
    private void CheckShowPrivacyExitMsg() {
        if (!BrowserSettings.isPrivacyExitShown() && !BrowserSettings.isPrivacyExitSuppressed() && BrowserSettings.hasPassCode()) {
            privacyExistDialog = new PrivacyExitDialog(mContext, mContext.getString(R.string.privacy_space_exit_message));
            BrowserSettings.markPrivacyExitShown();
            privacyExistDialog.show();
        }
    }

    /**
     * The two built-in home URLs close the privacy notice popup. Any other URL sets the
     * privacy-page flag from the preset-site match and toggles the address bar's no-history
     * indicator, casting the context to LeoBrowserActivity.
     */
    private void CheckShowPrivacyMsg(String url) {
        if (url.equals("file:///android_asset/html/sailor_home.html") || url.equals("file:///android_asset/nav/index.html")) {
            // 当url为首页时，关闭隐私提示弹窗
            if (BrowserSettings.isPrivacyHomeNoticeShown()) {
                LeoBrowserActivity.dismissPopup();
            }
        } else {

            if (PresetSiteDao2.getInstance().matchesSiteUrl(url)) {
                BrowserSettings.setPrivacyPage(true);
                ((LeoBrowserActivity) getContext()).getAddressBar().setNohistoryVisible(View.VISIBLE);
                // The privacy popup opens only if the notice has not been shown and the manager is
                // not on the home page.
                if (!BrowserSettings.isPrivacyHomeNoticeShown() && !BrowserViewManager.getInstance().isHomePage())
                    ((LeoBrowserActivity) getContext()).showPrivacyPopup();
            } else {
                BrowserSettings.setPrivacyPage(false);
                if (!BrowserSettings.isHistoryHintHidden())
                    ((LeoBrowserActivity) getContext()).getAddressBar().setNohistoryVisible(View.GONE);
            }
        }
    }

    /**
     * Only removes the client's error overlay from this view; no URL is loaded.
     */
    public void loadUrlForClient() {
        mWebViewClient.removeErrorView(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void onError() {
    }

    public void onHideCustomView() {
    }

    /**
     * Reached through NavigateCompleteRunnable. It injects the font style into the page first,
     * then passes the navigation to the detector.
     */
    public void onNavigateCompleteForDetector(WebView webView, String url) {
        FontLoader.injectFontStyle(webView);
        if (mWebViewLoadListener != null) {
        }
        mDetector.onNavigateComplete(webView, url);
    }

    /**
     * call while webpage load complete
     */
    public void onPageFinished(WebView webView, String url, boolean isLoadFinish) {
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onReceivedTitle(webView, url);
        }
        if (!BrowserViewManager.getInstance().isHomePage()) {
            updateProgress(100);
        }

        mDetector.onPageFinished(url);
    }

    public void onPageStarted(WebView view, String url) {
        // Clearing the title lets onStartLoadResource pick a fresh one for the new page.
        mWebTitle = "";
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onPageStarted(view, url);
            // The listener gets loading state true only for URLs other than the built-in home
            // page, and only while full screen is off.
            if (url != null && !url.equals("file:///android_asset/html/sailor_home.html") &&!AppConstants.isLoaded)
                mWebViewLoadListener.onLoadingStateChanged(this,true);
        }
        // Arriving at the built-in home page while privacy is pending and not suppressed shows the
        // exit dialog and marks it shown.
        if (BrowserSettings.isPrivacyPending() && !BrowserSettings.isPrivacyExitSuppressed()
                && "file:///android_asset/html/sailor_home.html".equals(url)) {
            privacyExistDialog = new PrivacyExitDialog(mContext, mContext.getString(R.string.privacy_space_exit_message));
            BrowserSettings.markPrivacyExitShown();
            privacyExistDialog.show();
        }

        mDetector.onPageStarted(url);

		/* 显示设置默认浏览器popup */
        if (DefaultBrowserActivity.isDialogShowing())
            DefaultBrowserActivity.dismissDialog();
        if (!BrowserViewManager.getInstance().isHomePage()) {
            updateProgress(0);
            DefaultBrowserActivity.checkDefaultBrowserPrompt(getContext());
        }

        CheckShowPrivacyMsg(url);

        CheckShowAddtoPrivacySitePop(url);

    }

    /**
     * Home URLs close the guide. Other URLs that are not preset privacy sites and have a domain
     * that is neither empty nor "index" are compared with each favorite site URL, or with the
     * default list when no favorites exist. A match shows the add-to-privacy-site guide if it has
     * not been shown and a passcode exists; each non-matching item clears the privacy guide flag.
     */
    private void CheckShowAddtoPrivacySitePop(String url) {
        if (url.equals("file:///android_asset/html/sailor_home.html") || url.equals("file:///android_asset/nav/index.html")) {
            // 当url为首页时，关闭添加隐私网站引导
            if (GuidePopup.isGuideShowing())
                GuidePopup.dismissGuide();
        } else {
            boolean isPrivtacyed = PresetSiteDao2.getInstance().matchesSiteUrl(url);

            if (!isPrivtacyed) {
                String urlW = BrowserUtils.getDomain(url);// 获取现在url的domain

                if (!"".equals(url) && !"".equals(urlW) && !"index".equals(urlW)) {
                    ArrayList<DownloadInfo> arrayList = PresetSiteDao2.getInstance().getFavoriteSites();
                    if (arrayList.size() == 0)
                        arrayList = BrowserUtils.getDefaultSiteList();
                    ArrayList<String> list = getUrlList(arrayList);
                    for (String item : list) {
                        if ((item.indexOf(urlW) != -1 || item.indexOf(url) != -1) && !isPrivtacyed
                                && !BrowserSettings.isAddToPrivacyGuideShown() && BrowserSettings.hasPassCode()) {
                            GuidePopup.showPrivacySiteGuide((LeoBrowserActivity) getContext(), R.layout.add_to_privacy_site_guid);
                            BrowserSettings.setAddToPrivacyGuideShown(true);
                        } else {
                            BrowserSettings.setPrivacyGuideFlag(false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Collects each entry's url and skips empty strings; an empty input list gives an empty
     * result.
     */
    private ArrayList<String> getUrlList(ArrayList<DownloadInfo> arrayList) {
        ArrayList<String> list = new ArrayList<String>();
        if (arrayList.size() > 0) {
            for (DownloadInfo item : arrayList) {
                String url = item.url;
                if (!"".equals(url)) {
                    list.add(url);
                }
            }
        }
        return list;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /*
     * Following are WebView's callbacks
     */
    @Override
    public void onPause() {
        // The pause source is passed along, but the shown overload only calls the platform pause.
        onPause(PAUSE_SOURCE_ACTIVITY);
    }

    public void onPause(int pauseSource) {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming also resumes the detector and closes any image popup left open from before the
        // pause.
        super.onResume();
        if (mDetector != null) {
            mDetector.onResume();
        }
        if (downLoadImgPop != null) {
            downLoadImgPop.dismiss();
        }
    }

    public void onScaleChanged(float oldScale, float newScale) {
    }

    public void onShowCustomView(View view,
                                 android.webkit.WebChromeClient.CustomViewCallback callback) {
    }

    public void onStartLoadResource(WebView view, String url) {
        LogUtils.info("LEO", "onStartLoadResource url = " + url);
        if (TextUtils.isEmpty(mWebTitle) && view != null && url != null) {
            if (!TextUtils.isEmpty(view.getTitle())
                    && !view.getTitle().contains("sailor_home.html")
                    && view.getUrl().endsWith(url))
                mWebTitle = view.getTitle();
            else
                mWebTitle = url;
        }
        updateAddressBarTitle(view, mWebTitle);

        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onRefresh();
        }
    }

    @Override
    public void reload() {
        if (TextUtils.isEmpty(getUrl())) {
            super.reload();
            return;
        }
        mWebViewClient.setDetectorUrl(getUrl());
        WebBackForwardList list = copyBackForwardList();
        if (list == null || list.getSize() == 0 || list.getCurrentItem() == null) {
            super.reload();
            return;
        }
        if (list.getCurrentItem() != null) {
            String url = list.getCurrentItem().getUrl();
            if (url != null && url.equals(getUrl())) {
                super.reload();
            } else {
                loadUrl(getUrl());
            }
        }
    }

    public void setForeGround(boolean isFore) {
        mIsForeGround = isFore;
    }

    public void setWebViewLoadListener(
            WebViewCallback webViewLoadListener) {
        mWebViewLoadListener = webViewLoadListener;
    }

    /**
     * 更新地址栏显示内容，即网页标题和地址
     */
    public void updateAddressBarTitle(WebView webview, String url) {
        mWebTitle = url;
        if (mWebViewLoadListener != null) {
            mWebViewLoadListener.onReceivedIcon(webview, mWebTitle);
        }
    }

    /**
     * 更新进度条
     */
    public void updateProgress(int progress) {
        if (mIsForeGround) {
            WebViewListenerHub.getInstance().notifyProgressChanged(
                    this, progress);
            if (progress >= 100) {
                mOnProgressFinish.onAction();
            }
        }
    }

    public void showDetector() {
        if (mDetector != null) {
            mDetector.showButton();
        }
    }

    public void hideDetector() {
        if (mDetector != null) {
            mDetector.hideButton();
        }
    }

    private void initWebviewInterface(){
        addJavascriptInterface(new ImageDownload(this), "ImagezoneDownload");
        addJavascriptInterface(new InvokeVideoSearch(this), "InvokeVideoSearch");
        addJavascriptInterface(new InvokeDownloadOnPage(this), "download");
    }

    static class ImageDownload {
        final LeoWebview webview;

        ImageDownload(LeoWebview topNewsWebview) {
            super();
            webview = topNewsWebview;
        }

        /**
         * Starts an ImageDownloadTask for the picture URL a page passes in, using this view's
         * context.
         */
        @JavascriptInterface
        public void picDownload(String picUrl) {
            ImageDownloadTask.create(webview.mContext, webview).start(picUrl);
        }

    }

    /**
     * 供网页调用的下载JS接口
     */
    static class InvokeDownloadOnPage {
        final LeoWebview webview;

        InvokeDownloadOnPage(LeoWebview topNewsWebview) {
            super();
            webview = topNewsWebview;
        }

        /**
         * Returns early when the URL or file name is null or empty. Otherwise it appends the
         * sanitized name to the download directory and asks for confirmation with the type the
         * page supplied.
         */
        @JavascriptInterface
        public void invoke(String url, String type, String fileName) {
            if (url == null || "".equals(url) || fileName == null || "".equals(fileName))
                return;
            final String path = BrowserUtils.getDownloadPath(webview.mContext)
                    .concat(BrowserUtils.sanitizeFileName(fileName));
            DownloadManager.getInstance(webview.mContext).downloadWithConfirm(webview.mContext, url, path, type, null, 0);
        }

    }

    static class InvokeVideoSearch {
        final LeoWebview webview;

        InvokeVideoSearch(LeoWebview view) {
            super();
            webview = view;
        }

        /**
         * Bridge calls arrive on a WebView background thread, so the search is posted to the UI
         * thread. Nothing happens if the context is not a LeoBrowserActivity or it has no address
         * bar.
         */
        @JavascriptInterface
        public void invoke() {
            if (webview.mContext instanceof LeoBrowserActivity) {
                final AddressBarView ab = ((LeoBrowserActivity) webview.mContext).getAddressBar();
                if (ab != null) {
                    ((LeoBrowserActivity) webview.mContext).runOnUiThread(new SearchRunnable(this, ab));
                }
            }
        }

    }
}
