/*
 * On confirming the exit dialog, dismisses it and clears browsing history if the clear option is
 * checked. Then it finishes every registered activity through LeoApplication.
 */
package com.leo.browser.app;

import android.content.DialogInterface;

import com.leo.browser.bookmarkHistory.HistoryDao;

final class ExitDialogConfirmListener
  implements DialogInterface.OnClickListener
{

  final LeoBrowserActivity activity;

  ExitDialogConfirmListener(LeoBrowserActivity mainactivity)
  {
    this.activity = mainactivity;

  }

  @Override
  public final void onClick(DialogInterface dialoginterface, int i)
  {
    activity.exitDialog.dismiss();

    // Reads the checkbox after dismiss, so the checked state must survive dismissal.
    if (activity.exitDialog.isClearChecked())
    {
      HistoryDao.getInstance();
      HistoryDao.clearHistory();
    }
    LeoApplication.getInstance();

    LeoApplication.exitApplication();
  }
}
