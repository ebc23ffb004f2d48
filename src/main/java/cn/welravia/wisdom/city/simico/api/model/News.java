/*
 * Parses one news object into an item with make, using defaults for missing keys, and makeAll
 * groups arrays of items into day sections. Items are Parcelable so they can be passed in Intents.
 * writeToParcel flattens the nested NewsTemplate into four values, and CREATOR rebuilds a JSON
 * object from them and parses it again with NewsTemplate.make. The write and read sides must
 * therefore keep the same field order.
 */
package cn.welravia.wisdom.city.simico.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;

/** A news item of the home lists; "news" items carry their text, "wap" items a page URL. */
public class News implements Parcelable {

    private int id;
    private String type;
    private String wapUrl;
    private boolean top;
    private String efficeTime;
    private String sourceName;
    private String content;
    private NewsTemplate template;

    public static News make(JSONObject json) {
        News n = new News();
        n.id = json.optInt("id");
        // A missing type means a plain "news" item. The other strings default to "", so later
        // calls such as the substring in makeAll never see null.
        n.type = json.optString("type", "news");
        n.wapUrl = json.optString("wapUrl", "");
        n.top = json.optBoolean("isTop");
        n.efficeTime = json.optString("efficeTime", "");
        n.sourceName = json.optString("sourceName", "");
        n.content = json.optString("content", "");
        // A missing "template" still gives a NewsTemplate object, so writeToParcel can call its
        // getters.
        n.template = NewsTemplate.make(json.optJSONObject("template"));
        return n;
    }

    /**
     * The groups with the array's news added: a news joins the last group when it is of the same
     * day, else starts a new group. Each id read is added to ids.
     */
    public static ArrayList<NewsGroup> makeAll(ArrayList<NewsGroup> existing, JSONArray array,
                                               HashSet<Integer> ids) throws Exception {
        // Copies the list but not the groups: news of the same day as the last existing group are
        // added to that NewsGroup itself, which the caller also holds.
        ArrayList<NewsGroup> groups = new ArrayList<NewsGroup>(existing);
        for (int i = 0; array != null && i < array.length(); i++) {
            News news = make(array.getJSONObject(i));
            // Every id read is added; the set collapses repeated ids, but the news themselves are
            // not deduplicated here.
            ids.add(news.id);
            // A 19-character time keeps its first 10 characters as the day key. A shorter one,
            // including "", is used whole, so consecutive news without a time share one "" group.
            String day = news.efficeTime.length() >= 10 ? news.efficeTime.substring(0, 10) : news.efficeTime;
            NewsGroup last = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            // Compares only with the last group, so grouping assumes the array is in time order; a
            // day that comes back after another day starts a second group with the same name.
            if (last == null || !last.getName().equals(day)) {
                last = new NewsGroup(day);
                groups.add(last);
            }
            last.getNews().add(news);
        }
        return groups;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public boolean isTop() {
        return top;
    }

    public String getEfficeTime() {
        return efficeTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getContent() {
        return content;
    }

    public NewsTemplate getTemplate() {
        return template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(wapUrl);
        dest.writeInt(top ? 1 : 0);
        dest.writeString(efficeTime);
        dest.writeString(sourceName);
        dest.writeString(content);
        // Template fields go out in this order; CREATOR reads display type, title, tags and images
        // back in the same order.
        dest.writeInt(template.getDisplayType());
        dest.writeString(template.getTitle());
        dest.writeStringList(template.getTags());
        dest.writeStringList(template.getImgs());
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            News n = new News();
            n.id = in.readInt();
            n.type = in.readString();
            n.wapUrl = in.readString();
            // top travels as 1 or 0, since it is written with writeInt.
            n.top = in.readInt() == 1;
            n.efficeTime = in.readString();
            n.sourceName = in.readString();
            n.content = in.readString();
            JSONObject t = new JSONObject();
            try {
                t.put("displayType", in.readInt());
                t.put("title", in.readString());
                t.put("tags", new JSONArray(in.createStringArrayList()));
                t.put("imgs", new JSONArray(in.createStringArrayList()));
            } catch (Exception e) {
                // JSONObject.put throws only for non-finite numbers
            }
            n.template = NewsTemplate.make(t);
            return n;
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
