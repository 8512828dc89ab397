package com.leo.browser.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.framework.ui.LeoStartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import standin.StandInServer;

/**
 * The README's start command (not part of the test run): starts the app as a launcher would, or with
 * -Durl=... as a link from another app would, follows each activity the app starts until it settles,
 * prints the screen it lands on and saves its picture as target/screen.png. The stand-in server answers
 * the app's service hosts from stubs/server/data (-Dserver.data=... for another folder).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void start() throws Exception {
        // Frames advance only with the clock, so an endless loading spinner cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        StandInServer server = new StandInServer(new File(System.getProperty("server.data", "stubs/server/data")));
        server.start(80);
        server.startHttps(443, new File("target/standin.jks"), "standin");
        try {
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = System.getProperty("url", "");
        Intent intent;
        if (url.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        intent.setClass(app, LeoStartActivity.class);
        Activity current = Robolectric.buildActivity(LeoStartActivity.class, intent).setup().get();
        settle();
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName() + " extras=" + next.getExtras()
                    + " data=" + next.getData());
            Class<?> cls = Class.forName(next.getComponent().getClassName());
            if (!Activity.class.isAssignableFrom(cls)) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> activityClass = (Class<? extends Activity>) cls;
            current = Robolectric.buildActivity(activityClass, next).setup().get();
            settle();
            finishPages(current.getWindow().getDecorView());
            if (BrowserViewManager.getInstance().getViewController() != null) {
                // The current tab's web view is off screen while the tab shows its home page.
                finishPages(BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView());
            }
            settle();
        }
        View root = current.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("SCREEN: " + current.getClass().getName());
        System.out.println("TEXTS: " + texts);
        int w = 480, h = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screen.file", "target/screen.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("PICTURE: " + out.getAbsolutePath());
    }

    /** Runs the main looper through three seconds of clock time, one 16 ms frame at a time. */
    private static void settle() {
        for (int t = 0; t < 3000; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private final Map<WebView, String> finished = new IdentityHashMap<WebView, String>();

    /**
     * The host renders no page, so a page never finishes by itself: as a device would once it has
     * loaded, each web view's client is told that its last loaded page finished (once per page).
     */
    private void finishPages(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && !url.equals(finished.get(web)) && shadowOf(web).getWebViewClient() != null) {
                finished.put(web, url);
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishPages(group.getChildAt(i));
            }
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append('[').append(text).append("] ");
            }
        }
        if (view instanceof WebView) {
            out.append("[page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
