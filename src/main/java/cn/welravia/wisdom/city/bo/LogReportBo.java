/*
 * Wraps the log text in a form request and posts it on a new CommonTask. Its reply or network
 * error goes to the callback given at construction.
 */
package cn.welravia.wisdom.city.bo;

import android.app.Activity;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the stored event logs.
 */
public class LogReportBo extends BaseBo {

	public static final String URL_LOG_UPLOAD = Config.UrlConfig.ICITY_BASE_URL + "log/upload";

	public LogReportBo(Activity act, HttpCallBack<BaseResp> icall) {
		super(act, icall);
	}

	/** Sends the body built by LogReportUtil.logItemToJson as the form field "logs". */
	public void reportLogs(String jsonBody) {
		// With BaseResp as the response class, the reply's obj is the reply itself.
		CommonTask task = CommonTask.newInstance(icall, mActivity, BaseResp.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("logs", jsonBody);
		task.setParams(map, URL_LOG_UPLOAD);
		task.execute();
	}
}
