/*
 * Feeds a pager a list of fragments that can be swapped at run time. setFragments removes the
 * previous fragments from the FragmentManager at once, then stores the new list and notifies.
 * getItemPosition returns POSITION_NONE, which makes the pager drop every existing page and ask
 * getItem again.
 */
package cn.welravia.contacts.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 切换tab页面的适配器
 */
public class ContactFragmentPagerAdapter extends  FragmentPagerAdapter {
	private FragmentManager fm;
	private ArrayList<Fragment> mFragmentsList;

	public ContactFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public ContactFragmentPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.mFragmentsList = fragments;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		if (this.mFragmentsList != null) {
			FragmentTransaction ft = fm.beginTransaction();
			for (Fragment f : this.mFragmentsList) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removal now, so the adapter cannot find and reuse an old fragment when the
			// pager rebuilds its pages.
			fm.executePendingTransactions();
		}
		this.mFragmentsList = fragments;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mFragmentsList != null ? mFragmentsList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentsList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
