/*
 * Searches contacts by keyword within the current user's department and lists the sorted results
 * in a ContactAdapter, with an edit mode for bulk SMS and import. The search button sends the
 * query through ContactBo and stays disabled until SearchCallBack runs. SearchCallBack sorts the
 * results, shows the top-right edit button and fills the list. The edit button switches the
 * adapter to its edit type and shows the bottom bar, and its click listener alternates between
 * EditListener and CancleListener. Select-all acts on the adapter directly, while the send and
 * import buttons check for a selection through new ContactBo instances.
 */
package cn.welravia.contacts.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.adapter.ContactAdapter;
import cn.welravia.contacts.base.BaseContactsActivity;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.resp.ContactResp;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.tools.ContactComparator;
import cn.welravia.contacts.widget.TopFixedExpandableListView;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.widget.LoadingBar;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.Collections;
import java.util.List;

/**
 * 联系人搜索
 *
 */
public class ContactSearchActivity extends BaseContactsActivity {

    private EditText mKeyword;

    private Button mSearch;

    /** 判空提示 */
    private TextView mEmptyTip;

    private TopFixedExpandableListView mListView;

    /**
     * Created in initData with SearchCallBack. The search click handler uses it, so initData must
     * have run before the first search.
     */
    private ContactBo mBo;

    private ContactAdapter mAdapter;

    private LoadingBar loadingBar;

    @Override
    protected int getMainContentViewId() {
        return R.layout.contact_act_search_keyword;
    }

