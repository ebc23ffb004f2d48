package cn.welravia.wisdom.tools;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Facts about the app and the device.
 */
public class AppHelper {

	/** Screen width in pixels. */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** The package's versionCode, 0 when unknown. */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
			return 0;
		}
	}

	public static void OpenHardwareAcceleration(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	}
}
