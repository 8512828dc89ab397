/*
 * Robolectric tests for setting screens that reach outside the app. They cover feedback posted to
 * a local StandInServer, the default-browser screen with its prompt bookkeeping in
 * BrowserSettings, and the app's dialog classes. Before each test the singletons are reset and a
 * fresh SettingActivity is built as the host Context for intents and dialogs. tearDown stops a
 * server only if the test created one. The dialog test counts listener calls in one AtomicInteger,
 * so every confirm click must raise it by exactly one, in order.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.dialog.CheckBoxDialog;
import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.dialog.FolderSelectDialog;
import com.leo.browser.dialog.MessageDialog;
import com.leo.browser.dialog.NetworkUnavailableDialog;
import com.leo.browser.dialog.PageHintDialog;
import com.leo.browser.dialog.PrivacyExitDialog;
import com.leo.browser.dialog.SingleButtonDialog;
import com.leo.browser.dialog.TwoButtonCheckDialog;
import com.leo.browser.dialog.TwoButtonMessageDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Default browser, feedback to the server, and the app's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndDialogsTest {
    /**
     * Stays null unless a test starts a server, which is why tearDown checks it.
     */
    StandInServer server;
    /**
     * SettingActivity built in setUp; serves as the Context for new intents, screens and dialogs.
     */
    Activity host;

    @Before
    public void setUp() throws Exception {
        // The reset runs before the host activity is created, so the host starts from that reset
        // state.
        SettingTestSupport.resetSingletons();
        host = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void feedbackNeedsAValidAddressThenIsStoredPostedAndDeleted() throws Exception {
        // Serves an empty temporary directory; the test reads only what the server records under
        // "feedback".
        server = SettingTestSupport.serve(Files.createTempDirectory("served").toFile());
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(host, FeedBackActivity.class)).setup().get();
        TextView commit = (TextView) screen.findViewById(R.id.feedback_commit);
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("Pages load slowly");
        ((EditText) screen.findViewById(R.id.feedback_email)).setText("not-an-address");
        // The commit button stays disabled while the email is not a valid address, even though the
        // content is filled in.
        assertFalse(commit.isEnabled());
        ((EditText) screen.findViewById(R.id.feedback_email)).setText("user@example.org");
        assertTrue(commit.isEnabled());
        // The success dialog appears at once on commit; sending happens later, so the server and
        // database checks below have to wait.
        commit.performClick();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(screen.getString(R.string.feedback_success_title),
                ((TextView) done.findViewById(R.id.dlg_title)).getText().toString());

        // Waits for exactly one upload to arrive and for the local feedback table to become empty,
        // which shows the stored row was deleted after posting.
        SettingTestSupport.waitFor(() -> server.received("feedback").size() == 1
                && DatabaseHelper.getInstance().queryTable("feedback", null, null, null, null, null, null).getCount() == 0);
        Properties sent = new Properties();
        // The uploaded file is read as Java Properties with content and email keys.
        sent.load(new FileInputStream(server.received("feedback").get(0)));
        assertEquals("Pages load slowly", sent.getProperty("content"));
        assertEquals("user@example.org", sent.getProperty("email"));
        // The success dialog's bottom button closes the feedback screen once the looper has run.
        done.findViewById(R.id.dlg_bottom_btn).performClick();
        SettingTestSupport.idle(10);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void defaultBrowserScreenFiresTheChooserAndTheAppSettingsAndTellsTheResult() {
        DefaultBrowserActivity screen = Robolectric.buildActivity(DefaultBrowserActivity.class,
                new Intent(host, DefaultBrowserActivity.class)).setup().get();
        // Setting the default must fire a VIEW intent on a fixed error page, carrying the
        // CoolBrowserChooserIntent extra as true.
        screen.findViewById(R.id.confirm_set_default).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals("http://app.vendor.example/error/set_default_error.html", chooser.getDataString());
        assertTrue(chooser.getBooleanExtra("CoolBrowserChooserIntent", false));

        // Clearing the default opens the system's application-details screen; feeding RESULT_OK
        // back must show the clear-success toast.
        screen.findViewById(R.id.confirm_clear_default).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        shadowOf(screen).receiveResult(details, Activity.RESULT_OK, null);
        assertEquals(screen.getString(R.string.setting_set_default_toast_clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultPromptFirstOnlyRecordsItsTimeAndStopsOnceDefault() {
        // With no other handler registered for web links, the host app counts as the default
        // browser.
        assertTrue(DefaultBrowserActivity.isDefaultBrowser(host));
        // Already the default browser: prompting stops for good.
        DefaultBrowserActivity.checkDefaultBrowserPrompt(host);
        // After a check made while the app is the default, the prompt count reads 5.
        assertEquals(5, BrowserSettings.getDefaultPromptCount());

        // Another browser is the default: the first check only records its time and stage.
        BrowserSettings.preferences.edit().clear().commit();
        // A ResolveInfo for another browser's package is registered for the http VIEW intent, so
        // isDefaultBrowser turns false.
        android.content.pm.ResolveInfo other = new android.content.pm.ResolveInfo();
        other.activityInfo = new android.content.pm.ActivityInfo();
        other.activityInfo.packageName = "com.other.browser";
        other.activityInfo.name = "com.other.browser.Main";
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://"));
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(view, other);
        assertFalse(DefaultBrowserActivity.isDefaultBrowser(host));
        DefaultBrowserActivity.checkDefaultBrowserPrompt(host);
        // The first check made while not the default stores a positive time, stage 1 and count 0.
        assertTrue(BrowserSettings.getDefaultPromptTime() > 0);
        assertEquals(1, BrowserSettings.getDefaultPromptStage());
        assertEquals(0, BrowserSettings.getDefaultPromptCount());
    }

    @Test
    public void dialogsShowAndTheirButtonsDoTheCallersActions() {
        // One counter shared by all the dialogs; the expected values run 1 to 8 as each confirm
        // action fires.
        final AtomicInteger calls = new AtomicInteger();
        DialogInterface.OnClickListener count = (d, w) -> calls.incrementAndGet();

        // The checkbox's state is read back through isCheckboxChecked.
        CheckBoxDialog checkBox = new CheckBoxDialog(host);
        checkBox.setRightListener(count);
        checkBox.show();
        ((CheckBox) checkBox.findViewById(R.id.clear_history_checkbox)).setChecked(true);
        assertTrue(checkBox.isCheckboxChecked());
        checkBox.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(1, calls.get());

        MessageDialog message = new MessageDialog(host);
        message.setRightListener(count);
        message.setContentText("Delete?", 0);
        message.show();
        message.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(2, calls.get());

        SingleButtonDialog single = new SingleButtonDialog(host);
        single.setButtonListener(count);
        single.show();
        single.findViewById(R.id.dlg_bottom_btn).performClick();
        assertEquals(3, calls.get());

        TwoButtonCheckDialog check = new TwoButtonCheckDialog(host);
        check.setRightListener(count);
        check.show();
        check.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(4, calls.get());

        // This dialog takes a View.OnClickListener rather than a DialogInterface listener, and its
        // confirm button is dlg_bottom_right_btn.
        TwoButtonMessageDialog two = new TwoButtonMessageDialog(host);
        two.setMessage(R.string.tips);
        two.setRightListener(v -> calls.incrementAndGet());
        two.show();
        two.findViewById(R.id.dlg_bottom_right_btn).performClick();
        assertEquals(5, calls.get());

        // The action is given in the constructor, and the dialog must dismiss itself after the
        // right button runs it.
        ConfirmDialog confirm = new ConfirmDialog(host, calls::incrementAndGet);
        confirm.show();
        confirm.findViewById(R.id.dlg_right_btn).performClick();
        assertEquals(6, calls.get());
        assertFalse(confirm.isShowing());

        // A click on the right area must reach the area listener.
        PageHintDialog hint = new PageHintDialog(host);
        hint.setAreaClickListener(v -> calls.incrementAndGet());
        hint.show();
        hint.findViewById(R.id.tv_right_area).performClick();
        assertEquals(7, calls.get());

        // Picking disk_layout must store "extra" as the storage folder, run the callback and close
        // the dialog.
        FolderSelectDialog folder = new FolderSelectDialog(host, calls::incrementAndGet);
        folder.show();
        folder.findViewById(R.id.disk_layout).performClick();
        assertEquals("extra", BrowserSettings.getStorageFolder());
        assertEquals(8, calls.get());
        assertFalse(folder.isShowing());

        // The constructor's message must appear in privacy_space_exit_msg, and the ok button must
        // close the dialog.
        PrivacyExitDialog exit = new PrivacyExitDialog(host, "Leaving the private space");
        exit.show();
        assertEquals("Leaving the private space",
                ((TextView) exit.findViewById(R.id.privacy_space_exit_msg)).getText().toString());
        exit.findViewById(R.id.ok_btn).performClick();
        assertFalse(exit.isShowing());

        // The wifi row must start WIFI_SETTINGS from the host and close the dialog.
        NetworkUnavailableDialog network = new NetworkUnavailableDialog(host);
        network.show();
        network.findViewById(R.id.wifi_lyt).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(host).getNextStartedActivity().getAction());
        assertFalse(network.isShowing());
    }
}
