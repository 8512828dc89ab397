/*
 * Hosts a two-page pager, with bookmarks at index 0 and history at index 1, plus tab labels and a
 * title bar whose option button toggles edit mode. The fragments are created here with the title
 * bar and added to the list that BookmarkPagerAdapter reads, so the list is filled before the
 * adapter is set. The activity keeps the edit flag, locks pager swiping while editing and pushes
 * the state to both fragments. Leaving edit mode with items selected on the current tab opens a
 * confirmation dialog, whose listeners either delete the items or restore the flag.
 */
package com.leo.browser.bookmarkHistory;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.framework.ui.LockTouchViewPager;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseFragmentActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.util.ArrayList;

public class BookmarkHistoryActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Index 0 holds the BookmarkFragment and index 1 the HistoryFragment; BookmarkPagerAdapter
     * reads this list on every call.
     */
    ArrayList fragments = new ArrayList();
    LockTouchViewPager pager;
    private BookmarkPagerAdapter pagerAdapter;
    private BookmarkPageChangeListener pageChangeListener = new BookmarkPageChangeListener(this, (byte) 0);
    private TextView bookmarkTab;
    private TextView historyTab;
    private LinearLayout bookmarkTabLayout;
    private LinearLayout historyTabLayout;
    boolean editMode = false;
    TitleBar titleBar;
    BookmarkFragment bookmarkFragment;
    HistoryFragment historyFragment;
    private MessageDialog deleteDialog;
    /**
     * The initial tab comes from the intent's "tag" extra; 0 shows bookmarks.
     */
    int tabIndex = 0;
    private ImageView bookmarkIcon;
    private ImageView historyIcon;
    UiUtil themeManager;
    ImageView removeImg;
    /**
     * Registered on the skin URI in onCreate and unregistered in onDestroy.
     */
    private ContentObserver contentObserver = new HistoryContentObserver(this, new Handler());

    /**
     * Index 0 highlights the bookmark tab and index 1 the history tab; any other value leaves both
     * tabs as they are.
     */
    void updateTabs(int checkedIndex) {
        if (checkedIndex == 0) {
            this.bookmarkTab.setTextColor(getResources().getColor(R.color.bookmarket_select_color));
            this.historyTab.setTextColor(getResources().getColor(R.color.bookmarket_default_color));
            this.bookmarkIcon.setImageResource(R.drawable.bookmark_icon_seleted);
            this.historyIcon.setImageResource(R.drawable.history_icon_unselected);
        } else if (checkedIndex == 1) {
            this.historyTab.setTextColor(getResources().getColor(R.color.bookmarket_select_color));
            this.bookmarkTab.setTextColor(getResources().getColor(R.color.bookmarket_default_color));
            this.bookmarkIcon.setImageResource(R.drawable.bookmark_icon_unselected);
            this.historyIcon.setImageResource(R.drawable.history_icon_seleted);
        }
    }

    public final int getCurrentTab() {
        return this.pager.getCurrentItem();
    }

    /**
     * Both tabs share the option button, so callers check the current tab before changing it.
     */
    public final void setEditEnabled(boolean enable) {
        this.titleBar.setOptionImage1Enable(enable);
    }

    public final void cancelEdit() {
        this.editMode = false;
        this.bookmarkFragment.setEditMode(this.editMode);
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode and drops both fragments' selections instead of closing the
        // screen.
        if (this.editMode) {
            this.editMode = false;
        	this.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
            this.pager.setCanTouch(true);
            this.historyFragment.setSelectMode(this.editMode);
            this.historyFragment.clearSelection();
            this.bookmarkFragment.setEditMode(this.editMode);
            this.bookmarkFragment.clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_mark_tab:
                this.pager.setCurrentItem(0);
                return;
            case R.id.history_tab:
                this.pager.setCurrentItem(1);
                return;
            case R.id.tv_option_image1:
                SdkWrapper.addEvent(this, "bh_press", "edit");
                // The flag is flipped first, so below it holds the new state: true means edit mode
                // was just entered, false means the delete icon was pressed to leave it.
                this.editMode = !this.editMode;
                // Swiping is locked while editing, so a selection cannot span both tabs.
                this.pager.setCanTouch(!this.editMode);
                int selected = 0;
                if (this.pager.getCurrentItem() == 0) {
                    selected = this.bookmarkFragment.getSelectedCount();
                } else if (this.pager.getCurrentItem() == 1) {
                    selected = this.historyFragment.getSelectedCount();
                }
                // This covers two cases: edit mode was just entered, or it was left with nothing
                // selected on this tab; both only update the icon and the fragments. Example:
                // entering edit mode gives true and shows the delete icon; pressing again with 0
                // selected gives false and restores the edit icon without a dialog.
                if (this.editMode || selected <= 0) {
                    if (this.editMode) {
                        this.titleBar.setOptionImage1(R.drawable.del_icon);
                    } else {
                        this.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
                    }
                    this.bookmarkFragment.setEditMode(this.editMode);
                    this.historyFragment.setSelectMode(this.editMode);
                    return;
                }
                // Reached only when leaving edit mode with at least one item selected, so editMode
                // is already false while the dialog shows; the cancel listener flips it back and
                // the confirm listener deletes.
                if (this.deleteDialog == null) {
                    this.deleteDialog = new MessageDialog(this);
                    this.deleteDialog.setLeftListener(new EditCancelListener(this));
                    this.deleteDialog.setRightListener(new DeleteConfirmListener(this));
                }
                if (this.pager.getCurrentItem() == 0) {
                    this.deleteDialog.setContentText(getString(R.string.delete_bookmark_hint), 0);
                } else if (this.pager.getCurrentItem() == 1) {
                    this.deleteDialog.setContentText(getString(R.string.delete_history_hint), 0);
                }
                this.deleteDialog.show();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// Discard saved fragment state so the pager recreates its fragments
    	if (savedInstanceState != null) {
    		// The key must be removed before super.onCreate, because the support library restores
    		// fragments during that call.
    		savedInstanceState.remove("android:support:fragments");
    	}
    	super.onCreate(savedInstanceState);
        this.tabIndex = getIntent().getIntExtra("tag", 0);
        setContentView(R.layout.bookmark_history_activity);
        BrowserSettings.getInstance();
        boolean fullscreen = BrowserSettings.isFullScreen();
        if (fullscreen) {
            UiUtil.getInstance();
            UiUtil.setFullscreen(this);
        } else {
            UiUtil.getInstance();
            UiUtil.exitFullscreen(this);
        }
        this.themeManager = UiUtil.getInstance();
        this.themeManager.setStep((BrowserUtils.getScreenWidth(this) - BrowserUtils.dipToPx(20.0f)) / 2, 2);
        this.titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        this.titleBar.setTitle((int) R.string.menu_item_history_marks);
        this.titleBar.openBackView();
        this.titleBar.setOptionImage1(R.drawable.downloadlist_edit_selector);
        this.titleBar.setOptionImage1Visibility(View.VISIBLE);
        this.titleBar.setOptionListener(this);
        BrowserUtils.setupTitleBar(this, this.titleBar);
        // Passing true also reports changes on URIs below the skin URI.
        getContentResolver().registerContentObserver(SkinStore.skinUri, true, this.contentObserver);
        this.removeImg = (ImageView) findViewById(R.id.remove_img);
        this.bookmarkTab = (TextView) findViewById(R.id.book_mark_tab);
        this.bookmarkTab.setOnClickListener(this);
        this.historyTab = (TextView) findViewById(R.id.history_tab);
        this.historyTab.setOnClickListener(this);
        this.bookmarkTabLayout = (LinearLayout) findViewById(R.id.book_mark_tab_layout);
        this.historyTabLayout = (LinearLayout) findViewById(R.id.history_tab_layout);
        this.bookmarkIcon = (ImageView) findViewById(R.id.bookmark_icon);
        this.historyIcon = (ImageView) findViewById(R.id.history_icon);
        updateTabs(this.tabIndex);
        this.bookmarkFragment = new BookmarkFragment(this.titleBar);
        this.historyFragment = new HistoryFragment(this.titleBar);
        this.fragments.add(this.bookmarkFragment);
        this.fragments.add(this.historyFragment);
        // Both fragments are already in the list here, since the pager asks the adapter for its
        // count once it is set.
        this.pagerAdapter = new BookmarkPagerAdapter(this, getSupportFragmentManager());
        this.pager = (LockTouchViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this.pageChangeListener);
        // A start tab other than 0 is selected 500 ms later by TabSwitchRunnable; tab 0 is set at
        // once.
        if (this.tabIndex > 0) {
            new Handler().postDelayed(new TabSwitchRunnable(this), 500);
        } else {
            this.pager.setCurrentItem(this.tabIndex);
        }
        // The fullscreen setting read at the start is applied again now that the views are in
        // place.
        if (fullscreen) {
            UiUtil.getInstance();
            UiUtil.setFullscreen(this);
            return;
        }
        UiUtil.getInstance();
        UiUtil.exitFullscreen(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer added in onCreate, so the resolver drops its reference to this
        // activity.
        getContentResolver().unregisterContentObserver(this.contentObserver);
        super.onDestroy();
    }
}
