/*
 * Shows a home-screen header that pairs an auto-advancing advertising banner with a grid of
 * service shortcuts. Construction inflates the layout, wires the grid adapter, requests
 * advertising and asks a hosting HomeActivity for service data, which is expected back through
 * setService. A successful advertising response, or the cached copy after a network error, goes to
 * initBanner, which builds indicator dots and the pager adapter and starts a timed Runnable. The
 * Runnable advances selectIndex and messages uiHandler, which moves the ViewPager; onPageSelected
 * then re-arms the timer, and attach/detach restart or cancel it.
 */
package cn.welravia.wisdom.city.simico.activity.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.home.bo.AdvertisingBo;
import cn.welravia.wisdom.city.home.entity.AdvertisingEntity;
import cn.welravia.wisdom.city.simico.activity.ActivityHelper;
import cn.welravia.wisdom.city.simico.activity.home.HomeActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.BannerAdapter;
import cn.welravia.wisdom.city.simico.activity.home.adapter.ServiceAdapter;
import cn.welravia.wisdom.city.simico.activity.service.ServiceHelper;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.cache.util.ACache;
import cn.welravia.wisdom.city.simico.cache.util.ACacheConfig;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.JsonUtil;
import cn.welravia.wisdom.tools.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves both as the grid's item click listener and as the adapter's delegate, so service taps can
 * arrive by either route.
 */
