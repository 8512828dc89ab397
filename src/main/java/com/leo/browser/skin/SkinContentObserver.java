/*
 * Forwards each content change, whatever its origin, to the handler as an empty message with code
 * 0. The handler is also given to the superclass, so onChange is delivered on the handler's
 * thread.
 */
package com.leo.browser.skin;

import android.database.ContentObserver;
import android.os.Handler;

final class SkinContentObserver extends ContentObserver {
    final LocalSkinFragment  owner;
    private final Handler handler;
    
    SkinContentObserver(final LocalSkinFragment owner, final Handler handler) {
        super(handler);
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onChange(final boolean selfChange) {
        this.handler.sendEmptyMessage(0);
    }
}
