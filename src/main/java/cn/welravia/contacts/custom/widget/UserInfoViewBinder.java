/*
 * Contract that UserInfoLayout uses to configure the generated input views and later read back
 * their field name, value, type and required flag for validation and submission.
 */
package cn.welravia.contacts.custom.widget;

import android.view.View;

import cn.welravia.contacts.custom.enums.ViewType;

/**
 * UserInfoLayout 用于控制动态生成的输入组件的接口
 */
public interface UserInfoViewBinder {
    public void setMyHint(String text);
    public void setFieldName(String fieldName);
    public void setEnabled(boolean b);
    public void setMyFocus(boolean b);
    public void setViewTitle(String text);
    public void setDefaultValue(String value);
    public void setMustInput(boolean mustInput);
    public void setMyTextSize(int textSize);
    public void setMyTextColor(int color);
    public void setMyHintTextColor(int color);

    public void setViewType(ViewType type);
    public ViewType getViewType();
    public String getFieldName();
    public boolean mustInput(); //从业务层下发的配置中获取，标记是否是必填项
    public boolean isEmpty();
    public String getValue();
    /**
     * Called by verify for an empty required field; its result is not used there.
     */
    public boolean verifyFail();
    /**
     * Returns true when the value is rejected; verify relies on the result only for mobile fields.
     */
    public boolean verifyFail(String value);
    
    public View getObject();

    public void clearValue();
}
