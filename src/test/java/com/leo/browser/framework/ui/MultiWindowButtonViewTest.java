/*
 * Checks that the toolbar's tab button draws the page icon matching the tab count, at 1, 3 and 6
 * tabs. The test renders the button into an offscreen bitmap and compares one pixel of it with the
 * centre pixel of the expected icon resource. Native graphics mode lets real pixels be drawn and
 * read.
 */
package com.leo.browser.framework.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The toolbar's tab button draws the icon of the open tab count, 1 to 6. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiWindowButtonViewTest {

    @Test
    public void theTabButtonShowsTheTabCount() {
        LeoBrowserActivity activity = UiTestSupport.startBrowser();
        View button = activity.findViewById(R.id.toolbar_windows);
        // The comparison is one pixel only, so it holds as long as the expected icon's centre
        // pixel differs from the centre pixels of the icons for other counts.
        assertEquals(iconCentre(activity, R.drawable.page_1), drawnCentre(activity, button, R.drawable.page_1));
        UiTestSupport.tabs().addTab(activity, 0, true);
        UiTestSupport.tabs().addTab(activity, 0, true);
        assertEquals(iconCentre(activity, R.drawable.page_3), drawnCentre(activity, button, R.drawable.page_3));
        // A seventh tab is refused, so the icon stops at 6.
        for (int i = 0; i < 4; i++) {
            UiTestSupport.tabs().addTab(activity, 0, true);
        }
        assertEquals(6, UiTestSupport.tabs().getTabCount());
        assertEquals(iconCentre(activity, R.drawable.page_6), drawnCentre(activity, button, R.drawable.page_6));
    }

    private static Bitmap icon(LeoBrowserActivity activity, int id) {
        Drawable d = activity.getResources().getDrawable(id);
        // The cast expects the resource to decode to a BitmapDrawable; any other drawable type
        // fails here with a ClassCastException.
        return ((BitmapDrawable) d).getBitmap();
    }

    private static int iconCentre(LeoBrowserActivity activity, int id) {
        Bitmap b = icon(activity, id);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The pixel of the button where onDraw puts the centre of an icon of that size. */
    private static int drawnCentre(LeoBrowserActivity activity, View button, int id) {
        // Runs the looper first so that a redraw posted by the last tab change has happened before
        // the button is drawn.
        UiTestSupport.idle(50);
        Drawable d = activity.getResources().getDrawable(id);
        int w = button.getWidth();
        int h = button.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(out));
        // The icon is centred across the width, but vertically it is raised by 3/32 of the spare
        // height, using integer division. Example: a button 100 wide and 120 high with a 48 by 48
        // icon gives spare height 72, 72 / 2 = 36, 72 * 3 / 32 = 6, top = 30, and a sampled pixel
        // at x = 26 + 24 = 50, y = 30 + 24 = 54.
        int top = (h - d.getIntrinsicHeight()) / 2 - (h - d.getIntrinsicHeight()) * 3 / 32;
        return out.getPixel((w - d.getIntrinsicWidth()) / 2 + d.getIntrinsicWidth() / 2,
                top + d.getIntrinsicHeight() / 2);
    }
}
