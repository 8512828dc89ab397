/*
 * Reloads the owner's skin list on any message, but only while the fragment is added and has an
 * activity, so changes arriving after detach are dropped.
 */
package com.leo.browser.skin;

import android.os.Handler;
import android.os.Message;

final class SkinRefreshHandler extends Handler {
    final LocalSkinFragment  owner;

    SkinRefreshHandler(final LocalSkinFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        if (this.owner.isAdded() && this.owner.getActivity() != null) {
            this.owner.reloadSkins();
        }
        super.handleMessage(msg);
    }
}
