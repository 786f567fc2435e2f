/*
 * Keeps small settings in one SQLite key-value table whose tKey is the primary key; onCreate
 * builds only that table. Each getter looks up one SettingKey row and returns its tValue, and each
 * writer updates that row if present or inserts it otherwise. Every method opens the database
 * itself, closes it in finally and swallows exceptions, so failures show up as a null read or an
 * unchanged row.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import util.StringUtils;

public class UserDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "mirario.epaycampus.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_USER = "tb_user";


    public static final String TABLE_MAPKEY = "tb_mapkey";

    private static final String SQL_DROP_USER_TABLE
            = "DROP TABLE IF EXISTS " + TABLE_USER;

    private static final String SQL_CREATE_MAPKEY_TABLE
            = "create table if not exists " + TABLE_MAPKEY + "("
            + DataKeys.MapKeyColumn.tKey + " varchar(40) primary key ,"
            + DataKeys.MapKeyColumn.tValue + " varchar(300) ,"
            + DataKeys.MapKeyColumn.tType + " varchar(10) )";


    /**
     * 数据库文件名可追加一个前缀
     *
     * @param context
     * @param prefix 可选，第一个元素作为数据库文件名前缀
     */
    public UserDatabaseHelper(Context context, String... prefix) {
        // With no prefix array or an empty one the file gets the base name; otherwise only the
        // first element is prepended, e.g. prefix "u7" gives "u7" followed by the base name, so
        // each prefix gets its own database.
        super(context, prefix == null ? DB_NAME : prefix.length == 0 ? DB_NAME : prefix[0] + DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MAPKEY_TABLE);
    }

    /**
     * onUpgrade runs only when DB_VERSION rises above the stored version; it does nothing, so
     * raising the version would leave the existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String getDefaultGid() {
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;
        String result = null;
        try {
            String query = " select " + DataKeys.MapKeyColumn.tValue + " from " + TABLE_MAPKEY + " where " + DataKeys.MapKeyColumn.tKey + "=?";
            cursor = db.rawQuery(query, new String[]{DataKeys.SettingKey.defaultGid.toString()});
            if (cursor != null) {
                // tKey is the primary key, so at most one row matches; the loop reads the first
                // and breaks, and result stays null when none exists.
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing here means every call reopens the database through the helper.
            db.close();
        }
        return result;
    }

    public boolean saveDefaultGid(String gid) {
        // An empty gid is rejected before the database is opened, returning false.
        if (StringUtils.isEmpty(gid)) {
            return false;
        }
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = " select " + DataKeys.MapKeyColumn.tValue + " from " + TABLE_MAPKEY + " where " + DataKeys.MapKeyColumn.tKey + "=?";
            cursor = db.rawQuery(query, new String[]{DataKeys.SettingKey.defaultGid.toString()});
            // Read-then-write upsert: an existing row gets only tValue replaced, otherwise a new
            // row is inserted.
            if (cursor != null && cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DataKeys.MapKeyColumn.tValue.toString(), gid);
                db.update(TABLE_MAPKEY, cv, DataKeys.MapKeyColumn.tKey + "=?",
                        new String[]{DataKeys.SettingKey.defaultGid.toString()});
                cursor.close();
            } else {
                // The insert sets only tKey and tValue, leaving tType null.
                db.execSQL("insert into  " + TABLE_MAPKEY + "( " + DataKeys.MapKeyColumn.tKey + "," + DataKeys.MapKeyColumn.tValue + ") values(?,?)",
                        new String[]{DataKeys.SettingKey.defaultGid.toString(), gid});
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        // true is returned even when the write threw, since the exception is caught above.
        return true;
    }

    /**
     * 返回是否已显示过的标记
     */
    public String getShowedFlag() {
        // null means no row has been stored yet; after markShowed it returns "1".
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;
        String result = null;
        try {
            String query = " select " + DataKeys.MapKeyColumn.tValue + " from " + TABLE_MAPKEY + " where " + DataKeys.MapKeyColumn.tKey + "=?";
            cursor = db.rawQuery(query, new String[]{DataKeys.SettingKey.isShowedFlag.toString()});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * 将显示标记记为已显示
     */
    public boolean markShowed() {
        SQLiteDatabase db = null;
        db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = " select " + DataKeys.MapKeyColumn.tValue + " from " + TABLE_MAPKEY + " where " + DataKeys.MapKeyColumn.tKey + "=?";
            cursor = db.rawQuery(query, new String[]{DataKeys.SettingKey.isShowedFlag.toString()});
            // Same upsert as saveDefaultGid with the fixed value "1", so repeated calls keep a
            // single row.
            if (cursor != null && cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put(DataKeys.MapKeyColumn.tValue.toString(), "1");
                db.update(TABLE_MAPKEY, cv, DataKeys.MapKeyColumn.tKey + "=?",
                        new String[]{DataKeys.SettingKey.isShowedFlag.toString()});
                cursor.close();
            } else {
                db.execSQL("insert into  " + TABLE_MAPKEY + "( " + DataKeys.MapKeyColumn.tKey + "," + DataKeys.MapKeyColumn.tValue + ") values(?,?)",
                        new String[]{DataKeys.SettingKey.isShowedFlag.toString(), "1"});
            }
        } catch (Exception e) {
        } finally {
            db.close();
        }
        return true;
    }


}
