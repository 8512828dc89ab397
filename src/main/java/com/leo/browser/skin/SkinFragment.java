/*
 * Shows the online skin grid and applies the chosen skin to the activity's title bar.
 * onActivityCreated loads the saved skin list from SkinStore and applies the selected skin. When
 * the network is up, startLoading launches three worker threads: IconLoader and ThemePackLoader
 * fetch missing files for listed skins, and ThemeListFetcher calls downloadTheme. downloadTheme
 * saves the server list as theme.json and posts arg1 1 or arg1 0 to handler, a ThemeHandler that
 * merges the list into themes and SkinStore. applyTheme and applyCurrentTheme share a
 * soft-reference bitmap cache in BrowserUtils, keyed by each skin's directory path.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public final class SkinFragment extends Fragment implements View.OnClickListener{
    private TitleBar titleBar;
    /**
     * These views are package-visible because ThemeHandler switches them directly between the grid
     * state and the error state.
     */
    GridView gridView;
    /**
     * Current skin list. It is filled from SkinStore in onActivityCreated, rebuilt by ThemeHandler
     * when a new list arrives, and read by the IconLoader and ThemePackLoader threads.
     */
    ArrayList<SkinItem> themes;
    OnlineSkinGridAdapter adapter;
    LinearLayout errorLayout;
    Button tryAgainButton;
    TextView loadingText;
    /**
     * Starts true. ThemeHandler sets it to false when the downloaded list's version matches the
     * stored one, which stops it from queuing icon downloads for every skin.
     */
    boolean needsUpdate = true;
    /**
     * Uses empty placeholder drawables while loading and on failure, caches in memory and on disk,
     * and decodes as RGB_565 at 2 bytes per pixel instead of 4.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(new BitmapDrawable())
    .showImageOnFail(new BitmapDrawable())
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .bitmapConfig(Bitmap.Config.RGB_565).build();
    private View rootView;
    /**
     * Created while the fragment is constructed, so the Handler binds to that thread's Looper.
     * Worker threads post their results here instead of touching views themselves.
     */
    Handler handler = new ThemeHandler(SkinFragment.this);
    
    /**
     * Observer built with the same handler. It is registered for SkinStore.skinUri in onCreate and
     * unregistered in onDestroy.
     */
    private ContentObserver themeObserver = new OnlineSkinContentObserver(SkinFragment.this, handler);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The true flag also reports changes to URIs beneath skinUri. This must stay paired with
        // the unregister in onDestroy; otherwise the content resolver keeps holding the observer,
        // its handler and this fragment.
        getActivity().getContentResolver().registerContentObserver(
                SkinStore.skinUri, true, themeObserver);
        super.onCreate(savedInstanceState);
    }
    
    
    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.net_fragment, null);
        return rootView;
    }
    
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title bar belongs to the hosting activity's layout rather than rootView, so it is
        // looked up through getActivity.
        titleBar = (TitleBar) getActivity().findViewById(R.id.skin_title_bar);
        gridView = (GridView) rootView.findViewById(R.id.net_gridview);
        // Colour 0 is fully transparent, so tapped cells show no selector highlight.
        gridView.setSelector(new ColorDrawable(0));
        errorLayout = (LinearLayout) rootView.findViewById(R.id.background);
        tryAgainButton = (Button) rootView.findViewById(R.id.try_again);
        tryAgainButton.setOnClickListener(this);
        loadingText = (TextView) rootView.findViewById(R.id.loading);
        loadingText.setText(getActivity().getResources().getString(
                R.string.loading));
        themes = new ArrayList();
        // Replaces the empty list created just above. querySkins(0) supplies the skins already
        // saved locally, so the grid can show them before any network result arrives.
        themes = SkinStore.getInstance().querySkins(0);
        new SkinMigrationTask(this, (byte) 0).execute("");

        // With saved skins the grid shows at once. With none, the error panel shows the loading
        // text while downloads run.
        if (themes.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            tryAgainButton.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        adapter = new OnlineSkinGridAdapter(this, (byte) 0);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs after the adapter is set. It reads SkinStore again rather than themes, and colours
        // the title bar.
        applyCurrentTheme();

        // When offline, no loader is started and the user gets a toast. The retry button and
        // failure text appear only if no skin is saved; otherwise the grid stays usable.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            BrowserUtils.showToast(
                    getActivity(),
                    getActivity().getResources().getString(
                            R.string.connect_failed));
            if (themes.size() == 0) {
                gridView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                tryAgainButton.setVisibility(View.VISIBLE);
                loadingText.setText(getActivity().getResources().getString(
                        R.string.loading_failed));
            }
        } else {
            startLoading();
        }

        gridView.setOnItemClickListener(new OnlineSkinItemClickListener(this));
    }

    /**
     * themes and adapter stay null until onActivityCreated, so a visibility change before then
     * does nothing. Otherwise the list is reloaded from SkinStore and each entry flagged "1" is
     * applied in list order; with several flagged entries, the last one ends up on the title bar.
     */
    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && themes != null && adapter != null) {
            themes.clear();
            themes = SkinStore.getInstance().querySkins(0);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < themes.size(); i++) {
                if ("1".equals(((SkinItem) themes.get(i)).isSelected)) {
                    applyTheme(((SkinItem) themes.get(i)).title);
                }
            }
        }
    }

    /**
     * Starts the three loaders on their own threads. The notifyDataSetChanged calls run right
     * away, not after the threads finish, so results arrive later through handler. IconLoader and
     * ThemePackLoader see only the skins in themes at start, while ThemeListFetcher brings in the
     * server list.
     */
    private void startLoading() {
        (new Thread(new IconLoader(SkinFragment.this))).start();
        (new Thread(new ThemePackLoader(SkinFragment.this))).start();
        adapter.notifyDataSetChanged();
        (new Thread(new ThemeListFetcher(SkinFragment.this))).start();
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies skin pkgName only when both "<pkgName>s/top" and "<pkgName>s/back" exist in the skin
     * directory; otherwise it sets the default skin colour and returns. Only the top image is
     * decoded and put on the title bar.
     */
    final void applyTheme(final String pkgName) {
        if (!new File(BrowserUtils.getDirPath("skin")
                + (pkgName + "s/top")).exists()
                || !new File(BrowserUtils.getDirPath("skin")
                        + (pkgName + "s/back")).exists()) {
            if (titleBar != null && getActivity() != null) {
                titleBar.setTitleBarColor(getActivity().getResources()
                        .getColor(R.color.skin_default));
            }
            return;
        }
        Bitmap localBitmap = null;
        // Decodes again when the cache has no entry for the skin's directory or the garbage
        // collector has cleared its soft reference; otherwise the cached bitmap is reused.
        if (BrowserUtils.bitmapCache.get(BrowserUtils
                .getDirPath("skin") + (pkgName + "s")) == null
                || ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils
                        .getDirPath("skin") + (pkgName + "s")))
                        .get() == null) {
            final BitmapFactory.Options localOptions = new BitmapFactory.Options();
            // The first pass reads only the image size, so no pixel memory is allocated before the
            // sample size is chosen.
            localOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(
                    BrowserUtils.getDirPath("skin")
                            + (pkgName + "s/top"), localOptions);
            localOptions.inJustDecodeBounds = false;
            // Integer division picks the sample size. For example, a 3840-pixel-tall image on a
            // 1920-pixel screen gives 2, decoding at half width and half height. A 1000-pixel
            // image on the same screen gives 0, which is raised to 1 for full size.
            final int n = localOptions.outHeight
                    / BrowserUtils.getScreenHeight(getActivity());
            localOptions.inSampleSize = n <= 0 ? 1 : n;
            localBitmap = BitmapFactory.decodeFile(BrowserUtils
                    .getDirPath("skin")
                    + (pkgName + "s/top"), localOptions);
            // Wrapped in a SoftReference so the bitmap can be reclaimed under memory pressure; the
            // next call then decodes it again.
            final SoftReference localSoftReference = new SoftReference(
                    localBitmap);
            BrowserUtils.bitmapCache.put(
                    BrowserUtils.getDirPath("skin")
                            + (pkgName + "s"), localSoftReference);
        } else if (BrowserUtils.bitmapCache.get(BrowserUtils
                .getDirPath("skin") + (pkgName + "s")) != null
                && ((SoftReference) BrowserUtils.bitmapCache.get(BrowserUtils
                        .getDirPath("skin") + (pkgName + "s")))
                        .get() != null) {
            localBitmap = (Bitmap) ((SoftReference) BrowserUtils.bitmapCache
                    .get(BrowserUtils.getDirPath("skin")
                            + (pkgName + "s"))).get();
        }
        // This event is sent whenever both files exist, whether the bitmap came from the cache or
        // from a fresh decode.
        SdkWrapper.addEvent(getActivity(), "Theme",
                "change_suc");
        if (titleBar != null) {
            titleBar.setTitleBarSkin(localBitmap);
        }
    }
    
    /**
     * Works like applyTheme but finds the skin itself: it reads SkinStore rather than themes,
     * takes the last entry flagged "1", and sends no event.
     */
    final void applyCurrentTheme() {
        int isCurrent = 0;
        final List localList = SkinStore.getInstance().querySkins(0);
        // Counts unselected entries. The count equals the list size when nothing is selected,
        // including when the list is empty, and the default colour is then used. For example,
        // flags "0","1","0" give isCurrent 1 and a count of 2, so skin 1 is applied.
        int plasticEmptyCount = 0;
        for (int i = 0; i < localList.size(); i++) {
            if ("1".equals(((SkinItem) localList.get(i)).isSelected)) {
                isCurrent = i;
            } else {
                plasticEmptyCount++;
            }
        }
        if (plasticEmptyCount == localList.size()) {
            if (titleBar != null && getActivity() != null) {
                titleBar.setBackgroundColor(getActivity().getResources()
                        .getColor(R.color.skin_default));
            }
        } else if (new File(BrowserUtils.getDirPath("skin")
                + (((SkinItem) localList.get(isCurrent)).title + "s/top")).exists()
                && new File(BrowserUtils.getDirPath("skin")
                        + (((SkinItem) localList.get(isCurrent)).title + "s/back"))
                        .exists()) {
            // Uses the same cache lookup, two-pass decode and sample-size rule as applyTheme,
            // keyed by the selected skin's directory.
            Bitmap localBitmap = null;
            if (BrowserUtils.bitmapCache.get(BrowserUtils
                    .getDirPath("skin")
                    + (((SkinItem) localList.get(isCurrent)).title + "s")) == null
                    || ((SoftReference) BrowserUtils.bitmapCache
                            .get(BrowserUtils.getDirPath("skin")
                                    + (((SkinItem) localList.get(isCurrent)).title + "s")))
                            .get() == null) {
                final BitmapFactory.Options localOptions = new BitmapFactory.Options();
                localOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(BrowserUtils
                        .getDirPath("skin")
                        + (((SkinItem) localList.get(isCurrent)).title + "s/top"),
                        localOptions);
                localOptions.inJustDecodeBounds = false;
                final int n = localOptions.outHeight
                        / BrowserUtils.getScreenHeight(getActivity());
                localOptions.inSampleSize = n <= 0 ? 1 : n;
                localBitmap = BitmapFactory.decodeFile(BrowserUtils
                        .getDirPath("skin")
                        + (((SkinItem) localList.get(isCurrent)).title + "s/top"),
                        localOptions);
                final SoftReference localSoftReference = new SoftReference(
                        localBitmap);
                BrowserUtils.bitmapCache.put(BrowserUtils
                        .getDirPath("skin")
                        + (((SkinItem) localList.get(isCurrent)).title + "s"),
                        localSoftReference);
            } else if (BrowserUtils.bitmapCache.get(BrowserUtils
                    .getDirPath("skin")
                    + (((SkinItem) localList.get(isCurrent)).title + "s")) != null
                    && ((SoftReference) BrowserUtils.bitmapCache
                            .get(BrowserUtils.getDirPath("skin")
                                    + (((SkinItem) localList.get(isCurrent)).title + "s")))
                            .get() != null) {
                localBitmap = (Bitmap) ((SoftReference) BrowserUtils.bitmapCache
                        .get(BrowserUtils.getDirPath("skin")
                                + (((SkinItem) localList.get(isCurrent)).title + "s")))
                        .get();
            }
            if (titleBar != null) {
                titleBar.setTitleBarSkin(localBitmap);
            }
        } else if (titleBar != null && getActivity() != null) {
            // Reached when a skin is selected but its top or back image is missing.
            titleBar.setTitleBarColor(getActivity().getResources().getColor(
                    R.color.skin_default));
        }
    }
    
    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(
                themeObserver);
        super.onDestroy();
    }

    /**
     * Downloads url into the skin directory as name, renames it to theme.json and posts arg1 1 for
     * ThemeHandler to parse; failures post arg1 0 instead. Messages are sent only while the
     * fragment is added. Because the method is synchronized on the fragment, overlapping calls run
     * one after another rather than writing the same file at once.
     */
    public synchronized final void downloadTheme(final String url, final String name) {
        File localFile1 = null;
        try {
            final File dirFile = new File(BrowserUtils
                    .getDirPath(""));
            // Creates the base directory and then the skin directory beneath it, so the
            // FileOutputStream below can create the target file.
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            final File themeDir = new File(BrowserUtils
                    .getDirPath("skin"));
            if (!themeDir.exists()) {
                themeDir.mkdirs();
            }
            localFile1 = new File(BrowserUtils
                    .getDirPath("skin")
                    + name);
        } catch (final Exception localException1) {
        }
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            final byte[] arrayOfByte = new byte[1024];
            final URL url1 = new URL(url);
            final HttpURLConnection conn = (HttpURLConnection) url1
                    .openConnection();
            // 设置连接超时时间
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Asks the server for an uncompressed body, so the bytes written are the file itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.getContentLength();
            // Only a 200 response is written to disk. Any other status writes nothing and posts
            // arg1 0.
            if (conn.getResponseCode() == 200) {
                localInputStream = conn.getInputStream();
                localFileOutputStream = new FileOutputStream(localFile1);
                int httpGetCount = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((httpGetCount = localInputStream.read(arrayOfByte)) != -1) {
                    localFileOutputStream.write(arrayOfByte, 0, httpGetCount);
                }
            } else if (isAdded() && handler != null) {
                final Message localMsg = handler.obtainMessage();
                localMsg.arg1 = 0;
                handler.sendMessage(localMsg);
            }
        } catch (ConnectTimeoutException e) { // 超时
            if (isAdded() && handler != null) {
                final Message localMsg = handler.obtainMessage();
                localMsg.arg1 = 0;
                // 在下载的时候网络异常
                handler.sendMessage(localMsg);
            }
            // Deletes a partly written file so the finally block finds nothing to rename.
            if (new File(BrowserUtils
                    .getDirPath("skin")
                    + name).exists()) {
                new File(BrowserUtils
                        .getDirPath("skin")
                        + name).delete();
            }
            e.printStackTrace();
        } catch (Exception localException) {
            if (isAdded() && handler != null) {
                final Message localMsg = handler.obtainMessage();
                localMsg.arg1 = 0;
                // 在下载的时候网络异常
                handler.sendMessage(localMsg);
            }
            if (new File(BrowserUtils
                    .getDirPath("skin")
                    + name).exists()) {
                new File(BrowserUtils
                        .getDirPath("skin")
                        + name).delete();
            }
            localException.printStackTrace();
        } finally {
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
                if (localInputStream != null) {
                    localInputStream.close();
                }
            } catch (final IOException localIOException3) {
                localIOException3.printStackTrace();
            }

            // Renaming to theme.json is the hand-off to ThemeHandler, which reads and then deletes
            // that file, so the rename must happen before the message below.
            final File confFile = new File(BrowserUtils
                    .getDirPath("skin") + "theme.json");
            if (new File(BrowserUtils
                    .getDirPath("skin") + name)
                    .exists()) {
                new File(BrowserUtils.getDirPath("skin")
                        + name)
                        .renameTo(confFile);
            }
            // Success is judged only by theme.json existing, not by which path the download took.
            if (isAdded()
                    && handler != null
                    && (new File(BrowserUtils
                            .getDirPath("skin") + "theme.json")
                            .exists())) {
                final Message msg = handler.obtainMessage();
                msg.arg1 = 1;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Retry hides the button, restores the loading text and restarts all loaders. A failure
        // comes back as arg1 0, which shows the button again when no skin is listed.
        case R.id.try_again:
            tryAgainButton.setVisibility(View.GONE);
            loadingText.setText(getActivity().getResources().getString(
                    R.string.loading));
            startLoading();
            break;
         default:break;
        }
    }
}
