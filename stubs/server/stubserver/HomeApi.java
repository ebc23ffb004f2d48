package stubserver;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the city news API and the home services: the channel list, news pages per channel
 * and the recommended news (15 a page, fixed by page 1's firstVisitTime), the city's home services
 * and the subscriptions that choose them (kept per city in memory). Data: home_channels.json,
 * home_news.json, home_services.json (services by city code, "*" for any other city).
 */
class HomeApi {

    static class Template {
        int displayType;
        String title;
        List<String> tags;
        List<String> imgs;
    }

    static class News {
        int id;
        int channelId;
        boolean recommend;
        String cityCode;
        String type;
        String wapUrl;
        boolean isTop;
        String efficeTime;
        String sourceName;
        String content;
        Template template;
    }

    static class Service {
        String menuId;
        String menuName;
        String menuType;
        String main;
        String url;
        String icon;
        int frontMenuOrder;
        boolean subscribed;
    }

    static class Channel {
        int id;
        String name;
    }

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** city code -> menuId -> subscribed, changes made through index/subscribe. */
    private static final Map<String, Map<String, Boolean>> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    static void register(StubServer s) {
        s.handle("icity/service/channel/list", p -> StubServer.ok("data",
                StubServer.<List<Channel>>data("home_channels.json", new TypeToken<List<Channel>>() { }.getType())));
        s.handle("icity/service/news/list", p -> page(p, false));
        s.handle("icity/service/news/recommend", p -> page(p, true));
        s.handle("icity/service/index/service", p -> {
            List<Service> home = new ArrayList<>();
            for (Service sv : services(p.get("cityCode"))) {
                if (sv.subscribed) {
                    home.add(sv);
                }
            }
            return StubServer.ok("data", home);
        });
        s.handle("icity/service/index/subscribe/list", p -> StubServer.ok("data", services(p.get("cityCode"))));
        s.handle("icity/service/index/subscribe", p -> {
            String city = String.valueOf(p.get("cityCode"));
            for (Service sv : services(city)) {
                if (sv.menuId.equals(p.get("menuId"))) {
                    SUBSCRIPTIONS.computeIfAbsent(city, c -> new ConcurrentHashMap<>())
                            .put(sv.menuId, "1".equals(p.get("subscribe")));
                    return StubServer.ok();
                }
            }
            return StubServer.fail("没有该服务");
        });
    }

    /** The city's services by their order, each with its current subscription. */
    static List<Service> services(String cityCode) {
        Map<String, List<Service>> all = StubServer.data("home_services.json",
                new TypeToken<Map<String, List<Service>>>() { }.getType());
        List<Service> list = all.containsKey(cityCode) ? all.get(cityCode) : all.get("*");
        Map<String, Boolean> subs = SUBSCRIPTIONS.getOrDefault(String.valueOf(cityCode), new HashMap<>());
        for (Service sv : list) {
            sv.subscribed = subs.getOrDefault(sv.menuId, sv.subscribed);
        }
        list.sort(Comparator.comparingInt(sv -> sv.frontMenuOrder));
        return list;
    }

    /**
     * One page of news: the channel's (or the recommended) news of the city published up to the
     * visit time, top news first, then the newest. Page 1 without a visit time takes now.
     */
    static Map<String, Object> page(Map<String, String> p, boolean recommend) throws Exception {
        String visit = p.get("firstVisitTime");
        if (visit == null || visit.isEmpty()) {
            visit = new SimpleDateFormat(TIME, Locale.US).format(new Date());
        }
        Date limit = new SimpleDateFormat(TIME, Locale.US).parse(visit);
        int channel = recommend ? 0 : Integer.parseInt(p.getOrDefault("channelId", "0"));
        int pageNumber = Math.max(1, Integer.parseInt(p.getOrDefault("pageNumber", "1")));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "15"));
        String city = p.get("cityCode");
        List<News> match = new ArrayList<>();
        for (News n : StubServer.<List<News>>data("home_news.json", new TypeToken<List<News>>() { }.getType())) {
            boolean inChannel = recommend ? n.recommend : n.channelId == channel;
            boolean inCity = n.cityCode == null || n.cityCode.equals(city);
            if (inChannel && inCity && !new SimpleDateFormat(TIME, Locale.US).parse(n.efficeTime).after(limit)) {
                match.add(n);
            }
        }
        match.sort(Comparator.comparing((News n) -> !n.isTop)
                .thenComparing((News n) -> n.efficeTime, Comparator.reverseOrder())
                .thenComparing((News n) -> -n.id));
        int from = Math.min(match.size(), (pageNumber - 1) * size);
        return StubServer.ok("data", match.subList(from, Math.min(match.size(), from + size)), "firstVisitTime", visit);
    }
}
