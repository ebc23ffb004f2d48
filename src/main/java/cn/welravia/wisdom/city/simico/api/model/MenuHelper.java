package cn.welravia.wisdom.city.simico.api.model;

import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.tools.JsonUtil;

import org.json.JSONArray;

import java.util.ArrayList;

/** Services from the home service JSON (keys are MenuItem's field names). */
public class MenuHelper {

    /** The services of the array (empty for null), icons made absolute. */
    public static ArrayList<MenuItem> makeAll(JSONArray array) throws Exception {
        ArrayList<MenuItem> list = new ArrayList<MenuItem>();
        for (int i = 0; array != null && i < array.length(); i++) {
            MenuItem item = JsonUtil.toObject(array.getJSONObject(i).toString(), MenuItem.class);
            item.setIcon(absolute(item.getIcon()));
            list.add(item);
        }
        return list;
    }

    /** A server-relative image path under the image root; absolute URLs unchanged. */
    public static String absolute(String url) {
        if (url == null || url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return Config.GET_IMAGE_ROOT_URL() + (url.startsWith("/") ? url.substring(1) : url);
    }
}
