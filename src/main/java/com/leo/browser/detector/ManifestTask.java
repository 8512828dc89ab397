/*
 * Runs the manifest request off the main thread: doInBackground calls fetchManifest, which reads
 * country, language, user agent and HTTP client from the DetectorNetwork, and onPostExecute hands
 * the list on the UI thread to whatever listener is set by then.
 */
package com.leo.browser.detector;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.leo.browser.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GETs the config manifest, a JSON array of {name, version, url} (one row per section: script,
 * search, main, bookmark, video, nav), and hands its rows as ManifestEntry to the listener. A
 * failed fetch hands on an empty list.
 */
final class ManifestTask extends AsyncTask {
	static final String MANIFEST_URL = "http://files.example/config/manifest";

	final DetectorNetwork manager;
	ManifestListener listener;

	private ManifestTask(final DetectorNetwork manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored and only selects this non-private constructor.
	 */
	ManifestTask(final DetectorNetwork manager, byte marker) {
		this(manager);
	}

	private List fetchManifest() {
		List entries = new ArrayList();
		HttpGet request = null;
		try {
			// Country and language are read from the manager when the task runs, and
			// appendQueryParameter encodes them.
			String url = Uri.parse(MANIFEST_URL).buildUpon()
					.appendQueryParameter("country", this.manager.country)
					.appendQueryParameter("lang", this.manager.language).build().toString();
			request = new HttpGet(url);
			if (!TextUtils.isEmpty(this.manager.userAgent)) {
				request.setHeader("User-Agent", this.manager.userAgent);
			}
			HttpResponse response = this.manager.httpClient.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 returns the still-empty list.
			if (status != 200) {
				LogUtils.i(DetectorNetwork.TAG, "manifest response code:" + status);
				return entries;
			}
			JSONArray array = new JSONArray(EntityUtils.toString(response.getEntity(), "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ManifestEntry entry = new ManifestEntry(this.manager);
				entry.name = item.getString("name");
				entry.version = item.getString("version");
				entry.url = item.getString("url");
				entries.add(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
			entries.clear();
		} finally {
			// Once the request exists it is aborted on every exit path, after the body has already
			// been read.
			if (request != null) {
				request.abort();
			}
		}
		return entries;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchManifest();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// With no listener set, the result is dropped.
		if (this.listener != null) {
			this.listener.onManifestLoaded((List) result);
		}
	}
}
