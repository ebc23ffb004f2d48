/*
 * Shows organization data in an ExpandableListView through OrganizationAdapter. initData reads an
 * optional departmentId from the launch intent and switches the adapter to type 1 when it is
 * present. If the network is available, it asks OrganizationBo to load the data.
 * OrganizationCallBack hides the loading bar that initComponents showed, then either passes the
 * result list to refresh or shows a load-failure toast. refresh expands the first group when there
 * is data and adds the list to the adapter.
 */
package cn.welravia.contacts.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.adapter.OrganizationAdapter;
import cn.welravia.contacts.base.BaseContactsActivity;
import cn.welravia.contacts.bo.OrganizationBo;
import cn.welravia.contacts.entity.OrganizationListEntity;
import cn.welravia.contacts.resp.OrganizationResp;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.widget.LoadingBar;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 条目信息显示
 *
 */
public class OrganizationActivity extends BaseContactsActivity {
    private ExpandableListView mOrganizationListView;
    private OrganizationAdapter mOrgAdapter;
    private OrganizationBo mOrgBo;

    /**
     * Starts empty and is replaced by the result list on each successful response.
     */
    private List<OrganizationListEntity> list = new ArrayList<OrganizationListEntity>();
    
    /*** 初始化进度条布局 */
    private LoadingBar loadingBar;

    /**
     * Empty or null when the intent carries no departmentId; it is still passed to
     * queryOrganization.
     */
    private String departmentId;
    
    @Override
    protected int getMainContentViewId() {
        return R.layout.contact_act_organization;
    }

    @Override
    protected void initComponents() {
        mOrganizationListView = (ExpandableListView)findViewById(R.id.contact_organization_list);
        // A transparent color hint and ColorDrawable remove the list's cache tint and the
        // default group arrow.
        mOrganizationListView.setCacheColorHint(Color.TRANSPARENT);
        mOrganizationListView.setGroupIndicator(new ColorDrawable(Color.TRANSPARENT));
        loadingBar = (LoadingBar)findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, R.string.tab_search);
        mOrgAdapter = new OrganizationAdapter(mActivity);
        
        departmentId = getIntent().getStringExtra("departmentId");
        // Type 1 is set only when a departmentId came in; otherwise the adapter keeps the type it
        // was built with.
        if(!StringUtil.isEmpty(departmentId)) {
            mOrgAdapter.setType(1);
        }
        mOrganizationListView.setAdapter(mOrgAdapter);
        
        
        // With no connection, no query is sent. Only OrganizationCallBack hides the loading bar,
        // so in that case the bar stays as initComponents left it.
        if (CommonUtils.isNetConnectionAvailable(mContext)) {
            mOrgBo = new OrganizationBo(mActivity, new OrganizationCallBack());
            mOrgBo.queryOrganization(mContext, departmentId);
        } else {
            CommonUtils.showToast(mActivity, R.string.contact_network_error, Toast.LENGTH_SHORT);
        }
    }
    
    class OrganizationCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp obj) {
            loadingBar.setVisibility(View.GONE);
            if(obj.isSuccess()) {
                OrganizationResp response = (OrganizationResp)obj.getObj();
                list = response.getResultInfo();
                refresh(list);
            } else {
                CommonUtils.showToast(mActivity, R.string.contact_load_fail, Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void progress(Object... obj) {
            
        }

        @Override
        public void onNetWorkError() {
            // Network errors reuse call with a new BaseResp, so the loading bar is hidden in that
            // case too.
            call(new BaseResp());
        }
    }
    
    private void refresh(List<OrganizationListEntity> list) {
        // A list of size 0 skips the expand but is still handed to addData.
        if(list != null && list.size() > 0) {
            mOrganizationListView.expandGroup(0);
        }
        
        mOrgAdapter.addData(list);
        mOrgAdapter.notifyDataSetChanged();
    }
    
}
