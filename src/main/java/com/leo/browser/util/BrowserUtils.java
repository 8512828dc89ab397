package com.leo.browser.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.hotvideo.DownloadInfo;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.skin.SkinApplyTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The shared helpers of the browser: URL and text rules, the storage folders, device and network
 * state, screen sizes, toasts, sharing, installing and opening files, images and title-bar skins.
 */
public final class BrowserUtils {

    /** Decoded skin bitmaps by "&lt;skin dir&gt;&lt;title&gt;s"; soft, so memory pressure clears them. */
    public static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();

    /** A scheme followed by "://" or one of the schemes written without slashes. */
    private static final Pattern SCHEME = Pattern.compile(
            "^(?i)([a-z][a-z0-9+.\\-]*://|about:|javascript:|data:|mailto:|tel:|content:|file:).*");

    private static final Pattern IP_HOST = Pattern.compile(
            "^(\\d{1,3}\\.){3}\\d{1,3}(:\\d+)?(/.*)?$");

    private static final Pattern LOCAL_HOST = Pattern.compile("^(?i)localhost(:\\d+)?(/.*)?$");

    private BrowserUtils() {
    }

    /** The application, also before LeoApplication.onCreate has stored itself. */
    public static Context getAppContext() {
        Context context = LeoApplication.getInstance();
        if (context == null) {
            try {
                context = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    // ---------------------------------------------------------------- text and URLs

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** What the address bar holds, without the spaces around it. */
    public static String formatInput(String input) {
        return input == null ? "" : input.trim();
    }

    /**
     * True when text is an address to open rather than words to search for: it starts with a
     * scheme, or it is one word of host form (name.tld, an IP address or localhost, with port and
     * path).
     */
    public static boolean isUrl(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String s = text.trim();
        if (s.length() > 0 && SCHEME.matcher(s).matches()) {
            return true;
        }
        if (s.length() == 0 || s.indexOf(' ') >= 0) {
            return false;
        }
        if (IP_HOST.matcher(s).matches() || LOCAL_HOST.matcher(s).matches()) {
            return true;
        }
        return s.indexOf('.') > 0 && !s.endsWith(".") && Patterns.WEB_URL.matcher(s).matches();
    }

    /** The words searched for: the input without surrounding spaces. */
    public static String getSearchWord(String text) {
        return formatInput(text);
    }

    /** An address ready to load: trimmed, with "http://" in front when it carries no scheme. */
    public static String formatUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        if (s.length() == 0 || SCHEME.matcher(s).matches()) {
            return s;
        }
        return "http://" + s;
    }

    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return url;
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    /** The host of url ("" when it is no address or has no host). */
    public static String getHost(String url) {
        if (!isUrl(url)) {
            return "";
        }
        String host = Uri.parse(formatUrl(url)).getHost();
        return host == null ? "" : host;
    }

    /**
     * The site name of url: the label before the top-level domain ("news" for
     * http://www.news.example/a). A URL without a host gives its last path segment without
     * extension ("index" for file:///android_asset/nav/index.html).
     */
    public static String getDomain(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String host = getHost(url);
        if (isEmpty(host)) {
            String name = getFileName(url);
            int dot = name.indexOf('.');
            return dot > 0 ? name.substring(0, dot) : name;
        }
        if (IP_HOST.matcher(host).matches()) {
            return host;
        }
        String[] parts = host.split("\\.");
        return parts.length >= 2 ? parts[parts.length - 2] : parts[0];
    }

    /** A title for a site added by address: its host without "www.". */
    public static String getTitle(String url) {
        String host = getHost(url);
        if (isEmpty(host)) {
            return url == null ? "" : url;
        }
        return host.startsWith("www.") ? host.substring(4) : host;
    }

    /** The favicon address of the site of url, or null when url has no host. */
    public static URL getIconUri(String url) {
        String host = getHost(url);
        if (isEmpty(host)) {
            return null;
        }
        try {
            URL page = new URL(formatUrl(url.trim()));
            return new URL(page.getProtocol(), host, page.getPort(), "/favicon.ico");
        } catch (MalformedURLException e) {
            return null;
        }
    }

    /** The last path segment of url, without query or fragment ("a.apk" for http://h/x/a.apk?v=1). */
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        String s = url;
        int cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** A file name that every file system takes: characters not allowed in names become "_". */
    public static String sanitizeFileName(String fileName) {
        if (fileName == null) {
            return "";
        }
        return fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }

    /** The extension of path without the dot, lower case ("so"), or "" when it has none. */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type of a file by its extension ("*&#47;*" when the extension is unknown). */
    public static String getMimeType(String path) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(path));
        return type == null ? "*/*" : type;
    }

