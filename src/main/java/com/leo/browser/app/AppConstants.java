/*
 * Holds mutable process-wide static state: three SearchEngineItem lists, a loaded flag, tab index
 * and mode values, home, night-mode and enabled flags, and a default start URL.
 */
package com.leo.browser.app;

import com.leo.browser.home.hotvideo.SearchEngineItem;

import java.util.ArrayList;

public final class AppConstants {
    public static ArrayList<SearchEngineItem> urlList = new ArrayList<SearchEngineItem>();
    public static ArrayList<SearchEngineItem> searchList = new ArrayList<SearchEngineItem>();
    public static ArrayList<SearchEngineItem> navList = new ArrayList<SearchEngineItem>();
    public static boolean isLoaded = false;
    public static int currentTabIndex = -1;
    public static int tabMode = 1;
    public static String firstKey = "firstkey";
    public static int lastIndex = -1;
    public static boolean showHome = true;
    public static String defaultUrl = "http://cn.gallery.example/picsite/index.html";
    /**
     * Equals defaultUrl without its scheme and its first host label.
     */
    public static String defaultUrlPath = "gallery.example/picsite/index.html";
    public static boolean isNightMode = false;
    public static boolean isEnabled = true;

}
