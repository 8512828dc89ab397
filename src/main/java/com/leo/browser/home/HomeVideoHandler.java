/*
 * Handles hot-video load results on the looper of the thread that created it, and updates the
 * LeoHomeView it holds by reading and writing that view's fields directly. The message's what code
 * chooses the path. 1 is a successful list load. 0 starts one pass that re-fetches images missing
 * from disk. -1, or 0 once mReDownloadCount is 1, is a failure. 5 stops the refresh timer. 2 with
 * an empty list is the network-down path that cancels pending work. arg1 tells a first load (0)
 * from a change (1) for analytics events.
 */
package com.leo.browser.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.sdk.SdkWrapper;

import java.io.File;

final class HomeVideoHandler extends Handler {
    final LeoHomeView view;

    HomeVideoHandler(LeoHomeView hotvideoview)  {
        super();
        view = hotvideoview;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Any reply to a load attempt (1, -1 or 0) clears the timeout flag, while 5 and 2 leave it
        // unchanged.
        if (message.what == 1 || message.what == -1 || message.what == 0)  {
            view.mIsTimeOut = false;
        }
        if (message.what == 1)  {
            // The UI returns to the refresh state only when items exist and no long click is in
            // progress, but the image downloads below start either way.
            if (view.mHotVideoList.size() > 0 && !view.isLongClick)  {
                view.mHotVideoGridView.setVisibility(View.VISIBLE);
                view.mRefreshImg.setImageDrawable(view.mContext.getResources().getDrawable(R.drawable.home_refresh));
                view.mRefreshTxt.setText(view.mContext.getResources().getText(R.string.home_hot_video_refresh));
                view.mRefreshImg.clearAnimation();
                view.mHotVideoAdapter.notifyDataSetChanged();
                // arg1 0 logs a first-load success and 1 logs a change success; any other value
                // logs nothing.
                if (message.arg1 == 0)  {
                    Context context = view.mContext;
                    int defaultId = SdkWrapper.DEFAULT_ID;
                    SdkWrapper.addEvent(context, "Home_Video_Content", "load_suc");
                } else
                if (message.arg1 == 1)  {
                    Context context = view.mContext;
                    int defaultId = SdkWrapper.DEFAULT_ID;
                    SdkWrapper.addEvent(context, "Home_Video_Content", "change_suc");
                }
            }
            // Starts one task per item with its image URL, id and index as a string, so item 2
            // gets "2". Each task is kept in mDownloadList so the network-down path can cancel it,
            // and mDownloadTask ends up holding the last one.
            for (int j = 0; j < view.mHotVideoList.size(); j++)  {
                view.mDownloadTask = new HotVideoImageTask(view, (byte)0);
                view.mDownloadList.add(view.mDownloadTask);
                view.mDownloadTask.execute(new String[] {
                    ((HotVideoItem)view.mHotVideoList.get(j)).img, ((HotVideoItem)view.mHotVideoList.get(j)).id, (new StringBuilder()).append(j).toString()
                });
            }
        } else
        if (message.what == 0 && view.mReDownloadCount <= 0)  {
            // With an empty list the loop body never runs, so mReDownloadCount stays unchanged and
            // a later 0 retries again.
            for (int i = 0; i < view.mHotVideoList.size(); i++)  {
                // Only files missing from mParentPath/hotvideo/<name><suffix> are fetched again;
                // for example, id "a" with imgtype ".jpeg" checks hotvideo/a.jpeg.
                File file = new File((new StringBuilder(String.valueOf(view.mParentPath))).append("/hotvideo/").append(((HotVideoItem)view.mHotVideoList.get(i)).id).append(((HotVideoItem)view.mHotVideoList.get(i)).imgtype).toString());
                if (!file.exists())  {
                    view.mDownloadTask = new HotVideoImageTask(view, (byte)0);
                    view.mDownloadList.add(view.mDownloadTask);
                    view.mDownloadTask.execute(new String[] {
                        ((HotVideoItem)view.mHotVideoList.get(i)).img, ((HotVideoItem)view.mHotVideoList.get(i)).id, (new StringBuilder()).append(i).toString()
                    });
                }
                // One retry round: a later failure reaches the failure branch.
                view.mReDownloadCount = 1;
            }
        } else
        if (message.what != -1 && (message.what != 0 || view.mReDownloadCount != 1))  {
            // Reached for every code except -1 and except 0 with mReDownloadCount 1. Codes that
            // match neither test below, such as 0 with a count above 1, do nothing.
            if (message.what == 5)  {
                // Both must be set before clicks are re-enabled and the timer is cancelled; purge
                // drops cancelled tasks from the timer's queue.
                if (view.mRefreshLayout != null && view.mTimer != null)  {
                    view.mRefreshLayout.setClickable(true);
                    view.mTimer.cancel();
                    view.mTimer.purge();
                }
            } else
            if (message.what == 2 && view.mHotVideoList.size() == 0)  {
                view.mHotVideoGridView.setVisibility(View.GONE);
                if (view.mRefreshImg != null && view.mRefreshTxt != null)  {
                    view.mRefreshImg.setImageDrawable(view.mContext.getResources().getDrawable(R.drawable.home_video_loading));
                    view.mRefreshTxt.setText(view.mContext.getResources().getText(R.string.home_hot_video_reloading));
                    view.mRefreshImg.clearAnimation();
                    Toast.makeText(view.mContext, view.mContext.getResources().getString(R.string.network_unvaliable), Toast.LENGTH_SHORT).show();
                }
                if (view.mNetworkTimer != null)  {
                    view.mNetworkTimer.cancel();
                    view.mNetworkTimer.purge();
                }
                // Locks on the context's Class object, so code synchronizing on that same object
                // cannot change the lists mid-walk. Null entries are skipped, and tasks are
                // cancelled with interruption allowed.
                synchronized (view.mContext.getClass())  {
                    for (int k = 0; k < view.mThreadList.size(); k++)  {
                        if (view.mThreadList.get(k) != null)  {
                            Thread thread = (Thread)view.mThreadList.get(k);
                            thread.interrupt();
                        }
                    }
                    for (int l = 0; l < view.mDownloadList.size(); l++)  {
                        if (view.mDownloadList.get(l) != null)  {
                            ((HotVideoImageTask)view.mDownloadList.get(l)).cancel(true);
                        }
                    }
                }
            }
        } else
        {
            // With nothing to show, the grid hides and FadeOutAnimationListener runs 2000 ms later
            // on this thread's looper. With old items, the grid and refresh control return to
            // normal and a network toast appears.
            if (view.mHotVideoList.size() == 0)  {
                view.mHotVideoGridView.setVisibility(View.GONE);
                (new Handler()).postDelayed(new FadeOutAnimationListener(this), 2000L);
            } else
            {
                view.mHotVideoGridView.setVisibility(View.VISIBLE);
                view.mRefreshImg.setImageDrawable(view.mContext.getResources().getDrawable(R.drawable.home_refresh));
                view.mRefreshTxt.setText(view.mContext.getResources().getText(R.string.home_hot_video_refresh));
                Toast.makeText(view.mContext, view.mContext.getResources().getString(R.string.network_unvaliable), Toast.LENGTH_SHORT).show();
            }
            // Uses the same arg1 split as the success path, logging a load or change failure.
            if (message.arg1 == 0)  {
                Context context = view.mContext;
                int defaultId = SdkWrapper.DEFAULT_ID;
                SdkWrapper.addEvent(context, "Home_Video_Content", "load_failed");
            } else
            if (message.arg1 == 1)  {
                Context context = view.mContext;
                int defaultId = SdkWrapper.DEFAULT_ID;
                SdkWrapper.addEvent(context, "Home_Video_Content", "change_failed");
            }
        }
    }
}
