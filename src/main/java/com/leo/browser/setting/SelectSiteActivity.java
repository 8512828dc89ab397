/*
 * Shows a screen where the user picks which sites to mark private. It has a grid of stored sites
 * whose type column is 0 and a list of favorite preset sites, both read through PresetSiteDao2.
 * The favorites are seeded from a bundled XML resource on first run or whenever the favorites
 * table is empty. privacyByUrl records each site's category as loaded, and updateOperationState
 * compares current categories against it to enable or dim the confirm button. downloadVersionFile
 * fetches a version JSON, and checkHideVersion posts an archive URL to updateHandler when the
 * remote version differs from the saved one. downloadHideArchive unpacks that archive, and
 * applyRemoteSitesJson replaces the preset sites with its entries; results reach the handler as
 * messages with what values -1, 1 and 2.
 */
package com.leo.browser.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.LeoApplication;
import com.leo.browser.dialog.ConfirmDialog;
import com.leo.browser.framework.DataSyncHelper;
import com.leo.browser.framework.ui.MeasureGridView;
import com.leo.browser.framework.ui.TitleBar;
import com.leo.browser.home.HideSitesListView;
import com.leo.browser.home.PresetSiteDao2;
import com.leo.browser.sdk.BaseActivity;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;
import com.leo.browser.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SelectSiteActivity extends BaseActivity implements
		View.OnClickListener {
    /**
     * Working folder for the version file, the downloaded archive and its unpacked hide subfolder;
     * every download path below is built by appending to it.
     */
    private File hideDir = new File(BrowserUtils.getDirPath("hidedata"));
    /**
     * Stored sites whose type column is 0, shown in the grid and sorted once with siteComparator
     * in onCreate.
     */
    ArrayList<com.leo.browser.home.hotvideo.DownloadInfo> dbSites;
    /**
     * Favorite preset sites shown in the list; applyRemoteSitesJson refills this same list object
     * in place with clear and addAll rather than reassigning it.
     */
    ArrayList<com.leo.browser.home.hotvideo.DownloadInfo> presetSites;
	private MeasureGridView gridView;
	private HideSitesListView listView;
	LinearLayout operationLayout;
	ImageView operationIcon;
	TextView operationText;
	com.leo.browser.home.SelectSiteGridAdapter gridAdapter;
	com.leo.browser.home.BookmarkListAdapter listAdapter;
	/**
	 * True only while at least one site's category differs from the value recorded in
	 * privacyByUrl; onClick opens the confirm dialog only when it is set.
	 */
	boolean hasChanges = false;
	/**
	 * Maps URL to the category a site had when loaded; updateOperationState treats a URL absent
	 * from the map as unchanged.
	 */
	HashMap privacyByUrl;
	private TitleBar titleBar;
	/**
	 * One shared ordering used for both the hidden and the preset lists.
	 */
	public static final Comparator siteComparator = new SiteItemComparator();
    /**
     * Receives the what -1 failure messages, the what 1 message carrying an archive URL, and the
     * what 2 message sent after remote sites are applied.
     */
    private Handler updateHandler = new SelectSiteHandler(this);
    /**
     * Started at most once per activity instance, guarded by the null check in onCreate.
     */
    private Thread loadThread;
    private DataSyncHelper dataSyncHelper;
    /**
     * Written by checkHideVersion and read by applyRemoteSitesJson; each runs only inside a
     * synchronized download method of this activity, so the two never touch it at the same time.
     */
    private String pendingVersion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_site_select);

        titleBar = (TitleBar) findViewById(R.id.layout_title_bar);
        titleBar.setTitle(R.string.add_sites);
        titleBar.setBackViewListener(this);

        BrowserUtils.setupTitleBar(this, titleBar);

		gridView = (MeasureGridView) findViewById(R.id.hide_grid);
		listView = (HideSitesListView) findViewById(R.id.hide_list);
		operationLayout = (LinearLayout) findViewById(R.id.hide_operation);
		operationIcon = (ImageView) findViewById(R.id.image);
		operationText = (TextView) findViewById(R.id.text);
		operationLayout.setOnClickListener(this);
		// hasChanges is still false here, so the confirm button always starts with the same dimmed
		// look updateOperationState uses when nothing has changed.
		if (!hasChanges) {
			operationLayout.setBackgroundDrawable(getResources().getDrawable(R.color.hide_pressed));
			operationText.setTextColor(Color.parseColor("#c4c5c7"));
			operationIcon.setImageResource(R.drawable.site_edite_ok_unclick);
		}
		dbSites = loadHiddenSites(); // 已隐藏的站点
        Collections.sort(dbSites, siteComparator);
        // The map must exist before refreshSites runs, because that call fills it from both lists.
        privacyByUrl = new HashMap();
        // 更新隐私标识
        refreshSites();

        if (loadThread == null) {
            loadThread = new Thread(new RecommendFetchRunnable(this));
            loadThread.start();
        }
        // refreshSites has already assigned presetSites, which the list adapter below needs;
        // creating the adapters before that call would hand the list adapter null.
        gridAdapter = new com.leo.browser.home.SelectSiteGridAdapter(this, dbSites);
		gridView.setAdapter(gridAdapter);
		gridView.setVerticalFadingEdgeEnabled(true);
		gridView.setVerticalScrollBarEnabled(true);
        listAdapter = new com.leo.browser.home.BookmarkListAdapter(this, presetSites);
		listView.setAdapter(listAdapter);
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setVerticalScrollBarEnabled(true);
		
		gridView.setOnItemClickListener(new SelectSiteItemClickListener(this));
		listView.setOnItemClickListener(new RecommendItemClickListener(
                this));
		// Stopped again in onDestroy.
		dataSyncHelper = new DataSyncHelper(this);
		dataSyncHelper.setCallback(new SelectSiteSwitchListener(this));
		dataSyncHelper.start();
	}

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.layout_title_back:
            finish();
            break;
		case R.id.hide_operation: {
			// Without changes the tap does nothing; the dialog's save callback receives this
			// activity.
			if (hasChanges) {
				new ConfirmDialog(this, new SiteSaveCallback(
                        this)).show();
			}

		}
			break;

		default:
			break;
		}
	}

	// 根据隐私标识是否有改动更新确认按钮的状态
	static void updateOperationState(SelectSiteActivity activity) {
		// Counts hidden sites whose category matches the recorded one or whose URL is absent from
		// the map. The first mismatch switches the button to its active look and breaks, so the
		// count then falls short of the list size.
		int unchangedHidden = 0;
		for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) activity.dbSites) {
			if (!activity.privacyByUrl.containsKey(info.url) || ((String) activity.privacyByUrl.get(info.url)).equals(info.category)) {
				unchangedHidden++;
				continue;
			}
			activity.operationLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hide_button_selector));
			activity.operationText.setTextColor(Color.parseColor("#079ae6"));
			activity.operationIcon.setImageResource(R.drawable.site_edite_ok);
			activity.hasChanges = true;
			break;
		}
		// The preset list is scanned the same way, whatever the first loop found.
		int unchangedPreset = 0;
		for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) activity.presetSites) {
			if (!activity.privacyByUrl.containsKey(info.url) || ((String) activity.privacyByUrl.get(info.url)).equals(info.category)) {
				unchangedPreset++;
				continue;
			}
			activity.operationLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.hide_button_selector));
			activity.operationText.setTextColor(Color.parseColor("#079ae6"));
			activity.operationIcon.setImageResource(R.drawable.site_edite_ok);
			activity.hasChanges = true;
			break;
		}
		// The sum matches only when every entry in both lists was counted. Example: 3 hidden and 5
		// preset sites with the third preset changed give counts 3 and 2; 5 is not 8, so the
		// active state set by the loop stays.
		if (activity.dbSites.size() + activity.presetSites.size() == unchangedHidden + unchangedPreset) {
			activity.operationLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.color.hide_pressed));
			activity.operationText.setTextColor(Color.parseColor("#c4c5c7"));
			activity.operationIcon.setImageResource(R.drawable.site_edite_ok_unclick);
			activity.hasChanges = false;
		}
	}

	// 加载默认收藏列表
	private static ArrayList loadPresetSites(int rawId) {
		// Builds one DownloadInfo per item element of the bundled XML and skips all other
		// elements; on any exception the items gathered so far are returned.
		ArrayList sites = new ArrayList();
		XmlPullParserFactory parserFactory;
		InputStreamReader inputReader = null;
		try {
			inputReader = new InputStreamReader(LeoApplication.getInstance().getResources().openRawResource(R.raw.hide_site_data));
			parserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();
			parser.setInput(inputReader);
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Attributes land in reused DownloadInfo fields: title in referer, icon_name
					// in name, type in totalSize, delete in threadCount, red in retryCount and
					// content in source.
					if (parser.getName().equals("item")) {
                        com.leo.browser.home.hotvideo.DownloadInfo info = new com.leo.browser.home.hotvideo.DownloadInfo();
						int count = parser.getAttributeCount();
						for (int i = 0; i < count; i++) {
							String name = parser.getAttributeName(i);
							String value = parser.getAttributeValue(i);
							if (name.equals("title")) {
								info.referer = value;
							} else if (name.equals("url")) {
								info.url = value;
							} else if (name.equals("icon_name")) {
								info.name = value;
							} else if (name.equals("type")) {
                                // A non-numeric type leaves totalSize at its default, and the item
                                // is still added.
                                try {
                                    info.totalSize = Integer
                                            .valueOf(value);
                                } catch (Exception e) {
                                }

							} else if (name.equals("delete")) {
								try {
									info.threadCount = Integer.valueOf(value);
								} catch (Exception e) {
								}
							} else if (name.equals("red")) {
								// A non-numeric red value is not caught here; the outer catch ends
								// parsing, so this item and every later one are left out.
								info.retryCount = Integer.valueOf(value);
							} else if (name.equals("content")) {
								info.source = value;
							}

						}
						// 默认站点的标记设为负值
						info.errorCode = -1;
						sites.add(info);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				type = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed whether parsing finished or stopped early.
			if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sites;
	}

    private void refreshSites() {
        // BrowserSettings.init is called before each settings read or write, a pattern used
        // throughout this class.
        BrowserSettings.init();
        // First-run path: seed the store from the XML, reload the list from getFavoriteSites so it
        // holds what the store returns rather than the parsed objects, then record that the
        // defaults are loaded.
        if (BrowserSettings.needLoadDefaultHideSites()) {

            presetSites = loadPresetSites(R.raw.hide_site_data);
            saveSites(presetSites); // 收藏默认站点
            // The parsed list is reused as the container: it is cleared, then filled from the
            // store.
            presetSites.clear();
            presetSites.addAll(PresetSiteDao2.getInstance().getFavoriteSites());
            Collections.sort(presetSites, siteComparator);
            BrowserSettings.init();
            BrowserSettings.markDefaultHideSitesLoaded();

        } else {
            presetSites = PresetSiteDao2.getInstance().getFavoriteSites();
            // An empty favorites table is seeded again from the XML, even after first run.
            if (presetSites.size() == 0) {
                presetSites = loadPresetSites(R.raw.hide_site_data);
                saveSites(presetSites);
                presetSites.clear();
                presetSites.addAll(PresetSiteDao2.getInstance().getFavoriteSites());
            }
            Collections.sort(presetSites, siteComparator);
        }
        // Presets are recorded first and hidden sites second, so for a URL in both lists the map
        // keeps the hidden site's category.
        for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) presetSites)
            privacyByUrl.put(info.url, info.category);
        for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) dbSites)
            privacyByUrl.put(info.url, info.category);
    }

	private static void saveSites(ArrayList sites) {
		// Inserts each entry through PresetSiteDao2 one at a time, in list order.
		int total = sites.size();
		for (int i = 0; i < total; i++) {
            com.leo.browser.home.hotvideo.DownloadInfo site = (com.leo.browser.home.hotvideo.DownloadInfo) sites.get(i);
			PresetSiteDao2.getInstance().insertSite(site);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the sync helper started in onCreate and empties the URL map.
		dataSyncHelper.stop();
		privacyByUrl.clear();
		super.onDestroy();
	}

    private static ArrayList loadHiddenSites() {
        // Reads every row of the site table. Column values go into reused DownloadInfo fields, for
        // example _id in lastModified, isprivacy in category, and clicktime as a decimal string in
        // savePath.
        Cursor cursor = PresetSiteDao2.getInstance().querySites(null,
                null);
        ArrayList sites = new ArrayList();
        int count = cursor.getCount();
        cursor.moveToFirst();
        try {
            // Iterates by the row count taken up front and advances the cursor once per row. An
            // exception stops the loop, and the rows collected so far are returned.
            for (int i = 0; i < count; i++) {
                com.leo.browser.home.hotvideo.DownloadInfo info = new com.leo.browser.home.hotvideo.DownloadInfo();
                info.lastModified = cursor.getInt(cursor
                        .getColumnIndex("_id"));
                info.referer = cursor.getString(cursor
                        .getColumnIndex("title"));
                info.url = cursor.getString(cursor
                        .getColumnIndex("url"));
                info.progress = cursor.getInt(cursor
                        .getColumnIndex("pos"));
                info.name = cursor.getString(cursor
                        .getColumnIndex("icon"));
                info.savePath = cursor.getLong(cursor
                        .getColumnIndex("clicktime")) + "";
                info.totalSize = cursor
                        .getInt(cursor
                                .getColumnIndex("type"));
                info.errorCode = cursor.getInt(cursor
                        .getColumnIndex("guestmarke"));
                info.threadCount = cursor.getInt(cursor
                        .getColumnIndex("candelete"));
                info.retryCount = cursor.getInt(cursor
                        .getColumnIndex("red"));
                info.failCount = cursor.getInt(cursor
                        .getColumnIndex("isclicked"));
                info.category = cursor.getString(cursor
                        .getColumnIndex("isprivacy"));
                info.source = cursor.getString(cursor
                        .getColumnIndex("content"));
                LogUtils.debug("HOME isExists  URL::", info.url + "");
                // Only rows with type 0 are kept; the rest are read and dropped.
                if (info.totalSize == 0) {
                    sites.add(info);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on both the normal and the exception path.
                cursor.close();
            }
        }
        return sites;
	}

    @Override
    protected void onRestart() {
        super.onRestart();
        BrowserSettings.init();
        // When a passcode is required on return, this opens PassCodeActivity with type 1 and
        // fromprivacy set and closes this screen. It then clears the flag so the next restart does
        // not prompt again.
        if (BrowserSettings.isPassCodeRequired()) {
            BrowserSettings.init();
            BrowserSettings.setPassCodeShowing(true);
            Intent intent = new Intent(this, PassCodeActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("fromprivacy",true);
            startActivity(intent);
            finish();
            BrowserSettings.init();
            BrowserSettings.setPassCodeRequired(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BrowserSettings.init();
        // Closes the screen whenever privacy mode is off, including on first display.
        if (!BrowserSettings.isPrivacyEnabled())
            finish();
    }

    // 下载版本文件
    public final synchronized void downloadVersionFile(String urlString,
                                                       String filename) {
        // Synchronized on the activity, so it never overlaps downloadHideArchive; the version
        // check it triggers also runs under that lock.
        HttpURLConnection urlCon = null;
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Creates the folder and an empty target file; any exception here is swallowed.
            File dir = new File(hideDir.getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(hideDir + "/" + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        try {
            URL url = new URL(urlString);
            urlCon = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5000 ms.
            urlCon.setConnectTimeout(5 * 1000);
            urlCon.setReadTimeout(5 * 1000);
            //增加头
            urlCon.setRequestProperty("Accept-Encoding", "identity");
            // Any status other than 200 skips the copy, leaving the empty file in place and
            // posting no failure message.
            if (urlCon.getResponseCode() == 200) {
                inputStream = urlCon.getInputStream();
                if (file.exists() && file.canWrite()) {
                    outputStream = new FileOutputStream(file);
                    // Copies in 1024-byte chunks until read returns -1.
                    byte[] buf = new byte[1024];
                    int offset = 0;
                    do {
                        offset = inputStream.read(buf);
                        if (offset == -1) {
                            break;
                        }
                        outputStream.write(buf, 0, offset);
                    } while (true);
                }
            }
        } catch (ConnectTimeoutException e) {

            // On failure the partial file is removed, so the rename in finally is skipped, and a
            // what -1 message is posted.
            File deleteFile = new File(hideDir + "/" + filename);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            if(updateHandler !=null){
                Message msg = updateHandler.obtainMessage();
                msg.what = -1;
                updateHandler.sendMessage(msg);
            }
            e.printStackTrace();
        } catch (Exception e) {

            // Same cleanup as the timeout branch, for every other exception.
            File deleteFile = new File(hideDir + "/" + filename);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            if(updateHandler !=null){
                Message msg = updateHandler.obtainMessage();
                msg.what = -1;
                updateHandler.sendMessage(msg);
            }

            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The downloaded file is renamed to hidever.json and checked. A hidever.json kept from
            // an earlier run with an unchanged version is checked again even when this download
            // failed.
            File file2 = new File(hideDir + "/hidever.json");
            File file3 = new File(hideDir + "/" + filename);
            if (file3.exists())
                file3.renameTo(file2);
            if (new File(hideDir + "/hidever.json").exists())
                checkHideVersion(hideDir + "/hidever.json");

        }
    }

    // 检测版本
    private void checkHideVersion(String path) {
        // Compares the ver field with the version preference, which defaults to -1 before any
        // archive is applied. Example: stored -1 and remote 3 differ, so the file is deleted and
        // the url field is posted as a what 1 message. Equal values keep the file and send
        // nothing.
        String content = BrowserUtils.readFile(path);
        JSONObject verObject;
        try {
            verObject = new JSONObject(content);
            SharedPreferences shared = PreferenceManager
                    .getDefaultSharedPreferences(this);
            String remoteVer = verObject.getString("ver");
            if (!remoteVer.equals(shared.getString("version", "-1"))) {
                // Kept only once the zip of this version has been applied, so a failed download
                // is tried again next time.
                pendingVersion = remoteVer;
                String down = verObject.getString("url");
                if (new File(path).exists()) {
                    new File(path).delete();
                }
                if(updateHandler !=null){
                    Message msg = updateHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = down;
                    updateHandler.sendMessage(msg);
                }

            }
        } catch (JSONException e) {
            // A missing ver or url key ends the check here without posting a message.
            e.printStackTrace();
        }
    }

    // 下载远程隐私zip
    public final synchronized void downloadHideArchive(String urlString, String filename) throws IOException {
        HttpURLConnection urlCon = null;
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Same folder and empty-file setup as downloadVersionFile, with failures swallowed.
        try {
            File dir = new File(hideDir.getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(hideDir + "/" + filename);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
        }
        // Same request, copy and failure handling as downloadVersionFile; only the steps in
        // finally differ.
        try {
            URL url = new URL(urlString);
            urlCon = (HttpURLConnection) url.openConnection();
            urlCon.setConnectTimeout(5 * 1000);
            urlCon.setReadTimeout(5 * 1000);
            //增加头
            urlCon.setRequestProperty("Accept-Encoding", "identity");
            if (urlCon.getResponseCode() == 200) {
                inputStream = urlCon.getInputStream();
                if (file.exists() && file.canWrite()) {
                    outputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int offset = 0;
                    do {
                        offset = inputStream.read(buf);
                        if (offset == -1) {
                            break;
                        }
                        outputStream.write(buf, 0, offset);
                    } while (true);
                }
            }
        } catch (ConnectTimeoutException e) {

            File deleteFile = new File(hideDir + "/" + filename);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            if(updateHandler !=null){
                Message msg = updateHandler.obtainMessage();
                msg.what = -1;
                updateHandler.sendMessage(msg);
            }

            e.printStackTrace();
        } catch (Exception e) {

            File deleteFile = new File(hideDir + "/" + filename);
            if (deleteFile.exists()) {
                deleteFile.delete();
            }
            if(updateHandler !=null){
                Message msg = updateHandler.obtainMessage();
                msg.what = -1;
                updateHandler.sendMessage(msg);
            }

            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The download is renamed to hide.zip. length() is 0 for a missing or empty file, so
            // failed and non-200 downloads skip the unpack.
            File file2 = new File(hideDir + "/hide.zip");
            File file3 = new File(hideDir + "/" + filename);
            if (file3.exists())
                file3.renameTo(file2);
            if (new File(hideDir + "/hide.zip").length() > 0){
                // The old hide folder is deleted first, so pictures from an earlier archive do not
                // remain beside the new ones; the zip is removed once it is unpacked.
                BrowserUtils.deleteRecursively(new File(hideDir + "/hide"));
                ZipUtils.unzip(new File(hideDir + "/hide.zip"), hideDir
                        + "/hide");
                new File(hideDir + "/hide.zip").delete();
                // Sites are replaced only when the archive has index.json at its top level.
                if (new File(hideDir + "/hide/index.json").exists()) {
                    applyRemoteSitesJson (hideDir + "/hide/index.json");
                }
            }

        }
    }

    // 应用表数据
    private void applyRemoteSitesJson (String path){
        // The main array is read before anything is deleted, so a file without it leaves the
        // stored sites untouched.
        String content =BrowserUtils.readFile(path);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            JSONArray jsonArray = jsonObject.getJSONArray("main");
            // Removes the current presets from the store and from privacyByUrl, then empties the
            // list in place.
            for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) presetSites)
            {
                PresetSiteDao2.getInstance().deleteSiteByUrl(
                        info.url);

            }
            for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) presetSites)
                privacyByUrl.remove(info.url);
            presetSites.clear();
            // Each entry is inserted right away, with name pointing at its picture inside the
            // unpacked hide folder. A missing key in any entry stops the loop: earlier entries
            // stay inserted, presetSites stays empty and the version is not saved.
            for(int i =0;i<jsonArray.length();i++) {
                com.leo.browser.home.hotvideo.DownloadInfo info = new com.leo.browser.home.hotvideo.DownloadInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                info.referer = object.getString("title");
                info.url = object.getString("url");
                info.name = hideDir + "/hide/" + object.getString("picture");
                info.source = object.getString("content");
                info.totalSize = object.getInt("type");
                // 远程站点的标记设为负值
                info.errorCode =- 2;
                PresetSiteDao2.getInstance().insertSite(info);


            }
            // Reloads the list from the store so it matches what getFavoriteSites returns, then
            // records categories for the new URLs.
            presetSites.addAll(PresetSiteDao2.getInstance().getFavoriteSites());
            for (com.leo.browser.home.hotvideo.DownloadInfo info : (ArrayList<com.leo.browser.home.hotvideo.DownloadInfo>) presetSites)
                privacyByUrl.put(info.url, info.category);
            if (pendingVersion != null) {
                // commit writes the preference before the what 2 message below is posted.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("version", pendingVersion).commit();
            }
            // The what 2 message goes out only after presetSites and privacyByUrl hold the new
            // sites.
            if(updateHandler !=null){
                Message msg = updateHandler.obtainMessage();
                msg.what = 2;
                updateHandler.sendMessage(msg);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
