/*
 * Stores string values in one SQLite table, tb_mapkey, which holds one row per key with value and
 * type columns named by DataKeys.MapKeyColumn. It also maps a set of user fields onto rows whose
 * keys are DataKeys.UserInfoKey names. getInstance hands out one shared instance that owns a
 * UserDatabaseHelper built from AppConfig.DB_NAME. Each data method opens a database from that
 * helper, runs its queries and, in most paths, closes it before returning. Writes look up the key
 * first, then update the matching rows or insert a new one, and reads build KeyValueBean or
 * LocalUserInfor objects from the matching rows.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mirario.yunda.bean.KeyValueBean;
import com.mirario.yunda.domain.LocalUserInfor;

import util.AppConfig;
import util.StringUtils;

import java.util.List;

public class MapKeyStore {
	/**
	 * Bound to AppConfig.DB_NAME when the instance is built; only a new instance from getInstance
	 * points at a different database name.
	 */
	private UserDatabaseHelper dbHelper;
	/**
	 * Read and replaced only inside the synchronized getInstance.
	 */
	private static MapKeyStore instance;

	/**
	 * Private, so every instance comes from getInstance.
	 */
	private MapKeyStore(Context ctx) {
		this.dbHelper = new UserDatabaseHelper(ctx, AppConfig.DB_NAME);
	}

	/**
	 * Returns null when AppConfig.DB_NAME is empty, so callers must handle a null store.
	 */
	public static synchronized MapKeyStore getInstance(Context ctx,
			boolean... isNew) {
		if (StringUtils.isEmpty(AppConfig.DB_NAME)) {
			return null;
		}
		// Only the first vararg element is looked at: getInstance(ctx, true) always builds a fresh
		// instance and helper, while getInstance(ctx) or getInstance(ctx, false) reuses the
		// existing one.
		if (isNew != null
				&& (isNew != null ? isNew.length != 0 : false) && isNew[0]) {
			instance = new MapKeyStore(ctx);
		}
		// Lazily builds the instance on the first call when no rebuild was requested.
		if (instance == null) {
			instance = new MapKeyStore(ctx);
		}

		return instance;
	}

	/** 保存表数值,值 */
	public boolean saveKeyValue(KeyValueBean entity) {
		// A null entity, an empty key or an empty type returns false without opening the database;
		// the value itself may be empty or null.
		if (!(entity == null || StringUtils.isEmpty(entity.gettKey()) || StringUtils
				.isEmpty(entity.gettType()))) {

			// The same database handle is used for the lookup, the update and the insert below.
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			try {
				// Only whether a row exists for the key decides the path; the selected columns are
				// not read.
				Cursor cursor = db.rawQuery(
						" select " + DataKeys.MapKeyColumn.tValue + ","
								+ DataKeys.MapKeyColumn.tType + " from tb_mapkey "
								+ " where " + DataKeys.MapKeyColumn.tKey + "=?",
						new String[] { entity.gettKey() });

				// The update path overwrites both the value and the type of every row with this
				// key.
				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					ContentValues values = new ContentValues();

					values.put(DataKeys.MapKeyColumn.tValue.toString(),
							entity.gettValue());
					values.put(DataKeys.MapKeyColumn.tType.toString(),
							entity.gettType());

					db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
							+ "=?", new String[] { entity.gettKey() });
					cursor.close();
				} else { // 没值则新增
					// The insert sets key, value and type together, so a new row always carries
					// the bean's type.
					db.execSQL("insert into " + " tb_mapkey(" + " "
							+ DataKeys.MapKeyColumn.tKey + "," + DataKeys.MapKeyColumn.tValue
							+ "," + DataKeys.MapKeyColumn.tType + ")"
							+ " values(?,?,?) ",
							new String[] { entity.gettKey(),
									entity.gettValue(), entity.gettType() });
				}
			} catch (Exception e) {
			} finally {
				// Runs on both the normal and the exception path, so the handle opened above is
				// closed either way.
				db.close();
			}
			// True here means the input passed the guard above. Because the catch is empty, a
			// failing query or write still reaches this return.
			return true;
		}
		return false;
	}
	
	
	/**
	 * Same lookup-then-write as saveKeyValue but for the value alone: only the key is checked, an
	 * update leaves tType as stored, and an insert does not set tType. For example, putValue("a",
	 * "1") and then putValue("a", "2") leaves key "a" with value "2" and its earlier type.
	 */
	public boolean putValue(String key, String value) {
		if (!StringUtils.isEmpty(key)) {

			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			try {
				// Existence check only; the returned tValue is not compared, so an equal value is
				// still written again.
				Cursor cursor = db.rawQuery(" select " + DataKeys.MapKeyColumn.tValue
						+ " from tb_mapkey " + " where " + DataKeys.MapKeyColumn.tKey
						+ "=?", new String[] { key });

				if (cursor != null && cursor.moveToNext()) {

					ContentValues values = new ContentValues();

					values.put(DataKeys.MapKeyColumn.tValue.toString(), value);

					db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
							+ "=?", new String[] { key });
					cursor.close();
				} else {
					db.execSQL("insert into " + " tb_mapkey(" + " "
							+ DataKeys.MapKeyColumn.tKey + "," + DataKeys.MapKeyColumn.tValue
							+ ")" + " values(?,?) ", new String[] { key, value });
				}
			} catch (Exception e) {
			} finally {
				db.close();
			}
			// Returned whenever the key is non-empty, even if the statements above threw.
			return true;
		}
		return false;
	}

	/** 保存表数值,值 */
	public boolean saveKeyValues(List<KeyValueBean> list) {
		// One database handle serves the whole list and is closed once after the loop. A null list
		// throws NullPointerException at the loop, and an empty list returns true with nothing
		// written.
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// Reused for each entry's SQL; setLength(0) clears it before every entry and again before
		// the insert text.
		StringBuilder sb = new StringBuilder(0);
		for (KeyValueBean entity : list) {
			sb.setLength(0);
			// Unlike saveKeyValue, this skips entries whose value is empty, and it does not check
			// the type. So an entry with a value but no type is still written.
			if (!(entity == null || StringUtils.isEmpty(entity.gettKey()) || StringUtils
					.isEmpty(entity.gettValue()))) {
				sb.append(" select " + DataKeys.MapKeyColumn.tValue + ","
						+ DataKeys.MapKeyColumn.tType + " from tb_mapkey " + " where "
						+ DataKeys.MapKeyColumn.tKey + "=?");
				Cursor cursor = db.rawQuery(sb.toString(),
						new String[] { entity.gettKey() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					// The stored value decides whether to write. Stored ("k","5","A") with bean
					// ("k","5","B") keeps type "A", because equal values skip the update; bean
					// ("k","6","B") rewrites both columns.
					String oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					// 如果值不一样才更新
					if (oldValue == null || !oldValue.equals(entity.gettValue())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.gettValue());
						values.put(DataKeys.MapKeyColumn.tType.toString(),
								entity.gettType());

						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { entity.gettKey() });
						cursor.close();
					}
					
				} else { // 没值则新增
					// No row exists for the key, so a new row is inserted with key, value and
					// type.
					sb.setLength(0);
					sb.append(" insert into " + " tb_mapkey(" + " "
							+ DataKeys.MapKeyColumn.tKey + "," + DataKeys.MapKeyColumn.tValue
							+ "," + DataKeys.MapKeyColumn.tType + ")" + " values(?,?,?) ");
					db.execSQL(sb.toString(), new String[] { entity.gettKey(),
							entity.gettValue(), entity.gettType() });
				}

			}
		}
		db.close();
		// Reports true for any list that reaches this line, whatever the number of entries written
		// or skipped.
		return true;
	}

	/** 更新表数值,值 */
	public boolean updateKeyValue(KeyValueBean entity) {
		// Same guard as saveKeyValue, but it only updates. If no row holds the key, nothing is
		// written and it still returns true.
		if (!(entity == null || StringUtils.isEmpty(entity.gettKey()) || StringUtils
				.isEmpty(entity.gettType()))) {

			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();

			values.put(DataKeys.MapKeyColumn.tValue.toString(), entity.gettValue());
			values.put(DataKeys.MapKeyColumn.tType.toString(), entity.gettType());

			// Sets both value and type on every row with this key.
			db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey + "=?",
					new String[] { entity.gettKey() });
			db.close();

			return true;
		}
		return false;
	}

	/** 根据键获取值 */
	public KeyValueBean getKeyValue(String key) {
		// Returns null for an empty key without opening the database, and also when no row
		// matches.
		if (!StringUtils.isEmpty(key)) {
			KeyValueBean entity = null;
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(" select " + DataKeys.MapKeyColumn.tValue + ","
					+ DataKeys.MapKeyColumn.tType + " from tb_mapkey " + " where "
					+ DataKeys.MapKeyColumn.tKey + "=?", new String[] { key });

			// moveToNext on a fresh cursor lands on the first row; if a key had several rows, only
			// the first is returned.
			if (cursor != null && cursor.moveToNext()) {// 有值
				// The bean is built from the argument key plus the stored value and type, which
				// may be null if the columns hold NULL.
				entity = new KeyValueBean();
				entity.settKey(key);
				entity.settValue(cursor.getString(cursor
						.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString())));
				entity.settType(cursor.getString(cursor
						.getColumnIndex(DataKeys.MapKeyColumn.tType.toString())));
			}
			db.close();
			return entity;
		}
		return null;
	}

	
	public String getValue(String key) {
		// Yields null for an empty key, a missing row, a stored NULL, or an exception during the
		// query.
		if (!StringUtils.isEmpty(key)) {
			String value = null;
			SQLiteDatabase db = this.dbHelper.getReadableDatabase();
			try {
				String sql = " select " + DataKeys.MapKeyColumn.tValue
						+ " from tb_mapkey " + " where " + DataKeys.MapKeyColumn.tKey
						+ "=?";
				Cursor cursor = db.rawQuery(sql, new String[] { key });

				if (cursor != null && cursor.moveToNext()) {// 有值
					value = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
				}
			} catch (Exception e) {
				// value is still null when this runs, because it is set only after a successful
				// read. The finally block closes the database before this return completes.
				return value;
			} finally {
				db.close();
			}
			return value;
		}
		return null;
	}
	
	/**
	 * Reads only the userid and gid rows. The object is created on the first field found, so null
	 * means neither key exists. With only gid stored, the result has gid set and userid left at
	 * LocalUserInfor's default.
	 */
	public LocalUserInfor getUserBase() {
		LocalUserInfor entity = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		// One select string serves both lookups; only the bound key changes.
		String sql = " select " + DataKeys.MapKeyColumn.tValue + " from tb_mapkey "
				+ " where " + DataKeys.MapKeyColumn.tKey + "=?";
		Cursor cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.userid.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setUserid(value);
		}

		// Reassigns cursor for the second lookup, the gid key.
		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.gid.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setGid(value);
		}
		db.close();
		return entity;
	}

	/**
	 * Same lazy building as getUserBase, over nine keys: userid, gid, username, uid, schoolcode,
	 * idno, phone, rsapbulic and money. saveUserInfor also writes school and secretkey, but this
	 * method does not read them back.
	 */
	public LocalUserInfor getUserInfor() {
		LocalUserInfor entity = null;
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		String sql = " select " + DataKeys.MapKeyColumn.tValue + " from tb_mapkey "
				+ " where " + DataKeys.MapKeyColumn.tKey + "=?";
		// Each block below repeats one pattern: bind a UserInfoKey name to the shared select, and
		// copy its value into the matching setter when a row exists.
		Cursor cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.userid.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			// Creates the object on the first key found, so a partly stored profile still yields
			// an object with only those fields set.
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setUserid(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.gid.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setGid(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.username.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setUsername(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.uid.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setUid(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.schoolcode.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setSchoolcode(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.idno.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setIdno(value);
		}

		cursor = db.rawQuery(sql, new String[] { DataKeys.UserInfoKey.phone.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setPhone(value);
		}

		cursor = db
				.rawQuery(sql, new String[] { DataKeys.UserInfoKey.rsapbulic.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setRsapbulic(value);
		}

		cursor = db.rawQuery(sql, new String[] { 
				DataKeys.UserInfoKey.money.toString() });

		if (cursor != null && cursor.moveToNext()) {// 有值
			String value = cursor.getString(cursor
					.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
			if (entity == null) {
				entity = new LocalUserInfor();
			}
			entity.setMoney(value);
		}

		// Returns null only when none of the nine keys has a row.
		db.close();
		return entity;
	}

	/** 保存用户信息 */
	public boolean saveUserInfor(LocalUserInfor entity) {
		// Builds the select and insert text once and reuses both for every field, changing only
		// the bound key. The insert sets only tKey and tValue, so rows created here get no type.
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		StringBuilder sbSelect = new StringBuilder(" select "
				+ DataKeys.MapKeyColumn.tValue + "," + DataKeys.MapKeyColumn.tType
				+ " from tb_mapkey " + " where " + DataKeys.MapKeyColumn.tKey + "=?");
		// 新增
		StringBuilder sbInsert = new StringBuilder(" insert into "
				+ " tb_mapkey(" + " " + DataKeys.MapKeyColumn.tKey + ","
				+ DataKeys.MapKeyColumn.tValue + ")" + " values(?,?) ");
		// Shared by all the field blocks below; each block overwrites both before use.
		Cursor cursor = null;
		String oldValue = null;
		// A null entity returns false without writing anything.
		if (entity != null) {

			// Each non-empty field is upserted on its own, and empty or null fields leave their
			// stored rows untouched, so this method cannot clear a field. An entity with only
			// phone "123" touches only the phone row.
			if (!StringUtils.isEmpty(entity.getUid())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.uid.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新
					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					// As in saveKeyValues, a stored null value is overwritten here. For example,
					// stored null and a new uid "7" gives an update, while stored "7" and new "7"
					// gives no write.
					if (oldValue == null || !oldValue.equals(entity.getUid())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getUid());
						// The update changes only tValue, so any type already stored on this row
						// is kept.
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.uid.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.uid.toString(),
									entity.getUid() });
				}
			}

			// Repeats the uid pattern for phone: compare with the stored value, update only on a
			// difference, otherwise insert.
			if (!StringUtils.isEmpty(entity.getPhone())) {
				cursor = db.rawQuery(
						sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.phone.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getPhone())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getPhone());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.phone.toString() });
					}
					cursor.close();

				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.phone.toString(),
									entity.getPhone() });
				}
			}

			if (!StringUtils.isEmpty(entity.getIdno())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.idno.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getIdno())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getIdno());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.idno.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.idno.toString(),
									entity.getIdno() });
				}
			}

			// The money field is stored as a string, the same as every other field here.
			if (!StringUtils.isEmpty(entity.getMoney())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.money.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getMoney())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getMoney());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { 
								DataKeys.UserInfoKey.money.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.money.toString(),
									entity.getMoney() });
				}
			}

			if (!StringUtils.isEmpty(entity.getRsapbulic())) {
				cursor = db.rawQuery(
						sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.rsapbulic.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getRsapbulic())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getRsapbulic());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.rsapbulic.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.rsapbulic.toString(),
									entity.getRsapbulic() });
				}
			}

			// school is written here under its own UserInfoKey, separate from schoolcode below.
			if (!StringUtils.isEmpty(entity.getSchool())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.school.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getSchool())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getSchool());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.school.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.school.toString(),
									entity.getSchool() });
				}
			}

			if (!StringUtils.isEmpty(entity.getSchoolcode())) {
				cursor = db.rawQuery(
						sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.schoolcode.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getSchoolcode())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getSchoolcode());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.schoolcode.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.schoolcode.toString(),
									entity.getSchoolcode() });
				}
			}

			if (!StringUtils.isEmpty(entity.getGid())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.gid.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getGid())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getGid());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.gid.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(), new String[] { DataKeys.UserInfoKey.gid.toString(),
							entity.getGid() });
				}
			}

			if (!StringUtils.isEmpty(entity.getUserid())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.userid.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getUserid())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getUserid());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?", new String[] { DataKeys.UserInfoKey.userid.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.userid.toString(),
									entity.getUserid() });
				}
			}

			if (!StringUtils.isEmpty(entity.getUsername())) {
				cursor = db.rawQuery(sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.username.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getUsername())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getUsername());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?",
								new String[] { DataKeys.UserInfoKey.username.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(), new String[] { DataKeys.UserInfoKey.username.toString(),
							entity.getUsername() });
				}
			}

			// Last field in the write order. The fields are written one after another, not as one
			// transaction, so a failure partway leaves the earlier fields already written.
			if (!StringUtils.isEmpty(entity.getSecretkey())) {
				cursor = db.rawQuery(
						sbSelect.toString(),
						new String[] { DataKeys.UserInfoKey.secretkey.toString() });

				if (cursor != null && cursor.moveToNext()) {// 有值则更新

					oldValue = cursor.getString(cursor
							.getColumnIndex(DataKeys.MapKeyColumn.tValue.toString()));
					if (oldValue == null || !oldValue.equals(entity.getSecretkey())) {
						ContentValues values = new ContentValues();

						values.put(DataKeys.MapKeyColumn.tValue.toString(),
								entity.getSecretkey());
						db.update("tb_mapkey", values, DataKeys.MapKeyColumn.tKey
								+ "=?",
								new String[] { DataKeys.UserInfoKey.secretkey.toString() });
					}
					cursor.close();
				} else { // 没值则新增
					db.execSQL(sbInsert.toString(),
							new String[] { DataKeys.UserInfoKey.secretkey.toString(),
									entity.getSecretkey() });
				}
			}
			// Reached only for a non-null entity; it returns true whatever mix of updates, inserts
			// and skips happened above.
			db.close();
			return true;
		}
		return false;
	}

}
