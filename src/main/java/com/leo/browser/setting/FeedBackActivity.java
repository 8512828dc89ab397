/*
 * Collects a feedback message and a reply e-mail address, submits both through the
 * FeedbackSubmitter singleton and then confirms with a one-button dialog. On creation it restores
 * a draft from default shared preferences and then replaces the e-mail with the first device
 * account name that passes isValidEmail. Text watchers built with this activity are attached
 * before that step. The commit button is enabled only while the trimmed content is non-empty and
 * the trimmed e-mail is valid, a rule updateCommitButton applies and the restore step repeats.
 */
package com.leo.browser.setting;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.dialog.SingleButtonDialog;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.util.regex.Pattern;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Built with this activity and a main-thread Handler; it is registered in onCreate and must be
	 * unregistered in onDestroy, or the resolver keeps a reference to a finished activity.
	 */
	private ContentObserver contentObserver = new FeedBackActivityObserver(
			this,new Handler());


	
	TextView commitButton;
	
    EditText emailInput;
    EditText contentInput;
    private TitleBar titleBar;
    
    ImageView contentHintIcon;
    TextView contentHintText;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        commitButton = (TextView) findViewById(R.id.feedback_commit);
        emailInput = (EditText) findViewById(R.id.feedback_email);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        
        contentHintIcon = (ImageView) findViewById(R.id.feedback_content_hint_icon);
        contentHintText = (TextView) findViewById(R.id.feedback_content_hint_text);
        
        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setTitle(R.string.vod_setting_feedback);
        titleBar.openBackView();
        
        BrowserUtils.setupTitleBar(this, titleBar);
        
        
        
        // With notifyForDescendants set to true, changes to any URI below the skin URI also reach
        // the observer.
        getContentResolver().registerContentObserver(
				SkinStore.skinUri, true, contentObserver);
        
        BrowserSettings.init();
        if (BrowserSettings.isFullScreen()) {
            UiUtil.getInstance().setFullscreen(this);
        } else {
            UiUtil.getInstance().exitFullscreen(this);
        }
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String email = preferences.getString("email", "");
        emailInput.setText(email);
        String content = preferences.getString("content", "");
        contentInput.setText(content);
        // Restored drafts enable the button only when the content is non-empty and the e-mail is
        // a valid address.
        if(!TextUtils.isEmpty(content) && !TextUtils.isEmpty(email) && isValidEmail(email.trim())){
        	commitButton.setEnabled(true);
        	// Opaque white marks the enabled state; updateCommitButton draws the disabled state in
        	// translucent white.
        	commitButton.setTextColor(Color.parseColor("#ffffffff"));
        }
        // Focus is requested first, so the runnable posted for 300 ms later finds the e-mail field
        // already focused.
        emailInput.requestFocus();
        emailInput.postDelayed(new ShowKeyboardRunnable(this), 300);
        
        
        // Both watchers are attached before the account prefill below, so that setText also passes
        // through them.
        emailInput.addTextChangedListener(new FeedBackWatcher(this));
        
        contentInput.addTextChangedListener(new FeedBackContentWatcher(this));
        
        // prefill the e-mail field with the first account name that is a valid address
        String email_add = null;
        if (this != null) {
            AccountManager accountManager = (AccountManager) getSystemService("account");
            Account account[] = accountManager.getAccounts();
            int length;
            if(account != null && (length = account.length) > 0){
                for(int i = 0; i < length; i++){
                    Account temp = account[i];
                    if(temp != null && FeedBackActivity.isValidEmail(temp.name)){
                        email_add=temp.name;
                        break;
                    }
                }
            }
        }
        if(email_add != null && !"".equals(email_add)){
        	emailInput.setText(email_add);
        }
        
        commitButton.setOnClickListener(this);
    }
    
    
    @Override
    protected void onDestroy() {
    	getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }
    
    
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.feedback_commit:
		      FeedbackSubmitter.getInstance().submit(emailInput.getText().toString().trim(), contentInput.getText().toString().trim());
		      
			  String successTitle = getString(R.string.feedback_success_title);
		      String successContent = getString(R.string.feedback_success_content);
		      
		      
		      // The dialog is created once and reused on later submissions, so its dismiss
		      // listener is attached only on creation.
		      if(successDialog == null){
		    	  successDialog = new SingleButtonDialog(this);
		    	  successDialog.setOnDismissListener(new FeedBackDismissListener(this));
		      }
		      successDialog.setTitleText(successTitle);
		      successDialog.setContentText(successContent);
		      successDialog.show();
		      // Clearing both fields also passes through the attached text watchers.
		      emailInput.setText("");
		      contentInput.setText("");
			break;


		default:
			break;
		}
	}

	
	private SingleButtonDialog successDialog;
	
	

	static boolean isValidEmail(String email) {
		if(email == null || "".equals(email)){
			return false;
		}
        String emailPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        return Pattern.compile(emailPattern).matcher(email).matches();
	}

	// enables the commit button only when content is filled in and the e-mail is valid
	static void updateCommitButton(FeedBackActivity activity) {
		String email = activity.emailInput.getText().toString().trim();
		boolean filled = !activity.contentInput.getText().toString().trim().isEmpty() && !email.isEmpty();
		if (isValidEmail(email) && filled) {
			activity.commitButton.setEnabled(true);
			activity.commitButton.setTextColor(Color.parseColor("#ffffffff"));
		} else {
			activity.commitButton.setEnabled(false);
			activity.commitButton.setTextColor(Color.parseColor("#99ffffff"));
		}
	}

}
