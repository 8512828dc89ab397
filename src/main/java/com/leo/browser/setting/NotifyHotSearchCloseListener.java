/*
 * Click handler that turns the hot-search notification off: it saves false under
 * "notify4hotsearch", hides the notifications, sets the switch tag and image to off, and dismisses
 * the activity's confirmDialog.
 */
package com.leo.browser.setting;

import android.view.View;

import com.cool.pro.coolbrowser.R;

final class NotifyHotSearchCloseListener implements View.OnClickListener
{
    final NotifiationSearchShortcutActivity activity;

    NotifyHotSearchCloseListener(NotifiationSearchShortcutActivity notifiationsearchshortcutactivity)
    {
        activity = notifiationsearchshortcutactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // commit() writes the preference synchronously, so it is already stored when the
        // notifications are hidden.
        activity.preferences.edit().putBoolean("notify4hotsearch", false).commit();
        NotifiationSearchShortcutActivity.hideNotifications(activity);
        activity.hotSearchSwitch.setTag(Boolean.valueOf(false));
        activity.hotSearchSwitch.setImageResource(R.drawable.switch_off);
        activity.confirmDialog.dismiss();
    }
}
