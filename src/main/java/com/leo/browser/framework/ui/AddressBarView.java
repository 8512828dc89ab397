/*
 * Implements the browser's top address bar, a RelativeLayout that switches between a display state
 * (page title, refresh or stop button, bookmark toggle, download counter) and an editing state
 * (text box, web or video search tabs, search-engine icon). Typed text goes through gotoWeb, which
 * either loads it as a URL or puts it into the selected engine's URL template, saving search
 * history and sending analytics events on the way. Engines live in the shared AppConstants lists,
 * split by each item's size field into web engines and video engines, and the chosen index for
 * each kind is kept in BrowserSettings. As a WebViewListener the bar follows load progress and
 * titles and slides in or out as the page reaches or leaves the top, moving the page container and
 * a progress bar that setProgress supplies from outside. Child views are bound in onFinishInflate,
 * and most public methods assume both that and setProgress have run.
 */
package com.leo.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.bookmarkHistory.HistoryItem;
import com.leo.browser.bookmarkHistory.SearchHistoryDao;
import com.leo.browser.bookmarkHistory.SearchItemDao;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.detector.DetectorResult;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.TabManager;
import com.leo.browser.home.AddressBoxListener;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.home.hotvideo.SearchEngineItem;
import com.leo.browser.observer.WebViewListener;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.AnimationProvider;
import com.leo.browser.util.BrowserUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AddressBarView extends RelativeLayout implements
        View.OnClickListener, WebViewListener, AddressBoxListener {

    /**
     * Used as the title of HistoryItem records made for searches, which keeps them apart from page
     * history entries built from a page title.
     */
    public static final String SEARCH_TITLE = "search";
    /**
     * Address bar modes and mark button modes share these values: 0 is display mode, 1 is editing
     * with the engine icon, 2 is the bookmark toggle. MARK_ICON_MODE only ever goes into
     * mMarkButtonMode.
     */
    public static final int WEB_ICON_MODE = 0;
    public static final int SEARCH_ICON_MODE = 1;
    public static final int MARK_ICON_MODE = 2;
    /**
     * Modes of the refresh or stop button. CANCEL means a page is still loading and a tap stops
     * it. REFRESH means loading is done and a tap reloads.
     */
    public static final int ACTION_CANCEL_MODE = 0;
    public static final int ACTION_REFRESH_MODE = 1;

    /**
     * Modes of the right-hand text button. In CANCEL mode a tap leaves editing; any other value
     * makes a tap submit the input through gotoWeb.
     */
    public static final int GOTO_CANCEL_MODE = 0;
    public static final int GOTO_GOTO_MODE = 1;
    public static final int GOTO_SEARCH_MODE = 2;
    public static final int EDIT_MODE = 1;
    public static final int HINT_MODE = 0;
    private ImageView mActionBtn;
    /**
     * Engine icon while editing and bookmark toggle while showing a page; mMarkButtonMode decides
     * which action a tap runs in onClick.
     */
    RectangleImageView mMarkUrlBtn;
    private LeoTextView mDownloadCounterText;
    private ImageView mNohistoryIcon;
    private LinearLayout mSearchTypeArea; // 搜索区父控件。
    private FrameLayout mSearchTypeWebWrapper; // 网络搜索选中后父布局。
    ImageView mDownloadIcon;
    private FrameLayout mSearchTypeVideoWrapper; // 视频搜索选中后父布局
    private TextView mSearchTypeWeb; // 网络搜索标签文字
    private TextView mSearchTypeVideo; // 视频搜索标签文字
    private LinearLayout mInputLayout; // 输入区布局。
    private LeoProgressBar mWebProgress; // 网页加载进度条。
    private RelativeLayout mDownlaodArea; // 下载区
    private FrameLayout mWrapperTypeWebWrapperNext; // 网络搜索下一个
    private FrameLayout mWrapperTypeVideoWrapperNext; // 视频搜索下一个
    ImageView mWebAction1; // 地址上的刷新键。
    TextView mWebAction2; // 地址上的cancel
    TextView mEdithint; // 地址栏点击汉字
    /**
     * Built lazily by showSearchEngineChooser and reused afterwards, so changeSearchResource only
     * refreshes it if the chooser has already been opened once.
     */
    PopupMenu mLeoPullDownMenu;
    UrlSelectedListener mInputEditObserver;
    ImageView mMenuArrow; // 菜单提示Arrow。
    /**
     * Hint list owned outside this view and set through setAddressHintListView; it may be null, so
     * each use is guarded.
     */
    ListView mAddressHintList;
    public EditText mUrlEditView;
    Context mContext;
    // 当前搜索模式。
    public SearchType mSearchType = SearchType.web;
    /**
     * Starts in display mode, so a first changeAddressBarMode(WEB_ICON_MODE) returns without
     * touching the views.
     */
    int mAddressBarMode = WEB_ICON_MODE;
    // Goto button Mode
    int mGotoButtonMode = GOTO_CANCEL_MODE;
    // 更新progress。
    private int mProgress = 0;
    private int mActionButtonMode = ACTION_CANCEL_MODE;
    // 更新搜索图标icon
    int mMarkButtonMode = SEARCH_ICON_MODE;
    /**
     * Context passed to the constructor; clearDownloadIconAnimation and showSearchEngineChooser
     * need it to be an Activity, and makeDownloadIconAnimation uses its main looper.
     */
    private String mUrlString = null;
    private int executeType = -1;
    private String searchValue = "";
    private long mOldTime = 0;
    private int mSearchIcons[] = new int[]{R.drawable.google_icon, R.drawable.yahoo_icon,
            R.drawable.ask_icon, R.drawable.bing_icon};
    /**
     * Image loading options, built on the first showLocalImg call and reused after that.
     */
    private DisplayImageOptions options = null;

    public AddressBarView(Context context) {
        super(context);
        mContext = context;
    }

    public AddressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public AddressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Submits the edit box text. Input that BrowserUtils.isUrl accepts after formatInput is loaded
     * as is and logged as a user-typed visit. Any other input becomes a search: the word is saved
     * to search history, URL-encoded and put into the current engine template, so "red shoes"
     * becomes "red+shoes" where the template has %s. In both cases the bar then returns to display
     * mode with the keyboard hidden, and this also happens for empty input, which loads nothing.
     */
    final void gotoWeb() {
        if (mUrlEditView != null) {
            String input = mUrlEditView.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                String text = BrowserUtils.formatInput(input);
                if (!BrowserUtils.isUrl(text)) {
                    executeType = GOTO_SEARCH_MODE;
                    searchValue = BrowserUtils.getSearchWord(text);

                    SdkWrapper.addEvent(getContext(), "search_engine_use", getSearchSettingName());
                    SdkWrapper.addEvent(getContext(), "searh_keywords", text);

                    // The history item is built before encoding, so history keeps the readable
                    // words rather than their percent-encoded form.
                    HistoryItem item = new HistoryItem(searchValue, SEARCH_TITLE);
                    // Saving is skipped in no-history mode, when search history is turned off in
                    // settings, and when the word is only whitespace.
                    if (!BrowserSettings.getInstance().isNoHistoryMode()) {
                        if (!TextUtils.isEmpty(searchValue.trim())
                                && !BrowserSettings.getInstance().isSearchHistoryDisabled()) {
                            SearchHistoryDao instance = SearchHistoryDao.getInstance();
                            instance.saveSearchHistory(item);
                        }
                    }

                    // UTF-8 is always supported, so the catch should not run; if it did, the raw
                    // word would be put into the template unencoded.
                    try {
                        searchValue = URLEncoder.encode(searchValue, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The template's single %s takes the encoded word. If getSearchSetingUrl fell
                    // back to an empty string, the result is empty as well.
                    text = String.format(getSearchSetingUrl(), searchValue);
                    // 从这里打开了搜索引擎
                } else {
                    // Marks the tab's next load as started by the user before loadUrl runs below.
                    BrowserViewManager.getInstance().getViewController().getCurrentTab()
                            .setUserInitiated(true);
                    markBrowseByInput(text);
                }
                BrowserViewManager.getInstance().loadUrl(text);
            }
            mUrlEditView.clearFocus();
            changeAddressBarMode(WEB_ICON_MODE);
            setSoftKeyboardState(false);
        }
    }

    /**
     * Rebuilds the shared engine lists. urlList is reused and cleared rather than replaced, so any
     * other holder of the same list object sees the new contents. Stored items are used when there
     * are any; otherwise six built-in templates are added. Items with size 0 go to searchList
     * (web) and the rest to navList (video), so the built-in set gives five web engines and one
     * video engine.
     */
    private void initSearchData() {
        if (AppConstants.urlList == null) {
            AppConstants.urlList = new ArrayList<>();
        } else {
            AppConstants.urlList.clear();
        }
        List<SearchEngineItem> searchEngineItems = SearchItemDao.getInstance()
                .loadSearchItems();
        if (searchEngineItems.size() == 0) {
            // The fourth constructor argument becomes the size field used for grouping below; only
            // the video entry passes 1.
            AppConstants.urlList.add(new SearchEngineItem(
                    "http://www.google.com/search?ie=UTF-8&sourceid=navclient&gfns=1&q=%s",
                    R.drawable.google_icon, "Google", 0));
            AppConstants.urlList.add(new SearchEngineItem(
                    "https://m.youtube.com/results?search_query=%s ", R.drawable.youtube_icon,
                    "Youtube", 1));
            AppConstants.urlList
                    .add(new SearchEngineItem(
                            "http://www.bing.com/search?q=%s&qs=n&form=QBRE&sc=8-5&sp=-1&sk=&cvid=911556240ca744378983b1fe2ed63036",
                            R.drawable.bing_icon, "Bing", 0));
            AppConstants.urlList
                    .add(new SearchEngineItem(
                            "https://search.yahoo.com/search;_ylt=AlrZ_ll5KH.ZcdOxIGl77PWbvZx4?p=%s&toggle=1&cop=mss&ei=UTF-8&fr=yfp-t-901&fp=1",
                            R.drawable.yahoo_icon, "Yahoo", 0));
            AppConstants.urlList.add(new SearchEngineItem(
                    "http://www.ask.com/web?q=%s&qsrc=0&o=0&l=dir&qo=homepageSearchBox",
                    R.drawable.ask_icon, "Ask", 0));
            AppConstants.urlList
                    .add(new SearchEngineItem(
                            "http://www.baidu.com/s?lm=0&si=&rn=10&ie=gb2312&ct=0&wd=%s&pn=20&ver=0&cl=3&uim=0&usm=0",
                            R.drawable.baidu_icon, "Baidu", 0));
        } else {
            AppConstants.urlList.addAll(searchEngineItems);
        }
        // 按类型分组搜索引擎
        AppConstants.searchList.clear();
        AppConstants.navList.clear();
        for (SearchEngineItem searchEngineItem : AppConstants.urlList) {
            if (searchEngineItem.size == 0) {
                AppConstants.searchList.add(searchEngineItem);
            } else {
                AppConstants.navList.add(searchEngineItem);
            }
        }
    }

    /**
     * Sends an analytics event for a typed URL. The TreeMap keeps the keys in sorted order (ct,
     * dom, tp, url), so the payload comes out in the same order on every call.
     */
    private void markBrowseByInput(final String url) {
        Map<String, String> value = new TreeMap<String, String>();
        value.put("ct", Locale.getDefault().getCountry());
        value.put("tp", "c1");
        value.put("dom", BrowserUtils.getDomain(url));
        value.put("url", url);
        SdkWrapper.addExtraEvent(getContext(), "cb_extra", "browse_website",
                "user input", value);
    }

    /**
     * Places the progress bar just under this bar. Zeroing the ALIGN_PARENT_TOP entry in the rules
     * array is needed because addRule(BELOW) alone would leave the top rule set. On the home page
     * the bar is hidden instead.
     */
    final void moveDownProgressBar() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mWebProgress
                .getLayoutParams();
        // Writes straight into the rules array, which works on every API level, whereas removeRule
        // needs a newer platform.
        rlp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
        rlp.addRule(RelativeLayout.BELOW, getId());
        mWebProgress.setLayoutParams(rlp);
        if (BrowserViewManager.getInstance().isHomePage()) {
            mWebProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Pins the progress bar to the top of its parent, used once this bar has slid away; the home
     * page again keeps it hidden.
     */
    private void moveUpProgressBar() {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mWebProgress
                .getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mWebProgress.setLayoutParams(rlp);
        if (BrowserViewManager.getInstance().isHomePage()) {
            mWebProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the hint list and the search-type tabs together; callers check that mAddressHintList
     * is not null first.
     */
    final void setHintListAndSearchType() {
        mAddressHintList.setVisibility(View.GONE);
        hideAndresetPosOnSearchArea();
    }

    /**
     * Shows the dropdown arrow only when the active group has more than one engine; with the
     * built-in set that is 5 web engines (shown) and 1 video engine (hidden).
     */
    final void setMeunArrowVisibility() {
        if (mSearchType == SearchType.web) {
            if (AppConstants.searchList.size() > 1) {
                mMenuArrow.setVisibility(View.VISIBLE);
            } else {
                mMenuArrow.setVisibility(View.GONE);
            }
        } else {
            if (AppConstants.navList.size() > 1) {
                mMenuArrow.setVisibility(View.VISIBLE);
            } else {
                mMenuArrow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the given text view with the tab's last loaded URL only if that URL contains "http"
     * somewhere; otherwise the view is cleared.
     */
    private void setTitletext(TextView editTextView) {
        String lastLoadedUrl = BrowserViewManager.getInstance().getViewController()
                .getLastLoadedUrl();
        if (!BrowserUtils.isEmpty(lastLoadedUrl) && lastLoadedUrl.indexOf("http") >= 0) {
            editTextView.setText(lastLoadedUrl);
        } else {
            editTextView.setText("");
        }
    }

    /**
     * The first argument is a position in the active engine group, not a drawable id. A positive
     * index field on the item is used as a drawable resource; anything else loads the item's
     * localPath as a file URI through ImageLoader. If the position is out of range, getIndexByType
     * returns null and the image stays as it was.
     */
    final void showLeftTopImg(int icon, ImageView imageView) {
        SearchEngineItem item = getIndexByType(icon);
        if (item != null) {
            if (item.index > 0) {
                imageView.setImageResource(item.index);
            } else {
                showLocalImg("file://" + item.localPath, imageView);
            }
        }
    }

    /**
     * Escapes text for a SQL LIKE pattern that declares '/' as its ESCAPE character, and doubles
     * single quotes for a quoted literal. The slash is doubled first, so the slashes added
     * afterwards are not doubled again. For example "50%_a/b" becomes "50/%/_a//b".
     */
    public static String sqliteEscape(String keyWord) {
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    /**
     * Switches between display mode and editing mode; calling it with the current mode does
     * nothing. Display mode shows the title hint and download area; if a real page (not the
     * bundled home page) is open, the mark button becomes the bookmark toggle and the action
     * button becomes refresh. Editing mode shows the input row and search tabs, focuses the box,
     * opens the keyboard and shows the active engine icon. Other values are stored without any
     * view changes.
     */
    public void changeAddressBarMode(int mode) {

        if (mAddressBarMode != mode) {
            // The mark button's parent has to be a LinearLayout in the inflated layout; its
            // background is what changes the look of the input frame between the two modes.
            LinearLayout goIconTitleBar = (LinearLayout) mMarkUrlBtn.getParent();
            mAddressBarMode = mode;
            if (mAddressBarMode == WEB_ICON_MODE) {
                mWebAction2.setVisibility(View.GONE);
                goIconTitleBar.setBackgroundResource(R.drawable.home_addressbar_input_around);
                mEdithint.setVisibility(View.VISIBLE);
                mInputLayout.setVisibility(View.GONE);
                mDownlaodArea.setVisibility(View.VISIBLE);
                TabManager tm = BrowserViewManager.getInstance().getViewController();
                String url = tm.getUrl2();
                if (!TextUtils.isEmpty(url)
                        && !url.equals("file:///android_asset/html/sailor_home.html")) {
                    mMarkButtonMode = MARK_ICON_MODE;
                    mMenuArrow.setVisibility(View.GONE);
                    mMarkUrlBtn.setImageResource(R.drawable.add_bookmarks_bar_btn);
                    mMarkUrlBtn.setEnabled(true);
                    mActionButtonMode = ACTION_REFRESH_MODE;
                }
                if (mSearchTypeArea != null) {
                    mSearchTypeArea.setVisibility(View.GONE);
                }
                // The icon follows the progress bar itself, not mProgress: at exactly 100 it
                // offers refresh, otherwise stop.
                if (mWebProgress.getProgress() == 100) {
                    mWebAction1.setImageResource(R.drawable.refresh_icon);
                } else {
                    mWebAction1.setImageResource(R.drawable.addressbar_clear_btn);
                }
            } else if (mAddressBarMode == SEARCH_ICON_MODE) {
                // While editing, the same button clears the text; a faded icon is shown while
                // there is nothing to clear.
                if ("".equals(mUrlEditView.getText().toString())) {
                    mWebAction1.setImageResource(R.drawable.addressbar_clear_btn_none);
                } else {
                    mWebAction1.setImageResource(R.drawable.addressbar_clear_btn);
                }
                mWebAction2.setVisibility(View.VISIBLE);
                goIconTitleBar.setBackgroundResource(R.drawable.home_addressbar_input);
                mEdithint.setVisibility(View.GONE);
                mInputLayout.setVisibility(View.VISIBLE);
                mUrlEditView.requestFocus();
                setSoftKeyboardState(true);
                mDownlaodArea.setVisibility(View.GONE);
                mMarkButtonMode = SEARCH_ICON_MODE;
                setMeunArrowVisibility();
                showLeftTopImg(getRealIndex(), mMarkUrlBtn);
                mMarkUrlBtn.setEnabled(true);
                if (mUrlEditView.getText().length() <= 0) {
                    mActionButtonMode = ACTION_CANCEL_MODE;
                } else {
                    mActionButtonMode = ACTION_REFRESH_MODE;
                }
                if (mSearchTypeArea != null) {
                    mSearchTypeArea.setVisibility(View.VISIBLE);
                    mDownlaodArea.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only updates the icon while the mark button is the bookmark toggle, so a call made during
     * editing cannot replace the engine icon.
     */
    public void changeBookmarkIcon(int resId) {
        if (mMarkButtonMode == MARK_ICON_MODE) {
            mMarkUrlBtn.setImageResource(resId);
        }
    }

    /**
     * Replaces all engines with detector results. The stored search_item rows and the saved engine
     * choice are wiped first. Each result is then saved and grouped by its status, with 0 meaning
     * web and any other value meaning video. A null or empty list falls back to initSearchData.
     */
    public void changeSearchResource(List<DetectorResult> aList) {
        SearchItemDao.getInstance();
        DatabaseHelper.getInstance().deleteRows("search_item", (String) null, (String[]) null);
        BrowserSettings.getInstance().resetSearchEngine();
        AppConstants.urlList.clear();
        AppConstants.searchList.clear();
        AppConstants.navList.clear();
        // 缓存搜索记录
        if (aList != null && aList.size() > 0) {
            for (int i = 0, size = aList.size(); i < size; ++i) {
                DetectorResult orgResult = aList.get(i);
                SearchEngineItem searchEngineItem = new SearchEngineItem();
                searchEngineItem.localPath = orgResult.path;
                // The fields are crossed on purpose for this class: title holds the URL template
                // and url holds the display name, which is how getSearchSetingUrl and
                // getSearchSettingName read them.
                searchEngineItem.title = orgResult.url;
                searchEngineItem.url = orgResult.name;
                searchEngineItem.size = orgResult.status;
                SearchItemDao.getInstance().saveSearchItem(searchEngineItem);
                if (searchEngineItem.size == 0) {
                    AppConstants.searchList.add(searchEngineItem);
                } else {
                    AppConstants.navList.add(searchEngineItem);
                }
            }
            // urlList is filled only after the loop, from what the DAO reads back, while the two
            // group lists were filled during the loop in input order.
            AppConstants.urlList.addAll(SearchItemDao.getInstance().loadSearchItems());
        } else {
            initSearchData();
        }

        if (mLeoPullDownMenu != null) {
            mLeoPullDownMenu.refresh();
        }
        // 更新左上角的搜索引擎图标
        showLeftTopImg(getRealIndex(), mMarkUrlBtn);
    }

    /**
     * Opens editing from the home page search box. The page container is moved below this bar, the
     * progress bar is moved under it, the bar switches to editing mode and the box is emptied.
     */
    @Override
    public void enterAddressBox() {
        ViewGroup container = BrowserViewManager.getInstance().getViewController().getContainer();
        if (container != null) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container
                    .getLayoutParams();
            // Same rule swap as moveDownProgressBar: the top rule is cleared so that BELOW
            // actually applies.
            rlp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            rlp.addRule(RelativeLayout.BELOW, getId());
            container.setLayoutParams(rlp);
        }
        moveDownProgressBar();
        setVisibility(View.VISIBLE);
        changeAddressBarMode(SEARCH_ICON_MODE);
        mDownlaodArea.setVisibility(View.GONE);
        mUrlEditView.setText("");
    }

    public int getAddressBarMode() {
        return mAddressBarMode;
    }

    public int getProgress() {
        return mProgress;
    }

    public LinearLayout getSearchArea() {
        return mSearchTypeArea;
    }

    /**
     * Returns the active engine's URL template, which is stored in the item's title field. An
     * out-of-range saved index is caught and gives an empty string.
     */
    public String getSearchSetingUrl() {
        String url = "";
        try {
            if (mSearchType == SearchType.web) {
                url = AppConstants.searchList.get(BrowserSettings.getInstance().getSearchEngineIndex()).title;
            } else {
                url = AppConstants.navList.get(BrowserSettings.getInstance().getVideoEngineIndex()).title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the active engine's display name, stored in the url field; it is used as the
     * analytics value in gotoWeb. A bad index gives an empty string.
     */
    public String getSearchSettingName() {
        String name = "";
        try {
            if (mSearchType == SearchType.web) {
                name = AppConstants.searchList.get(BrowserSettings.getInstance().getSearchEngineIndex()).url;
            } else {
                name = AppConstants.navList.get(BrowserSettings.getInstance().getVideoEngineIndex()).url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Looks up the item at the given position in the group that matches mSearchType, returning
     * null instead of throwing when the position is out of range.
     */
    private SearchEngineItem getIndexByType(int icon) {
        SearchEngineItem seItem = null;
        try {
            if (mSearchType == SearchType.web) {
                seItem = AppConstants.searchList.get(icon);
            } else {
                seItem = AppConstants.navList.get(icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seItem;
    }

    public String getText() {
        return mUrlEditView.getText().toString();
    }

    /**
     * Assumes onFinishInflate found the search-type area; unlike changeAddressBarMode, it does not
     * check for null.
     */
    public void hideAndresetPosOnSearchArea() {
        mSearchTypeArea.setVisibility(View.GONE);
    }

    /**
     * Switches to video search and then clicks the hint view, which runs the address_bar_hint
     * branch of onClick and so opens editing with the current URL selected.
     */
    public void invokeSearch4js() {
        // mSearchType is set before changeSearchType, so the equality check there finds no change,
        // but the tab styling below still runs because the switch does not depend on that check.
        mSearchType = SearchType.video;
        changeSearchType(mSearchType);
        if (mEdithint != null) {
            mEdithint.performClick();
        }
    }

    // 从通知栏进入搜索，切换为网络搜索。
    public void invokeSearch4NotifiationBar() {
        mSearchType = SearchType.web;
        changeSearchType(mSearchType);
    }

    /**
     * Restyles the two search tabs for the given type, shows that group's saved engine icon and
     * then updates the dropdown arrow for the new group size.
     */
    private void changeSearchType(SearchType newSearchType) {
        if (mSearchType != newSearchType) {
            mSearchType = newSearchType;
        }
        switch (mSearchType) {
            case web:
                mSearchTypeWeb.setTextColor(Color.parseColor("#FFFFFF"));
                mSearchTypeVideo.setTextColor(Color.parseColor("#3081b0"));
                mSearchTypeVideoWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.search_tab_default));
                mSearchTypeWebWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.search_tab_select));
                mWrapperTypeWebWrapperNext
                        .setBackgroundResource(R.drawable.addressbar_action_choose_active);
                mWrapperTypeVideoWrapperNext
                        .setBackgroundResource(R.drawable.addressbar_action_choose_normal);
                mSearchType = SearchType.web;
                showLeftTopImg(getRealIndex(), mMarkUrlBtn);
                break;
            case video:
                mSearchTypeWeb.setTextColor(Color.parseColor("#3081b0"));
                mSearchTypeVideo.setTextColor(Color.parseColor("#FFFFFF"));
                mSearchTypeVideoWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.search_tab_select));
                mSearchTypeWebWrapper.setBackgroundDrawable(mContext.getResources().getDrawable(
                        R.drawable.search_tab_default));

                mWrapperTypeWebWrapperNext
                        .setBackgroundResource(R.drawable.addressbar_action_choose_active_1);
                mWrapperTypeVideoWrapperNext
                        .setBackgroundResource(R.drawable.addressbar_action_choose_normal_1);
                mSearchType = SearchType.video;
                showLeftTopImg(getRealIndex(), mMarkUrlBtn);
                break;
        }
        setMeunArrowVisibility();
    }

    /**
     * Starts the download icon animation only when the new count text differs from the one shown,
     * so it has to run before the counter text is updated. A task posted on the main looper clears
     * the animation 2000 ms later.
     */
    public void makeDownloadIconAnimation(String newCountText) {
        if (mDownloadIcon != null
                && !newCountText.equals(mDownloadCounterText.getText().toString())) {
            mDownloadIcon.clearAnimation();
            Animation animation = AnimationProvider.createDownloadAnimation();
            mDownloadIcon.startAnimation(animation);
            Handler handler = new Handler(mContext.getMainLooper());
            handler.postDelayed(new ClearDownloadIconRunnable(this), 2000);
        }
    }

    /**
     * 清除下载动画
     */
    final void clearDownloadIconAnimation() {
        // The clearing runs on the UI thread only when the context is an Activity; with any other
        // context the animation is left in place.
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.runOnUiThread(new ClearDownloadIconAnimationRunnable(this));
        }
    }

    /**
     * 从NotifiationBar点击进入地址栏。
     */
    public void notifiactionEnterAddressBox() {
        // Unlike enterAddressBox, this does not move the page container or the progress bar; it
        // only shows the bar in editing mode with an empty box.
        setVisibility(View.VISIBLE);
        changeAddressBarMode(SEARCH_ICON_MODE);
        mUrlEditView.setText("");
    }

    /**
     * Counts of 99 or more show "99+", and 5 shows "5". A count of 0 or less only swaps in the
     * blank background and leaves the old text in place.
     */
    public void notifyDownloadCount(int count) {
        if (mDownloadCounterText != null) {
            if (count > 0) {
                mDownloadCounterText.setBackgroundResource(R.drawable.download_count_bg);
                mDownloadCounterText.setText(String
                        .valueOf(count >= 99 ? String.valueOf("99+") : String.valueOf(count)));
            } else {
                mDownloadCounterText.setBackgroundResource(R.drawable.download_count_bg_blank);
            }
        }
    }

    /**
     * Refreshes the download count each time the bar is attached to a window, through a background
     * task that receives this view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        new DownloadCountTask(this, (byte) 0).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 点击网络搜索
            case R.id.search_type_web_wrapper:
                changeSearchType(SearchType.web);
                break;
            // 点击视频搜索
            case R.id.search_type_video_wrapper:
                SdkWrapper.addEvent(getContext(), "search_video_click", "searchVideoBeClick");
                changeSearchType(SearchType.video);
                break;
            case R.id.mark_url_icon:
                // 点击图标
                if (mMarkButtonMode != WEB_ICON_MODE) {
                    if (mMarkButtonMode == SEARCH_ICON_MODE) {
                        // The chooser lists the whole urlList, both web and video engines, so it
                        // opens whenever there are two or more engines in total.
                        if (AppConstants.urlList.size() > 1) {
                            // 点击地址上的搜索图标
                            SdkWrapper.addEvent(getContext(), "search_engine", "enginechange");
                            showSearchEngineChooser();
                            setSoftKeyboardState(false);
                        }
                    } else if (mMarkButtonMode == MARK_ICON_MODE) {
                        SdkWrapper.addEvent(getContext(), "home_press", "bookmark");
                        TabManager tm = BrowserViewManager.getInstance().getViewController();
                        // Uses the current tab's title and URL as the bookmark; nothing happens
                        // for an empty URL or the bundled home page.
                        HistoryItem item = new HistoryItem(tm.getTitle(), tm.getUrl2());
                        if (TextUtils.isEmpty(item.url)
                                || item.url.equals("file:///android_asset/html/sailor_home.html")) {
                            break;
                        }
                        Cursor c = BookmarkManager.getInstance().queryBookmarks("url= ?",
                                new String[]{item.url});
                        // The loop walks every matching row and leaves id holding the _id of the
                        // last one, so one row is deleted per tap. The icon goes back to "add"
                        // only if a row was actually removed.
                        if (c != null && c.getCount() > 0) {
                            long id = 0;
                            int cCount = c.getCount();
                            c.moveToFirst();
                            for (int i = 0; i < cCount; i++) {
                                id = c.getInt(c.getColumnIndex("_id"));
                                c.moveToNext();
                            }
                            long count = BookmarkManager.getInstance().deleteById(id);
                            if (count > 0) {
                                Toast.makeText(mContext, R.string.book_mark_exit, Toast.LENGTH_SHORT)
                                        .show();
                                mMarkUrlBtn.setImageResource(R.drawable.add_bookmarks_bar_btn);
                            }
                        } else {
                            boolean b = BookmarkManager.getInstance().addBookmark(item);
                            if (b) {
                                // addbookmark
                                Toast.makeText(mContext, R.string.add_bookmark_success,
                                        Toast.LENGTH_SHORT).show();
                                mMarkUrlBtn.setImageResource(R.drawable.add_bookmarks_bar_btn_done);
                            }
                        }
                        // The cursor is closed on both paths, but not on the early break above,
                        // which runs before any query.
                        if (c != null) {
                            c.close();
                        }
                    }
                }

                break;
            case R.id.address_bar_hint:
                // Fills the box with the current page URL. On the home page it uses the last
                // loaded URL instead, unless that is the home page too, in which case the box
                // keeps its old text.
                if (!BrowserViewManager.getInstance().getViewController().getUrl2()
                        .equals("file:///android_asset/html/sailor_home.html")) {
                    mUrlEditView.setText(BrowserViewManager.getInstance().getViewController()
                            .getUrl2());
                } else {
                    String standby_url = BrowserViewManager.getInstance().getViewController()
                            .getLastLoadedUrl();
                    if (!standby_url.equals("file:///android_asset/html/sailor_home.html")) {
                        setTitletext(mUrlEditView);
                    }
                }
                mDownlaodArea.setVisibility(View.GONE);
                changeAddressBarMode(SEARCH_ICON_MODE);
                // All text is selected so that typing replaces it. If the text is a URL, the
                // right-hand button is restyled as a go button.
                if (!TextUtils.isEmpty(mUrlEditView.getText())) {
                    mUrlEditView.selectAll();
                    String text = BrowserUtils.formatInput(mUrlEditView.getText().toString());
                    if (BrowserUtils.isUrl(text)) {
                        mWebAction2.setText(R.string.address_go);
                        mWebAction2.setTextColor(Color.parseColor("#FFFFFF"));
                        mWebAction2.setBackgroundResource(R.drawable.addressbar_action_search);
                    }
                }

                break;
            case R.id.web_action_1:
                // In editing mode this button only clears the text. Otherwise it reloads or stops,
                // and it swaps its icon at once rather than waiting for the next progress
                // callback.
                if (mAddressBarMode == SEARCH_ICON_MODE) {
                    mUrlEditView.setText("");
                    mWebAction2.setBackgroundResource(R.drawable.addressbar_action_cancel);
                } else {
                    try {
                        if (mActionButtonMode == ACTION_REFRESH_MODE) {
                            mWebAction1.setImageResource(R.drawable.addressbar_clear_btn);
                            BrowserViewManager.getInstance().getViewController().reload();
                        } else {
                            mWebAction1.setImageResource(R.drawable.refresh_icon);
                            BrowserViewManager.getInstance().getViewController().stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.web_action_2:
                if (mGotoButtonMode == GOTO_CANCEL_MODE) {
                    // Cancelling on the home page hides this bar and gives the home view's own
                    // search bar back; the current view is cast to LeoHomeView, so it must be that
                    // view whenever isHomePage is true.
                    if (BrowserViewManager.getInstance().isHomePage()) {
                        setVisibility(View.GONE);
                        LeoHomeView curHome = (LeoHomeView) BrowserViewManager.getInstance()
                                .getViewController().getCurrentTab().getCurrentView();
                        curHome.setSearchBarVisibility(View.VISIBLE);
                        mUrlEditView.setText("");
                    }
                    if (mAddressHintList != null) {
                        setHintListAndSearchType();
                    }
                    mUrlEditView.clearFocus();
                    changeAddressBarMode(WEB_ICON_MODE);
                    setSoftKeyboardState(false);
                } else {
                    gotoWeb();
                    if (mAddressHintList != null) {
                        setHintListAndSearchType();
                    }
                }
                break;
            case R.id.downlaod_area:
                SdkWrapper.addEvent(mContext, "download_Entrance", "search_bar");
                // The activity is started from the application context, which is not an Activity,
                // so FLAG_ACTIVITY_NEW_TASK is required.
                Intent downloadIntent = new Intent(getContext(), DownloadFragmentActivity.class);
                downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().getApplicationContext().startActivity(downloadIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the bar's layout into this view and binds the children, listeners and engine lists.
     * If inflation fails it returns early, leaving every child field null and skipping
     * super.onFinishInflate. mWebProgress is not set here and must be supplied through
     * setProgress.
     */
    @Override
    protected void onFinishInflate() {
        try {
            LayoutInflater inflator = LayoutInflater.from(getContext());
            inflator.inflate(R.layout.addressbar_layout, this, true);

        } catch (InflateException e) {
            return;
        }

        mDownloadCounterText = (LeoTextView) findViewById(R.id.download_count);
        mMarkUrlBtn = (RectangleImageView) findViewById(R.id.mark_url_icon);
        mMarkUrlBtn.setOnClickListener(this);
        mNohistoryIcon = (ImageView) findViewById(R.id.no_history_icon);
        if (BrowserSettings.getInstance().isNoHistoryMode()) {
            mNohistoryIcon.setVisibility(View.VISIBLE);
        } else {
            mNohistoryIcon.setVisibility(View.GONE);
        }
        mSearchTypeArea = (LinearLayout) findViewById(R.id.search_type);
        if (mSearchTypeArea != null) {
            mSearchTypeArea.setVisibility(View.GONE);
        }

        mSearchTypeWebWrapper = (FrameLayout) findViewById(R.id.search_type_web_wrapper);
        mSearchTypeWebWrapper.setOnClickListener(this);
        mWrapperTypeWebWrapperNext = (FrameLayout) findViewById(R.id.wrapper_1st);
        mDownloadIcon = (ImageView) findViewById(R.id.download_icon);
        mSearchTypeVideoWrapper = (FrameLayout) findViewById(R.id.search_type_video_wrapper);
        mSearchTypeVideoWrapper.setOnClickListener(this);
        mWrapperTypeVideoWrapperNext = (FrameLayout) findViewById(R.id.wrapper_2st);

        mSearchTypeWeb = (TextView) findViewById(R.id.search_type_web);
        mSearchTypeVideo = (TextView) findViewById(R.id.search_type_video);

        mWebAction1 = (ImageView) findViewById(R.id.web_action_1);
        mWebAction2 = (TextView) findViewById(R.id.web_action_2);
        mWebAction1.setOnClickListener(this);
        mWebAction2.setOnClickListener(this);

        mEdithint = (TextView) findViewById(R.id.address_bar_hint);
        mEdithint.setOnClickListener(this);

        mMenuArrow = (ImageView) findViewById(R.id.mune_arrow);

        mUrlEditView = (EditText) findViewById(R.id.edit_box);
        mUrlEditView.setSingleLine();
        mUrlEditView.setInputType(InputType.TYPE_CLASS_TEXT);
        mUrlEditView.setFocusable(true);
        mUrlEditView.setFocusableInTouchMode(true);

        // These listeners receive this view and work on its package-level fields, such as the edit
        // box, the buttons and the modes.
        mUrlEditView.setOnEditorActionListener(new EditorActionListener(this));// 监听用户输入搜索或搜索内容改变时响应的函数。
        mUrlEditView.setOnFocusChangeListener(new AddressBarFocusListener(this));// 监听搜索框焦点改变时响应的函数。
        AddressTextWatcher textWatcher = new AddressTextWatcher(this);
        mUrlEditView.addTextChangedListener(textWatcher);

        mDownlaodArea = (RelativeLayout) findViewById(R.id.downlaod_area);
        mDownlaodArea.setOnClickListener(this);
        mInputLayout = (LinearLayout) findViewById(R.id.address_input_bar);

        // Must run before showLeftTopImg below, which reads the group lists that it fills.
        initSearchData();

        // The arrow is only hidden here, never shown; setMeunArrowVisibility shows it later when a
        // group has more than one engine.
        if (mSearchType == SearchType.web) {
            if (AppConstants.searchList.size() <= 1) {
                mMenuArrow.setVisibility(View.GONE);
            }
        } else {
            if (AppConstants.navList.size() <= 1) {
                mMenuArrow.setVisibility(View.GONE);
            }
        }

        showLeftTopImg(getRealIndex(), mMarkUrlBtn);
        mMarkUrlBtn.setEnabled(true);
        super.onFinishInflate();
    }

    /**
     * Saved engine position for the active search type: getSearchEngineIndex for web,
     * getVideoEngineIndex for video.
     */
    final int getRealIndex() {
        return mSearchType == SearchType.web ? BrowserSettings.getInstance().getSearchEngineIndex()
                : BrowserSettings.getInstance().getVideoEngineIndex();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onProgressChanged(LeoWebview view, int newProgress) {
        mProgress = newProgress;
        if (mProgress < 100) {
            mActionButtonMode = ACTION_CANCEL_MODE;
            mWebAction1.setImageResource(R.drawable.addressbar_clear_btn);
        } else {
            mWebAction1.setImageResource(R.drawable.refresh_icon);
            mActionButtonMode = ACTION_REFRESH_MODE;
            // mOldTime moves to the current time only when more than 5000 ms have passed since its
            // last value.
            if (System.currentTimeMillis() - mOldTime > 5000) {
                mOldTime = System.currentTimeMillis();
            }
        }
        if (mAddressHintList != null && mAddressHintList.getVisibility() == View.VISIBLE) {
            setHintListAndSearchType();
        }
    }

    /**
     * Shows the page title in the hint view. For a real page (not the bundled home page), the mark
     * button becomes the bookmark toggle with the "add" icon, whatever the page's actual bookmark
     * state.
     */
    @Override
    public void onReceivedTitle(LeoWebview view, String title) {
        if (title != null && !title.equals("file:///android_asset/html/sailor_home.html")) {
            mEdithint.setText(title);
        }
        if (view != null) {
            String aurl = view.getUrl();
            if (aurl != null && !aurl.equals("file:///android_asset/html/sailor_home.html")) {
                mMarkButtonMode = MARK_ICON_MODE;
                mMenuArrow.setVisibility(View.GONE);
                mMarkUrlBtn.setImageResource(R.drawable.add_bookmarks_bar_btn);
                mMarkUrlBtn.setEnabled(true);
            }
        }
    }

    /**
     * When the page is back at the top, the bar slides down into view over 300 ms, moving from
     * minus its own height to zero, unless it is already visible or the home page is showing. When
     * the page leaves the top, the bar slides up. The page container and the progress bar are then
     * pinned to the top, and the actual GONE comes from a task posted after the same 300 ms.
     */
    @Override
    public void onWebviewTop(LeoWebview view, boolean isTop) {
        if (isTop) {
            if (getVisibility() != View.VISIBLE && !BrowserViewManager.getInstance().isHomePage()) {
                TranslateAnimation ta = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f);
                ta.setDuration(300);
                ta.setAnimationListener(new ShowAnimationListener(this, view));
                // With a web view, ShowAnimationListener gets the view and the animation runs;
                // without one, the container and progress bar are laid out under the bar straight
                // away with no animation.
                if (view != null) {
                    clearAnimation();
                    startAnimation(ta);
                } else {
                    ViewGroup container = BrowserViewManager.getInstance().getViewController()
                            .getContainer();
                    if (container != null) {
                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container
                                .getLayoutParams();
                        rlp.getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
                        rlp.addRule(RelativeLayout.BELOW, getId());
                        container.setLayoutParams(rlp);
                    }
                    moveDownProgressBar();
                }
                setVisibility(View.VISIBLE);
            }

        } else {
            if (getVisibility() != View.GONE) {
                TranslateAnimation ta = new TranslateAnimation(
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0f,
                        TranslateAnimation.RELATIVE_TO_SELF, -1f);
                ta.setDuration(300);
                ta.setAnimationListener(new HideAnimationListener(this));
                clearAnimation();
                startAnimation(ta);
                HideRunnable action = new HideRunnable(this);

                Handler handler = new Handler();
                handler.postDelayed(action, 300);

                // The container is about to move up by the bar's height, so the page scroll is
                // reduced by the same amount to keep the content in place on screen. For example,
                // scrollY 600 with a 150 px bar becomes 450.
                if (view != null) {
                    view.setScrollY(view.getScrollY() - getHeight());
                }
                ViewGroup container = BrowserViewManager.getInstance().getViewController()
                        .getContainer();
                if (container != null) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) container
                            .getLayoutParams();
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    container.setLayoutParams(rlp);
                }
                moveUpProgressBar();
            }
        }
    }

    /**
     * Sets the mode field without any view changes, so a later changeAddressBarMode with this
     * value will do nothing.
     */
    public void setAddressBarMode(int mode) {
        mAddressBarMode = mode;
    }

    public void setAddressBarViseble(int status) {
        setVisibility(status);
        mWebProgress.setVisibility(status);
    }

    public void setAddressHintListView(ListView addressHint) {
        mAddressHintList = addressHint;
    }

    public void setInputListerner(UrlSelectedListener listener) {
        mInputEditObserver = listener;
    }

    public void setMarkListener(OnClickListener listener) {
        mMarkUrlBtn.setOnClickListener(listener);
    }

    public void setNohistoryVisible(int visiable) {
        mNohistoryIcon.setVisibility(visiable);
    }

    public void setProgress(LeoProgressBar progress) {
        mWebProgress = progress;
    }

    /**
     * VISIBLE turns refreshing on but shows the bar only while a load is in progress (between 0
     * and 100 exclusive); GONE turns refreshing off and always hides it. Other values such as
     * INVISIBLE change nothing. For example, VISIBLE at progress 100 leaves the bar as it is.
     */
    public void setProgressBarVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            mWebProgress.setCanRefresh(true);
        } else if (visibility == View.GONE) {
            mWebProgress.setCanRefresh(false);
        }
        if (mWebProgress.getProgress() < 100 && mWebProgress.getProgress() > 0
                && visibility == View.VISIBLE) {
            mWebProgress.setVisibility(visibility);
        } else if (visibility == View.GONE) {
            mWebProgress.setVisibility(visibility);
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard open until it is hidden explicitly; hiding uses the edit
     * box's window token, so it only works while the box is attached.
     */
    public void setSoftKeyboardState(boolean on) {
        InputMethodManager imm = (InputMethodManager) LeoApplication
                .getInstance().getSystemService(
                        LeoApplication.getInstance().INPUT_METHOD_SERVICE);
        if (on) {
            imm.showSoftInput(mUrlEditView, InputMethodManager.SHOW_FORCED);
        } else {
            imm.hideSoftInputFromWindow(mUrlEditView.getWindowToken(), 0);
        }
    }

    /**
     * Puts the cursor at the end of the new text, so typing appends to it.
     */
    public void setText(String str) {
        mUrlEditView.setText(str);
        mUrlEditView.setSelection(str.length());
    }

    /**
     * Falls back to the generic web icon while loading, for an empty URI and on failure. Images
     * are cached in memory and on disk and decoded as RGB_565.
     */
    public void showLocalImg(String uri, ImageView v) {
        if (options == null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.web_icon)
                    .showImageForEmptyUri(R.drawable.web_icon).showImageOnFail(R.drawable.web_icon)
                    .build();
        }
        ImageLoader.getInstance().displayImage(uri, v, options);
    }

    /**
     * The menu and its click listener are created once, but the items are set again from urlList
     * on each call, so changes made by changeSearchResource show up. mContext must be an Activity
     * for show.
     */
    public void showSearchEngineChooser() {
        if (mLeoPullDownMenu == null) {
            mLeoPullDownMenu = new PopupMenu();
            mLeoPullDownMenu.setOnItemClickListener(new AddressBarItemClickListener(this));
        }
        mLeoPullDownMenu.setItems(AppConstants.urlList);

        SdkWrapper.addEvent(getContext(), "search_engine", "enginechange");
        mLeoPullDownMenu.show((Activity) mContext, this, null, null);
    }

    public void showSearchTypeArea() {
        mSearchTypeArea.setVisibility(View.VISIBLE);
    }

}
