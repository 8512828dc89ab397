/*
 * Starts ProxyActivity with and without the hot_app_wall extra. It reads the activity's private
 * adWall field by reflection to check that the wall was preloaded and clicked in the first case
 * and never made in the second. The activity must be finishing either way.
 */
package com.leo.browser.ad;

import android.content.Intent;

import com.mobvista.sdk.m.core.MobvistaAdWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.*;

/** The ad-wall entry: with hot_app_wall it preloads and opens the wall, and it always finishes. */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    /**
     * Reflection is needed because adWall is private. A renamed field makes getDeclaredField
     * throw, and that fails the test.
     */
    private static MobvistaAdWall wallOf(ProxyActivity activity) throws Exception {
        Field f = ProxyActivity.class.getDeclaredField("adWall");
        f.setAccessible(true);
        return (MobvistaAdWall) f.get(activity);
    }

    @Test
    public void opensTheWallAndFinishes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProxyActivity.class)
                .putExtra("hot_app_wall", true);
        // setup() runs create, start and resume, so whatever the activity does on start has
        // happened before the field is read.
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        MobvistaAdWall wall = wallOf(activity);
        assertTrue(wall.preloaded && wall.clicked);
        assertTrue(activity.isFinishing());

        // Without the extra no wall object is made, yet the activity still finishes.
        ProxyActivity plain = Robolectric.buildActivity(ProxyActivity.class).setup().get();
        assertNull(wallOf(plain));
        assertTrue(plain.isFinishing());
    }
}
