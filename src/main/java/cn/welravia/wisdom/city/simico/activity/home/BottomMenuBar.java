/*
 * Drives a three-tab bottom bar inside an existing layout. The constructor finds each tab's
 * container and label, and the click listeners restyle the tabs through setTabStyle. The second
 * and third tabs also call back into HomeActivity through onTabClick. The selection exists only as
 * the labels' icons and colors, so resetTab is how the owner returns the bar to the first tab
 * being selected.
 */
package cn.welravia.wisdom.city.simico.activity.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;

public class BottomMenuBar {

	/**
	 * Taken from the bar's root view; onTabClick forwards taps only when this context is a
	 * HomeActivity.
	 */
	private Context mContext;

	private View mHomeView;
	private TextView mHomeTv;
	private View mMoGuJieView;
	private TextView mMoGuJieTv;
	private View mUserView;
	private TextView mUserTv;


	/**
	 * The view must contain layout_home, layout_mogujie and layout_user, or the lookup returns
	 * null and setOnClickListener throws; the three label ids are needed later by the styling
	 * code.
	 */
	public BottomMenuBar(View view) {
		mContext = view.getContext();
		mHomeView = view.findViewById(R.id.layout_home);
		mMoGuJieView = view.findViewById(R.id.layout_mogujie);
		mUserView = view.findViewById(R.id.layout_user);
		mHomeView.setOnClickListener(new onHomeClick());
		mMoGuJieView.setOnClickListener(new onMoGuJieClick());
		mUserView.setOnClickListener(new onUserClick());

		mHomeTv = (TextView) view.findViewById(R.id.tv_home);
		mMoGuJieTv = (TextView) view.findViewById(R.id.tv_mogujie);
		mUserTv = (TextView) view.findViewById(R.id.tv_user);

	}

	// 设置底部菜单栏的点击时的状态
	private void setTabStyle(int id) {
		// Each branch sets all three labels: the chosen one gets its pressed icon and #f27492
		// text, and the other two get normal icons and black text, so exactly one tab looks
		// selected. An id that matches no branch leaves the styles unchanged.
		if (id == R.id.layout_home) {
			Drawable drawableHome = mContext.getResources().getDrawable(
					R.drawable.ifashion_home_pressed);
			mHomeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableHome,
					null, null);
			mHomeTv.setTextColor(Color.parseColor("#f27492"));

			Drawable drawableMoGuJie = mContext.getResources().getDrawable(
					R.drawable.ifashion_mogujie_normal);
			mMoGuJieTv.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableMoGuJie, null, null);
			mMoGuJieTv.setTextColor(Color.parseColor("#000000"));

			Drawable drawableUser = mContext.getResources().getDrawable(
					R.drawable.ifashion_user_normal);
			mUserTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUser,
					null, null);
			mUserTv.setTextColor(Color.parseColor("#000000"));

		} else if (id == R.id.layout_mogujie) {

			Drawable drawableHome = mContext.getResources().getDrawable(
					R.drawable.ifashion_home_normal);
			mHomeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableHome,
					null, null);
			mHomeTv.setTextColor(Color.parseColor("#000000"));

			Drawable drawableMoGuJie = mContext.getResources().getDrawable(
					R.drawable.ifashion_mogujie_pressed);
			mMoGuJieTv.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableMoGuJie, null, null);
			mMoGuJieTv.setTextColor(Color.parseColor("#f27492"));

			Drawable drawableUser = mContext.getResources().getDrawable(
					R.drawable.ifashion_user_normal);
			mUserTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUser,
					null, null);
			mUserTv.setTextColor(Color.parseColor("#000000"));

		} else if (id == R.id.layout_user) {

			Drawable drawableHome = mContext.getResources().getDrawable(
					R.drawable.ifashion_home_normal);
			mHomeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableHome,
					null, null);
			mHomeTv.setTextColor(Color.parseColor("#000000"));

			Drawable drawableMoGuJie = mContext.getResources().getDrawable(
					R.drawable.ifashion_mogujie_normal);
			mMoGuJieTv.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableMoGuJie, null, null);
			mMoGuJieTv.setTextColor(Color.parseColor("#000000"));

			Drawable drawableUser = mContext.getResources().getDrawable(
					R.drawable.ifashion_user_pressed);
			mUserTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUser,
					null, null);
			mUserTv.setTextColor(Color.parseColor("#f27492"));
		}
	}

	/**
	 * Tapping the first tab only restyles the bar; it never reaches onTabClick.
	 */
	class onHomeClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			setTabStyle(R.id.layout_home);
		}
	}

	class onMoGuJieClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			setTabStyle(R.id.layout_mogujie);
			// Styling runs before the HomeActivity callback, so the tab already looks selected
			// when the activity reacts.
			onTabClick(R.id.layout_mogujie);
		}
	}

	class onUserClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			setTabStyle(R.id.layout_user);
			onTabClick(R.id.layout_user);
		}
	}

	private void onTabClick(int id) {
		if (id == R.id.layout_home) {

		} else if (id == R.id.layout_mogujie) {
			// The callback is skipped when the context is not a HomeActivity; the tab is still
			// styled.
			if (mContext instanceof HomeActivity) {
				HomeActivity home = (HomeActivity) mContext;
				home.onClickMoGuJieWap();
			}
		} else if (id == R.id.layout_user) {
			if (mContext instanceof HomeActivity) {
				HomeActivity home = (HomeActivity) mContext;
				home.onClickUser();
			}
		}
	}

	/**
	 * 重置底部菜单栏为首页选中状态
	 */
	public void resetTab() {
		// Repeats the first-tab branch of setTabStyle without going through a click, so
		// HomeActivity is not called back.
		Drawable drawableHome = mContext.getResources().getDrawable(
				R.drawable.ifashion_home_pressed);
		mHomeTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableHome,
				null, null);
		mHomeTv.setTextColor(Color.parseColor("#f27492"));

		Drawable drawableMoGuJie = mContext.getResources().getDrawable(
				R.drawable.ifashion_mogujie_normal);
		mMoGuJieTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableMoGuJie,
				null, null);
		mMoGuJieTv.setTextColor(Color.parseColor("#000000"));

		Drawable drawableUser = mContext.getResources().getDrawable(
				R.drawable.ifashion_user_normal);
		mUserTv.setCompoundDrawablesWithIntrinsicBounds(null, drawableUser, null,
				null);
		mUserTv.setTextColor(Color.parseColor("#000000"));
	}
}
