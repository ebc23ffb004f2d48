package cn.welravia.wisdom.city.sqlite;

import android.content.Context;

/**
 * Hands out the one database helper of the process.
 */
public class DBManager {

	private static DBHelper sHelper;

	public static synchronized DBHelper getHelper(Context context) {
		if (sHelper == null) {
			sHelper = new DBHelper(context.getApplicationContext());
		}
		return sHelper;
	}
}
