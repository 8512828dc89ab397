/*
 * On message code 1, posted once the image file is saved, shows the promotion popup on the looper
 * this handler was created on.
 */
package com.leo.browser.data;

import android.os.Handler;
import android.os.Message;

final class PromoteHandler extends Handler {

    final PromoteManager manager;
    
    PromoteHandler(PromoteManager promoteManager) {
        manager = promoteManager;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1)
            manager.showPromoteWindow();
    }
}
