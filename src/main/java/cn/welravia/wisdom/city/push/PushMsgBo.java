/*
 * register and unregister post the same parameters (product id, push registration id, city code
 * and the logged-in mobile) and differ only in the URL. The task is built with no callback, no
 * result class and the application context, so nothing is reported back to the activity.
 */
package cn.welravia.wisdom.city.push;

import android.app.Activity;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;

import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this device's push registration id (with the city and the user) at the city server, or removes it.
 */
public class PushMsgBo extends BaseBo {

	public PushMsgBo(Activity activity) {
		super(activity);
	}

	/** 启动消息推送 */
	public void register() {
		send(Config.UrlConfig.URL_PUSH_REGISTER);
	}

	/** 停止消息推送 */
	public void unregister() {
		send(Config.UrlConfig.URL_PUSH_UNREGISTER);
	}

	private void send(String url) {
		String deviceToken = PushAgent.getInstance(mActivity).getRegistrationId();
		// While PushAgent returns a null registration id, nothing is sent, and register or
		// unregister does nothing.
		if (deviceToken == null) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", mActivity.getString(R.string.version_name_update));
		map.put("deviceToken", deviceToken);
		map.put("cityCode", MenuMgr.getInstance().getCityCode(mActivity));
		// This is null while nobody is logged in, and it is still put into the map.
		map.put("mobilePhone", AccountMgr.getInstance().getMobile(mActivity));
		CommonTask.newInstance(null, mActivity.getApplicationContext(), null).setParams(map, url).execute();
	}
}
