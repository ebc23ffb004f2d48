/*
 * Hosts the four-tab contacts screen: an InterceptViewPager holding contact, search, collect and
 * more fragments, a FragmentIndicator tab bar that drives the pager, and a bottom bar with
 * select-all, SMS and import controls. Most state is shared through the ContactMgr singleton. The
 * bottom-bar buttons write its flags. BottomEditStateObserver, registered with it, reads
 * isShowBottomEditView and whicIsEdit in onChanged to show or hide the bar. Switching pages,
 * pressing back while the bar is visible, and destroying the activity all reset those flags, and
 * the login name from the launch intent is stored in AccountMgr and shared preferences.
 */
package cn.welravia.contacts.activity;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.adapter.ContactFragmentPagerAdapter;
import cn.welravia.contacts.base.BaseFragmentActivity;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.fragment.CollectFragment;
import cn.welravia.contacts.fragment.ContactFragment;
import cn.welravia.contacts.fragment.MoreFragment;
import cn.welravia.contacts.fragment.SearchFragment;
import cn.welravia.contacts.widget.FragmentIndicator;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.widget.InterceptType;
import cn.welravia.widget.InterceptViewPager;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;

public class ContactMainActivity extends BaseFragmentActivity {

    /**
     * 主界面，共四个tab
     */
    private InterceptViewPager mPager;

    // tab fragment列表
    private ArrayList<Fragment> mFragmentsList;

    /**
     * Tab bar. Its listener is removed while the bottom edit bar is shown and reinstalled on hide,
     * so tabs cannot switch pages during editing.
     */
    private FragmentIndicator mIndicator;

    /**
     * 批量发信、全选相关控件
     */
    private View bottomEditView;

    private CheckBox checkBox; //全选
    private Button sendAllBtn; //短信
    private Button importLocalBtn; //导入通讯录

    @Override
    protected int getMainContentViewId() {
        return R.layout.contact_act_main;
    }

    /**
     * initBottomEditView ends in hideBottomEditView, which writes ContactMgr flags and installs
     * the tab listener. That listener touches mPager only when a tab is tapped, so mPager may
     * still be unset at this point.
     */
    @Override
    protected void initComponents() {
        initIndicator();
        initBottomEditView();
    }

    /**
     * 初始化Indicator
     */
    private void initIndicator() {
        mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
        mIndicator.setFirstTopBar();
        setIndicateListener();
    }

