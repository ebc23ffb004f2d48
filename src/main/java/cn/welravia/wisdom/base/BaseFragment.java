/*
 * Subclasses have their layout inflated unattached, since the fragment manager adds it. They then
 * find their views in initComponents before initData fills them, with mContext already set to the
 * host activity.
 */
package cn.welravia.wisdom.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getMainContentViewId(), then runs initComponents(root) and initData().
 */
public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		View view = inflater.inflate(getMainContentViewId(), container, false);
		initComponents(view);
		initData();
		return view;
	}

	public abstract int getMainContentViewId();

	public abstract void initComponents(View view);

	public abstract void initData();
}
