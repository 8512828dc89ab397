/*
 * Title and Intent pair stored per task id by DownloadNotificationManager.
 */
package com.leo.browser.download;

import android.content.Intent;

public final class NotificationEntry {
  String title;
  public Intent intent = null;
}
