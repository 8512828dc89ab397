/*
 * Sends the stored feedback rows to the server over HTTP and counts the attempts in the
 * submitter's retryCount. It reads every row from the "feedback" table and POSTs each one as a
 * form with a device header. A row is deleted only when the server replies 200 with JSON code 0.
 * Any other reply or any exception stops the batch and marks the run as failed.
 */
package com.leo.browser.setting;

import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.sdk.SdkWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Uploads the stored feedback rows one by one and deletes each row the server accepts.
 * On failure it schedules itself again until three attempts have been made.
 */
final class FeedbackUploadRunnable implements Runnable {
    final FeedbackSubmitter submitter;

    FeedbackUploadRunnable(FeedbackSubmitter submitter) {
        this.submitter = submitter;
    }

    public void run() {
        // After a save, scheduleUpload sets the counter to 0, so the first run counts as attempt
        // 1.
        submitter.retryCount = submitter.retryCount + 1;
        DatabaseHelper db = DatabaseHelper.getInstance();
        Cursor cursor = db.queryTable("feedback", null, null, null, null, null, null);
        // Starts as true, so a null cursor or an empty table counts as success and sets the
        // submitter back to idle.
        boolean success = true;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                HttpPost httppost;
                success = false;
                DefaultHttpClient client = new DefaultHttpClient();
                try {
                    // getColumnIndexOrThrow throws if a column is missing, and the catch below
                    // turns that into a failed attempt.
                    int _ID_INDEX = cursor.getColumnIndexOrThrow("_id");
                    int CONTENT_INDEX = cursor.getColumnIndexOrThrow("content");
                    int EMAIL_INDEX = cursor.getColumnIndexOrThrow("email");
                    int SUBMIT_DATE_INDEX = cursor.getColumnIndexOrThrow("submit_date");
                    // One POST object is reused, and each row gets its own entity and header
                    // before it is executed.
                    httppost = new HttpPost("http://api.statsvendor.example/app/feedback");
                    boolean allSent = true;
                    do {
                        long _id = cursor.getLong(_ID_INDEX);
                        List<NameValuePair> paramsList = new ArrayList<>();
                        paramsList.add(new BasicNameValuePair("content", cursor.getString(CONTENT_INDEX)));
                        paramsList.add(new BasicNameValuePair("email", cursor.getString(EMAIL_INDEX)));
                        paramsList.add(new BasicNameValuePair("submit_date", cursor.getString(SUBMIT_DATE_INDEX)));
                        httppost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
                        httppost.setHeader("device", SdkWrapper.getDeviceInfo());
                        HttpResponse response = client.execute(httppost);
                        if (response.getStatusLine().getStatusCode() == 200) {
                            String str = EntityUtils.toString(response.getEntity());
                            int code = new JSONObject(str).getInt("code");
                            // A nonzero code in the response body stops the loop and keeps the
                            // current row and all later rows for the next attempt.
                            if (code != 0) {
                                allSent = false;
                                break;
                            }
                            // Rows deleted here are gone even if a later row fails, so a retry
                            // sends only the rows that remain.
                            DatabaseHelper.getInstance().deleteRows("feedback", "_id=" + _id, (String[]) null);
                        } else {
                            allSent = false;
                            break;
                        }
                    } while (cursor.moveToNext());
                    success = allSent;
                } catch (Exception e) {
                    // any failure leaves success false so the upload is retried
                } finally {
                    // The connection manager is shut down on every path, including after an
                    // exception.
                    client.getConnectionManager().shutdown();
                }
            }
        }
        if (cursor != null) {
            // The cursor is closed before the retry decision in every case.
            cursor.close();
        }
        if (success) {
            submitter.retryCount = -1;
        } else if (submitter.retryCount < 3) {
            submitter.executor.execute(submitter.uploadTask);
            return;
        }
        // The helper is shared by the whole app, so it stays open.
    }
}
