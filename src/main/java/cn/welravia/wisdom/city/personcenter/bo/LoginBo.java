/*
 * Both requests post the product id from resources, the mobile and the password to their URL. They
 * use a CommonTask that parses the reply as Account and reports to the callback given to the
 * constructor. autoLogin differs only in taking its credentials from AccountMgr, where
 * LoginActivity saves them after a successful login.
 */
package cn.welravia.wisdom.city.personcenter.bo;

import android.app.Activity;
import android.content.Context;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Login and auto login with mobile and password; the reply's obj is an Account.
 */
public class LoginBo extends BaseBo {

	public LoginBo(HttpCallBack<BaseResp> callback, Activity activity) {
		super(activity, callback);
	}

	public void login(Context context, String mobile, String password) {
		send(context, Config.UrlConfig.URL_LOGIN, mobile, password);
	}

	/**
	 * Logs in again with the stored credentials. Without stored credentials the callback gets an unsuccessful
	 * reply at once.
	 */
	public void autoLogin(Context context) {
		String mobile = AccountMgr.getInstance().getLoginMobile(context);
		String password = AccountMgr.getInstance().getLoginPassword(context);
		// If either credential is missing, no request is sent. Instead, a reply with status "-1"
		// and the not-saved message is passed straight to the callback, on the calling thread.
		if (StringUtil.isEmpty(mobile) || StringUtil.isEmpty(password)) {
			BaseResp resp = new BaseResp();
			resp.setStatus("-1");
			resp.setDesc(context.getString(R.string.login_not_saved));
			icall.call(resp);
			return;
		}
		send(context, Config.UrlConfig.URL_AUTO_LOGIN, mobile, password);
	}

	private void send(Context context, String url, String mobile, String password) {
		// Account.class tells the task what type the reply's obj is parsed into.
		CommonTask task = CommonTask.newInstance(icall, context, Account.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", context.getString(R.string.version_name_update));
		map.put("mobilePhone", mobile);
		map.put("password", password);
		task.setParams(map, url);
		task.execute();
	}
}
