/*
 * Requests the sub-departments of a department from the organization endpoint through CommonTask,
 * parsing the reply as OrganizationResp for the callback given to the constructor. productId is
 * read once when the object is built and is sent with every request.
 */
package cn.welravia.contacts.bo;

import android.app.Activity;
import android.content.Context;

import cn.welravia.contacts.common.Config;
import cn.welravia.contacts.resp.OrganizationResp;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class OrganizationBo extends BaseBo {

	private Context mContext;
	private String productId;

	public OrganizationBo(Activity act, HttpCallBack<BaseResp> icall) {
		super(act, icall);
		mContext = act.getApplicationContext();
		productId = ConstantsTools.getProductId(mContext);
	}

	/**
	 * 
	 * @Title: queryOrganization
	 * @Description: 依据制定部门ID查找下级部门
	 * @param @param context
	 * @param @param departMentId
	 * @return void
	 * @throws
	 */
	public void queryOrganization(Context context, String departMentId) {
		CommonTask task = CommonTask.newInstance(icall, context,
				OrganizationResp.class);
		Map<String, String> params = new HashMap<String, String>();
		// A null or empty department id is left out of the request rather than sent blank, while
		// productId is always included.
		if (!StringUtil.isEmpty(departMentId)) {
			params.put("departmentId", departMentId);
		}
		params.put("productId", productId);
		task.setParams(params, Config.URL_ORGANIZATION);
		task.execute();
	}

}
