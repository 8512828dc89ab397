package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.explorer.LeoWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textSizeChosenInSettingsIsWhatPagesUse() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class)
                .putExtra("noenterAddressBox", true);
        LeoBrowserActivity browser = Robolectric.buildActivity(LeoBrowserActivity.class, start).setup().get();
        idle();
        TextSizeSettingActivity screen = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        screen.findViewById(R.id.small_size).performClick();
        assertEquals(0, BrowserSettings.getInstance().getTextSize());
        // A tab opened afterwards takes the stored size as well (LeoWebview reads it when it starts).
        assertEquals(WebSettings.TextSize.SMALLER, new LeoWebview(browser).getSettings().getTextSize());
    }

    @Test
    public void passcodeUnlocksPrivateSitesAndHomeKeyLocksThemAgain() {
        BrowserSettings.setPassCode("1234");
        BrowserSettings.markPassCodeSet();
        BrowserSettings.setPrivacyGuideNeeded(false);
        BrowserSettings.setSelectSiteNeeded(false);
        BrowserSettings.setPrivacySiteNameNeeded(false);

        PassCodeActivity pass = Robolectric.buildActivity(PassCodeActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        for (String digit : new String[]{"1", "2", "3", "4"}) {
            PassCodeActivity.appendDigit(pass, digit);
        }
        idle();
        Intent next = shadowOf(pass).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(BrowserSettings.isPrivacyEnabled());

        ActivityController<PrivacyActivity> privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup();
        assertFalse(privacy.get().isFinishing());

        // The home key fires DataSyncHelper's callback, which asks for the passcode on return.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        assertTrue(BrowserSettings.isPassCodeRequired());
        privacy.pause().stop().restart().start().resume();
        Intent prompt = shadowOf(privacy.get()).getNextStartedActivity();
        assertEquals(PassCodeActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(prompt.getBooleanExtra("fromprivacy", false));
        assertFalse(BrowserSettings.isPassCodeRequired());

        // Backing out of the prompt locks the space: the private-site screen closes when it returns.
        ActivityController<PassCodeActivity> again = Robolectric.buildActivity(PassCodeActivity.class, prompt).setup();
        again.get().onBackPressed();
        assertFalse(BrowserSettings.isPrivacyEnabled());
        privacy.pause().resume();
        assertTrue(privacy.get().isFinishing());
    }
}
