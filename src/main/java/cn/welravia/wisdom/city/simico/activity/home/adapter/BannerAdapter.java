/*
 * Pages through advertisement banners in a ViewPager. The constructor inflates one page view per
 * advertisement. instantiateItem binds each page's image with Volley and attaches a click handler.
 * OnBannerClick turns the advertisement into a MenuItem for AppMgrUtils to launch. A position
 * indexes both mViewList and mList, so the two lists must line up entry for entry.
 */
package cn.welravia.wisdom.city.simico.activity.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.home.entity.AdvertisingEntity;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.splashs.SplashBo;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.utils.AppMgrUtils;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.StringUtil;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {
	private Activity mActivity;
	private Context mContext;
	private final LayoutInflater mInflater;
	private List<AdvertisingEntity.Advertising> mList;

	// 存放轮播View的列表
	private List<View> mViewList = new ArrayList<View>();
	/**
	 * Stays 0 for a null or empty list, so the pager shows no pages.
	 */
	private int count = 0;

	public BannerAdapter(Activity activity,
			List<AdvertisingEntity.Advertising> list) {
		this.mActivity = activity;
		mContext = activity.getApplicationContext();
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;

		if (list != null && list.size() > 0) {
			View view;
			for (int i = 0; i < list.size(); i++) {
				// Inflated without a parent because instantiateItem attaches the view to the pager
				// itself.
				view = mInflater.inflate(R.layout.tourism_viewpager_item, null);
				mViewList.add(view);
			}
			count = list.size();
		}
	}

	// 获取当前要显示的图片数量
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object instantiateItem(View arg0, int position) {

		try {
			View view = mViewList.get(position);
			final AdvertisingEntity.Advertising entity = mList.get(position);
			String url = entity.getV6_android_img_url();
			// The Android-specific image URL wins; the generic imgUrl is used only when that URL
			// is empty.
			if (StringUtil.isEmpty(url)) {
				url = entity.getImgUrl();
			}

			ImageView imgView = (ImageView) view
					.findViewById(R.id.glo_city_banner_img);
			imgView.setOnClickListener(new OnBannerClick(entity));

			SplashBo splashBo = new SplashBo(mActivity);
			url = splashBo.patternUrl(url);
			Log.e("轮播图url=" + url);

			// The default banner drawable shows both while the image loads and when loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgView,
					R.drawable.banner_default, R.drawable.banner_default);
			Application.getVolleyTool().getmImageLoader()
					.get(url, listener);
			((ViewPager) arg0).addView(mViewList.get(position), 0);
		} catch (Exception e) {
		}
		// Exceptions during binding are swallowed, and the page view is still returned, so
		// isViewFromObject can match it by identity.
		return mViewList.size() > 0 ? mViewList.get(position) : null;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		arg1 = (arg1 >= mViewList.size() && mViewList.size() != 0) ? arg1
				% mViewList.size() : arg1;
		arg1 = (arg1 < 0) ? -arg1 : arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	class OnBannerClick implements OnClickListener {
		private AdvertisingEntity.Advertising advertising;

		public OnBannerClick(AdvertisingEntity.Advertising entity) {
			this.advertising = entity;
		}

		@Override
		public void onClick(View v) {
			MenuItem item = new MenuItem();

			item.setMenuType(advertising.getItem_type());
			item.setPackage_(advertising.getPkg());
			// The official title is used as the menu name, with the plain title as the fallback
			// when it is empty.
			if (!StringUtil.isEmpty(advertising.getOfficial_title())) {
				item.setMenuName(advertising.getOfficial_title());
			} else {
				item.setMenuName(advertising.getTitle());
			}
			item.setAppUrl(advertising.getApp_link());
			item.setUrl(advertising.getOfficial_link());
			item.setMain(advertising.getCls());
			item.media = MenuItem.MenuTypeMedia.bannerWapShare;

			AppMgrUtils.launchAPP(mActivity, item, R.string.home_name);
		}
	}
}
