/*
 * Handles taps in the online skin grid and uses the tapped cell's download button visibility as
 * its state. With the button visible, it needs the network and then tries three things in order:
 * apply an already extracted skin, extract and apply a downloaded zip, or start a download. With
 * the button hidden, it only selects and applies the skin. Each selecting path rewrites isSelected
 * on every item of fragment.themes, persists each item through SkinStore and refreshes the
 * adapter, so the grid and the store agree on one selected skin.
 */
package com.leo.browser.skin;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.NetworkUtil;
import com.leo.browser.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class OnlineSkinItemClickListener implements AdapterView.OnItemClickListener {
    final SkinFragment fragment;

    OnlineSkinItemClickListener(SkinFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // A visible download button sends the click down the obtain-and-apply path, and a hidden
        // one sends it to plain selection below.
        if (((ImageView) view.findViewById(R.id.download_btn))
                .getVisibility() == View.VISIBLE) {
            // The network check runs before any local file check, so while the button shows, even
            // an extracted skin is not applied offline.
            if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                BrowserUtils
                        .showToast(
                                fragment.getActivity(),
                                fragment.getActivity()
                                        .getResources()
                                        .getString(R.string.connect_failed));
                return;
            }

            // A skin counts as extracted when both top and back exist in its folder; for the title
            // "Blue" these are the skin dir path plus "Blues/top" and "Blues/back".
            if (new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).title + "s/top")
                    .exists()
                    && new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title
                            + "s/back").exists()) {
                // Marks the tapped item downloaded and selected and clears every other selection,
                // writing each item to SkinStore so that one selection is persisted.
                for (int i = 0; i < fragment.themes.size(); i++) {
                    if (position == i) {
                        fragment.themes.get(position).isDownloaded = "1";
                        fragment.themes.get(position).isSelected = "1";

                    } else {
                        fragment.themes.get(i).isSelected = "0";
                    }
                    SkinStore.getInstance().updateSkinStatus(
                            fragment.themes.get(i));
                }
                fragment.applyTheme(fragment.themes.get(position).title);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            // Otherwise a finished archive, such as "Blue.zip", is extracted into the "Blues"
            // folder before use.
            if (new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).title + ".zip")
                    .exists()) {
                try {
                    ZipUtils
                            .unzip(new File(
                                    BrowserUtils.getDirPath("skin")
                                            + fragment.themes.get(position).title
                                            + ".zip"),
                                    BrowserUtils.getDirPath("skin")
                                            + fragment.themes.get(position).title
                                            + "s");
                    if (new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title + "s")
                            .exists()) {
                        File[] fileList = new File(BrowserUtils
                                .getDirPath("skin")
                                + fragment.themes.get(position).title + "s")
                                .listFiles();
                        // listFiles returns null when the path is not a readable directory, and
                        // only the folder's direct entries are scanned.
                        if (fileList != null && fileList.length > 0) {
                            for (File f : fileList) {
                                // A file whose absolute path contains the "Blues/back" prefix,
                                // such as "Blues/back.png", is renamed to plain "Blues/back", the
                                // name the extracted check above looks for.
                                if (f.isFile()
                                        && f.getAbsolutePath().indexOf(
                                                BrowserUtils.getDirPath("skin")
                                                        + fragment.themes.get(position).title
                                                        + "s/back") >= 0) {
                                    f.renameTo(new File(BrowserUtils
                                            .getDirPath("skin")
                                            + fragment.themes.get(position).title
                                            + "s/back"));
                                    // continue skips the top test for a file already renamed to
                                    // back.
                                    continue;
                                }
                                if (f.isFile()
                                        && f.getAbsolutePath().indexOf(
                                                BrowserUtils.getDirPath("skin")
                                                        + fragment.themes.get(position).title
                                                        + "s/top") >= 0) {
                                    f.renameTo(new File(BrowserUtils
                                            .getDirPath("skin")
                                            + fragment.themes.get(position).title
                                            + "s/top"));
                                    continue;
                                }
                            }
                        }
                    }
                    // Runs after extraction and renaming, whether or not the renames succeeded.
                    for (int j = 0; j < fragment.themes.size(); j++) {
                        if (position == j) {
                            fragment.themes.get(position).isDownloaded = "1";
                            fragment.themes.get(position).isSelected = "1";
                        } else {
                            fragment.themes.get(j).isSelected = "0";
                        }
                        SkinStore.getInstance().updateSkinStatus(
                                fragment.themes.get(j));
                    }
                    fragment.applyTheme(fragment.themes.get(position).title);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // Deleting the archive after success leaves the folder in place, so the next
                    // tap takes the extracted branch.
                    new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title + ".zip")
                            .delete();
                    return;
                } catch (ZipException e) {
                    e.printStackTrace();
                    new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title + ".zip")
                            .delete();
                } catch (IOException e) {
                    e.printStackTrace();
                    new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title + ".zip")
                            .delete();
                } catch (NullPointerException e) {
                    // Here the zip is kept, so the check below sees it and starts no download.
                    e.printStackTrace();
                }
            }
            // Start a download only if neither a partial download nor an archive is present
            if (!new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).title + ".file")
                    .exists()
                    && !new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).title + ".zip")
                            .exists()) {
                ((ImageView) view.findViewById(R.id.download_btn))
                        .setImageResource(R.drawable.theme_download_progress);
                ((ImageView) view.findViewById(R.id.download_btn))
                        .startAnimation(BrowserUtils.createLoadingAnimation());
                // State "2" in isDownloaded makes the grid adapter show the spinning progress icon
                // when it next draws this cell with a preview file present; the state is persisted
                // before the task starts.
                fragment.themes.get(position).isSelected = "2";
                fragment.themes.get(position).isDownloaded = "2";
                SkinStore.getInstance().updateSkinStatus(fragment.themes.get(position));
                // The task receives the item's path, its title and the position as a decimal
                // string.
                new SkinThemeDownloadTask(fragment, (byte)0).execute(
                        fragment.themes.get(position).path,
                        fragment.themes.get(position).title, "" + position);
            }
        } else {
            // With the button hidden, this selects the tapped skin alone and persists every item,
            // without touching isDownloaded.
            for (int i = 0; i < fragment.themes.size(); i++) {
                if (position == i) {
                    fragment.themes.get(position).isSelected = "1";
                } else {
                    fragment.themes.get(i).isSelected = "0";
                }
                SkinStore.getInstance().updateSkinStatus(fragment.themes.get(i));
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }

            // Logs a "Theme_ID" event carrying the item's id before the theme is applied.
            SdkWrapper.addEvent(fragment.getActivity(), "Theme_ID",
                    fragment.themes.get(position).id);

            fragment.applyTheme(fragment.themes.get(position).title);
        }
    }
}
