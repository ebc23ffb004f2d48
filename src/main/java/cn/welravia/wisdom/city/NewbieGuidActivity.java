/*
 * Runs a swipeable guide whose pages sit in a ScrollLayout, with a row of dots in which the
 * disabled dot marks the current page. The start button either goes straight to the home screen
 * or, for a launch flagged as a new user, recreates the launcher shortcut and requests the menu
 * for the stored city code. That request needs the MenuBo built in initData. Its callback records
 * this version as installed and then opens home, or on a network error offers only closing the
 * activity.
 */
package cn.welravia.wisdom.city;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.ui.tools.AlertBaseHelper;
import cn.welravia.widget.LoadingDialog;
import cn.welravia.widget.OnViewChangeListener;
import cn.welravia.widget.ScrollLayout;
import cn.welravia.wisdom.city.bo.MenuBo;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.AppHelper;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/**
 * 新手引导页
 */
public class NewbieGuidActivity extends WisdomCityActivity implements
		OnViewChangeListener {
	private ScrollLayout mScrollLayout;
	private LinearLayout mPointLayout;
	private Button mStartView;
	private int count;
	private int mCurrentId;

	private MenuBo menuBo;

	@Override
	protected void initComponents() {
		mPointLayout = (LinearLayout) findViewById(R.id.llayout);
		mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_layout);
		mStartView = (Button) findViewById(R.id.newbie_start_btn);

		mScrollLayout.setOnViewChangeListener(this);

		mStartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The extra defaults to false, so launches without it skip the shortcut and the
				// menu request and go straight to the home.
				boolean isNewUser = getIntent().getBooleanExtra(
						"k_newguid_for_newuser", false);
				if (isNewUser) {
					// 根绕点击时间 生成快捷方式
					createShotcut();
					// 判断是否需要更新菜单
					String cityCode = MenuMgr.getInstance().getCityCode(
							mContext);
					requestMenus(cityCode);

				} else {
					switchToHomPageActivity();
				}
			}
		});

		// Dot i pairs with page i, so the point layout needs at least as many children as the
		// scroll layout; dot 0 starts as the highlight.
		count = mScrollLayout.getChildCount();
		mCurrentId = 0;
		View point = mPointLayout.getChildAt(mCurrentId);
		point.setEnabled(false);// 设置当前高亮

		// 改变引导图的大小
		ImageView newbie_guid_1 = (ImageView) findViewById(R.id.newbie_guid_1);
		ImageView newbie_guid_2 = (ImageView) findViewById(R.id.newbie_guid_2);
		ImageView newbie_guid_3 = (ImageView) findViewById(R.id.newbie_guid_3);
		resizeGuideImages(newbie_guid_1, newbie_guid_2, newbie_guid_3);
	}

	/**
	 * 修改引导页图片的大小
	 * 
	 * @param imageViews
	 */
	private void resizeGuideImages(ImageView... imageViews) {
		for (int i = 0; i < imageViews.length; i++) {
			// Sets each image's height to the screen width AppHelper reports; the width is left as
			// the layout gives it.
			imageViews[i].getLayoutParams().height = AppHelper
					.getScreenWidth(mContext);
		}
	}

	/**
	 * 创建快捷方式
	 */
	private void createShotcut() {
		// 为了避免重复添加,需要进行查找删除
		CommonUtils.removeShortcut(mContext, R.string.app_name,
				WelcomeActivity.class);
		CommonUtils.createShortcut(mContext, R.string.app_name,
				R.drawable.ic_launcher, WelcomeActivity.class);
	}

	@Override
	protected void initData() {
		menuBo = new MenuBo(mActivity);
		menuBo.setHttpCallBack(menuCall);

	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_newbie_guid;
	}

	/**
	 * 发请求更新菜单
	 */
	private void requestMenus(String cityCode) {
		LoadingDialog.getDialog(mActivity)
				.setMessage(getString(R.string.common_loading)).show();
		// The stored menu version for this city is sent along with the city code.
		String menuVer = MenuMgr.getInstance().getMenuVer(mContext, cityCode);
		menuBo.request(mContext, cityCode, menuVer);
	}

	/**
	 * 设置应用为已安装
	 */
	private void markInstalled() {
		// 标识当前应用版本为已安装
		SharedPreferencesUtil.setBoolean(mContext, "k_first_install"
				+ AppHelper.getVersionCode(mContext), true);
	}

	/**
	 * 跳转到Home页面
	 */
	private void switchToHomPageActivity() {
		Intent intent = new Intent();
		// The home class is named only by a string, so it is resolved when the activity is
		// started.
		String wisdomclassName = "cn.welravia.wisdom.city."
				+ "simico.activity.home.HomeActivity";
		intent.setClassName(mContext, wisdomclassName);
		startActivity(intent);
		finish();
	}

	@Override
	public void OnViewChange(int position) {
		// Ignores out-of-range and unchanged positions: with three pages, position 3 or the
		// current page does nothing; otherwise the old dot is re-enabled and the new one disabled.
		if (position >= 0 && position <= count - 1 && mCurrentId != position) {
			mPointLayout.getChildAt(mCurrentId).setEnabled(true);
			mCurrentId = position;
			mPointLayout.getChildAt(mCurrentId).setEnabled(false);
		}

	}

	/**
	 * 屏蔽后退键 不让用户返回页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press returns false without calling super, so the base key handling is
		// skipped; auto-repeat events with a nonzero repeat count fall through to it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private HttpCallBack<BaseResp> menuCall = new HttpCallBack<BaseResp>() {

		@Override
		public void call(BaseResp obj) {
			// The install flag is written only after a menu response; its key is k_first_install
			// plus the version code, so code 12 gives k_first_install12.
			markInstalled();
			switchToHomPageActivity();
		}

		@Override
		public void progress(Object... obj) {
		}

		@Override
		public void onNetWorkError() {
			// On a network error the dialog's button dismisses the alert and finishes the
			// activity.
			View.OnClickListener confirmListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertBaseHelper.dismissAlert(mActivity);
					finish();
				}

			};
			AlertBaseHelper.showMessage(mActivity, "\n网络不可用，不能进入本应用喔··\n",
					confirmListener);
		}
	};
}
