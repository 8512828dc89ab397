/*
 * Posts the JSON error report built by DetectorNetwork.reportDownloadError to the report endpoint
 * on a background thread. The body is sent as a string entity, with gzip responses accepted. A
 * status from 200 to 207 yields true; any other status or an I/O failure yields false.
 */
package com.leo.browser.detector;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.leo.browser.util.LogUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

final class ErrorReportTask extends AsyncTask {
	final DetectorNetwork manager;
	public String body = "";

	private ErrorReportTask(final DetectorNetwork manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; it only selects the package-visible constructor.
	 */
	ErrorReportTask(final DetectorNetwork manager, byte marker) {
		this(manager);
	}

	private Boolean postReport() {
		boolean result = false;
		HttpPost httpPost = null;
		try {
			httpPost = new HttpPost("http://er.api.example/report");
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(httpPost);
			StringEntity entity = new StringEntity(this.body);
			httpPost.setEntity(entity);
			HttpResponse response = this.manager.httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode > 207) {
				throw new IOException("response code:"
						+ Integer.toString(statusCode));
			} else {
				LogUtils.i(DetectorNetwork.TAG,
						"DownloadErrorReportTask" + " statusCode="
								+ statusCode);
				result = true;
			}
		} catch (IOException e) {
			e.printStackTrace();

		} finally {
			// The request is aborted whenever it was created, which releases the client's
			// connection.
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfVoids) {
		return postReport();
	}
}
