/*
 * Read-only holder for one field of the server's personal-info form; the class only has getters
 * and never assigns its fields itself.
 */
package cn.welravia.contacts.custom.entity;

/**
 * 服务端下发的一个个人信息字段配置
 */
public class ViewConfig {

	/** 提交时的参数名 */
	private String fieldName;
	/** 输入类型：text、mobile、email */
	private String inputType;
	private String queryInputTitle;
	private String queryPlaceholder;
	/** 默认值（当前值） */
	private String queryDefault;
	/**
	 * These flags are plain booleans, so any flag that is never set stays false, as Java boolean
	 * fields default.
	 */
	private boolean editable;
	private boolean show;
	private boolean mustInput;

	public String getFieldName() {
		return fieldName;
	}

	public String getInputType() {
		return inputType;
	}

	public String getQueryInputTitle() {
		return queryInputTitle;
	}

	public String getQueryPlaceholder() {
		return queryPlaceholder;
	}

	public String getQueryDefault() {
		return queryDefault;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isShow() {
		return show;
	}

	public boolean isMustInput() {
		return mustInput;
	}
}
