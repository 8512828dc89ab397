/*
 * One Robolectric test that ties the text-size setting screen to BrowserSettings and to
 * LeoWebview. The browser activity is started first so that a LeoWebview can be built from it. A
 * size is then picked by clicking, and the test checks both the stored value and a fresh web
 * view's text size.
 */
package com.leo.browser.setting;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class BrowserSettingsTest {

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textSizeChosenInSettingsIsWhatPagesUse() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class)
                .putExtra("noenterAddressBox", true);
        // The browser activity is the Context for the LeoWebview built at the end.
        LeoBrowserActivity browser = Robolectric.buildActivity(LeoBrowserActivity.class, start).setup().get();
        idle();
        TextSizeSettingActivity screen = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        screen.findViewById(R.id.small_size).performClick();
        // Choosing small_size must store 0, and a web view created afterwards must turn 0 into
        // WebSettings.TextSize.SMALLER.
        assertEquals(0, BrowserSettings.getInstance().getTextSize());
        // A tab opened afterwards takes the stored size as well (LeoWebview reads it when it starts).
        assertEquals(WebSettings.TextSize.SMALLER, new LeoWebview(browser).getSettings().getTextSize());
    }

}
