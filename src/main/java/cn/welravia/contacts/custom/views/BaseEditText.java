/*
 * Base EditText for personal-info fields that implements UserInfoViewBinder. The setters keep the
 * field name, title, required flag and view type. getValue returns the trimmed text. verifyFail()
 * reports an empty required field, while verifyFail(String) leaves format checks to each subclass.
 */
package cn.welravia.contacts.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import cn.welravia.contacts.R;
import cn.welravia.contacts.custom.enums.ViewType;
import cn.welravia.contacts.custom.widget.UserInfoViewBinder;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 个人信息输入框基类；格式校验 verifyFail(String) 由子类实现
 */
public abstract class BaseEditText extends EditText implements UserInfoViewBinder {

	private String fieldName;
	private String viewTitle;
	private boolean mustInput;
	private ViewType viewType;

	/**
	 * Subclasses must chain to this two-argument constructor, as no one-argument form exists here.
	 */
	public BaseEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setMyHint(String text) {
		setHint(text);
	}

	@Override
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public void setMyFocus(boolean b) {
		// Passing false leaves focus as it is; it does not clear focus.
		if (b) {
			requestFocus();
		}
	}

	@Override
	public void setViewTitle(String text) {
		// The title is used only to build the empty-field message in verifyFail(); the hint is set
		// separately through setMyHint.
		viewTitle = text;
	}

	@Override
	public void setDefaultValue(String value) {
		setText(value);
	}

	@Override
	public void setMustInput(boolean mustInput) {
		this.mustInput = mustInput;
	}

	@Override
	public boolean mustInput() {
		return mustInput;
	}

	@Override
	public void setMyTextSize(int textSize) {
		// The size is interpreted as scale-independent pixels, so it follows the user's font
		// scale.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	@Override
	public void setMyTextColor(int color) {
		setTextColor(color);
	}

	@Override
	public void setMyHintTextColor(int color) {
		setHintTextColor(color);
	}

	@Override
	public void setViewType(ViewType type) {
		viewType = type;
	}

	@Override
	public ViewType getViewType() {
		return viewType;
	}

	@Override
	public boolean isEmpty() {
		// Uses the trimmed value, so a field holding only spaces counts as empty.
		return StringUtil.isEmpty(getValue());
	}

	@Override
	public String getValue() {
		return getText().toString().trim();
	}

	/**
	 * 必填项为空：提示并返回 true
	 */
	@Override
	public boolean verifyFail() {
		// The message is the field title followed by the Chinese phrase for "cannot be empty",
		// shown with the shake animation; the method always returns true so callers can return its
		// result directly.
		CommonUtils.showErrorByEditText(this, viewTitle + "不能为空",
				AnimationUtils.loadAnimation(getContext(), R.anim.shake));
		return true;
	}

	@Override
	public abstract boolean verifyFail(String value);

	@Override
	public View getObject() {
		return this;
	}

	@Override
	public void clearValue() {
		// Clears the text only; the field name, title, flags and type stay as they were.
		setText("");
	}
}
