/*
 * Holds one writable SQLiteDatabase for the account store, obtained from a private
 * SQLiteOpenHelper that creates the account table on first use and drops and recreates it on a
 * version change. Callers must call open before any query or write, because the other methods use
 * the database field directly and it stays null until then. Most methods pass straight through to
 * SQLiteDatabase and rethrow any exception. Several build an AND-joined WHERE clause from column
 * arrays.
 */
package app.account.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDbHelper {

	private SQLiteDatabase database;

	private Context context;

	/**
	 * Process-wide singleton; the Context kept is the one from the first getInstance call.
	 */
	private static AccountDbHelper instance = null;

	private AccountDbHelper(Context context) {
		this.context = context;

	}

	public static AccountDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDbHelper(context);
		}
		return instance;
	}

	/**
	 * Fetches the database on the first call and again only after the held handle has been closed;
	 * an open handle is reused as is.
	 */
	public void open() {
		if (database == null) {
			database = DbOpenHelper.getInstance(context).getWritableDatabase();
		} else {
			if (!database.isOpen()) {
				this.database.close();
				database = DbOpenHelper.getInstance(context)
						.getWritableDatabase();
			}
		}
	}

	public SQLiteDatabase getDatabase() {
		return this.database;
	}

	public long insert(String table, String nullColumnHack, ContentValues values)
			throws Exception {
		try {
			return this.database.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The value is joined into the WHERE text without quotes or placeholders; e.g. column tid and
	 * value 5 give tid = 5.
	 */
	public long deleteWhereEquals(String table, String column, String value)
			throws Exception {
		try {
			return this.database.delete(table, column + " = " + value, null);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A null where removes every row of the table.
	 */
	public long delete(String table, String where) throws Exception {
		try {
			return this.database.delete(table, where, null);
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor query(String table, String[] columns) throws Exception {
		try {
			return this.database.query(table, columns, null, null, null, null,
					null);
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor querySorted(String table, String[] columns, String orderby)
			throws Exception {
		try {
			return this.database.query(table, columns, null, null, null, null,
					orderby);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * selectionArgs fill the ? placeholders in where, in order.
	 */
	public Cursor queryWithArgs(String table, String[] columns,
			String where, String[] selectionArgs, String orderby)
			throws Exception {
		try {
			return this.database.query(table, columns, where, selectionArgs,
					null, null, orderby);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Makes the same call as queryWithArgs, with orderby forwarded unchanged.
	 */
	public Cursor queryWithArgsSorted(String table, String[] columns,
			String where, String[] selectionArgs, String orderby)
			throws Exception {
		try {
			return this.database.query(table, columns, where, selectionArgs,
					null, null, orderby);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Duplicate result rows are collapsed; no selection args are bound, so where must be complete
	 * SQL text.
	 */
	public Cursor queryDistinctWhere(String table, String where,
			String[] columns, String groupby, String orderby) throws Exception {
		try {
			// Positional arguments are distinct, table, columns, selection, args, groupBy, having,
			// orderBy, limit.
			return this.database.query(true, table, columns, where, null, groupby,
					null, orderby, null);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * The value is wrapped in single quotes; e.g. column tid and value a1 give tid = 'a1'.
	 */
	public Cursor queryEquals(String table, String column, String value,
			String[] columns) throws Exception {
		try {
			return this.database.query(table, columns, column + " = " + "'"
					+ value + "'", null, null, null, null);
		} catch (Exception e) {
			throw e;
		}
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) throws Exception {
		try {
			return this.database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds one placeholder per column, e.g. {tid, dt} gives tid = ? and dt = ?; selectionArgs
	 * must match in length and order. An empty column array gives an empty clause and so no
	 * filter.
	 */
	public Cursor queryDistinct(String table, String[] selectionColumns,
			String[] selectionArgs, String[] columns, String groupby,
			String orderby) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectionColumns.length; i++) {
				sb.append(selectionColumns[i]);
				sb.append(" = ?");
				if (i != selectionColumns.length - 1)
					sb.append(" and ");
			}
			// Same argument order as queryDistinctWhere: groupby is passed as groupBy and orderby
			// as orderBy.
			return this.database.query(true, table, columns, sb.toString(),
					selectionArgs, groupby, null, orderby, null);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds c1 <> ? and c2 <> ?, so a row matches only if it differs in every listed column.
	 */
	public Cursor queryDistinctNotEqual(String table, String[] selectionColumns,
			String[] selectionArgs, String[] columns, String groupby,
			String orderby) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectionColumns.length; i++) {
				sb.append(selectionColumns[i]);
				sb.append(" <> ?");
				if (i != selectionColumns.length - 1)
					sb.append(" and ");
			}
			return this.database.query(true, table, columns, sb.toString(),
					selectionArgs, null, null, groupby, orderby);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns true when at least one row changed; the WHERE clause is built the same way as in
	 * queryDistinct, e.g. {tid} gives tid = ?.
	 */
	public boolean updateWhere(String table, String[] whereColumns,
			String[] whereArgs, ContentValues values) throws Exception {
		try {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < whereColumns.length; i++) {
				sb.append(whereColumns[i]);
				sb.append(" = ?");
				if (i != whereColumns.length - 1) {
					sb.append(" and ");
				}
			}
			return (this.database.update(table, values, sb.toString(),
					whereArgs) > 0L);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Because tid is the primary key, a row with an existing tid replaces the old one instead of
	 * failing; SQLite returns the row id, or -1 on error.
	 */
	public long replace(String table, String nullColumnHack, ContentValues values) {
		return this.database.replace(table, nullColumnHack, values);
	}

	public void execSql(String sql) {
		this.database.execSQL(sql);
	}

	/**
	 * Opens or creates the database file named DB_NAME at DB_VERSION, and is kept as a singleton
	 * in the same way as the outer helper.
	 */
	private static class DbOpenHelper extends SQLiteOpenHelper {

		public static final String DB_NAME = "msp.db";
		public static final int DB_VERSION = 1;

		private static DbOpenHelper instance = null;

		private DbOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		public static DbOpenHelper getInstance(Context context) {
			if (instance == null) 
				instance = new DbOpenHelper(context);
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_ACCOUNT_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Any version change discards all account rows before the table is recreated.
			db.execSQL("DROP TABLE IF EXISTS " + "account");
			onCreate(db);
		}

	}
	
	/**
	 * tid as primary key allows at most one row per tid; dt stores the milliseconds that
	 * AccountDao writes.
	 */
	private static final String CREATE_ACCOUNT_SQL = "create table if not exists account(tid text primary key,key_index text,key_tid text,dt integer)";

}
