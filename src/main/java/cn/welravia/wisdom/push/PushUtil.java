package cn.welravia.wisdom.push;

import android.content.Context;

import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/**
 * The user's push setting: preference "push", 1 (the default) = on.
 */
public class PushUtil {

	public static boolean getPushEnabled(Context context) {
		return SharedPreferencesUtil.getInteger(context, "push", 1) == 1;
	}
}
