/*
 * Gives fragment-hosting contacts screens the same startup order as BaseContactsActivity: layout,
 * the two context fields, the return button, then initComponents and initData.
 */
package cn.welravia.contacts.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 含Fragment的通讯录页面基类：设置布局，然后依次调用 initComponents、initData。
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected Activity mActivity;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getMainContentViewId());
		mActivity = this;
		mContext = this;
		// Reuses the package-visible helper so both base activities handle the return button
		// identically.
		BaseContactsActivity.initReturnButton(this);
		initComponents();
		initData();
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();
}
