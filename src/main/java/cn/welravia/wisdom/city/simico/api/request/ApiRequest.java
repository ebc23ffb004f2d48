/*
 * Builds a Volley JSON GET whose URL is ICITY_BASE_URL plus the path, the current city code from
 * MenuMgr and the given key/value pairs. Each value is URL-encoded as UTF-8. The reply goes to the
 * BaseRequestListener and transport errors go to the error listener; response caching is turned
 * off.
 */
package cn.welravia.wisdom.city.simico.api.request;

import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.simico.base.Application;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.net.URLEncoder;

/** A GET to the city service (path under icity/service/) with the current city and the given params. */
public class ApiRequest extends JsonObjectRequest {

    public ApiRequest(String path, BaseRequestListener listener, Response.ErrorListener errorListener,
                      Object... keyValues) {
        super(Method.GET, url(path, keyValues), (String) null, listener, errorListener);
        // Without a cached answer, each load, such as the subscribe list, goes to the server.
        setShouldCache(false);
    }

    static String url(String path, Object... keyValues) {
        StringBuilder url = new StringBuilder(Config.UrlConfig.ICITY_BASE_URL).append(path)
                .append("?cityCode=").append(enc(MenuMgr.getInstance().getCityCode(Application.context())));
        // Arguments are read two at a time, so a trailing key without a value is dropped; keys are
        // appended without encoding.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            url.append('&').append(keyValues[i]).append('=').append(enc(keyValues[i + 1]));
        }
        return url.toString();
    }

    private static String enc(Object value) {
        try {
            // A null value becomes empty, so a null menuId gives "menuId=".
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
