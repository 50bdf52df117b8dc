/*
 * Gives lazy access to a per-user SQLite contact table through one shared instance. getDb builds
 * the helper on first use, naming the file after the user_id stored in preferences, and closeDB
 * discards it so a later call opens whichever user's file is current. The public methods are
 * synchronized on the instance, so saves, reads and closing do not interleave.
 */
package chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import application.MyApplication;

import chat.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人数据库, 每个用户(user_id)一个
 */
public class DemoDBManager {
	private static final String TABLE_NAME = "users";
	private static DemoDBManager dbMgr = new DemoDBManager();
	private SQLiteOpenHelper dbHelper;

	public static DemoDBManager getInstance() {
		return dbMgr;
	}

	private SQLiteDatabase getDb() {
		if (dbHelper == null) {
			String userId = MyApplication.getInstance().sp.getString("user_id");
			// For user id 42 the file is 42_demo.db; the helper is built once and reused until
			// closeDB.
			dbHelper = new SQLiteOpenHelper(MyApplication.getInstance(), userId + "_demo.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE_NAME + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
					onCreate(db);
				}
			};
		}
		return dbHelper.getWritableDatabase();
	}

	/** 保存联系人, 已有的覆盖 */
	public synchronized void saveContact(EaseUser user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		// replace inserts a new row, or overwrites the row with the same username primary key.
		getDb().replace(TABLE_NAME, null, values);
	}

	public synchronized Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		Cursor cursor = getDb().query(TABLE_NAME, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			EaseUser user = new EaseUser(cursor.getString(cursor.getColumnIndex("username")));
			user.setNick(cursor.getString(cursor.getColumnIndex("nick")));
			user.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
			// Keyed by username, which is unique in the table.
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	/** 关闭数据库, 下次用到时按当前用户重新打开 */
	public synchronized void closeDB() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
}
