/*
 * Callers get a task from create() and call start() with one address; doInBackground chooses the
 * data: or HTTP path, both of which name the output file through target(), and onPostExecute
 * reports the outcome on the UI thread. Any exception on the way becomes a null result, which is
 * reported the same way as a refused download. Each task can be started once, as AsyncTask allows.
 */
package com.leo.browser.util;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.explorer.LeoWebview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an image of a web page (an http(s) address or a data: URI) into BrowserUtils.getImageDir(),
 * off the UI thread, and says in a toast where it went.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, File> {

    private final Context context;
    private final View anchor;

    private ImageDownloadTask(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    /** A task for the image long-pressed in anchor (the page or the popup's view). */
    public static ImageDownloadTask create(Context context, View anchor) {
        return new ImageDownloadTask(context, anchor);
    }

    /**
     * Runs on the shared thread pool, so several saves can run at once instead of queueing behind
     * other serial tasks.
     */
    public void start(String url) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    @Override
    protected File doInBackground(String... params) {
        String url = params[0];
        try {
            if (url.startsWith("data:")) {
                return saveDataUri(url);
            }
            return saveHttp(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private File saveDataUri(String url) throws IOException {
        // A data URI with no comma gives -1 here, so the substring below throws; doInBackground
        // catches that and reports a failure.
        int comma = url.indexOf(',');
        // Skips the five characters of "data:"; for "data:image/png;base64,iVBOR..." the header is
        // "image/png;base64" and the type becomes "image/png".
        String header = url.substring(5, comma);
        String type = header.split(";")[0];
        byte[] data = header.endsWith(";base64")
                ? Base64.decode(url.substring(comma + 1), Base64.DEFAULT)
                : Uri.decode(url.substring(comma + 1)).getBytes("UTF-8");
        File file = target("image" + System.currentTimeMillis(), type);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
        return file;
    }

    private File saveHttp(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try {
            // Any status other than 200 gives null, which is reported as a failed save; the
            // finally block below still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String type = conn.getContentType();
            // Drops parameters, so "image/jpeg; charset=binary" becomes "image/jpeg" before the
            // extension lookup.
            if (type != null && type.indexOf(';') > 0) {
                type = type.substring(0, type.indexOf(';'));
            }
            File file = target(BrowserUtils.sanitizeFileName(BrowserUtils.getFileName(url)), type);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /** A file in the image folder named name, with the extension of type when name has none, not yet taken. */
    private static File target(String name, String type) {
        if (BrowserUtils.isEmpty(name)) {
            name = "image" + System.currentTimeMillis();
        }
        String ext = "";
        // The type only supplies an extension when the name has no dot: "photo" with "image/png"
        // becomes "photo" plus the extension MimeTypeMap gives for that type, but "cat.gif" keeps
        // its own.
        if (name.indexOf('.') < 0 && type != null) {
            String e = MimeTypeMap.getSingleton().getExtensionFromMimeType(type.trim());
            ext = e == null ? "" : "." + e;
        }
        File dir = new File(BrowserUtils.getImageDir());
        File file = new File(dir, name + ext);
        int n = 1;
        // Adds a counter before the extension until the name is free: if "cat.png" exists the file
        // is "cat(1).png", then "cat(2).png"; for a name without a dot the suffix is the looked-up
        // extension.
        while (file.exists()) {
            int dot = name.lastIndexOf('.');
            String base = dot > 0 ? name.substring(0, dot) : name;
            String suffix = dot > 0 ? name.substring(dot) : ext;
            file = new File(dir, base + "(" + n + ")" + suffix);
            n++;
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        if (anchor instanceof LeoWebview) {
            // The page's handler shows the image-saved popup (8) or the image error toast (16).
            ((LeoWebview) anchor).getMessageHandler().sendEmptyMessage(file != null ? 8 : 16);
        } else if (file != null) {
            BrowserUtils.showToast(context, context.getString(R.string.image_saved, file.getPath()));
        } else {
            BrowserUtils.showToast(context, context.getString(R.string.image_save_failed));
        }
    }
}
