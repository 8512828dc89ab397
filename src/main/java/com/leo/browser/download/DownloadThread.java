/*
 * Runs one HTTP download for a DownloadWorker on its own thread, resuming from the worker's saved
 * progress. It loads the worker's config and sends a Range request when bytes were already saved.
 * It checks the status and Content-Length against the expected size, then copies the body into a
 * temporary ".leodl" file in 64 KiB blocks, saving the config after each full block. When all
 * bytes are in, the temp file is renamed to the final path, the ".leodl.cfg" file is removed, and
 * down_type 1 videos go to the privacy guard, with a one-time tip posted to the download screen.
 */
package com.leo.browser.download;

import android.app.Activity;
import android.text.TextUtils;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.download.privacy.PrivacyGuardManager;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

final class DownloadThread extends Thread {
    
    final DownloadWorker task;
    
    private DownloadThread(DownloadWorker task) {
        super();
        this.task = task;
    }
    
    DownloadThread(DownloadWorker task, byte ignored) {
        this(task);
    }
    
    private synchronized void download() {
        InputStream in = null;
        RandomAccessFile f = null;
        
        File cfgFile = new File(task.path + ".leodl.cfg");
        File tmpFile = new File(task.path + ".leodl");
        
        try {
            task.loadConfig();
            
            // Resume case: with 65536 bytes saved, the header is "Range: bytes=65536-".
            if (task.downloaded != 0) {
                String h = Long.toString(task.downloaded) + "-";
                task.request.setHeader("Range", "bytes=" + h);
            }
            if (!TextUtils.isEmpty(task.referer))
                task.request.setHeader("User-Agent", task.referer);
            if (!TextUtils.isEmpty(task.fileName))
                task.request.setHeader("Referer", task.fileName);
            task.request.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            task.request.setHeader("Accept-Language", "en-us,en;q=0.5");
            
            LogUtils.debug(DownloadWorker.TAG, "connect");
            HttpResponse response = task.httpClient.execute(task.request);
            int sc = response.getStatusLine().getStatusCode();
            // 416: requested range not satisfiable
            if (416 == sc) {
                // The saved range no longer fits, so the saved files are removed before failing
                // and the next attempt starts over.
                task.deleteFiles();
                throw new IOException("SC_REQUESTED_RANGE_NOT_SATISFIABLE");
            }
            // Only codes 200 to 207 go on; any other ends the attempt as an IOException.
            if (sc < 200 || sc > 207) {
                throw new IOException("response code:" + Integer.toString(sc));
            }
            
            Header clh = response.getFirstHeader("Content-Length");
            if (clh == null) {
                throw new IOException("cannot get Content-Length");
            }
            // Content-Length counts only the bytes still to come, so the saved count is added. For
            // example, 65536 saved plus 34464 remaining gives 100000, which must equal the stored
            // size.
            long length = Long.parseLong(clh.getValue()) + task.downloaded;
            // A size of 0 means none is known yet, so the first response sets it.
            if (task.fileSize == 0) {
                task.fileSize = length;
            }
            
            if (length < 1 || length != task.fileSize) {
                task.deleteFiles();
                task.failReason = DownloadFailReason.INVALID_SIZE;
                throw new IOException("Content-Length is wrong value");
            }
            
            LogUtils.debug(DownloadWorker.TAG, "download");
            in = response.getEntity().getContent();
            // Bytes are collected in one 64 KiB buffer; offset is how much of it is filled and
            // neededByte is how much room is left.
            byte[] bytes = new byte[65536];
            int readByte = 0;
            int offset = 0;
            int neededByte = 65536;
            // Mode "rwd" makes each write reach the storage device before write returns.
            f = new RandomAccessFile(tmpFile, "rwd");
            // bytesThisTick counts every byte received, including bytes still in the buffer, while
            // downloaded advances only when bytes are written.
            task.bytesThisTick = task.downloaded;
            while ((readByte = in.read(bytes, offset, neededByte)) != -1) {
                // The short sleep is an interruption point: an interrupt during it lands in the
                // InterruptedException catch, and one seen by isInterrupted stops the loop.
                sleep(1);
                if (isInterrupted())
                    break;
                task.bytesThisTick += readByte;
                offset += readByte;
                if (offset == 65536) {
                    // onSizeChanged fires only on the first full block of a download that started
                    // from zero.
                    if (task.downloaded == 0 && task.listener != null) {
                        task.listener.onSizeChanged(task);
                    }
                    // a block is ready
                    offset = 0;
                    neededByte = 65536;
                    CRC32 crc32 = new CRC32();
                    crc32.update(bytes);
                    task.crc = crc32.getValue();
                    // A full block is written at the saved offset and the config is saved right
                    // after, so saved progress moves in 64 KiB steps.
                    f.seek(task.downloaded);
                    f.write(bytes);
                    task.downloaded += 65536;
                    task.saveConfig();
                    continue;
                }
                // The last, short block is written only when it reaches the exact file size. For
                // example, with size 100000 and 65536 already written, it is written once offset
                // is 34464.
                if (task.downloaded + offset == task.fileSize) {
                    f.seek(task.downloaded);
                    f.write(bytes, 0, offset);
                    task.downloaded += offset;
                    break;
                }
                // If the stream ends or is interrupted first, the partly filled buffer is never
                // written. downloaded stays at the last full block, where the next Range request
                // resumes.
                neededByte = 65536 - offset;
            }
            // Completion needs the written count to equal the size exactly; a short stream leaves
            // the temp and config files for a later resume.
            if (task.downloaded == task.fileSize) {
                if (tmpFile.renameTo(new File(task.path))) {
                    // completed
                    task.listener.onCompleted(task);
                    // The config file is deleted only after the rename has succeeded.
                    boolean del = cfgFile.delete();
                    if (!del) {
                        LogUtils.error(DownloadWorker.TAG, "complete, delete cfg failed");
                    }
                }
                // down_type 1 tasks are hidden through the privacy guard when the device is
                // compatible.
                if (task.downloadType == 1) {
                  if (PrivacyGuardManager.getInstance().isPrivacyGuardCompatible(
                          LeoApplication.getInstance())) {
                    SdkWrapper.addEvent(LeoApplication.getInstance(),
                        "Privacy_download", "download_suc");
                    PrivacyGuardManager.getInstance().hideVideoFile(task.path);
                    if (BrowserSettings.getInstance().shouldShowHideFileTip()) {
                      Activity topActivity =  LeoApplication.getInstance().getTopActivity();
                      // The tip is posted only when the top activity's simple class name matches
                      // DownloadFragmentActivity, and is then marked as shown in settings.
                      if (topActivity != null          && topActivity.getClass().getSimpleName()
                          .equals(DownloadFragmentActivity.class.getSimpleName())) {
                        topActivity.runOnUiThread(new DownloadUiRunnable(this, topActivity));

                        BrowserSettings.getInstance().setHideFileTipShown();
                      }
                    }
                  }
                }
            }
        } catch (IOException e) {
            // download failed
            LogUtils.debug(DownloadWorker.TAG, e.getMessage());
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug(DownloadWorker.TAG, "finally");
            // The stream and the file are closed on every exit path, including failures.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    @Override
    public final void run() {
        // Thread.run does nothing here because no Runnable was given, so the work is all in
        // download().
        super.run();
        download();
    }
}
