/*
 * Builds and runs the browser's home screen. A search bar sits on top, a three-page swipeable
 * gallery fills the middle, and a page indicator sits at the bottom. The gallery pages are, in
 * order, the most-visited list, a page holding the draggable site grid and the video sections, and
 * a navigation web view. The site grid is read from bundled raw XML during migration and from the
 * database otherwise, then gets a privacy-folder tile and a trailing add tile before its adapter
 * is notified. Hot-video data comes from a background fetch that saves a JSON text file, renames
 * it and parses it on the main thread through mHandler. Sticky HomeHolder events add shortcuts
 * while the view is attached, and isLongClick tracks edit mode, which locks gallery swiping until
 * it is cleared.
 */
package com.leo.browser.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.core.model.DataProvider;
import com.leo.common.callback.ItemInfo;
import com.leo.core.callback.MostItemDataCallback;
import com.leo.core.callback.OnLoadListener;
import com.leo.core.callback.PositionClickListener;
import com.leo.core.callback.VideoTubeCallback;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.bookmarkHistory.BookmarkHistoryActivity;
import com.leo.browser.bookmarkHistory.BookmarkManager;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.detector.DetectorConfig;
import com.leo.browser.detector.DetectorManager;
import com.leo.browser.detector.DetectorPic;
import com.leo.browser.detector.DetectorSetting;
import com.leo.browser.detector.DetectorSite;
import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.download.DownloadFragmentActivity;
import com.leo.browser.event.HomeHolder;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.AnimationStartCallback;
import com.leo.browser.framework.ui.HomeClickPopupMenu;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.framework.ui.LineIndicatorView;
import com.leo.browser.framework.ui.SearchType;
import com.leo.browser.framework.ui.VideoTubeClickPopupMenu;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.home.hotvideo.FolderItem;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.skin.SkinApplyTask;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.AnimationProvider;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.HomeFlags;
import com.leo.browser.util.LogUtils;
import com.leo.browser.util.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LeoHomeView extends RelativeLayout
        implements View.OnClickListener, AnimationStartCallback, HomeGalleryListener {


    /**
     * Caps the number of preset sites. getWebItemDataFromDb reads at most this many rows.
     * parserWebItemData keeps reading while its item count is at most this value. moveOldResource
     * spends the remaining budget using the literal 27.
     */
    private static final int WEB_ITEM_COUNT_LIMIT = 27;
    /**
     * Sorts mMostVisitWebList each time it is loaded from the database, before the most-visited
     * adapter shows it.
     */
    public static final Comparator MOST_WEB_ITEM_SORT = new MostWebItemComparator();//快捷排序

    /**
     * Sorts mWebItemList after every reload from the database. The sort runs before the
     * privacy-folder and add tiles are inserted, so those two tiles are never moved by it.
     */
    public static final Comparator WEB_ITEM_SORT = new WebItemComparator();

    /**
     * Only ever closed through dissmissHideDialog, which checks that it is non-null and showing
     * first.
     */
    ConfirmDialog hideSitesDialog;
    public AddressBarView mAddressBar;
    /**
     * Holds the most recently started thumbnail task. Every started task is also recorded in
     * mDownloadList, which the refresh click walks to cancel them.
     */
    HotVideoImageTask mDownloadTask;
    AddressBoxListener mEnterAddressCallback;
    HomeClickPopupMenu mLeoHomeClickMenu;
    Timer mNetworkTimer;
    Timer mTimer;
    VideoTubeAdapter mVideoTubeAdapter;
    /**
     * Data list of the video-tube grid. After initWebItemList creates the adapter, the list is
     * refilled in place with clear and addAll, so the adapter keeps working on the same instance.
     */
    List mVideoTubeList;
    ExecutorService TASK_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Maps a list name to the web-item list last reported for it through onDataUpdateAfter. Null
     * lists are never stored.
     */
    HashMap mWebItemListFolder = new HashMap();
    /**
     * Thumbnail tasks started by onWindowFocusChanged. The refresh click cancels every entry.
     */
    List mDownloadList = new ArrayList();
    /**
     * Hot-video fetch threads started by getJson. The refresh click interrupts every non-null
     * entry before it starts a new fetch.
     */
    List mThreadList = new ArrayList();
    /**
     * Video-tube counterpart of mWebItemListFolder, filled by onVideoTubeDataUpdateAfter.
     */
    HashMap mVideoTubeListFolder = new HashMap();
    private boolean mAdRigister = false;
    boolean mIsTimeOut = true;
    /**
     * XML read by getWebItemDataFromSdcard. Icons for the items it lists are resolved against
     * dirPath.
     */
    private String xmlPath = BrowserUtils.getRootPath() + "/cool_browser_setting/Navigation/Navigation.xml";
    private String dirPath = BrowserUtils.getRootPath() + "/cool_browser_setting/Navigation/";
    Vibrator mVibrator;
    LinearLayout delFinishButton;
    Context mContext;
    private VideoTubeCallback mVideoTubeDataCallback;
    VideoTubeClickPopupMenu mVideoTubeClickMenu;
    List mHotVideoList;
    private RelativeLayout mBookmarkLayout;
    private LinearLayout mMostVisitLayout;
    LineIndicatorView mIndicator;

    /**
     * Builds the whole view tree synchronously. The search bar goes in first with id 1 so that the
     * gallery can be laid out below it. The three gallery pages and the bottom indicator follow.
     * The context is cast to Activity for the popup menus, so it must be an Activity.
     * delFinishButton belongs to the caller; this class only hides it when grid edit mode ends.
     */
    public LeoHomeView(Context context, LinearLayout delFinishButton) {
        super(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.delFinishButton = delFinishButton;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        Resources res = mContext.getResources();
        mIndicatorWidth = (int) res.getDimension(R.dimen.home_indicator_width);
        mIndicatorHeight = (int) res.getDimension(R.dimen.home_indicator_height);
        mHomeGallery = new LeoHomeGallery(mContext, 0);

        mGridViewPage = (LinearLayout) mInflater.inflate(R.layout.home_grid_page, null);

        mSearchBarLayout = (LinearLayout) mInflater.inflate(R.layout.home_search_bar, null);
        mDownloadCounterText = (LeoTextView) mSearchBarLayout.findViewById(R.id.download_count);//下载数量

        mDownlaodArea = (RelativeLayout) mSearchBarLayout.findViewById(R.id.downlaod_area);//下载圈
        mDownloadIcon = (ImageView) mSearchBarLayout.findViewById(R.id.download_icon);//下载图片

        mDownlaodArea.setOnClickListener(this);

        mSearchBar = (TextView) mSearchBarLayout.findViewById(R.id.search_bar);//搜索栏
        mSearchIcon = (ImageView) mSearchBarLayout.findViewById(R.id.search_icon);
        mMostVisitZone = (RelativeLayout) mInflater.inflate(R.layout.home_most_visite_zone, null);//最常用zone

        // A tap on the search text goes to AddressBoxClickListener, which is given this view.
        mSearchBar.setOnClickListener(new AddressBoxClickListener(this));//地址栏点击事件

        LayoutParams params1 = new LayoutParams(
                LayoutParams.MATCH_PARENT, (int) mContext.getResources()
                .getDimension(R.dimen.address_bar_2nd_hight));
        params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The id must match the BELOW rule on the gallery's layout params further down. If it
        // changes, the gallery would no longer be anchored under the search bar.
        mSearchBarLayout.setId(1);
        addView(mSearchBarLayout, params1);

        mMostVisitedit = (ImageView) mMostVisitZone.findViewById(R.id.most_visit_edit);//导航编辑
        mNoneMostVisitLayout = (RelativeLayout) mMostVisitZone.findViewById(R.id.none_mostvisit);
        mMostVisitedit.setOnClickListener(this);
        mMostVisit = (ListView) mMostVisitZone.findViewById(R.id.most_visite);//最常用
        // The view is inflated with the list as parent so it gets list layout params, but it is
        // not attached yet. initMostVisitItemList adds it as a footer before it sets the adapter.
        mMostFootView = LayoutInflater.from(mContext).inflate(
                R.layout.most_clear_footview, mMostVisit, false);
        mFootViewLayout = (RelativeLayout) mMostFootView.findViewById(R.id.footview_layout);
        OnClickListener clickListener = new ClearMostValueClickListener(this);//清理listener
        mMostFootView.setOnClickListener(clickListener);

        mMostNonetx = (LeoTextView) mMostVisitZone.findViewById(R.id.downimg_none_tx);
        mScrollView = (MyScrollView) mGridViewPage.findViewById(R.id.scrollView);
        mScrollFlag = mGridViewPage.findViewById(R.id.flag);
        mIconGridView = (DragGridView) mScrollView.findViewById(R.id.web_grid);
        // Links the scroll view to the drag grid. clearWebItemDataEditStatus re-enables scrolling
        // through setCanScroll once a drag session ends.
        mScrollView.setDragGridView(mIconGridView);
        mGridViewBgLayout = (LinearLayout) mGridViewPage.findViewById(R.id.gridview_bg);

        mVideoTubeBgLayout = (LinearLayout) mGridViewPage.findViewById(R.id.videotube_bg);
        mHotVideoGridView = (GridView) mGridViewPage.findViewById(R.id.hotvideo_gridview);
        mLittleLine = mGridViewPage.findViewById(R.id.littleline);
        mLittleView = mGridViewPage.findViewById(R.id.litttleview);
        mRefreshLayout = (RelativeLayout) mGridViewPage.findViewById(R.id.refreshlayout);
        mRefreshLayout.setOnClickListener(this);
        mRefreshImg = (ImageView) mGridViewPage.findViewById(R.id.refresh_img);
        mRefreshTxt = (TextView) mGridViewPage.findViewById(R.id.refresh_txt);

        mVideoTubeGridView = (HotVideoGridView) mGridViewPage.findViewById(R.id.video_tube_gridview);
        // The callback has to exist before initWebItemList runs, because that method builds the
        // VideoTubeAdapter with it.
        mVideoTubeDataCallback = initVideoTubeCallback();

        mVideoTubeClickMenu = new VideoTubeClickPopupMenu(null, mContext,
                webItemDataCallback, (Activity) mContext);

        mVideoTubeClickMenu
                .setOnItemClickListener(new VideoTubeFolderItemClickListener(this));

        // A fully transparent drawable, so touched cells in the hot-video grid show no selector
        // highlight.
        mHotVideoGridView.setSelector(new ColorDrawable(0));

        mHotVideoList=new ArrayList<HotVideoItem>();
        // Replaces the list created just above with the cached rows from the hot-video table. When
        // no rows exist, the grid is hidden and the refresh area shows a spinning loading image
        // until a fetch fills the list.
        mHotVideoList=HotVideoDao.getInstance().getAllVideos();


        if(mHotVideoList.size()==0){
            mHotVideoGridView.setVisibility(GONE);
            mRefreshImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_video_loading));
            mRefreshTxt.setText(mContext.getResources().getText(R.string.home_hot_video_loading));
            AnimationSet animationSet=BrowserUtils.createLoadingAnimation();
            mRefreshImg.startAnimation(animationSet);
        }

        mHotVideoDataCallBack=initHotVideoDataCallBack();
        mHotVideoAdapter = new HotVideoAdapter(mContext,mHotVideoList,mHotVideoDataCallBack);

        mHotVideoGridView.setAdapter(mHotVideoAdapter);
        mHotVideoAdapter.notifyDataSetChanged();
        // The cache cleaner only starts when cached videos exist, because with an empty list there
        // are no thumbnails to check against.
        if(mHotVideoList.size()!=0){
            new Thread(new HotVideoCacheCleaner(LeoHomeView.this)).start();
        }

        // The argument becomes arg1 of the messages sent to mHandler after parsing or after a
        // failed download. The initial load passes 0 and the refresh click passes 1.
        getJson(0);
        // initWebItemList creates mDragAdapter and webItemDataCallback. Every method that later
        // notifies the drag adapter depends on this call having run.
        initWebItemList();
        initMostVisitItemList();

        mBookmarkLayout = (RelativeLayout) mMostVisitZone.findViewById(R.id.bookmark_layout);
        mMostVisitLayout = (LinearLayout) mMostVisitZone.findViewById(R.id.mostvisit_layout);
        mBookmarkLayout.setOnClickListener(this);
        mNavigationSite = new LeoWebview(mContext);

        mNavigationSite.setOnhome(true);
        // Pages loaded into the navigation view can call NavigationJavaScript through the
        // JavaScript name StatCollector.
        mNavigationSite.addJavascriptInterface(new NavigationJavaScript(mContext), "StatCollector");
        mHomeGallery.addView(mMostVisitZone);
        mHomeGallery.addView(mGridViewPage);

        mHomeGallery.addView(mNavigationSite);
        // Children are indexed in the order they were added: 0 is the most-visited zone, 1 is the
        // grid page and 2 is the navigation view. The grid page is shown first.
        mHomeGallery.setDefaultScreen(1);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params2.addRule(RelativeLayout.BELOW, 1);
        addView(mHomeGallery, params2);

        Handler handler = new Handler(mContext.getMainLooper());
        // Posting to the main looper defers the navigation load until after the constructor has
        // returned and the view tree is complete.
        handler.post(new NavigationSiteLoader(this));
        mHomeGallery.setHomeGalleryListener(LeoHomeView.this);

        // Built after all three pages are added, so the dot count equals the gallery's child
        // count.
        mIndicator = new LineIndicatorView(mContext, mHomeGallery.getChildCount(),
                mHomeGallery.getCurScreen());//indicator 小圆点
        LayoutParams params3 = new LayoutParams(mIndicatorWidth, mIndicatorHeight);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin is half the indicator height. For example, a height of 20 px gives a
        // 10 px margin.
        params3.setMargins(0, 0, 0, mIndicatorHeight >> 1);
        mIndicator.setId(3);

        addView(mIndicator, params3);
        mVideoTubeBgLayout.setVisibility(GONE);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Refreshes the download badge each time the view is attached, not only on first creation.
        DownloadCountTask task = new DownloadCountTask(this, (byte) 0);
        task.execute();
        // Registration is posted instead of called directly, so it runs on a later main-loop pass
        // after attachment has finished.
        post(new HomeHolderRegisterTask(this));

    }

    /**
     * The sticky HomeHolder events (shortcuts from the collect popup, AddShortcutActivity and
     * AddFromBookMarkeActivity) reach the home page while it is on screen; one posted while it was
     * away arrives when it comes back, once the site grid is attached again.
     */
    void registerHomeHolder() {
        // greenrobot EventBus throws when a subscriber registers twice. Repeated attach cycles
        // therefore need this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerHomeHolder. While the view is detached, sticky events stay queued and
        // are delivered at the next registerSticky.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The sticky event is removed before the shortcut is added. Otherwise a later re-registration
     * would deliver the same HomeHolder again and add the shortcut twice.
     */
    public void onEventMainThread(HomeHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        addShorycut(holder.getItem(), holder.getInfo());
    }

    /**
     * Runs on every focus change, gaining or losing focus. It resets mReDownloadCount and starts a
     * thumbnail task for each video whose cached file "<id><imgtype>" is missing. For a fresh
     * entry with id "abc" and imgtype "txt", it checks hotvideo/abctxt. The task gets the image
     * URL, the id and the list index as a string.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        try {
            if (mHotVideoList != null && mHotVideoList.size() != 0) {
                mReDownloadCount = 0;
                for (int i = 0; i < mHotVideoList.size(); i++) {
                    // download the thumbnails that are not cached yet
                    if (i <= mHotVideoList.size() - 1 && !new File(mParentPath + "/hotvideo/"
                            + ((HotVideoItem) mHotVideoList.get(i)).id
                            + ((HotVideoItem) mHotVideoList.get(i)).imgtype).exists()) {
                        mDownloadTask = new HotVideoImageTask(this, (byte) 0);
                        mDownloadList.add(mDownloadTask);
                        mDownloadTask.execute(new String[]{((HotVideoItem) mHotVideoList.get(i)).img,
                                ((HotVideoItem) mHotVideoList.get(i)).id, "" + i});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    private LayoutInflater mInflater;
    private int mIndicatorWidth;
    private int mIndicatorHeight;

    LeoHomeGallery mHomeGallery;

    private LinearLayout mGridViewPage;

    private LinearLayout mSearchBarLayout;

    private LeoTextView mDownloadCounterText;

    private RelativeLayout mDownlaodArea;
    ImageView mDownloadIcon;
    public TextView mSearchBar;//搜索

    // most visit zone
    private RelativeLayout mMostVisitZone;
    //编辑edit
    ImageView mMostVisitedit;
    RelativeLayout mNoneMostVisitLayout;
    private ListView mMostVisit;//最常用list
    View mMostFootView;
    private RelativeLayout mFootViewLayout;
    //最常用无item 
    LeoTextView mMostNonetx;
    // grid view page
    MyScrollView mScrollView;
    View mScrollFlag;
    DragGridView mIconGridView;
    private LinearLayout mGridViewBgLayout;

    // 影音
    LinearLayout mVideoTubeBgLayout;
    GridView mHotVideoGridView;
    private View mLittleLine;
    ///小圆点
    View mLittleView;
    RelativeLayout mRefreshLayout;
    ImageView mRefreshImg;
    TextView mRefreshTxt;
    private HotVideoGridView mVideoTubeGridView;
    private ImageView mSearchBox;

    private boolean isOnCreate = false;

    public boolean isLongClick = false;

    private ImageView mSearchIcon;
    private RelativeLayout mSearchIconLayout;
    private ImageView mLovelyGirls;
    private View[] views;
    private ExecutorService exector_service = Executors.newCachedThreadPool();
    private Thread mThread;
    private OnLoadListener laodingLocalSuccessListener;

    /**
     * The flag is read back through getIsOnCreate. The listener is called once by
     * loadTbleShortcutURL, which then clears the flag.
     */
    public void setIsOnCreateAndBackCall(boolean currentFlag, OnLoadListener callBack) {
        isOnCreate = currentFlag;
        laodingLocalSuccessListener = callBack;
    }

    /**
     * Rebuilds the video-tube table from at most the first 8 DetectorSetting entries; 11 entries
     * store 8. The fields map as name to title, version to icon, path to type, and md5 to red. A
     * null or empty list leaves the table, the list and the adapter untouched.
     */
    public void adapterNotifyVideoTubeDataSetChanged(List items) {

        if (items != null && items.size() > 0) {


            VideoTubeDao.getInstance().clear();
            int count = items.size() > 8 ? 8 : items.size();

            for (int i = 0; i < count; i++) {
                DetectorSetting config = (DetectorSetting) items.get(i);
                FolderItem webItem = new FolderItem();
                webItem.title = config.name;
                webItem.url = config.url;
                webItem.icon = config.version;
                webItem.type = config.path;
                webItem.guestMark = -2;
                // Integer.valueOf throws NumberFormatException on a non-numeric md5. That would
                // stop this loop after the table has already been cleared, with the entries before
                // it inserted.
                webItem.red = Integer.valueOf(config.md5);
                VideoTubeDao.getInstance().insert(webItem);
            }
            mVideoTubeList.clear();
            mVideoTubeList.addAll(VideoTubeDao.getInstance().queryAll());
            mVideoTubeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the operation-folder rows in two passes. The first pass deletes the rows of every
     * non-empty folder path. The second inserts all entries. Deleting everything first means a
     * folder that appears twice keeps both new rows; deleting inside the insert loop would wipe
     * the row just added.
     */
    public void adapterNotifyDataSetChangedOnFolderData(List data) {

        LogUtils.info("HOME adapterNotifyDataSetChangedOnFolderData  SIZE::", ""
                + data.size());
        if (data != null && data.size() > 0) {

            DetectorSite dSite;
            DownloadInfo item;
            for (int i = 0; i < data.size(); i++) {
                String folder = "";
                FolderDao.getInstance();
                dSite = (DetectorSite) data.get(i);
                folder = dSite.path;
                if (folder != null && !"".equals(folder)) {
                    DatabaseHelper.getInstance().deleteRows("oper_folder_table",
                            "folder = ?", new String[]{folder});
                }

            }
            // The entries are stored with name to referer, version to name, and path to fileName,
            // and every one gets errorCode -2.
            for (int i = 0; i < data.size(); i++) {

                dSite = (DetectorSite) data.get(i);
                item = new DownloadInfo();
                item.errorCode = -2;
                item.referer = dSite.name;
                item.url = dSite.url;
                item.name = dSite.version;
                item.fileName = dSite.path;
                FolderDao.getInstance().insertFolderItem(item);

            }
        }

    }

    /**
     * Merges a site list from the server into the preset table. shiftPositions receives the number
     * of incoming sites before any are inserted, and each new site's progress is its index in
     * data. The grid list is then rebuilt from the database, with the two tiles added back.
     */
    public void adapterNotifyDataSetChanged(List data) {
        LogUtils.info("HOME adapterNotifyDataSetChanged  SIZE::", "" + data.size());
        if (data != null && data.size() > 0) {
            PresetSiteDao2.getInstance().resetCanDelete();
            PresetSiteDao2.getInstance().shiftPositions(data.size());
            int flag = 0;
            for (int i = 0; i < data.size(); i++) {
                DetectorConfig config = (DetectorConfig) data.get(i);
                DownloadInfo item = new DownloadInfo();
                item.progress = i;
                item.referer = config.name;
                item.url = config.url;
                item.name = config.version;
                // The three parses run in order, so a failure stops the rest. For example, if path
                // is not a number, both totalSize and threadCount stay at their defaults as well.
                try {
                    item.retryCount = Integer.valueOf(config.path);
                    item.totalSize = Integer.valueOf(config.md5);
                    item.threadCount = Integer.valueOf(config.size);
                } catch (NumberFormatException e) {
                }
                // Type-1 entries take their display name from the title, get errorCode 3 and start
                // one ItemTaskRunner each. All other entries get errorCode -2.
                if (item.totalSize == 1) {
                    item.errorCode = 3;
                    item.name = item.referer;
                    ItemTaskRunner task = new ItemTaskRunner(this, item);
                    task.execute();
                } else {
                    item.errorCode = -2;
                }

                // Any URL containing the default URL path is replaced with the detector's
                // picture-site URL before it is stored. onAnimationStart and onAnimationFinish
                // apply the same substitution.
                if (item.url.contains(AppConstants.defaultUrlPath)) {
                    item.url = DetectorManager.getInstance().getPicSiteUrl();
                }
                PresetSiteDao2.getInstance().insertSite(item);
            }
            mWebItemList.clear();
            mWebItemList.addAll(getWebItemDataFromDb());
            Collections.sort(mWebItemList, WEB_ITEM_SORT);
            // flag becomes the index of the first deletable entry, where threadCount is not 0. The
            // privacy folder is inserted there. If no entry is deletable, flag stays 0 and the
            // folder goes first.
            flag = 0;
            for (int i = 0; i < mWebItemList.size(); i++) {
                if (((DownloadInfo) mWebItemList.get(i)).threadCount != 0) {
                    flag = i;
                    break;
                }
            }
            addWebItemDataForPrivacyFolder(flag, mWebItemList);
            addWebItemDataForAddItemButton(mWebItemList);
            mDragAdapter.notifyDataSetChanged();
        }
    }

    public void adapterNotifyVideoTubeDataSetChangedOnFolderData(List data) {
        if (data != null && data.size() > 0) {
            DetectorPic dSite;
            FolderItem item;
            VideoFolderDao.getInstance();
            DatabaseHelper.getInstance().deleteRows("video_oper_folder_table", null, null);
            for (int i = 0; i < data.size(); i++) {
                dSite = (DetectorPic) data.get(i);
                item = new FolderItem();
                item.title = dSite.name;
                item.url = dSite.url;
                item.icon = dSite.path;
                item.folder = dSite.md5;
                item.guestMark = -2;
                VideoFolderDao.getInstance().insert(item);
            }
        }
    }

    public boolean mUpadateMostvisitList = false;
    boolean mCanVarbor = true;


    HomeGridAdapter mDragAdapter;
    private MostVisitedGridAdapter mMostvisitAdapter;

    public ImageView getLovelyGirls() {
        return mLovelyGirls;
    }

    ArrayList mWebItemList;
    ArrayList mMostVisitWebList;
    private ArrayList mPresetWebList;
    private final String TAG = "LeoHomeView";

    /**
     * During migration, it rebuilds the preset sites and video tubes from the bundled raw XML and
     * writes them to the database. Otherwise it reads both from the database. Either way it then
     * creates the adapters, the callback and the popup menu, and hands the list to the drag grid.
     */
    public void initWebItemList() {

        BrowserSettings.init();
        if (BrowserSettings.needsHomeMigration()) {
            // rebuild the preset sites from the bundled raw resources
            int numberReuse = 2;
            int numberUnuse = 1;
            PresetSiteDao2.getInstance().countVisibleSites(numberReuse, numberUnuse);
            PresetSiteDao2.getInstance().markAllUndeletable();
            // Order matters here. moveOldResource appends older rows to the parsed list, and
            // initItemDatabase must run after it so that those rows are also written with
            // positions 0 to n−1.
            mWebItemList = parserWebItemData(R.raw.homegridpage_data);
            moveOldResource(mWebItemList.size());
            initItemDatabase(mWebItemList);
            PresetSiteDao2.getInstance().markPrivacySites();
            // The list is reloaded from the database after markPrivacySites, so it carries
            // database row ids and excludes what the privacy query filters out.
            mWebItemList.clear();
            mWebItemList.addAll(getWebItemDataFromDb());
            Collections.sort(mWebItemList, WEB_ITEM_SORT);
            LogUtils.info("LeoHomeView", "initWebItemList  update home item ");

            VideoTubeDao.getInstance().clear();
            // Each parsed video tube is stored with guestMark -1. getFolderData is called only to
            // fill the video folder table for that tube, from the database or from a raw XML named
            // after its title. Its return value is not used.
            mVideoTubeList = parserVideoTubeData(R.raw.homegridpage_data_video);

            for (int i = 0; i < mVideoTubeList.size(); i++) {
                FolderItem folderItem = new FolderItem();
                folderItem.title = ((FolderItem) mVideoTubeList.get(i)).title;
                folderItem.url = ((FolderItem) mVideoTubeList.get(i)).url;
                folderItem.icon = ((FolderItem) mVideoTubeList.get(i)).icon;
                folderItem.type = String.valueOf(((FolderItem) mVideoTubeList.get(i)).type);
                folderItem.guestMark = -1;
                folderItem.red = ((FolderItem) mVideoTubeList.get(i)).red;
                folderItem.pos = ((FolderItem) mVideoTubeList.get(i)).pos;
                VideoTubeDao.getInstance().insert(folderItem);
                getFolderData(folderItem);
            }
            mVideoTubeList.clear();
            // The parsed list is replaced by the stored rows, so the adapter shows the same items
            // that the database holds.
            mVideoTubeList.addAll(VideoTubeDao.getInstance().queryAll());
        } else {

            mWebItemList = getWebItemDataFromDb();
            Collections.sort(mWebItemList, WEB_ITEM_SORT);
            mVideoTubeList = VideoTubeDao.getInstance().queryAll();
        }

        mVideoTubeAdapter = new VideoTubeAdapter(mContext, mVideoTubeList, mVideoTubeDataCallback);
        mVideoTubeGridView.setAdapter(mVideoTubeAdapter);
        mVideoTubeAdapter.notifyDataSetChanged();

        // Only the first item whose URL contains the fixed video address is removed. The break
        // also ends the loop right after the list is modified.
        if (!AppConstants.showHome) {
            for (int i = 0; i < mWebItemList.size(); i++) {
                DownloadInfo item = (DownloadInfo) mWebItemList.get(i);
                if (item != null && item.url != null && item.url.contains("http://video.sample-site.example")) {
                    if (BrowserUtils.isHomeSupported(mContext)) {
                        mWebItemList.remove(item);
                    } else {
                        mWebItemList.remove(item);
                    }
                    break;
                }
            }
        }
        // Picks where the privacy folder goes. An index of 0 from the loop is ambiguous, so if any
        // undeletable item exists the folder moves to the end. For example, [u,u,d,d] gives 2,
        // [u,u,u] gives 3 (after all), and an empty list gives 0.
        int flag = 0;
        for (int i = 0; i < mWebItemList.size(); i++) {
            if (((DownloadInfo) mWebItemList.get(i)).threadCount != 0) {
                flag = i;
                break;
            }
        }
        if (getHasCannotBeDelete() != 0 && flag == 0) {
            flag = mWebItemList.size();
        }
        addWebItemDataForPrivacyFolder(flag, mWebItemList);

        addWebItemDataForAddItemButton(mWebItemList);

        // One callback instance is shared by the grid adapter and the folder popup menu.
        webItemDataCallback = initCallback();

        // mWebItemList将add事件,delete和更改时 通知mDragAdapter更改
        mDragAdapter = new HomeGridAdapter(getContext(), mWebItemList, webItemDataCallback);

        mLeoHomeClickMenu = new HomeClickPopupMenu(null, mContext, webItemDataCallback,
                (Activity) mContext);

        mLeoHomeClickMenu
                .setOnItemClickListener(new FolderGridItemClickListener(this));

        mIconGridView.setAdapter(mDragAdapter);

        // The drag grid gets the same list instance the adapter shows, so both work on one set of
        // items.
        mIconGridView.setArray(mWebItemList);
        mIconGridView.setVerticalFadingEdgeEnabled(true);
        mIconGridView.setVerticalScrollBarEnabled(true);

    }

    /**
     * Appends the add tile, which must stay last. Its progress is the list size before the append;
     * 10 items give progress 10 and a list of 11. addOneWebItemData depends on this tile being
     * last, because it inserts new sites just before it.
     */
    private void addWebItemDataForAddItemButton(ArrayList list) {
        int pos = list.size();
        if (list.size() > 0) {
            pos = list.size();
        } else {
            pos = 0;
        }
        DownloadInfo addWebItem = new DownloadInfo(null,
                "add_home_icon_selector", mContext.getString(R.string.add_webitem),
                0, 0, 0, "0", "defalut");
        addWebItem.errorCode = -1;
        addWebItem.progress = pos;
        list.add(addWebItem);
    }

    /**
     * Inserts the privacy-folder tile at index flag, with progress set to flag, or to 0 on an
     * empty list. The label is the name saved in BrowserSettings when it is non-empty, or the
     * resource string otherwise. flag must not exceed the list size, or the insert throws
     * IndexOutOfBoundsException.
     */
    private void addWebItemDataForPrivacyFolder(int flag,
                                                ArrayList list) {
        int pos = flag;
        if (list.size() > 0) {
            pos = flag;
        } else {
            pos = 0;
        }
        String name = "";
        BrowserSettings.init();
        if (!"".equals(BrowserSettings.getPrivacySiteName())) {
            BrowserSettings.init();
            name = BrowserSettings.getPrivacySiteName();
        } else {
            name = mContext.getResources().getString(
                    R.string.private_sites);
        }
        DownloadInfo privacyItem = new DownloadInfo("privacy_folder",
                "privacy_site_icon", name, 4, 0,
                0, "0", "default");
        privacyItem.errorCode = -1;
        privacyItem.progress = pos;
        list.add(flag, privacyItem);
    }

    /**
     * Starts a HotVideoFetchTask thread and records it, so that a refresh click can interrupt it.
     * i is carried through to the handler messages.
     */
    private void getJson(int i) {
        mThread = new Thread(new HotVideoFetchTask(this, i));
        mThreadList.add(mThread);
        mThread.start();
    }

    /**
     * Runs on the main thread. It reads video.json, saves its "key" string to the default
     * preferences, deletes the cached thumbnails of the current videos, empties the list and the
     * hot-video table, and inserts the new entries. If "key" is missing, the exception comes
     * before any deletion, so the old list survives. Either way the finally block deletes the JSON
     * file and sends what=1.
     */
    private void parseJson(int whichUpdate) {
        String jsonString = BrowserUtils.readFile(BrowserUtils.getDirPath("hotvideo") + "video.json");
        try {
            JSONObject object = new JSONObject(jsonString);
            String key = object.getString("key");
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("key", key).commit();

            for (int i = 0; i < mHotVideoList.size(); i++) {
                if (new File(mParentPath + "/hotvideo/" + ((HotVideoItem) mHotVideoList.get(i)).id
                        + ((HotVideoItem) mHotVideoList.get(i)).imgtype).exists()) {
                    new File(mParentPath + "/hotvideo/" + ((HotVideoItem) mHotVideoList.get(i)).id
                            + ((HotVideoItem) mHotVideoList.get(i)).imgtype).delete();
                }
            }

            mHotVideoList.clear();
            HotVideoDao.getInstance();
            try {
                DatabaseHelper.getInstance().getWritableDatabase().delete("hotvideo_table", null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A JSON error inside this loop leaves the list and the table holding only the entries
            // parsed before the error, because both were already emptied above.
            JSONArray array = object.getJSONArray("videos");
            for (int i = 0; i < array.length(); i++) {
                HotVideoItem item = new HotVideoItem();
                JSONObject videoObject = array.getJSONObject(i);
                item.id = videoObject.getString("vid");
                item.title = videoObject.getString("title");
                item.img = videoObject.getString("thumbnail");
                item.path = videoObject.getString("url");
                item.username = videoObject.getString("username");
                item.count = videoObject.getString("viewCount");
                // "txt" marks a thumbnail not stored yet: the existence checks look for "<vid>txt",
                // miss it and download the thumbnail, which then sets the real extension.
                item.imgtype = "txt";
                item.time = videoObject.getString("duration");
                HotVideoDao.getInstance().insertVideo(item);
                mHotVideoList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (new File(mParentPath + "/hotvideo/video.json").exists()) {
                new File(mParentPath + "/hotvideo/video.json").delete();
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = whichUpdate;
                mHandler.sendMessage(msg);
            }


        }
    }

    /**
     * Root of the hot-video cache. Thumbnails and the fetched JSON both live under
     * mParentPath/hotvideo.
     */
    File mParentPath = new File(BrowserUtils.getDirPath(""));


    int mReDownloadCount = 0;

    /**
     * Receives what=1 after every parse attempt and what=-1 after a failed download. In both cases
     * arg1 carries the update kind passed to getJson.
     */
    Handler mHandler = new HomeVideoHandler(this);

    /**
     * Synchronized on this view, so concurrent fetch threads write the shared file one at a time.
     * The empty file is created before connecting. Only a 200 response is copied into it. Whatever
     * file is left is renamed to video.json and parsed. After a non-200 response the empty file is
     * still renamed, parsing the empty text fails, and the handler still gets what=1.
     */
    public synchronized void downLoadFile(String urlString, String mPhotoName, Context mContext, int whichUpdated) {
        FileOutputStream fos = null;
        InputStream is = null;
        File file = null;

        try {
            File foders = new File(mParentPath.getAbsolutePath());
            if (!foders.exists()) {
                foders.mkdirs();
            }

            File scDir = new File(mParentPath + "/hotvideo");
            if (!scDir.exists()) {
                scDir.mkdirs();
            }

            file = new File(mParentPath + "/hotvideo/" + mPhotoName);
            // The file is created up front so the canWrite check after the response has an
            // existing file to test.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {

        }
        try {
            URL url = new URL(urlString);

            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            // 4000 ms connect and read timeouts.
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(4000);
            // Asks the server for an uncompressed body, so the bytes written are the plain JSON
            // text that parseJson reads.
            conn.setRequestProperty("Accept-Encoding", "identity");

            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                if (file.exists() && file.canWrite()) {
                    fos = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int num;

                    while ((num = is.read(buf)) != -1) {
                        fos.write(buf, 0, num);
                    }
                }
            }

        } catch (ConnectTimeoutException e) {

            File jsonFile = new File(mParentPath + "/hotvideo/" + mPhotoName);
            if (jsonFile.exists())
                jsonFile.delete();

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = -1;
                msg.arg1 = whichUpdated;
                mHandler.sendMessage(msg);
            }

            e.printStackTrace();

        } catch (Exception e) {

            File jsonFile = new File(mParentPath + "/hotvideo/" + mPhotoName);
            if (jsonFile.exists())
                jsonFile.delete();

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = -1;
                msg.arg1 = whichUpdated;
                mHandler.sendMessage(msg);
            }

            e.printStackTrace();

        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            // the downloaded text file holds the json; rename it and parse it
            File jsFile = new File(mParentPath + "/hotvideo/video.json");
            File txtFile = new File(mParentPath + "/hotvideo/" + mPhotoName);

            if (txtFile.exists())
                txtFile.renameTo(jsFile);

            if (jsFile.exists()) {
                // Parsed on the main thread: mHotVideoList is the video grid's adapter data.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parseJson(whichUpdated);
                    }
                });
            }
        }

    }

    /**
     * Screen 0 is the most-visited page, which is the first child added to the gallery.
     */
    public void gotoHomePage() {
        if (mHomeGallery.getCurScreen() != 0) {
            mHomeGallery.snapToScreen(0, false);
        }
    }

    public boolean getLongClickStatus() {
        return isLongClick;
    }

    /**
     * 控件：长按事件的监听器
     */
    private AdapterView.OnItemLongClickListener gridItemLongClick = new HomeItemLongClickListener(
            this);

    /**
     * Loads up to five most-visited rows, sorts them and sets the empty-state views. On older
     * Android versions, a ListView footer must be added before setAdapter, which is why
     * addFooterView comes first here.
     */
    private void initMostVisitItemList() {
        mMostVisitWebList = getMostVisitDataFromDb();//获取最常用list
        UiUtil.getInstance().setVisibilityFlag(mMostNonetx,mMostVisitWebList.size());

        Collections.sort(mMostVisitWebList, MOST_WEB_ITEM_SORT);//排序
        webMostItemDataCallback = initMostCallback();
        mMostvisitAdapter = new MostVisitedGridAdapter(this, getContext(),
                mMostVisitWebList, webMostItemDataCallback);

        if (mMostVisitWebList.size() == 0) {
            mMostVisitedit.setVisibility(GONE);
            mMostNonetx.setVisibility(VISIBLE);
            mNoneMostVisitLayout.setVisibility(VISIBLE);
        } else {
            mMostVisitedit.setVisibility(VISIBLE);
            mMostNonetx.setVisibility(GONE);
            mNoneMostVisitLayout.setVisibility(GONE);
        }
        // Registers a MostVisitDataObserver on the adapter, so it runs on every
        // notifyDataSetChanged of the most-visited list.
        updateEditButton();
        mMostVisit.addFooterView(mMostFootView);
        mMostVisit.setAdapter(mMostvisitAdapter);
        AdapterView.OnItemClickListener itemClickListener = new MostItemClickListener(this);
        mMostVisit.setOnItemClickListener(itemClickListener);
        mMostVisit.setVerticalFadingEdgeEnabled(true);
        mMostVisit.setVerticalScrollBarEnabled(true);

    }

    /**
     * Does nothing unless setUpdateMosstVisitWebList(true) was called. It reloads the list in
     * place for the existing adapter and clears the flag, so repeated calls stay idle until the
     * next request.
     */
    public void updateMosstVisitWebList() {
        if (mUpadateMostvisitList) {
            if (mMostVisitWebList == null) {
                mMostVisitWebList = new ArrayList();
            }
            mMostVisitWebList.clear();
            mMostVisitWebList.addAll(getMostVisitDataFromDb());
            Collections.sort(mMostVisitWebList, MOST_WEB_ITEM_SORT);
            mMostvisitAdapter.notifyDataSetChanged();
            mUpadateMostvisitList = false;
        }
    }

    public void setUpdateMosstVisitWebList(boolean isUpdate) {
        this.mUpadateMostvisitList = isUpdate;
    }

    /**
     * Turns selection off, deletes every row of the drag table, hides the clear footer and empties
     * the list. It then leaves most-visited edit mode if that mode is active.
     */
    final void clearMostValue() {
        HomeFlags.getInstance();
        HomeFlags.setMostSelection(mMostVisitWebList, mMostvisitAdapter, false);
        HomeDragDao.getInstance().deleteAllItems();
        mMostFootView.setVisibility(GONE);
        mMostVisitWebList.clear();
        clearMostWebItemDataEditStatus();
    }

    /**
     * Leaves most-visited edit mode. This is a no-op unless isLongClick is set, a flag the grid's
     * edit mode also uses.
     */
    public void clearMostWebItemDataEditStatus() {
        if (isLongClick) {
            HomeFlags.getInstance();
            HomeFlags.setMostSelection(mMostVisitWebList,
                    mMostvisitAdapter, false);
            isLongClick = false;
            mHomeGallery.setUntLock();
            mIndicator.setVisibility(View.VISIBLE);
            mMostVisitedit.setImageResource(R.drawable.most_visit_edit_icon);
            mMostFootView.setVisibility(GONE);
        }

    }

    /**
     * Deletes all most-visited rows and sets is_selected back to 1 on bookmarks whose value is 10,
     * then shows the emptied list.
     */
    public void clearAllWebItem() {
        HomeDragDao.getInstance().deleteAllItems();
        BookmarkManager.getInstance();
        ContentValues values = new ContentValues();
        values.put("is_selected", Integer.valueOf(1));
        DatabaseHelper.getInstance().updateRows("bookmark_table", values, "is_selected=10", null);
        mMostVisitWebList.clear();
        mMostvisitAdapter.notifyDataSetChanged();
    }

    /**
     * Ends grid edit mode. The current order is saved with saveHomeItemSeriazable before the list
     * is reloaded from the database; reloading first would throw away the dragged order. The list
     * is then rebuilt with the privacy-folder and add tiles, exactly as in initWebItemList.
     */
    public void clearWebItemDataEditStatus() {
        if (isLongClick) {
            HomeFlags.getInstance();
            HomeFlags.setEditStatus(mWebItemList, mDragAdapter, false);

            delFinishButton.setVisibility(GONE);
            mIndicator.setVisibility(View.VISIBLE);
            mLittleView.setVisibility(View.VISIBLE);
            mCanVarbor = true;
            isLongClick = false;
            mHomeGallery.setUntLock();
            mIconGridView.setEditor(false);
            mScrollView.setCanScroll(true);
            mIconGridView.stopDrag();
            saveHomeItemSeriazable();
            mWebItemList.clear();
            mWebItemList.addAll(getWebItemDataFromDb());
            Collections.sort(mWebItemList, WEB_ITEM_SORT);
            int pos = 0;
            for (int i = 0; i < mWebItemList.size(); i++) {
                if (((DownloadInfo) mWebItemList.get(i)).threadCount != 0) {
                    pos = i;
                    break;
                }
            }
            if (getHasCannotBeDelete() != 0 && pos == 0) {
                pos = mWebItemList.size();
            }

            addWebItemDataForPrivacyFolder(pos, mWebItemList);

            addWebItemDataForAddItemButton(mWebItemList);

            mDragAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the entries with threadCount 0. For example, [u,u,d] gives 2. It is called before the
     * tiles are inserted, so only real sites are counted.
     */
    final int getHasCannotBeDelete() {
        int outNum = 0;
        // counts the items that cannot be deleted
        for (Iterator iterator = mWebItemList.iterator(); iterator.hasNext(); ) {
            DownloadInfo download = (DownloadInfo) iterator.next();
            if (download.threadCount == 0) {
                outNum = outNum + 1;
            }
        }

        return outNum;
    }

    /**
     * The selection string itself carries the ORDER BY and LIMIT clauses, so at most five rows
     * come back, highest count first. Rows with guestmarke above 0 take the current isLongClick as
     * their paused flag, so reloaded rows match the current edit state.
     */
    private ArrayList getMostVisitDataFromDb() {

        ArrayList mostItems = new ArrayList();

        Cursor c = HomeDragDao.getInstance().queryItems(
                "guestmarke = 1 order by count DESC limit 0,5", null);
        int count = c.getCount();


        c.moveToFirst();
        for (int i = 0; i < count; i++) {
            DownloadInfo item = new DownloadInfo();
            item.lastModified = c.getInt(c.getColumnIndex("_id"));
            item.referer = c.getString(c.getColumnIndex("title"));
            item.url = c.getString(c.getColumnIndex("url"));
            item.progress = c.getInt(c.getColumnIndex("pos"));
            item.name = c.getString(c.getColumnIndex("icon"));
            item.errorCode = c.getInt(c
                    .getColumnIndex("guestmarke"));
            item.downloadedBytes = c
                    .getInt(c.getColumnIndex("count"));
            if (item.errorCode > 0) {
                item.paused = isLongClick;
            }
            if (i < 5) {
                mostItems.add(item);
            }
            c.moveToNext();
        }
        c.close();

        return mostItems;
    }

    /**
     * Clears the selected mark of the bookmark with this item's URL.
     */
    final void changeBookMarkeStatus(DownloadInfo item) {
        BookmarkManager.getInstance().markSelectedByUrl(item.url, false);
    }

    final void changeMostBookMarkeStatus(int i) {
        BookmarkManager.getInstance().markSelectedByUrl(
                ((DownloadInfo) mMostVisitWebList.get(i)).url, false);
    }

    /**
     * Picks the first search-engine name found in the configured search URL, testing names in a
     * fixed order. A URL containing both "ask" and "yahoo" therefore gets the ask icon. With no
     * match, the default icon is used.
     */
    public void updateSearchIcon() {
        if (mContext instanceof LeoBrowserActivity) {
            String searchSetType = ((LeoBrowserActivity) mContext).getAddressBar()
                    .getSearchSetingUrl();

            if (searchSetType.contains("google")) {
                mSearchIcon.setImageResource(R.drawable.search_google);
            } else if (searchSetType.contains("bing")) {
                mSearchIcon.setImageResource(R.drawable.search_bing);
            } else if (searchSetType.contains("ask")) {
                mSearchIcon.setImageResource(R.drawable.search_ask);
            } else if (searchSetType.contains("yahoo")) {
                mSearchIcon.setImageResource(R.drawable.search_yahoo);
            } else if (searchSetType.contains("youtube")) {
                mSearchIcon.setImageResource(R.drawable.search_youtube);
            } else if (searchSetType.contains("baidu")) {
                mSearchIcon.setImageResource(R.drawable.search_baidu);
            } else {
                mSearchIcon.setImageResource(R.drawable.search_default_icon);
            }
        }

        if (mContext instanceof LeoBrowserActivity) {
            SearchType searchType = ((LeoBrowserActivity) mContext).getAddressBar().mSearchType;
        }
    }

    /**
     * Reports a visit to a history site with the device country, type b1, the domain and the full
     * URL. The TreeMap keeps the keys in sorted order.
     */
    final void markBrowseByHistory(String url) {
        Map<String, String> events = new TreeMap<String, String>();
        events.put("ct", Locale.getDefault().getCountry());
        events.put("tp", "b1");
        events.put("dom", BrowserUtils.getDomain(url));
        events.put("url", url);
        SdkWrapper.addExtraEvent(getContext(), "cb_extra", "browse_website", "history", events);
    }

    private PositionClickListener mHotVideoDataCallBack;
    HotVideoAdapter mHotVideoAdapter;

    private PositionClickListener initHotVideoDataCallBack() {

        mHotVideoDataCallBack=new HotVideoClickCallback(this);

        return mHotVideoDataCallBack;
    }

    /**
     * Reads item tags from a raw XML into hot-video entries. The title, url, count, time and
     * icon_name attributes fill the matching fields. Every entry is marked "txt" so its thumbnail
     * is treated as not cached. A parse error ends the read and keeps the items already added.
     */
    private ArrayList initHotVideoData(int id) {

        ArrayList hotVideoItems = new ArrayList();
        InputStreamReader myInStreamReader = null;
        try {
            myInStreamReader = new InputStreamReader(
                    LeoApplication.getInstance().getResources()
                            .openRawResource(id));
            XmlPullParserFactory pullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(myInStreamReader);// xml数据源
            int evtType = xmlPullParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        HotVideoItem hotVideoItem = null;
                        if (tag.equals("item")) {
                            int cont = xmlPullParser.getAttributeCount();
                            hotVideoItem = new HotVideoItem();
                            for (int i = 0; i < cont; i++) {
                                String attrName = xmlPullParser
                                        .getAttributeName(i);
                                String value = xmlPullParser
                                        .getAttributeValue(i);
                                if (attrName.equals("title")) {
                                    hotVideoItem.title = value;
                                } else if (attrName.equals("url")) {
                                    hotVideoItem.path = value;
                                } else if (attrName.equals("count")) {
                                    hotVideoItem.count = value;
                                } else if (attrName.equals("time")) {
                                    hotVideoItem.time = value;
                                } else if (attrName.equals("icon_name")) {
                                    hotVideoItem.img = value;
                                }
                            }
                            hotVideoItem.imgtype = "txt";
                            hotVideoItems.add(hotVideoItem);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                evtType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInStreamReader != null) {
                try {
                    myInStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hotVideoItems;
    }

    /**
     * Reads item tags into video-tube folders. A non-numeric red makes Integer.valueOf throw,
     * which the outer catch handles. That ends the parse, keeps the items already added and drops
     * the current one.
     */
    private ArrayList parserVideoTubeData(int id) {

        ArrayList folderItems = new ArrayList();
        InputStreamReader myInStreamReader = null;
        try {
            myInStreamReader = new InputStreamReader(
                    LeoApplication.getInstance().getResources()
                            .openRawResource(id));
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(myInStreamReader);
            for (int evtType = xmlPullParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT;
                 evtType = xmlPullParser.next()) {
                if (evtType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
                    FolderItem folderItem = new FolderItem();
                    int cont = xmlPullParser.getAttributeCount();
                    for (int i = 0; i < cont; i++) {
                        String attrName = xmlPullParser.getAttributeName(i);
                        String value = xmlPullParser.getAttributeValue(i);
                        if (attrName.equals("title")) {
                            folderItem.title = value;
                        } else if (attrName.equals("url")) {
                            folderItem.url = value;
                        } else if (attrName.equals("icon_name")) {
                            folderItem.icon = value;
                        } else if (attrName.equals("type")) {
                            folderItem.type = value;
                        } else if (attrName.equals("red")) {
                            folderItem.red = Integer.valueOf(value);
                        }
                    }
                    folderItems.add(folderItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInStreamReader != null) {
                try {
                    myInStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return folderItems;
    }

    /**
     * Reads up to 28 preset sites, because the loop continues while the count is at most 27.
     * Attributes map as title to referer, icon_name to name, type to totalSize, delete to
     * threadCount, and red to retryCount. Bad type or delete values are skipped one at a time,
     * while a bad red ends the whole parse.
     */
    private ArrayList parserWebItemData(int id) {

        ArrayList webItems = new ArrayList();
        InputStreamReader myInStreamReader = null;
        try {
            myInStreamReader = new InputStreamReader(
                    LeoApplication.getInstance().getResources()
                            .openRawResource(id));
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(myInStreamReader);
            int evtType = xmlPullParser.getEventType();
            int itemCount = 0;
            for (; evtType != XmlPullParser.END_DOCUMENT && itemCount <= WEB_ITEM_COUNT_LIMIT;
                 evtType = xmlPullParser.next()) {
                if (evtType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
                    DownloadInfo item = new DownloadInfo();
                    int cont = xmlPullParser.getAttributeCount();
                    for (int i = 0; i < cont; i++) {
                        String attrName = xmlPullParser.getAttributeName(i);
                        String value = xmlPullParser.getAttributeValue(i);
                        if (attrName.equals("title")) {
                            item.referer = value;
                        } else if (attrName.equals("url")) {
                            item.url = value;
                        } else if (attrName.equals("icon_name")) {
                            item.name = value;
                        } else if (attrName.equals("type")) {
                            try {
                                item.totalSize = Integer.valueOf(value);
                            } catch (Exception e) {
                            }
                        } else if (attrName.equals("delete")) {
                            try {
                                item.threadCount = Integer.valueOf(value);
                            } catch (Exception e) {
                            }
                        } else if (attrName.equals("red")) {
                            item.retryCount = Integer.valueOf(value);
                        }
                    }
                    if (item.totalSize == 1) {
                        // A zero-delay post still runs on a later pass of the current looper,
                        // after this method returns. By then the errorCode and name set below are
                        // already in place. The constructor needs a looper, which the main thread
                        // provides.
                        new Handler().postDelayed(new WebItemTaskRunnable(this, item), 0L);
                        item.errorCode = 3;
                    } else {
                        item.errorCode = -1;
                    }
                    if (item.totalSize == 1) {
                        item.name = item.referer;
                    }
                    webItems.add(item);
                    itemCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (myInStreamReader != null) {
                try {
                    myInStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return webItems;
    }

    /**
     * If the video folder table already holds this folder, its rows are read back. Otherwise the
     * folder's raw XML is parsed and every item is inserted. An error while reading the cursor is
     * swallowed, and the rows read before it are returned.
     */
    private ArrayList getFolderData(FolderItem f) {
        ArrayList list = null;
        VideoFolderDao av = VideoFolderDao.getInstance();
        if (av.hasFolder(f.title)) {
            list = new ArrayList();
            Cursor c = VideoFolderDao.getInstance().query(
                    "folder=?", new String[]{f.title});
            try {
                if (c != null) {
                    int count = c.getCount();
                    c.moveToFirst();

                    for (int i = 0; i < count; i++) {
                        FolderItem item = new FolderItem();
                        item.title = c.getString(c
                                .getColumnIndex("title"));
                        item.url = c.getString(c.getColumnIndex("url"));
                        item.icon = c.getString(c.getColumnIndex("icon"));
                        c.moveToNext();
                        list.add(item);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        } else {
            list = getXml(f);
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                FolderItem d = (FolderItem) iterator.next();
                VideoFolderDao.getInstance().insert(d);
            }
        }
        return list;
    }

    /**
     * Derives the raw resource name from the folder title by lowercasing it and removing spaces,
     * so "Music Videos" becomes "musicvideos". A missing resource gives id 0 and an empty list.
     */
    private ArrayList getXml(FolderItem item) {
        ArrayList webItemList = new ArrayList();
        InputStreamReader pullParser = null;
        try {
            int id = mContext
                    .getResources()
                    .getIdentifier(
                            item.title.toLowerCase(Locale.US)
                                    .replace(" ", "").trim(), "raw",
                            mContext.getPackageName());

            if (id == 0) {
                return webItemList;
            }
            pullParser = new InputStreamReader(LeoApplication.getInstance()
                    .getResources().openRawResource(id));

            XmlPullParserFactory pullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser xmlPullParser = pullFactory.newPullParser();
            xmlPullParser.setInput(pullParser);// xml数据源
            int evtType = xmlPullParser.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        FolderItem folderItem = null;
                        if (tag.equals("page")) {
                            // Only the first attribute of a page tag is read. A position is saved
                            // only when that attribute is named pos.
                            String attrName = xmlPullParser.getAttributeName(0);
                            String value = xmlPullParser.getAttributeValue(0);

                            if (attrName.equals("pos") && value != null) {
                                VideoFolderDao.getInstance()
                                        .saveFolderPosition(item.title,
                                                value);
                            }
                        }
                        if (tag.equals("item")) {
                            int cont = xmlPullParser.getAttributeCount();
                            folderItem = new FolderItem();

                            for (int i = 0; i < cont; i++) {
                                String attrName = xmlPullParser
                                        .getAttributeName(i);
                                String value = xmlPullParser
                                        .getAttributeValue(i);

                                if (attrName.equals("title")) {
                                    folderItem.title = value;
                                } else if (attrName.equals("url")) {
                                    folderItem.url = value;
                                } else if (attrName.equals("icon_name")) {
                                    folderItem.icon = value;
                                }
                                // The assignment sits inside the attribute loop, so it runs once
                                // per attribute. The resulting folder is always the parent tube's
                                // title.
                                folderItem.folder = item.title;
                            }
                            webItemList.add(folderItem);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                evtType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pullParser != null) {
                try {
                    pullParser.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return webItemList;
    }

    /**
     * A null list is ignored, so the previous entry for that name stays. A non-null list replaces
     * it.
     */
    public void onVideoTubeDataUpdateAfter(String mWebItemListName, List b) {
        if (b != null) {
            mVideoTubeListFolder.put(mWebItemListName, b);
        }
    }

    public void onDataUpdateAfter(String mWebItemListName, List b) {

        if (b != null) {
            mWebItemListFolder.put(mWebItemListName, b);
        }
    }

    private void updateEditButton() {
        mMostvisitAdapter
                .registerDataSetObserver(new MostVisitDataObserver(this));
    }

    /**
     * Reads the rows whose isprivacy value is "0". Types 4, 5 and 6 are dropped. The cap counts
     * rows read, not rows kept: of 30 rows with three type-5 rows among the first 27, 24 sites are
     * returned. A failing row ends the read and keeps the earlier sites.
     */
    private ArrayList getWebItemDataFromDb() {

        Cursor c = PresetSiteDao2.getInstance().queryByPrivacy("0");
        ArrayList webItems = new ArrayList();
        int count = c.getCount();
        c.moveToFirst();
        try {
            for (int i = 0; i < count; i++) {
                if (i >= WEB_ITEM_COUNT_LIMIT) {
                    break;
                }
                try {
                    DownloadInfo item = new DownloadInfo();
                    item.lastModified = c.getInt(c
                            .getColumnIndex("_id"));
                    item.referer = c.getString(c
                            .getColumnIndex("title"));
                    item.url = c.getString(c
                            .getColumnIndex("url"));
                    item.progress = c.getInt(c
                            .getColumnIndex("pos"));
                    item.name = c.getString(c
                            .getColumnIndex("icon"));
                    item.savePath = "" + c.getLong(c
                            .getColumnIndex("clicktime"));
                    item.totalSize = c.getInt(c
                            .getColumnIndex("type"));
                    item.errorCode = c.getInt(c
                            .getColumnIndex("guestmarke"));
                    item.threadCount = c.getInt(c
                            .getColumnIndex("candelete"));
                    item.retryCount = c.getInt(c.getColumnIndex("red"));
                    item.failCount = c.getInt(c
                            .getColumnIndex("isclicked"));
                    item.category = c.getString(c
                            .getColumnIndex("isprivacy"));
                    item.source = c.getString(c
                            .getColumnIndex("content"));
                    LogUtils.info("HOME isExists  URL::", "" + item.url);
                    if (!(item.totalSize == 5 || item.totalSize == 6 || item.totalSize == 4)) {
                        webItems.add(item);
                    }
                    c.moveToNext();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return webItems;
    }

    private ArrayList getSkinDataFromDb() {
        SkinStore store = SkinStore.getInstance();
        ArrayList skinItems = store.querySkins(0);
        return skinItems;
    }

    /**
     * Skipped while the folder popup is showing, so the grid is not rebuilt under an open menu.
     * Otherwise it rebuilds the list with the same steps as clearWebItemDataEditStatus.
     */
    public void initHomeData() {
        if (mLeoHomeClickMenu != null
                && (mLeoHomeClickMenu != null && mLeoHomeClickMenu.isShowing()))
            return;

        mWebItemList.clear();
        mWebItemList.addAll(getWebItemDataFromDb());
        Collections.sort(mWebItemList, WEB_ITEM_SORT);
        int pos = 0;
        for (int i = 0; i < mWebItemList.size(); i++) {
            if (((DownloadInfo) mWebItemList.get(i)).threadCount != 0) {
                pos = i;
                break;
            }
        }
        if (getHasCannotBeDelete() != 0 && pos == 0) {
            pos = mWebItemList.size();
        }

        addWebItemDataForPrivacyFolder(pos, mWebItemList);

        addWebItemDataForAddItemButton(mWebItemList);

        mDragAdapter.notifyDataSetChanged();


    }

    /**
     * Gives each site its index as position and stores the new database row id back into the item.
     */
    private void initItemDatabase(ArrayList list) {

        int len = list.size();
        for (int i = 0; i < len; i++) {
            DownloadInfo item = (DownloadInfo) list.get(i);
            item.progress = i;
            item.lastModified = PresetSiteDao2.getInstance().insertSite(item);
        }
    }

    private void initMostItemDatabase(ArrayList list) {

        int len = list.size();
        for (int i = 0; i < len; i++) {
            DownloadInfo item = (DownloadInfo) list.get(i);
            item.progress = i;

            long rowId = PresetSiteDao.getInstance()
                    .insertPresetSite((DownloadInfo) list.get(i));
            ((DownloadInfo) list.get(i)).lastModified = rowId;
        }
    }

    /**
     * Returns null when the XML file does not exist, but an empty or partial list when parsing
     * fails. Callers can therefore tell a missing file from a bad one. Icon names become paths
     * under dirPath with ".png" appended.
     */
    private ArrayList getWebItemDataFromSdcard() {
        ArrayList webItems = null;
        File file = new File(xmlPath);
        if (file.exists()) {
            webItems = new ArrayList();
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(new FileInputStream(file));
                XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                xmlPullParser.setInput(reader);
                for (int evtType = xmlPullParser.getEventType(); evtType != XmlPullParser.END_DOCUMENT;
                     evtType = xmlPullParser.next()) {
                    if (evtType == XmlPullParser.START_TAG && xmlPullParser.getName().equals("item")) {
                        DownloadInfo item = new DownloadInfo();
                        int cont = xmlPullParser.getAttributeCount();
                        for (int i = 0; i < cont; i++) {
                            String attrName = xmlPullParser.getAttributeName(i);
                            String value = xmlPullParser.getAttributeValue(i);
                            if (attrName.equals("title")) {
                                item.referer = value;
                            } else if (attrName.equals("url")) {
                                item.url = value;
                            } else if (attrName.equals("icon_name")) {
                                item.name = dirPath + value + ".png";
                            }
                        }
                        item.errorCode = -2;
                        webItems.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return webItems;
    }

    private DataProvider webItemDataCallback;
    MostItemDataCallback webMostItemDataCallback;

    /**
     * When the context is a LeoBrowserActivity, this also caches its address bar.
     * notifiactionEnterAddressBox depends on that cached reference.
     */
    private MostItemDataCallback initMostCallback() {
        if (mContext instanceof LeoBrowserActivity) {
            mAddressBar = ((LeoBrowserActivity) mContext).getAddressBar();
        }
        webMostItemDataCallback = new MostVisitDataCallback(this);
        return webMostItemDataCallback;
    }

    /**
     * Inserts at size−1, just before the add tile, then stores the new row id in the item. The
     * list must already end with the add tile, which every build path appends.
     */
    private long addOneWebItemData(DownloadInfo item) {
        mWebItemList.add(mWebItemList.size() - 1, item);
        long rowId = PresetSiteDao2.getInstance().insertSite(item);
        item.lastModified = rowId;
        return rowId;
    }

    /**
     * Deletes the site by row id. The removal animation runs only when a row was actually deleted.
     * Its DragFinishCallback receives the same position.
     */
    final void delOneWebItemData(int position, DownloadInfo item) {

        int num = PresetSiteDao2.getInstance().deleteSiteById(item.lastModified);
        if (num > 0) {
            mIconGridView.removeItemAnimation(position,
                    new DragFinishCallback(this, position));
        } else {
            // No removal animation follows, so the delete guard set by onItemDelete is lifted here.
            AppConstants.isNightMode = false;
            BrowserUtils.showToast(mContext,
                    mContext.getResources().getString(R.string.del_webitem_error));
        }
    }

    /**
     * Deletes the most-visited row by row id. A row id of 0 passes a null selection instead of an
     * id condition.
     */
    final void delMostOneWebItemData(int position) {

        HomeDragDao.getInstance();
        long rowId = ((DownloadInfo) mMostVisitWebList.get(position)).lastModified;

        int num = DatabaseHelper.getInstance().deleteRows(
                "home_drag_table",
                rowId == 0 ? null : "_id=" + rowId, null);

        if (num <= 0) {
            BrowserUtils.showToast(mContext,
                    mContext.getResources().getString(R.string.del_webitem_error));
        }
    }

    /**
     * Writes every list entry's index back as its position, in list order. Entries dragged to new
     * places keep that order after the next reload.
     */
    final void saveHomeItemSeriazable() {

        int size = mWebItemList.size();
        for (int i = 0; i < size; i++) {
            DownloadInfo downloadInfo = (DownloadInfo) mWebItemList.get(i);
            downloadInfo.progress = i;

            PresetSiteDao2.getInstance().updateSite(downloadInfo, false);
        }
    }

    @Override
    public void onGalleryScreenChanged(View view, int curScreen) {
    }

    /**
     * Makes sure the most-visited report is sent only the first time the gallery settles on screen
     * 0 during this view's life.
     */
    private boolean mReportMostVisited = true;
    private int mOldPage = 1;

    // 0 1 2 共三页
    @Override
    public void onGalleryScreenChangeComplete(View view, int whichScreen) {
        if (whichScreen == 0 && mReportMostVisited) {
            reportMostVisited();
            mReportMostVisited = false;
        }
        mOldPage = whichScreen;
        SdkWrapper.addEvent(getContext(), "home_PV", "" + whichScreen);
        mIndicator.setCurIndex(whichScreen);
    }

    /**
     * Cycles through the pages: 0 to 1, 1 to 2, and 2 back to 0.
     */
    public void switchPage() {
        if (mHomeGallery.getCurScreen() < mHomeGallery.getChildCount() - 1) {
            mHomeGallery.snapToScreen(mHomeGallery.getCurScreen() + 1, false);
        } else {
            mHomeGallery.snapToScreen(0, false);
        }
    }

    @Override
    public void onXChange(int x) {

    }

    @Override
    public void onScrollXChanged(int xDiff) {
        // The swipe offset is divided by the width of all pages together. For example, a width of
        // 1080, 3 pages and an offset of 540 give 540 / 3240, about 0.167.
        float ratio = (float) xDiff / (getWidth() * mHomeGallery.getChildCount());
        mIndicator.setFocusChangeX(ratio);
    }

    private DataProvider initCallback() {
        webItemDataCallback = new WebItemActionCallback(this);
        return webItemDataCallback;
    }

    private VideoTubeCallback initVideoTubeCallback() {
        mVideoTubeDataCallback = new VideoTubeClickCallback(this);
        return mVideoTubeDataCallback;
    }

    /**
     * Calls the listener given to setIsOnCreateAndBackCall and clears isOnCreate. Without a
     * listener nothing happens and the flag stays set.
     */
    public void loadTbleShortcutURL() {
        if (laodingLocalSuccessListener != null) {
            laodingLocalSuccessListener.onLoadSuccess();
            isOnCreate = false;
        }
    }

    public int getWebItemListSize() {
        return mWebItemList.size();
    }

    public void reportMostVisited() {
        new Thread(new MostVisitedLoader(this)).run();
    }

    public void setSearchBarVisibility(int visibility) {
        mSearchBar.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.most_visit_edit:
                // Entering edit mode marks every row selectable, locks gallery swiping, hides the
                // indicator and shows the clear footer. Leaving it reverses each of these steps.
                if (!isLongClick) {
                    HomeFlags.getInstance();
                    HomeFlags.setMostSelection(mMostVisitWebList,
                            mMostvisitAdapter, true);
                    isLongClick = true;
                    mHomeGallery.setLock();
                    mIndicator.setVisibility(View.GONE);
                    mMostVisitedit.setImageResource(R.drawable.most_visit_done_selecter);
                    mMostFootView.setVisibility(VISIBLE);
                } else {
                    mMostFootView.setVisibility(GONE);
                    HomeFlags.getInstance();
                    HomeFlags.setMostSelection(mMostVisitWebList,
                            mMostvisitAdapter, false);
                    isLongClick = false;
                    mHomeGallery.setUntLock();
                    mIndicator.setVisibility(View.VISIBLE);
                    mMostVisitedit.setImageResource(R.drawable.most_visit_edit_selecter);
                }
                break;
            case R.id.refreshlayout:

                try {
                    // With no videos yet, the loading spinner shows and a 14-second
                    // NetworkTimeoutTask is scheduled. Otherwise the refresh image and text are
                    // shown.
                    if(mHotVideoList.size()==0){
                        mRefreshImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_video_loading));
                        mRefreshTxt.setText(mContext.getResources().getText(R.string.home_hot_video_loading));
                        AnimationSet animationSet=BrowserUtils.createLoadingAnimation();
                        mRefreshImg.startAnimation(animationSet);
                        mNetworkTimer = new Timer();
                        mNetworkTimer.schedule(new NetworkTimeoutTask(this), 14 * 1000);
                    }else{
                        mRefreshImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_refresh));
                        mRefreshTxt.setText(mContext.getResources().getText(R.string.home_hot_video_refresh));
                    }

                    // The area stays unclickable while the refresh runs. Inside this method only
                    // the catch turns it back on.
                    mRefreshLayout.setClickable(false);
                    // stop the running fetch threads and downloads before fetching again
                    synchronized (this.mContext.getClass()) {
                        for (int i = 0; i < mThreadList.size(); i++) {
                            if (mThreadList.get(i) != null)
                                ((Thread) mThreadList.get(i)).interrupt();
                        }
                        for (int i = 0; i < mDownloadList.size(); i++) {
                            if (mDownloadList.get(i) != null)
                                ((HotVideoImageTask) mDownloadList.get(i)).cancel(true);
                        }
                    }

                    mTimer = new Timer();
                    mTimer.schedule(new RefreshResetTask(this), 2500);
                } catch (Exception e) {
                    mRefreshLayout.setClickable(true);
                    e.printStackTrace();
                }

                // The refresh fetch starts even when the block above threw. Passing 1 marks its
                // handler messages as coming from a user refresh.
                getJson(1);


                break;
            case R.id.downlaod_area:
                SdkWrapper.addEvent(mContext,"download_Entrance", "search_bar");
                Intent downloadIntent = new Intent(getContext(),DownloadFragmentActivity.class);
                // Needed because the context may not be an Activity. Starting an activity from a
                // non-Activity context requires a new task.
                downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(downloadIntent);
                break;
            case R.id.bookmark_layout:
                // While most-visited edit mode is on, a tap only ends edit mode on the
                // controller's home view and opens nothing. Otherwise the bookmark and history
                // screen opens with tag 0 and request code 1000.
                if (HomeFlags.editing) {
                    BrowserViewManager.getInstance().getViewController().getHomeView().clearMostWebItemDataEditStatus();
                    break;
                }
                Intent intent1 = new Intent(mContext,
                        BookmarkHistoryActivity.class);
                intent1.putExtra("tag", 0);
                ((Activity) mContext).startActivityForResult(intent1,
                        1000);
                break;
            default:
                break;
        }
    }

    final void markBrowseByOthers(String url) {
        Map<String, String> events = new TreeMap<String, String>();
        events.put("ct", Locale.getDefault().getCountry());
        events.put("tp", "e1");
        events.put("dom", BrowserUtils.getDomain(url));
        events.put("url", url);
        SdkWrapper.addExtraEvent(getContext(), "cb_extra", "browse_website", "others", events);
    }

    public void loadNavigation(String url) {
        mNavigationSite.loadUrl(url);
    }

    public void reloadNavigation() {
        mNavigationSite.reload();
    }

    /**
     * Returns early until all six layouts exist. The view array is built once and reused, and each
     * call queues a SkinApplyTask on exector_service.
     */
    public void initBackImage() {

        if (mGridViewBgLayout == null || mVideoTubeBgLayout == null
                || mMostVisitLayout == null || mSearchBarLayout == null ||
                mBookmarkLayout == null || mFootViewLayout == null) {

            return;
        }

        if (views == null) {
            views = new View[]{mGridViewBgLayout, mVideoTubeBgLayout, mMostVisitLayout, mSearchBarLayout,
                    mBookmarkLayout, mFootViewLayout};
        }
        new SkinApplyTask(views, mContext.getApplicationContext()).executeOnExecutor(exector_service);

    }

    /**
     * An empty or null URL is ignored. Otherwise the picture-site substitution is applied, the
     * current tab is switched to the desktop user agent and the URL is loaded.
     */
    @Override
    public void onAnimationStart(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(AppConstants.defaultUrlPath)) {
                url = DetectorManager.getInstance().getPicSiteUrl();
            }
            BrowserViewManager.getInstance().getViewController().getCurrentTab().setDesktopUA(true);
            BrowserViewManager.getInstance().loadUrl(url);
        }

    }

    public void onAnimationHalf(String url) {

    }

    /**
     * Applies the same substitution and desktop user agent as onAnimationStart, logs the resulting
     * user-agent string, and loads the URL.
     */
    public void onAnimationFinish(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(AppConstants.defaultUrlPath)) {
                url = DetectorManager.getInstance().getPicSiteUrl();
            }
            BrowserViewManager.getInstance().getViewController().getCurrentTab().setDesktopUA(true);
            LogUtils.debug("ua", BrowserViewManager.getInstance().getViewController().getCurrentTab()
                    .getWebView().getSettings().getUserAgentString());
            BrowserViewManager.getInstance().loadUrl(url);
        }
    }

    /**
     * Writes the bitmap as name.png under the "main" directory, creating the directory first. PNG
     * is lossless, so the quality value of 100 has no effect on the output.
     */
    public void saveMyBitmap(Bitmap bitmap, String name) {
        FileOutputStream fOut = null;
        try {
            String SDCARD_ROOT = BrowserUtils.getDirPath("main");
            File f = new File(SDCARD_ROOT);
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(SDCARD_ROOT, name + ".png");

            file.createNewFile();

            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

            if (mDragAdapter != null) {
                mDragAdapter.notifyDataSetChanged();
            }

            fOut.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    LeoWebview mNavigationSite;

    public void onGridviewEndDrag() {

    }

    /**
     * Restarts the download-icon animation. After 1.5 s a Timer thread runs DownloadIconClearTask,
     * which is why clearDownloadIconAnimation moves the work to the UI thread.
     */
    public void makeDownloadIconAnimation() {
        if (mDownloadIcon != null) {
            mDownloadIcon.clearAnimation();
            mDownloadIcon.startAnimation(AnimationProvider.createDownloadAnimation());
            Timer timer = new Timer();
            timer.schedule(new DownloadIconClearTask(this), 1500);
        }
    }

    /**
     * View changes must run on the UI thread. When the context is not an Activity, nothing is
     * cleared.
     */
    final void clearDownloadIconAnimation() {
        if (mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            act.runOnUiThread(new DownloadIconClearRunnable(this));
        }
    }

    public void notifyDownloadCount(int count) {
        if (mDownloadCounterText != null) {
            if (count > 0) {
                mDownloadCounterText
                        .setBackgroundResource(R.drawable.download_count_bg);
                // 5 shows "5", while 99 and 120 both show "99+". A count of 0 or less only
                // switches to the blank background and leaves the old text in place.
                mDownloadCounterText.setText(count >= 99 ? String.valueOf("99+")
                        : String.valueOf(count));
            } else {
                mDownloadCounterText
                        .setBackgroundResource(R.drawable.download_count_bg_blank);
            }
        }
    }

    public void dissmissHideDialog() {
        if (hideSitesDialog != null && hideSitesDialog.isShowing()) {
            hideSitesDialog.dismiss();
        }
    }

    /**
     * One-time migration that fills the remaining slots of the 27-site budget with the oldest
     * most-visited rows whose guestmarke is 2. With 20 parsed sites it reads up to 7 rows; with 27
     * or more it reads none. Moved rows get threadCount 1. The moved flag is set even after a
     * failed query, so the move is never retried.
     */
    public void moveOldResource(int willAddCount) {

        LogUtils.info("HOME", "ex   moveOldResource");
        BrowserSettings.init();
        if (BrowserSettings.isOldResourceMoved()) {
            return;
        }

        int needReadItem = 27
                - willAddCount;
        if (needReadItem <= 0) {
            needReadItem = 0;
        }
        Cursor c = null;
        try {
            HomeDragDao.getInstance();
            StringBuffer query = new StringBuffer();
            query.append("SELECT _id").append(",url").append(",pos").append(",title")
                    .append(",guestmarke").append(",count").append(",icon").append(",red").append(" FROM home_drag_table")
                    .append(" WHERE ").append("guestmarke = 2").append(" ORDER BY _id")
                    .append(" ASC Limit 0,").append(needReadItem);
            String sql = query.toString();
            c = DatabaseHelper.getInstance().rawQuery2(sql, null);
            int count = c.getCount();


            c.moveToFirst();
            for (int i = 0; i < count; i++) {
                DownloadInfo item = new DownloadInfo();
                item.lastModified = c.getInt(c.getColumnIndex("_id"));
                item.referer = c.getString(c.getColumnIndex("title"));
                item.url = c.getString(c.getColumnIndex("url"));
                item.progress = c.getInt(c.getColumnIndex("pos"));
                item.name = c.getString(c.getColumnIndex("icon"));
                item.errorCode = c.getInt(c
                        .getColumnIndex("guestmarke"));
                item.downloadedBytes = c
                        .getInt(c.getColumnIndex("count"));
                item.threadCount = 1;
                item.retryCount = c.getInt(c.getColumnIndex("red"));
                mWebItemList.add(item);
                c.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        BrowserSettings.init();
        BrowserSettings.setOldResourceMoved(true);
    }

    public void setCallAddressCallback(AddressBoxListener callback) {
        this.mEnterAddressCallback = callback;
    }

    /**
     * Depends on mAddressBar, which initMostCallback sets only when the context is a
     * LeoBrowserActivity.
     */
    public void notifiactionEnterAddressBox() {
        mAddressBar.notifiactionEnterAddressBox();
    }

    /**
     * The new item's position is the current list size, tiles included. With 12 entries, it gets
     * progress 12 and is inserted before the add tile. The callback, when given, gets onSuccess
     * for a positive row id and an error message otherwise.
     */
    public void addShorycut(DownloadInfo homeItem, ItemInfo callBack) {
        homeItem.progress = mWebItemList.size();
        long rowId = addOneWebItemData(homeItem);
        if (rowId > 0) {
            mDragAdapter.notifyDataSetChanged();
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            if (callBack != null) {
                callBack.onFailure(mContext.getString(R.string.addshotrcut_error));
            }
        }

    }

    public boolean getIsOnCreate() {
        return isOnCreate;
    }

}
