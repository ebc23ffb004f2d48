/*
 * Wraps a reply object; a null reply becomes an empty object, so every getter works and isSuccess
 * is false. Success means the "status" text equals "0". getDesc and getFirstVisitTime return null
 * when their key is absent, and getData returns null unless "data" is a JSON array.
 */
package cn.welravia.wisdom.city.simico.api.model;

import org.json.JSONObject;

/** A reply of the news API: {"status":"0","desc":..,"data":[..],"firstVisitTime":".."}. */
public class ApiResponse {

    private final JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public boolean isSuccess() {
        return "0".equals(json.optString("status"));
    }

    public String getDesc() {
        return json.optString("desc", null);
    }

    /** The data array, or null. */
    public Object getData() {
        return json.optJSONArray("data");
    }

    public String getFirstVisitTime() {
        return json.optString("firstVisitTime", null);
    }
}
