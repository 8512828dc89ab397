/*
 * Handles the cancel button by marking the update cancelled and notifying the callback. It then
 * finishes the activity, and only when the activity's mode is 3 does it also exit the application.
 */
package com.leo.browser.sdk.update;

import android.view.View;

import com.leo.browser.app.LeoApplication;

final class ExitOnCancelListener implements View.OnClickListener {
    final UpdateActivity activity;

    ExitOnCancelListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {
        UpdateActivity.setCancelled(activity, true);
        activity.callback.onCancelDownload();
        if (activity.mode == 3) {
            // 点击取消按钮 模式为3时退出应用
            activity.finish();
            LeoApplication.getInstance();
            LeoApplication.exitApplication();
            return;
        }
        // 其他模式点击取消按钮, 返回调用界面
        activity.finish();
    }
}
