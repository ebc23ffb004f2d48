/*
 * Base for contacts screens. onCreate sets the layout from getMainContentViewId and keeps the
 * activity in mActivity and mContext. It then wires the top return button and calls initComponents
 * and then initData, so subclasses look up views in the first and fill them in the second.
 * initReturnButton is package-visible so that BaseFragmentActivity wires its return button the
 * same way.
 */
package cn.welravia.contacts.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.welravia.contacts.R;
import cn.welravia.contacts.common.Key;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 通讯录页面基类：设置布局，然后依次调用 initComponents、initData。
 */
public abstract class BaseContactsActivity extends Activity {

	protected Activity mActivity;
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initReturnButton and initComponents, since both look up
		// views in it.
		setContentView(getMainContentViewId());
		mActivity = this;
		mContext = this;
		initReturnButton(this);
		initComponents();
		initData();
	}

	/**
	 * 顶部返回按钮：文字取自 k_return_title，点击等同返回键。
	 */
	static void initReturnButton(final Activity activity) {
		View back = activity.findViewById(R.id.btn_return);
		// A layout without a btn_return view is allowed; nothing is wired and no error is raised.
		if (back == null) {
			return;
		}
		String title = activity.getIntent().getStringExtra(Key.K_RETURN_TITLE);
		// The label is only replaced when the view is a TextView and the extra is non-empty, so
		// the layout's own text stays otherwise.
		if (back instanceof TextView && !StringUtil.isEmpty(title)) {
			((TextView) back).setText(title);
		}
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();
}
