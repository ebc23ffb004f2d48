/*
 * Implements the push-message DAO on top of an ORMLite RuntimeExceptionDao that is shared through
 * a static field and built from the DBHelper on first construction. Queries, deletes and updates
 * are made with ORMLite builders. Their SQLException is caught and logged, so callers get an empty
 * list or zero instead of an exception. The is_new column holds "T" for unread and "F" for read.
 */
package cn.welravia.wisdom.city.sqlite.dao.impl;

import android.content.Context;

import cn.welravia.wisdom.city.sqlite.DBHelper;
import cn.welravia.wisdom.city.sqlite.DBManager;
import cn.welravia.wisdom.city.sqlite.dao.PushInfoDao;
import cn.welravia.wisdom.city.sqlite.model.PushInfo;
import cn.welravia.wisdom.tools.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PushInfoDaoImpl implements PushInfoDao {

	/**
	 * Because this is static, every instance shares the dao built from the first constructor's
	 * context, and contexts passed later are not used.
	 */
	private static RuntimeExceptionDao<PushInfo, Integer> pushDao = null;

	public PushInfoDaoImpl(Context context) {
		if (pushDao == null) {
			DBHelper helper = DBManager.getHelper(context);
			pushDao = helper.getRuntimeExceptionDao(PushInfo.class);
		}
	}

	@Override
	public int saveInfo(PushInfo p) {
		if (null == p) {
			// A null message writes nothing and reports zero rows created.
			return 0;
		}
		return pushDao.create(p);
	}

	@Override
	public List<PushInfo> queryPushInfoOrderByTime(long pushTime) {
		List<PushInfo> plist = new ArrayList<PushInfo>();
		try {
			QueryBuilder<PushInfo, Integer> qb = pushDao.queryBuilder();
			// Passing false sorts in descending order, so the most recent push_time comes first.
			qb.orderBy("push_time", false);
			plist = qb.query();
		} catch (SQLException e) {
			// If the query fails, the empty list created above is returned.
			Log.i("queryPushInfoByTime()--数据库无相关信息。");
		}
		return plist;
	}
	
	@Override
	public List<PushInfo> queryPushInfoOrderById() {
		List<PushInfo> plist = new ArrayList<PushInfo>();
		try {
			QueryBuilder<PushInfo, Integer> qb = pushDao.queryBuilder();
			qb.orderBy("push_id", false);
			plist = qb.query();
		} catch (SQLException e) {
			Log.i("queryPushInfoById()--数据库无相关信息。");
		}
		return plist;
	}

	@Override
	public int deleteById(int pushId) {
		DeleteBuilder<PushInfo, Integer> db = pushDao.deleteBuilder();
		int deleted = 0;
		try {
			// Removes every row whose push_id matches and returns how many were removed, which is
			// 0 when none match or the delete fails.
			db.where().eq("push_id", pushId);
			deleted = db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return deleted;
	}
	
	@Override
	public int updateIsNew(long pushTime) {
		UpdateBuilder<PushInfo, Integer> ub = pushDao.updateBuilder();
		int updated = 0;
		try {
			// Marks as read every row whose push_time equals the given value exactly.
			ub.updateColumnValue("is_new", "F");
			ub.where().eq("push_time", pushTime);
			updated = ub.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return updated;
	}

	@Override
	public int getNewCount() {
		int count = 0;
		try {
			QueryBuilder<PushInfo, Integer> qb = pushDao.queryBuilder();
			qb.where().eq("is_new", "T");
			// Gets the count by loading every unread row and taking the size of the list.
			count = qb.query().size();
		} catch (SQLException e) {
			Log.i("queryPushInfoById()--数据库无相关信息。");
		}
		return count;
	}
}
