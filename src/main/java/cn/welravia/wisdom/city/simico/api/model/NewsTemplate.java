/*
 * Parses the "template" object of a news item. A null object gives display type 0, a null title
 * and empty lists. A present object defaults display type to 3 and title to "". Tags are read as
 * strings, and image paths go through MenuHelper.absolute so callers get loadable URLs.
 */
package cn.welravia.wisdom.city.simico.api.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** How a news row shows: its display type (1-5), title, tags and image URLs. */
public class NewsTemplate {

    private int displayType;
    private String title;
    private ArrayList<String> tags = new ArrayList<String>();
    private ArrayList<String> imgs = new ArrayList<String>();

    public static NewsTemplate make(JSONObject json) {
        NewsTemplate t = new NewsTemplate();
        if (json != null) {
            t.displayType = json.optInt("displayType", 3);
            t.title = json.optString("title", "");
            JSONArray tags = json.optJSONArray("tags");
            // A missing tag array leaves the list empty; non-string entries are turned into text
            // by optString.
            for (int i = 0; tags != null && i < tags.length(); i++) {
                t.tags.add(tags.optString(i));
            }
            t.imgs = imageUrls(json.optJSONArray("imgs"));
        }
        return t;
    }

    /** Image URLs, server-relative ones made absolute. */
    static ArrayList<String> imageUrls(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(MenuHelper.absolute(array.optString(i)));
        }
        return list;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }
}
