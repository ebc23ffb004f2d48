/*
 * Loads the current user's profile through PersonalInfoBo and shows it in UserInfoLayout. initData
 * shows the loading bar and starts the query. PersonInfoCallBack hides the bar, then on success
 * fills the layout and refreshes AccountMgr with the same UserInfo. On failure it shows a toast
 * and the no-data view instead of the layout. Network errors are routed through the same call
 * method with a new BaseResp.
 */
package cn.welravia.contacts.activity;

import android.view.View;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.base.BaseContactsActivity;
import cn.welravia.contacts.bo.PersonalInfoBo;
import cn.welravia.contacts.custom.entity.UserInfo;
import cn.welravia.contacts.custom.widget.UserInfoLayout;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.widget.LoadingBar;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;

/**
 * 个人信息
 *
 */
public class PersonalInfoActivity extends BaseContactsActivity {
    /**
     * 用户头像、基本信息
     */
    private UserInfoLayout mUserInfoLayout;

    private PersonalInfoBo mInfoBo;
    
    /*** 初始化进度条布局 */
    private LoadingBar loadingBar;
    
    /***没有数据时候的提示*/
    private View noDataView;

    /**
     * Supplies the layout that holds contact_userinfo_layout, loading_bar and nodata_pic, which
     * initComponents looks up by id.
     */
    @Override
    protected int getMainContentViewId() {
        return R.layout.contact_act_userinfo;
    }

    @Override
    protected void initComponents() {
        mUserInfoLayout = (UserInfoLayout)findViewById(R.id.contact_userinfo_layout);
        loadingBar = (LoadingBar)findViewById(R.id.loading_bar);
        noDataView = findViewById(R.id.nodata_pic);
    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, R.string.contact_edit_title);
        loadingBar.setVisibility(View.VISIBLE);
        mInfoBo = new PersonalInfoBo(mActivity, new PersonInfoCallBack());
        mInfoBo.queryInfo(mContext);
    }

    class PersonInfoCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp obj) {
            loadingBar.setVisibility(View.GONE);
            // The two branches set noDataView and mUserInfoLayout to opposite visibilities, so
            // exactly one of them is visible after any response.
            if(obj.isSuccess()) {
                UserInfo userInfo = (UserInfo)obj.getObj();
                mUserInfoLayout.init(userInfo,mActivity);
                AccountMgr.getInstance().refresh(userInfo);
                noDataView.setVisibility(View.GONE);
                mUserInfoLayout.setVisibility(View.VISIBLE);
            } else {
                CommonUtils.showToast(mActivity, R.string.contact_load_fail, Toast.LENGTH_SHORT);
                noDataView.setVisibility(View.VISIBLE);
                mUserInfoLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void progress(Object... obj) {
            
        }

        @Override
        public void onNetWorkError() {
            call(new BaseResp());
        }
    }
}
