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

final class SkinItemClickListener2 implements AdapterView.OnItemClickListener {
    final SkinFragment fragment;

    SkinItemClickListener2(SkinFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        if (((ImageView) view.findViewById(R.id.download_btn))
                .getVisibility() == View.VISIBLE) {
            if (!NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
                BrowserUtils
                        .showToast(
                                fragment.getActivity(),
                                fragment.getActivity()
                                        .getResources()
                                        .getString(R.string.connect_failed));
                return;
            }

            if (new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).folderName + "s/top")
                    .exists()
                    && new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).folderName
                            + "s/back").exists()) {
                for (int i = 0; i < fragment.themes.size(); i++) {
                    if (position == i) {
                        fragment.themes.get(position).status = "1";
                        fragment.themes.get(position).selected = "1";

                    } else {
                        fragment.themes.get(i).selected = "0";
                    }
                    SkinStore.getInstance().updateSkinStatus(
                            fragment.themes.get(i));
                }
                fragment.applyTheme(fragment.themes.get(position).folderName);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                return;
            }
            if (new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).folderName + ".zip")
                    .exists()) {
                try {
                    ZipUtils
                            .unzip(new File(
                                    BrowserUtils.getDirPath("skin")
                                            + fragment.themes.get(position).folderName
                                            + ".zip"),
                                    BrowserUtils.getDirPath("skin")
                                            + fragment.themes.get(position).folderName
                                            + "s");
                    if (new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).folderName + "s")
                            .exists()) {
                        File[] fileList = new File(BrowserUtils
                                .getDirPath("skin")
                                + fragment.themes.get(position).folderName + "s")
                                .listFiles();
                        if (fileList != null && fileList.length > 0) {
                            for (File f : fileList) {
                                if (f.isFile()
                                        && f.getAbsolutePath().indexOf(
                                                BrowserUtils.getDirPath("skin")
                                                        + fragment.themes.get(position).folderName
                                                        + "s/back") >= 0) {
                                    f.renameTo(new File(BrowserUtils
                                            .getDirPath("skin")
                                            + fragment.themes.get(position).folderName
                                            + "s/back"));
                                    continue;
                                }
                                if (f.isFile()
                                        && f.getAbsolutePath().indexOf(
                                                BrowserUtils.getDirPath("skin")
                                                        + fragment.themes.get(position).folderName
                                                        + "s/top") >= 0) {
                                    f.renameTo(new File(BrowserUtils
                                            .getDirPath("skin")
                                            + fragment.themes.get(position).folderName
                                            + "s/top"));
                                    continue;
                                }
                            }
                        }
                    }
                    for (int j = 0; j < fragment.themes.size(); j++) {
                        if (position == j) {
                            fragment.themes.get(position).status = "1";
                            fragment.themes.get(position).selected = "1";
                        } else {
                            fragment.themes.get(j).selected = "0";
                        }
                        SkinStore.getInstance().updateSkinStatus(
                                fragment.themes.get(j));
                    }
                    fragment.applyTheme(fragment.themes.get(position).folderName);
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).folderName + ".zip")
                            .delete();
                    return;
                } catch (ZipException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // Start a download only if neither a partial download nor an archive is present
            if (!new File(BrowserUtils.getDirPath("skin")
                    + fragment.themes.get(position).folderName + ".file")
                    .exists()
                    && !new File(BrowserUtils.getDirPath("skin")
                            + fragment.themes.get(position).folderName + ".zip")
                            .exists()) {
                ((ImageView) view.findViewById(R.id.download_btn))
                        .setImageResource(R.drawable.theme_download_progress);
                ((ImageView) view.findViewById(R.id.download_btn))
                        .startAnimation(BrowserUtils.getLoadingAnimation());
                fragment.themes.get(position).selected = "2";
                fragment.themes.get(position).status = "2";
                SkinStore.getInstance().updateSkinStatus(fragment.themes.get(position));
                new SkinThemeDownloadTask(fragment, (byte)0).execute(
                        fragment.themes.get(position).downloadUrl,
                        fragment.themes.get(position).folderName, "" + position);
            }
        } else {
            for (int i = 0; i < fragment.themes.size(); i++) {
                if (position == i) {
                    fragment.themes.get(position).selected = "1";
                } else {
                    fragment.themes.get(i).selected = "0";
                }
                SkinStore.getInstance().updateSkinStatus(fragment.themes.get(i));
            }
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }

            SdkWrapper.addEvent(fragment.getActivity(), "Theme_ID",
                    fragment.themes.get(position).themeId);

            fragment.applyTheme(fragment.themes.get(position).folderName);
        }
    }
}
