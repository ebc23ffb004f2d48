/*
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), which is not served here.
 * Reads a message JSON: msg_id, display_type ("notification" or "custom"), the fields title, text, url, custom and
 * builder_id from the object "body" (or from the top level when there is no body), and the object "extra".
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String url;
    public String custom;
    public int builder_id;
    /** null when the message has no "extra". */
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id", "");
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = json;
        }
        title = body.optString("title", null);
        text = body.optString("text", null);
        url = body.optString("url", null);
        custom = body.optString("custom", null);
        builder_id = body.optInt("builder_id", 0);
        JSONObject ex = json.optJSONObject("extra");
        if (ex != null) {
            extra = new HashMap<String, String>();
            for (Iterator<String> it = ex.keys(); it.hasNext();) {
                String key = it.next();
                extra.put(key, ex.getString(key));
            }
        }
    }
}
