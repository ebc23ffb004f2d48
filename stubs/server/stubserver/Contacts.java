package stubserver;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the contacts service (icampus-interface-contacts/service/icity/contacts/...): employees and the
 * two-level department tree from data/contacts.json; profile updates are kept in memory.
 */
public class Contacts {

    static final String PREFIX = "icampus-interface-contacts/service/icity/contacts/";

    static class Department {
        String departmentId, name, parentId;
    }

    static class Employee {
        /** The login name is the mobile given in the data; it stays when the user edits the mobile later. */
        String employeeId, name, loginName, mobilePhone, phone, email, departmentId, job, age;
    }

    static class Org {
        String enterpriseName;
        List<Department> departments;
        List<Employee> employees;
    }

    private static Org org;

    private static synchronized Org org() {
        if (org == null) {
            org = StubServer.data("contacts.json", Org.class);
            for (Employee e : org.employees) {
                e.loginName = e.mobilePhone;
            }
        }
        return org;
    }

    static void register(StubServer s) {
        s.handle(PREFIX + "getContacts", Contacts::getContacts);
        s.handle(PREFIX + "getEmployee", Contacts::getEmployee);
        s.handle(PREFIX + "updateEmployeeInfo", Contacts::update);
        s.handle(PREFIX + "getDepartmentByGrade", Contacts::departments);
    }

    /** The employee whose login name (their mobile) this is, or null. */
    private static synchronized Employee find(String loginName) {
        if (empty(loginName)) {
            return null;
        }
        for (Employee e : org().employees) {
            if (loginName.equals(e.loginName)) {
                return e;
            }
        }
        return null;
    }

    private static synchronized Object getContacts(Map<String, String> p) {
        if (find(p.get("loginName")) == null) {
            return StubServer.fail("用户不存在");
        }
        String departmentId = p.get("departmentId");
        String key = p.get("searchParams");
        key = empty(key) ? null : key.trim().toLowerCase();
        List<Map<String, String>> list = new ArrayList<>();
        for (Employee e : org().employees) {
            if (!empty(departmentId) && !departmentId.equals(e.departmentId) && !departmentId.equals(dept(e.departmentId).parentId)) {
                continue;
            }
            if (key != null && !(e.name.contains(key) || pinyin(e.name, false).contains(key)
                    || pinyin(e.name, true).contains(key) || orEmpty(e.mobilePhone).contains(key) || orEmpty(e.phone).contains(key))) {
                continue;
            }
            list.add(entity(e));
        }
        return StubServer.ok("resultInfo", list);
    }

    private static synchronized Object getEmployee(Map<String, String> p) {
        Employee e = find(p.get("loginName"));
        if (e == null) {
            return StubServer.fail("用户不存在");
        }
        List<Map<String, Object>> fields = new ArrayList<>();
        fields.add(field("name", "text", "姓名", "请输入姓名", e.name, true, true, true));
        fields.add(field("mobilePhone", "mobile", "手机", "请输入11位手机号", e.mobilePhone, true, true, false));
        fields.add(field("email", "email", "邮箱", "", e.email, true, true, false));
        fields.add(field("phone", "text", "办公电话", "", e.phone, true, true, false));
        fields.add(field("departmentName", "text", "部门", "", dept(e.departmentId).name, false, true, false));
        fields.add(field("loginName", "text", "登录名", "", e.loginName, false, false, false));
        return StubServer.ok("enterpriseName", org().enterpriseName, "loginName", e.loginName, "name", e.name,
                "departmentId", e.departmentId, "departmentName", dept(e.departmentId).name, "resultInfo", fields);
    }

    private static synchronized Object update(Map<String, String> p) {
        Employee e = find(p.get("loginName"));
        if (e == null) {
            return StubServer.fail("用户不存在");
        }
        if (p.containsKey("name") && empty(p.get("name"))) {
            return StubServer.fail("姓名不能为空");
        }
        e.name = p.getOrDefault("name", e.name).trim();
        e.mobilePhone = p.getOrDefault("mobilePhone", e.mobilePhone);
        e.email = p.getOrDefault("email", e.email);
        e.phone = p.getOrDefault("phone", e.phone);
        Map<String, Object> r = StubServer.ok();
        r.put("desc", "修改成功");
        return r;
    }

    private static synchronized Object departments(Map<String, String> p) {
        String id = p.get("departmentId");
        String groupName = org().enterpriseName;
        if (!empty(id)) {
            Department d = dept(id);
            if (d.name == null) {
                return StubServer.fail("部门不存在");
            }
            groupName = d.name;
        } else {
            id = null;
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", groupName);
        group.put("children_1", children(id));
        List<Object> groups = new ArrayList<>();
        groups.add(group);
        return StubServer.ok("resultInfo", groups);
    }

    private static List<Map<String, String>> children(String parentId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Department d : org().departments) {
            if (parentId == null ? d.parentId == null : parentId.equals(d.parentId)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("departmentId", d.departmentId);
                m.put("name", d.name);
                m.put("childrenSize", String.valueOf(children(d.departmentId).size()));
                list.add(m);
            }
        }
        return list;
    }

    private static Department dept(String id) {
        for (Department d : org().departments) {
            if (d.departmentId.equals(id)) {
                return d;
            }
        }
        return new Department();
    }

    private static Map<String, String> entity(Employee e) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("employeeId", e.employeeId);
        m.put("name", e.name);
        m.put("loginName", orEmpty(e.loginName));
        m.put("mobilePhone", orEmpty(e.mobilePhone));
        m.put("phone", orEmpty(e.phone));
        m.put("email", orEmpty(e.email));
        m.put("departmentId", e.departmentId);
        m.put("departmentName", orEmpty(dept(e.departmentId).name));
        m.put("job", orEmpty(e.job));
        m.put("age", orEmpty(e.age));
        return m;
    }

    private static Map<String, Object> field(String name, String type, String title, String hint, String value,
            boolean editable, boolean show, boolean must) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fieldName", name);
        m.put("inputType", type);
        m.put("queryInputTitle", title);
        m.put("queryPlaceholder", hint);
        m.put("queryDefault", orEmpty(value));
        m.put("editable", editable);
        m.put("show", show);
        m.put("mustInput", must);
        return m;
    }

    /** Full pinyin ("zhangwei") or its initials ("zw") of a name. */
    static String pinyin(String name, boolean initials) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        f.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, f);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
                // not reached with this format
            }
            String part = py == null || py.length == 0 ? String.valueOf(Character.toLowerCase(c)) : py[0];
            sb.append(initials ? part.substring(0, 1) : part);
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }
}
