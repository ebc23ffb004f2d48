/*
 * Binds a student-system account to the signed-in user's mobile number. initData reads the stored
 * mobile and, without one, hands off to LoginActivity and closes. Otherwise bindUser checks the
 * two fields, shows a progress dialog and posts the bind request. On success BindCallBack starts a
 * second request whose GetBindInfoCallBack stores the returned account and sets the bind flag. On
 * failure or a network error the flag is cleared.
 */
package cn.welravia.wisdom.city.personcenter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
 * @description: 绑定教务系统账号
 */
public class BindAccountActivity extends WisdomCityActivity {

    private Button bindBtn;
    private EditText bindNo;
    private EditText bindPwd;
    private TextView bindPhone;

    private BindBo bindBo;

    private String mobile;

    @Override
    protected void initComponents() {
        bindPhone = (TextView) findViewById(R.id.bind_user_phone);
        bindNo = (EditText) findViewById(R.id.bind_account_no);
        bindPwd = (EditText) findViewById(R.id.bind_account_password);
        bindBtn = (Button) findViewById(R.id.bind_account_btn);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(this, R.id.top_title, R.string.bind_account_title);

        // The mobile read here is sent as mobilePhone in the bind request, so an empty value
        // cannot go on to binding.
        mobile = AccountMgr.getInstance().getMobile(mContext);

        if (StringUtil.isEmpty(mobile)) {
            switch2LoginActivity();
        }
        else {
            bindPhone.setText(mobile);
            bindBtn.setOnClickListener(new BindListener());
            // bindBo is only created on this path, the same one that attaches the click listener,
            // so BindCallBack's failure paths find it set.
            bindBo = new BindBo(mActivity);
        }
    }

    private void switch2LoginActivity() {
        // The login screen gets the same k_bind_tag this activity was started with, false when
        // absent.
        boolean fromBindFlag = getIntent().getBooleanExtra("k_bind_tag", false);
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.putExtra("k_return_title",
                getString(R.string.person_center_user_center));
        intent.putExtra("k_bind_tag", fromBindFlag);
        startActivity(intent);

        // finish() removes this screen, so it is not left open without a mobile number.
        finish();
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.act_bind_account;
    }

    // ************** 绑定事件 **************

    class BindListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            bindUser();
        }
    }

    public void bindUser() {
        // Both values are trimmed, so input made only of spaces counts as empty.
        String stuNo = bindNo.getText().toString().trim();
        String stuPwd = bindPwd.getText().toString().trim();

        // One shake animation serves whichever field fails, and each return stops before the
        // progress dialog appears.
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.shake);
        if (StringUtil.isEmpty(stuNo)) {
            CommonUtils.showErrorByEditText(bindNo, getString(R.string.bind_stu_no_empty),
                    animation);
            return;
        }

        if (StringUtil.isEmpty(stuPwd)) {
            CommonUtils.showErrorByEditText(bindPwd, getString(R.string.login_password_empty),
                    animation);
            return;
        }

        showProgressDialog();

        // productId comes from a string resource; orgCode and verifyCode are sent as empty
        // strings.
        String productId = getString(R.string.version_name_update);
        CommonTask bindTask = CommonTask.newInstance(new BindCallBack(), mContext, BaseResp.class);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("productId", productId);
        paramsMap.put("orgCode", "");
        paramsMap.put("mobilePhone", mobile);
        paramsMap.put("loginName", stuNo);
        paramsMap.put("password", stuPwd);
        paramsMap.put("verifyCode", "");
        bindTask.setParams(paramsMap, Config.UrlConfig.URL_BIND_ACCOUNT);
        bindTask.execute();
    }

    class BindCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp t) {
            // On success the bind-info request is only started, and the toast and finish() follow
            // at once; the bind flag is set later by GetBindInfoCallBack.
            if (t.isSuccess()) {
                getBindInfo();
                CommonUtils.showToast(mActivity, R.string.bind_success_tip, Toast.LENGTH_SHORT);
                finish();
            }
            else {
                bindBo.setBindFlag(false);
                CommonUtils.showToast(mActivity, t.getDesc(), Toast.LENGTH_SHORT);
            }

            // The dialog is dismissed on both branches, after finish() on success.
            dismissProgressDialog();
        }

        @Override
        public void progress(Object... values) {

        }

        @Override
        public void onNetWorkError() {
            // A network error shows no toast; it only dismisses the dialog and clears the flag.
            dismissProgressDialog();
            bindBo.setBindFlag(false);
        }

    }

    private void getBindInfo() {
        // A separate BindBo carries the info callback; the bindBo field has none.
        new BindBo(mActivity, new GetBindInfoCallBack()).requestBindInfo(mContext);
    }

    class GetBindInfoCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void call(BaseResp t) {
            if (t.isSuccess()) {
                // The response object is cast straight to XmuAccount.
                XmuAccount xmuAccount = (XmuAccount) t.getObj();
                // 更新绑定信息
                AccountMgr.getInstance().refreshXmuAccount(xmuAccount);
                new BindBo(mActivity).setBindFlag(true);
            }
            else {
                // Here the flag is cleared even though the bind request itself succeeded.
                new BindBo(mActivity).setBindFlag(false);
            }
        }

        @Override
        public void progress(Object... values) {

        }

        /**
         * A network error on the info request leaves the bind flag as it was.
         */
        @Override
        public void onNetWorkError() {

        }
    }

}
