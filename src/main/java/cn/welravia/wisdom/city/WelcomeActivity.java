package cn.welravia.wisdom.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.welravia.wisdom.tools.AppHelper;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/**
 * The launcher: a first run of this version goes to the newbie guide, any other run to the home.
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean installed = SharedPreferencesUtil.getBoolean(this,
				"k_first_install" + AppHelper.getVersionCode(this), false);
		Intent intent = new Intent();
		if (installed) {
			intent.setClassName(this, "cn.welravia.wisdom.city.simico.activity.home.HomeActivity");
		} else {
			intent.setClass(this, NewbieGuidActivity.class);
			intent.putExtra("k_newguid_for_newuser", true);
		}
		startActivity(intent);
		finish();
	}
}
