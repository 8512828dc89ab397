/*
 * Singleton that queues feedback saving and uploading on one single-thread executor, so tasks run
 * one at a time in the order they are queued. submit queues a FeedbackSaveRunnable; that task
 * calls scheduleUpload after a successful insert, and the upload task requeues itself on failure.
 */
package com.leo.browser.setting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FeedbackSubmitter {
    final ExecutorService executor;
    // -1 while idle, otherwise the number of upload attempts made so far
    int retryCount;
    Runnable uploadTask;
    private static FeedbackSubmitter instance;

    private FeedbackSubmitter() {
        retryCount = -1;
        executor = Executors.newSingleThreadExecutor();
        uploadTask = new FeedbackUploadRunnable(this);
    }

    public static synchronized FeedbackSubmitter getInstance() {
        if (instance == null) {
            instance = new FeedbackSubmitter();
        }
        return instance;
    }

    public void submit(String email, String content) {
        // Setting 3 makes scheduleUpload a no-op until the queued save resets the counter to -1.
        retryCount = 3;
        executor.execute(new FeedbackSaveRunnable(this, email, content));
    }

    public void scheduleUpload() {
        // Only an idle submitter starts a new upload, so a second call while an upload chain is
        // running does nothing.
        if (retryCount < 0) {
            retryCount = 0;
            executor.execute(uploadTask);
        }
    }
}
