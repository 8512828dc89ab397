/*
 * Reads and writes the trends_table rows that hold hot-word items, through the shared
 * DatabaseHelper. insert adds a row with isShow and isLoad at 0 and the current time, skipping
 * type 0 titles already present. markShown, updateImage and incrementLoadCount look rows up by
 * title and then update them by _id. queryTopTrends picks the least-loaded unshown row that has an
 * image. deleteExpired removes old rows and their image files.
 */
package com.leo.browser.offlinecache;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.leo.browser.database.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public final class TrendsDao {
	private static final TrendsDao INSTANCE = new TrendsDao();

	private TrendsDao() {

	}

	/**
	 * Returns the cursor still open and, when it has rows, positioned past the last one by the log
	 * loop, or null when the query throws; the caller must reposition and close it.
	 */
	public static Cursor queryTopTrends(boolean show) {
		Cursor cursor = null;
		// With show, only type 0 rows are picked, least loaded first and newest first among ties;
		// otherwise rows of any type are picked, least loaded first; both return at most one row.
		if (show) {
			try {
				cursor = DatabaseHelper
						.getInstance()
						.rawQuery2(
								"SELECT _id , title , sub_title , income_time , isShow , url , type , pkgname , "
										+ "image  FROM trends_table WHERE isShow = 0 AND  type = 0 AND image <> ''  ORDER BY  isLoad asc, "
										+ " _id desc limit 0, 1", null);
			} catch (Exception e) {
			}
		} else {
			try {
				cursor = DatabaseHelper
						.getInstance()
						.rawQuery2(
								"SELECT _id , title , sub_title , income_time , isShow , url , type , pkgname , "
										+ "image  FROM trends_table WHERE isShow = 0 AND  image <> ''  ORDER BY  isLoad asc "
										+ "limit 0, 1", null);
			} catch (Exception e) {
			}
		}
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			Log.e("jdoe", "<><><><><><><><><><><><><>");
			for (int i = 0; i < cursor.getCount(); i++) {

				Log.e("jdoe",
						cursor.getString(cursor.getColumnIndex("title"))
								+ " || "
								+ cursor.getString(cursor.getColumnIndex("type"))
								+ " || " + cursor.getString(cursor.getColumnIndex("isShow"))
								+ " || " + cursor.getInt(cursor.getColumnIndex("_id")));
				cursor.moveToNext();
			}

			Log.e("jdoe", "---------------------------------");
		}
		return cursor;
	}

	public static TrendsDao getInstance() {
		return INSTANCE;
	}

	public final void insert(final TrendItem trend) {
		try {
			// A null item is ignored.
			if (trend != null) {
				// Plain hot words (type 0) are stored only once per title
				if (trend.getType() == 0) {
					if (hasTrend(trend.getTitle())) {
						return;
					}
				}

				final ContentValues values = new ContentValues();
				values.put("title", trend.getTitle());
				values.put("sub_title", trend.getSubTitle());
				values.put("image_url", trend.getImageUrl());
				values.put("url", trend.getUrl());
				values.put("type", trend.getType());
				values.put("pkgname", trend.getPkgName());
				Log.e("jdoe", trend.getPkgName() + " || " + trend.getType());
				// Epoch milliseconds, which deleteExpired parses back with Long.parseLong.
				values.put("income_time", new Date().getTime());
				// New rows start unshown and never loaded, so they sort first by isLoad in
				// queryTopTrends.
				values.put("isShow", 0);
				values.put("isLoad", 0);

				DatabaseHelper.getInstance().insertRow("trends_table", "_id",
						values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Marks only the first row with the title; when no row is read, id stays 0 and the update
	 * targets _id 0.
	 */
	public static void markShown(final String title) {
		Cursor c = null;
		int id = 0;
		try {
			final String where = "SELECT _id FROM trends_table WHERE title = ?";

			c = DatabaseHelper.getInstance().rawQuery2(where, new String[] { title });
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex("_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		final ContentValues values = new ContentValues();
		values.put("isShow", 1);
		final String where = "_id = ?";
		DatabaseHelper.getInstance().updateRows("trends_table", values,
				where, new String[] { String.valueOf(id) });
	}

	/**
	 * Sets the image path on every row that shares the title, since insert lets type 1 titles
	 * repeat.
	 */
	public static void updateImage(final String title, final String path) {
		Cursor c = null;
		final String where = "SELECT _id FROM trends_table WHERE title = ?";
		List<Integer> ids = new ArrayList<Integer>();
		int id = 0;
		try {
			c = DatabaseHelper.getInstance().rawQuery2(where, new String[] { title });
			// The one-row and many-row branches collect ids the same way.
			if (c != null && c.getCount() > 0) {
				if (c.getCount() == 1) {
					c.moveToFirst();
					id = c.getInt(c.getColumnIndex("_id"));
					ids.add(id);
				} else if (c.getCount() > 1) {
					c.moveToFirst();
					for (int i = 0; i < c.getCount(); i++) {
						id = c.getInt(c.getColumnIndex("_id"));
						ids.add(id);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		for (Integer i : ids) {
			final ContentValues values = new ContentValues();
			values.put("image", path);
			final String where2 = "_id = ?";
			DatabaseHelper.getInstance().updateRows("trends_table", values,
					where2, new String[] { String.valueOf(i) });
		}

	}

	/**
	 * For type 1 the least-loaded row with the title is chosen, and for type 0 whichever row the
	 * query returns first; any other type leaves the query text empty.
	 */
	public static void incrementLoadCount(final String title, int type) {
		Cursor c = null;
		int isLoad = 0;
		int id = 0;
		String where = "";
		String[] args = null;
		if (type == 0) {
			where = "SELECT _id, isLoad FROM trends_table WHERE title = ?";
			args = new String[] { title };
		} else if (type == 1) {
			where = "SELECT _id, isLoad FROM trends_table WHERE title = ? ORDER BY isLoad asc ";
			args = new String[] { title };
		}
		try {
			c = DatabaseHelper.getInstance().rawQuery2(where, args);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				id = c.getInt(c.getColumnIndex("_id"));
				isLoad = c.getInt(c.getColumnIndex("isLoad"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}

		final ContentValues values = new ContentValues();
		// When no row was read, isLoad goes from 0 to 1 for _id 0; a row at 2 becomes 3.
		isLoad++;
		values.put("isLoad", isLoad);
		final String where2 = "_id = ?";
		DatabaseHelper.getInstance().updateRows("trends_table", values, where2,
				new String[] { String.valueOf(id) });
	}

	/**
	 * Returns the package name of the first row with a non-empty one, in no set order, or "" when
	 * there is none or the query fails.
	 */
	public static String queryFirstPkgName() {
		Cursor c = null;
		String pkgName = "";
		try {
			final String where = "SELECT pkgname  FROM trends_table WHERE pkgname <> '' ";
			c = DatabaseHelper.getInstance().rawQuery2(where, null);
			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				pkgName = c.getString(c.getColumnIndex("pkgname"));
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return pkgName;
	}
	
	/**
	 * Any row with the title counts, whatever its type.
	 */
	private static boolean hasTrend(final String title) {
		final Cursor c = DatabaseHelper.getInstance().queryTable("trends_table",
				null, "title = ?", new String[] { title }, null, null, null);
		try {
			if (c != null && c.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return false;
	}
	
	/**
	 * Deletes rows that came in two days ago or earlier, together with their image files.
	 */
	public static void deleteExpired() {
		Cursor c = null;
		Vector<Integer> ids = new Vector<Integer>();
		Vector<String> images = new Vector<String>();
		Date today = new Date();
		try {
			String[] projection = new String[] {"_id", "income_time", "image"};
			c = DatabaseHelper.getInstance().queryTable("trends_table",
					projection, null, null, null, null, null);
			// On an empty table the loop runs zero times, so nothing is read past the end.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				String incomeDate = c.getString(c.getColumnIndex("income_time"));
				Date d = new Date(Long.parseLong(incomeDate));
				// Integer division by 86400000 ms per day: a row 47 hours old gives 1 and stays,
				// one 48 hours old gives 2 and is deleted.
				if ((today.getTime() - d.getTime()) / 86400000L > 1) {
					ids.add(c.getInt(c.getColumnIndex("_id")));
					images.add(c.getString(c.getColumnIndex("image")));
				}
				c.moveToNext();
			}
			
			if (ids.size() > 0) {
				// Arrays.toString gives "[3, 7]"; cutting off the brackets leaves "3, 7" for the
				// IN list.
				String where = "delete from trends_table where _id in (" + 
						        Arrays.toString(ids.toArray()).substring(1, Arrays.toString(ids.toArray()).length() - 1) + ")";
				DatabaseHelper.getInstance().execSql(where);
			}
			
			// Image files are removed after the rows, and only files that still exist.
			if (images.size() > 0) {
				for (String path : images) {
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}
				}
			}
			
		} catch (Exception e) {
			
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
