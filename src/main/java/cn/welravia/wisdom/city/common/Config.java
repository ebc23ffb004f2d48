package cn.welravia.wisdom.city.common;

import cn.welravia.config.BaseConfig;

/**
 * Endpoints of the city service and the image root, all under the server root of the setting.
 */
public class Config extends BaseConfig {

	/** Images the city service hands out by relative path live under the server root. */
	public static String GET_IMAGE_ROOT_URL() {
		return GET_SERVER_ROOT_URL();
	}

	public static class UrlConfig {
		public static final String ICITY_BASE_URL = GET_SERVER_ROOT_URL() + "icity/service/";
		/** 登录 */
		public static final String URL_LOGIN = ICITY_BASE_URL + "user/login";
		/** 自动登录 */
		public static final String URL_AUTO_LOGIN = ICITY_BASE_URL + "user/autologin";
		/** 绑定教务系统账号 */
		public static final String URL_BIND_ACCOUNT = ICITY_BASE_URL + "user/bind";
		/** 解绑 */
		public static final String URL_UNBIND_ACCOUNT = ICITY_BASE_URL + "user/unbind";
		/** 绑定信息 */
		public static final String URL_GET_BIND_INFO = ICITY_BASE_URL + "user/bindinfo";
		/** 城市列表 */
		public static final String URL_CITY_LIST = ICITY_BASE_URL + "city/list";
		/** 城市的菜单 */
		public static final String URL_MENU = ICITY_BASE_URL + "menu/query";
		/** 推送注册、注销 */
		public static final String URL_PUSH_REGISTER = ICITY_BASE_URL + "push/register";
		public static final String URL_PUSH_UNREGISTER = ICITY_BASE_URL + "push/unregister";
	}
}
