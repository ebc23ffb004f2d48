/*
 * Callback contract that receives a UserInfoLayout together with a string parameter map.
 */
package cn.welravia.contacts.custom.widget;

import java.util.Map;

public interface UserInfoLayoutListener {
    void query(UserInfoLayout layout, Map<String, String> param);
}
