/*
 * Holds a user's profile fields, along with the list of field configurations that is used to build
 * the editable profile form.
 */
package cn.welravia.contacts.custom.entity;

import java.util.List;

public class UserInfo {

    // 企业名
    public String enterpriseName;
    // 登录名
    public String loginName;
    // 姓名
    public String name;
    public String orgCode;
    // 部门id
    public String departmentId;
    // 部门名称
    public String departmentName;
    public String permitSwitchboard;

    /**
     * drawViews reads this list; a null or empty list draws no rows and keeps the update button
     * hidden.
     */
    private List<ViewConfig> resultInfo;

    public List<ViewConfig> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(List<ViewConfig> resultInfo) {
        this.resultInfo = resultInfo;
    }

}
