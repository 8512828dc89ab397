package com.leo.browser.util;

import com.leo.browser.home.HomeGridAdapter;
import com.leo.browser.home.MostVisitedGridAdapter;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.home.PrivacyDragAdapter;
import com.leo.browser.home.hotvideo.DownloadInfo;

import java.util.ArrayList;

/**
 * The edit states of the home page and the private-site grid. An item in edit mode has paused set,
 * which shows its delete badge.
 */
public class HomeFlags {

    private static HomeFlags instance;

    /** A home item is being dragged. */
    public static boolean isDragging;
    /** The home site grid is in edit mode. */
    public static boolean gridEditMode;
    /** The most-visited list is in edit mode. */
    public static boolean editing;

    public static synchronized HomeFlags getInstance() {
        if (instance == null) {
            instance = new HomeFlags();
        }
        return instance;
    }

    /** Puts the home site grid into or out of edit mode. */
    public static void setEditStatus(ArrayList items, HomeGridAdapter adapter, boolean edit) {
        gridEditMode = edit;
        for (Object item : items) {
            ((DownloadInfo) item).paused = edit;
        }
        adapter.notifyDataSetChanged();
    }

    /** Puts the most-visited list into or out of edit mode; only the user's own rows (errorCode above 0) can be deleted. */
    public static void setMostSelection(ArrayList items, MostVisitedGridAdapter adapter, boolean edit) {
        editing = edit;
        for (Object item : items) {
            DownloadInfo info = (DownloadInfo) item;
            info.paused = edit && info.errorCode > 0;
        }
        adapter.notifyDataSetChanged();
    }

    /** Puts the private-site grid into or out of edit mode. */
    public static void setEditing(ArrayList items, PrivacyDragAdapter adapter, boolean edit) {
        for (Object item : items) {
            ((DownloadInfo) item).paused = edit;
        }
        adapter.notifyDataSetChanged();
    }

    /** Stores the private sites' order as shown (pos = index), then sets their edit state. */
    public static void saveOrder(ArrayList items, PrivacyDragAdapter adapter, boolean edit) {
        for (int i = 0; i < items.size(); i++) {
            DownloadInfo info = (DownloadInfo) items.get(i);
            info.progress = i;
            PresetSiteDao2.updateSite(info, false);
        }
        setEditing(items, adapter, edit);
    }
}
