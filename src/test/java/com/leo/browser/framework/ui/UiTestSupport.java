package com.leo.browser.framework.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.app.LeoBrowserActivity;
import com.leo.browser.framework.TabManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import java.time.Duration;

/** Shared steps of the ui tests: run the main looper, reach a popup's window, find views. */
final class UiTestSupport {
    private UiTestSupport() {
    }

    /** The browser screen as LeoStartActivity opens it after the first run. */
    static LeoBrowserActivity startBrowser() {
        // Frames (and so animations) advance only with the clock, so the home page's endless
        // loading spinner cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeoBrowserActivity.class);
        intent.putExtra("noenterAddressBox", true);
        LeoBrowserActivity activity = Robolectric.buildActivity(LeoBrowserActivity.class, intent).setup().get();
        idle(2000);
        return activity;
    }

    static TabManager tabs() {
        return BrowserViewManager.getInstance().getViewController();
    }

    /** Leaves the home page: the current tab loads the page. */
    static void openPage(String url) {
        tabs().loadUrl(url);
        idle(200);
    }

    /** Opens the main menu with the toolbar's menu button and returns it. */
    static MainMenuPopup openMenu(LeoBrowserActivity activity) {
        activity.findViewById(R.id.toolbar_menu).performClick();
        idle(150);
        GridView grid = (GridView) topWindow().findViewById(R.id.menu_grid);
        return ((MenuItemClickListener) grid.getOnItemClickListener()).menu;
    }

    /** Taps the menu cell at position and returns the cell. */
    static View clickCell(MainMenuPopup menu, int position) {
        GridView grid = (GridView) menu.popupWindow.getContentView().findViewById(R.id.menu_grid);
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.getOnItemClickListener().onItemClick(grid, cell, position, position);
        idle(600);
        return cell;
    }

    /** Runs the main looper for ms of clock time, one 16 ms frame at a time. */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** The root view of the window added last (a popup shown over the activity). */
    static View topWindow() {
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        return WindowManagerGlobal.getInstance().getRootView(names[names.length - 1]);
    }

    static int windowCount() {
        return WindowManagerGlobal.getInstance().getViewRootNames().length;
    }

    /** The first view under root (root included) of the given type that has a click listener. */
    static <T extends View> T findClickable(View root, Class<T> type) {
        if (type.isInstance(root) && root.hasOnClickListeners()) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findClickable(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root of the given type. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
