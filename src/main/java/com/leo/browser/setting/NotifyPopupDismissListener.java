/*
 * Click handler that dismisses the activity's confirmDialog only when it exists and is showing, so
 * a click with no dialog open does nothing.
 */
package com.leo.browser.setting;

import android.view.View;

final class NotifyPopupDismissListener implements View.OnClickListener
{
    final NotifiationSearchShortcutActivity activity;

    NotifyPopupDismissListener(NotifiationSearchShortcutActivity notifiationsearchshortcutactivity)
    {
        activity = notifiationsearchshortcutactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (activity.confirmDialog != null && activity.confirmDialog.isShowing())
            activity.confirmDialog.dismiss();
    }
}