    /**
     * 设置Indicator监听器
     */
    private void setIndicateListener() {
        // Re-finds the indicator if it is not set yet, because hideBottomEditView can reach this
        // method independently of initIndicator.
        if (mIndicator == null) {
            mIndicator = (FragmentIndicator) findViewById(R.id.indicator);
        }

        mIndicator.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
            @Override
            public void onIndicate(View v, int which) {
                // Passing false jumps without a smooth scroll. The page change then reaches
                // ContactOnPageChangeListener, which syncs the indicator and clears edit state.
                mPager.setCurrentItem(which, false);
            }
        });
    }

    /**
     * 初始化批量发信、全选相关控件
     */
    private void initBottomEditView() {
        bottomEditView = findViewById(R.id.contact_bottom_edit_layout);
        checkBox = (CheckBox) bottomEditView.findViewById(R.id.contact_check);
        sendAllBtn = (Button) bottomEditView.findViewById(R.id.contact_send_all);
        importLocalBtn = (Button) bottomEditView.findViewById(R.id.contact_import_local);

        // Each of the three bottom-bar handlers first copies the checkbox state into setAllCheck,
        // then sets the two mode flags and calls notifyDataSetChanged. The checkbox clears both
        // modes, SMS sets only sendAllSms, and import sets only importLocal.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    ContactMgr.getInstance().setAllCheck(true);
                } else {
                    ContactMgr.getInstance().setAllCheck(false);
                }

                ContactMgr.getInstance().setSendAllSms(false);
                ContactMgr.getInstance().setImportLocal(false);
                ContactMgr.getInstance().notifyDataSetChanged();
            }
        });

        sendAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    ContactMgr.getInstance().setAllCheck(true);
                } else {
                    ContactMgr.getInstance().setAllCheck(false);
                }

                ContactMgr.getInstance().setSendAllSms(true);
                ContactMgr.getInstance().setImportLocal(false);
                ContactMgr.getInstance().notifyDataSetChanged();
            }
        });

        importLocalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    ContactMgr.getInstance().setAllCheck(true);
                } else {
                    ContactMgr.getInstance().setAllCheck(false);
                }

                ContactMgr.getInstance().setSendAllSms(false);
                ContactMgr.getInstance().setImportLocal(true);
                ContactMgr.getInstance().notifyDataSetChanged();
            }
        });

        // Starts with the bar hidden and the ContactMgr edit and mode flags cleared.
        hideBottomEditView();
    }

    @Override
    protected void initData() {
        // The observer is registered before initViewPager creates the fragments.
        registerBottomEditObserver();
        initViewPager();
        // Runs again once the pager exists, resetting the ContactMgr flags a second time.
        hideBottomEditView();
        initUser();
    }

    /**
     * 初始化登陆用户
     */
    private void initUser() {
        // 判断登陆用户是否存在
        String loginName = getIntent().getStringExtra("k_icity_login_name");
        // With no login name only a toast is shown, and AccountMgr and the stored preference keep
        // whatever they already held.
        if (StringUtil.isEmpty(loginName)) {
            CommonUtils.showToast(mActivity, R.string.contact_user_error,
                    Toast.LENGTH_SHORT);
        } else {
            AccountMgr.getInstance().refreshLoginName(loginName);
            // Persisted under the same key name that the intent extra uses.
            SharedPreferencesUtil.setValue(mContext, "k_icity_login_name", loginName);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (InterceptViewPager) findViewById(R.id.contact_viewpager);
        mPager.setIntercept(InterceptType.INTERCEPT_TRANSVERSE);
        // With four pages, a limit of 3 keeps every other page's fragment alongside the current
        // one, so switching tabs does not tear any of them down.
        mPager.setOffscreenPageLimit(3);
        mFragmentsList = new ArrayList<>();

        Fragment contactFragment = ContactFragment.newInstance();
        Fragment searchFragment = SearchFragment.newInstance();
        Fragment collectFragment = CollectFragment.newInstance();
        Fragment moreFragment = MoreFragment.newInstance();

        // List order fixes the page indices: 0 contact, 1 search, 2 collect, 3 more. The 0 and 2
        // passed to setEdit and tested in the observer are the same numbers as the contact and
        // collect positions.
        mFragmentsList.add(contactFragment);
        mFragmentsList.add(searchFragment);
        mFragmentsList.add(collectFragment);
        mFragmentsList.add(moreFragment);

        mPager.setAdapter(new ContactFragmentPagerAdapter(getSupportFragmentManager(), mFragmentsList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new ContactOnPageChangeListener());
    }

    /**
     * viewpager滚动监听器
     */
    public class ContactOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Any page change leaves edit mode before the new page is used.
         */
        @Override
        public void onPageSelected(int arg0) {
            setFragmentIndicator(arg0);
            clearStatus();
        }

    }

    /**
     * 设置指示器
     *
     * @param whichIsDefault
     */
    private void setFragmentIndicator(int whichIsDefault) {
        mIndicator.setIndicator(whichIsDefault);
    }

    /**
     * 清楚多选状态
     */
    private void clearStatus() {
        // Clears the right-hand title text, turns off editing for 0 and 2, both bulk modes,
        // select-all and the bottom-bar flag, then notifies through ContactMgr.
        TopUtil.updateTitle(mActivity, R.id.top_right_title, "");
        ContactMgr.getInstance().setEdit(false, 0);
        ContactMgr.getInstance().setEdit(false, 2);
        ContactMgr.getInstance().setAllCheck(false);
        ContactMgr.getInstance().setSendAllSms(false);
        ContactMgr.getInstance().setImportLocal(false);
        ContactMgr.getInstance().setShowBottomEditView(false);
        ContactMgr.getInstance().notifyDataSetChanged();
    }

    /**
     * Kept as a single field so onDestroy unregisters the same object that
     * registerBottomEditObserver added.
     */
    private BottomEditStateObserver bottomEditObserver = new BottomEditStateObserver();

    protected void registerBottomEditObserver() {
        ContactMgr.getInstance().registerDataSetObserver(bottomEditObserver);
    }

    /**
     * 发信、全选 observer
     */
    class BottomEditStateObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            boolean showBottomEdit = ContactMgr.getInstance().isShowBottomEditView();
            int which = ContactMgr.getInstance().whicIsEdit();

            // The bar appears only when ContactMgr asks for it and the edited index is 0 or 2. Any
            // other state, for example which == 1, hides it and resets the flags.
            if (showBottomEdit && (which == 0 || which == 2)) {
                showBottomEditView();
            } else {
                hideBottomEditView();
            }
        }
    }

    private void hideBottomEditView() {
        // Hiding also unchecks the box, clears the ContactMgr flags and restores the tab listener.
        // It does not call notifyDataSetChanged, so running it from onChanged does not re-enter
        // the observer.
        checkBox.setChecked(false);
        ContactMgr.getInstance().setEdit(false, 0);
        ContactMgr.getInstance().setEdit(false, 2);
        ContactMgr.getInstance().setSendAllSms(false);
        ContactMgr.getInstance().setImportLocal(false);
        ContactMgr.getInstance().setAllCheck(false);
        bottomEditView.setVisibility(View.GONE);
        setIndicateListener();
    }

    private void showBottomEditView() {
        bottomEditView.setVisibility(View.VISIBLE);
        // A null listener stops tab taps from switching pages while the bar is up.
        mIndicator.setOnIndicateListener(null);
    }

    @Override
    public void onBackPressed() {
        // isShown is true only when the bar and all its ancestors are visible. In that case back
        // exits edit mode and restores the edit icon instead of closing the activity.
        if (bottomEditView != null && bottomEditView.isShown()) {
            TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title,
                    R.drawable.contact_edit_btn_selector);
            clearStatus();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared ContactMgr flags and drops this activity's observer, so neither
        // outlives this activity.
        hideBottomEditView();
        ContactMgr.getInstance().unregisterDataSetObserver(bottomEditObserver);
        super.onDestroy();
    }

}
