/*
 * Answers the city service's requests inside the stub server: register maps each path to a
 * handler, and each handler takes the request's parameters and returns a StubServer.ok or
 * StubServer.fail result. Accounts, cities and menus come from the data files through
 * StubServer.data, while bindings and push registrations live in the static maps BINDS and PUSH,
 * which persist across requests; the handlers here that touch those maps are synchronized on the
 * class. bind refuses a request at the first check that fails: an unknown mobile, wrong academic
 * credentials, a mobile that is already bound, then an academic login name that is already bound
 * to another mobile.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the city service's user, city, menu and push endpoints (icity/service/...): login and auto login
 * against data/city_accounts.json, binding the academic account against data/city_xmu_accounts.json (bindings kept
 * in memory), the cities of data/city_cities.json, the menus of a city with their version from data/city_menus.json,
 * and push registrations (kept in memory).
 */
class CityApi {

    private static final String ROOT = "icity/service/";
    /** mobile -> bound academic login name. */
    static final Map<String, String> BINDS = new HashMap<>();
    /** push device token -> {cityCode, mobilePhone}. */
    static final Map<String, Map<String, String>> PUSH = new HashMap<>();

    static class Account {
        String mobile, password, userName, iconUrl;
    }

    static class XmuAccount {
        String loginName, password, name;
    }

    static class CityMenus {
        String menuVer;
        List<Map<String, Object>> menus;
    }

    static void register(StubServer s) {
        s.handle(ROOT + "user/login", p -> login(p, "手机号码或密码错误"));
        s.handle(ROOT + "user/autologin", p -> login(p, "自动登录失败，请重新登录"));
        s.handle(ROOT + "user/bind", CityApi::bind);
        s.handle(ROOT + "user/unbind", CityApi::unbind);
        s.handle(ROOT + "user/bindinfo", CityApi::bindInfo);
        s.handle(ROOT + "city/list", p -> StubServer.ok("cities",
                StubServer.data("city_cities.json", new TypeToken<List<Map<String, String>>>() { }.getType())));
        s.handle(ROOT + "menu/query", CityApi::menus);
        s.handle(ROOT + "push/register", p -> push(p, true));
        s.handle(ROOT + "push/unregister", p -> push(p, false));
    }

    private static Account account(String mobile) {
        List<Account> all = StubServer.data("city_accounts.json", new TypeToken<List<Account>>() { }.getType());
        for (Account a : all) {
            if (a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private static XmuAccount xmu(String loginName, String password) {
        List<XmuAccount> all = StubServer.data("city_xmu_accounts.json",
                new TypeToken<List<XmuAccount>>() { }.getType());
        for (XmuAccount a : all) {
            if (a.loginName.equals(loginName) && a.password.equals(password)) {
                return a;
            }
        }
        return null;
    }

    private static Object login(Map<String, String> p, String refused) {
        Account a = account(p.get("mobilePhone"));
        if (a == null || !a.password.equals(p.get("password"))) {
            return StubServer.fail(refused);
        }
        Map<String, String> data = new HashMap<>();
        data.put("mobile", a.mobile);
        data.put("userName", a.userName);
        data.put("iconUrl", a.iconUrl);
        return StubServer.ok("data", data);
    }

    private static synchronized Object bind(Map<String, String> p) {
        String mobile = p.get("mobilePhone");
        if (account(mobile) == null) {
            return StubServer.fail("请先登录");
        }
        XmuAccount x = xmu(p.get("loginName"), p.get("password"));
        if (x == null) {
            return StubServer.fail("学号或密码错误");
        }
        if (BINDS.containsKey(mobile)) {
            return StubServer.fail("该手机号码已绑定教务系统账号，请先解绑");
        }
        if (BINDS.containsValue(x.loginName)) {
            return StubServer.fail("该学号已绑定其他手机号码");
        }
        BINDS.put(mobile, x.loginName);
        return StubServer.ok("desc", "绑定成功");
    }

    private static synchronized Object unbind(Map<String, String> p) {
        String mobile = p.get("mobilePhone");
        String bound = BINDS.get(mobile);
        if (bound == null) {
            return StubServer.fail("该手机号码未绑定教务系统账号");
        }
        XmuAccount x = xmu(p.get("loginName"), p.get("password"));
        if (x == null || !x.loginName.equals(bound)) {
            return StubServer.fail("学号或密码错误");
        }
        BINDS.remove(mobile);
        return StubServer.ok("desc", "解绑成功");
    }

    private static synchronized Object bindInfo(Map<String, String> p) {
        String bound = BINDS.get(p.get("mobilePhone"));
        if (bound == null) {
            return StubServer.fail("未绑定教务系统账号");
        }
        List<XmuAccount> all = StubServer.data("city_xmu_accounts.json",
                new TypeToken<List<XmuAccount>>() { }.getType());
        for (XmuAccount a : all) {
            if (a.loginName.equals(bound)) {
                return StubServer.ok("loginName", a.loginName, "name", a.name);
            }
        }
        return StubServer.fail("未绑定教务系统账号");
    }

    /** The city's menu version, and its menus when the client's version differs. */
    private static Object menus(Map<String, String> p) {
        Map<String, CityMenus> all = StubServer.data("city_menus.json",
                new TypeToken<Map<String, CityMenus>>() { }.getType());
        CityMenus city = all.get(p.get("cityCode"));
        if (city == null) {
            return StubServer.fail("暂不支持该城市");
        }
        if (city.menuVer.equals(p.get("menuVer"))) {
            return StubServer.ok("menuVer", city.menuVer);
        }
        return StubServer.ok("menuVer", city.menuVer, "menus", city.menus);
    }

    private static synchronized Object push(Map<String, String> p, boolean register) {
        String token = p.get("deviceToken");
        if (token == null || token.isEmpty()) {
            return StubServer.fail("deviceToken is required");
        }
        if (register) {
            Map<String, String> who = new HashMap<>();
            who.put("cityCode", p.get("cityCode"));
            who.put("mobilePhone", p.get("mobilePhone"));
            PUSH.put(token, who);
        } else {
            PUSH.remove(token);
        }
        return StubServer.ok();
    }
}
