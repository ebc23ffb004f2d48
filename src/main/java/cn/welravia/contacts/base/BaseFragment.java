/*
 * Base for contacts fragments. onAttach keeps the host activity in mActivity and mContext.
 * onCreateView builds the view through setOnCreateView and then runs initData before returning it.
 */
package cn.welravia.contacts.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通讯录Fragment基类：onCreateView 先调用 setOnCreateView 建立视图，再调用 initData。
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setOnCreateView(inflater, container, savedInstanceState);
		// initData runs before onCreateView returns, so getView() is still null here and views
		// must be reached through the inflated view.
		initData();
		return view;
	}

	protected abstract View setOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initData();
}
