/*
 * Saves one feedback entry to the local "feedback" table on the submitter's executor thread. Only
 * after a successful insert does it open the way for an upload.
 */
package com.leo.browser.setting;

import android.content.ContentValues;

import com.leo.browser.database.DatabaseHelper;

final class FeedbackSaveRunnable implements Runnable {
    final String content;
    final String email;
    final FeedbackSubmitter submitter;

    FeedbackSaveRunnable(FeedbackSubmitter submitter, String email, String content) {
        this.submitter = submitter;
        this.email = email;
        this.content = content;
    }

    public void run() {
        boolean success = false;
        try {
            ContentValues v = new ContentValues();
            v.put("email", email);
            v.put("content", content);
            // The timestamp is stored as a string of epoch milliseconds.
            v.put("submit_date", "" + System.currentTimeMillis());
            if (DatabaseHelper.getInstance().insertRow("feedback", "_id", v) > -1) {
                success = true;
                // Sets the counter back to idle (-1), which is the only state in which
                // scheduleUpload starts an upload.
                submitter.retryCount = -1;
            }
            if (!success) {
                return;
            }
        } catch (Exception e) {
            // A failed insert or an exception returns without scheduling, so retryCount keeps the
            // value 3 that submit set.
            return;
        }
        submitter.scheduleUpload();
    }
}
