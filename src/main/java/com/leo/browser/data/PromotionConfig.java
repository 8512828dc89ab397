/*
 * Fetches a JSON promotion config over HTTP and syncs it into local tables, preferences and
 * download files. startFetch runs PromotionFetchTask on a new thread, and that task calls
 * download. download buffers the response into configJson and then calls applyConfig, which parses
 * that field. applyConfig handles three versioned sections, each applied only when its version
 * differs from the one saved in default SharedPreferences, then records the update time and starts
 * DownloadManager.
 */
package com.leo.browser.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionConfig {
  public static PromotionConfig instance = null;
  /**
   * Application context, captured once when the singleton is built.
   */
  Context context = LeoApplication.getInstance().getApplicationContext();
  private String cacheDir = BrowserUtils.getDownloadDir();
  /**
   * Response body written by download and read by applyConfig within the same synchronized call.
   */
  private String configJson;

  private PromotionConfig() {

  }

  public static PromotionConfig getInstance() {
    if (instance == null) {
      instance = new PromotionConfig();
    }
    return instance;
  }

  /**
   * A JSONException from any section, such as a missing key, aborts every later step, including
   * the update-time record and startDownloads. The finally block still removes any promote.json in
   * cacheDir.
   */
  private void applyConfig(boolean forceNetwork) {
    String strjson = configJson;
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      JSONObject dommainobj = new JSONObject(strjson);

      // 应用推荐应用版本更新
      JSONObject appobj = dommainobj.getJSONObject("down_apps");
      if (appobj != null) {
        String appId = appobj.getString("v");
        String oldappId = prefs.getString("app_download_id", "");
        // The download list is rebuilt only when the server's "v" string differs from the saved
        // app_download_id.
        if (!appId.equals(oldappId)) {
          // The old URLs are read before the table is cleared so that dropped ones can be cleaned
          // up below.
          ArrayList<PushHolder> olddomains = DownloadDao.getInstance().queryDownloads();
          DownloadDao.getInstance();
          try {
            DatabaseHelper.getInstance().getWritableDatabase()
                .delete("apk_download_table", null, null);
          } catch (Exception e) {
            e.printStackTrace();
          }
          final JSONArray arrobject = appobj.getJSONArray("apps");
          for (int i = 0; i < arrobject.length(); i++) {
            JSONObject obj = arrobject.getJSONObject(i);
            PushHolder holder = new PushHolder();
            holder.text = obj.getString("u");

            DownloadDao.getInstance().insertDownload(holder);
          }
          if (olddomains.size() > 0) {
            // For each old URL, count reaches the array length only when no new "u" equals it. For
            // example, with three new entries and no match, count is 3, so the old download is
            // cancelled and its files removed.
            for (int i = 0; i < olddomains.size(); i++) {
              int count = 0;
              for (int j = 0; j < arrobject.length(); j++) {
                if (arrobject.getJSONObject(j).getString("u").equals(olddomains.get(i).text)) {
                  break;
                }
                count++;
              }
              if (count == arrobject.length()) {
                String iconfiledownload =
                    BrowserUtils.getDownloadDir()
                        + BrowserUtils.getFileName(olddomains.get(i).text);
                DownloadManager.getInstance().cancelRequest(olddomains.get(i).text);
                ArrayList<PromoteApk> apks = PromoteDao.getInstance().queryAll();
                // The downloaded file is kept if any PromoteApk's apkUrl maps to the same path in
                // the download dir. findindex equals apks.size() only when none does, and only
                // then is the file deleted.
                if (apks.size() > 0) {
                  int findindex = 0;
                  for (int j = 0; j < apks.size(); j++) {
                    String imagefile =
                        BrowserUtils.getDownloadDir()
                            + BrowserUtils.getFileName(apks.get(j).apkUrl);
                    if (!imagefile.equals(iconfiledownload)) {
                      findindex++;
                    } else {
                      break;
                    }
                  }

                  if (findindex == apks.size()) {
                    if (new File(iconfiledownload).exists()) {
                      new File(iconfiledownload).delete();
                    }
                  }
                } else {
                  if (new File(iconfiledownload).exists()) {
                    new File(iconfiledownload).delete();
                  }
                }

                if (new File(iconfiledownload + ".file").exists()) {
                  new File(iconfiledownload + ".file").delete();
                }
              }
            }
          }
          // The id is saved only after the table and files are updated. If an exception is thrown
          // earlier, the old id stays and the section is applied again on the next fetch.
          prefs.edit().putString("app_download_id", appId).commit();
        }
      }

      // 应用弹出推荐信息版本更新
      JSONObject promotejson = dommainobj.getJSONObject("url_apps");
      if (promotejson != null) {
        String promoteId = promotejson.getString("v");
        String oldpromoteId = prefs.getString("promote_url_id", "");
        // Same versioning pattern keyed on promote_url_id. On change, the URL table is replaced
        // with the "d" values of "ds", and then the promote apk table is reconciled.
        if (!promoteId.equals(oldpromoteId)) {
          // 先清空原有表存储数据
          PromoteUrlTable.getInstance();
          try {
            DatabaseHelper.getInstance().getWritableDatabase()
                .delete("promote_url_table", null, null);
          } catch (Exception e) {
            e.printStackTrace();
          }
          JSONArray jsonurlArray = promotejson.getJSONArray("ds");
          for (int i = 0; i < jsonurlArray.length(); i++) {
            JSONObject jsonobject = jsonurlArray.getJSONObject(i);
            String domain = jsonobject.getString("d");
            PushHolder holder = new PushHolder();
            holder.text = domain;
            PromoteUrlTable.getInstance().insertUrl(holder);
          }

          // 处理apk表
          JSONArray appages = promotejson.getJSONArray("apps");
          ArrayList<PromoteApk> oldApks = PromoteDao.getInstance().queryAll();
          if (oldApks.size() > 0) {
            // Every old apk is first hidden with isShow "0" and its cached image deleted. Old
            // packages missing from the new "apps" list remain as hidden rows.
            for (int i = 0; i < oldApks.size(); i++) {
              oldApks.get(i).isShow = "0";
              PromoteDao.getInstance().updateApk(oldApks.get(i));
              String iconfile =
                  BrowserUtils.getDownloadDir()
                      + BrowserUtils.getFileName(oldApks.get(i).imageUrl);
              String iconfiledownload =
                  BrowserUtils.getDownloadDir()
                      + BrowserUtils.getFileName(oldApks.get(i).apkUrl);

              if (new File(iconfile).exists()) {
                new File(iconfile).delete();
              }
            }
          }

          ArrayList<PromoteApk> showedApks = new ArrayList<>();
          for (int i = 0; i < appages.length(); i++) {
            JSONObject jsonobject = appages.getJSONObject(i);
            PromoteApk saveApk = new PromoteApk();
            if (oldApks.size() > 0) {
              // A new entry whose "p" matches an old package replaces that row, keeping its
              // showCount and setting isShow to "1". For example, with old packages [a, b] and new
              // entry b, j=0 misses and continues, then j=1 matches, so b's row is deleted and
              // reinserted with its old count.
              for (int j = 0; j < oldApks.size(); j++) {
                if (oldApks.get(j).packageName.equals(jsonobject.get("p"))) {
                  saveApk.packageName = jsonobject.getString("p");
                  saveApk.imageUrl = jsonobject.getString("i");
                  saveApk.apkUrl = jsonobject.getString("a");
                  saveApk.isShow = "1";
                  saveApk.showCount = oldApks.get(j).showCount;
                  PromoteDao.getInstance();
                  PromoteApk oldApk = oldApks.get(j);
                  try {
                    DatabaseHelper.getInstance().getWritableDatabase()
                        .delete("promote_apk_table", "pkg=?", new String[] {oldApk.packageName});
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  PromoteDao.getInstance().insertApk(saveApk);
                  break;
                }
                // a new package is written once, after the last old row did not match
                if (j < oldApks.size() - 1) {
                  continue;
                }
                saveApk.packageName = jsonobject.getString("p");
                saveApk.imageUrl = jsonobject.getString("i");
                saveApk.apkUrl = jsonobject.getString("a");
                saveApk.showCount = 0;
                saveApk.isShow = "1";
                PromoteDao.getInstance().insertApk(saveApk);
              }

            } else {
              saveApk.packageName = jsonobject.getString("p");
              saveApk.imageUrl = jsonobject.getString("i");
              saveApk.apkUrl = jsonobject.getString("a");
              saveApk.showCount = 0;
              saveApk.isShow = "1";
              PromoteDao.getInstance().insertApk(saveApk);
            }
          }

          prefs.edit().putString("promote_url_id", promoteId).commit();
        }
      }

      // 推广变更标识
      int promotewhiteId = dommainobj.getInt("k");
      int oldpromotewhiteId = prefs.getInt("promote_changed_id", -1);
      if (promotewhiteId != oldpromotewhiteId) {
        BrowserSettings.init();
        BrowserSettings.setPromoteChanged(false);
        prefs.edit().putInt("promote_changed_id", promotewhiteId).commit();
      }

      // This runs on every fetch that parses this far, even when no section changed.
      BrowserSettings.init();
      BrowserSettings.setPromoteUpdateTime(System.currentTimeMillis());
      DownloadManager.getInstance().startDownloads();

    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      if (new File(cacheDir + "promote.json").exists()) {
        new File(cacheDir + "promote.json").delete();
      }
    }
  }

  /**
   * Synchronized because configJson is a shared field: the body is stored there and applyConfig
   * reads it inside the same locked call. Accept-Encoding identity requests an uncompressed body
   * so the bytes can be turned straight into text.
   */
  public synchronized void download(String url, String fileName) {
    ByteArrayOutputStream fos = null;
    InputStream in = null;
    try {
      try {
        File dataDirFile = new File(cacheDir);
        if (!dataDirFile.exists()) dataDirFile.mkdirs();
      } catch (Exception e) {
      }
      // 建立链接
      HttpURLConnection httpConnection = (HttpURLConnection) (new URL((url)).openConnection());
      httpConnection.setConnectTimeout(10000);
      httpConnection.setReadTimeout(10000);
      httpConnection.setRequestProperty("Accept-Encoding", "identity");
      int totalSize = httpConnection.getContentLength();
      fos = new ByteArrayOutputStream();
      // Only a 200 body is buffered. For other codes nothing is read, and applyConfig still runs.
      if (httpConnection.getResponseCode() == 200) {
        in = httpConnection.getInputStream();
        int length;
        byte[] buffer = new byte[1024];
        while ((length = in.read(buffer)) != -1) {
          fos.write(buffer, 0, length);
        }
      }
      // toString decodes the bytes with the platform default charset.
      configJson = fos.toString();
      fos.flush();

      applyConfig(false);
      // applyConfig catches its own JSON errors, so "suc" is logged whenever no other exception
      // escapes.
      if (SdkWrapper.initialized)
        SdkWrapper.addEvent(context, "Promotion_Config", "suc");
    } catch (Exception e) {
      // Failure events are sent only for the "wifi" or "3G" network types. Other types just print
      // the stack trace.
      if (context != null
          && "wifi".equals(BrowserUtils.getNetworkType(context))) {
        if (SdkWrapper.initialized)
          SdkWrapper.addEvent(context, "Promotion_Config", "failed-wifi");
      } else if (context != null
          && "3G".equals(BrowserUtils.getNetworkType(context))) {
        if (SdkWrapper.initialized)
          SdkWrapper.addEvent(context, "Promotion_Config", "failed-3G");
      }
      e.printStackTrace();
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
        if (in != null) {
          in.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /** 在后台线程中拉取推广配置。 */
  public void startFetch() {
    new Thread(new PromotionFetchTask(this)).start();
  }
}
