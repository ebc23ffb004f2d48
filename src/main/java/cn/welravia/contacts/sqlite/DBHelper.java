/*
 * ORMLite open helper for the local contacts database. onCreate builds table t_contact from
 * ContactModelEntity's annotations. onUpgrade drops that table and builds it again.
 */
package cn.welravia.contacts.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.wisdom.tools.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 通讯录本地数据库（表 t_contact）
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "contacts.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		// A null cursor factory uses the default; raising DB_VERSION makes existing databases run
		// onUpgrade.
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A failure is only logged, not thrown, so the database still opens even if the table
			// was not created.
			TableUtils.createTable(connectionSource, ContactModelEntity.class);
		} catch (SQLException e) {
			Log.e(e.getMessage(), e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Dropping discards every saved contact, and the true flag ignores errors such as a
			// missing table; onCreate then runs whether or not the drop succeeded.
			TableUtils.dropTable(connectionSource, ContactModelEntity.class, true);
		} catch (SQLException e) {
			Log.e(e.getMessage(), e);
		}
		onCreate(database, connectionSource);
	}
}
