/*
 * Queries the relevance URL with the logged-in mobile. When the reply succeeds, it stores the
 * answer under a preference key built from that mobile. Failed replies and network errors write
 * nothing, so any earlier stored value stays in place.
 */
package cn.welravia.wisdom.city.personcenter.bo;

import android.content.Context;

import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks whether the logged-in mobile has a related (违章, traffic) account and keeps the answer in the
 * preference "k_wz_relevance" + mobile.
 */
public class QueryRelevanceBo {

	public static final String URL_WZ_RELEVANCE = Config.UrlConfig.ICITY_BASE_URL + "wz/relevance/query";

	private Context mContext;

	public QueryRelevanceBo(Context context) {
		mContext = context;
	}

	public void startGetWzRelevance() {
		// The mobile is read once and captured, so the callback writes under the mobile that was
		// asked about, even if the login changes while the request runs.
		final String mobile = AccountMgr.getInstance().getMobile(mContext);
		CommonTask task = CommonTask.newInstance(new HttpCallBack<BaseResp>() {
			@Override
			public void call(BaseResp obj) {
				// Only a successful reply that carries a parsed Relevance is stored.
				if (obj.isSuccess() && obj.getObj() != null) {
					SharedPreferencesUtil.setBoolean(mContext, "k_wz_relevance" + mobile,
							((Relevance) obj.getObj()).relevant);
				}
			}

			@Override
			public void progress(Object... values) {
			}

			@Override
			public void onNetWorkError() {
			}
		}, mContext, Relevance.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobilePhone", mobile);
		task.setParams(map, URL_WZ_RELEVANCE);
		task.execute();
	}

	/** The answer: whether a related account exists. */
	public static class Relevance {
		boolean relevant;
	}
}
