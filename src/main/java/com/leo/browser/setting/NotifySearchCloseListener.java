/*
 * Click handler that turns the quick-search notification off: it saves false under
 * "notify4search", hides the notifications, logs a "search_noti_close" event, sets the search
 * switch tag and image to off, and dismisses the activity's confirmDialog.
 */
package com.leo.browser.setting;

import android.content.Context;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;

final class NotifySearchCloseListener implements View.OnClickListener
{
    final NotifiationSearchShortcutActivity activity;

    NotifySearchCloseListener(NotifiationSearchShortcutActivity notifiationsearchshortcutactivity)
    {
        activity = notifiationsearchshortcutactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // commit() writes synchronously, so the preference is already false before
        // hideNotifications runs.
        activity.preferences.edit().putBoolean("notify4search", false).commit();
        NotifiationSearchShortcutActivity.hideNotifications(activity);
        Context context = activity.getApplicationContext();
        int i = SdkWrapper.DEFAULT_ID;
        // The third argument is a fixed label string passed along with the event id.
        SdkWrapper.addEvent(context, "search_noti_close", "\u5173\u95ED\u901A\u77E5\u680F\u5FEB\u6377\u641C\u7D22");
        activity.searchSwitch.setTag(Boolean.valueOf(false));
        activity.searchSwitch.setImageResource(R.drawable.switch_off);
        activity.confirmDialog.dismiss();
    }
}
