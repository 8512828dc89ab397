/*
 * A page-load progress bar fed by WebViewListener.onProgressChanged. It shows itself, moves the
 * reported progress 30 points ahead, never goes backwards, and hides and resets once it reaches
 * 100. A java.util.Timer schedules a ProgressTickTask every second while the bar is attached.
 * onDetachedFromWindow cancels that task and prepares a new one for the next attach.
 */
package com.leo.browser.framework.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.observer.WebViewListener;

import java.util.Timer;
import java.util.TimerTask;

public class LeoProgressBar extends ProgressBar implements WebViewListener {
    int mProgerss = 0;
    private boolean mCanRefresh = true;
    private boolean isTimerRun = false;
    private final Timer timer = new Timer();
    private TimerTask task = new ProgressTickTask(this);
    Handler handler = new ProgressHandler(this);

    public LeoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }

    /**
     * Adds 30, capped at 100, then keeps the larger of that and mProgerss. For example, 45 gives
     * 75 and 85 gives 100, while a report of 20 after 75 leaves 75.
     */
    private void calcProgress(int protress) {
        int nextProgress;
        if ((protress + 30) <= 100) {
            nextProgress = protress + 30;
        } else {
            nextProgress = (100 - protress) + protress;
        }
        mProgerss = mProgerss >= nextProgress ? mProgerss : nextProgress;
    }

    @Override
    public void onReceivedTitle(LeoWebview webview, String title) {

    }

    @Override
    public void onProgressChanged(LeoWebview webview, int newProgress) {
        if (newProgress >= 0) {
            // The bar is shown only when setCanRefresh has not turned refreshing off. Negative
            // progress values skip this whole block.
            if (getVisibility() != View.VISIBLE && mCanRefresh) {
                setVisibility(View.VISIBLE);
            }
            calcProgress(newProgress);
            setProgress(mProgerss);
            // The task is scheduled once while the bar is attached. isTimerRun is cleared on
            // detach, where a fresh task replaces the old one, as a TimerTask cannot be scheduled twice.
            if (!isTimerRun) {
                timer.schedule(task, 0, 1000);
                isTimerRun = true;
            }
            if (mProgerss >= 100) {
                setVisibility(View.GONE);
                // Resetting to 0 lets the next page load start again from its own first report.
                mProgerss = 0;
            }
        }
    }

    @Override
    public void onWebviewTop(LeoWebview webview, boolean isTop) {
    }

    public void setCanRefresh(boolean refresh) {
        mCanRefresh = refresh;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        task.cancel();
        timer.purge();
        task = new ProgressTickTask(this);
        isTimerRun = false;
    }

    @Override
    public synchronized void setProgress(int progress) {
        mProgerss = mProgerss > progress ? mProgerss : progress;
        // From 90 up, purge clears cancelled tasks from the timer queue. The displayed value still
        // follows the same keep-the-larger rule.
        if (progress >= 90) {
            timer.purge();
        }
        super.setProgress(mProgerss);
    }
}
