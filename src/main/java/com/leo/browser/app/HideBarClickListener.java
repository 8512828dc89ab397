/*
 * Hides the download-finished bar and reports a download_finished close event. INVISIBLE keeps the
 * bar's layout space, unlike GONE.
 */
package com.leo.browser.app;

import android.content.Context;
import android.view.View;

import com.leo.browser.sdk.SdkWrapper;

final class HideBarClickListener
  implements android.view.View.OnClickListener
{

  final LeoBrowserActivity activity;

  HideBarClickListener(LeoBrowserActivity mainactivity)
  {
    activity = mainactivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    activity.downloadFinishView.setVisibility(View.INVISIBLE);
    Context applicationContext = activity.getApplicationContext();
    int defaultId = SdkWrapper.DEFAULT_ID;
    SdkWrapper.addEvent(applicationContext, "download_finished", "close");
  }
}
