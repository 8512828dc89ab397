/*
 * Handles messages posted to SkinFragment's handler, switching on msg.arg1. Code 0 reports a
 * network failure, code 1 merges the downloaded theme.json list into fragment.themes and
 * SkinStore, and code 2 reports a failed theme download. For code 1, the file's version string is
 * compared with the "theme_version" preference, and only a new version rebuilds the list, keeping
 * skins already downloaded. After code 1, theme.json is deleted and the grid refreshed, and icon
 * downloads are queued while fragment.needsUpdate is true.
 */
package com.leo.browser.skin;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.util.BrowserUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ThemeHandler extends Handler {
    
    final SkinFragment fragment;
    
    ThemeHandler(SkinFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Guards file operations on titles from the server. Both paths are made canonical, so a title
     * such as "../x" resolves outside the skin directory and fails the prefix test. Appending the
     * separator stops a sibling directory whose name merely starts with the skin directory's name
     * from passing. A canonicalisation error counts as outside.
     */
    private static boolean isInSkinDir(final String title) {
        try {
            final String base = new File(BrowserUtils.getDirPath("skin"))
                    .getCanonicalPath();
            final String target = new File(BrowserUtils.getDirPath("skin")
                    + title).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (final IOException e) {
            return false;
        }
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.arg1 == 0) {
            // Views and resources are touched only while the fragment is attached; after
            // detachment the failure is dropped.
            if (!fragment.isAdded()) {
                return;
            }
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getActivity().getResources().getString(
                            R.string.connect_failed), Toast.LENGTH_LONG)
                    .show();
            // With no listed skins, the error panel and retry button show. Otherwise the grid
            // stays visible and the failure appears only as the toast.
            if (fragment.themes.size() == 0) {
                fragment.gridView.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.VISIBLE);
                fragment.tryAgainButton.setVisibility(View.VISIBLE);
                fragment.loadingText.setText(fragment.getActivity().getResources().getString(
                        R.string.loading_failed));
            } else {
                fragment.gridView.setVisibility(View.VISIBLE);
                fragment.errorLayout.setVisibility(View.GONE);
                fragment.tryAgainButton.setVisibility(View.GONE);
                fragment.loadingText.setText(fragment.getActivity().getResources().getString(
                        R.string.loading));
            }
            return;
        } else if (msg.arg1 == 1) {
            JSONObject localJSONObject;
            final String jsonString = BrowserUtils.readFile(BrowserUtils
                    .getDirPath("skin")
                    + "theme.json");
            try {
                localJSONObject = new JSONObject(jsonString);
                final String str2 = localJSONObject.getString("version");
                final SharedPreferences settings = PreferenceManager
                        .getDefaultSharedPreferences(LeoApplication
                                .getInstance());
                // The stored version defaults to "-1". When it equals the file's version, nothing
                // is rebuilt and needsUpdate becomes false.
                final String version = settings.getString("theme_version", "-1");
                if (str2.equals(version)) {
                    fragment.needsUpdate = false;
                } else {
                    final JSONArray localJSONArray = localJSONObject
                            .getJSONArray("skin");
                    // The store is emptied here and refilled below from the merged list.
                    SkinStore.getInstance().clearSkins();
                    int count = 0;
                    if (fragment.themes.size() > 0) {
                        count = fragment.themes.size();
                        int i = 0;
                        for (i = 0; i < count; i++) {
                            String str3 = "0";
                            str3 = ((SkinItem) fragment.themes.get(i)).isDownloaded;
                            // For each skin not marked downloaded, deletes the file named by its
                            // title (the file IconLoader checks for), so it is fetched again.
                            // Titles that resolve outside the skin directory are left alone.
                            if (!"1".equals(str3)
                                    && isInSkinDir(((SkinItem) fragment.themes
                                            .get(i)).title)) {
                                final File file = new File(
                                        BrowserUtils
                                                .getDirPath("skin")
                                                + ((SkinItem) fragment.themes
                                                        .get(i)).title);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        // Downloaded skins ("1") are kept with isNew cleared, so they survive the
                        // rebuild even when the server list no longer names them.
                        final List lastDataList = new ArrayList();
                        final int downloadState = fragment.themes.size();
                        int j = 0;
                        for (j = 0; j < downloadState; j++) {
                            String localStr = "0";
                            localStr = ((SkinItem) fragment.themes.get(j)).isDownloaded;
                            if ("1".equals(localStr)) {
                                ((SkinItem) fragment.themes.get(j)).isNew = "0";
                                lastDataList.add(fragment.themes.get(j));
                            }
                        }
                        fragment.themes.clear();
                        for (j = 0; j < localJSONArray.length(); j++) {
                            final SkinItem theme = new SkinItem();
                            final JSONObject js = localJSONArray.getJSONObject(j);
                            theme.id = js.getString("id");
                            theme.title = js.getString("title");
                            theme.icon = js.getString("icon");
                            theme.isNew = js.getString("isnew");
                            theme.path = js.getString("path");
                            theme.isSelected = "0";
                            theme.isDownloaded = "0";
                            // Entries whose title resolves outside the skin directory are dropped
                            // before they are stored.
                            if (!isInSkinDir(theme.title)) {
                                continue;
                            }
                            // doNoExist counts kept skins with a different id; reaching the full
                            // size means the entry is new. For example, kept ids a and b with
                            // server entry b give a count of 1, so b is not added again but takes
                            // the server's isnew value.
                            int doNoExist = 0;
                            for (int k = 0; k < lastDataList.size(); k++) {
                                if (!((SkinItem) lastDataList.get(k)).id
                                        .equals(theme.id)) {
                                    doNoExist++;
                                } else {
                                    ((SkinItem) lastDataList.get(k)).isNew = theme.isNew;
                                }
                            }
                            if (doNoExist == lastDataList.size()) {
                                SkinStore.getInstance().insertSkin(theme);
                                fragment.themes.add(theme);
                            }
                        }
                        // Kept skins are stored and appended after the new entries, so the grid
                        // lists new skins first.
                        for (int k = 0; k < lastDataList.size(); k++) {
                            SkinStore.getInstance().insertSkin(
                                    (SkinItem) lastDataList.get(k));
                            fragment.themes.add((SkinItem) lastDataList.get(k));
                        }
                    } else {
                        int j;
                        // When no skins are listed, every entry with an acceptable title is stored
                        // as not downloaded and not selected.
                        for (j = 0; j < localJSONArray.length(); j++) {
                            final SkinItem theme = new SkinItem();
                            final JSONObject js = localJSONArray.getJSONObject(j);
                            theme.id = js.getString("id");
                            theme.title = js.getString("title");
                            theme.icon = js.getString("icon");
                            theme.isNew = js.getString("isnew");
                            theme.path = js.getString("path");
                            theme.isSelected = "0";
                            theme.isDownloaded = "0";
                            if (!isInSkinDir(theme.title)) {
                                continue;
                            }
                            SkinStore.getInstance().insertSkin(theme);
                            fragment.themes.add(theme);
                        }
                    }
                    // The version is saved only after the whole array is processed. getString
                    // throws JSONException on a missing key, which skips this line, so a later
                    // download with the same version is processed again.
                    settings.edit().putString("theme_version", str2).commit();
                }
            } catch (final JSONException e) {
                e.printStackTrace();
            } finally {
                    // theme.json is deleted whether parsing succeeded or not, so the next success
                    // message reads a fresh download.
                    boolean isFileExists = new File(BrowserUtils
                            .getDirPath("skin")
                            + "theme.json").exists();
                    if (isFileExists) {
                        new File(BrowserUtils
                                .getDirPath("skin")
                                + "theme.json").delete();
                    }
            }
            fragment.gridView.setVisibility(View.VISIBLE);
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.tryAgainButton.setVisibility(View.GONE);
            fragment.adapter.notifyDataSetChanged();
            // Queues an icon download for every listed skin, including skins already downloaded.
            if (fragment.needsUpdate) {
                int i = 0;
                final int count = fragment.themes.size();
                while (i < count) {
                    new SkinFileDownloadTask(fragment, (byte) 0).execute(
                            ((SkinItem) fragment.themes.get(i)).icon,
                            ((SkinItem) fragment.themes.get(i)).title);
                    i++;
                }
            }
        } else if (msg.arg1 == 2) {
            // For code 2, the toast and the adapter refresh each run only while the fragment is
            // attached.
            if (fragment.isAdded()) {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity()
                                .getResources()
                                .getString(R.string.theme_download_failed),
                        Toast.LENGTH_SHORT).show();
            }
            if (fragment.isAdded() && fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
