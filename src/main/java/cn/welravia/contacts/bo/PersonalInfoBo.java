/*
 * Fetches and updates the profile of the user named by loginName through CommonTask, and replies
 * go to the callback given at construction. productId and loginName are read once in the
 * constructor. The query sends both and parses the reply into UserInfo, while the update sends the
 * caller's fields plus productId.
 */
package cn.welravia.contacts.bo;

import android.app.Activity;
import android.content.Context;

import cn.welravia.contacts.common.Config;
import cn.welravia.contacts.custom.entity.UserInfo;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoBo extends BaseBo {

	private Context mContext;
	private String loginName;
	private String productId;

	public PersonalInfoBo(Activity act, HttpCallBack<BaseResp> icall) {
		super(act, icall);
		mContext = act.getApplicationContext();
		productId = ConstantsTools.getProductId(mContext);
		loginName = AccountMgr.getInstance().getLoginName(act);
	}

	/**
	 * 
	 * @Title: queryInfo
	 * @Description: 获取个人信息
	 * @param @param context
	 * @return void
	 * @throws
	 */
	public void queryInfo(Context context) {
		CommonTask task = CommonTask.newInstance(icall, context,
				UserInfo.class);
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		params.put("loginName", loginName);
		task.setParams(params, Config.URL_PERSONAL_INFO_LIST);
		task.execute();
	}

	/**
	 * 
	 * @Title: updateInfo
	 * @Description: 更新个人信息
	 * @param @param context
	 * @param @param params
	 * @return void
	 * @throws
	 */
	public void updateInfo(Context context, Map<String, String> params) {
		// No response class is given, so the reply is not parsed into a specific type. The
		// caller's map is changed in place, with productId overwriting any value it held, and
		// loginName is not added here.
		CommonTask task = CommonTask.newInstance(icall, context, null);
		params.put("productId", productId);
		task.setParams(params, Config.URL_PERSONAL_INFO_UPDATE);
		task.execute();
	}

}
