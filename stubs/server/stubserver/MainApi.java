package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Stands in for the city portal's home-screen endpoints: banner ads, client version check, event log
 * upload, installed-app report and the traffic-account relevance query. Answers come from
 * data/main_*.json and the request.
 */
class MainApi {

    private static final String ROOT = "icity/service/";

    static void register(StubServer s) {
        s.handle(ROOT + "advertising/query", MainApi::ads);
        s.handle(ROOT + "version/check", MainApi::version);
        s.handle(ROOT + "log/upload", MainApi::logs);
        s.handle(ROOT + "apk/report", MainApi::apps);
        s.handle(ROOT + "wz/relevance/query", MainApi::relevance);
    }

    /** The ads of the city (cityCode), else the "default" ones. */
    private static Object ads(Map<String, String> p) {
        Map<String, List<Map<String, String>>> all = StubServer.data("main_ads.json",
                new TypeToken<Map<String, List<Map<String, String>>>>() { }.getType());
        List<Map<String, String>> advs = all.get(p.getOrDefault("cityCode", ""));
        return StubServer.ok("advs", advs != null ? advs : all.get("default"));
    }

    /**
     * An update when the client's versionCode is below the data's; forced (update_type "3") when it is
     * below forced_below, else the data's update_type.
     */
    private static Object version(Map<String, String> p) {
        Map<String, Object> v = StubServer.data("main_version.json",
                new TypeToken<Map<String, Object>>() { }.getType());
        int client;
        try {
            client = Integer.parseInt(p.getOrDefault("versionCode", ""));
        } catch (NumberFormatException e) {
            return StubServer.fail("versionCode missing");
        }
        boolean need = client < ((Number) v.get("versionCode")).intValue();
        boolean forced = client < ((Number) v.get("forced_below")).intValue();
        return StubServer.ok("needupdate", need, "update_type", forced ? "3" : v.get("update_type"),
                "download_url", v.get("download_url"), "update_desc", v.get("update_desc"));
    }

    /** Body {"logs":[{page,value,action,time}...]} in the form field "logs". */
    private static Object logs(Map<String, String> p) {
        JsonArray logs;
        try {
            logs = JsonParser.parseString(p.getOrDefault("logs", "")).getAsJsonObject().getAsJsonArray("logs");
        } catch (RuntimeException e) {
            return StubServer.fail("日志格式错误");
        }
        if (logs == null || logs.size() == 0) {
            return StubServer.fail("没有日志");
        }
        return StubServer.ok("received", logs.size());
    }

    /** The form field "apps": a JSON array of {pkg, versionName, versionCode}. */
    private static Object apps(Map<String, String> p) {
        JsonArray apps;
        try {
            apps = JsonParser.parseString(p.getOrDefault("apps", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.fail("应用列表格式错误");
        }
        return StubServer.ok("received", apps.size());
    }

    /** relevant: whether mobilePhone has a related traffic account in the data. */
    private static Object relevance(Map<String, String> p) {
        List<String> mobiles = StubServer.data("main_relevance.json",
                new TypeToken<List<String>>() { }.getType());
        return StubServer.ok("relevant", mobiles.contains(p.getOrDefault("mobilePhone", "")));
    }
}
