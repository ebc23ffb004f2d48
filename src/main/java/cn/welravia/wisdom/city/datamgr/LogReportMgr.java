package cn.welravia.wisdom.city.datamgr;

import android.content.Context;

import cn.welravia.wisdom.base.DataManager;
import cn.welravia.wisdom.city.sqlite.DBManager;
import cn.welravia.wisdom.city.sqlite.DBHelper;
import cn.welravia.wisdom.city.sqlite.model.LogItem;
import cn.welravia.wisdom.tools.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.TableUtils;

import java.util.List;

/**
 * The event logs kept on the device (table t_log_item) until the home uploads them.
 */
public class LogReportMgr extends DataManager {

	private static LogReportMgr instance;

	private RuntimeExceptionDao<LogItem, Integer> dao;

	private LogReportMgr() {
	}

	public static synchronized LogReportMgr getInstance() {
		if (instance == null) {
			instance = new LogReportMgr();
		}
		return instance;
	}

	private synchronized RuntimeExceptionDao<LogItem, Integer> dao(Context context) throws Exception {
		if (dao == null) {
			DBHelper helper = DBManager.getHelper(context);
			TableUtils.createTableIfNotExists(helper.getConnectionSource(), LogItem.class);
			dao = helper.getRuntimeExceptionDao(LogItem.class);
		}
		return dao;
	}

	/** Stores one event for the next upload. */
	public void addLog(Context context, String page, String value, String action) {
		try {
			dao(context).create(new LogItem(page, value, action));
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	/** All stored events, oldest first; null when the store cannot be read. */
	public List<LogItem> queryLogs(Context context) {
		try {
			return dao(context).queryBuilder().orderBy("log_id", true).query();
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
			return null;
		}
	}

	/** Deletes exactly the given events (the uploaded ones). */
	public void deleteLogs(Context context, List<LogItem> logs) {
		try {
			dao(context).delete(logs);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}
}
