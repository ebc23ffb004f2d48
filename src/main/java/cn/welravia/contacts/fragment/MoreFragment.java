/*
 * The "more" tab of the contacts module. Its view holds an edit-profile row that opens
 * PersonalInfoActivity and passes along the tab's title.
 */
package cn.welravia.contacts.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welravia.contacts.R;
import cn.welravia.contacts.activity.PersonalInfoActivity;
import cn.welravia.contacts.base.BaseFragment;
import cn.welravia.contacts.common.Key;

/**
 * 通讯录->更多：编辑个人信息
 */
public class MoreFragment extends BaseFragment {

	/**
	 * 获取fragment实例
	 */
	public static MoreFragment newInstance() {
		// No arguments bundle is set, because the fragment reads none.
		return new MoreFragment();
	}

	@Override
	protected View setOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View baseView = inflater.inflate(R.layout.contact_fragment_more, container, false);
		// 编辑个人信息
		baseView.findViewById(R.id.contact_edit_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PersonalInfoActivity.class);
				// The tab's name is passed under K_RETURN_TITLE; a base activity that reads this
				// extra labels its return button with it.
				intent.putExtra(Key.K_RETURN_TITLE, getString(R.string.tab_more));
				startActivity(intent);
			}
		});
		return baseView;
	}

	/**
	 * Nothing to load, since the view has only a static row.
	 */
	@Override
	protected void initData() {
	}
}
