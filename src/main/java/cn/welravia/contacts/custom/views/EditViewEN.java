/*
 * Plain text input variant that adds no input type or filter; its verifyFail never reports
 * failure, so any value passes.
 */
package cn.welravia.contacts.custom.views;

import android.content.Context;
import android.util.AttributeSet;

public class EditViewEN extends BaseEditText {

    public EditViewEN(Context context) {
        this(context,null);
    }

    public EditViewEN(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean verifyFail(String value) {
        return false;
    }
}
