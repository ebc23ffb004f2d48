package cn.welravia.wisdom.city.simico.activity.service;

import android.app.Activity;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.utils.AppMgrUtils;

/** Opens a service: a native one by its class, a web one in the browser, the home as return title. */
public class ServiceHelper {

    public static void openService(Activity activity, MenuItem menu) {
        AppMgrUtils.launchAPP(activity, menu, R.string.home_name);
    }
}
