/*
 * Shows a guide layout without a title bar and, on every resume, plays a one-second animation that
 * slides the guide view up 500 pixels while fading it out. The animation reports to a listener
 * built from this activity and that view.
 */
package com.leo.browser.setting;

import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.BaseActivity;

public class GooglePlayGuideActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because the framework rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.layout_googelplay_guide);
		
	}

	@Override
	protected void onResume() {
		
		final LinearLayout iv = (LinearLayout) findViewById(R.id.iv_animator);
		
		AnimationSet as = new AnimationSet(true);
		
		as.setDuration(1000);
		
		TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -500);
		as.addAnimation(ta);
		
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		as.addAnimation(aa);
		
		ta.setRepeatCount(1);
		aa.setRepeatCount(1);
		
		as.setFillEnabled(true);
		as.setFillBefore(true);
		as.setAnimationListener(new GuideAnimationListener(this, iv));
		iv.startAnimation(as);
		
		super.onResume();
	}
}
