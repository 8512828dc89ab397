/*
 * Started service that shows search notifications and refreshes hot words on each start command.
 * onCreate gets the SearchNotifier and, when the firstguide preference is false and the SDK
 * wrapper is initialized, reports a Server_Start event. onBind returns null, so clients cannot
 * bind. START_STICKY asks the system to recreate the service after it is killed.
 */
package com.leo.browser.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.leo.browser.offlinecache.HotWordsFetcher;
import com.leo.browser.sdk.SdkWrapper;
import com.leo.browser.util.SearchNotifier;

public class LeoGuardService extends Service {

    private SearchNotifier guardHelper;
    private boolean started = false;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        guardHelper = SearchNotifier.getInstance(getApplicationContext());

        SharedPreferences preferences = getSharedPreferences(
                "firstguide", Context.MODE_PRIVATE);
        boolean first = preferences.getBoolean("firstguide",
                true);

        // started is false on every new instance, so each creation that meets the preference and
        // SDK conditions sends the event.
        if (!started && !first && SdkWrapper.initialized) {
            int defaultId = SdkWrapper.DEFAULT_ID;
            SdkWrapper.addEvent(getApplicationContext(), "Server_Start",
                    "shut_down");
        }
        started = true;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Skipped only if onCreate did not set guardHelper.
        if (guardHelper != null) {
            guardHelper.showNotifications();
            // Refreshes the hot words; each downloaded trend image rebuilds the notifications.
            HotWordsFetcher.getInstance(this).fetch(HotWordsFetcher.buildUrl(), guardHelper);
        }

        return START_STICKY;
    }

}
