/*
 * Posts the platform and this build's version code to the check URL. The reply, parsed as
 * VersionResp, goes to the callback given at construction.
 */
package cn.welravia.wisdom.city.setting.about;

import android.content.Context;

import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.AppHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether a newer client exists for this version code.
 */
public class VersionCheckBo {

	public static final String URL_VERSION_CHECK = Config.UrlConfig.ICITY_BASE_URL + "version/check";

	private Context mContext;
	private HttpCallBack<BaseResp> icall;

	public VersionCheckBo(Context context, HttpCallBack<BaseResp> icall) {
		this.mContext = context;
		this.icall = icall;
	}

	/** The reply's obj is a VersionResp. */
	public void check() {
		CommonTask task = CommonTask.newInstance(icall, mContext, VersionResp.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("platform", "android");
		// The int version code is sent as its decimal string; for example, 42 becomes "42".
		map.put("versionCode", String.valueOf(AppHelper.getVersionCode(mContext)));
		task.setParams(map, URL_VERSION_CHECK);
		task.execute();
	}
}
