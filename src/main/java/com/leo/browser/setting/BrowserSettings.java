package com.leo.browser.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.util.BrowserUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Every setting the browser keeps, in the default SharedPreferences. All members are static; the
 * screens reach them either directly or through getInstance().
 */
public class BrowserSettings {

    public static SharedPreferences preferences;

    private static BrowserSettings instance;

    /** The application the preferences were loaded for. */
    private static Context loadedFor;

    private static final String FULL_SCREEN = "full_screen";
    private static final String NO_HISTORY = "no_history_mode";
    private static final String BLOCK_IMAGE = "block_image";
    private static final String NIGHT_MODE = "night_mode";
    private static final String ALLOW_COOKIES = "allow_cookies";
    private static final String SAVE_FORM = "save_form_data";
    private static final String SAVE_PASSWORD = "save_password";
    private static final String TEXT_SIZE = "text_size";
    private static final String WAP_PROFILE = "wap_profile";
    private static final String CLEAR_ON_EXIT = "clear_history_on_exit";
    private static final String NOT_PROMPT = "exit_not_prompt";
    private static final String SEARCH_ENGINE = "web_search_engine";
    private static final String VIDEO_ENGINE = "video_search_engine";
    private static final String SEARCH_HISTORY_DISABLED = "search_history_disabled";
    private static final String STORAGE_FOLDER = "storage_folder";
    private static final String ASK_DIRECTORY = "ask_directory";
    private static final String DOWNLOAD_HINT = "download_hint";
    private static final String DOWNLOADED_PATHS = "downloaded_paths";
    private static final String HIDE_FILE_TIP_SHOWN = "hide_file_tip_shown";
    private static final String HIDE_FILE_TIP_ENABLED = "hide_file_tip_enabled";
    private static final String INSTALL_HINT_SHOWN = "install_hint_shown";
    private static final String FIRST_PRIVACY_HIDE = "first_privacy_hide";
    private static final String PRIVACY_HIDE_USED = "privacy_hide_used";
    private static final String EXIT_TIP_SHOWN = "exit_tip_shown";
    private static final String URL_ENTERED = "url_entered";
    private static final String HOME_MIGRATION = "home_migration";
    private static final String OLD_RESOURCE_MOVED = "old_resource_moved";
    private static final String SKIN_MIGRATED = "skin_migrated";
    private static final String THEME_RED_DOT = "theme_red_dot";
    private static final String SHOW_RED_DOT = "show_red_dot";
    private static final String PASS_CODE = "pass_code";
    private static final String PASS_CODE_SET = "pass_code_set";
    private static final String PRIVACY_ENABLED = "privacy_enabled";
    private static final String PASS_CODE_REQUIRED = "pass_code_required";
    private static final String PASS_CODE_SHOWING = "pass_code_showing";
    private static final String PRIVACY_GUIDE_NEEDED = "privacy_guide_needed";
    private static final String SELECT_SITE_NEEDED = "select_site_needed";
    private static final String PRIVACY_SITE_NAME_NEEDED = "privacy_site_name_needed";
    private static final String PRIVACY_SITE_NAME = "privacy_site_name";
    private static final String PRIVACY_SITE_NAME_DRAFT = "privacy_site_name_draft";
    private static final String PRIVACY_GUIDE_ENABLED = "privacy_guide_enabled";
    private static final String PRIVACY_GUIDE_SHOWN = "privacy_guide_shown";
    private static final String PRIVACY_GUIDE_FLAG = "privacy_guide_flag";
    private static final String PRIVACY_PENDING = "privacy_exit_pending";
    private static final String PRIVACY_EXIT_SHOWN = "privacy_exit_shown";
    private static final String PRIVACY_EXIT_SUPPRESSED = "privacy_exit_suppressed";
    private static final String PRIVACY_HOME_NOTICE_SHOWN = "privacy_home_notice_shown";
    private static final String PRIVACY_PAGE = "privacy_page";
    private static final String HISTORY_HINT_HIDDEN = "history_hint_hidden";
    private static final String ADD_TO_PRIVACY_GUIDE_SHOWN = "add_to_privacy_guide_shown";
    private static final String PRIVACY_BACK_PENDING = "privacy_back_pending";
    private static final String PRIVACY_SITE_OPENED = "privacy_site_opened";
    private static final String PRIVACY_NOTIFICATION_SHOWN = "privacy_notification_shown";
    private static final String SECURE_MODE = "secure_mode";
    private static final String SHOW_HINTS = "show_hints";
    private static final String DEFAULT_HIDE_SITES_LOADED = "default_hide_sites_loaded";
    private static final String SITE_ENTRY_BLOCKED = "site_entry_blocked";
    private static final String PROMOTE_DISABLED = "promote_disabled";
    private static final String PROMOTE_CHANGED = "promote_changed";
    private static final String PROMOTE_SHOWN = "promote_shown";
    private static final String PROMOTE_SHOW_TIME = "promote_show_time";
    private static final String PROMOTE_UPDATE_TIME = "promote_update_time";
    private static final String RELOAD_DISABLED = "reload_disabled";
    private static final String AD_WALL_ENABLED = "ad_wall_enabled";
    private static final String AD_UPDATE_TIME = "ad_update_time";
    private static final String HOT_WORDS_VERSION = "hot_words_version";
    private static final String TRENDS_DATA = "trends_data";
    private static final String TRENDS_UPDATE_TIME = "trends_update_time";
    private static final String TREND_APK_PACKAGE = "trend_apk_package";
    private static final String TREND_APK_READY = "trend_apk_ready";
    private static final String PUSH_DOWNLOAD = "push_download";
    private static final String RATE_STATE = "rate_state";
    private static final String SESSION_ACTIVE = "session_active";
    private static final String RESET_FLAG = "reset_flag";
    private static final String DEFAULT_PROMPT_COUNT = "default_prompt_count";
    private static final String DEFAULT_PROMPT_STAGE = "default_prompt_stage";
    private static final String DEFAULT_PROMPT_TIME = "default_prompt_time";
    private static final String DEFAULT_BROWSER_TIME = "default_browser_time";

