/*
 * Opens the app database through OrmLite and creates the push-history and menu tables from their
 * annotated classes when they are absent.
 */
package cn.welravia.wisdom.city.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.sqlite.model.PushInfo;
import cn.welravia.wisdom.tools.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The city app's database: the push history and the city's menus.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "wisdom_city.db";
	/**
	 * Raising this makes onUpgrade run, which only adds missing tables and leaves existing columns
	 * as they are.
	 */
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs) {
		try {
			// createTableIfNotExists lets onUpgrade reuse this method without failing on existing
			// tables.
			TableUtils.createTableIfNotExists(cs, PushInfo.class);
			TableUtils.createTableIfNotExists(cs, MenuItem.class);
		} catch (SQLException e) {
			Log.e(e.getMessage(), e);
			// Rethrown unchecked because the override cannot throw SQLException; opening the
			// database then fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion) {
		onCreate(db, cs);
	}
}
