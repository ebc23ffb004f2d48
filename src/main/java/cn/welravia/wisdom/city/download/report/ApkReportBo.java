/*
 * Collects the package name, version name and version code of each installed package not flagged
 * as a system app into a JSON array. It then posts that array as the form field "apps" with
 * platform "android". The result is only logged, and network errors are ignored.
 */
package cn.welravia.wisdom.city.download.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 应用上报: reports the apps the user installed (not system apps) to the server.
 */
public class ApkReportBo {

	public static final String URL_APK_REPORT = Config.UrlConfig.ICITY_BASE_URL + "apk/report";

	private static ApkReportBo instance;

	private Context mContext;

	private ApkReportBo(Context context) {
		// Holds the application context so the singleton does not keep an activity alive.
		mContext = context.getApplicationContext();
	}

	public static synchronized ApkReportBo getInstance(Context context) {
		if (instance == null) {
			instance = new ApkReportBo(context);
		}
		return instance;
	}

	public void reportApks() {
		JSONArray apps = new JSONArray();
		try {
			List<PackageInfo> packages = mContext.getPackageManager().getInstalledPackages(0);
			for (PackageInfo info : packages) {
				// Packages without applicationInfo cannot be checked, so they are reported.
				if (info.applicationInfo != null
						&& (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
					continue;
				}
				JSONObject app = new JSONObject();
				app.put("pkg", info.packageName);
				app.put("versionName", info.versionName == null ? "" : info.versionName);
				app.put("versionCode", info.versionCode);
				apps.put(app);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
			// If the package list cannot be read or a field cannot be added, nothing is sent.
			return;
		}
		CommonTask task = CommonTask.newInstance(new HttpCallBack<BaseResp>() {
			@Override
			public void call(BaseResp obj) {
				Log.e("应用上报 " + (obj.isSuccess() ? "成功" : "失败"));
			}

			@Override
			public void progress(Object... values) {
			}

			@Override
			public void onNetWorkError() {
			}
		}, mContext, BaseResp.class);
		Map<String, String> map = new HashMap<String, String>();
		map.put("platform", "android");
		// The array is sent as text, for example
		// [{"pkg":"a.b","versionName":"1.0","versionCode":3}].
		map.put("apps", apps.toString());
		task.setParams(map, URL_APK_REPORT);
		task.execute();
	}
}
