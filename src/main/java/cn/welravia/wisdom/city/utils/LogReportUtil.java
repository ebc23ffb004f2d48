/*
 * Turns stored log items into the JSON text of a log upload, tagged with the platform and the
 * app's version code.
 */
package cn.welravia.wisdom.city.utils;

import android.content.Context;

import cn.welravia.wisdom.city.sqlite.model.LogItem;
import cn.welravia.wisdom.tools.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the body of a log upload.
 */
public class LogReportUtil {

	/**
	 * {"platform":"android","versionCode":..,"logs":[{"page","value","action","time"}...]}; "" for
	 * no logs.
	 */
	public static String logItemToJson(Context context, List<LogItem> logs) {
		if (logs == null || logs.isEmpty()) {
			return "";
		}
		try {
			JSONArray array = new JSONArray();
			for (LogItem item : logs) {
				JSONObject o = new JSONObject();
				o.put("page", item.getPage());
				// A null value becomes an empty string so every entry keeps the key;
				// JSONObject.put removes a key whose value is null.
				o.put("value", item.getValue() == null ? "" : item.getValue());
				o.put("action", item.getAction());
				o.put("time", item.getTime());
				array.put(o);
			}
			JSONObject body = new JSONObject();
			body.put("platform", "android");
			body.put("versionCode", AppHelper.getVersionCode(context));
			body.put("logs", array);
			return body.toString();
		} catch (JSONException e) {
			// A JSON error yields the same empty string as no logs.
			return "";
		}
	}
}
