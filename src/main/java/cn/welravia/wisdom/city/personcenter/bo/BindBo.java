/*
 * Wraps account-binding requests and local bind state for the current mobile number.
 * requestBindInfo posts the product id and mobile to the bind-info URL and parses the reply as
 * XmuAccount for the callback passed to the base class. setBindFlag stores a per-mobile boolean in
 * shared preferences.
 */
package cn.welravia.wisdom.city.personcenter.bo;

import android.app.Activity;
import android.content.Context;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.XmuAccount;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class BindBo extends BaseBo {

	private Activity mActivity;
	
	public BindBo(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	public BindBo(Activity activity, HttpCallBack<BaseResp> icall) {
		super(activity, icall);
		mActivity = activity;
	}

	/**
	 * Only the task gets the context argument; the product id and mobile are read through the
	 * stored activity.
	 */
	public void requestBindInfo(Context context) {
		String productId = mActivity.getString(R.string.version_name_update);
		String mobile = AccountMgr.getInstance().getMobile(mActivity);
		CommonTask task = CommonTask.newInstance(icall, context,
				XmuAccount.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", productId);
		map.put("mobilePhone", mobile);
		task.setParams(map, Config.UrlConfig.URL_GET_BIND_INFO);
		task.execute();
	}

	public void setBindFlag(boolean flag) {
		String mobile = AccountMgr.getInstance().getMobile(mActivity);
		// Appending the mobile gives each number its own key, so mobile "123" uses
		// "k_bind_account123" and does not touch other numbers' flags.
		SharedPreferencesUtil.setBoolean(mActivity, "k_bind_account" + mobile,
				flag);
	}

}
