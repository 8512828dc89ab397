/*
 * Completes async task queries. When the cookie is a CursorCallback, it receives the cursor and
 * must close it; otherwise this handler closes the cursor.
 */
package com.leo.browser.download;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class QueryHandler extends AsyncQueryHandler{

	public QueryHandler(ContentResolver cr) {
		super(cr);
	}
	
	@Override
	  protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
	      if (null != cookie && cookie instanceof CursorCallback) {
	          ((CursorCallback)cookie).onCursorLoaded(cursor);
	      } else if (null != cursor) {
	          cursor.close();
	      }
	  }

}
