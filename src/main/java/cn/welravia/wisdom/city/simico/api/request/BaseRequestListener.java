package cn.welravia.wisdom.city.simico.api.request;

import cn.welravia.wisdom.city.simico.api.model.ApiResponse;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Receives a news API reply: onRequestSuccess for status "0", else (or when it throws)
 * onRequestFaile; then onRequestFinish.
 */
public abstract class BaseRequestListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject response) {
        ApiResponse json = new ApiResponse(response);
        if (json.isSuccess()) {
            try {
                onRequestSuccess(json);
            } catch (Exception e) {
                onRequestFaile(json, e);
            }
        } else {
            onRequestFaile(json, new Exception(getErrorMessage(json)));
        }
        onRequestFinish();
    }

    public abstract void onRequestSuccess(ApiResponse json) throws Exception;

    public abstract void onRequestFinish();

    public abstract void onRequestFaile(ApiResponse json, Exception e);

    /** The server's message, else a network error text. */
    public static String getErrorMessage(ApiResponse json) {
        if (json != null && json.getDesc() != null && json.getDesc().length() > 0) {
            return json.getDesc();
        }
        return "网络不给力，请稍后再试";
    }
}
