/*
 * Fetches the hot-word list from a remote API and turns a new version of it into stored trend rows
 * and queued downloads. fetch cancels any running HotWordsTask, creates a shared HTTP client on
 * first use, and runs a fresh task on a one-thread executor. The task calls back into
 * parseResponse, which writes each item through TrendsDao and fills the two queues that the task
 * created before the request. The task then starts those queues when the parse reports an update.
 * The application context is a static field shared with the task.
 */
package com.leo.browser.offlinecache;

import android.content.Context;
import android.net.Uri;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.setting.BrowserSettings;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsFetcher {
	static final String TAG = HotWordsFetcher.class.getName();
	static Context appContext;

	public static HotWordsFetcher instance;

	HttpClient httpClient;
	/**
	 * One worker thread, so tasks run one after another and never overlap.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(1);

	private HotWordsTask task;

	/**
	 * Both queues are replaced by each task's onPreExecute, so parseResponse needs a task to have
	 * started first.
	 */
	DownloadQueue trendsCache;
	HotWordDownloadQueue imageDownloader;

	/**
	 * Set by fetch; the task treats a null listener as a failed fetch.
	 */
	CompletionListener listener;

	private CountryMappingLoader countryLoader;

	private HotWordsFetcher() {

	}

	public static HotWordsFetcher getInstance(final Context context) {
		if (instance == null) {
			instance = new HotWordsFetcher();
		}
		// Replaced on every call, so buildUrl and the task use the latest application context.
		appContext = context.getApplicationContext();
		return instance;
	}

	public static String buildUrl() {
		StringBuilder url = new StringBuilder();
		Uri.Builder builder = new Uri.Builder().scheme("http")
				.authority("api.hotwords.example")
                .appendPath("trends")
                .appendPath("hotwords")
                .appendQueryParameter("channel", appContext.getString(R.string.channel_code));
        BrowserSettings.getInstance();
        Uri uri = builder.appendQueryParameter("geo", BrowserSettings.getGeo())
                         .appendQueryParameter("version", String.valueOf(BrowserUtils.getVersionCode(appContext)))
                         .build();
        url.append(uri.toString());
        return url.toString();
	}

	/**
	 * Stores the hot words of a response whose version differs from the saved one.
	 * Returns true only when such an update was processed.
	 */
	boolean parseResponse(final String jsonStr) {
		// Starts true; every path that adds nothing sets it to false.
		boolean isUpdate = true;
		try {
			if (jsonStr != null && !"".equals(jsonStr)) {
				JSONObject jsonObj = new JSONObject(jsonStr);
				String ver = jsonObj.getString("ver");
				BrowserSettings.getInstance();
				// A matching version means nothing changed, so no rows or downloads are added.
				if (BrowserSettings.getHotWordsVersion().equals(ver)) {
					isUpdate = false;
				} else {
					JSONArray data = jsonObj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						final JSONObject jsString = data.getJSONObject(i);
						if (jsString != null) {
							TrendItem t = new TrendItem();
							// getString throws on a missing key, which ends the loop and returns
							// false; rows inserted before that stay, but the version is not saved.
							String key = jsString.getString("key");
							String url = jsString.getString("url");
							String img = jsString.getString("img");
							String title = jsString.getString("title");
							String type = jsString.getString("type");
							String pkgName = "";
							// Only type "1" items carry a package name; the others keep the empty
							// string.
							if (type.equals("1")) {
								pkgName = jsString.getString("pkgname");
							}
							t.setTitle(key);
							t.setUrl(url);
							t.setImageUrl(img);
							t.setSubTitle(title);
							t.setPkgName(pkgName);
							t.setType(Integer.parseInt(type));
							
							// Every item goes to the cache queue; type 1 items also go to the
							// package downloader.
							TrendsDao.getInstance().insert(t);
							trendsCache.enqueue(t);
							if (t.getType() == 1) {
								imageDownloader.enqueue(t);
							}
						}
					}
					BrowserSettings.getInstance();
					// Saved only after every item succeeds, so a partial failure leaves the old
					// version and the next fetch processes the same data again.
					BrowserSettings.setHotWordsVersion(ver);
				}
			} else {
				isUpdate = false;
			}
		} catch (JSONException e) {
			isUpdate = false;
			e.printStackTrace();
		}
		return isUpdate;
	}

	public final void fetch(final String url,
			final CompletionListener completionListener) {
		LogUtils.info(TAG, "get");
		// Loads the country list once for this fetcher.
		if (countryLoader == null) {
			countryLoader = CountryMappingLoader.getInstance(appContext);
		}
		
		// Cancels the earlier task so only the newest fetch goes on.
		if (task != null) {
			task.cancelRequest();
		}
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
		}
		listener = completionListener;
		task = new HotWordsTask(this, url);
		task.executeOnExecutor(executor, new Void[0]);
	}
}
