/*
 * Exercises the web view callbacks that the browser activity installs, starting from a freshly
 * launched LeoBrowserActivity. Each test reads the WebViewClient, WebChromeClient, download
 * listener or JS bridges from the shadow of the current tab's LeoWebview. It feeds these callbacks
 * URLs, errors, dialogs and chooser results, then checks the started intents, shown dialogs,
 * history rows and address-bar state. The choreographer is paused in set-up, so anything that
 * waits on a frame needs the main looper clock advanced, as press does. One shared JsResult
 * receiver records which result was completed.
 */
package com.leo.browser.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.AppConstants;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.SearchType;
import com.leo.browser.observer.WebViewListenerHub;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The browser screen: what a page does (links, errors, JS dialogs, file chooser,
 * history, downloads, JS bridges), from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LeoWebViewClientTest {
    /**
     * The start page is the home asset. Set-up reports it as finished before the requested URL is
     * expected to be loaded.
     */
    static final String HOME = "file:///android_asset/html/sailor_home.html";

    LeoBrowserActivity activity;
    LeoWebview web;

    @Before
    public void start() throws Exception {
        // Clears the hub's static instance through reflection, so this test's activity builds a
        // new one rather than finding one left by an earlier test.
        Field f = WebViewListenerHub.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // With the choreographer paused, frame callbacks wait until the main looper's clock is
        // moved forward.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class);
        // The launch intent carries the page to open under AppConstants.firstKey.
        intent.putExtra(AppConstants.firstKey, "http://page.example/a");
        intent.putExtra("noenterAddressBox", true);
        activity = Robolectric.buildActivity(LeoBrowserActivity.class, intent).setup().get();
        idle();
        web = BrowserViewManager.getInstance().getViewController().getCurrentTab().getWebView();
        shadowOf(web).getWebViewClient().onPageFinished(web, HOME);
        idle();
        assertEquals("http://page.example/a", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Runs only the main-looper tasks that are due now; it does not move the clock, so it cannot
     * release frame-bound work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The JS dialog shown last (getShownDialogs keeps the order they were shown in). */
    static AlertDialog lastAlert() {
        // The cast fails if the last dialog shown is not an AlertDialog, so this helper is for the
        // JS dialogs only.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        return (AlertDialog) shown.get(shown.size() - 1);
    }

    /**
     * Clicks a button of the newest dialog. which is one of the DialogInterface.BUTTON_ constants.
     */
    static void press(int which) {
        lastAlert().getButton(which).performClick();
        // The click comes as a message behind the window's layout pass, which runs on a frame.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Returns the WebViewClient that the activity set on the tab's web view.
     */
    WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    /**
     * Pops the next started activity intent, or returns null when none was started.
     */
    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksGoToOtherApps() {
        // shouldOverrideUrlLoading returns true to say the app handled the link. The body
        // "hi%20there" is percent-decoded to "hi there" in the sms_body extra.
        assertTrue(client().shouldOverrideUrlLoading(web, "sms:?body=hi%20there"));
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("hi there", sms.getStringExtra("sms_body"));
        assertTrue(client().shouldOverrideUrlLoading(web, "mailto:?body=hello"));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A mailto with only a body becomes a chooser whose wrapped intent carries the body as
        // EXTRA_TEXT.
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // An address and no body: the mail is addressed to it.
        assertTrue(client().shouldOverrideUrlLoading(web, "mailto:a@b.example"));
        chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"a@b.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("message/rfc822", mail.getType());
        // This scheme is consumed, since true is returned, yet no activity is started.
        assertTrue(client().shouldOverrideUrlLoading(web, "wandoujia://x"));
        assertNull(next());
        // With the store app present, store links open it; the package id keeps its case.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(client().shouldOverrideUrlLoading(web, "market://details?id=com.Some.App&ref=x"));
        assertEquals("market://details?id=com.Some.App", next().getDataString());
        // A store web link to details?id=... is rewritten to the market scheme with the same id.
        assertTrue(client().shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.Play.Game"));
        assertEquals("market://details?id=com.Play.Game", next().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web,
                "https://m.facebook.com/click.php?redir_url=market%3A%2F%2Fdetails%3Fid%3Dcom.Fb.App"));
        assertEquals("market://details?id=com.Fb.App", next().getDataString());
        // A plain link on a web page is loaded by the web view itself.
        assertFalse(client().shouldOverrideUrlLoading(web, "http://page.example/b"));
    }

    @Test
    public void errorPageRefreshBackAndOfflineDialog() {
        // A lookup error for the page's own URL puts the error view inside the web view. Refresh
        // removes it and reloads exactly once.
        client().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", "http://page.example/a");
        assertNotNull(web.findViewById(R.layout.web_error_view));
        web.findViewById(R.id.refresh_btn).performClick();
        assertNull(web.findViewById(R.layout.web_error_view));
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // An error on another resource of the page shows no error view; offline, the dialog shows.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The failing URL differs from the page URL, so no error view is shown. With no network, a
        // dialog is shown instead.
        client().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", "http://other.example/x.png");
        assertNull(web.findViewById(R.layout.web_error_view));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * Holds the JsResult that completed last, so each JS test can check that its own result was
     * answered.
     */
    final AtomicReference<JsResult> done = new AtomicReference<JsResult>();
    final JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
        @Override
        public void onJsResultComplete(JsResult result) {
            done.set(result);
        }
    };

    // One JS dialog per test: the page waits on each dialog before it shows another.
    @Test
    public void jsAlertOk() {
        // The JsResult reports to receiver once it is confirmed or cancelled, which sets done.
        JsResult alert = new JsResult(receiver);
        shadowOf(web).getWebChromeClient().onJsAlert(web, "http://page.example/a", "Hello", alert);
        press(DialogInterface.BUTTON_POSITIVE);
        assertSame(alert, done.get());
        // The positive button confirms the alert, so getResult is true.
        assertTrue(alert.getResult());
    }

    @Test
    public void jsConfirmOk() {
        JsResult confirm = new JsResult(receiver);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://page.example/a", "Sure?", confirm);
        // A confirm dialog also offers a negative button, unlike the alert.
        assertTrue(lastAlert().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        press(DialogInterface.BUTTON_POSITIVE);
        assertSame(confirm, done.get());
        assertTrue(confirm.getResult());
    }

    @Test
    public void jsPromptValue() {
        JsPromptResult prompt = new JsPromptResult(receiver);
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "http://page.example/a", "Name?", "Bob", prompt);
        // The prompt's EditText starts with the page's default value "Bob". The positive button
        // returns whatever it holds when pressed, here "Ann".
        EditText input = (EditText) lastAlert().findViewById(R.id.JavaScriptPromptInput);
        assertEquals("Bob", input.getText().toString());
        input.setText("Ann");
        press(DialogInterface.BUTTON_POSITIVE);
        assertSame(prompt, done.get());
        assertEquals("Ann", prompt.getStringResult());
    }

    @Test
    public void fileChooserResult() {
        // The start value "none" tells apart a callback that never ran from one that answered
        // null.
        final AtomicReference<Object> chosen = new AtomicReference<Object>("none");
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen.set(value == null ? null : java.util.Arrays.asList(value));
            }
        };
        // What the host calls for <input type=file>.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent request = next();
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // receiveResult delivers the result to the activity as the answer to the request intent.
        // The picked content URI reaches the callback as a one-element list.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(java.util.Arrays.asList(picked), chosen.get());
        // A cancelled chooser answers null.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // Each chooser call starts a new request, so next() pops the one just made.
        shadowOf(activity).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertNull(chosen.get());
        // A camera writes the file it was given and answers with no data.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // An OK result with no data intent is answered with a file URI. The regex expects a
        // digits-named .jpg under a vast_manager_camera folder.
        shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, null);
        assertTrue(String.valueOf(chosen.get()).matches("\\[file:///.*/vast_manager_camera/\\d+\\.jpg]"));
    }

    @Test
    public void visitRecordedWithItsTitle() {
        // The row with both the URL and the title may appear only after these calls return. The
        // loop therefore polls, up to 200 times with 10 ms sleeps, idling the looper each time.
        client().doUpdateVisitedHistory(web, "http://page.example/a", false);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Page A");
        for (int i = 0; i < 200 && rows("http://page.example/a", "Page A") == 0; i++) {
            SystemClock.sleep(10);
            idle();
        }
        assertEquals(1, rows("http://page.example/a", "Page A"));
    }

    /**
     * Counts the history_table rows whose url and title both match.
     */
    static int rows(String url, String title) {
        Cursor c = DatabaseHelper.getInstance().queryDistinct(false, "history_table", new String[]{"_id"},
                "url = ? and title = ?", new String[]{url, title}, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void downloadDialogAndJsBridges() {
        // A download start of a 100-byte zip shows a dialog rather than downloading right away.
        shadowOf(web).getDownloadListener().onDownloadStart("http://page.example/file.zip", "UA",
                "attachment; filename=file.zip", "application/zip", 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The page's video-search bridge puts the address bar in video search.
        Object bridge = shadowOf(web).getJavascriptInterface("InvokeVideoSearch");
        ((LeoWebview.InvokeVideoSearch) bridge).invoke();
        idle();
        AddressBarView bar = activity.getAddressBar();
        assertEquals(SearchType.video, bar.mSearchType);
        assertEquals(AddressBarView.SEARCH_ICON_MODE, bar.getAddressBarMode());
        // Only the registration of these two bridges is checked, by their JS names.
        assertNotNull(shadowOf(web).getJavascriptInterface("download"));
        assertNotNull(shadowOf(web).getJavascriptInterface("ImagezoneDownload"));
    }
}
