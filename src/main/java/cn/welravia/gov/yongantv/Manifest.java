/*
 * Holds permission name strings as constants, grouped in a nested permission class so callers use
 * these names instead of repeating the literals.
 */
package cn.welravia.gov.yongantv;

/**
 * 常量声明类
 * 
 */
public final class Manifest {
	public static final class permission {
		public static final String CAMERA = "android.permission.CAMERA";
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String UPDATE = "com.ffcs.android.mc.permission.UPDATE";

		// 本应用消息接收权限
		public final static String RECIVER = "cn.welravia.gov.yongantv.mc.permission.RECIVER";
	}

}
