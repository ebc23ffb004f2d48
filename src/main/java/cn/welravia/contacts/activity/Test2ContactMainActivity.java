/*
 * Shows one of four fragments declared in the layout at a time, switched by a FragmentIndicator
 * tab bar. initData opens tab 0 through setFragmentIndicator. That method looks the fragments up
 * and runs a hide-all-then-show transaction. It also gives the indicator a listener that repeats
 * the same transaction for each tapped position. The listener reads mFragments at tap time, so it
 * uses whatever array the latest call stored.
 */
package cn.welravia.contacts.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cn.welravia.contacts.R;
import cn.welravia.contacts.base.BaseFragmentActivity;
import cn.welravia.contacts.widget.FragmentIndicator;

/**
 * 通讯录主页面
 */
@Deprecated
public class Test2ContactMainActivity extends BaseFragmentActivity {
	public Fragment[] mFragments;

	@Override
	protected void initComponents() {

	}

	@Override
	protected void initData() {
		setFragmentIndicator(0);
	}

	/**
	 * 导航栏控件
	 * 
	 * @param whichIsDefault
	 */
	private void setFragmentIndicator(int whichIsDefault) {
		final FragmentManager manager = getSupportFragmentManager();
		// Each call rebuilds this instance's array. The layout must hold all four fragments under
		// these ids.
		mFragments = new Fragment[4];
		mFragments[0] = manager.findFragmentById(R.id.fragment_contact);
		mFragments[1] = manager.findFragmentById(R.id.fragment_search);
		mFragments[2] = manager.findFragmentById(R.id.fragment_collect);
		mFragments[3] = manager.findFragmentById(R.id.fragment_more);
		// whichIsDefault must be 0 to 3. Hiding all four before showing one leaves exactly that
		// fragment visible, whatever was shown before.
		manager.beginTransaction().hide(mFragments[0]).hide(mFragments[1])
				.hide(mFragments[2]).hide(mFragments[3])
				.show(mFragments[whichIsDefault]).commit();

		FragmentIndicator indicator = (FragmentIndicator) findViewById(R.id.indicator);
		indicator.setIndicator(whichIsDefault);
		indicator
				.setOnIndicateListener(new FragmentIndicator.OnIndicateListener() {
					@Override
					public void onIndicate(View v, int which) {
						manager.beginTransaction().hide(mFragments[0])
								.hide(mFragments[1]).hide(mFragments[2])
								.hide(mFragments[3])
								.show(mFragments[which]).commit();
					}
				});

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.contact_act_main_test;
	}

}
