/*
 * Runs the promotion task once on a created service and checks that it posts notification 10001.
 * The test then checks that the notification's tap intent targets NotifiactionReceiver with the
 * promotion action and the APK MIME type. Finally it delivers that intent to the receiver and
 * checks that a view activity starts for the same data URI.
 */
package com.leo.appmaster.browser;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.leo.browser.framework.NotifiactionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The privacy-app promotion: the notification the service's timer posts, and where its tap goes. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyServiceTest {

    @Test
    public void timerPostsPromotionWhoseTapReachesTheReceiver() throws Exception {
        // The service is built through Robolectric so that its onCreate has run before the task
        // uses it.
        PrivacyService service = Robolectric.buildService(PrivacyService.class).create().get();
        // What the five-minute timer runs.
        new PrivacyNotifyTask(service).run();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow NotificationManager keeps posted notifications by id, so id 10001
        // fetches the promotion.
        Notification n = shadowOf(nm).getNotification(10001);
        assertNotNull(n);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.cool.coolbrowser.privacyservice.noti", tap.getAction());
        assertEquals(NotifiactionReceiver.class.getName(), tap.getComponent().getClassName());
        assertEquals("application/vnd.android.package-archive", tap.getType());
        // The receiver is called directly because Robolectric does not fire the pending intent by
        // itself.
        new NotifiactionReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
        // getNextStartedActivity returns the activity the receiver started, whose data must be the
        // tap intent's URI.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(tap.getData(), install.getData());
    }
}
