/*
 * A stateless singleton that posts the current city code to the ad endpoint on a new CommonTask
 * and hands the result to the caller's callback.
 */
package cn.welravia.wisdom.city.home.bo;

import android.content.Context;

import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.home.entity.AdvertisingEntity;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the home banner ads of the current city.
 */
public class AdvertisingBo {

	public static final String URL_ADVERTISING = Config.UrlConfig.ICITY_BASE_URL + "advertising/query";

	private static AdvertisingBo instance;

	private AdvertisingBo() {
	}

	public static synchronized AdvertisingBo getInstance() {
		if (instance == null) {
			instance = new AdvertisingBo();
		}
		return instance;
	}

	/** The reply's obj is an AdvertisingEntity; no reply calls onNetWorkError. */
	public void getAdvertising(Context context, HttpCallBack<BaseResp> callBack) {
		CommonTask task = CommonTask.newInstance(callBack, context, AdvertisingEntity.class);
		Map<String, String> map = new HashMap<String, String>();
		// Read at each call, so a city chosen in ChangeCityActivity takes effect at once. When no
		// city has been chosen, the default city code is sent.
		map.put("cityCode", MenuMgr.getInstance().getCityCode(context));
		task.setParams(map, URL_ADVERTISING);
		task.execute();
	}
}
