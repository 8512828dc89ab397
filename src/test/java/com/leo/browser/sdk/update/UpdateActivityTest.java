/*
 * Robolectric tests that drive the update dialog from start to finish. Each test tells the static
 * UpdateConfig.engine that an update exists and lets SdkWrapper's optional or forced check start
 * UpdateActivity. It then clicks the dialog's buttons and feeds download progress or failure back
 * through that same engine. The main looper is idled after each step so that UI work posted by the
 * activity runs before the assertions read the views. The engine is shared static state: what
 * offerUpdate sets up is what the next SdkWrapper check sees.
 */
package com.leo.browser.sdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.analytics.update.UpdateEngine;
import com.leo.browser.framework.ui.GuideActivity;
import com.leo.browser.sdk.SdkWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The update dialog driven by the update engine that SdkWrapper.init builds through UpdateConfig. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * Offers an update of the given mode with a size of 2 MB (2 * 1024 * 1024 = 2097152 bytes) and
     * runs the matching check. It asserts that the check started UpdateActivity, then builds the
     * activity from that same intent so its extras reach the dialog.
     */
    private UpdateActivity open(int mode, boolean forced) {
        Application app = RuntimeEnvironment.getApplication();
        UpdateConfig.engine.offerUpdate(mode, 2 * 1024 * 1024);
        if (forced) {
            SdkWrapper.checkForceUpdate();
        } else {
            SdkWrapper.checkUpdate();
        }
        // getNextStartedActivity removes the intent it returns; if the check started nothing it
        // returns null and the getComponent call below throws a NullPointerException.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), started.getComponent().getClassName());
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, started).setup().get();
        // Lets work posted during create and resume run before the caller inspects any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void noUpdateOpensNothing() {
        // offerUpdate is not called in this test, so neither the optional nor the forced check may
        // start an activity.
        SdkWrapper.checkUpdate();
        SdkWrapper.checkForceUpdate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void confirmShowsDownloadProgressAndClosesWhenDone() {
        // Mode 1 with the optional check is the plain optional-update case reused by the other
        // tests.
        UpdateActivity activity = open(1, false);
        // The progress area stays hidden until the right button confirms the update.
        assertEquals(View.GONE, activity.findViewById(R.id.update_progress_layout).getVisibility());
        activity.findViewById(R.id.dlg_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_progress_layout).getVisibility());

        // Half of the 2 MB (1048576 of 2097152 bytes) must show as 50 on the bar, as "50%", and as
        // sizes in MB with two decimals.
        UpdateConfig.engine.reportProgress(1024 * 1024, 2 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.dlg_pro)).getProgress());
        assertEquals("50%", ((TextView) activity.findViewById(R.id.dlg_pro_percent)).getText().toString());
        assertEquals("1.00 MB of 2.00 MB", ((TextView) activity.findViewById(R.id.dlg_pro_state)).getText().toString());
        assertFalse(activity.isFinishing());

        // Reporting the full size ends the download, and the dialog then finishes itself.
        UpdateConfig.engine.reportProgress(2 * 1024 * 1024, 2 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenDownloadGoesOnInNotification() {
        UpdateActivity activity = open(1, false);
        activity.findViewById(R.id.dlg_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 512 KB of 2 MB is 25%, so the download is still running when the dialog is hidden.
        UpdateConfig.engine.reportProgress(512 * 1024, 2 * 1024 * 1024);
        shadowOf(Looper.getMainLooper()).idle();
        // A second click on the same right button during the download hides the dialog. The test
        // expects one notification and a still-running engine, and it checks that the notification
        // is gone right after full progress is reported, with no looper idle in between.
        activity.findViewById(R.id.dlg_right_btn).performClick();
        assertTrue(activity.isFinishing());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertTrue(UpdateConfig.engine.isDownloading());
        UpdateConfig.engine.reportProgress(2 * 1024 * 1024, 2 * 1024 * 1024);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void cancelOfForcedUpdateExitsTheApp() {
        // Another live activity is created first so the test can see whether cancelling reaches
        // beyond the dialog.
        GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Mode 3 through the forced check is the forced-update case.
        UpdateActivity activity = open(3, true);
        // The left button cancels; for a forced update this must also finish the other activity.
        activity.findViewById(R.id.dlg_left_btn).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void cancelOfOptionalUpdateOnlyClosesTheDialog() {
        GuideActivity other = Robolectric.buildActivity(GuideActivity.class).setup().get();
        UpdateActivity activity = open(1, false);
        // Cancelling an optional update leaves the other activity running.
        activity.findViewById(R.id.dlg_left_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(other.isFinishing());
    }

    @Test
    public void failedDownloadOffersRetry() {
        UpdateActivity activity = open(1, false);
        activity.findViewById(R.id.dlg_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A failure must replace the content with update_failed; clicking the right button again
        // retries and brings back update_new_version.
        UpdateConfig.engine.reportFailed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.update_failed),
                ((TextView) activity.findViewById(R.id.dlg_content)).getText().toString());
        activity.findViewById(R.id.dlg_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.update_new_version),
                ((TextView) activity.findViewById(R.id.dlg_content)).getText().toString());
    }
}
