/*
 * Lets the user clear saved form data, cookies or the WebView cache by tapping one of three rows.
 * Each tap swaps the row's icon for a round progress ring, animates the ring from 0 to 100 over
 * 600 ms, logs an analytics event through SdkWrapper and runs the matching clearing runnable. The
 * static helpers clearCookies, clearAllData and the scale-in and fade-out animations take the
 * activity or a context as arguments, so runnables and listeners can call them. A skin observer
 * keeps the title bar colours current between onCreate and onDestroy.
 */
package com.leo.browser.setting;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.ui.RoundProgressBar;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.skin.SkinStore;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.UiUtil;

import java.io.File;

public class CleanDataActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout formLayout;
	private RelativeLayout cookiesLayout;
	private RelativeLayout cacheLayout;
	
	private RoundProgressBar formProgress;
	private RoundProgressBar cookiesProgress;
	private RoundProgressBar cacheProgress;
	
	private ImageView formImage;
	private ImageView cookiesImage;
	private ImageView cacheImage;
	
	/**
	 * Track and progress colours shared by all three rings, parsed once in onCreate.
	 */
	private int circleColor;
	private int circleProgressColor;
	private TitleBar titleBar;

	/**
	 * Recolours the title bar buttons whenever the skin URI or a URI below it changes.
	 */
	private ContentObserver settingsObserver = new ContentObserver(new Handler()) {
		public void onChange(boolean selfChange) { 
			if(null != titleBar){
				titleBar.updateButtonColor();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_data_activity_layout);
		
		titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
		titleBar.setTitle(R.string.setting_clean_data);
		titleBar.openBackView();
		BrowserUtils.setupTitleBar(CleanDataActivity.this, titleBar);
		
		formLayout = (RelativeLayout) findViewById(R.id.clean_form);
		formLayout.setOnClickListener(this);
		cookiesLayout = (RelativeLayout) findViewById(R.id.clean_cookies);
		cookiesLayout.setOnClickListener(this);
		cacheLayout = (RelativeLayout) findViewById(R.id.clean_cache);
		cacheLayout.setOnClickListener(this);
		
		circleColor = Color.parseColor("#ececec");
		circleProgressColor = Color.parseColor("#22a6f2");
		
		formProgress = (RoundProgressBar) findViewById(R.id.autoresource_img_audio);
		cookiesProgress = (RoundProgressBar) findViewById(R.id.cookies_img_audio);
		cacheProgress = (RoundProgressBar) findViewById(R.id.cache_img_audio);
		formProgress.setCricleColor(circleColor);
		cookiesProgress.setCricleColor(circleColor);
		cacheProgress.setCricleColor(circleColor);
		formProgress.setCricleProgressColor(circleProgressColor);
		cookiesProgress.setCricleProgressColor(circleProgressColor);
		cacheProgress.setCricleProgressColor(circleProgressColor);
		
		formImage = (ImageView) findViewById(R.id.autoresource_img);
		cookiesImage = (ImageView) findViewById(R.id.cookies_img);
		cacheImage = (ImageView) findViewById(R.id.cache_img);
		
		// 设置全屏
		if (BrowserSettings.getInstance().isFullScreen()) {
			UiUtil.getInstance().setFullscreen(this);
		} else {
			UiUtil.getInstance().exitFullscreen(this);
		}

		getContentResolver().registerContentObserver(SkinStore.skinUri, true, settingsObserver);
	}


	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(settingsObserver);
		super.onDestroy();
	}

	
	/**
	 * Each animation frame goes to CleanProgressAnimatorListener together with the ring and the
	 * icon it replaced, so the same method serves all three rows.
	 */
	private void startProgressAnimation(final ImageView iv, final RoundProgressBar imgProgressBar) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 100);
		valueAnimator.setDuration(600);
		valueAnimator.start();
		valueAnimator.addUpdateListener(new CleanProgressAnimatorListener(this,imgProgressBar,iv));
	}

	/**
	 * CookieSyncManager.createInstance must exist before CookieManager is used on older Android
	 * versions. removeAllCookie then deletes every stored cookie for all WebViews in the process.
	 */
	static void clearCookies(CleanDataActivity activity, Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}

	// 从中心放大显示
	static void startScaleInAnimation(CleanDataActivity activity, View view) {
		// The pivot is 0.5 of the view's own width and height on both axes, so the view grows from
		// zero to full size around its centre.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);
		// Passing false lets each child keep its own linear interpolator. setDuration on the set
		// gives each child 400 ms, and fill-after keeps the final state instead of snapping back.
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setDuration(400);
		view.startAnimation(animationSet);
		// ShowViewAnimationListener receives the activity and the animated view.
		animationSet.setAnimationListener(new ShowViewAnimationListener(activity, view));
	}

	// 淡出
	static void startFadeOutAnimation(CleanDataActivity activity, View view, boolean hide) {
		// Opacity goes from fully visible to fully transparent over 400 ms and stays transparent
		// because of fill-after. HideViewAnimationListener receives the activity and the view.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setFillAfter(true);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(true);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(400);
		view.startAnimation(animationSet);
		animationSet.setAnimationListener(new HideViewAnimationListener(activity, view));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each row shows its ring, hides its icon, starts the ring animation, logs a "setting"
		// event naming the data kind and then runs its clearing runnable; clicks with other ids
		// are ignored.
		switch (id) {
		case R.id.clean_form: {
			formProgress.setVisibility(View.VISIBLE);
			formImage.setVisibility(View.GONE);
			startProgressAnimation(formImage,formProgress);
			int defaultId = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(this, "setting", "cleanform");
			new Thread(new ClearFormDataRunnable(this)).run();
			break;
		}
		case R.id.clean_cookies: {
			cookiesProgress.setVisibility(View.VISIBLE);
			cookiesImage.setVisibility(View.GONE);
			startProgressAnimation(cookiesImage,cookiesProgress);
			int defaultId = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(this, "setting", "cleancookies");
			new Thread(new ClearAuthDataRunnable(this)).run();
			break;
		}
		case R.id.clean_cache: {
			cacheProgress.setVisibility(View.VISIBLE);
			cacheImage.setVisibility(View.GONE);
			startProgressAnimation(cacheImage,cacheProgress);
			int defaultId = SdkWrapper.DEFAULT_ID;
			SdkWrapper.addEvent(this, "setting", "cleancache");
			new Thread(new ClearCacheRunnable(this)).run();
			break;
		}
		}
	}
	
	/**
	 * Deletes the WebView database files first, then empties the app cache directory one level
	 * down by deleting the direct children of each entry in it.
	 */
	public static void clearAllData(Context context) {
		context.deleteDatabase("WebView.db");
		context.deleteDatabase("WebViewCache.db");

		File cacheDir = LeoApplication.getInstance().getCacheDir();
		// A missing or non-directory cache path returns with the databases already deleted and the
		// cache untouched.
		if ((cacheDir == null) || (!cacheDir.isDirectory()))
			return;
		try {
			File[] files = cacheDir.listFiles();
			if ((files == null) || (files.length <= 0))
				return;
			for (int i = 0;; i++) {
				if (i >= files.length)
					return;
				File[] subFiles = files[i].listFiles();
				// Plain files at the top level return null from listFiles and are skipped, so only
				// the contents of subdirectories are removed.
				if (subFiles == null)
					continue;
				for (int j = 0;; j++) {
					if (j >= subFiles.length) {
						break;
					}
					subFiles[j].delete();
				}
			}
		} catch (Exception e) {
			// Any exception while listing or deleting stops the cleanup at that point; files
			// already deleted stay deleted.
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
}
