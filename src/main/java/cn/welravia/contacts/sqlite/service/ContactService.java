/*
 * Lazily built singleton that forwards every contact-storage call to one ContactDaoImpl. Both the
 * instance and the DAO are static, so the Context from the first getInstance call is the one used.
 */
package cn.welravia.contacts.sqlite.service;

import android.content.Context;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.dao.ContactDao;
import cn.welravia.contacts.sqlite.dao.impl.ContactDaoImpl;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;

import java.util.List;

public class ContactService {

	private static ContactDao mDao;
	private static ContactService mInstance;
	
	static final Object sInstanceSync = new Object();
	
	private ContactService(Context context) {
		if (mDao == null) {
			mDao = new ContactDaoImpl(context);
		}
	}
	
	public static ContactService getInstance(Context context) {
		// The lock on sInstanceSync keeps two threads from building separate instances on first
		// use; later calls return the same object whatever Context they pass.
		synchronized (sInstanceSync) {
			if (mInstance == null) {
				mInstance = new ContactService(context);
			}
		}
		return mInstance;
	}
	
	public boolean isCollect(String employeeId) {
		return mDao.isCollect(employeeId);
	}
	
	public void doCollect(ContactModelEntity entity, Integer collect) {
		mDao.doCollect(entity, collect);
	}
	
	public ContactModelEntity load(String employeeId) {
		return mDao.load(employeeId);
	}
	
	public List<ContactModelEntity> queryCollect() {
		return mDao.queryCollect();
	}
	
	public void updateCheck(ContactEntity contact, String checkState) {
		mDao.updateCheck(contact, checkState);
	}
}
