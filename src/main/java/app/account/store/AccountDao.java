/*
 * Persists and reads back account rows in the account SQLite table through the shared
 * AccountDbHelper. saveAccount counts the rows with the given tid, then either updates that row or
 * inserts a new one, and stamps dt with the current time. loadAccount returns the row with the
 * largest dt. Both methods call open themselves, so callers need nothing beyond getInstance.
 */
package app.account.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;

public class AccountDao {
    /**
     * Created lazily on the first getInstance call; later calls ignore their Context and reuse the
     * helper built from the first one.
     */
    private static AccountDao instance;
    private AccountDbHelper db = null;
    public static final String TABLE_NAME = "account";
    private AccountDao(Context context){
        db = AccountDbHelper.getInstance(context);
    }
    public static AccountDao getInstance(Context context){
        if(instance == null){
            instance = new AccountDao(context);
        }
        return instance;
    }
    /**
     * Upsert keyed on tid: a count above zero updates key_index, key_tid and dt of that row,
     * otherwise tid is added and a new row is inserted. Exceptions inside the try are printed and
     * swallowed, so the caller gets no failure signal.
     */
    public void saveAccount(AccountInfo accountInfo) {
        db.open();
        try{
            ContentValues values = new ContentValues();
            Cursor queryCursor = db.queryWithArgs(TABLE_NAME, new String[] { "count(0)" }, "tid=?", new String[] { accountInfo.getTid() }, null);
            // count(0) yields exactly one row even when nothing matches, so this branch runs
            // whenever the query itself succeeds.
            if(queryCursor.moveToFirst()){
                values.put("key_index", accountInfo.getKeyIndex());
                values.put("key_tid", accountInfo.getKeyTid());
                values.put("dt", System.currentTimeMillis());
                if(queryCursor.getInt(0) > 0){
                    db.updateWhere(TABLE_NAME, new String[] { "tid" }, new String[] { accountInfo.getTid() }, values);
                }else{
                    values.put("tid", accountInfo.getTid());
                    db.insert(TABLE_NAME, null, values);
                }
            }
            queryCursor.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public AccountInfo loadAccount() {
        Cursor cursor = null;
        AccountInfo accountInfo = null;
        try{
            db.open();
            // The orderBy text also carries a LIMIT, which SQLite's query builder appends after
            // ORDER BY, so only the most recently saved row comes back; e.g. a row with dt 2000
            // wins over one with dt 1000.
            cursor = db.queryWithArgs(TABLE_NAME, new String[] { COLUMN_TID, COLUMN_KEY_INDEX, COLUMN_KEY_TID, COLUMN_DT }, null, null, "dt desc limit 0,1");
            if(cursor.moveToFirst()){
                accountInfo = new AccountInfo();
                accountInfo.setTid(cursor.getString(0));
                accountInfo.setKeyIndex(cursor.getString(1));
                accountInfo.setKeyTid(cursor.getString(2));
                // dt holds the epoch milliseconds written by saveAccount.
                accountInfo.setDate(new Date(cursor.getLong(3)));
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }

        // Null when the table is empty or the read threw.
        return accountInfo;
    }

    public static final String COLUMN_TID = "tid";
    public static final String COLUMN_KEY_INDEX = "key_index";
    public static final String COLUMN_KEY_TID = "key_tid";
    public static final String COLUMN_DT = "dt";
    public static final String COLUMN_COUNT = "count(0)";
}
