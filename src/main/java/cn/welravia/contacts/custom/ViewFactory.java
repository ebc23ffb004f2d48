/*
 * Maps a ViewType to a new input view. Mobile and email get their own views; TEXT and any other
 * constant fall to EditViewEN. A null type yields null, which callers must check because
 * ViewType.getViewType returns null for unknown input types.
 */
package cn.welravia.contacts.custom;

import android.content.Context;
import android.view.View;

import cn.welravia.contacts.custom.enums.ViewType;
import cn.welravia.contacts.custom.views.EditViewEN;
import cn.welravia.contacts.custom.views.EditViewEmail;
import cn.welravia.contacts.custom.views.EditViewMobile;

/**
 * 按类型生成个人信息输入组件
 */
public class ViewFactory {

	public static View createView(Context context, ViewType type) {
		if (type == null) {
			return null;
		}
		switch (type) {
		case TEXT_MOBILE:
			return new EditViewMobile(context);
		case TEXT_EMAIL:
			return new EditViewEmail(context);
		default:
			return new EditViewEN(context);
		}
	}
}
