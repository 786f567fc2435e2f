package com.mirario.yunda.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.UserDatabaseHelper;

/**
 * 本地保存的推送消息
 */
public class UserService {
	static final String TABLE_MESSAGE = "tb_message";
	private static final String SQL_CREATE_MESSAGE_TABLE = "create table if not exists " + TABLE_MESSAGE + "("
			+ "msgid varchar(40), title varchar(100), content varchar(500), customcontent varchar(1000),"
			+ " time varchar(20), actiontype integer, activity varchar(200) )";

	private static UserService instance;
	private UserDatabaseHelper dbHelper;

	private UserService(Context context) {
		dbHelper = new UserDatabaseHelper(context.getApplicationContext());
	}

	public static synchronized UserService getInstance(Context context) {
		if (instance == null) {
			instance = new UserService(context);
		}
		return instance;
	}

	private SQLiteDatabase openDatabase() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(SQL_CREATE_MESSAGE_TABLE);
		return db;
	}

	/**
	 * 保存一条消息
	 */
	public synchronized void save(PushNewsBean bean) {
		SQLiteDatabase db = openDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("msgid", bean.getMsgId());
			values.put("title", bean.getTitle());
			values.put("content", bean.getContent());
			values.put("customcontent", bean.getCustomContent());
			values.put("time", bean.getTime());
			values.put("actiontype", bean.getActionType());
			values.put("activity", bean.getActivity());
			db.insert(TABLE_MESSAGE, null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * 保存的消息条数
	 */
	public synchronized int getMessageCount() {
		SQLiteDatabase db = openDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select count(*) from " + TABLE_MESSAGE, null);
			return cursor.moveToNext() ? cursor.getInt(0) : 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * 清除所有消息
	 */
	public synchronized void clearAll() {
		SQLiteDatabase db = openDatabase();
		try {
			db.delete(TABLE_MESSAGE, null, null);
		} finally {
			db.close();
		}
	}
}
