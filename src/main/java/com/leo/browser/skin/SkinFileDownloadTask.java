/*
 * Downloads one file from a URL into the browser's skin directory on a background thread, then
 * refreshes the skin list in the owning fragment on the UI thread. doInBackground creates the base
 * and skin directories, streams the HTTP body to disk and deletes the target file when the
 * transfer throws; onPostExecute only calls notifyDataSetChanged on the fragment's adapter, so the
 * fragment's adapter is the only state the two steps touch.
 */
package com.leo.browser.skin;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

import com.leo.browser.util.BrowserUtils;

final class SkinFileDownloadTask extends AsyncTask<String, Integer, Integer> {
    final SkinFragment fragment;
    
    private SkinFileDownloadTask(SkinFragment fragment){
        this.fragment = fragment;
    }

    SkinFileDownloadTask(SkinFragment fragment, byte unused) {
        this(fragment);
    }
    
    /**
     * Runs on the UI thread after doInBackground and ignores result, which is always null; the
     * adapter null check covers a fragment whose list has not been built yet.
     */
    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    };

    /**
     * params[0] is the download URL and params[1] is the file name placed under the skin
     * directory.
     */
    protected final Integer doInBackground(String... params) {
        String folderName = params[1];
        File myFile = null;
        try {
            // The base directory is created before its skin subdirectory; a failure here is only
            // logged, leaving myFile null.
            File dir = new File(BrowserUtils.getDirPath(""));
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File dir2 = new File(BrowserUtils.getDirPath("skin"));
            if (!dir2.exists()) {
                dir2.mkdirs();
            }

            // The skin directory path and folderName are joined by plain concatenation, with no
            // separator added here.
            myFile = new File(BrowserUtils.getDirPath("skin")
                    + folderName);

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
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Asks the server for an uncompressed body, so the bytes written are the file as
            // stored.
            conn.setRequestProperty("Accept-Encoding", "identity");
            // Any status other than 200 writes nothing and raises no error, so the task ends
            // quietly with no file.
            if (conn.getResponseCode() == 200) {
                is = conn.getInputStream();
                fos = new FileOutputStream(myFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

            }
        } catch (ConnectTimeoutException e) {
            // Deletes whatever part of the file was written, so a broken transfer does not leave a
            // truncated skin file behind.
            if (new File(BrowserUtils.getDirPath("skin")
                    + folderName).exists()) {
                new File(BrowserUtils.getDirPath("skin")
                        + folderName).delete();
            }

            e.printStackTrace();
        } catch (Exception e) {
            if (new File(BrowserUtils.getDirPath("skin")
                    + folderName).exists()) {
                new File(BrowserUtils.getDirPath("skin")
                        + folderName).delete();
            }

            e.printStackTrace();
        } finally {
            try {

                // Each resource is closed only if it was opened, since a failure can occur before
                // any of them exist.
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
                if (conn != null)
                    conn.disconnect();

            } catch (IOException e1) {
                e1.printStackTrace();

            }
        }
        return null;
    };

}
