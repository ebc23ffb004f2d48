package cn.welravia.wisdom.city.bo;

import android.app.Activity;
import android.content.Context;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server for the menus of a city newer than the stored version and stores what comes back; every reply
 * and every network error is then handed to the callback.
 */
public class MenuBo extends BaseBo {

	/** The reply: the city's menu version and, when it differs from the one sent, the menus. */
	public static class MenuResp {
		private String menuVer;
		private List<MenuItem> menus;
	}

	public MenuBo(Activity activity) {
		super(activity);
	}

	public void request(final Context context, final String cityCode, String menuVer) {
		HttpCallBack<BaseResp> store = new HttpCallBack<BaseResp>() {
			@Override
			public void call(BaseResp resp) {
				MenuResp menuResp = (MenuResp) resp.getObj();
				if (resp.isSuccess() && menuResp != null && menuResp.menus != null) {
					MenuMgr.getInstance().saveMenus(context, cityCode, menuResp.menuVer, menuResp.menus);
				}
				if (icall != null) {
					icall.call(resp);
				}
			}

			@Override
			public void progress(Object... values) {
			}

			@Override
			public void onNetWorkError() {
				if (icall != null) {
					icall.onNetWorkError();
				}
			}
		};
		CommonTask task = CommonTask.newInstance(store, context, MenuResp.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", context.getString(R.string.version_name_update));
		map.put("cityCode", cityCode);
		map.put("menuVer", menuVer);
		task.setParams(map, Config.UrlConfig.URL_MENU);
		task.execute();
	}
}
