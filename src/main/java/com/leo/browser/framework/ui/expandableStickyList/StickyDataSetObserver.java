/*
 * Relays change events from the wrapped adapter's data to the AdapterWrapper's own observers; on
 * invalidation it empties the wrapper's cache before passing the event on.
 */
package com.leo.browser.framework.ui.expandableStickyList;

import android.database.DataSetObserver;

final class StickyDataSetObserver extends DataSetObserver {

    final AdapterWrapper adapter;
    
    StickyDataSetObserver(AdapterWrapper adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final void onChanged() {
        AdapterWrapper.notifyChanged(adapter);
    }

    @Override
    public final void onInvalidated() {
    	 ((AdapterWrapper) adapter).cache.clear();
        AdapterWrapper.notifyInvalidated(adapter);
    }
    
};
