package cn.welravia.wisdom.city.personcenter.datamgr;

import android.content.Context;

import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.city.personcenter.entity.XmuAccount;
import cn.welravia.wisdom.tools.JsonUtil;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * The logged-in city user: the account (kept in the preferences), the credentials for the auto login, the login
 * name the contacts module reads ("k_icity_login_name") and the bound academic account.
 */
public class AccountMgr {

	private static final AccountMgr sInstance = new AccountMgr();

	private XmuAccount xmuAccount = new XmuAccount();

	private AccountMgr() {
	}

	public static AccountMgr getInstance() {
		return sInstance;
	}

	/** Stores the logged-in account; its mobile becomes the login name. */
	public void refresh(Context context, Account account) {
		if (account == null || account.getData() == null) {
			return;
		}
		SharedPreferencesUtil.setValue(context, "k_city_account", JsonUtil.toJson(account));
		SharedPreferencesUtil.setValue(context, "k_icity_login_name", account.getData().getMobile());
	}

	/** Keeps the credentials the auto login sends. */
	public void saveLogin(Context context, String mobile, String password) {
		SharedPreferencesUtil.setValue(context, "k_city_login_mobile", mobile);
		SharedPreferencesUtil.setValue(context, "k_city_login_password", password);
	}

	public String getLoginMobile(Context context) {
		return SharedPreferencesUtil.getValue(context, "k_city_login_mobile");
	}

	public String getLoginPassword(Context context) {
		return SharedPreferencesUtil.getValue(context, "k_city_login_password");
	}

	/** Never null; its data is null while nobody is logged in. */
	public Account getAccount(Context context) {
		String json = SharedPreferencesUtil.getValue(context, "k_city_account");
		Account account = StringUtil.isEmpty(json) ? null : JsonUtil.toObject(json, Account.class);
		return account == null ? new Account() : account;
	}

	public boolean isLogin(Context context) {
		return getAccount(context).getData() != null;
	}

	/** The logged-in user's mobile, null while nobody is logged in. */
	public String getMobile(Context context) {
		Account.AccountData data = getAccount(context).getData();
		return data == null ? null : data.getMobile();
	}

	/** An empty XmuAccount means no bound account. */
	public void refreshXmuAccount(XmuAccount account) {
		xmuAccount = account == null ? new XmuAccount() : account;
	}
}
