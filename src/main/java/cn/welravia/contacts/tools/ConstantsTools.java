/*
 * Holds the adapter type codes that tell contact, favorite and edit list adapters apart, plus a
 * lookup of the product id.
 */
package cn.welravia.contacts.tools;

import android.content.Context;

import cn.welravia.contacts.R;

/**
 * 默认常量
 */
public class ConstantsTools {

	/**
	 * 通讯录的adapter类型，普通单、复选
	 */
	public static final int ADAPTER_TYPE_CONTACT = 0;
	/**
	 * 通讯录的adapter类型，收藏单、复选
	 */
	public static final int ADAPTER_TYPE_COLLECT = 1;
	/**
	 * 编辑页面的adapter
	 */
	public static final int ADAPTER_TYPE_EDIT = 2;
	/**
	 * 收藏页面的编辑页面的adapter
	 */
	public static final int ADAPTER_TYPE_COLLECT_AND_EDIT = 3;

	/**
	 * APP productId
	 */
	public static String getProductId(Context context) {
		// Read from the version_name_update string resource on each call.
		return context.getResources().getString(R.string.version_name_update);
	}

}
