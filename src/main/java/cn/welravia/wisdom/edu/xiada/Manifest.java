/*
 * Permission name constants for the xiada package, so code can refer to the declared permissions,
 * including two custom ones, without repeating the literal strings.
 */
package cn.welravia.wisdom.edu.xiada;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final java.lang.String CAMERA="android.permission.CAMERA";
        public static final java.lang.String RECIVER="cn.welravia.wisdom.edu.xiada.mc.permission.RECIVER";
        public static final java.lang.String UPDATE="com.ffcs.android.mc.permission.UPDATE";
    } 
}
