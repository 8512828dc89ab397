/*
 * Drives the guide pager's visuals. While a page scrolls, it blends the back view's colour from
 * that page's colour toward the next page's colour. When a page is selected, it records the index,
 * sends the index to the activity's handler as a message's what, and on the third page wires the
 * guide button to the activity and hides the skip text.
 */
package com.leo.browser.framework.ui;

import android.animation.ArgbEvaluator;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.cool.pro.coolbrowser.R;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        if(position == 0) {
            this.activity.backView.setBackgroundColor(-25068);
            // positionOffset runs from 0 to 1 across the swipe, so halfway from the first page to
            // the second the colour is the midpoint of the two ARGB values. From the third page
            // on, no blending happens.
            int color = ((Integer)evaluator.evaluate(positionOffset, Integer.valueOf(-25068), Integer.valueOf(-4980497))).intValue();
            this.activity.backView.setBackgroundColor(color);
        } else if(position == 1) {
            this.activity.backView.setBackgroundColor(-4980497);
            int color = ((Integer)evaluator.evaluate(positionOffset, Integer.valueOf(-4980497), Integer.valueOf(-16278810))).intValue();
            this.activity.backView.setBackgroundColor(color);
        }

    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.pageIndex = position;
        Message message = this.activity.handler.obtainMessage();
        message.what = position;
        this.activity.handler.sendMessage(message);
        if(position == 2) {
            ((Button)((View)this.activity.guideViews.get(position)).findViewById(R.id.button_guide)).setOnClickListener(this.activity);
            this.activity.skipText.setVisibility(View.GONE);
        } else {
            this.activity.skipText.setVisibility(View.VISIBLE);
        }

    }
}
