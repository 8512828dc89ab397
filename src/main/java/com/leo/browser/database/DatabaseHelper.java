/*
 * Lazily created SQLiteOpenHelper over "browser.db" at schema version 14 that creates all app
 * tables and migrates older installs. It also offers thin wrappers that run writes in transactions
 * and return cursors for reads. Private *TableSql helpers return CREATE IF NOT EXISTS statements
 * and, as a side effect, record each table name in tableNames. onUpgrade checks that set to skip
 * ALTERs on tables it has just created in the same pass. Every wrapper opens the writable
 * database, so the first call triggers onCreate or onUpgrade.
 */
package com.leo.browser.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.leo.browser.app.LeoApplication;
import com.leo.browser.setting.BrowserSettings;

import java.util.HashSet;
import java.util.Set;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Names of tables created by this instance, filled only by onCreate and the *TableSql helpers.
     * It is never cleared or persisted, so in a new process it starts empty. SQLiteOpenHelper runs
     * either onCreate or onUpgrade on an open. In onUpgrade the set therefore holds only names
     * added by helpers called earlier in that upgrade.
     */
    private Set tableNames = new HashSet();

    private static DatabaseHelper instance;

    /**
     * Version 14 is compared with the stored database version. No database leads to onCreate, and
     * an older one leads to onUpgrade with that old number, so raising this value needs a matching
     * branch in onUpgrade.
     */
    private DatabaseHelper() {
        super(LeoApplication.getInstance(),
                "browser.db", null,
                14);
    }

    /**
     * Synchronized so that concurrent first calls still create one helper; the context comes from
     * LeoApplication.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /**first install*/
        BrowserSettings.getInstance();
        // The upgraded flag is raised on a fresh install too, not only on migrations.
        BrowserSettings.setDatabaseUpgraded(true);
        tableNames.add("bookmark_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS bookmark_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT,is_selected INTEGER);");
        tableNames.add("history_table");
        db.execSQL("CREATE TABLE IF NOT EXISTS history_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,mark_date TEXT);");
        // Helper-built tables record their name when the helper builds the statement, before
        // execSQL runs. The hand-written tables above add their names explicitly.
        db.execSQL(presetSiteTableSql());
        tableNames.add("home_drag_table");
        // Already includes the count and red columns that onUpgrade adds by ALTER to older copies.
        db.execSQL("CREATE TABLE IF NOT EXISTS home_drag_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER, red INTEGER);");
        db.execSQL(homeTableSql());
        tableNames.add("feedback");
        db.execSQL("CREATE TABLE IF NOT EXISTS feedback (_id INTEGER PRIMARY KEY,email TEXT,content TEXT,submit_date TEXT);");
        tableNames.add("search_history_table");
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted search rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history_table (_id integer primary key autoincrement,url text,title text,mark_date text);");
        tableNames.add("search_item");
        db.execSQL("CREATE TABLE IF NOT EXISTS search_item (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon_url TEXT,image_id INTEGER,search_type INTEGER);");
        db.execSQL(delSysItemTableSql());
        db.execSQL(operFolderTableSql());
        db.execSQL(skinTableSql());
        db.execSQL(trendsTableSql());
        db.execSQL(hotVideoTableSql());
        db.execSQL(pushTableSql());
        db.execSQL(videoTubeTableSql());
        db.execSQL(videoOperFolderTableSql());
        db.execSQL(apkDownloadTableSql());
        db.execSQL(promoteApkTableSql());
        db.execSQL(promoteUrlTableSql());
        db.execSQL(parbatAdTableSql());
    }

    /**
     * Each *TableSql helper adds its table to tableNames and returns the CREATE statement. The
     * name is recorded even if the caller never executes the statement.
     */
    private String homeTableSql() {
        tableNames.add("home_table");
        return "CREATE TABLE IF NOT EXISTS home_table (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,icon TEXT,pos INTEGER,count INTEGER,mark_date TEXT,guestmarke INTEGER);";
    }

    private String presetSiteTableSql() {
        tableNames.add("preset_site_table");
        // Already carries every column that onUpgrade adds by ALTER: type, candelete, clicktime,
        // red, isclicked, isprivacy and content.
        return "CREATE TABLE IF NOT EXISTS preset_site_table (_id INTEGER PRIMARY KEY,url TEXT,pos INTEGER, icon TEXT,title TEXT,clicktime NUMBER, type INTEGER, candelete INTEGER, guestmarke INTEGER, red INTEGER, isclicked INTEGER,isprivacy TEXT,content TEXT);";
    }

    private String delSysItemTableSql() {
        tableNames.add("del_sys_item");
        return "CREATE TABLE IF NOT EXISTS del_sys_item (_id integer primary key autoincrement,url text,pos INTEGER);";
    }

    private String operFolderTableSql() {
        tableNames.add("oper_folder_table");
        return "CREATE TABLE IF NOT EXISTS oper_folder_table (_id integer primary key autoincrement,url TEXT,title TEXT,icon TEXT,folder TEXT)";
    }

    private String skinTableSql() {
        tableNames.add("skin_table");
        // Here _id is a plain integer column, not a primary key, so duplicate ids are accepted;
        // hotvideo_table is built the same way.
        return "CREATE TABLE IF NOT EXISTS skin_table (_id integer ,title TEXT,icon TEXT,path TEXT,new TEXT,isselect TEXT,isdownload TEXT);";
    }
    private String parbatAdTableSql() {
        tableNames.add("parbat_ad_table");
        return "CREATE TABLE IF NOT EXISTS parbat_ad_table (_id integer primary key autoincrement,ad_id TEXT,title TEXT,main_content TEXT,icon_image_url TEXT,click_track_url TEXT,app_package_name TEXT,click_record_url TEXT,income_time TEXT,isShow integer,isLoad integer)";
    }

    private String trendsTableSql() {
        tableNames.add("trends_table");
        // Already carries the columns that the version 11 and 12 steps add to older trends tables.
        return "CREATE TABLE IF NOT EXISTS trends_table (_id integer primary key autoincrement,title TEXT,income_time TEXT,isShow integer,isLoad integer,sub_title TEXT,image_url TEXT,url TEXT,image TEXT,type TEXT,pkgname TEXT)";
    }

    private String hotVideoTableSql() {
        tableNames.add("hotvideo_table");
        return "CREATE TABLE IF NOT EXISTS hotvideo_table (_id integer ,path TEXT,img TEXT,title TEXT,username TEXT,count TEXT,imgtype TEXT,time TEXT);";
    }

    private String pushTableSql() {
        tableNames.add("push_table");
        return "CREATE TABLE IF NOT EXISTS push_table (_id integer primary key,version INTEGER,title TEXT,img TEXT,msg TEXT,action TEXT,type TEXT,isshow TEXT,imgtype TEXT,time LONG,isshowdialog TEXT);";
    }

    private String videoTubeTableSql() {
        tableNames.add("video_tube_table");
        return "CREATE TABLE IF NOT EXISTS video_tube_table (_id integer primary key,title TEXT,img TEXT,url TEXT,type INTEGER,guestmarke INTEGER, clicktime NUMBER, red INTEGER, isclicked INTEGER);";
    }

    private String apkDownloadTableSql() {
        tableNames.add("apk_download_table");
        // url is the primary key, so inserting an existing URL fails and insertRow reports -1
        // instead of adding a duplicate; promote_url_table behaves the same.
        return "CREATE TABLE IF NOT EXISTS apk_download_table (url TEXT primary key);";
    }

    private String promoteUrlTableSql(){
        tableNames.add("promote_url_table");
        return "CREATE TABLE IF NOT EXISTS promote_url_table (url TEXT  primary key);";
    }

    private String promoteApkTableSql(){
        tableNames.add("promote_apk_table");
        return "CREATE TABLE IF NOT EXISTS promote_apk_table (pkg TEXT ,img TEXT,url TEXT,count INTEGER,isShow INTEGER);";
    }

    private String videoOperFolderTableSql() {
        tableNames.add("video_oper_folder_table");
        return "CREATE TABLE IF NOT EXISTS video_oper_folder_table (_id integer primary key autoincrement,url TEXT,title TEXT,icon TEXT,folder TEXT)";
    }

    /**
     * Returns the number of rows changed, or -1 if update throws. Returning from the catch skips
     * setTransactionSuccessful, so the finally block's endTransaction rolls the change back.
     */
    public int updateRows(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        int result = -1;
        try {
            db.beginTransaction();
            result = db.update(tableName, values, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return result;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Same transaction and -1 pattern as updateRows.
     */
    public int deleteRows(String tableName, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        int result = -1;
        try {
            db.beginTransaction();
            result = db.delete(tableName, whereClause, whereArgs);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return result;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Returns the new rowid, or -1 on failure. db.insert already reports a failed insert, such as
     * a duplicate primary key, as -1 rather than throwing.
     */
    public long insertRow(String table, String nullColumnHack, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        long result = -1;
        db.beginTransaction();
        try {
            result = db.insert(table, nullColumnHack, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return result;
        } finally {
            db.endTransaction();
        }

        return result;

    }

    /**
     * Runs sql with args bound to its ? placeholders; the caller closes the cursor.
     */
    public Cursor rawQuery2(String sql, String[] args) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        return cursor;
    }

    /**
     * selection, groupBy, having and orderBy are applied.
     * The caller closes the cursor.
     */
    public Cursor queryTable(String table, String[] columns, String selection, String[] selectionArgs,
                             String groupBy, String having, String orderBy) {
        // getWritableDatabase is used even for reads; the first such call is what creates or
        // upgrades the database.
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        return cursor;
    }

    /**
     * No limit is set. The caller closes the cursor.
     */
    public Cursor queryDistinct(boolean distinct, String table, String[] columns, String selection,
                                String[] selectionArgs, String groupBy, String having, String orderBy) {
        SQLiteDatabase db = getWritableDatabase();
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    /**
     * Runs one statement with no result in a transaction. Any exception rolls back and is
     * swallowed, so callers such as HistoryCleanupTask cannot tell whether it worked.
     */
    public void execSql(String sql) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Steps are cumulative: each "oldVersion < N" block runs on its own, so a version 8 database
     * runs the steps for 9 through 14 in order. Example from 3: the first block recreates
     * preset_site_table and records its name. The search_item ALTER still runs because that name
     * is not recorded. Every later preset_site_table ALTER is then skipped, since the new table
     * already has those columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a database at exactly version 2 gets this step.
        if (oldVersion == 2) {
            if (!tableNames.contains("home_drag_table"))
                db.execSQL("ALTER TABLE home_drag_table ADD COLUMN count INTEGER;");
        }
        if (oldVersion < 4) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
            // Dropping discards every stored preset site before the table is rebuilt with the
            // current columns.
            db.execSQL("DROP TABLE IF EXISTS preset_site_table");
            db.execSQL(presetSiteTableSql());
            db.execSQL(homeTableSql());
            delSysItemTableSql();
        }
        if (oldVersion < 5) {
            if (!tableNames.contains("search_item"))
                db.execSQL("ALTER TABLE search_item ADD COLUMN search_type INTEGER");
        }
        if (oldVersion < 6) {
            db.execSQL(operFolderTableSql());
            if (!tableNames.contains("preset_site_table"))
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN type INTEGER");
        }
        if (oldVersion < 7) {
            db.execSQL(skinTableSql());
        }
        if (oldVersion < 8) {
            // A trends_table created here already holds every column, so the guarded ALTERs in the
            // version 11 and 12 steps skip it. push_table likewise skips the version 10 ALTER.
            db.execSQL(trendsTableSql());
            db.execSQL(hotVideoTableSql());
            db.execSQL(pushTableSql());
        }
        if (oldVersion < 9) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
            // Creating video_tube_table here records its name, so the version 10 step does not
            // ALTER it.
            db.execSQL(videoTubeTableSql());
            db.execSQL(videoOperFolderTableSql());
            if (!tableNames.contains("preset_site_table"))
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN candelete INTEGER");
        }
        if (oldVersion < 10) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
            db.execSQL(apkDownloadTableSql());
            db.execSQL(promoteApkTableSql());
            db.execSQL(promoteUrlTableSql());
            // Runs only when push_table was not created earlier in this upgrade, that is for a
            // database already at version 8 or 9.
            if (!tableNames.contains("push_table"))
                db.execSQL("ALTER TABLE push_table ADD COLUMN isshowdialog TEXT");
            if (!tableNames.contains("preset_site_table")) {
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN clicktime NUMBER");
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN red INTEGER");
                db.execSQL("ALTER TABLE preset_site_table ADD COLUMN isclicked INTEGER");

            }
            if (!tableNames.contains("video_tube_table")) {
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN clicktime NUMBER");
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN red INTEGER");
                db.execSQL("ALTER TABLE video_tube_table ADD COLUMN isclicked INTEGER");

            }
            if (!tableNames.contains("home_drag_table")) {
                db.execSQL("ALTER TABLE home_drag_table ADD COLUMN red INTEGER");
            }
        }
        if (oldVersion < 11) {
                BrowserSettings.getInstance();
                BrowserSettings.setDatabaseUpgraded(true);
                if (!tableNames.contains("trends_table")) {
                    db.execSQL("ALTER TABLE trends_table ADD COLUMN sub_title TEXT");
                    db.execSQL("ALTER TABLE trends_table ADD COLUMN image_url TEXT");
                    db.execSQL("ALTER TABLE trends_table ADD COLUMN image TEXT");
                    db.execSQL("ALTER TABLE trends_table ADD COLUMN url TEXT");
                }
                if (!tableNames.contains("preset_site_table")) {
                    db.execSQL("ALTER TABLE preset_site_table ADD COLUMN isprivacy TEXT default '0'");
                    db.execSQL("ALTER TABLE preset_site_table ADD COLUMN content TEXT default 'default'");
                }
        }
        if (oldVersion < 12) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
            // For an existing trends table, this adds two columns, deletes every stored trend and
            // resets the trends data and update time in BrowserSettings.
            if (!tableNames.contains("trends_table")) {
                db.execSQL("ALTER TABLE trends_table ADD COLUMN type TEXT");
                db.execSQL("ALTER TABLE trends_table ADD COLUMN pkgname TEXT");
                db.execSQL("delete from trends_table");
                BrowserSettings.getInstance();
                BrowserSettings.setTrendsData("");
                BrowserSettings.getInstance();
                BrowserSettings.setTrendsUpdateTime(0L);

            }

        }
        if (oldVersion < 13) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
            // The ad table is created here unless onCreate or an earlier step recorded it, and the
            // ad update time is reset.
            if (!tableNames.contains("parbat_ad_table")) {
                db.execSQL(parbatAdTableSql());
                BrowserSettings.getInstance();
                BrowserSettings.setAdUpdateTime(0L);

            }

        }
        // onUpgrade only runs when the stored version is below 14, so this step runs on every
        // upgrade and every migration leaves the upgraded flag set.
        if (oldVersion < 14) {
            BrowserSettings.getInstance();
            BrowserSettings.setDatabaseUpgraded(true);
        }
    }
}
