/*
 * Downloads a push message icon on an AsyncTask background thread, then decides on the main thread
 * whether to show the notification. doInBackground hands the URL and pull id to downloadImage.
 * downloadImage makes sure baseDir/push exists and requests the URL. It picks a .png or .jpeg file
 * name from the Content-Type header, records that suffix on the manager's first message through
 * PushMessageTable.updateMessage, and streams the body to the file. On failure it deletes any
 * partial file and logs get_fail. onPostExecute checks that the file exists and logs receive
 * before the notification check.
 */
package com.leo.browser.data;

import android.os.AsyncTask;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.sdk.SdkWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;

public final class PushImageTask extends AsyncTask {
    final PushMessageManager manager;

    public PushImageTask(PushMessageManager manager) {
        this.manager = manager;
    }

    /**
     * strArr[0] is the image URL and strArr[1] the pull id used as the file name. The method
     * returns null on every path, so onPostExecute judges success only by whether the file exists.
     */
    private Integer downloadImage(String... strArr) {
        InputStream input = null;
        FileOutputStream outputStream = null;
        String str = strArr[1];
        try {
            // 创建存储目录
            File file = new File(this.manager.baseDir.getAbsolutePath());
            if (!file.exists()) {
                file.mkdirs();
            }
            // baseDir and its push subfolder are created in two steps. Errors here are only
            // printed, and the download is still attempted.
            file = new File(String.valueOf(this.manager.baseDir) + "/push");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str2 = strArr[0];
        File file;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(str2).openConnection();
            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", "*/*");
            // Reading a header field makes HttpURLConnection connect and send the request, so the
            // type is known before the response code is checked.
            String contentType = connection.getHeaderField("Content-Type");
            file = null;
            // A null or empty type, or one not listed below, leaves file null and records no
            // suffix.
            if (!(contentType == null || "".equals(contentType))) {
                // 判断该图片格式
                if ("application/x-png".equals(contentType) || "image/png".equals(contentType)) {
                    file = new File(String.valueOf(this.manager.baseDir) + "/push/" + str + ".png");
                    ((PushMessage) this.manager.messages.get(0)).fileSuffix = ".png";
                    PushMessageTable.getInstance();
                    PushMessageTable.updateMessage((PushMessage) this.manager.messages.get(0));
                } else if ("image/jpeg".equals(contentType) || "application/x-jpg".equals(contentType) || "application/x-jpe".equals(contentType)) {
                    file = new File(String.valueOf(this.manager.baseDir) + "/push/" + str + ".jpeg");
                    ((PushMessage) this.manager.messages.get(0)).fileSuffix = ".jpeg";
                    PushMessageTable.getInstance();
                    PushMessageTable.updateMessage((PushMessage) this.manager.messages.get(0));
                }
            }
            // Only a 200 response writes data. For any other code no file is written, and
            // onPostExecute finds nothing to show.
            if (connection.getResponseCode() == 200) {
                // 拿到图片的流
                input = connection.getInputStream();
                outputStream = new FileOutputStream(file);
                // The copy runs in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                byte[] bArr = new byte[1024];
                int len = 0;
                // 写图片文件到本地
                while ((len = input.read(bArr)) != -1) {
                    outputStream.write(bArr, 0, len);
                }
                outputStream.flush();
            }
        } catch (ConnectTimeoutException e2) {
            // The path is rebuilt from the recorded suffix so that a half-written image is removed
            // and not later taken as complete by the existence checks.
            file = new File(String.valueOf(this.manager.baseDir) + "/push/" + str + ((PushMessage) this.manager.messages.get(0)).fileSuffix);
            if (file.exists()) {
                file.delete();
            }
            if (SdkWrapper.initialized) {
                SdkWrapper.addEvent(this.manager.context, " Push", "get_fail");
            }
            e2.printStackTrace();
            return null;
        } catch (Exception e5) {
            // Any other failure is handled the same way as a connect timeout: the partial file is
            // deleted, get_fail is logged and null is returned.
            file = new File(String.valueOf(this.manager.baseDir) + "/push/" + str + ((PushMessage) this.manager.messages.get(0)).fileSuffix);
            if (file.exists()) {
                file.delete();
            }
            if (SdkWrapper.initialized) {
                SdkWrapper.addEvent(this.manager.context, " Push", "get_fail");
            }
            e5.printStackTrace();
            return null;
        } finally {
            // This block runs on every path, including the early returns in the catch blocks. It
            // closes both streams and then releases the connection.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e5) {
                e5.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    protected final Object doInBackground(Object[] objArr) {
        return downloadImage((String[]) objArr);
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer) obj);
        // Success is judged by the first message's pullId and fileSuffix, the same message whose
        // suffix downloadImage updated.
        if (new File(String.valueOf(this.manager.baseDir) + "/push/" + ((PushMessage) this.manager.messages.get(0)).pullId + ((PushMessage) this.manager.messages.get(0)).fileSuffix).exists()) {
            if (SdkWrapper.initialized) {
                SdkWrapper.addEvent(this.manager.context, " Push", "receive");
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // Besides the hour test, the first message's shown field must be "0" before
            // showNotification is called.
            if (((hour <= 0 && hour > 2) || (hour >= 8 && hour <= 24)) && "0".equals(((PushMessage) this.manager.messages.get(0)).shown)) {
                LeoApplication.getInstance().getApplicationContext();
                this.manager.showNotification();
            }
        }
    }
}
