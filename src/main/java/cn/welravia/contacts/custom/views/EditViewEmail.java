/*
 * Email input field that sets an email-address keyboard. When asked to verify, it always shows the
 * shaking error and reports failure, because the format check is done by the caller.
 */
package cn.welravia.contacts.custom.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.welravia.contacts.R;
import cn.welravia.wisdom.tools.CommonUtils;

public class EditViewEmail extends BaseEditText {

    public EditViewEmail(Context context) {
        this(context,null);
    }

    public EditViewEmail(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    @Override
    public boolean verifyFail(String value) {
        // The shake animation is loaded again on each call and handed to CommonUtils to play
        // alongside the error text.
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.shake);
        CommonUtils.showErrorByEditText(this, "请输入正确的邮箱地址", shake);
        return true;
    }
}
