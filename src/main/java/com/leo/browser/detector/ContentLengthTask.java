/*
 * Looks up a URL's size in the background. A value cached in the shared DetectorNetwork map is
 * reused; otherwise a GET with browser-like headers is sent and its Content-Length header is
 * parsed. Back on the UI thread, the result is cached and handed to the listener.
 * DetectorNetwork.fetchContentLength fills url, referer and listener before executing.
 */
package com.leo.browser.detector;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class ContentLengthTask extends AsyncTask {
	public LengthListener listener;
	final DetectorNetwork manager;
	public String referer;
	public String url;

	private ContentLengthTask(final DetectorNetwork manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; it only exposes this constructor to the package.
	 */
	ContentLengthTask(final DetectorNetwork manager, byte marker) {
		this(manager);
	}

	private Long fetchLength() {
		Long length = (Long) this.manager.pageLengths.get(this.url);
		if (length == null) {
			HttpGet request = new HttpGet(this.url);
			try {
				if (!TextUtils.isEmpty(this.manager.userAgent)) {
					request.setHeader("User-Agent",
							this.manager.userAgent);
				}
				request.setHeader("Referer", this.referer);
				request.setHeader(
						"Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");

				request.setHeader("Accept-Language",
						"en-us,en;q=0.5");

				HttpResponse response = this.manager.httpClient
						.execute(request);

				int status = response.getStatusLine().getStatusCode();
				// Only 200 to 207 counts as success. Any other status, a missing header or a
				// non-numeric value ends in the catch, and the method then returns null.
				if (status < 200 || status > 207) {
					throw new IOException("response code:"
							+ Integer.toString(status));
				}

				Header header = response.getFirstHeader("Content-Length");
				if (header == null)
					throw new IOException("cannot get Content-Length");
				return Long.parseLong(header.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Aborting releases the connection without reading the body, since only the header
				// is needed.
				request.abort();
			}
		}
		return length;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfVoids) {
		return fetchLength();
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		Long result = (Long) paramObject;
		super.onPostExecute(result);
		// A null result skips both caching and the callback, so the listener is called only when a
		// length was found.
		if ((listener != null) && (result != null)) {
			this.manager.pageLengths.put(this.url, result);
			listener.onLengthLoaded(result.longValue());
		}
	}
}
