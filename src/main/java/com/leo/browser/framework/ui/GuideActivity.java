/*
 * Runs a full-screen, three-page introduction and then hands over to the browser. onCreate
 * inflates the three page layouts into guideViews and sets up the pager with an adapter and
 * page-change listener built on this activity. It then links a CirclePageIndicator to the same
 * pager. Tapping skip or pressing back starts LeoBrowserActivity and finishes this activity, so
 * the guide does not stay on the back stack.
 */
package com.leo.browser.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.sdk.BaseActivity;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity implements OnClickListener{

	private ViewPager pager;
	ArrayList guideViews;
	private ViewGroup rootView;
	private CirclePageIndicator indicator;
	View backView;
	TextView skipText;
	Handler handler = new GuideHandler(this);
	int pageIndex;

	@Override
	public void onClick(View v) {
		// Both ids lead to the same exit: open the browser and finish. Clicks from any other view
		// are ignored.
		switch (v.getId()) {
		case R.id.button_guide:
		case R.id.skip_text1:
			startActivity(new Intent(GuideActivity.this, LeoBrowserActivity.class));
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws. The fullscreen
		// flag hides the status bar during the guide.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LeoApplication.getInstance().addActivity(this);
		LayoutInflater inflater = getLayoutInflater();
		guideViews = new ArrayList();
		guideViews.add(inflater.inflate(R.layout.guide_item1, null));
		guideViews.add(inflater.inflate(R.layout.guide_item2, null));
		guideViews.add(inflater.inflate(R.layout.guide_item3, null));
		rootView = (ViewGroup) inflater.inflate(R.layout.guide, null);
		setContentView(rootView);
		pager = (ViewPager) rootView.findViewById(R.id.guide_viewpager);
		backView = rootView.findViewById(R.id.back);
		skipText = (TextView)rootView.findViewById(R.id.skip_text1);
		skipText.setOnClickListener(this);
		pager.setAdapter(new GuidePagerAdapter(this));
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
		indicator  = (CirclePageIndicator)findViewById(R.id.guide_indicator);
        indicator.setViewPager(pager);
        // The indicator gets its own listener instance, separate from the one set on the pager.
        indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves the guide the same way as the skip text. Other keys keep their default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(GuideActivity.this, LeoBrowserActivity.class));
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
