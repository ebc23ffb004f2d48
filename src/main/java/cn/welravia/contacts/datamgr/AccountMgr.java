/*
 * Holds the logged-in user's profile and login name in one process-wide instance. refresh stores a
 * new UserInfo and calls the inherited notifyDataSetChanged. The department getters read whichever
 * user was stored last and return an empty string when there is none. Until refreshLoginName is
 * called, getLoginName reads the name from shared preferences on every call, because the value
 * read there is never stored back.
 */
package cn.welravia.contacts.datamgr;

import android.content.Context;

import cn.welravia.contacts.custom.entity.UserInfo;
import cn.welravia.wisdom.base.DataManager;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 系统用户信息的数据服务
 */
public class AccountMgr extends DataManager {
	private static AccountMgr mInstance = new AccountMgr();

	/**
	 * Lock shared by getInstance, refresh and refreshLoginName; the getters read without it.
	 */
	static final Object sInstanceSync = new Object();

	private String loginName;

	private UserInfo userInfo;

	private AccountMgr() {

	}

	/**
	 * 单例模式
	 */
	public static AccountMgr getInstance() {
		synchronized (sInstanceSync) {
			if (mInstance == null) {
				mInstance = new AccountMgr();
			}
		}
		return mInstance;
	}

	/**
	 * 刷新登录用户信息，并通知观察者数据发生变化
	 */
	public void refresh(UserInfo user) {
		synchronized (sInstanceSync) {

			// A null user is ignored, so the previous user stays in place and no notification is
			// sent.
			if (user != null) {
				this.userInfo = user;
				notifyDataSetChanged();
			}

		}
	}

	/**
	 * 返回内存中用户
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 获取登录用户所属部门名称
	 */
	public String getDepartmentName() {
		String departmentName = "";
		if (userInfo != null) {
			// The empty default covers only a missing user; a stored user with a null department
			// name still yields null.
			departmentName = userInfo.departmentName;
		}
		return departmentName;
	}

	/**
	 * 获取登录用户所属部门的ID
	 */
	public String getDepartmentId() {
		String departmentId = "";
		if (userInfo != null) {
			departmentId = userInfo.departmentId;
		}
		return departmentId;
	}

	/**
	 * 刷新登录用户名称
	 */
	public void refreshLoginName(String loginName) {
		synchronized (sInstanceSync) {
			// An empty name is ignored, so this method cannot clear a stored name.
			if (!StringUtil.isEmpty(loginName)) {
				this.loginName = loginName;
			}
		}
	}

	/**
	 * 返回内存中的用户名称，内存中没有时从本地配置读取
	 */
	public String getLoginName(Context context) {
		return (StringUtil.isEmpty(loginName)) ? SharedPreferencesUtil
				.getValue(context, "k_icity_login_name") : this.loginName;
	}

}
