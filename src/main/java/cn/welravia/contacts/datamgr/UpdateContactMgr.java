/*
 * Holds one process-wide flag that says whether contact data should be reloaded. Setting it sends
 * no notification, so readers have to check isUpdateContacts themselves. The single instance is
 * guarded by its own lock object.
 */
package cn.welravia.contacts.datamgr;

import cn.welravia.wisdom.base.DataManager;

/**
 * 是否更新通讯录数据
 */
public class UpdateContactMgr extends DataManager {
	private static UpdateContactMgr mInstance = new UpdateContactMgr();

	static final Object sInstanceSync = new Object();
	// 是否更新通讯录数据
	private boolean updateContacts;

	private UpdateContactMgr() {

	}

	/**
	 * 单例模式
	 */
	public static UpdateContactMgr getInstance() {
		synchronized (sInstanceSync) {
			if (mInstance == null) {
				mInstance = new UpdateContactMgr();
			}
		}
		return mInstance;
	}

	/**
	 * 是否更新数据
	 */
	public boolean isUpdateContacts() {
		return updateContacts;
	}

	/**
	 * 设置是否更新数据
	 */
	public void setUpdateContacts(boolean needUpdate) {
		this.updateContacts = needUpdate;
	}

}
