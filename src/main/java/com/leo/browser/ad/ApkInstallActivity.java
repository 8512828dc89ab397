/*
 * Given a "pkgname" extra, hands the matching APK in the download directory to a VIEW intent with
 * the package-archive type and records click and install events; the activity finishes as soon as
 * it resumes.
 */
package com.leo.browser.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.SearchNotifier;

import java.io.File;

public class ApkInstallActivity extends BaseActivity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String str1 = getIntent().getStringExtra("pkgname");
    String str2 = BrowserUtils.getDownloadDir();
    // A missing extra makes the name "null.apk"; if the file is absent, nothing is launched and
    // the activity just closes.
    File file = new File(str2 + "/" + str1 + ".apk");
    if (file.exists())
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.addFlags(268435456);
      intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      SearchNotifier.getInstance(this).showNotifications();
      int i = SdkWrapper.DEFAULT_ID;
      SdkWrapper.addEvent(this, "Hot_Search_Word_AD", "click");
      int j = SdkWrapper.DEFAULT_ID;
      SdkWrapper.addEvent(this, "Hot_Search_Word_AD", "install");
      startActivity(intent);
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Finishing here, right after onCreate, closes the activity whether or not an intent was
    // started.
    finish();
  }
}
