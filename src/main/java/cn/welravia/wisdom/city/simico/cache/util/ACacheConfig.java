/*
 * Holds the string keys under which home-screen data is cached.
 */
package cn.welravia.wisdom.city.simico.cache.util;

public class ACacheConfig {
    /** 缓存的key **/
    public static final String HOME_TOP_MENU = "HOME_TOP_MENU";
    public static final String HOME_AD = "HOME_AD";
    public static final String HOME_RECOMMEND = "HOME_RECOMMEND";

}
