/*
 * Ties each input-view kind to the inputType string used in the server's field configuration.
 */
package cn.welravia.contacts.custom.enums;

/**
 * 个人信息输入组件的类型，对应服务端字段配置的 inputType
 */
public enum ViewType {
	TEXT("text"), TEXT_MOBILE("mobile"), TEXT_EMAIL("email");

	private final String inputType;

	ViewType(String inputType) {
		this.inputType = inputType;
	}

	/**
	 * 未知的输入类型返回 null
	 */
	public static ViewType getViewType(String inputType) {
		// Linear search with an exact, case-sensitive match; for example "Email" or a null
		// argument finds nothing and returns null.
		for (ViewType type : values()) {
			if (type.inputType.equals(inputType)) {
				return type;
			}
		}
		return null;
	}
}