    @Override
    protected void initComponents() {
        loadingBar = (LoadingBar) findViewById(R.id.loading_bar);
        mKeyword = (EditText) findViewById(R.id.contact_search_keyword);
        mEmptyTip = (TextView) findViewById(R.id.contact_search_empty);
        mListView = (TopFixedExpandableListView) findViewById(R.id.contact_search_listview);
        mSearch = (Button) findViewById(R.id.contact_search_btn);

        // Starts as ADAPTER_TYPE_CONTACT. EditListener and CancleListener switch it between that
        // type and ADAPTER_TYPE_EDIT.
        mAdapter = new ContactAdapter(mActivity, mListView, ConstantsTools.ADAPTER_TYPE_CONTACT);
        mListView.setAdapter(mAdapter);

        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                // 返回关键字
                String content = mKeyword.getText().toString().trim();

                // Input made only of whitespace is empty after trim. It only shakes the field with
                // an error message, and no request is sent.
                if (StringUtil.isEmpty(content)) {
                    CommonUtils.showErrorByEditText(mKeyword, "请输入关键字", shake);
                } else {
                    // 关闭软键盘
                    CommonUtils.hideKeyboard(mActivity);

                    // 开始搜索
                    loadingBar.setVisibility(View.VISIBLE);
                    mEmptyTip.setVisibility(View.GONE);
                    // Stays disabled until SearchCallBack.call re-enables it, so a second query
                    // cannot start while one is pending.
                    mSearch.setEnabled(false);

                    // Old results are cleared before the request is sent, so a failed or empty
                    // search leaves the list empty.
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();

                    // Scopes the query to the department id held by AccountMgr.
                    mBo.queryContact(mContext, content, AccountMgr.getInstance().getDepartmentId());
                }

            }
        });

        initBottomEditView();
    }

    /**
     * 全选、短信、导入通讯录
     */
    private View bottomEditView;
    private CheckBox checkBox;
    private Button sendAllBtn;
    private Button importLocalBtn;

    @Override
    protected void initData() {
        TopUtil.updateTitle(mActivity, R.id.top_title, R.string.contact_search_btn_text);

        mBo = new ContactBo(mActivity, new SearchCallBack());
    }

    class SearchCallBack implements HttpCallBack<BaseResp> {
        @Override
        public void call(BaseResp obj) {
            loadingBar.setVisibility(View.GONE);
            // Both branches start here, so the loading bar and button reset after success, failure
            // and network error alike.
            mSearch.setEnabled(true);

            if (obj.isSuccess()) {
                ContactResp contactResp = (ContactResp) obj.getObj();

                // Sorts resultInfo in place with ContactComparator before the same list reaches
                // the adapter and ContactMgr.
                Collections.sort(contactResp.resultInfo, new ContactComparator());
                List<ContactEntity> contactList = contactResp.resultInfo;

                refreshTop(true);
                refresh(contactList);
            } else {
                // On failure the edit button is hidden and the list view itself is hidden, unlike
                // the empty-result case in refresh, which leaves the list view as it was.
                refreshTop(false);
                mEmptyTip.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        }

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void onNetWorkError() {
            // Network errors go through call with a new BaseResp and reuse its UI reset.
            call(new BaseResp());
        }
    }

    public void refreshTop(boolean showEdit) {
        if (showEdit) {
            TopUtil.showView(mActivity, R.id.top_right_layer);
            TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title,
                    R.drawable.contact_edit_btn_selector);
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new EditListener());
        } else {
            TopUtil.updateTitle(mActivity,R.id.top_right_title, "");
            TopUtil.HideView(mActivity, R.id.top_right_layer);
        }
    }

    /**
     * 刷新页面
     * @param list
     */
    private void refresh(List<ContactEntity> list) {
        // A list of size 0 shows a toast and the empty tip and leaves the adapter as the search
        // click cleared it. Any other list replaces the adapter contents and is also passed to
        // ContactMgr.refreshContacts.
        if (list != null && list.size() == 0) {
            CommonUtils
                    .showToast(mActivity, R.string.contact_search_empty, Toast.LENGTH_SHORT);

            mEmptyTip.setVisibility(View.VISIBLE);
        } else {
            mEmptyTip.setVisibility(View.GONE);
            // Re-shows the list view that the failure branch of SearchCallBack may have hidden.
            mListView.setVisibility(View.VISIBLE);

            mAdapter.clear();
            mAdapter.addData(list);
            ContactMgr.getInstance().refreshContacts(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化批量发信、导入相关控件
     */
    private void initBottomEditView() {
        bottomEditView = findViewById(R.id.contact_bottom_edit_layout);
        checkBox = (CheckBox) bottomEditView.findViewById(R.id.contact_check);
        sendAllBtn = (Button) bottomEditView.findViewById(R.id.contact_send_all);
        importLocalBtn = (Button) bottomEditView.findViewById(R.id.contact_import_local);

        // Unlike ContactMainActivity, select-all here changes the adapter's check state directly
        // rather than ContactMgr flags.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    mAdapter.doAllCheck();
                } else {
                    mAdapter.cancleAllCheck();
                }

                mAdapter.notifyDataSetChanged();
            }
        });

        sendAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A separate ContactBo is built just to call isChoceOne. When it returns false, a
                // toast is shown instead of sending.
                boolean hasSelection = new ContactBo(mActivity).isChoceOne();
                if (hasSelection) {
                    new ContactBo(mActivity).switchToSendSMS(0);
                } else {
                    CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);
                }

            }
        });

        importLocalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasSelection = new ContactBo(mActivity).isChoceOne();
                if (!hasSelection) {
                    CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);

                }
                else {
                    importAllToLocal();
                }
            }
        });

        // The bar starts hidden until EditListener shows it.
        hideBottomEditView();
    }

    private void hideBottomEditView() {
        checkBox.setChecked(false);
        // ContactMgr is a shared singleton, so these resets are visible to any screen that reads
        // its flags.
        ContactMgr.getInstance().setSendAllSms(false);
        ContactMgr.getInstance().setAllCheck(false);
        bottomEditView.setVisibility(View.GONE);
    }

    private void showBottomEditView() {
        bottomEditView.setVisibility(View.VISIBLE);
    }


    /**
     * 批量导入所选联系人到本地通讯录
     */
    public void importAllToLocal() {
        ContactBo bo = new ContactBo(mActivity);
        // ImportCall is an inner class of ContactBo, so it is created from this bo instance and
        // attached to it before importAllToLocal runs.
        bo.setImportCall(bo.new ImportCall());
        bo.importAllToLocal(0);
    }

    /**
     * 编辑事件
     */
    class EditListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Switches into edit mode and rewires the top-right button to CancleListener, so the
            // next tap on that button undoes these steps.
            mAdapter.setType(ConstantsTools.ADAPTER_TYPE_EDIT);
            showBottomEditView();
            TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_cancle_btn_selector);
            TopUtil.updateRightTitle(mActivity, R.id.top_right_title, R.string.btn_cancle);
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new CancleListener());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 取消事件
     */
    class CancleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Returns the adapter to ADAPTER_TYPE_CONTACT, the type it was created with.
            mAdapter.setType(ConstantsTools.ADAPTER_TYPE_CONTACT);
            hideBottomEditView();
            TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_edit_btn_selector);
            TopUtil.updateTitle(mActivity, R.id.top_right_title, "");
            TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new EditListener());
            // Calls cancleAllCheck, the same call the select-all checkbox makes when unchecked, so
            // re-entering edit mode starts without selections.
            mAdapter.cancleAllCheck();
            mAdapter.notifyDataSetChanged();
        }
    }


}
