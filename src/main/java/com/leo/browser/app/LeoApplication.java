/*
 * Application subclass that keeps a static reference to itself and a static list of activities
 * registered through addActivity. onCreate initializes the network detector and the SDK wrapper,
 * sets the instance, and configures ImageLoader. It then creates the activity list, passes the SDK
 * level and user serial number to a native method from the library loaded in the static block, and
 * resets a dialog flag. exitApplication finishes every listed activity, and getTopActivity finds a
 * listed activity by class name.
 */
package com.leo.browser.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.UserManager;

import com.leo.browser.detector.DetectorNetwork;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.setting.DefaultBrowserActivity;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * [功能说明：] 全局的<code>Application</code>类，<br>
 * 保存全局实例和已打开的Activity列表
 */
public class LeoApplication extends Application {


    private static LeoApplication instance;

    /**
     * [功能说明：] 获取全局的<code>LeoApplication</code>的单件对象实例<br>
     */
    public static LeoApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    /**
     * [功能说明：]在列表中加入activity的对象句柄<br>
     * 
     * @param act
     *            需要加入的<code>Activity</code>的引用<br>
     */
    public static void addActivity(Activity act) {
        // Requires onCreate to have created the list. Duplicates are not checked, so adding the
        // same activity twice lists it twice.
        activityStack.add(act);
    }

    private static List activityStack;
    public static boolean isRunning = true;

    /**
     * [功能说明：]结束整个应用程序<br>
     */
    public static void exitApplication() {
        LogUtils.logDebug("fa", "deb  exitApplication");
        if (activityStack != null) {
            // Finishes each listed activity without clearing the list.
            for (Object anActivityStack : activityStack) {
                Activity e = (Activity) anActivityStack;
                e.finish();
            }
        }

        BrowserSettings.getInstance();
        BrowserSettings.setSessionActive(false);
    }

    /**
     * [功能说明：]在列表中删除activity的对象句柄<br>
     * 
     * @param act
     *            需要删除的<code>Activity</code>的引用<br>
     */
    public static void removeActivity(Activity act) {
        activityStack.remove(act);
    }

    /**
     * [功能说明：]取得当前用户的序列号<br>
     * 
     * @return 当前用户的序列号，取不到时为null
     */
    private String getSerialNumber() {
        String serial = null;

        // getSerialNumberForUser needs API 17 (JELLY_BEAN_MR1); on older devices the result stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                UserManager um = (UserManager) this
                        .getSystemService(Context.USER_SERVICE);
                if (um != null) {
                    // Turns the numeric serial into a string, so serial 0 becomes "0". Any
                    // exception or error is swallowed and leaves null.
                    serial = String.valueOf(um
                            .getSerialNumberForUser(android.os.Process
                                    .myUserHandle()));
                }
            } catch (Exception e) {
            } catch (Error e) {
            }
        }

        return serial;
    }

    public native void restartApplocker(int i, String t);

    /**
     * [功能说明：] 获取当前显示的Activity<br>
     *
     * @return 当前Activity的句柄，找不到时为null
     */
    public final Activity getTopActivity() {
        // Compares the class name of each listed activity with the top activity's class name and
        // returns the first match. With two instances of one class, the earlier-added one wins.
        if (activityStack != null && activityStack.size() > 0) {
            String clsName = BrowserUtils.getTopActivityClassName(this
                    .getApplicationContext());
            Iterator it = activityStack.iterator();

            while (it.hasNext()) {
                Activity t = (Activity) it.next();
                if (t.getClass().getName().equals(clsName)) {
                    return t;
                }
            }
        }

        return null;
    }

    /**
     * [功能说明：]应用程序配置变更回调<br>
     * 
     * @param newConfig
     *            新的应用程序configuration<br>
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    static {
        // Runs when the class is initialized, before onCreate calls the native restartApplocker.
        System.loadLibrary("cool_service");
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // Runs before instance is set, so any getInstance call made inside these two calls returns
        // null.
        DetectorNetwork.getInstance().init(this);
        SdkWrapper.init(this);

        instance = this;
        ////////////////////////////InitializeImageLoader//////////
        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(
                this.getApplicationContext()).threadPoolSize(3).threadPriority(3).memoryCacheSizePercentage(12)
                .diskCacheSize(100 * 1024 * 1024).defaultDisplayImageOptions(DisplayImageOptions.createSimple()).build();
        ImageLoader.getInstance().init(imageLoaderConfig);
        // Created only once, so an existing list is kept.
        if (activityStack == null) {
            activityStack = new ArrayList();
        }

        // Receives Build.VERSION.SDK_INT and the serial, which may be null.
        this.restartApplocker(Build.VERSION.SDK_INT, getSerialNumber());

        DefaultBrowserActivity.resetDialogFlag();

    }

    /**
     * [功能说明：]应用程序终止<br>
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