public class ServiceHeaderView extends FrameLayout implements
        AdapterView.OnItemClickListener, ServiceAdapter.ServiceDelegate {

    private RelativeLayout mContainer;
    private View mBannerRoot;

    private GridView mGridView;
    private ServiceAdapter mAdapter;

    // 轮播相关
    private ViewPager mBannerViewPager;
    private LinearLayout mBannerIndicatorGroupLayout;
    /**
     * Holds one dot per advertisement, indexed the same as the pager pages, so onPageSelected can
     * highlight by page index.
     */
    private ImageView[] bannerIndicatorViews;
    private ImageView bannerIndicator = null;
    private BannerAdapter mViewPagerAdapter;
    private ACache aCache;

    /**
     * Starts empty and is replaced by the entity's list whenever initBanner receives a non-null
     * list.
     */
    private List<AdvertisingEntity.Advertising> advs = new ArrayList<AdvertisingEntity.Advertising>();
    /**
     * Delay in milliseconds between automatic page advances and after each page selection.
     */
    private int mDelayTime = 3 * 1000;
    /**
     * Set only when the new list is non-empty, so an entity with no ads leaves the previous count
     * in place.
     */
    private int mBannerCount;

    /**
     * All constructors funnel into init; only the Context-only one is public.
     */
    private ServiceHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ServiceHeaderView(Context context) {
        this(context, null);
    }

    private ServiceHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The views are looked up before refreshAdvertising because the advertising callback touches
     * mContainer, the pager and the indicator layout.
     */
    private void init(Context context) {
        aCache = ACache.get(context);
        inflate(context, R.layout.simico_list_cell_home_header, this);

        mBannerRoot = findViewById(R.id.root_banner);
        mGridView = (GridView) findViewById(R.id.gv_service);

        mAdapter = new ServiceAdapter(this);
        mGridView.setAdapter(mAdapter);

        mContainer = (RelativeLayout) findViewById(R.id.banner_home_container);
        mBannerViewPager = (ViewPager) findViewById(R.id.home_bannerviewpager);
        mBannerIndicatorGroupLayout = (LinearLayout) findViewById(R.id.home_banner_indicator_group);
        refreshAdvertising();
        // 获取小图标的数据
        getServiceData(context);
    }

    public void clear() {
    	Log.e("ServiceHeaderView 清除小图标～～～～～～～～～～～～～～～～～～～～～");
        mAdapter.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The last grid cell is the "more" entry; with 8 items, position 7 opens the service list
        // and positions 0 to 6 open their own service.
        if (position == mAdapter.getCount() - 1) {
            Intent intent = ActivityHelper.getServiceIntent(getContext());
            getContext().startActivity(intent);

            // 统计
            Application.instance().addEventLog("index", "", "more");
        } else {
            // 统计
            Application.instance().addEventLog("index", "", "menu");

            // The cast requires the view's context to be an Activity.
            ServiceHelper.openService((Activity) getContext(), mAdapter.getItem(position));
        }
    }

    public void setService(ArrayList<MenuItem> list) {
    	Log.e("获取小图标完成 list长度=" + list.size());
        // Sorts the caller's list in place, ascending by front menu order; orders 3, 1, 2 become
        // 1, 2, 3 before the adapter sees them.
        Collections.sort(list, new Comparator<MenuItem>() {

            @Override
            public int compare(MenuItem arg0, MenuItem arg1) {
                return Integer.compare(arg0.getFrontMenuOrder(), arg1.getFrontMenuOrder());
            }
        });

        mGridView.setVisibility(View.VISIBLE);
        // Re-sets the adapter before loading data so the grid is bound to it even if it had been
        // detached.
        mGridView.setAdapter(mAdapter);
        mAdapter.setData(list);
    }

    // 获取小图标的数据
    private void getServiceData(Context context) {
    	
        // Service data is only requested when hosted by HomeActivity; any exception is printed and
        // swallowed, leaving the grid unchanged.
        if (context instanceof HomeActivity) {
            try {
                ((HomeActivity) context).handleServiceJSONArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHeaderServiceClick(MenuItem menu) {
        // A null menu is how the adapter signals the "more" entry, matching the last-position case
        // in onItemClick.
        if (menu == null) {
            Intent intent = ActivityHelper.getServiceIntent(getContext());
            getContext().startActivity(intent);
            // 统计
            Application.instance().addEventLog("index", "", "more");
        } else {
            ServiceHelper.openService((Activity) getContext(), menu);
            // 统计
            Application.instance().addEventLog("index", menu.getMenuId(), "menu");
        }
    }

    public void refreshAdvertising() {
        AdvertisingBo.getInstance().getAdvertising(getContext(),
                new AdvertisingCallBack());
    }

    /**
     * 刷新广告信息回调函数
     *
     */
    class AdvertisingCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {
        }

        @Override
        public void call(BaseResp response) {
        	
            // The container is made visible before the success check, so it shows even for an
            // unsuccessful response.
            mContainer.setVisibility(View.VISIBLE);
            if (response.isSuccess()) {
                AdvertisingEntity adEntity = (AdvertisingEntity) response
                        .getObj();
                // The entity is stored as JSON bytes under HOME_AD so onNetWorkError can rebuild
                // the banner from it.
                aCache.put(ACacheConfig.HOME_AD, JsonUtil.toJson(adEntity).getBytes());
                initBanner(adEntity);
                show();
                Log.e("Banner显示出来～～～～～～～～～～～～～～～～～～～～～");
            }
        }

        @Override
        public void onNetWorkError() {
        	Log.e("onNetWorkError 是否有轮播图的缓存=" + aCache.getAsBinary(ACacheConfig.HOME_AD));
            // Without a cached copy the whole header, grid included, is hidden.
            if (aCache.getAsBinary(ACacheConfig.HOME_AD) != null) {
                String result = new String(aCache.getAsBinary(ACacheConfig.HOME_AD));
                AdvertisingEntity adEntity = JsonUtil.toObject(result,
                        AdvertisingEntity.class);
                initBanner(adEntity);
                show();
                Log.e("onNetWorkError Banner显示出来～～～～～～～～～～～～～～～～～～～～～");
            } else {
                hide();
                Log.e("onNetWorkError Banner隐藏起来～～～～～～～～～～～～～～～～～～～～～");
            }
        }

    }

    private int selectIndex = 0;
    private Runnable mRunnable;

    /**
     * Keeps the indicator dots and the auto-advance timer in step with whichever page becomes
     * current.
     */
    class BannerPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {

            // Folds an index past the ad count back into range; with 3 ads, index 4 becomes 1.
            if (index >= advs.size()) {
                index = index % advs.size();
            }
            selectIndex = index;
            // Dropping the pending advance and posting again gives the full delay after every
            // selection, manual swipes included.
            uiHandler.removeCallbacks(mRunnable);
            uiHandler.postDelayed(mRunnable, mDelayTime);
            bannerIndicatorViews[index]
                    .setBackgroundResource(R.drawable.tourism_travel_focus_dot_select);
            // Every other dot is reset so exactly one dot shows as selected.
            for (int i = 0; i < bannerIndicatorViews.length; i++) {
                if (index != i) {
                    bannerIndicatorViews[i]
                            .setBackgroundResource(R.drawable.tourism_travel_focus_dot_none);
                }
            }

        }

    }

    /**
     * 初始化banner条
     *
     * @param adEntity 广告数据
     */
    private void initBanner(AdvertisingEntity adEntity) {
        // 先清除掉底部小圆点所在的线性布局
        mBannerIndicatorGroupLayout.removeAllViews();
        // A null entity or list keeps the old advs, so the pager is rebuilt from the previous
        // data.
        if (adEntity != null && adEntity.getAdvs() != null) {
            advs = adEntity.getAdvs();
            if (advs != null && advs.size() > 0) {
                mBannerCount = advs.size();
            }
        }
        /**
         * 小圆点控制器
         */
        // 小圆点显示与被选中效果
        bannerIndicatorViews = new ImageView[mBannerCount];
        for (int i = 0; i < mBannerCount; i++) {
            bannerIndicator = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Leaves a 10-pixel gap to the right of each dot.
            params.setMargins(0, 0, 10, 0);
            bannerIndicator.setLayoutParams(params);
            bannerIndicatorViews[i] = bannerIndicator;

            // The first dot starts selected to match the pager starting on page 0.
            if (i == 0) {
                bannerIndicatorViews[i]
                        .setBackgroundResource(R.drawable.tourism_travel_focus_dot_select);
            } else {
                bannerIndicatorViews[i]
                        .setBackgroundResource(R.drawable.tourism_travel_focus_dot_none);
            }
            mBannerIndicatorGroupLayout.addView(bannerIndicatorViews[i]);
        }

        mViewPagerAdapter = new BannerAdapter((Activity) getContext(), advs);
        mBannerViewPager.setAdapter(mViewPagerAdapter);
        // A new listener is set on each call, replacing the one from any earlier initBanner.
        mBannerViewPager.setOnPageChangeListener(new BannerPageListener());
        // With one ad or none the timer is not started here, and attach restarts it only once
        // mRunnable has been set.
        if (mBannerCount > 1) {
            mRunnable = mRun;
            uiHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    private Runnable mRun = new Runnable() {

        @Override
        public void run() {
            // Locks on the class object, so every instance shares the same lock.
            synchronized (ServiceHeaderView.class) {
                // Wraps to the first page after the last; with 3 ads, index 2 becomes 0.
                selectIndex = (selectIndex + 1) % mBannerCount;
                // The page change happens in handleMessage, which moves the ViewPager to the new
                // selectIndex.
                uiHandler.obtainMessage().sendToTarget();
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Changing the page fires onPageSelected, which posts mRunnable again, closing the
            // auto-advance loop.
            mBannerViewPager.setCurrentItem(selectIndex);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The auto-advance stopped at detach starts again.
        if (mRunnable != null) {
            // Removing before posting keeps a single copy queued if attach happens while one is
            // still pending.
            uiHandler.removeCallbacks(mRunnable);
            uiHandler.postDelayed(mRunnable, mDelayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending advance so the banner stops cycling while the view is off-screen.
        uiHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Hides the service grid as well as the banner, as used when there is no advertising to show.
     */
    public void hide() {
    	
        mGridView.setVisibility(View.GONE);
        mContainer.setVisibility(View.GONE);
        mBannerRoot.setVisibility(View.GONE);
    }

    public void show() {
        mGridView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.VISIBLE);
        mBannerRoot.setVisibility(View.VISIBLE);
    }

}
