/*
 * A singleton that loads locally stored configuration sections into lists and paths that other
 * browser code reads. The sections are script, search, main, bookmark, video and nav. init must
 * run first. It stores the context and listener, reads the saved domain, and may request a domain
 * check. It then creates the lists, reloads every section, and removes the saved "version_"
 * preference of each section that fails. Finally it fetches the manifest through DetectorNetwork
 * unless the last data update was under four hours ago. The getters return the same list objects
 * that a later reload clears and refills in place.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.leo.analytics.LeoAgent;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.home.FolderDao;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetectorManager {

    static final String TAG = DetectorManager.class.getSimpleName();

    public static final String[] DOMAINS = {"www.picsite.example", "cn.picsite.example"};
    
    /**
     * Created lazily on the first getInstance call.
     */
    private static DetectorManager instance;

    /**
     * Only the keys are used: init iterates them as section names, and every value is an empty
     * string. The order of that iteration is not defined by HashMap.
     */
    static final Map sections = new HashMap();

    Context context;
    ConfigCallback listener;

    /**
     * These lists stay null until init creates them. Until then the getters return null and a
     * reload of these sections fails on the null list.
     */
    private List scripts;
    private List searchItems;
    private List mainItems;
    private List videoItems;
    private List folders;
    private List videoTubeFolders;
    private String videoJs;
    /**
     * Defaults to the bundled asset page. reloadNav replaces it when a downloaded nav/index.html
     * exists.
     */
    private String navUrl = "file:///android_asset/nav/index.html";
    /**
     * These flags record whether folder.json and folder2.json loaded. They are set only by
     * reloadMain.
     */
    private boolean mainLoaded;
    private boolean videoTubeLoaded;
    private String bookmarkPath;

    /**
     * Starts as the first domain. init replaces it with the saved "pic_site_domain" preference.
     */
    String domain = DOMAINS[0];

    private DetectorManager() {
        sections.put("script", "");
        sections.put("search", "");
        sections.put("main", "");
        sections.put("bookmark", "");
        sections.put("video", "");
        sections.put("nav", "");
    }

    public static DetectorManager getInstance() {
        if (instance == null) {
            instance = new DetectorManager();
        }
        return instance;
    }

    /**
     * For script and video, returns a folder under the app's private files directory, using the
     * init context or the application instance when init has not run. For example, script gives
     * <filesDir>/script/. All other sections use BrowserUtils.getDirPath, and callers append file
     * names directly to the result.
     */
    String folderPath(String section) {
        if (section.equalsIgnoreCase("script") || 
                section.equalsIgnoreCase("video")
                ) {
            if (context != null) {
                return context.getFilesDir() + "/" + section + "/";
            } else {
                return LeoApplication.getInstance().getFilesDir() + "/" + section + "/";
            }
        } else {
            return BrowserUtils.getDirPath(section);
        }
    }

    /**
     * Matches the section name without regard to case. An unknown name returns false.
     */
    boolean reload(String section) {
        if (section.equalsIgnoreCase("script")) {
            return reloadScript();
        } else if (section.equalsIgnoreCase("search")) {
            return reloadSearch();
        } else if (section.equalsIgnoreCase("main")) {
            return reloadMain();
        } else if (section.equalsIgnoreCase("bookmark")) {
            return reloadBookmark();
        } else if (section.equalsIgnoreCase("video")) {
          return reloadVideoJS();
        } else if (section.equalsIgnoreCase("nav")) {
            return reloadNav();
          }
        return false;
    }

    /**
     * Records the path only when bookmark/index.html exists. A missing file leaves the earlier
     * bookmarkPath unchanged and returns false.
     */
    private boolean reloadBookmark() {
        LogUtils.i(TAG, "reloadBookmark");
        File file = new File(folderPath("bookmark"), "index.html");
        if (file.exists()) {
            bookmarkPath = file.getAbsolutePath();
            LogUtils.i(TAG, bookmarkPath);
            return true;
        } else {
        return false;
        }
    }
    private boolean reloadNav() {
        LogUtils.i(TAG, "reloadNav");
        File file = new File(folderPath("nav"), "index.html");
        if (file.exists()) {
            navUrl = "file://" + file.getAbsolutePath();
            LogUtils.i(TAG, navUrl);
            return true;
        } else {
        return false;
        }
    }

    /**
     * Reads video/video2.js into videoJs when the file exists. A missing file returns false and
     * keeps the earlier script.
     */
    private boolean reloadVideoJS() {
        LogUtils.i(TAG, "reloadVideoJS");
        File file = new File(folderPath("video"), "video2.js");
        if (file.exists()) {
            videoJs = BrowserUtils.readFile(file.getAbsolutePath());
            LogUtils.v(TAG, videoJs);
            return true;
        } else {
        return false;
        }
    }

    /**
     * Parses main/folder.json. The first element only supplies the position that FolderDao saves
     * for every folder. Each later element becomes a DetectorSite: version holds the picture path
     * and path holds the folder name. An entry with an empty url clears the whole list and fails
     * the load. A parse error, including an empty array, also fails but keeps the entries added
     * before it.
     */
    private boolean reloadMainFolder() {
        LogUtils.i(TAG, "reloadMainFolder");
        this.folders.clear();
        String json = BrowserUtils.readFile(folderPath("main") + "folder.json");
        try {
            JSONArray array = new JSONArray(json);
            // the first entry only carries the folder position
            String pos = array.getJSONObject(0).getString("pos");
            for (int i = 1; i < array.length(); i++) {
                DetectorSite config = new DetectorSite(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("title");
                config.url = item.getString("url");
                config.version = folderPath("main") + item.getString("picture");
                config.path = item.getString("folder");
                FolderDao.getInstance();
                // The position is saved before the url check, so it is stored even for an entry
                // that then empties the list.
                FolderDao.saveFolderPos(config.path, pos);
                folders.add(config);
                LogUtils.i(TAG, "title:" + config.name);
                LogUtils.i(TAG, "url:" + config.url);
                LogUtils.i(TAG, "picture" + config.version);
                LogUtils.i(TAG, "folder" + config.path);

                if (TextUtils.isEmpty(config.url)) {
                    this.folders.clear();
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses main/folder2.json into DetectorPic entries: path holds the picture path and md5 holds
     * the folder name. The empty-url and parse-error rules are the same as in reloadMainFolder.
     */
    private boolean reloadVideoTubeMainFolder() {
        LogUtils.i(TAG, "reloadVideoTubeMainFolder");
        videoTubeFolders.clear();
        String json = BrowserUtils.readFile(folderPath("main") + "folder2.json");
        try {
            JSONArray array = new JSONArray(json);
            // The value is read only to require it: a missing first element or "pos" key raises
            // JSONException, and the load fails.
            array.getJSONObject(0).getString("pos");
            for (int i = 1; i < array.length(); i++) {
                DetectorPic config = new DetectorPic(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("title");
                config.url = item.getString("url");
                config.path = folderPath("main") + item.getString("picture");
                config.md5 = item.getString("folder");
                videoTubeFolders.add(config);
                LogUtils.i(TAG, "title:" + config.name);
                LogUtils.i(TAG, "url:" + config.url);
                LogUtils.i(TAG, "picture" + config.path);
                LogUtils.i(TAG, "folder" + config.md5);

                if (TextUtils.isEmpty(config.url)) {
                    videoTubeFolders.clear();
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses main/index.json into mainItems and main/index2.json into videoItems, then reloads
     * both folder files. In mainItems, version is the picture path, md5 the type, size the delete
     * value and path the red value. In videoItems, path is the type and md5 the red value. Each
     * list is handled independently, so one failing file does not stop the other.
     */
    private boolean reloadMain() {
        LogUtils.i(TAG, "reloadMain");
        this.mainItems.clear();
        String json = BrowserUtils.readFile(folderPath("main") + "index.json");
        boolean result;
        try {
            JSONArray array = new JSONArray(json);
            result = true;
            for (int i = 0; i < array.length(); i++) {
                DetectorConfig config = new DetectorConfig(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("title");
                config.url = item.getString("url");
                config.version = folderPath("main") + item.getString("picture");
                config.md5 = item.getString("type");
                config.size = item.getString("delete");
                config.path = item.getString("red");
                mainItems.add(config);
                LogUtils.i(TAG, "title:" + config.name);
                LogUtils.i(TAG, "url:" + config.url);
                LogUtils.i(TAG, "picture" + config.version);
                LogUtils.i(TAG, "type" + config.md5);
                LogUtils.i(TAG, "delete" + config.size);
                LogUtils.i(TAG, "red" + config.path);

                // An entry without a url empties the list and stops the loop, so one bad entry
                // hides all the others.
                if (TextUtils.isEmpty(config.url)) {
                    this.mainItems.clear();
                    result =  false;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }

        this.videoItems.clear();
        String videoJson = BrowserUtils.readFile(folderPath("main") + "index2.json");
        boolean videoResult;
        try {
            JSONArray array = new JSONArray(videoJson);
            videoResult = true;
            for (int i = 0; i < array.length(); i++) {
                DetectorSetting config = new DetectorSetting(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("title");
                config.url = item.getString("url");
                config.version = folderPath("main") + item.getString("picture");
                config.path = item.getString("type");
                config.md5 = item.getString("red");
                videoItems.add(config);
                LogUtils.i(TAG, "title:" + config.name);
                LogUtils.i(TAG, "url:" + config.url);
                LogUtils.i(TAG, "picture" + config.version);
                LogUtils.i(TAG, "type" + config.path);
                LogUtils.i(TAG, "red" + config.md5);

                if (TextUtils.isEmpty(config.url)) {
                    this.videoItems.clear();
                    videoResult =  false;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            videoResult = false;
        }

        // The folder results do not affect the return value. They are exposed through isMainLoaded
        // and isVideoTubeLoaded.
        mainLoaded = reloadMainFolder();
        videoTubeLoaded = reloadVideoTubeMainFolder();
        
        // Returns true if either index file loaded, so init removes the main version preference
        // only when both fail.
        return result || videoResult? true : false;
    }

    /**
     * Parses search/index.json into DetectorResult entries, with the picture path resolved against
     * the search folder. "type" must be an integer, or the load fails. An empty url clears the
     * list and fails.
     */
    private boolean reloadSearch() {
        LogUtils.i(TAG, "reloadSearch");
        this.searchItems.clear();
        String json = BrowserUtils.readFile(folderPath("search") + "index.json");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                DetectorResult config = new DetectorResult(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("title");
                config.url = item.getString("url");
                config.path = folderPath("search") + item.getString("picture");
                config.status = item.getInt("type");
                searchItems.add(config);
                LogUtils.i(TAG, "title:" + config.name);
                LogUtils.i(TAG, "url:" + config.url);
                LogUtils.i(TAG, "picture" + config.path);
                LogUtils.i(TAG, "type" + config.status);

                if (TextUtils.isEmpty(config.url)) {
                    this.searchItems.clear();
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each entry pairs a regexp, kept in name, and a user agent, kept in url, with the text of a
     * script file in the same folder, kept in path. An entry whose script reads as empty is
     * skipped instead of failing the load. A JSON error keeps the earlier entries, and the load
     * succeeds only if at least one script was kept.
     */
    private boolean reloadScript() {
        LogUtils.i(TAG, "reloadScript");
        this.scripts.clear();
        String json = BrowserUtils.readFile(folderPath("script") + "index.json");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                DetectorServer config = new DetectorServer(this);
                JSONObject item = array.getJSONObject(i);
                config.name = item.getString("regexp");
                config.url = item.getString("user_agent");
                config.path = BrowserUtils.readFile(folderPath("script") + item.getString("script"));

                LogUtils.v(TAG, "regex:" + config.name);
                LogUtils.v(TAG, "userAgent:" + config.url);
                LogUtils.v(TAG, "js:" + config.path);
                if (!TextUtils.isEmpty(config.path)) {
                    scripts.add(config);
                } else {
                    LogUtils.i(TAG, "script empty");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return !scripts.isEmpty();
    }

    public final void init(Context context, ConfigCallback listener) {
        this.context = context;
        this.listener = listener;

        // The saved domain decides which host getPicSiteUrl uses.
        domain = PreferenceManager.getDefaultSharedPreferences(context).getString("pic_site_domain", DOMAINS[0]);
        LogUtils.d(TAG, "saved domain: " + domain);

        long ping = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_domain_update_time", 0L);
        long current = System.currentTimeMillis();
        LogUtils.d(TAG, "ping last:" + ping + " current:" + current);
        // 172800000 ms is 48 hours. A never-saved time of 0 triggers the check on the first run.
        if (current - ping > 172800000L) {
            LogUtils.d(TAG, "> DOMAIN_CHECK_INTERVAL check");
            LeoAgent.requireDomain(DOMAINS, new DomainCheckCallback(this), 1);
        }

        // Each list is created only once, so references handed out before a repeated init stay
        // valid and are refilled in place.
        if (scripts == null) {
            scripts = new ArrayList();
        }

        if (searchItems == null) {
            searchItems = new ArrayList();
        }

        if (mainItems == null) {
            mainItems = new ArrayList();
        }

        if (folders == null) {
            folders = new ArrayList();
        }
        
        if (videoItems == null) {
            videoItems = new ArrayList();
        }

        if (videoTubeFolders == null) {
            videoTubeFolders = new ArrayList();
        }

        // Reset before the reload loop. reloadMain sets both flags again if it runs.
        mainLoaded = false;
        videoTubeLoaded = false;
        Set keys = sections.keySet();
        for (Object key : keys) {
            String name = (String) key;
            // Removes the stored version of any section that failed to load. commit writes the
            // change synchronously.
            if (!reload(name)) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("version_" + name).commit();
            }
        }

        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong("last_update_data_time", 0L);
        current = System.currentTimeMillis();
        LogUtils.d(TAG, "last:" + last + " current:" + current);
        // 14400000 ms is 4 hours. Within that window no manifest fetch is started.
        if (current - last < 14400000L) {
            LogUtils.d(TAG, "< interval return");
        } else {
            LogUtils.d(TAG, "check manifest");
            DetectorNetwork.getInstance().fetchManifest(new ManifestLoadListener(this));
        }

    }

    public final boolean isMainLoaded() {
        return mainLoaded;
    }

    /**
     * Sets the flag to false whatever the argument.
     */
    public final void resetMainLoaded(boolean main) {
        this.mainLoaded = false;
    }

    public final boolean isVideoTubeLoaded() {
        return videoTubeLoaded;
    }

    /**
     * Sets the flag to false whatever the argument.
     */
    public final void resetVideoTubeLoaded(boolean videoTube) {
        this.videoTubeLoaded = false;
    }

    public final String getBookmarkPath () {
        return bookmarkPath;
    }

    public final List getFolders() {
        return folders;
    }

    public final List getMainItems() {
        return mainItems;
    }

    /**
     * Checks the file on every call, so a nav page that appears after init is picked up. Otherwise
     * it returns navUrl.
     */
    public final String getNavUrl() {
        String dirPath = folderPath("nav");
        File file = new File(dirPath, "index.html");
        if (file.exists()) {
            return "file://" + file.getAbsolutePath();
        } else {
            return navUrl;
        }
    }

    public final String getPicSiteUrl () {
        return "http://" + domain + "/picsite/index.html";
    }

    public final List getScripts() {
        return scripts;
    }

    public final List getSearchItems() {
        return searchItems;
    }

    public final String getScriptFolder() {
        return folderPath("script");
    }

    /**
     * Prefers a downloaded suggestion page under the video folder and falls back to the bundled
     * search asset.
     */
    public final String getSuggestionUrl() {
        String dirPath = folderPath("video");
        String suggestionPath = dirPath + "suggestion/index.html";
        File file = new File(suggestionPath);
        String result;
        if (!file.exists()) {
            result = "file:///android_asset/search/index.html";
        } else {
            result = "file://" + suggestionPath;
        }
        LogUtils.d(TAG, result);
        return result;
    }

    public final List getVideoItems() {
        return videoItems;
    }

    public final List getVideoTubeFolders() {
        return videoTubeFolders;
    }

}
