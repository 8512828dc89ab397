/*
 * Picks the look for a set of views from the selected skin and applies it in AsyncTask order.
 * onPreExecute, on the main thread, casts the passed views into typed fields. doInBackground
 * queries every skin, finds the selected one, checks its files and decodes bitmaps off the main
 * thread. onPostExecute, back on the main thread, sets backgrounds according to the returned
 * SkinType. Fields filled in the first two steps carry state into the last, and an AsyncTask
 * instance can execute only once.
 */
package com.leo.browser.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.framework.ui.AddressBarView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.home.hotvideo.SkinType;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Applies the selected skin to one of three view sets, chosen by array length. 2 is the root
 * layout plus the address bar, 6 or 7 is the home layouts (the home page passes six, without the
 * extra most-visited layout) and 1 is the title bar. Any other length changes nothing.
 */
public final class SkinApplyTask extends AsyncTask {

    /**
     * viewCount is fixed here from the array length and decides every later branch; bitmapCache is
     * created fresh for each task instance.
     */
    public SkinApplyTask(View aview[], Context context1) {
        bitmapCache = new HashMap();
        views = aview;
        context = context1;
        viewCount = aview.length;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Type 0 returns every row, whether downloaded or not.
        ArrayList arraylist = SkinStore.getInstance().querySkins(0);
        int k = 0;
        int i = 0;

        // k ends at the last row whose isSelected is "1", and i counts the rows that are not
        // selected; flags "0","1","0" give k = 1 and i = 2.
        for (int j = 0; j < arraylist.size(); j++) {
            if ("1".equals(((SkinItem) arraylist.get(j)).isSelected)) {
                k = j;
                continue;
            }
            i++;
        }

        SkinType skintype;
        // i equal to the size means no row is selected, which includes an empty table, so the
        // default skin is used without touching any files.
        if (i == arraylist.size()) {
            skintype = SkinType.DEFAULT_SKIN;
            return skintype;
        }
        // A selected skin is used only when both <dir><title>s/back and <dir><title>s/top exist,
        // the names the migration task renames the png files to; if either is missing the result
        // is OTEHERS.
        if ((new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s/back").toString())).exists() && (new File((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s/top").toString())).exists()) {
            if (viewCount == 2) {
                SoftReference softreference;
                Bitmap bitmap;
                Bitmap bitmap1;
                // The cache key is the skin's folder path <dir><title>s; a missing entry and a
                // cleared soft reference both lead to a fresh decode.
                if (bitmapCache.get((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString()) == null || ((SoftReference) bitmapCache.get((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString())).get() == null) {
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    // This first decode reads only the image size and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s/back").toString(), options);
                    options.inJustDecodeBounds = false;
                    // Sample size is image height over screen height in integer division: a 2400
                    // px back image on a 1200 px screen gives 2, halving each side, while an image
                    // shorter than the screen gives 0, which is raised to 1 for full size.
                    int l = options.outHeight / BrowserUtils.getScreenHeight(context);
                    if (l <= 0) {
                        l = 1;
                    }
                    options.inSampleSize = l;
                    bitmap = BitmapFactory.decodeFile((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s/back").toString(), options);
                    // Only a soft reference is cached, so the system may reclaim that bitmap under
                    // memory pressure; backgroundBitmap keeps the strong reference onPostExecute
                    // needs.
                    softreference = new SoftReference(bitmap);
                    bitmapCache.put((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString(), softreference);
                    bitmap1 = bitmap;
                } else {
                    if (bitmapCache.get((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString()) != null && ((SoftReference) bitmapCache.get((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString())).get() != null) {
                        bitmap1 = (Bitmap) ((SoftReference) bitmapCache.get((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s").toString())).get();
                    } else {
                        bitmap1 = null;
                    }
                }
                backgroundBitmap = bitmap1;
            } else if (viewCount == 1) {
                android.graphics.BitmapFactory.Options options1 = new android.graphics.BitmapFactory.Options();
                options1.inSampleSize = 1;
                // The top image is decoded at full size, with no bounds pass and no scaling.
                titleBarBitmap = BitmapFactory.decodeFile((new StringBuilder()).append(BrowserUtils.getDirPath("skin")).append(((SkinItem) arraylist.get(k)).title).append("s/top").toString(), options1);
            }
            // SELECT_SKIN is returned whenever both files exist, whatever the view count, even
            // when no bitmap was decoded for a home layout set.
            skintype = SkinType.SELECT_SKIN;
        } else {
            skintype = SkinType.OTEHERS;
        }
        return skintype;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SkinType skintype = (SkinType) obj;
        super.onPostExecute(skintype);
        if (skintype != null) {
            if (SkinType.SELECT_SKIN == skintype) {
                // With a selected skin, the root gets the decoded back image, home layouts switch
                // to theme drawables and the title bar gets the decoded top image. A null bitmap
                // leaves its view unchanged.
                if (backgroundBitmap != null && viewCount == 2) {
                    rootLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
                } else if (viewCount >= 6) {
                    topLayout.setBackgroundResource(R.drawable.home_bg_theme);
                    secondLayout.setBackgroundResource(R.drawable.home_bg_theme);
                    thirdLayout.setBackgroundResource(R.drawable.home_bg_theme);
                    // "#00000000" is ARGB with zero alpha, so the bottom layout becomes fully
                    // transparent.
                    bottomLayout.setBackgroundColor(Color.parseColor("#00000000"));
                    mostVisitLayout.setBackgroundResource(R.drawable.mostvisit_item_theme_selector);
                    mostClearLayout.setBackgroundResource(R.drawable.most_clear_theme_selector);
                    // The seventh layout is assigned only when exactly seven views were passed,
                    // hence the null check.
                    if (mostVisitExtraLayout != null) mostVisitExtraLayout.setBackgroundResource(R.drawable.mostvisit_item_theme_selector);
                } else if (titleBarBitmap != null && viewCount == 1) {
                    titleBar.setTitleBarSkin(titleBarBitmap);
                }
            } else if (SkinType.OTEHERS == skintype) {
                // OTEHERS means a skin is selected but its files are missing; the defaults are
                // restored, but unlike DEFAULT_SKIN the address bar's search area colour is left
                // as it is.
                if (viewCount == 2) {
                    rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background_gray));
                } else if (viewCount >= 6) {
                    topLayout.setBackgroundResource(R.drawable.home_bg);
                    secondLayout.setBackgroundResource(R.drawable.home_bg);
                    thirdLayout.setBackgroundResource(R.drawable.home_bg);
                    bottomLayout.setBackgroundColor(Color.parseColor("#079ae6"));
                    mostVisitLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
                    mostClearLayout.setBackgroundResource(R.drawable.most_clear_default_selector);
                    if (mostVisitExtraLayout != null) mostVisitExtraLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
                } else if (viewCount == 1) {
                    titleBar.setBackgroundColor(context.getResources().getColor(R.color.skin_default));
                }
            } else if (SkinType.DEFAULT_SKIN == skintype) {
                if (viewCount == 2) {
                    rootLayout.setBackgroundColor(context.getResources().getColor(R.color.background_gray));
                    // Only the default case resets the colour of the address bar's search area.
                    addressBar.getSearchArea().setBackgroundColor(context.getResources().getColor(R.color.default_color));
                } else if (viewCount >= 6) {
                    topLayout.setBackgroundResource(R.drawable.home_bg);
                    secondLayout.setBackgroundResource(R.drawable.home_bg);
                    thirdLayout.setBackgroundResource(R.drawable.home_bg);
                    bottomLayout.setBackgroundColor(Color.parseColor("#079ae6"));
                    mostVisitLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
                    mostClearLayout.setBackgroundResource(R.drawable.most_clear_default_selector);
                    if (mostVisitExtraLayout != null) mostVisitExtraLayout.setBackgroundResource(R.drawable.mostvisit_item_selector);
                } else if (viewCount == 1) {
                    titleBar.setBackgroundColor(context.getResources().getColor(R.color.skin_default));
                }
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so a view of the wrong type throws
        // ClassCastException here, before any background work starts.
        if (viewCount == 2) {
            rootLayout = (RelativeLayout) views[0];
            addressBar = (AddressBarView) views[1];
        } else if (viewCount >= 6) {
            topLayout = (LinearLayout) views[0];
            secondLayout = (LinearLayout) views[1];
            thirdLayout = (LinearLayout) views[2];
            bottomLayout = (LinearLayout) views[3];
            mostVisitLayout = (RelativeLayout) views[4];
            mostClearLayout = (RelativeLayout) views[5];
            if (viewCount == 7) mostVisitExtraLayout = (LinearLayout) views[6];
        } else if (viewCount == 1) {
            titleBar = (TitleBar) views[0];
        }
    }

    /**
     * Decoded in doInBackground and read in onPostExecute; AsyncTask makes the value written on
     * the worker thread visible on the main thread.
     */
    private Bitmap backgroundBitmap;
    private Bitmap titleBarBitmap;
    private Map bitmapCache;
    private TitleBar titleBar;
    private AddressBarView addressBar;
    private Context context;
    private LinearLayout bottomLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private LinearLayout topLayout;
    private LinearLayout mostVisitExtraLayout;
    private RelativeLayout mostClearLayout;
    private RelativeLayout mostVisitLayout;
    private View views[];
    private int viewCount;
    private RelativeLayout rootLayout;
}
