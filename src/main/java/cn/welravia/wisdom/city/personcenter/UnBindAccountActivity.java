/*
 * Handles unbinding a linked account. It checks the entered account number and password, then
 * posts them with the product id and the stored mobile number to the unbind URL. The callback
 * switches the screen between the form layout and the result layout. On success it also clears the
 * per-mobile bind flag and the cached account; on a server failure or a network error it brings
 * the form back. The result layout offers two buttons: one opens the bind screen, the other opens
 * the login screen, and either one closes this screen.
 */
package cn.welravia.wisdom.city.personcenter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.personcenter.bo.BindBo;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.XmuAccount;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 解绑
 */
public class UnBindAccountActivity extends WisdomCityActivity {

	private EditText bindNo;
	private EditText bindPwd;
	private Button unBindBtn;

	/**
	 * Form and result panels; showSuccessResult and showFailResult always set them to opposite
	 * visibilities, so only one shows at a time.
	 */
	private View unBindView;
	private View unBindResultView;

	private Button bindNewUser;
	private Button bindNewPhone;

	@Override
	protected void initComponents() {
		bindNo = (EditText) findViewById(R.id.bind_account_no);
		bindPwd = (EditText) findViewById(R.id.bind_account_password);
		unBindBtn = (Button) findViewById(R.id.unbind_account_btn);

		unBindView = findViewById(R.id.unbind_layout);
		unBindResultView = findViewById(R.id.unbind_result_layout);

		bindNewUser = (Button) findViewById(R.id.bind_new_account);
		bindNewPhone = (Button) findViewById(R.id.bind_new_phone);
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, R.string.unbind_account);
		// One listener class handles all three buttons and picks the action by view id, so a new
		// button also needs a branch in UnBindListener.
		unBindBtn.setOnClickListener(new UnBindListener());

		bindNewUser.setOnClickListener(new UnBindListener());
		bindNewPhone.setOnClickListener(new UnBindListener());

	}

	private void unBindUser() {
		String stuNo = bindNo.getText().toString().trim();
		String stuPwd = bindPwd.getText().toString().trim();
		// The account number is checked before the password, so when both are empty only the
		// number field shakes and shows its error.
		Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
		if (StringUtil.isEmpty(stuNo)) {
			CommonUtils.showErrorByEditText(bindNo,
					getString(R.string.bind_stu_no_empty), shake);
		} else if (StringUtil.isEmpty(stuPwd)) {
			CommonUtils.showErrorByEditText(bindPwd,
					getString(R.string.login_password_empty), shake);
		} else {
			// The dialog opened here is closed only by showSuccessResult or showFailResult, which
			// the callback calls on every outcome.
			showProgressDialog();
			String productId = getString(R.string.version_name_update);
			// This is the same mobile lookup BindBo.setBindFlag uses to build its key, so the
			// success path clears the flag for this same number.
			String mobile = AccountMgr.getInstance().getMobile(mContext);
			CommonTask task = CommonTask.newInstance(new UnBindCallBack(),
					this.mContext, BaseResp.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("productId", productId);
			map.put("orgCode", "");
			map.put("mobilePhone", mobile);
			map.put("loginName", stuNo);
			map.put("password", stuPwd);
			task.setParams(map, Config.UrlConfig.URL_UNBIND_ACCOUNT);
			task.execute();
		}
	}

	class UnBindCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp response) {
			if (response.isSuccess()) {
				showSuccessResult();
				// Clearing the flag and the cached account only after a successful response keeps
				// the local state unchanged when the server refuses the unbind.
				new BindBo(mActivity).setBindFlag(false);
				// 清除缓存的账号信息
				AccountMgr.getInstance().refreshXmuAccount(new XmuAccount());
			} else {
				// Shows the server's description first, then returns to the form so the user can
				// retry.
				CommonUtils.showToast(mActivity, response.getDesc(),
						Toast.LENGTH_SHORT);
				showFailResult();
			}
		}

		@Override
		public void progress(Object... values) {

		}

		@Override
		public void onNetWorkError() {
			// Unlike a server failure, a network error shows no toast; it only closes the dialog
			// and restores the form.
			showFailResult();
		}
	}

	class UnBindListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			int id = v.getId();
			// Clicks from any other id fall through and do nothing.
			if (R.id.unbind_account_btn == id) {// 解绑按钮
				unBindUser();
			} else if (R.id.bind_new_account == id) {// 绑定新的账号
				bindNewUser();
			} else if (R.id.bind_new_phone == id) {// 绑定新的手机号码
				bindNewPhone();
			}
		}
	}

	public void bindNewUser() {
		Intent intent = new Intent(mActivity, BindAccountActivity.class);
		intent.putExtra("k_return_title",
				getString(R.string.person_center_user_center));
		startActivity(intent);
		// Finishing after starting the next screen means back navigation does not return to this
		// unbind screen.
		finish();
	}

	public void bindNewPhone() {
		Intent intent = new Intent(mActivity, LoginActivity.class);
		intent.putExtra("k_return_title",
				getString(R.string.person_center_user_center));
		startActivity(intent);
		finish();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_unbind_account;
	}

	public void showSuccessResult() {
		dismissProgressDialog();
		unBindView.setVisibility(View.GONE);
		unBindResultView.setVisibility(View.VISIBLE);
	}

	public void showFailResult() {
		dismissProgressDialog();
		unBindView.setVisibility(View.VISIBLE);
		unBindResultView.setVisibility(View.GONE);
	}
}
