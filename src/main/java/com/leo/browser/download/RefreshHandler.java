/*
 * Dismisses the fragment's popup when it receives message 0 and ignores every other message; it
 * runs on the thread whose Looper it was created on.
 */
package com.leo.browser.download;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	
	final DownloadDataFragment fragment;
	RefreshHandler(DownloadDataFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
            	fragment.dismissPopup();
                break;

            default:
                break;
        }
    }

}
