/*
 * Hosts the downloads screen as a two-page pager: page 0 is the data fragment and page 1 is the
 * image fragment, and title-bar option buttons toggle each fragment's edit mode. onCreate wires
 * the title bar and tab views, builds both fragments with one shared EditModeListener, and picks
 * the opening page from the "dloadImgKey" extra. updateTabSelection restyles the tabs and enables
 * the edit button for a given page. While the data fragment is editing, pager swipes are locked
 * and tab clicks are ignored. Back presses first leave an edit mode, image fragment before data
 * fragment, and only then close the screen.
 */
package com.leo.browser.download;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LockTouchViewPager;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;
import com.leo.browser.util.UiUtil;
import com.leo.common.listener.EditModeListener;

import java.util.ArrayList;

public class DownloadFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Custom pager whose swiping is switched off with setCanTouch(false) while the data fragment
     * is in edit mode, and switched back on when it leaves.
     */
    LockTouchViewPager viewPager;

    /**
     * Filled in onCreate with the data fragment first and the image fragment second, matching the
     * page indices 0 and 1 used by updateTabSelection and onClick.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    UiUtil statusBarHelper;

    DownloadDataFragment dataFragment;
    DownloadImageFragment imageFragment;

    TitleBar titleBar;

    /**
     * 0 for the data page and 1 for the image page; set once in onCreate, and handleEditAction
     * chooses which fragment to toggle by it.
     */
    int currentTab = 0;

    private DownloadPagerAdapter pagerAdapter;
    private DownloadPageChangeListener pageChangeListener = new DownloadPageChangeListener(this, (byte) 0);

    ImageView removeImage;
    private RelativeLayout dataTabLayout;
    private RelativeLayout imageTabLayout;
    ImageView downloadStatusImage;
    ImageView downloadDataStatusImage;
    TextView dataTabText;
    TextView imageTabText;

    /**
     * When set, leaving the data fragment's edit mode through handleEditAction also calls
     * showHideFilePopup and clears this flag.
     */
    public boolean editMode;

    RelativeLayout mainTitleLayout;

    /**
     * Registered on SkinStore.skinUri in onCreate and unregistered in onDestroy; its Handler is
     * created with the activity, so callbacks arrive on that thread.
     */
    private ContentObserver skinObserver = new ActivityContentObserver(this,
            new Handler());

    /**
     * One listener instance is created in onCreate and handed to both fragments, so edit-mode
     * callbacks from either page reach the same object.
     */
    private EditModeListener selectionCallback;

    /**
     * Updates the title bar and the tab indicators for the selected page
     */
    static void updateTabSelection(DownloadFragmentActivity activity, int position) {
        // Only page 0 refreshes its fragment and clears the centred title text; page 1 just
        // restyles and re-titles.
        if (position == 0) {
            activity.titleBar.setTitleCentenTxValue(null);
            activity.dataFragment.refresh();
            activity.titleBar.setTitle(R.string.vod_download_title);
            activity.dataTabText.setTextColor(activity.getResources().getColor(R.color.bookmarket_select_color));
            activity.imageTabText.setTextColor(activity.getResources().getColor(R.color.bookmarket_default_color));
            activity.downloadStatusImage.setImageResource(R.drawable.download_selected);
            activity.downloadDataStatusImage.setImageResource(R.drawable.pic_icon_unselect);
            // The edit button is enabled only when the list has entries, so edit mode cannot be
            // entered from an empty page.
            if (activity.dataFragment.isListEmpty()) {
                activity.titleBar.setOptionImage1Enable(false);
            } else {
                activity.titleBar.setOptionImage1Enable(true);
            }
        } else if (position == 1) {
            activity.imageTabText.setTextColor(activity.getResources().getColor(R.color.bookmarket_select_color));
            activity.dataTabText.setTextColor(activity.getResources().getColor(R.color.bookmarket_default_color));
            activity.downloadStatusImage.setImageResource(R.drawable.download_unselect);
            activity.downloadDataStatusImage.setImageResource(R.drawable.pic_icon_selected);
            if (activity.imageFragment.isEmpty()) {
                activity.titleBar.setOptionImage1Enable(false);
                LogUtils.debug("tops", "isNull");
            } else {
                activity.titleBar.setOptionImage1Enable(true);
                LogUtils.debug("tops", "haveresource");
            }
            activity.titleBar.setTitle(R.string.vod_download_title);
        }
    }

    /**
     * Returns true when a press was used to leave an edit mode; the image fragment is checked
     * first, so if both were editing one press exits only the image one.
     */
    private boolean consumeBackPress() {
        if (imageFragment.isEditMode()) {
            imageFragment.toggleEditMode();
            return true;
        }

        // second: handle dataFragment back press
        if (dataFragment.isEditMode()) {
            // Undoes what handleEditAction did on entry: unlocks swiping, slides the edit bar
            // away, and swaps the "done" text back for the edit icon.
            viewPager.setCanTouch(true);
            dataFragment.slideEditBar(false);
            dataFragment.notifyDataChanged();
            titleBar.setOptionTextVisibility(View.GONE);
            titleBar.setOptionImage1Visibility(View.VISIBLE);
            return true;
        }

        return false;
    }

    /**
     * 返回当前Tab
     */
    public final int getCurrentTab() {
        return currentTab;
    }

    /**
     * 点击编辑按钮时触发
     */
    public final void handleEditAction() {
        switch (currentTab) {
            case 0:
                SdkWrapper.addEvent(this, "download_press", "edit");
                // 显示DataFragment的编辑状态
                boolean isEditMode = dataFragment.isEditMode();
                // slideEditBar takes the new state and returns whether the slide happened;
                // everything below runs only when it returned true.
                if (dataFragment.slideEditBar(!isEditMode)) {
                    dataFragment.notifyDataChanged();
                    // The edit icon is hidden while editing, when the option text is shown in its
                    // place.
                    titleBar.setOptionImage1Visibility(!isEditMode ? View.GONE : View.VISIBLE);
                    // isEditMode holds the state from before the toggle, so true here means the
                    // fragment is leaving edit mode.
                    if (isEditMode && editMode) {
                        //退出编辑模式时
                        dataFragment.showHideFilePopup();
                        editMode = false;
                    }
                    // Reads the state again after the toggle, so swiping is locked exactly while
                    // the fragment is editing.
                    if (dataFragment.isEditMode()) {
                        viewPager.setCanTouch(false);
                    } else {
                        viewPager.setCanTouch(true);
                    }
                }
                break;
            case 1:
                SdkWrapper.addEvent(this, "download_press", "EditDownloadImage");
                imageFragment.toggleEditMode();
                break;

            default:
                break;
        }
    }

    /**
     * 返回当前标题栏
     */
    public final TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 返回当前DataFragment实例
     */
    public final DownloadDataFragment getDataFragment() {
        return dataFragment;
    }

    @Override
    public void onBackPressed() {
        if (consumeBackPress()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_option_text:
            case R.id.tv_option_image1:
                handleEditAction();
                break;
            case R.id.layout_title_back:
                // The title-bar back arrow uses the same edit-mode handling as the hardware back
                // key but ends with finish() instead of the superclass call.
                if (!consumeBackPress()) {
                    finish();
                }
                break;
            case R.id.down_data_lt:
                // Tab clicks are ignored while the data fragment edits, matching the swipe lock on
                // the pager.
                if (!dataFragment.isEditMode()) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.down_img_lt:
                if (!dataFragment.isEditMode()) {
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.download_fragment_activity);

        statusBarHelper = UiUtil.getInstance();
        // Step is half of the screen width minus 20 dp; for example a 1080 px screen with 20 dp
        // equal to 60 px gives (1080 - 60) / 2 = 510.
        statusBarHelper.setStep((BrowserUtils.getScreenWidth(this) - BrowserUtils.dipToPx(20.0F)) / 2, 2);

        Intent intent = getIntent();
        // A true "dloadImgKey" extra opens the image page (1); absent or false opens the data page
        // (0).
        currentTab = intent.getBooleanExtra("dloadImgKey", false) ? 1 : 0;

        selectionCallback = new DownloadFragmentListener(this);

        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setTitle(R.string.vod_download_title);
        titleBar.setBackViewListener(this);
        titleBar.setOptionText(getString(R.string.vod_download_edit_done));
        titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
        titleBar.setOptionImage1Visibility(View.VISIBLE);
        titleBar.setOptionListener(this);
        BrowserUtils.setupTitleBar(this, titleBar);
        removeImage = (ImageView) findViewById(R.id.remove_img);
        dataTabLayout = (RelativeLayout) findViewById(R.id.down_data_lt);
        imageTabLayout = (RelativeLayout) findViewById(R.id.down_img_lt);

        dataTabLayout.setOnClickListener(this);
        imageTabLayout.setOnClickListener(this);

        downloadStatusImage = (ImageView) findViewById(R.id.download_status_img);
        downloadDataStatusImage = (ImageView) findViewById(R.id.downloaddata_img_status_img);

        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_lt);

        dataTabText = (TextView) findViewById(R.id.d_data_tx);
        imageTabText = (TextView) findViewById(R.id.d_img_tx);

        dataFragment = new DownloadDataFragment();
        // Only the data fragment gets the title bar; the image fragment works through the shared
        // listener alone.
        dataFragment.setTitleBar(titleBar);
        dataFragment.setListener(selectionCallback);

        imageFragment = new DownloadImageFragment();
        imageFragment.setListener(selectionCallback);

        fragments.add(dataFragment);
        fragments.add(imageFragment);

        pagerAdapter = new DownloadPagerAdapter(this, getSupportFragmentManager());

        viewPager = (LockTouchViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Page 1 is selected after a 500 ms delay on a new Handler, while page 0 is selected at
        // once.
        if (currentTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentTab);
                }
            },500);
        } else {
            viewPager.setCurrentItem(currentTab);
        }

        // 设置状态栏
        BrowserSettings.getInstance();
        // Fullscreen or not is applied from the current browser setting each time the screen is
        // created.
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance();
            UiUtil.setFullscreen(this);
        } else {
            UiUtil.getInstance();
            UiUtil.exitFullscreen(this);
        }

        getContentResolver().registerContentObserver(SkinStore.skinUri, true,
                skinObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The data fragment's resources are released after the superclass teardown, followed by
        // removal of the skin observer registered in onCreate.
        dataFragment.releaseResources();
        getContentResolver().unregisterContentObserver(skinObserver);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
