/*
 * Process-wide network helper for the detector. One lazily created instance holds an HTTP client,
 * the user agent, locale fields, a URL-to-length cache and a cached thread pool. init must run
 * before any fetch, because it creates the client and the cache that the tasks read. Each request
 * method builds a task, fills its fields and starts it. Manifest and error-report tasks run on the
 * shared pool; content-length tasks run on the AsyncTask default executor.
 */
package com.leo.browser.detector;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.leo.browser.util.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class DetectorNetwork {

	static final String TAG = DetectorNetwork.class.getSimpleName();
	String userAgent;
	String country;
	String language;

	ExecutorService executor = Executors.newCachedThreadPool();
	AndroidHttpClient httpClient;
	Context context;
	Map pageLengths;
	private static DetectorNetwork instance;

	private DetectorNetwork() {
	}

	public static DetectorNetwork getInstance() {
		if (instance == null) {
			instance = new DetectorNetwork();
		}
		return instance;
	}

	public final void init(Context paramContext) {
		this.context = paramContext;
		// The package name becomes the client's default User-Agent. ContentLengthTask replaces it
		// whenever setUserAgent has stored a non-empty value.
		this.httpClient = AndroidHttpClient.newInstance(this.context
				.getPackageName());
		this.pageLengths = new HashMap();
		this.language = Locale.getDefault().getLanguage();
		this.country = Locale.getDefault().getCountry();
	}

	public final void fetchManifest(ManifestListener listener) {
		ManifestTask manifestTask = new ManifestTask(this, (byte) 0);
		manifestTask.listener = listener;
		manifestTask.executeOnExecutor(this.executor, new Void[0]);
	}

	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public final void fetchContentLength(String url, String referer,
			LengthListener listener) {
		ContentLengthTask contentLengthTask = new ContentLengthTask(this,
				(byte) 0);
		contentLengthTask.url = url;
		contentLengthTask.referer = referer;
		contentLengthTask.listener = listener;
		contentLengthTask.execute(new Void[0]);
	}

	public final void reportDownloadError(String android_id, String err_link,
			String curr_link, String country, String sys_ver,
			String brow_ver, String err_type, String market) {
		ErrorReportTask errorReportTask = new ErrorReportTask(this, (byte) 0);
		// Each argument becomes a same-named JSON key; org.json drops a key whose value is null,
		// so null arguments are left out of the body.
		JSONObject root = new JSONObject();
		try {
			root.put("android_id", android_id);
			root.put("err_link", err_link);
			root.put("curr_link", curr_link);
			root.put("country", country);
			root.put("sys_ver", sys_ver);
			root.put("brow_ver", brow_ver);
			root.put("err_type", err_type);
			root.put("market", market);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		errorReportTask.body = root.toString();
		LogUtils.i("reportDownloadError", "result:" + errorReportTask.body);
		errorReportTask.executeOnExecutor(this.executor, new Void[0]);
	}
}
