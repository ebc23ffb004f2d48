/*
 * Holds the contacts module's endpoint URLs, built at class load from the base class's external
 * home URL plus COMMON_URL. Also holds storage paths that init sets from the SD card directory and
 * string resources. init must run before the path fields are read, since they stay null until
 * then, and isSuccess reports whether it has run. The image root helpers choose between BASE_URL
 * and the server root URL.
 */
package cn.welravia.contacts.common;

import android.content.Context;

import cn.welravia.config.BaseConfig;
import cn.welravia.contacts.R;
import cn.welravia.wisdom.tools.SdCardTool;
import cn.welravia.wisdom.tools.StringUtil;

import java.io.File;

public class Config extends BaseConfig {

    public static String BASE_URL;

    /**
     * Must stay declared above the URL fields: static fields initialize in textual order, and each
     * URL appends this value.
     */
    public static String COMMON_URL = "icampus-interface-contacts/service/icity/contacts/";

    /**
     * 通讯录主页面列表接口
     */
    public static String URL_CONTACT_LIST = GET_EXTERNAL_HOME_URL() + COMMON_URL + "getContacts";
    /**
     * 个人信息查询接口
     */
    public static String URL_PERSONAL_INFO_LIST = GET_EXTERNAL_HOME_URL() + COMMON_URL + "getEmployee";
    /**
     * 个人信息修改接口
     */
    public static String URL_PERSONAL_INFO_UPDATE = GET_EXTERNAL_HOME_URL() + COMMON_URL + "updateEmployeeInfo";
	/**
	 * 组织架构接口
	 */
	public static String URL_ORGANIZATION = GET_EXTERNAL_HOME_URL() + COMMON_URL + "getDepartmentByGrade";


    private static boolean initSuccess = false;

    /**
     * 根目录
     */
    public static String SDCARD_CITY_ROOT;

    /**
     * 用户头像存放根目录
     */
    public static String SDCARD_HEADPHOTO;

    /**
     * 图片缓存
     */
    public static String SDCARD_IMAAGECACHE;

    public static String SDCARD_CITY_TMP;


    public static void init(Context context) {
        // Each sub-directory below is appended to SDCARD_CITY_ROOT, so this assignment has to come
        // first.
        SDCARD_CITY_ROOT = SdCardTool.getSdcardDir() + context.getString(R.string.sdcard_city_root);
        SDCARD_HEADPHOTO = SDCARD_CITY_ROOT + context.getString(R.string.sdcard_user_headphoto);
        SDCARD_IMAAGECACHE = SDCARD_CITY_ROOT + context.getString(R.string.sdcard_city_image_cache);
        SDCARD_CITY_TMP = SDCARD_CITY_ROOT + context.getString(R.string.sdcard_city_tmp_dir);
        initSuccess = true;
    }

    public static boolean isSuccess() {
        return initSuccess;
    }

    public static String GET_REAL_TIME_IMAGE_URL() {
        // Both comparisons are between differing literals, so the result is GET_SERVER_ROOT_URL().
        String imageRT = ("city-portal.example".equals("www.site.example") || "city-portal.example".equals("203.0.113.10")) ? "http://city-portal.example:51181"
                + File.separator
                : GET_SERVER_ROOT_URL();

        return imageRT;
    }

    public static String GET_IMAGE_ROOT_URL() {
        String rtUrl = null;
        // With no BASE_URL set, falls back to the same choice as GET_REAL_TIME_IMAGE_URL;
        // otherwise BASE_URL gets a path separator appended.
        if (StringUtil.isEmpty(BASE_URL)) {
            rtUrl = ("city-portal.example".equals("www.site.example") || "city-portal.example".equals("203.0.113.10")) ? "http://city-portal.example:51181"
                    + File.separator
                    : GET_SERVER_ROOT_URL();
        } else {
            rtUrl = BASE_URL + File.separator;
        }
        return rtUrl;
    }

    /**
     * As a nested class, its constants are built on first use of UrlConfig, not when Config loads;
     * both menu URLs carry the baseLine=400 query parameter.
     */
    public static class UrlConfig {
        public static final String ICITY_BASE_URL = GET_SERVER_ROOT_URL()
                + "icity/service/";
        /**
         * 一级主菜单接口
         */
        public static final String URL_HOME_MENU = ICITY_BASE_URL
                + "menu/levelonemenu/query?baseLine=400";
        //二级菜单接口
        public static final String URL_MENU = ICITY_BASE_URL
                + "menu/menuquery/query?baseLine=400";

    }


}
