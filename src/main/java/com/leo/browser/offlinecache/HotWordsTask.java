/*
 * Runs one hot-word request in the background. onPreExecute gives the fetcher fresh download
 * queues and purges expired trend rows. doInBackground sends a GET through the fetcher's shared
 * client and passes a status 200 body to the fetcher's parser. onPostExecute starts both queues
 * and logs a success event when the parse reported an update, and logs a failure event otherwise.
 * Results pass between the steps as the strings "true" or "false", or null.
 */
package com.leo.browser.offlinecache;

import android.content.Context;
import android.os.AsyncTask;

import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.BrowserUtils;
import com.leo.browser.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

final class HotWordsTask extends AsyncTask {
	
	final HotWordsFetcher owner;
	private HttpGet request;
	
	public HotWordsTask(HotWordsFetcher hotWordsFetcher, final String url) {
		owner = hotWordsFetcher;
		request = new HttpGet(url);
	}
	
	/**
	 * Returns "true"/"false" for a parsed or failed response, or null when no request was sent
	 * or the server did not answer with 200.
	 */
	private String requestHotWords() {
		HttpResponse httpResponse = null;
		InputStream is = null;
		try {
			if (request != null && owner.httpClient != null) {
				LogUtils.info(HotWordsFetcher.TAG, "get:" + (request.getURI() != null ? request.getURI().toURL() : "url is null"));
				httpResponse = owner.httpClient.execute(request);
				if (httpResponse != null && httpResponse.getEntity() != null
						&& httpResponse.getStatusLine().getStatusCode() == 200) {
					LogUtils.debug(HotWordsFetcher.TAG, "httpResponse.getEntity " + httpResponse.getEntity().getContentLength());
					is = httpResponse.getEntity().getContent();
					if (is != null) {
						// Reads the whole body into memory in 1 KB chunks before decoding it as
						// UTF-8.
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[1024];
						int count = 0;
						while ((count = is.read(buffer, 0, buffer.length)) != -1) {
							out.write(buffer, 0, count);
						}
						String jsonStr = new String(out.toByteArray(), "UTF-8");
						if (jsonStr != null) {
							return String.valueOf(owner.parseResponse(jsonStr));
						}
					}
					// A status 200 with no content stream counts as a failed parse.
					return String.valueOf(false);
				}
			}
			// Reached when the request or client is missing, the entity is absent, or the status
			// is not 200.
			return null;
		} catch (Exception e) {
			if (SdkWrapper.initialized) {
				Context context = HotWordsFetcher.appContext;
				SdkWrapper.addEvent(context, "Search_keyword_get", "failed");
			}
			e.printStackTrace();
		} finally {
			// A stream that was opened is closed; otherwise any entity is consumed, so the
			// response is finished either way.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (httpResponse != null && httpResponse.getEntity() != null) {
				try {
					httpResponse.getEntity().consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Reached only after an exception, because every other path returns inside the try.
		return String.valueOf(false);
	}
	
	public final void cancelRequest() {
		LogUtils.info(HotWordsFetcher.TAG, "abort");
		try {
			// cancel(true) may interrupt the worker thread, and abort stops the HTTP request
			// itself.
			cancel(true);
			request.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestHotWords();
	}
	
	@Override
	protected final void onPostExecute(Object d) {
		String data = (String) d;
		LogUtils.info(HotWordsFetcher.TAG, "onPostExecute");
		// A null result and a null listener both count as a failed fetch.
		if (owner.listener != null && data != null) {
			if ("true".equals(data)) {
				// Runs on the main thread after parsing has filled both queues.
				owner.trendsCache.start();
				owner.imageDownloader.start();
				SdkWrapper.addEvent(HotWordsFetcher.appContext, "Hot_Search_Word_Get", "suc_" + BrowserUtils.getNetworkType(HotWordsFetcher.appContext));
			} else {
				SdkWrapper.addEvent(HotWordsFetcher.appContext, "Hot_Search_Word_Get", "failed_" + BrowserUtils.getNetworkType(HotWordsFetcher.appContext));
			}
        } else {
            SdkWrapper.addEvent(HotWordsFetcher.appContext, "Hot_Search_Word_Get", "failed_" + BrowserUtils.getNetworkType(HotWordsFetcher.appContext));
        }
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Fresh queues each run, so items left over from an earlier fetch are dropped.
		owner.trendsCache = new DownloadQueue(owner);
		owner.imageDownloader = new HotWordDownloadQueue(owner);
		TrendsDao.getInstance();
		// Expired rows are purged before any new rows arrive from this response.
		TrendsDao.deleteExpired();
	}

}
