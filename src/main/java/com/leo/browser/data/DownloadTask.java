/*
 * AsyncTask that loads stored URLs into manager.tasks and downloads, one after another on its
 * background thread, each URL not marked as running or finished. Progress lives in the default
 * SharedPreferences under keys built from the URL. The URL itself holds the byte offset reached,
 * "<url>isCreat" marks a running download and "<url>finish" marks a complete one. downloadFile
 * probes the content length, sends a Range request from the saved offset and writes to
 * "<name>.file" in the download directory. It renames that file once the byte count matches the
 * length.
 */
package com.leo.browser.data;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

final class DownloadTask extends AsyncTask
{

    /**
     * args[0] is the index into manager.tasks and args[1] the resume offset, both as decimal
     * strings built by doInBackground.
     */
    private void downloadFile(String args[])
    {
        HttpEntity entity;
        InputStream input;
        RandomAccessFile localRandomAccessFile;
        int postion = Integer.parseInt(args[0]);
        long startPostion = Long.parseLong(args[1]);
        SharedPreferences mSPref = PreferenceManager.getDefaultSharedPreferences(DownloadManager.context);
        // Setting isCreat before any network work makes a concurrent pass skip this URL. The
        // finally block clears it again.
        mSPref.edit().putBoolean((new StringBuilder()).append(((PushHolder)manager.tasks.get(postion)).text).append("isCreat").toString(), true).commit();
        entity = null;
        input = null;
        localRandomAccessFile = null;
        String url = ((PushHolder)manager.tasks.get(postion)).text;
        long fileLength = 0;
        long partialLength = 0;
        File file;
        HttpClient httpClient = null;
        byte buffer[];
        try{
            httpClient = new DefaultHttpClient();
            HttpClient httpClient1 = new DefaultHttpClient();
            // The ranged request is registered in manager.requests so that cancelRequest,
            // cancelSameFileDownloads and cancelAll can abort it. The length probe uses its own
            // separate HttpGet and client.
            manager.currentRequest= new HttpGet(url);
            manager.requests.put(((PushHolder)manager.tasks.get(postion)).text, manager.currentRequest);
            HttpGet httpGet = new HttpGet(url);
            try {
                // The probe's client is shut down whether or not execute succeeds; a failure here
                // jumps to the catch below with partialLength still 0.
                fileLength = httpClient1.execute(httpGet).getEntity().getContentLength();
            } finally {
                httpClient1.getConnectionManager().shutdown();
            }
            if(SdkWrapper.initialized){
                SdkWrapper.addEvent(DownloadManager.context, "Promotion_Pre_Download", "try");
            }
            // resume from the bytes already written
            Header header = new BasicHeader("Range", (new StringBuilder()).append("bytes=").append(startPostion).append("-").append(fileLength).toString());
            // Example: a saved offset of 4096 and a length of 10000 give "bytes=4096-10000".
            manager.currentRequest.addHeader(header);
            org.apache.http.client.methods.HttpUriRequest response = manager.currentRequest;
            HttpResponse httpResponse = httpClient.execute(response);
            entity = httpResponse.getEntity();
            input = entity.getContent();
            if(input == null){
                throw new RuntimeException("stream is null");
            }
            file = new File((new StringBuilder()).append(BrowserUtils.getDownloadDir()).append(BrowserUtils.getFileName(((PushHolder)manager.tasks.get(postion)).text)).append(".file").toString());
            localRandomAccessFile = new RandomAccessFile(file, "rw");

            // A 200 status instead of a partial response means the server sent the whole body. The
            // offset is therefore reset and the file truncated, so the body is written from byte 0
            // rather than appended after stale data.
            if(startPostion > 0 && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                startPostion = 0;
                localRandomAccessFile.setLength(0);
            }
            localRandomAccessFile.seek(startPostion);
            buffer = new byte[1024];
            int offset = 0;
            do{
                // Reads until read returns -1 or 0. Each chunk goes straight to disk and is added
                // to partialLength, which the resume offset is derived from.
                if((offset = input.read(buffer)) <= 0) break;
                localRandomAccessFile.write(buffer, 0, offset);
                partialLength += offset;
                Log.e("size", (new StringBuilder()).append(startPostion + partialLength).append("").toString());
            } while(true);
            File newpath = new File((new StringBuilder()).append(BrowserUtils.getDownloadDir()).append(BrowserUtils.getFileName(((PushHolder)manager.tasks.get(postion)).text)).toString());
            File temps = null;
            // The download counts as complete only when the bytes already on disk plus those
            // written now equal the probed length. For example, 4096 + 5904 = 10000 triggers the
            // rename, while 4096 + 3000 leaves the ".file" partial in place for a later pass.
            if(file.exists() && fileLength == startPostion + partialLength){
                file.renameTo(newpath);
                // A ".so" name is renamed again to ".apk". temps records that path so the package
                // check below can prefer it.
                if("so".equals(BrowserUtils.getFileExtension((new StringBuilder()).append(BrowserUtils.getDownloadDir()).append(BrowserUtils.getFileName(((PushHolder)manager.tasks.get(postion)).text)).toString()))){
                    temps = new File((new StringBuilder()).append(BrowserUtils.getDownloadDir()).append(BrowserUtils.getFileName(((PushHolder)manager.tasks.get(postion)).text)).toString().replace(".so", ".apk"));
                    newpath.renameTo(temps);
                }
                String archivePath = (new StringBuilder()).append(BrowserUtils.getDownloadDir()).append(BrowserUtils.getFileName(((PushHolder)manager.tasks.get(postion)).text)).toString();
                PackageManager packageManager = DownloadManager.context.getPackageManager();
                // getPackageArchiveInfo returns null when the path is not a readable package
                // archive, and apkName is then null.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(archivePath, PackageManager.GET_ACTIVITIES);
                String apkName;
                if(packageInfo != null){
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    packageManager.getApplicationLabel(appInfo).toString();
                    apkName = appInfo.packageName;
                } else {
                    apkName = null;
                }
                // When the archive's package name matches this string, the file is renamed to
                // "privacy_guard.apk", taken from the ".apk" copy if present and otherwise from
                // the plain name.
                if("com.leo.appmaster".equals(apkName)){
                    File temp = new File((new StringBuilder()).append(BrowserUtils.getDownloadDir()).append("privacy_guard.apk").toString());
                    if(temps != null && temps.exists())
                        temps.renameTo(temp);
                    else if(newpath.exists())
                        newpath.renameTo(temp);
                }
            }
            if(SdkWrapper.initialized){
                SdkWrapper.addEvent(DownloadManager.context, "Promotion_Pre_Download", "suc");
            }
            // A complete file drops the offset key and sets the finish flag, so later passes skip
            // it. A short stream stores the reached offset so the next pass resumes from there.
            if(fileLength == startPostion + partialLength){
                mSPref.edit().remove(((PushHolder)manager.tasks.get(postion)).text).commit();
                mSPref.edit().putBoolean((new StringBuilder()).append(((PushHolder)manager.tasks.get(postion)).text).append("finish").toString(), true).commit();
            } else {
                mSPref.edit().putLong(((PushHolder)manager.tasks.get(postion)).text, startPostion + partialLength).commit();
            }
        } catch(Exception e){
            // Any failure stores the offset reached so far. For example, a failure after 2048
            // bytes from offset 4096 stores 6144, and the next pass sends "bytes=6144-...".
            if(SdkWrapper.initialized) {
                SdkWrapper.addEvent(DownloadManager.context, "Promotion_Pre_Download", "continue");
            }
            mSPref.edit().putLong(((PushHolder)manager.tasks.get(postion)).text, startPostion + partialLength).commit();
            e.printStackTrace();
        } finally{
            try {
                if (localRandomAccessFile != null) {
                    localRandomAccessFile.close();
                }
                if (input != null) {
                    input.close();
                }
                // The request is aborted and cleared so its connection is released. Its entry in
                // manager.requests is not removed.
                if (manager.currentRequest != null) {
                    manager.currentRequest.abort();
                    manager.currentRequest = null;
                }
                // Clearing isCreat makes the URL eligible again on the next pass unless its finish
                // flag is set.
                mSPref.edit().putBoolean((new StringBuilder()).append(((PushHolder)manager.tasks.get(postion)).text).append("isCreat").toString(), false).commit();
                if (httpClient != null) {
                    httpClient.getConnectionManager().shutdown();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads the URL list from the database on every pass and runs downloadFile synchronously, so
     * the files on one pass download one at a time.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        DownloadDao.getInstance();
        manager.tasks = DownloadDao.queryDownloads();
        for(int i = 0; i < manager.tasks.size(); i++){
            String args[] = new String[2];
            SharedPreferences mSPref = PreferenceManager.getDefaultSharedPreferences(DownloadManager.context);
            // A URL with no saved offset starts at byte 0.
            long start = mSPref.getLong(((PushHolder)manager.tasks.get(i)).text, 0L);
            boolean isCreat = mSPref.getBoolean((new StringBuilder()).append(((PushHolder)manager.tasks.get(i)).text).append("isCreat").toString(), false);
            boolean finish = mSPref.getBoolean((new StringBuilder()).append(((PushHolder)manager.tasks.get(i)).text).append("finish").toString(), false);
            // Skips URLs that are running in another pass or already finished.
            // cancelSameFileDownloads first removes competing downloads that map to the same file
            // name.
            if(!isCreat && !finish){
                manager.cancelSameFileDownloads(((PushHolder)manager.tasks.get(i)).text);
                args[0] = String.valueOf(i);
                args[1] = String.valueOf(start);
                downloadFile(args);
            }
        }
        return null;
    }

    /**
     * Shared DownloadManager whose tasks, requests and currentRequest this task reads and writes.
     */
    final DownloadManager manager;

    DownloadTask(DownloadManager downloadmanager)
    {
        super();
        manager = downloadmanager;
    }
}
