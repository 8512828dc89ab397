/*
 * Runnable that logs a "try" event, builds the promotion request URL and passes it to the owner's
 * download. Any exception, such as a failed package lookup, is printed and ends the fetch.
 */
package com.leo.browser.data;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;

import java.util.Locale;

final class PromotionFetchTask implements Runnable {
  final PromotionConfig owner;

  PromotionFetchTask(PromotionConfig promotionConfig) {
    owner = promotionConfig;
  }

  @Override
  public void run() {
    try {
      if (SdkWrapper.initialized)
        SdkWrapper.addEvent(owner.context, "Promotion_Config", "try");

      String language = Locale.getDefault().getLanguage();
      // The query carries the app's versionCode, the channel_code resource and the default
      // locale's language.
      String promotApi =
          "https://api.sample-host.example/promote?version="
              + Integer.toString(owner.context.getPackageManager()
                  .getPackageInfo(owner.context.getPackageName(), 0).versionCode) + "&channel="
              + owner.context.getString(R.string.channel_code) + "&lang=" + language;
      owner.download(promotApi, "promote.file");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
