/*
 * Downloads one hot-video thumbnail into the hotvideo directory, then refreshes the home view's
 * hot-video adapter. The background step picks the file extension from the server's Content-Type.
 * It stores that extension on the matching HotVideoItem and in the hotvideo_table row with the
 * same _id, then streams the response body to disk. On failure it sends message 0 to the home
 * view's handler and deletes the file named with the item's extension.
 */
package com.leo.browser.home;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Message;

import com.leo.browser.home.hotvideo.HotVideoItem;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.conn.ConnectTimeoutException;

final class HotVideoImageTask
    extends AsyncTask
{

    final LeoHomeView  homeView;

    private HotVideoImageTask(LeoHomeView homeView) {
        this.homeView = homeView;
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    HotVideoImageTask(LeoHomeView homeView, byte unused) {
        this(homeView);
    }

    /**
     * Expects three strings: the image URL, the base file name, and a decimal index into
     * homeView.mHotVideoList. Every path returns null; the result only triggers onPostExecute.
     */
    private Integer downloadHotVideo(String... aString)
    {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File file = null;
        String hotVideoName = aString[1];
        try {
            // A failure to create a directory is only printed, and the download below still runs.
            File file1 = new File(BrowserUtils.getDirPath(""));
            if (!file1.exists()) {
                file1.mkdirs();
            }
            File file2 = new File(BrowserUtils.getDirPath("hotvideo"));
            if (!file2.exists()) {
                file2.mkdirs();
            }
        }catch (Exception e) {
      e.printStackTrace();
   }
        String imageUrlStr = aString[0];
        int itemIndex = Integer.parseInt(aString[2]);
        HttpURLConnection con = null;
            try {
            URL imageUrl = new URL(imageUrlStr);
            con = (HttpURLConnection) imageUrl.openConnection();
            con.setDoInput(true);
            con.setRequestMethod("GET");
            // Four-second connect and read timeouts limit how long the task blocks. The identity
            // encoding asks the server to send the bytes unchanged.
            con.setConnectTimeout(4000);
            con.setReadTimeout(4000);
            con.setRequestProperty("Accept-Encoding", "identity");
            con.setRequestProperty("Content-Type", "*/*");
            int responseCode = con.getResponseCode();
            // Any status other than 200 writes nothing and leaves the item unchanged.
            if (responseCode == 200) {
                String contentType = con.getHeaderField("Content-Type");
                if (contentType != null && !"".equals(contentType)) {
                    String content_typeStr = "image/png";
                    String content_typeStrx86  = "application/x-png";
                    String content_typeStr2 = "image/jpeg";
                    String content_typeStr3 = "application/x-jpg";
                    String content_typeStr4 = "application/x-jpe";
                    // Content types are compared as whole strings, so PNG types give .png and JPEG
                    // types give .jpeg. Any other value, including one with parameters, leaves
                    // file null and imgtype unchanged. Opening the stream below then throws, and
                    // the generic catch handles it.
                    if (content_typeStrx86.equals(contentType) || content_typeStr.equals(contentType)) {
                        file = new File(BrowserUtils.getDirPath("hotvideo") + hotVideoName + ".png");
                        ((HotVideoItem) homeView.mHotVideoList.get(itemIndex)).imgtype = ".png";
                    }else if (content_typeStr2.equals(contentType) || content_typeStr3.equals(contentType) || content_typeStr4.equals(contentType)) {
                        file = new File(BrowserUtils.getDirPath("hotvideo") + hotVideoName + ".jpeg");
                        ((HotVideoItem) homeView.mHotVideoList.get(itemIndex)).imgtype = ".jpeg";
            }
                    // The item's current extension is written to the hotvideo_table row whose _id
                    // matches. A database failure is printed, and the download continues.
                    HotVideoDao.getInstance();
                    HotVideoItem item = (HotVideoItem) homeView.mHotVideoList.get(Integer.parseInt(aString[2]));
                    try {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_id", item.id);
                        contentValues.put("imgtype", item.imgtype);
                        String database_table = "hotvideo_table";
                        DatabaseHelper database = DatabaseHelper.getInstance();
                        String strs[] = new String[1];
                        String str = "_id=?";
                        strs[0] = item.id;
                        database.updateRows(database_table, contentValues, str, strs);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    file = null;
                }
                // Copies the body in 1 KB chunks until read returns -1.
                inputStream = con.getInputStream();
                fileOutputStream = new FileOutputStream(file);
                byte[] bytes = new byte[1024];
                while (true) {
                    int read = inputStream.read(bytes);

                    if (read == -1) break;
                    fileOutputStream.write(bytes, 0, read);
                }
            }
                return null;
            } catch (ConnectTimeoutException e) {
            if (homeView.mHandler != null) {
                Message message = homeView.mHandler.obtainMessage();
                message.what = 0;
                    homeView.mHandler.sendMessage(message);
            }
            try {
                if (homeView.mHotVideoList != null && homeView.mHotVideoList.size() != 0) {
                    File file2 = new File(BrowserUtils.getDirPath("hotvideo") + hotVideoName + ((HotVideoItem) homeView.mHotVideoList.get(Integer.parseInt(aString[2]))).imgtype);
                        if (file2.exists()) {
                            file2.delete();
                    }
                }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
        } catch (Exception e2) {
            if (homeView.mHandler != null) {
                Message message = homeView.mHandler.obtainMessage();
                message.what = 0;
                    homeView.mHandler.sendMessage(message);
            }
            try {
                if (homeView.mHotVideoList != null && homeView.mHotVideoList.size() != 0) {
                    File file2 = new File(BrowserUtils.getDirPath("hotvideo") + hotVideoName + ((HotVideoItem) homeView.mHotVideoList.get(Integer.parseInt(aString[2]))).imgtype);
                        if (file2.exists()) {
                            file2.delete();
                    }
                }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e2.printStackTrace();
        } finally {
            // Closes the streams and the connection on every path. A failure while closing is
            // printed.
            try {
                if (fileOutputStream != null) {
                        fileOutputStream.close();
                }
                if (inputStream != null) {
                        inputStream.close();
                }
                } catch (IOException e1) {
                    e1.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object... aObjects) {
        // The cast requires the varargs array itself to be a String[], for example one passed
        // explicitly to execute. An Object[] throws ClassCastException.
        return downloadHotVideo((String[]) aObjects);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Runs on the UI thread. Refreshing the adapter lets the cells pick up the newly written
        // image.
        super.onPostExecute((Integer) obj);
        try {
            if (homeView.mHotVideoAdapter != null) {
                homeView.mHotVideoAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
