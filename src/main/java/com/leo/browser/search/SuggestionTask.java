/*
 * Downloads one URL on a background executor and returns its body to the suggestion page.
 * downloadBody sends a GET that accepts gzip, reads the charset from Content-Type, decodes and
 * joins the body lines, and returns null when any part is missing or an error occurs.
 * onPostExecute passes a non-null body to the page's parse function with the owner's current
 * request id.
 */
package com.leo.browser.search;

import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import com.leo.browser.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

final class SuggestionTask extends AsyncTask {
    final SearchSuggestions owner;
    private HttpGet request;

    public SuggestionTask(SearchSuggestions parentThField, String url) {
        this.owner = parentThField;
        request = new HttpGet(url);
    }

    private String downloadBody() {
        BufferedReader reader = null;
        // Used only when a Content-Type header is present but has no charset parameter; a missing
        // header returns null instead.
        String encoding = "UTF-8";
        try {
            if (request == null || owner.httpClient == null) {
                return null;
            }
            LogUtils.log(SearchSuggestions.TAG, "get:" + (request.getURI() == null ? "url is null" : request
                    .getURI().toURL()));
            AndroidHttpClient.modifyRequestToAcceptGzipResponse(request);
            HttpResponse response = owner.httpClient.execute(request);
            if (response == null) {
                return null;
            }
            Header contentType = response.getFirstHeader("Content-Type");
            if (contentType == null) {
                return null;
            }
            HeaderElement[] eles = contentType.getElements();
            if (eles == null) {
                return null;
            }
            // The first element with a charset parameter wins, for example "application/json;
            // charset=GBK" gives GBK.
            for (HeaderElement e : eles) {
                NameValuePair pnv = e.getParameterByName("charset");
                if (pnv != null) {
                    LogUtils.log(SearchSuggestions.TAG, "charset:" + pnv.getValue());
                    encoding = pnv.getValue();
                    break;
                }
            }
            if (response.getEntity() == null || encoding == null) {
                return null;
            }
            // An unknown charset name throws an IllegalArgumentException subclass, which is caught
            // below and yields null.
            Charset charset = Charset.forName(encoding);
            reader = new BufferedReader(new InputStreamReader(AndroidHttpClient
                    .getUngzippedContent(response.getEntity()), charset));
            StringBuilder buf = new StringBuilder();
            String line;
            // readLine drops line breaks, so a multi-line body is joined into one string without
            // separators.
            while ((line = reader.readLine()) != null) {
                buf.append(line);
            }
            String result = buf.toString();
            LogUtils.log(SearchSuggestions.TAG, "result:" + result);
            return result;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public final void abort() {
        LogUtils.log(SearchSuggestions.TAG, "abort");
        try {
            // cancel(true) interrupts the worker and keeps onPostExecute from running; aborting
            // the request also unblocks a pending network read.
            cancel(true);
            request.abort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return downloadBody();
    }

    @Override
    protected final void onPostExecute(Object result) {
        LogUtils.log(SearchSuggestions.TAG, "onPostExecute");
        String data = (String) result;
        if (data != null) {
            // Uses the owner's requestId at completion time, which is the id from the latest
            // fetchSuggestions call.
            owner.callJs("parse", owner.requestId, data);
        }
    }
}
