package cn.welravia.wisdom.edu.fashion;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest { 
    /**
     * Each value must equal the permission string declared in the manifest.
     */
    public static final class permission {
        public static final java.lang.String CAMERA="android.permission.CAMERA";
    } 
}
