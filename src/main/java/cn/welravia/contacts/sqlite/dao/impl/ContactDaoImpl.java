/*
 * Stores contact rows in the t_contact table through one ORMLite RuntimeExceptionDao shared by
 * every instance. Favorites are rows whose collect column is 0, and both isCollect and
 * queryCollect filter on that. doCollect and updateCheck first call load to find an existing row
 * by employeeId, then update or create it, so they depend on load matching a single row.
 */
package cn.welravia.contacts.sqlite.dao.impl;

import android.content.Context;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.DBHelper;
import cn.welravia.contacts.sqlite.dao.ContactDao;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.wisdom.tools.Log;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.Collections;
import java.util.List;

public class ContactDaoImpl implements ContactDao {

	/**
	 * Static, so it is created from the first Context passed in and reused by every later
	 * instance.
	 */
	private static RuntimeExceptionDao<ContactModelEntity, Integer> mDao;
	
	public ContactDaoImpl(Context context) {
		if (mDao == null) {
			DBHelper dbHelper = new DBHelper(context);
			mDao = dbHelper.getRuntimeExceptionDao(ContactModelEntity.class);
		}
	}
	
	/**
	 * 查询此用户是否是我的最爱
	 * @param employeeId
	 * @return
	 */
	@Override
	public boolean isCollect(String employeeId) {
		// A non-numeric employeeId throws NumberFormatException here, before any query runs.
		int employeeIdInt = Integer.valueOf(employeeId);
		String sql = "select * from t_contact where employeeId =" + employeeIdInt + " and collect = 0";
		GenericRawResults<ContactModelEntity> rawResults = mDao.queryRaw(sql, mDao.getRawRowMapper());
		if (rawResults != null) {
			try {
				List<ContactModelEntity> results = rawResults.getResults();
				// Exactly one matching row counts as a favorite; zero or duplicate rows return
				// false.
				if (results != null && results.size() == 1) {
					return true;
				}
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
		return false;
	}
	
	/**
	 * 更改此用户为我的最爱
	 * @param entity
	 */
	@Override
	public void doCollect(ContactModelEntity entity, Integer collect) {
		// 先根据employeeId进行查询
		if (entity != null) {
			ContactModelEntity modelEntity = load(entity.getEmployeeId());
			if (modelEntity != null) {
				// Copying the stored id makes update overwrite that row with all of entity's
				// fields instead of inserting a second one.
				int id = modelEntity.getId();
				entity.setId(id);
				entity.setCollect(collect);
				mDao.update(entity);
			} else {
				entity.setCollect(collect);
				mDao.create(entity);
			}
		}
	}

	/**
	 * 查询用户详细信息
	 * @param employeeId
	 */
	@Override
	public ContactModelEntity load(String employeeId) {
		String sql = "select * from t_contact where employeeId = ?";
		GenericRawResults<ContactModelEntity> rawResults = mDao.queryRaw(sql, mDao.getRawRowMapper(), employeeId);
		if (rawResults != null) {
			try {
				List<ContactModelEntity> results = rawResults.getResults();
				// Zero rows and several rows with the same employeeId both yield null.
				if (results != null && results.size() == 1) {
					return results.get(0);
				}
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
		return null;
	}

	/**
	 * 查询我的收藏
	 */
	@Override
	public List<ContactModelEntity> queryCollect() {
		String sql = "select * from t_contact where collect = 0";
		GenericRawResults<ContactModelEntity> rawResults = mDao.queryRaw(sql, mDao.getRawRowMapper());
		if (rawResults != null) {
			try {
				List<ContactModelEntity> results = rawResults.getResults();
				if (results != null && results.size() > 0) {
					return results;
				}
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
		// Returns an empty list rather than null when nothing matches or the query fails.
		return Collections.emptyList();
	}
	
	/**
	 * 根据复选框状态，将选中信息存入数据库
	 * @param contact
	 * @param checkState
	 */
	@Override
	public void updateCheck(ContactEntity contact, String checkState) {
		if (contact != null) {
			ContactModelEntity contactModel = load(contact.getEmployeeId());
			// A contact with no stored row is left unchanged; for a found row only the isSeclect
			// value differs when it is written back.
			if (contactModel != null) {
				contactModel.setIsSeclect(checkState);
				mDao.update(contactModel);
			}
		}
	}

}
