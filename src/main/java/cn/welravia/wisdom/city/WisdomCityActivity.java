package cn.welravia.wisdom.city;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.welravia.widget.LoadingDialog;

/**
 * Base of the city screens: sets the content view from getMainContentViewId(), then runs initComponents() and
 * initData(). The shared top bar's return button shows the extra "k_return_title" and closes the screen.
 */
public abstract class WisdomCityActivity extends FragmentActivity {

	protected Activity mActivity;

	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mContext = this;
		setContentView(getMainContentViewId());
		View back = findViewById(R.id.btn_return);
		if (back != null) {
			String returnTitle = getIntent().getStringExtra("k_return_title");
			if (returnTitle != null && back instanceof TextView) {
				((TextView) back).setText(returnTitle);
			}
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		initComponents();
		initData();
	}

	protected abstract int getMainContentViewId();

	protected abstract void initComponents();

	protected abstract void initData();

	protected void showProgressDialog() {
		LoadingDialog.getDialog(mActivity).setMessage(getString(R.string.common_loading)).show();
	}

	protected void dismissProgressDialog() {
		LoadingDialog.getDialog(mActivity).dismiss();
	}
}
