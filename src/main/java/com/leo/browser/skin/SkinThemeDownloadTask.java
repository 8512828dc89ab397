/*
 * Downloads a theme archive, unpacks it into a per-theme folder and then updates that theme's
 * download and selection flags in the fragment's list and in SkinStore. doInBackground reads the
 * URL, folder name and list position, writes the body to a ".file" file, and in its finally block
 * renames it to ".zip", unzips it into the folder name plus "s" and renames the back and top
 * images. When a step fails, the theme is marked with isDownloaded "-1" and isSelected "0" and the
 * change is persisted; a transfer failure also posts a message to the fragment's handler.
 * onPostExecute then reads the same list entry through the position field to decide whether the
 * theme becomes the selected one and is applied.
 */
package com.leo.browser.skin;

import android.os.AsyncTask;
import android.os.Message;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipException;

import org.apache.http.conn.ConnectTimeoutException;

final class SkinThemeDownloadTask extends
        AsyncTask<String, Integer, String> {

    final SkinFragment fragment;
    /**
     * Index into fragment.themes, set in doInBackground and read later by onPostExecute and
     * markThemeFailed, so it must be parsed before any failure handling runs.
     */
    private int position;

    private SkinThemeDownloadTask(SkinFragment fragment){
        this.fragment = fragment;
    }

    SkinThemeDownloadTask(SkinFragment fragment, byte unused) {
        this(fragment);
    }
    
    /**
     * A theme flagged "-1" only gets a list refresh; the selection logic below runs just for a
     * theme that was not marked as failed.
     */
    protected final void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if ("-1".equals(fragment.themes.get(position).isDownloaded)) {
                if (fragment.isAdded() && fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            // Counts how many themes have isSelected set to "2"; that count picks which of the
            // three branches below applies.
            int size = 0;
            for (int i = 0; i < fragment.themes.size(); i++) {
                if ("2".equals(fragment.themes.get(i).isSelected)) {
                    size++;
                }
            }

            // Exactly one match: the downloaded theme becomes selected and downloaded, every other
            // theme gets isSelected "0", and every entry is persisted. For three themes with
            // position 0, theme 0 ends with "1"/"1" and themes 1 and 2 with isSelected "0".
            if (size == 1) {
                SdkWrapper.addEvent(LeoApplication.getInstance()
                        .getApplicationContext(), "Theme",
                        "change_suc");
                for (int i = 0; i < fragment.themes.size(); i++) {
                    if (position == i) {
                        fragment.themes.get(position).isDownloaded = "1";
                        fragment.themes.get(position).isSelected = "1";
                    } else {
                        fragment.themes.get(i).isSelected = "0";
                    }
                    SkinStore.getInstance().updateSkinStatus(
                            fragment.themes.get(i));
                }
            } else if (size > 1) {
                fragment.themes.get(position).isSelected = "0";
                fragment.themes.get(position).isDownloaded = "1";
                SkinStore.getInstance().updateSkinStatus(
                        fragment.themes.get(position));
            } else {
                fragment.themes.get(position).isDownloaded = "1";
            }

            // The theme is applied and its id logged only when the previous branch set it as
            // selected and the fragment is still attached to an activity.
            if (fragment.isAdded() && fragment.getActivity() != null) {

                if ("1".equals(fragment.themes.get(position).isSelected)) {
                    fragment.applyTheme(fragment.themes
                          .get(position).title);
                    SdkWrapper.addEvent(fragment.getActivity(),
                            "Theme_ID",
                            fragment.themes.get(position).id);

                }

                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * params[0] is the URL, params[1] the folder name and params[2] the list position as a decimal
     * string.
     */
    protected final String doInBackground(String... params) {
        String folderName = params[1];
        position = Integer.parseInt(params[2]);
        File myFile = null;
        try {
            File dir = new File(BrowserUtils.getDirPath(""));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dir2 = new File(BrowserUtils.getDirPath("skin"));
            if (!dir2.exists()) {
                dir2.mkdirs();
            }

            // Downloads go to a ".file" name first, so a partial file is never taken for a
            // finished ".zip" archive.
            myFile = new File(BrowserUtils.getDirPath("skin")
                    + folderName + ".file");

        } catch (Exception e3) {
            e3.printStackTrace();
        }
        String path = params[0];
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL myurl = new URL(path);
            conn = (HttpURLConnection) myurl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(myFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

            } else {
                // A non-200 status is turned into an exception so it goes through the same cleanup
                // and failure marking as a network error.
                throw new IOException("response code:" + conn.getResponseCode());
            }
        } catch (ConnectTimeoutException e) {
            if (new File(BrowserUtils.getDirPath("skin")
                    + folderName + ".file").exists()) {
                new File(BrowserUtils.getDirPath("skin")
                        + folderName + ".file").delete();
            }
            // arg1 = 2 is the message this task posts to the fragment's handler on failure; it is
            // sent only while the fragment is attached and has a handler.
            if (fragment.isAdded() && fragment.getActivity() != null && fragment.handler != null) {
                Message msg = fragment.handler.obtainMessage();
                msg.arg1 = 2;
                fragment.handler.sendMessage(msg);
            }
            // Records the failure both in memory and in SkinStore, and this in turn sends
            // onPostExecute down its early-return path.
            try {
                fragment.themes.get(position).isSelected = "0";
                fragment.themes.get(position).isDownloaded = "-1";
                SkinStore.getInstance().updateSkinStatus(
                        fragment.themes.get(position));
                SdkWrapper.addEvent(LeoApplication.getInstance()
                        .getApplicationContext(), "Theme_Download",
                        "failed");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (new File(BrowserUtils.getDirPath("skin")
                    + folderName + ".file").exists()) {
                new File(BrowserUtils.getDirPath("skin")
                        + folderName + ".file").delete();
            }
            if (fragment.isAdded() && fragment.getActivity() != null && fragment.handler != null) {
                Message msg = fragment.handler.obtainMessage();
                msg.arg1 = 2;
                fragment.handler.sendMessage(msg);
            }

            try {
                fragment.themes.get(position).isSelected = "0";
                fragment.themes.get(position).isDownloaded = "-1";
                SkinStore.getInstance().updateSkinStatus(
                        fragment.themes.get(position));
                SdkWrapper.addEvent(LeoApplication.getInstance()
                        .getApplicationContext(), "Theme_Download",
                        "failed");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            e.printStackTrace();
        } finally {
            // Streams are closed before the connection is disconnected; a close failure is only
            // logged so disconnect still runs.
            try {

                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();

            } catch (IOException e1) {
                e1.printStackTrace();

            }
            if (conn != null) {
                conn.disconnect();
            }

            // Turn the finished download into an archive, unpack it and normalize the back/top image names
            try {
                // Runs in the finally block, so it follows both the success and the failure paths
                // of the download above.
                File zipFile = new File(
                        BrowserUtils.getDirPath("skin") + folderName
                                + ".zip");
                // The rename happens only when the ".file" download exists.
                if (new File(BrowserUtils
                        .getDirPath("skin")
                        + folderName + ".file")
                        .exists()) {
                    new File(BrowserUtils
                            .getDirPath("skin")
                            + folderName + ".file")
                            .renameTo(zipFile);
                }

                ZipUtils.unzip(
                        new File(BrowserUtils.getDirPath("skin")
                                + folderName + ".zip"),
                        BrowserUtils.getDirPath("skin")
                                + folderName + "s");
                if (new File(BrowserUtils.getDirPath("skin")
                        + folderName + "s").exists()) {
                    File[] fileList = new File(BrowserUtils
                            .getDirPath("skin")
                            + folderName + "s").listFiles();
                    // Matching is done on a path prefix, so a file such as "back.png" or "top.jpg"
                    // in the unpacked folder is renamed to plain "back" or "top".
                    for (File f : fileList) {
                        if (f.getAbsolutePath().indexOf(
                                BrowserUtils.getDirPath("skin")
                                        + folderName + "s/back") >= 0) {
                            f.renameTo(new File(BrowserUtils
                                    .getDirPath("skin")
                                    + folderName + "s/back"));
                            continue;
                        }
                        if (f.getAbsolutePath().indexOf(
                                BrowserUtils.getDirPath("skin")
                                        + folderName + "s/top") >= 0) {
                            f.renameTo(new File(BrowserUtils
                                    .getDirPath("skin")
                                    + folderName + "s/top"));
                            continue;
                        }

                    }
                }
                // The archive is removed once unpacked; the extracted folder is what stays on
                // disk.
                new File(BrowserUtils.getDirPath("skin")
                        + folderName + ".zip").delete();
                SdkWrapper.addEvent(fragment.getActivity(),
                        "Theme_Download", "suc");
            } catch (ZipException e) {
                e.printStackTrace();
                markThemeFailed();
            } catch (IOException e) {
                e.printStackTrace();
                markThemeFailed();
            } catch (Exception e1) {
                e1.printStackTrace();
                markThemeFailed();
            }

        }
        return null;
    };

    /**
     * Same flag reset and SkinStore update as the download failure path, without the handler
     * message or analytics event; exceptions are logged so a bad position cannot crash the task.
     */
    private void markThemeFailed() {
        try {
            fragment.themes.get(position).isSelected = "0";
            fragment.themes.get(position).isDownloaded = "-1";
            SkinStore.getInstance().updateSkinStatus(
                    fragment.themes.get(position));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
