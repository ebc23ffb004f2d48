package cn.welravia.wisdom.city.utils;

import android.content.Context;
import android.net.TrafficStats;

import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/**
 * 统计应用使用流量: adds the bytes this app received and sent since the last count to the total kept
 * in the preference "k_traffic_flow".
 */
public class TrafficStatisticsFlowUtils {

	/** Called on exit: records the traffic of this run. */
	public static void stopTrafficStats(Context context) {
		int uid = context.getApplicationInfo().uid;
		long now = Math.max(TrafficStats.getUidRxBytes(uid), 0)
				+ Math.max(TrafficStats.getUidTxBytes(uid), 0);
		long last = SharedPreferencesUtil.getLong(context, "k_traffic_last");
		// The counters restart at 0 after a reboot; then all of now is new.
		long used = now >= last ? now - last : now;
		SharedPreferencesUtil.setLong(context, "k_traffic_flow",
				SharedPreferencesUtil.getLong(context, "k_traffic_flow") + used);
		SharedPreferencesUtil.setLong(context, "k_traffic_last", now);
	}
}
