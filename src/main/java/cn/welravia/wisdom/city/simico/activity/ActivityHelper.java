package cn.welravia.wisdom.city.simico.activity;

import android.content.Context;
import android.content.Intent;

import cn.welravia.wisdom.city.simico.activity.service.ServiceListActivity;

/** Intents of the home's screens. */
public class ActivityHelper {

    /** The full service list, by category. */
    public static Intent getServiceIntent(Context context) {
        return new Intent(context, ServiceListActivity.class);
    }
}
