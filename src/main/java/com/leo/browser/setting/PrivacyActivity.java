/*
 * Shows the private site list in a drag-enabled grid, sorted with SITE_COMPARATOR and titled with
 * the stored privacy site name when one is set. The list is rebuilt in onCreate and onRestart. An
 * edit mode lets items be rearranged, and leaving it saves the order through HomeFlags. Returning
 * to the screen asks for the passcode again when BrowserSettings requires it, and onResume
 * finishes the activity once privacy is disabled. onAnimationStart logs an event and loads the
 * given address in the browser view.
 */
package com.leo.browser.setting;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.lib.callback.DragEventListener;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.detector.DetectorManager;
import com.leo.browser.framework.DataSyncHelper;
import com.leo.browser.framework.ui.AnimationStartCallback;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.PrivacyDragAdapter;
import com.leo.browser.home.PrivacyDragView;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.HomeFlags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class PrivacyActivity extends BaseActivity implements
        View.OnClickListener, AnimationStartCallback {

    /**
     * Used on every refresh to order the sites before they reach the adapter.
     */
    public static final Comparator SITE_COMPARATOR = new ItemDateComparator();
    /**
     * True while items can be rearranged; several title-bar actions are ignored while it is set,
     * and back ends editing instead of leaving.
     */
    public boolean editMode = false;
    boolean shouldReload = true;
    PrivacyDragView dragView;
    PrivacyDragAdapter adapter;
    ArrayList sites;
    private DragEventListener adapterListener;
    LinearLayout finishOperation;
    LinearLayout addOperation;
    private RelativeLayout emptyView;
    Vibrator vibrator;
    private TitleBar titleBar;
    
    private DataSyncHelper lifecycleHelper;

    // clears the site's privacy flag and removes it from the grid, or shows an error
    static void removeSite(PrivacyActivity activity, int position, DownloadInfo item) {
        item.category = "0";
        PresetSiteDao2.getInstance();
        if (PresetSiteDao2.updateSite(item, true) > 0L) {
            activity.dragView.removeItemAnimation(position, new PrivacyCheckListener(activity));
        } else {
            BrowserUtils.showToast(activity, activity.getResources().getString(R.string.del_webitem_error));
        }
    }

    static boolean setShouldReload(PrivacyActivity activity, boolean reload) {
        activity.shouldReload = false;
        return false;
    }
    
    /**
     * Reloads the sites from PresetSiteDao2 and builds a new adapter each time, so the grid
     * reflects rows changed elsewhere; the empty view is shown only when the list has no items.
     */
    private void refreshSites() {
        BrowserSettings.init();
    	if(!"".equals(BrowserSettings.getPrivacySiteName())){
    		BrowserSettings.init();
    		titleBar.setTitle(BrowserSettings.getPrivacySiteName());
    	}
        sites = PresetSiteDao2.getInstance().getPrivateSites();
        Collections.sort(sites, SITE_COMPARATOR);
        adapterListener  = adapterListener = new PrivacyItemListener(this);

        adapter = new PrivacyDragAdapter(this, sites,
                adapterListener);
        dragView.setAdapter(adapter);
        dragView.setArray(sites);
        dragView.setVerticalFadingEdgeEnabled(true);
        dragView.setVerticalScrollBarEnabled(true);
        
        if(sites.size() == 0){
        	emptyView.setVisibility(View.VISIBLE);
        }else{
        	emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing outside edit mode. Otherwise it saves the current order, marks the list for
     * reload, swaps the finish bar back to the add bar, stops any drag in progress, and refreshes
     * the empty view and the adapter.
     */
    public final void exitEditMode() {
        if (editMode) {
            HomeFlags.getInstance();
            HomeFlags.saveOrder(sites, adapter, false);
            shouldReload = true;
            editMode = false;
            finishOperation.setVisibility(View.GONE);
            addOperation.setVisibility(View.VISIBLE);
            dragView.setEditor(editMode);
            dragView.stopDrag();
            if(sites.size() == 0){
            	emptyView.setVisibility(View.VISIBLE);
            }else{
            	emptyView.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);

        titleBar.setTitle(R.string.private_sites);

        
        BrowserSettings.init();
        if (!"".equals(BrowserSettings.getPrivacySiteName())) {
            BrowserSettings.init();
            titleBar.setTitle(BrowserSettings.getPrivacySiteName());
        }
        titleBar.setBackViewListener(this);
        titleBar.setNameEditImage(R.drawable.name_edit_selector);
        titleBar.setNameEditImageVisibility(View.VISIBLE);
        titleBar.setOptionImage1(R.drawable.key_selector);
        titleBar.setOptionImage1Visibility(View.VISIBLE);
        titleBar.setOptionListener(this);

        BrowserUtils.setupTitleBar(this, titleBar);
        
        BrowserSettings.init();
        BrowserSettings.init();
        
        dragView = (PrivacyDragView) findViewById(R.id.privacy_grid);
        finishOperation = (LinearLayout) findViewById(R.id.finish_operation);
        addOperation = (LinearLayout) findViewById(R.id.add_operation);
        addOperation.setOnClickListener(this);
        finishOperation.setOnClickListener(this);
        
        emptyView = (RelativeLayout) findViewById(R.id.none_privacy_site);
        
        vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        refreshSites();
        
        // Started here and stopped in onDestroy; its callback is built with this activity.
        lifecycleHelper = new DataSyncHelper(this);
        lifecycleHelper.setCallback(new PrivacyResetListener(this));
        lifecycleHelper.start();
    }
    
    @Override
    protected void onDestroy() {
    	lifecycleHelper.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	BrowserSettings.init();
        if (!"".equals(BrowserSettings.getPrivacySiteName())) {
            BrowserSettings.init();
            titleBar.setTitle(BrowserSettings.getPrivacySiteName());
        }
        
		BrowserSettings.init();
		// PassCodeActivity clears this flag when its back exit is taken from a privacy prompt, so
		// the list closes instead of staying visible.
		if(!BrowserSettings.isPrivacyEnabled()){
			finish(); 
		}
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the list first, so sites added on SelectSiteActivity appear after returning.
        refreshSites();
        
        shouldReload = true;

        BrowserSettings.init();
		// Opens the prompt as type 1 with "fromprivacy" set, then clears the flag at once, so
		// later restarts do not open it again until the flag is set anew.
		if(BrowserSettings.isPassCodeRequired()){
			Intent intent = new Intent(this, PassCodeActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("fromprivacy", true);
			startActivity(intent);
			//重置状态
			BrowserSettings.init();
			BrowserSettings.setPassCodeRequired(false);
		}
    }

    @Override
    protected void onStop() {
        // Leaving the screen ends edit mode, which also saves the arranged order.
        exitEditMode();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only ends editing; the pending-back flag is cleared in both cases.
        if (editMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
        BrowserSettings.init();
        BrowserSettings.setPrivacyBackPending(false);
    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.finish_operation:{
			exitEditMode();
			break;
		}
        case R.id.add_operation:{
        	//new add to privace
        	startActivity(new Intent(this,SelectSiteActivity.class));
			break;
		}


        // Opens the passcode screen as type 0, the set-passcode mode, only when not editing.
        case R.id.tv_option_image1: {
            if (!editMode) {
                Intent intent = new Intent(this, PassCodeActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
            break;
        }


            
            
        case R.id.name_edit:
            if(!editMode){
            	BrowserSettings.init();
                // The stored name is emptied before the name screen opens; onResume changes the
                // title only if a non-empty name has been stored by the time it runs.
                BrowserSettings.setPrivacySiteName("");
            	startActivity(new Intent(this, PrivacySiteNameActivity.class));
            }
            break;
        case R.id.layout_title_back:
			if(editMode){
				exitEditMode();
			}else{
				finish();
			}
            
			break;
        
            default:
            break;
		}
	}

	@Override
	public void onAnimationStart(String url) {

        // Empty or null URLs are ignored. A URL containing the default path is replaced by the
        // detector's picture-site URL before logging. The event map is a TreeMap, so its keys stay
        // sorted, and the current tab is marked for reload before the address is loaded.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(AppConstants.defaultUrlPath)) {
                url = DetectorManager.getInstance().getPicSiteUrl();
            }
            
            Map<String,String> map = new TreeMap<String, String>();
            map.put("ct",Locale.getDefault().getCountry());
            map.put("tp","e1");
            map.put("dom",BrowserUtils.getDomain(url));
            map.put("url",url);
            SdkWrapper.addExtraEvent(this, "cb_extra", "browse_website", "others",map);
            BrowserViewManager.getInstance().getViewController().getCurrentTab().markReloadPending(true);
            BrowserViewManager.getInstance().loadUrl(url);
        }
        
	}

	
}
