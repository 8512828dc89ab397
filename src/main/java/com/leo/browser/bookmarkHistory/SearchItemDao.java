/*
 * Stores and loads search engine entries in the search_item table. Both methods pair the title and
 * url fields with the opposite columns in the same way, so an item saved and loaded again keeps
 * its values. For example, item.title is written to column url and read back from that column into
 * item.title.
 */
package com.leo.browser.bookmarkHistory;

import android.content.ContentValues;
import android.database.Cursor;

import com.leo.browser.database.DatabaseHelper;
import com.leo.browser.home.hotvideo.SearchEngineItem;

import java.util.ArrayList;
import java.util.List;

public final class SearchItemDao {
    private static SearchItemDao instance;

    public static synchronized SearchItemDao getInstance() {
        SearchItemDao searchItemDao;
        synchronized (SearchItemDao.class) {
            if (instance == null) {
                instance = new SearchItemDao();
            }
            searchItemDao = instance;
        }
        return searchItemDao;
    }

    public static boolean saveSearchItem(SearchEngineItem item) {
        try {
            ContentValues values = new ContentValues();
            // The url column gets item.title and the title column gets item.url; loadSearchItems
            // reverses this pairing.
            values.put("url", item.title);
            values.put("title", item.url);
            values.put("icon_url", item.localPath);
            // The item's index and size are stored in image_id and search_type.
            values.put("image_id", Integer.valueOf(item.index));
            values.put("search_type", Integer.valueOf(item.size));
            if (DatabaseHelper.getInstance().insertRow("search_item", "_id", values) > -1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final List loadSearchItems() {
        List searchItems = new ArrayList();
        Cursor cursor = DatabaseHelper.getInstance().queryTable("search_item", 
        		new String[]{"_id", "url", "title", "icon_url", "image_id", "search_type"}, null, null, null, null, null);
        // A null or empty cursor yields an empty list.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            int count = cursor.getCount();
            int i = 0;
            while (i < count) {
                SearchEngineItem item = new SearchEngineItem();
                // The row _id is placed in the item's state field.
                item.state = cursor.getInt(cursor.getColumnIndex("_id"));
                item.url = cursor.getString(cursor.getColumnIndex("title"));
                item.title = cursor.getString(cursor.getColumnIndex("url"));
                item.localPath = cursor.getString(cursor.getColumnIndex("icon_url"));
                item.index = cursor.getInt(cursor.getColumnIndex("image_id"));
                item.size = cursor.getInt(cursor.getColumnIndex("search_type"));
                searchItems.add(item);
                cursor.moveToNext();
                i++;
            }
        }
        // The cursor is closed whether the list is empty or filled.
        if (cursor != null) {
            cursor.close();
        }
        return searchItems;
    }
}