    /** The most prompts DefaultBrowserActivity gives (it prompts while the count is below 5). */
    private static final int MAX_DEFAULT_PROMPTS = 5;

    /** A path that no file path holds: what the download-path getters give when nothing is marked. */
    private static final String NO_PATH = "\u0000";

    public static BrowserSettings getInstance() {
        init();
        if (instance == null) {
            instance = new BrowserSettings();
        }
        return instance;
    }

    /** Loads the default preferences of the application (again if the application changed); every getter calls it. */
    public static synchronized void init() {
        Context context = BrowserUtils.getAppContext();
        if (preferences == null || (context != null && context != loadedFor)) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            loadedFor = context;
        }
    }

    private static SharedPreferences prefs() {
        init();
        return preferences;
    }

    private static boolean get(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    private static int get(String key, int def) {
        return prefs().getInt(key, def);
    }

    private static void put(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    private static long get(String key, long def) {
        return prefs().getLong(key, def);
    }

    private static void put(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    private static String get(String key, String def) {
        return prefs().getString(key, def);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    // ---- browsing ----

    public static boolean isFullScreen() {
        return get(FULL_SCREEN, false);
    }

    public static void setFullScreen(boolean fullScreen) {
        put(FULL_SCREEN, fullScreen);
    }

    public static boolean isNoHistoryMode() {
        return get(NO_HISTORY, false);
    }

    public static void setNoHistoryMode(boolean noHistory) {
        put(NO_HISTORY, noHistory);
    }

    public static boolean isImageBlocked() {
        return get(BLOCK_IMAGE, false);
    }

    public static void setImageBlocked(boolean blocked) {
        put(BLOCK_IMAGE, blocked);
    }

    public static boolean isNightMode() {
        return get(NIGHT_MODE, false);
    }

    public static boolean isAllowCookies() {
        return get(ALLOW_COOKIES, true);
    }

    public static void setAllowCookies(boolean allow) {
        put(ALLOW_COOKIES, allow);
    }

    public static boolean isSaveFormData() {
        return get(SAVE_FORM, true);
    }

    public static void setSaveFormData(boolean save) {
        put(SAVE_FORM, save);
    }

    public static boolean isSavePassword() {
        return get(SAVE_PASSWORD, true);
    }

    public static void setSavePassword(boolean save) {
        put(SAVE_PASSWORD, save);
    }

    /** 0 small, 1 normal, 2 large. */
    public static int getTextSize() {
        return get(TEXT_SIZE, 1);
    }

    public static void setTextSize(int size) {
        put(TEXT_SIZE, size);
    }

    /** The x-wap-profile header LeoWebview sends when one is stored. */
    public static String getWapProfile() {
        return get(WAP_PROFILE, "");
    }

    public static boolean isClearOnExit() {
        return get(CLEAR_ON_EXIT, false);
    }

    public static void setClearOnExit(boolean clear) {
        put(CLEAR_ON_EXIT, clear);
    }

    public static boolean isNotPrompt() {
        return get(NOT_PROMPT, false);
    }

    public static void setNotPrompt(boolean notPrompt) {
        put(NOT_PROMPT, notPrompt);
    }

    public static boolean isUrlEntered() {
        return get(URL_ENTERED, false);
    }

    public static void setUrlEntered() {
        put(URL_ENTERED, true);
    }

    public static boolean isExitTipShown() {
        return get(EXIT_TIP_SHOWN, false);
    }

    public static void setExitTipShown() {
        put(EXIT_TIP_SHOWN, true);
    }

    // ---- search ----

    public static int getSearchEngineIndex() {
        return get(SEARCH_ENGINE, 0);
    }

    public static void setWebSearchEngine(int index) {
        put(SEARCH_ENGINE, index);
    }

    public static int getVideoEngineIndex() {
        return get(VIDEO_ENGINE, 0);
    }

    public static void setVideoSearchEngine(int index) {
        put(VIDEO_ENGINE, index);
    }

    public static void resetSearchEngine() {
        prefs().edit().putInt(SEARCH_ENGINE, 0).putInt(VIDEO_ENGINE, 0).commit();
    }

    public static boolean isSearchHistoryDisabled() {
        return get(SEARCH_HISTORY_DISABLED, false);
    }

    /** Upper-case language of the device, as the suggestion_&lt;LANG&gt; arrays are named. */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage().toUpperCase(Locale.US);
    }

    /** The country of the device, sent to the hot-words server. */
    public static String getGeo() {
        return Locale.getDefault().getCountry();
    }

    public static String getHotWordsVersion() {
        return get(HOT_WORDS_VERSION, "");
    }

    public static void setHotWordsVersion(String version) {
        put(HOT_WORDS_VERSION, version);
    }

    public static void setTrendsData(String data) {
        put(TRENDS_DATA, data);
    }

    public static void setTrendsUpdateTime(long time) {
        put(TRENDS_UPDATE_TIME, time);
    }

    public static void setTrendApkPackage(String pkgName) {
        put(TREND_APK_PACKAGE, pkgName);
    }

    public static void setTrendApkReady(boolean ready) {
        put(TREND_APK_READY, ready);
    }

    public static boolean isTrendApkReady() {
        return get(TREND_APK_READY, false);
    }

    /** The file SearchNotifier downloads for the last trend APK ("/&lt;package&gt;.apk"). */
    public static String getHotWordDownloadPath() {
        String pkg = get(TREND_APK_PACKAGE, "");
        return "".equals(pkg) ? NO_PATH : "/" + pkg + ".apk";
    }

    public static void markPushDownload(String fileName) {
        put(PUSH_DOWNLOAD, fileName);
    }

    /** The file the last push message downloads ("/&lt;file name&gt;"). */
    public static String getPushAppDownloadPath() {
        String name = get(PUSH_DOWNLOAD, "");
        return "".equals(name) ? NO_PATH : "/" + name;
    }

    // ---- downloads ----

    /** "system" or "extra". */
    public static String getStorageFolder() {
        return get(STORAGE_FOLDER, "system");
    }

    public static void setStorageFolder(String folder) {
        put(STORAGE_FOLDER, folder);
    }

    public static boolean isAskDirectory() {
        return get(ASK_DIRECTORY, true);
    }

    public static void markAskDirectoryShown() {
        put(ASK_DIRECTORY, false);
    }

    public static boolean isDownloadHintEnabled() {
        return get(DOWNLOAD_HINT, true);
    }

    public static void setDownloadHintEnabled(boolean enabled) {
        put(DOWNLOAD_HINT, enabled);
    }

    public static Set getDownloadedPaths() {
        return new HashSet(prefs().getStringSet(DOWNLOADED_PATHS, new HashSet()));
    }

    public static void setDownloadedPaths(Set paths) {
        prefs().edit().putStringSet(DOWNLOADED_PATHS, new HashSet(paths)).commit();
    }

    public static boolean shouldShowHideFileTip() {
        return !get(HIDE_FILE_TIP_SHOWN, false);
    }

    public static void setHideFileTipShown() {
        put(HIDE_FILE_TIP_SHOWN, true);
    }

    public static boolean isHideFileTipEnabled() {
        return get(HIDE_FILE_TIP_ENABLED, true);
    }

    public static void disableHideFileTip() {
        put(HIDE_FILE_TIP_ENABLED, false);
    }

    public static boolean isInstallHintShown() {
        return get(INSTALL_HINT_SHOWN, false);
    }

    public static void setInstallHintShown() {
        put(INSTALL_HINT_SHOWN, true);
    }

    public static boolean isFirstPrivacyHide() {
        return get(FIRST_PRIVACY_HIDE, true);
    }

    public static void clearFirstPrivacyHide() {
        put(FIRST_PRIVACY_HIDE, false);
    }

    public static void setPrivacyHideUsed(boolean used) {
        put(PRIVACY_HIDE_USED, used);
    }

    // ---- home, skins, data ----

    /**
     * True once after the database was created or upgraded: the home grid is then rebuilt from the
     * bundled data. Opening the database first lets DatabaseHelper mark a new or upgraded file.
     */
    public static boolean needsHomeMigration() {
        try {
            DatabaseHelper.getInstance().getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean migrate = get(HOME_MIGRATION, false);
        if (migrate) {
            put(HOME_MIGRATION, false);
        }
        return migrate;
    }

    public static void setDatabaseUpgraded(boolean upgraded) {
        put(HOME_MIGRATION, upgraded);
    }

    public static boolean isOldResourceMoved() {
        return get(OLD_RESOURCE_MOVED, false);
    }

    public static void setOldResourceMoved(boolean moved) {
        put(OLD_RESOURCE_MOVED, moved);
    }

    public static boolean isSkinMigrated() {
        return get(SKIN_MIGRATED, false);
    }

    public static void setSkinMigrated() {
        put(SKIN_MIGRATED, true);
    }

    public static boolean hasThemeRedDot() {
        return get(THEME_RED_DOT, true);
    }

    public static void clearThemeRedDot() {
        put(THEME_RED_DOT, false);
    }

    public static void setShowRedDot(boolean show) {
        put(SHOW_RED_DOT, show);
    }

    /** Midnight of today, local time. */
    public static long getTodayStartTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isSiteEntryBlocked() {
        return get(SITE_ENTRY_BLOCKED, false);
    }

    // ---- per-site shortcuts (keys: the url, as SetUrlPrefsThread/ResetUrlPrefsThread write them) ----

    public static int getVisitCount(String url) {
        return get(url, 0);
    }

    public static void addVisitCount(String url) {
        put(url, getVisitCount(url) + 1);
    }

    public static boolean isShortcutCreated(String url) {
        return get(url + "0" + url, false);
    }

    public static void markShortcutCreated(String url) {
        put(url + "0" + url, true);
    }

    public static boolean isShortcutPrompted(String url) {
        return get(url + "1" + url, false);
    }

    public static void markShortcutPrompted(String url) {
        put(url + "1" + url, true);
    }

    // ---- private space ----

    public static String getPassCode() {
        return get(PASS_CODE, "");
    }

    public static void setPassCode(String passCode) {
        put(PASS_CODE, passCode);
    }

    public static void markPassCodeSet() {
        put(PASS_CODE_SET, true);
    }

    public static boolean hasPassCode() {
        return get(PASS_CODE_SET, false);
    }

    /** The private-space unlock flag: set after the passcode is entered, cleared on leaving it. */
    public static boolean isPrivacyEnabled() {
        return get(PRIVACY_ENABLED, false);
    }

    public static void setPrivacyEnabled(boolean enabled) {
        put(PRIVACY_ENABLED, enabled);
    }

    /** The re-lock flag: a private-space screen asks for the passcode again when it comes back. */
    public static boolean isPassCodeRequired() {
        return get(PASS_CODE_REQUIRED, false);
    }

    public static void setPassCodeRequired(boolean required) {
        put(PASS_CODE_REQUIRED, required);
    }

    /** Leaving the passcode prompt: no further prompt is pending. */
    public static void resetPassCodeState() {
        prefs().edit().putBoolean(PASS_CODE_REQUIRED, false).putBoolean(PASS_CODE_SHOWING, false).commit();
    }

    public static void setPassCodeShowing(boolean showing) {
        put(PASS_CODE_SHOWING, showing);
    }

    public static boolean isPrivacyGuideNeeded() {
        return get(PRIVACY_GUIDE_NEEDED, true);
    }

    public static void setPrivacyGuideNeeded(boolean needed) {
        put(PRIVACY_GUIDE_NEEDED, needed);
    }

    public static boolean isSelectSiteNeeded() {
        return get(SELECT_SITE_NEEDED, true);
    }

    public static void setSelectSiteNeeded(boolean needed) {
        put(SELECT_SITE_NEEDED, needed);
    }

    public static boolean isPrivacySiteNameNeeded() {
        return get(PRIVACY_SITE_NAME_NEEDED, true);
    }

    public static void setPrivacySiteNameNeeded(boolean needed) {
        put(PRIVACY_SITE_NAME_NEEDED, needed);
    }

    /** The name the user gave the private space ("" for the default name). */
    public static String getPrivacySiteName() {
        return get(PRIVACY_SITE_NAME, "");
    }

    public static void setPrivacySiteName(String name) {
        put(PRIVACY_SITE_NAME, name);
    }

    public static String getPrivacySiteNameDraft() {
        return get(PRIVACY_SITE_NAME_DRAFT, "");
    }

    public static void setPrivacySiteNameDraft(String draft) {
        put(PRIVACY_SITE_NAME_DRAFT, draft);
    }

    public static boolean isPrivacyGuideEnabled() {
        return get(PRIVACY_GUIDE_ENABLED, true);
    }

    public static void setPrivacyGuideState(boolean enabled) {
        put(PRIVACY_GUIDE_ENABLED, enabled);
    }

    public static boolean hasPrivacyGuideShown() {
        return get(PRIVACY_GUIDE_SHOWN, false);
    }

    /** Whether the add-to-privacy guide is to show the next time the menu opens. */
    public static boolean shouldShowPrivacyGuide() {
        return get(PRIVACY_GUIDE_FLAG, false);
    }

    public static void setPrivacyGuideFlag(boolean show) {
        put(PRIVACY_GUIDE_FLAG, show);
    }

    public static boolean isAddToPrivacyGuideShown() {
        return get(ADD_TO_PRIVACY_GUIDE_SHOWN, false);
    }

    public static void setAddToPrivacyGuideShown(boolean shown) {
        put(ADD_TO_PRIVACY_GUIDE_SHOWN, shown);
    }

    public static boolean isPrivacyPending() {
        return get(PRIVACY_PENDING, false);
    }

    public static void setPrivacyPending(boolean pending) {
        put(PRIVACY_PENDING, pending);
    }

    public static boolean isPrivacyExitShown() {
        return get(PRIVACY_EXIT_SHOWN, false);
    }

    public static void markPrivacyExitShown() {
        put(PRIVACY_EXIT_SHOWN, true);
    }

    public static boolean isPrivacyExitSuppressed() {
        return get(PRIVACY_EXIT_SUPPRESSED, false);
    }

    public static boolean isPrivacyHomeNoticeShown() {
        return get(PRIVACY_HOME_NOTICE_SHOWN, false);
    }

    public static void setPrivacyPage(boolean privacyPage) {
        put(PRIVACY_PAGE, privacyPage);
    }

    public static boolean isHistoryHintHidden() {
        return get(HISTORY_HINT_HIDDEN, false);
    }

    public static void setPrivacyBackPending(boolean pending) {
        put(PRIVACY_BACK_PENDING, pending);
    }

    public static void setPrivacySiteOpened(boolean opened) {
        put(PRIVACY_SITE_OPENED, opened);
    }

    public static void markPrivacyNotificationShown() {
        put(PRIVACY_NOTIFICATION_SHOWN, true);
    }

    public static void setSecureMode(boolean secure) {
        put(SECURE_MODE, secure);
    }

    public static void setShowHints(boolean show) {
        put(SHOW_HINTS, show);
    }

    public static boolean needLoadDefaultHideSites() {
        return !get(DEFAULT_HIDE_SITES_LOADED, false);
    }

    public static void markDefaultHideSitesLoaded() {
        put(DEFAULT_HIDE_SITES_LOADED, true);
    }

    // ---- promotion, ads ----

    public static boolean isPromoteDisabled() {
        return get(PROMOTE_DISABLED, false);
    }

    public static void setPromoteChanged(boolean changed) {
        put(PROMOTE_CHANGED, changed);
    }

    public static void setPromoteShown(boolean shown) {
        put(PROMOTE_SHOWN, shown);
    }

    public static void recordShowTime() {
        put(PROMOTE_SHOW_TIME, System.currentTimeMillis());
    }

    public static void setPromoteUpdateTime(long time) {
        put(PROMOTE_UPDATE_TIME, time);
    }

    public static boolean isReloadDisabled() {
        return get(RELOAD_DISABLED, false);
    }

    public static boolean isAdWallEnabled() {
        return get(AD_WALL_ENABLED, true);
    }

    public static void setAdUpdateTime(long time) {
        put(AD_UPDATE_TIME, time);
    }

    public static void setRateState(int state) {
        put(RATE_STATE, state);
    }

    public static void setSessionActive(boolean active) {
        put(SESSION_ACTIVE, active);
    }

    public static void setResetFlag(boolean reset) {
        put(RESET_FLAG, reset);
    }

    // ---- default-browser prompt ----

    public static int getDefaultPromptCount() {
        return get(DEFAULT_PROMPT_COUNT, 0);
    }

    public static void increaseDefaultPromptCount() {
        put(DEFAULT_PROMPT_COUNT, getDefaultPromptCount() + 1);
    }

    public static int getDefaultPromptStage() {
        return get(DEFAULT_PROMPT_STAGE, 0);
    }

    public static void increaseDefaultPromptStage() {
        put(DEFAULT_PROMPT_STAGE, getDefaultPromptStage() + 1);
    }

    public static void clearDefaultPromptStage() {
        put(DEFAULT_PROMPT_STAGE, 0);
    }

    /** -1 until the first prompt time is recorded. */
    public static long getDefaultPromptTime() {
        return get(DEFAULT_PROMPT_TIME, -1L);
    }

    public static void setDefaultPromptTime(long time) {
        put(DEFAULT_PROMPT_TIME, time);
    }

    public static void stopDefaultPrompt() {
        put(DEFAULT_PROMPT_COUNT, MAX_DEFAULT_PROMPTS);
    }

    public static void setDefaultBrowserTime(long time) {
        put(DEFAULT_BROWSER_TIME, time);
    }
}