    /** Bytes as text with the given number of decimals: 1536 and 1 give "1.5KB". */
    public static String formatSize(long size, int decimals) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        if (unit == 0) {
            return size + units[0];
        }
        return String.format(Locale.US, "%." + decimals + "f", value) + units[unit];
    }

    /**
     * Whether url may be added to the home page as a site: not when the grid shows it already (a
     * toast says so). It matches as PresetSiteDao2.containsUrl does, among the rows the grid shows:
     * public ones, not of type 4 (the private tile), 5 (removed) or 6 (private).
     */
    public static boolean checkShortcutUrl(String url, Context context) {
        boolean shown = isEmpty(url);
        if (!shown) {
            Cursor cursor = PresetSiteDao2.querySites(
                    "(url LIKE ? or url LIKE ?) and isprivacy = ? and type NOT IN (?, ?, ?)", new String[]{
                    "%" + url + "%", "%" + url.substring(0, url.length() - 1) + "%", "0", "4", "5", "6"});
            shown = cursor.getCount() > 0;
            cursor.close();
        }
        if (shown) {
            showToast(context, context.getString(R.string.shortcut_already_added));
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- storage

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The app's folder name under external storage:
     * &lt;ext&gt;/Android/data/&lt;package&gt;/files/&lt;name&gt;/ ("" gives the files folder itself), made
     * when missing. Home icons ("main"), hot videos ("hotvideo"), skins ("skin"), the config
     * sections and the hidden-sites data all live here.
     */
    public static String getDirPath(String name) {
        String path = getRootPath() + "/Android/data/" + getAppContext().getPackageName() + "/files/";
        if (!isEmpty(name)) {
            path = path + name + "/";
        }
        new File(path).mkdirs();
        return path;
    }

    /**
     * The folder of the downloads the browser makes for itself (promotion APKs and images,
     * privacy_guard.apk, trend APKs, hot-word files); DownloadService shows no notification for
     * them.
     */
    public static String getDownloadDir() {
        return getDirPath("download");
    }

    /** The folder the user's downloads go to, on the storage chosen in the settings. */
    public static String getDownloadPath(Context context) {
        String root = getRootPath();
        if ("extra".equals(BrowserSettings.getStorageFolder()) && getSecondaryStoragePath() != null
                && isSecondaryStorageWritable(context)) {
            root = getSecondaryStoragePath();
        }
        String path = root + "/" + Environment.DIRECTORY_DOWNLOADS + "/";
        new File(path).mkdirs();
        return path;
    }

    /** Where saved web images go (the downloads' Images tab). */
    public static String getImageDir() {
        return getDirPath("images");
    }

    /** The folder of the older download database. */
    public static String getDataDirPath() {
        return getDirPath("data");
    }

    /** WebView's database and app-cache folder. */
    public static String getDatabasePath() {
        return getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
    }

    /** The removable card's mount point, or null when the device has none mounted. */
    public static String getSecondaryStoragePath() {
        String env = System.getenv("SECONDARY_STORAGE");
        if (isEmpty(env)) {
            return null;
        }
        for (String path : env.split(":")) {
            File dir = new File(path);
            if (dir.isDirectory()) {
                return dir.getPath();
            }
        }
        return null;
    }

    public static boolean isSecondaryStorageWritable(Context context) {
        String path = getSecondaryStoragePath();
        return path != null && new File(path).canWrite();
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free and total bytes of the storage the user's downloads go to. */
    public static StorageCapacity getStorageCapacity() {
        File dir = new File(getDownloadPath(getAppContext()));
        StorageCapacity capacity = new StorageCapacity();
        try {
            StatFs stat = new StatFs(dir.getPath());
            capacity.availableSize = stat.getAvailableBytes();
            capacity.totalSize = stat.getTotalBytes();
        } catch (IllegalArgumentException e) {
            capacity.availableSize = dir.getUsableSpace();
            capacity.totalSize = dir.getTotalSpace();
        }
        return capacity;
    }

    /** The whole file as UTF-8 text, or "" when it cannot be read (callers parse it as JSON and catch JSONException). */
    public static String readFile(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    /** Copies a file, or a folder with all it holds; copying a path onto itself does nothing. */
    public static void copyFile(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        try {
            if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (src.isDirectory()) {
            dst.mkdirs();
            String[] names = src.list();
            if (names != null) {
                for (String name : names) {
                    copyFile(new File(src, name).getPath(), new File(dst, name).getPath());
                }
            }
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- device and network

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** "wifi", "2G", "3G", "4G", "mobile" or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "3G";
        }
    }

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The shortcuts the launcher holds (the rows of its favorites provider, read with the manifest's
     * READ_SETTINGS); 0 when the launcher answers nothing.
     */
    public static int getShortcutCount() {
        Cursor cursor = getAppContext().getContentResolver().query(
                Uri.parse("content://com.android.launcher.settings/favorites"), null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** The class name of the activity on top of this task, or "" when unknown. */
    public static String getTopActivityClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (isEmpty(packageName)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens a downloaded file in the app that takes its MIME type. */
    public static void openFile(Context context, String path) {
        String type = getMimeType(path);
        if ("application/vnd.android.package-archive".equals(type)) {
            installApk(context, path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_to_open));
        }
    }

    public static void shareText(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Marks the browser session active before LeoGuardService is (re)started; exitApplication ends it. */
    public static void prepareGuardService() {
        BrowserSettings.setSessionActive(true);
    }

    /** The home page's video site entry is for devices from Ice Cream Sandwich on. */
    public static boolean isHomeSupported(Context context) {
        return getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** The private-space guide opens PrivacyActivity, which shows only while the space is enabled. */
    public static boolean isPrivacyGuideAllowed(Context context) {
        return BrowserSettings.isPrivacyEnabled();
    }

    /** History is kept for the last seven days: entries marked before this time are old. */
    public static long getHistoryCutoff() {
        return BrowserSettings.getTodayStartTime() - 6L * 24 * 60 * 60 * 1000;
    }

    /** The preset sites (arrays "names" and "urls") as site items. */
    public static ArrayList<DownloadInfo> getDefaultSiteList() {
        Context context = getAppContext();
        String[] names = context.getResources().getStringArray(R.array.names);
        String[] urls = context.getResources().getStringArray(R.array.urls);
        ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (int i = 0; i < urls.length; i++) {
            DownloadInfo info = new DownloadInfo();
            info.url = urls[i];
            info.referer = i < names.length ? names[i] : getTitle(urls[i]);
            list.add(info);
        }
        return list;
    }

    // ---------------------------------------------------------------- screen

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** How far below the top of the title bar's option image a popup under the title bar starts. */
    public static int getPopupOffsetY(Activity activity) {
        View bar = activity.findViewById(R.id.layout_title_bar);
        return bar == null ? dipToPx(48) : bar.getHeight();
    }

    public static int dipToPx(float dip) {
        DisplayMetrics dm = getAppContext().getResources().getDisplayMetrics();
        return (int) (dip * dm.density + 0.5f);
    }

    public static int pxToDip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /** A turning circle: one full turn a second, repeated. */
    public static AnimationSet createLoadingAnimation() {
        AnimationSet set = new AnimationSet(true);
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.RESTART);
        set.setInterpolator(new LinearInterpolator());
        set.addAnimation(rotate);
        return set;
    }

    /** Shows or hides the bottom toolbar for full screen. */
    public static void setToolbarVisibility(boolean fullScreen, View toolbar, int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    /** Gives a screen's title bar the colours or picture of the selected skin. */
    public static void setupTitleBar(Activity activity, TitleBar titleBar) {
        if (titleBar != null) {
            new SkinApplyTask(new View[]{titleBar}, activity).execute();
        }
    }

    // ---------------------------------------------------------------- images

    /** Shows an image (http://, file:// or drawable://) in view. */
    public static void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /** Shows a site's icon in view. */
    public static void loadSiteIcon(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /** Loads a site's icon into icon; once it has loaded, the placeholder view (if another) is hidden. */
    public static void loadIcon(String url, ImageView icon, final View placeholder) {
        final ImageView target = icon;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, icon,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && placeholder != null && placeholder != target) {
                            placeholder.setVisibility(View.GONE);
                            target.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (placeholder != null) {
                            placeholder.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    // ---------------------------------------------------------------- user agent

    public static String getBaseUserAgent(WebView webView) {
        return webView.getSettings().getUserAgentString();
    }

    /** The browser's user agent: the WebView's own, marked as a mobile one. */
    public static String buildUserAgent(String base) {
        if (base == null) {
            return null;
        }
        return base.contains("Mobile") ? base : base + " Mobile";
    }
}
