/*
 * Four-digit passcode entry screen whose mode comes from the "type" extra: 0 shows the
 * set-passcode texts and 1 shows the enter-passcode texts. Number keys and changes in the fourth
 * digit field go to listeners built with this activity, and the static helpers fill, clear and
 * reset the four digit fields. navigateNext closes the screen and opens the next privacy step.
 * Leaving by back when the screen was opened with "fromprivacy" disables privacy and resets the
 * passcode state.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.LeoNumberKeyBoard;
import com.leo.browser.framework.ui.LeoPassCodeTextView;
import com.leo.browser.framework.ui.LeoTextView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.util.BrowserUtils;

public class PassCodeActivity extends BaseActivity implements
		View.OnClickListener{

    /**
     * Read from the "type" extra and set to -1 when absent; in that case neither title branch in
     * onCreate runs.
     */
    int passCodeType;
    
    private boolean fromPrivacy = false;
    
    private LeoNumberKeyBoard keyboard;
    LeoPassCodeTextView digitOne;
    LeoPassCodeTextView digitTwo;
    LeoPassCodeTextView digitThree;
    LeoPassCodeTextView digitFour;
    
    LeoTextView markText;
    private LeoTextView titleText;
    StringBuffer inputBuffer = new StringBuffer();
    String passCode;
    
	private TitleBar titleBar;

	static int setPassCodeType(PassCodeActivity activity, int type) {
		activity.passCodeType = 2;
		return 2;
	}

	// clears the last filled digit
	static void deleteLastDigit(PassCodeActivity activity) {
		// Clears from the right: with digits 1 and 2 filled, digitTwo is emptied; with all four
		// fields empty, nothing changes.
		if (!TextUtils.isEmpty(activity.digitFour.getTextContent())) {
			activity.digitFour.setTextContent("");
		} else if (!TextUtils.isEmpty(activity.digitThree.getTextContent())) {
			activity.digitThree.setTextContent("");
		} else if (!TextUtils.isEmpty(activity.digitTwo.getTextContent())) {
			activity.digitTwo.setTextContent("");
		} else if (!TextUtils.isEmpty(activity.digitOne.getTextContent())) {
			activity.digitOne.setTextContent("");
		}
	}

	// puts the digit into the first empty field
	static void appendDigit(PassCodeActivity activity, String digit) {
		// Fills from the left; once all four fields hold digits, further input is ignored.
		if (TextUtils.isEmpty(activity.digitOne.getTextContent())) {
			activity.digitOne.setTextContent(digit);
		} else if (TextUtils.isEmpty(activity.digitTwo.getTextContent())) {
			activity.digitTwo.setTextContent(digit);
		} else if (TextUtils.isEmpty(activity.digitThree.getTextContent())) {
			activity.digitThree.setTextContent(digit);
		} else if (TextUtils.isEmpty(activity.digitFour.getTextContent())) {
			activity.digitFour.setTextContent(digit);
		}
	}

	static void clearDigits(PassCodeActivity activity) {
		activity.digitOne.setTextContent("");
		activity.digitTwo.setTextContent("");
		activity.digitThree.setTextContent("");
		activity.digitFour.setTextContent("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.passcode_activity_layout_new);

		passCodeType = getIntent().getIntExtra("type", -1);
		fromPrivacy = getIntent().getBooleanExtra("fromprivacy", false);
		titleText =  (LeoTextView) findViewById(R.id.pass_code_text);
		markText =  (LeoTextView)findViewById(R.id.pass_code_text_mark);
		keyboard =  (LeoNumberKeyBoard) findViewById(R.id.number_key);
		digitOne =  (LeoPassCodeTextView)findViewById(R.id.et_pwd_1);
		digitTwo =  (LeoPassCodeTextView)findViewById(R.id.et_pwd_2);
		digitThree =  (LeoPassCodeTextView)findViewById(R.id.et_pwd_3);
		digitFour =  (LeoPassCodeTextView)findViewById(R.id.et_pwd_4);

		titleBar = (TitleBar) findViewById(R.id.layout_title_bar_passcode);
		
		if(passCodeType == 0){
			
			titleBar.setTitle(R.string.menu_item_setting_passcode);
			titleText.setText(R.string.passcode_input_pwd);
			markText.setText(R.string.passcode_input_mark);
			
		}else if(passCodeType == 1){
			titleBar.setTitle(R.string.menu_item_enter_passcode);
			titleText.setText(R.string.passcode_input_pwd_enter);
			markText.setText(R.string.passcode_input_key);
			
		}
		titleBar.openBackView();

		keyboard.setOnNumberClick(new PassCodeKeyListener(this));
		
		// This listener watches only the fourth field, the last one that appendDigit fills.
		digitFour.setOnTextChangedListener(new PassCodeSubmitListener(this));
		
	}
	
	
	@Override
    public void onClick(View v) {
            switch (v.getId()) {

            case R.id.layout_title_back:
            	//这里判断，如果是从隐私界面来的则返回后将data重新制空
                if(fromPrivacy){
                	BrowserSettings.init();
            		BrowserSettings.setPrivacyEnabled(false);
            		BrowserSettings.init();
    				BrowserSettings.resetPassCodeState();
                }
                finish();
                
                break;

            default:
                break;
            }
    }
	
	/**
	 * Performs the same reset as the title-bar back button, so both exits from a privacy-launched
	 * prompt disable privacy. PrivacyActivity then finishes itself in onResume once it sees
	 * privacy disabled.
	 */
	public void onBackPressed() {
		if(fromPrivacy){
			BrowserSettings.init();
    		BrowserSettings.setPrivacyEnabled(false);
    		BrowserSettings.init();
			BrowserSettings.resetPassCodeState();
        }
		super.onBackPressed();
	}
	
    @Override
    protected void onDestroy() {
    	
        super.onDestroy();
    }
    
    
    /**
     * Finishes first, then starts one destination chosen in order when the passcode is non-empty.
     * A pending privacy guide opens PrivacyActivity; otherwise a pending site selection opens
     * SelectSiteActivity; otherwise a pending site name opens PrivacyActivity with
     * PrivacySiteNameActivity on top. The chosen flag is cleared, and the labelled break skips the
     * fallback PrivacyActivity, which an empty passcode always reaches. On every path, privacy
     * ends enabled and the passcode requirement is cleared.
     */
    protected final void navigateNext() {

    	finish();
		
		String passCode = BrowserSettings.getPassCode();
		
		navigation: {
			if(!"".equals(passCode)){
				BrowserSettings.init();
				if(BrowserSettings.isPrivacyGuideNeeded()){
					startActivity(new Intent(this, PrivacyActivity.class));
					BrowserSettings.init();
					BrowserSettings.setPrivacyGuideNeeded(false);
					break navigation;
				}
			}
			
			if(!"".equals(passCode)){
				BrowserSettings.init();
				if(BrowserSettings.isSelectSiteNeeded()){
					startActivity(new Intent(this, SelectSiteActivity.class));
					
					
					BrowserSettings.init();
					BrowserSettings.setSelectSiteNeeded(false);
					break navigation;
				}
			}
			
			if(!"".equals(passCode)){
				BrowserSettings.init();
				if(BrowserSettings.isPrivacySiteNameNeeded()){
					startActivity(new Intent(this, PrivacyActivity.class));
					// Started after PrivacyActivity, so the name screen sits above it and
					// returning from it lands on the site list.
					startActivity(new Intent(this, PrivacySiteNameActivity.class));
					BrowserSettings.init();
					BrowserSettings.setPrivacySiteNameNeeded(false);
					break navigation;
				}
			}

			startActivity(new Intent(this, PrivacyActivity.class));
		}
		
		//保存状态
		BrowserSettings.init();
		BrowserSettings.setPrivacyEnabled(true);
		
		BrowserSettings.init();
		BrowserSettings.setPassCodeRequired(false);
	}

	
}
