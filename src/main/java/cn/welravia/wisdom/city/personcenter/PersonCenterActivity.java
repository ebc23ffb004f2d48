/*
 * Shows the stored account and one row whose label and target screen depend on a bind flag kept
 * per mobile in the preferences. initData fills in the name and mobile once. onResume re-reads the
 * flag each time the screen comes back, so the row reflects a bind or unbind done on the screen it
 * opened.
 */
package cn.welravia.wisdom.city.personcenter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/**
 * 用户中心: the user's name and mobile, and the row that binds the academic account or, once bound, unbinds it.
 */
public class PersonCenterActivity extends WisdomCityActivity {

	private TextView nameView;
	private TextView mobileView;
	private TextView bindRow;

	@Override
	protected void initComponents() {
		nameView = (TextView) findViewById(R.id.person_name);
		mobileView = (TextView) findViewById(R.id.person_mobile);
		bindRow = (TextView) findViewById(R.id.person_bind_row);
		bindRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both targets get the user-center title to return to and "k_bind_tag" set to
				// true.
				Intent intent = new Intent(mActivity, isBound() ? UnBindAccountActivity.class
						: BindAccountActivity.class);
				intent.putExtra("k_return_title", getString(R.string.person_center_user_center));
				intent.putExtra("k_bind_tag", true);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, R.string.person_center_user_center);
		Account.AccountData data = AccountMgr.getInstance().getAccount(mContext).getData();
		if (data != null) {
			// The name falls back to the mobile when the user name is null. When no account is
			// stored, both views are left as they are.
			nameView.setText(data.getUserName() != null ? data.getUserName() : data.getMobile());
			mobileView.setText(data.getMobile());
		}
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_person_center;
	}

	@Override
	protected void onResume() {
		super.onResume();
		bindRow.setText(isBound() ? R.string.unbind_account_row : R.string.bind_account_title);
	}

	/** The bind flag is kept per mobile. */
	private boolean isBound() {
		// While nobody is logged in, getMobile returns null, and Java string concatenation makes
		// the key "k_bind_account" followed by "null".
		return SharedPreferencesUtil.getBoolean(mContext,
				"k_bind_account" + AccountMgr.getInstance().getMobile(mContext), false);
	}
}
