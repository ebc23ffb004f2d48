/*
 * Phone-number input that uses a phone keypad and an 11-character length filter. Its verifyFail
 * both checks the value and, on rejection, shows the shaking error.
 */
package cn.welravia.contacts.custom.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.welravia.contacts.R;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

public class EditViewMobile extends BaseEditText {

    public EditViewMobile(Context context) {
        this(context,null);
    }

    public EditViewMobile(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    protected void init() {
        setInputType(InputType.TYPE_CLASS_PHONE);
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        setFilters(filters);
    }



    @Override
    public boolean verifyFail(String value) {
        // Passes only digits-only values of length at least 11, which under the 11-character
        // filter means exactly 11. For example, "1380013" has 7 digits, so it fails, shows the
        // error and returns true.
        if (StringUtil.isDigitsOnly(value) && value.length()>=11 ) {
            return false;
        } else {
            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
            CommonUtils.showErrorByEditText(this, "请输入正确的手机号码", shake);
            return true;
        }
    }
}
