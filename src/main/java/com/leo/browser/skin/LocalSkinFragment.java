/*
 * Shows downloaded skins in a grid and paints the selected one onto the activity's title bar. The
 * grid list always starts with a fixed default entry, followed by the store's kind 1 rows. The
 * initial title bar comes from the selected kind 0 row. onCreate registers a content observer on
 * SkinStore.skinUri, and its changes reach SkinRefreshHandler, which calls reloadSkins. A reload
 * also runs whenever the page becomes visible after the adapter exists. Decoded title bar bitmaps
 * are shared app-wide through BrowserUtils.bitmapCache as soft references.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public final class LocalSkinFragment extends Fragment {
    private View rootView;
    private GridView gridView;
    private TitleBar titleBar;
    SkinGridAdapter adapter;
    /**
     * SkinGridAdapter and SkinItemClickListener read and change this list directly, and both treat
     * index 0 as the default entry.
     */
    ArrayList skins;

    /**
     * This must be initialised before the observer field below, because field initialisers run in
     * order and the observer is given this handler.
     */
    private Handler handler = new SkinRefreshHandler(this);

    /**
     * These are the preview options SkinGridAdapter passes to ImageLoader: the default skin image
     * shows while loading and on failure, results are cached in memory and on disk, and RGB_565
     * uses two bytes per pixel.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_skin)
            .showImageOnFail(R.drawable.default_skin)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

    private ContentObserver observer = new SkinContentObserver(this, handler);

    /**
     * An empty name selects the default colour. Otherwise the skin folder is the skin directory
     * plus the name plus "s/", and both "top" and "back" must exist there; only "top" is decoded.
     */
    final void applySkinToTitleBar(final String skinName) {
        if (!"".equals(skinName)) {
            if (new File(BrowserUtils.getDirPath("skin") + skinName + "s/" + "top").exists()
                    && new File(BrowserUtils.getDirPath("skin") + skinName + "s/" + "back").exists()) {
                Bitmap bitmap = null;
                // The cache key is the folder path without its trailing slash. A soft reference
                // can be cleared by the garbage collector, so both the entry and its referent are
                // checked before reuse.
                if (BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + skinName + "s") != null
                        && ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + skinName + "s")).get() != null) {
                    if (BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + skinName + "s") != null
                            && ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + skinName + "s")).get() != null) {
                        bitmap = (Bitmap) ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + skinName + "s")).get();
                    }
                } else {
                    // Decode the top image scaled down to the screen width and cache it softly
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(BrowserUtils.getDirPath("skin") + skinName + "s/" + "top", options);
                    options.inJustDecodeBounds = false;
                    // Integer image height divided by screen width gives the sample size: a
                    // 2160-pixel-high image on a 1080-pixel screen decodes at half size. Any
                    // height below the screen width gives 0, which is clamped to 1.
                    final int be = options.outHeight / BrowserUtils.getScreenWidth(getActivity());
                    options.inSampleSize = ((be <= 0) ? 1 : be);
                    bitmap = BitmapFactory.decodeFile(BrowserUtils.getDirPath("skin") + skinName + "s/" + "top", options);
                    final SoftReference softRef = new SoftReference<>(bitmap);
                    BrowserUtils.bitmapCache.put(BrowserUtils.getDirPath("skin") + skinName + "s", softRef);
                }
                // The success event is logged only when skin files were found, not on a fallback
                // to the default colour.
                SdkWrapper.addEvent(this.getActivity(), "Theme", "change_suc");
                if (this.titleBar != null) {
                    this.titleBar.setTitleBarSkin(bitmap);
                }
            } else if (this.titleBar != null && this.getActivity() != null) {
                this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
                return;
            }
        } else if (this.titleBar != null && this.getActivity() != null) {
            this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
        }
    }

    /**
     * Rebuilds the list from the store with the default entry first, then refreshes the grid. The
     * adapter must already exist, which onActivityCreated ensures.
     */
    public final void reloadSkins() {
        this.skins = new ArrayList();
        skins.add(new SkinItem("-1", "default_skin", "default", "0", "default", "1", "0"));
        for (SkinItem sk : (ArrayList<SkinItem>) SkinStore.getInstance().querySkins(1)) {
            this.skins.add(sk);
        }
        this.adapter.notifyDataSetChanged();
        // Each entry marked "1" is applied in list order, so if several are marked, the last one
        // ends up on the title bar.
        for (int i = 0; i < this.skins.size(); ++i) {
            if ("1".equals(((SkinItem) this.skins.get(i)).isSelected)) {
                this.applySkinToTitleBar(((SkinItem) this.skins.get(i)).title);
            }
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar lives in the activity's layout, not in this fragment's view.
        this.titleBar = (TitleBar)getActivity().findViewById(R.id.skin_title_bar);
        final List localSkins = SkinStore.getInstance().querySkins(0);
        int j = 0;
        int unselectedCount = 0;
        // j ends as the index of the last selected row; rows that are not marked are counted.
        for (int i = 0; i < localSkins.size(); ++i) {
            if ("1".equals(((SkinItem)localSkins.get(i)).isSelected)) {
                j = i;
            } else {
                ++unselectedCount;
            }
        }
        // No selected row, including an empty list where 0 equals 0, leaves the default colour.
        if (unselectedCount == localSkins.size()) {
            if (this.titleBar != null && this.getActivity() != null) {
                this.titleBar.setBackgroundColor(this.getActivity().getResources().getColor(R.color.skin_default));
            }
        } else if (new File(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s/" + "top").exists()
                && new File(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s/" + "back").exists()) {
            Bitmap bitmap = null;
            if (BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s") != null
                    && ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s")).get() != null) {
                if (BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s") != null
                        && ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s")).get() != null) {
                    bitmap = (Bitmap) ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils.getDirPath("skin") +
                            ((SkinItem)localSkins.get(j)).title + "s")).get();
                }
            } else {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s/" + "top", options);
                options.inJustDecodeBounds = false;
                // This uses the same height-over-screen-width sample rule, clamped to at least 1.
                final int selected = options.outHeight / BrowserUtils.getScreenWidth(getActivity());
                options.inSampleSize = ((selected <= 0) ? 1 : selected);
                bitmap = BitmapFactory.decodeFile(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s/" + "top", options);
                final SoftReference softRef = new SoftReference<>(bitmap);
                BrowserUtils.bitmapCache.put(BrowserUtils.getDirPath("skin") + ((SkinItem)localSkins.get(j)).title + "s", softRef);
            }
            if (this.titleBar != null) {
                this.titleBar.setTitleBarSkin(bitmap);
            }
        } else if (this.titleBar != null && this.getActivity() != null) {
            this.titleBar.setTitleBarColor(this.getActivity().getResources().getColor(R.color.skin_default));
        }
        // rootView was set in onCreateView, which runs before this callback.
        this.gridView = (GridView)this.rootView.findViewById(R.id.local_gridview);
        // A transparent selector hides the grid's press highlight.
        this.gridView.setSelector(new ColorDrawable(0));
        this.skins = new ArrayList();
        SkinItem sk = new SkinItem("-1", "default_skin", "default", "0", "default", "1", "0");
        skins.add(sk);
        for (SkinItem sk1 : (ArrayList<SkinItem>) SkinStore.getInstance().querySkins(1)) {
            this.skins.add(sk1);
        }
        // The adapter reads skins through the fragment, so the list must be filled before the
        // adapter is attached.
        this.adapter = new SkinGridAdapter(this, (byte) 0);
        this.gridView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        this.gridView.setOnItemClickListener(new SkinItemClickListener(this));
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Passing true also reports changes to URIs below skinUri. This registration is paired
        // with the unregistration in onDestroy.
        this.getActivity().getContentResolver().registerContentObserver(SkinStore.skinUri, true, this.observer);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout parameters from XML are not
        // applied.
        this.rootView = inflater.inflate(R.layout.local_fragment, null);
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        this.getActivity().getContentResolver().unregisterContentObserver(this.observer);
        super.onDestroy();
    }

    @Override
    public final void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null until onActivityCreated, so a visibility change that comes earlier
        // does no reload.
        if (isVisibleToUser && this.adapter != null) {
            reloadSkins();
        }
    }
}
