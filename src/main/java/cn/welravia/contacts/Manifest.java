/*
 * Holds the Android camera permission name as a string constant.
 */
package cn.welravia.contacts;

public final class Manifest 
{

    public static final class permission
    {
        public static final String CAMERA = "android.permission.CAMERA";
    }
}
