package com.obtaren.track;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class TableUtils {

	/**表是否存在*/
	public static boolean tableExists(SQLiteDatabase db, String tableName) {
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(StringCipher.decode("")
					+ tableName + StringCipher.decode(""), null);
			if (cursor.moveToNext() && cursor.getInt(0) > 0) {
				return true;
			}
		} catch (Throwable e) {
		} finally {
			CloseUtils.close(cursor);
		}
		return false;
	}

}
