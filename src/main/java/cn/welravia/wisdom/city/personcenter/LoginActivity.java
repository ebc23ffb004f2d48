/*
 * Takes a mobile and a password, checks them on the device, and sends them through LoginBo. A
 * LoginCallBack built with the same two strings handles the reply. On success it stores the
 * returned account and the credentials through AccountMgr; LoginBo.autoLogin reads those
 * credentials later. It then finishes with RESULT_OK. A failed reply or a network error only
 * dismisses the progress dialog and shows a toast, so the user stays on this screen and can try
 * again.
 */
package cn.welravia.wisdom.city.personcenter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.personcenter.bo.LoginBo;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 登录: mobile and password. On success the account and the credentials are kept; with "k_bind_tag" the user goes
 * on to bind the academic account.
 */
public class LoginActivity extends WisdomCityActivity {

	private EditText mobileView;
	private EditText passwordView;

	@Override
	protected void initComponents() {
		mobileView = (EditText) findViewById(R.id.login_mobile);
		passwordView = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, R.string.login_title);
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_login;
	}

	/** The first failing check shakes its field and nothing is sent. */
	private void login() {
		final String mobile = mobileView.getText().toString().trim();
		final String password = passwordView.getText().toString().trim();
		Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		if (StringUtil.isEmpty(mobile)) {
			CommonUtils.showErrorByEditText(mobileView, getString(R.string.login_mobile_empty), shake);
		} else if (mobile.length() != 11 || !StringUtil.isDigitsOnly(mobile)) {
			CommonUtils.showErrorByEditText(mobileView, getString(R.string.login_mobile_error), shake);
		} else if (StringUtil.isEmpty(password)) {
			CommonUtils.showErrorByEditText(passwordView, getString(R.string.login_password_empty), shake);
		} else {
			// This dialog stays up until the callback dismisses it, in call or in onNetWorkError.
			showProgressDialog();
			new LoginBo(new LoginCallBack(mobile, password), mActivity).login(mContext, mobile, password);
		}
	}

	/**
	 * Holds the strings that were actually sent. The credentials saved after a success are
	 * therefore the ones the server accepted, not whatever the input fields hold when the reply
	 * arrives.
	 */
	class LoginCallBack implements HttpCallBack<BaseResp> {

		private final String mobile;
		private final String password;

		LoginCallBack(String mobile, String password) {
			this.mobile = mobile;
			this.password = password;
		}

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			if (!resp.isSuccess()) {
				CommonUtils.showToast(mActivity, resp.getDesc(), Toast.LENGTH_SHORT);
				return;
			}
			// refresh returns without storing anything when the account or its data is null, but
			// saveLogin on the next line still runs in that case.
			AccountMgr.getInstance().refresh(mContext, (Account) resp.getObj());
			AccountMgr.getInstance().saveLogin(mContext, mobile, password);
			CommonUtils.showToast(mActivity, R.string.login_success, Toast.LENGTH_SHORT);
			// The bind screen is started before finish. It therefore opens on top of the screen
			// this one returns to.
			if (getIntent().getBooleanExtra("k_bind_tag", false)) {
				Intent intent = new Intent(mActivity, BindAccountActivity.class);
				intent.putExtra("k_return_title", getString(R.string.person_center_user_center));
				startActivity(intent);
			}
			// RESULT_OK is set on every successful login, whether or not the bind screen was
			// started.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			CommonUtils.showToast(mActivity, R.string.network_error, Toast.LENGTH_SHORT);
		}
	}
}
