/*
 * Scales dp by the system density: 10 dp at density 2.0 gives 20 px.
 */
package cn.welravia.wisdom.city.simico.kit.util;

import android.content.res.Resources;

/** Device figures. */
public class TDevice {

    public static float dpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
