/*
 * Settings screen. onCreate binds each row and switch to this activity as click listener and loads
 * the save-form, save-password and cookie flags from BrowserSettings into fields. It also
 * registers a skin observer, which onDestroy unregisters. onClick either opens a sub-screen or
 * flips a flag, stores it, and applies it at once, either to every open tab's WebSettings or to
 * CookieManager. onResume refreshes the text-size hint and the default-browser row, so changes
 * made on sub-screens show on return.
 */
package com.leo.browser.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView saveFormSwitch, savePasswordSwitch, cookieSwitch;
    /**
     * Rows bound in onCreate, each sending its clicks to onClick.
     */
    private RelativeLayout textSizeLayout,cleanDataLayout,notify4SearchLayout,feedBackLayout,updateLayout,dianzanLayout,aboutLayout,setDefaultLayout;
    private RelativeLayout selectFolderLayout,questionLayout;
    private TextView textSizeHint,setDefaultStateText;
    private ImageView setDefaultEnterIcon;
    private TitleBar titleBar;
    /**
     * The no-argument Handler binds to the thread that builds the activity, so change callbacks
     * run on the main thread; the observer is registered in onCreate and unregistered in
     * onDestroy.
     */
    private ContentObserver co = new SettingActivityObserver(this, new Handler());
    /**
     * Cached copies of the three toggles. onCreate loads them from BrowserSettings and each click
     * flips one, so they must stay in step with the stored values.
     */
    private boolean saveFormEnabled = false, savePasswordEnabled = false,           cookieEnabled = false;

    /**
     * Sets the default-browser row's label and colour. When this browser is already the default,
     * the row is disabled and its arrow hidden, so it no longer responds to taps.
     */
    private void refreshDefaultBrowserState() {
        if (DefaultBrowserActivity.isDefaultBrowser(this)) {
            setDefaultStateText.setText(R.string.setting_set_default_state_on);
            setDefaultStateText.setTextColor(getResources().getColor(
                    R.color.bookmarket_select_color));
            setDefaultEnterIcon.setVisibility(View.INVISIBLE);
            setDefaultLayout.setEnabled(false);
           
        } else {
            setDefaultStateText.setText(R.string.setting_set_default_state_off);
            setDefaultStateText.setTextColor(Color.parseColor("#757575"));
            setDefaultEnterIcon.setVisibility(View.VISIBLE);
            setDefaultLayout.setEnabled(true);

        }
    }

    @Override
    public void onClick(View v) {
        int count;
        switch (v.getId()) {
        case R.id.set_default:
            Intent defaultintent = new Intent(this,DefaultBrowserActivity.class);
            // On return, onResume re-reads the default-browser state and updates the row.
            startActivityForResult(defaultintent, 0);
            break;

        case R.id.text_size:
            Intent intent = new Intent(this, TextSizeSettingActivity.class);
            // On return, onResume reads the stored size and updates textSizeHint.
            startActivityForResult(intent, 0);
            break;

        case R.id.clean_data:
            Intent cleanDataIntent = new Intent(this, CleanDataActivity.class);
            startActivity(cleanDataIntent);
            break;

        case R.id.save_form_button:
            int level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "setting", "saveform");
            // Flips the cached field, then stores it and redraws the switch, so field, stored
            // value and icon agree after each click.
            saveFormEnabled = !saveFormEnabled;
            BrowserSettings.getInstance();
            BrowserSettings.setSaveFormData(saveFormEnabled);
            if (saveFormEnabled) {
                saveFormSwitch.setImageResource(R.drawable.switch_on);
            } else {
                saveFormSwitch.setImageResource(R.drawable.switch_off);
            }
            // Pushed into every open tab's WebSettings. The tab list is re-fetched on each pass.
            int size = BrowserViewManager.getInstance()
                    .getViewController().getTabs().size();
            for (count = 0; count < size; count++) {
                BrowserTab t = (BrowserTab) BrowserViewManager.getInstance()
                        .getViewController().getTabs().get(count);
                // The setting is changed on each open tab's WebView directly, so tabs that are
                // already open pick it up without being recreated.
                WebSettings s = t.getWebView().getSettings();
                s.setSaveFormData(saveFormEnabled);
            }
            break;

        case R.id.save_password_button:
            level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "setting", "savepassword");
            savePasswordEnabled = !savePasswordEnabled;
            BrowserSettings.getInstance();
            BrowserSettings.setSavePassword(savePasswordEnabled);
            if (savePasswordEnabled) {
                savePasswordSwitch.setImageResource(R.drawable.switch_on);
            } else {
                savePasswordSwitch.setImageResource(R.drawable.switch_off);
            }
            // Same per-tab push as save-form, written as a for-each over the tab list, with each
            // element cast to BrowserTab.
            for (Object tab : BrowserViewManager.getInstance().getViewController().getTabs()) {
                ((BrowserTab) tab).getWebView().getSettings().setSavePassword(savePasswordEnabled);
            }
            break;

        case R.id.allow_cookie_button:
            level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "setting", "allowcookies");
            cookieEnabled = !cookieEnabled;
            BrowserSettings.getInstance();
            BrowserSettings.setAllowCookies(cookieEnabled);
            if (cookieEnabled) {
                cookieSwitch.setImageResource(R.drawable.switch_on);
            } else {
                cookieSwitch.setImageResource(R.drawable.switch_off);
            }
            // Cookie acceptance is one CookieManager setting for the whole process, so unlike the
            // two toggles above, no per-tab loop is needed.
            CookieManager.getInstance().setAcceptCookie(cookieEnabled);
            break;
        case R.id.select_folder:
        	Intent select_folder_intent = new Intent(this, SelectFolderActivity.class);
            startActivity(select_folder_intent);
        	break;
        case R.id.notify4search:
        	 Intent notify4search_intent = new Intent(this, NotifiationSearchShortcutActivity.class);
             startActivity(notify4search_intent);
        	break;
        case R.id.questionandanswer:
        	Intent questionandanswerintent = new Intent(this, HelpActivity.class);
            startActivity(questionandanswerintent);
        	break;
        case R.id.feed_back:
        	level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "setting", "feedback");
        	Intent feedbackintent = new Intent(this, FeedBackActivity.class);
            startActivity(feedbackintent);
        	break;
        case R.id.dianzan:
        	level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "menu_press", "facebook like us");
			// If the com.facebook.katana package is installed, the page URI is sent to that app's
			// handler component; otherwise the web URL goes to whatever app handles ACTION_VIEW.
			if(BrowserUtils.isAppInstalled(getApplicationContext(), "com.facebook.katana")){
				 Intent fbintent = new Intent("android.intent.action.VIEW");
				   fbintent.setData(Uri.parse("fb://page/000000000000000"));

				   ComponentName cn = new ComponentName("com.facebook.katana","com.facebook.katana.IntentUriHandler");
				   fbintent.setComponent(cn);
				   // NEW_TASK starts the target in its own task rather than on top of this
				   // settings screen.
				   fbintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				   // If starting the explicit component throws, the exception is caught and the
				   // click ends with no further action.
				   try{
					   startActivity(fbintent);
				   }catch(Exception e){
					   
				   }
			}else{
				String url="https://www.facebook.com/examplepage?ref=br_rs";
			   	Intent facebookintent = new Intent(Intent.ACTION_VIEW);
			   	facebookintent.setData(Uri.parse(url));
			   	facebookintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   	startActivity(facebookintent);
			}
		   	break;
        case R.id.update:
        	level = SdkWrapper.DEFAULT_ID;
        	 SdkWrapper.addEvent(this ,"setting","check_update");
             SdkWrapper.checkUpdate();
        	break;
        case R.id.about:
        	level = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(this, "setting","about");
        	Intent aboutintent = new Intent(this, AboutActivity.class);
            startActivity(aboutintent);
        	break;

        default:
            break;
        }
    }

   


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);
        
        textSizeLayout=(RelativeLayout) findViewById(R.id.text_size);
        textSizeLayout.setOnClickListener(this);
        textSizeHint=(TextView) findViewById(R.id.text_size_hint);
        cleanDataLayout=(RelativeLayout) findViewById(R.id.clean_data);
        cleanDataLayout.setOnClickListener(this);
        
        selectFolderLayout = (RelativeLayout)findViewById(R.id.select_folder);
        selectFolderLayout.setOnClickListener(this);
        // The folder picker shows only when a secondary storage path exists and is writable;
        // otherwise it is GONE and takes no space.
        if(BrowserUtils.getSecondaryStoragePath() != null && BrowserUtils.isSecondaryStorageWritable(this)){
        	selectFolderLayout.setVisibility(View.VISIBLE);
        } else {
        	selectFolderLayout.setVisibility(View.GONE);
        }
        
        notify4SearchLayout = (RelativeLayout)findViewById(R.id.notify4search);
        notify4SearchLayout.setOnClickListener(this);
        feedBackLayout=(RelativeLayout) findViewById(R.id.feed_back);
        feedBackLayout.setOnClickListener(this);
        questionLayout=(RelativeLayout) findViewById(R.id.questionandanswer);
        questionLayout.setOnClickListener(this);
        updateLayout=(RelativeLayout) findViewById(R.id.update);
        updateLayout.setOnClickListener(this);
        dianzanLayout=(RelativeLayout) findViewById(R.id.dianzan);
        dianzanLayout.setOnClickListener(this);
        aboutLayout=(RelativeLayout) findViewById(R.id.about);
        aboutLayout.setOnClickListener(this);
        
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
         titleBar.setTitle(R.string.menu_item_setting);
        titleBar.openBackView();
        BrowserUtils.setupTitleBar(this, titleBar);
        
        // notifyForDescendants is true, so changes under any child of skinUri also reach co.
        this.getContentResolver().registerContentObserver(SkinStore.skinUri, true, co);
        BrowserSettings.getInstance();
        // Applies the stored full-screen preference each time the screen is created.
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance();
            UiUtil.setFullscreen(this);
        } else {
            UiUtil.getInstance();
            UiUtil.exitFullscreen(this);
        }

        saveFormSwitch = (ImageView) findViewById(R.id.save_form_button);
        saveFormSwitch.setOnClickListener(this);
        BrowserSettings.getInstance();
        // Each flag is loaded before its icon is set, so field and switch match the stored value
        // from the start.
        saveFormEnabled = BrowserSettings.isSaveFormData();
        if (saveFormEnabled) {
            saveFormSwitch.setImageResource(R.drawable.switch_on);
        } else {
            saveFormSwitch.setImageResource(R.drawable.switch_off);
        }
        savePasswordSwitch = (ImageView) findViewById(R.id.save_password_button);
        savePasswordSwitch.setOnClickListener(this);
        BrowserSettings.getInstance();
        savePasswordEnabled = BrowserSettings.isSavePassword();
        if (savePasswordEnabled) {
            savePasswordSwitch.setImageResource(R.drawable.switch_on);
        } else {
            savePasswordSwitch.setImageResource(R.drawable.switch_off);
        }
        cookieSwitch = (ImageView) findViewById(R.id.allow_cookie_button);
        cookieSwitch.setOnClickListener(this);
        BrowserSettings.getInstance();
        cookieEnabled = BrowserSettings.isAllowCookies();
        if (cookieEnabled) {
            cookieSwitch.setImageResource(R.drawable.switch_on);
        } else {
            cookieSwitch.setImageResource(R.drawable.switch_off);
        }
        
        setDefaultLayout = (RelativeLayout)findViewById(R.id.set_default);
        setDefaultLayout.setOnClickListener(this);
        setDefaultStateText=(TextView) findViewById(R.id.set_default_state);
        setDefaultEnterIcon=(ImageView) findViewById(R.id.set_default_enter);
        // Runs only after the three default-browser views above are bound, since it uses all of
        // them.
        refreshDefaultBrowserState();

        // From KitKat on, the status bar is made translucent and then tinted with default_color
        // through SystemBarTintManager; older versions skip both steps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag is ORed in, so the window's other flags stay set.
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager mTintManager = new SystemBarTintManager(
                    this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.default_color);
        }

    }

    @Override
    protected void onDestroy() {
        // Balances the registration in onCreate so the resolver no longer holds this activity's
        // observer.
        getContentResolver().unregisterContentObserver(co);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        BrowserSettings.getInstance();
        // Stored sizes 0, 1 and 2 show the small, normal and large labels; any other value, such
        // as 5, shows normal.
        int size = BrowserSettings.getTextSize();
        switch (size) {
        case 0:
        	textSizeHint.setText(R.string.setting_text_small);
            break;
        case 1:
        	textSizeHint.setText(R.string.setting_text_nomal);
            break;
        case 2:
        	textSizeHint.setText(R.string.setting_text_lager);
            break;
        default:
        	textSizeHint.setText(R.string.setting_text_nomal);
            break;
        }
        
        // Re-checked on every resume because the default-browser choice can change while this
        // screen is hidden, for example in DefaultBrowserActivity.
        refreshDefaultBrowserState();
        super.onResume();
    }

}
