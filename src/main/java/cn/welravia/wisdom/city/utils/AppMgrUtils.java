package cn.welravia.wisdom.city.utils;

import android.app.Activity;
import android.content.Intent;

import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.web.BrowserActivity;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * Opens a service: a native one by its class name (with the return title and the login name), a web one in the
 * app's browser.
 */
public class AppMgrUtils {

	public static void launchAPP(Activity activity, MenuItem item, int returnTitleResId) {
		Intent intent = new Intent();
		if (MenuItem.TYPE_APP.equals(item.getMenuType()) && !StringUtil.isEmpty(item.getMain())) {
			intent.setClassName(activity, item.getMain());
			intent.putExtra("k_return_title", activity.getString(returnTitleResId));
			intent.putExtra("k_icity_login_name", AccountMgr.getInstance().getMobile(activity));
		} else {
			String url = StringUtil.isEmpty(item.getUrl()) ? item.getAppUrl() : item.getUrl();
			intent.setClass(activity, BrowserActivity.class);
			intent.putExtra("title", item.getMenuName());
			intent.putExtra("url", url);
		}
		activity.startActivity(intent);
	}
}
