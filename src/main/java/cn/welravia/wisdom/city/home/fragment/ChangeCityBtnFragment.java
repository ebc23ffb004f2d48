/*
 * Shows the current city name on a home-screen button and, when a string resource turns city
 * switching on, makes that button open the city-change screen. initComponents binds the views that
 * initData then fills, so it must run first. initData reads the switch flag and the city name from
 * MenuMgr, and the inner click listener starts ChangeCityActivity with two title extras.
 */
package cn.welravia.wisdom.city.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.wisdom.base.BaseFragment;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.changecity.ChangeCityActivity;
import cn.welravia.wisdom.city.datamgr.MenuMgr;

/**
 * @Description: （切换城市界面）
 */
public class ChangeCityBtnFragment extends BaseFragment {

    private ImageView changeCityBigIcon;// 开启切换功能；右侧显示热点地区图标--》点击事件
    private ImageView chagneCitySmallIcon;// 关闭切换功能，显示右箭头
    private RelativeLayout changeCity;
    private TextView cityName;

    private OnCityChangeClickListener onCityChangeClickListener = new OnCityChangeClickListener();

    @Override
    public void initComponents(View view) {
        changeCity = (RelativeLayout) view.findViewById(R.id.change_city);
        changeCityBigIcon = (ImageView) view.findViewById(R.id.change_city_img);
        chagneCitySmallIcon = (ImageView) view.findViewById(R.id.change_city_small_icon);
        cityName = (TextView) view.findViewById(R.id.city_name);
    }

    @Override
    public void initData() {

        // The flag is a string resource, so only the exact text "true" turns switching on; any
        // other value leaves the change_city area without a click listener.
        String enableChangeCity = mContext.getString(R.string.isenable_city_change);
        if ("true".equals(enableChangeCity)) {
            changeCityBigIcon.setVisibility(View.VISIBLE);
            chagneCitySmallIcon.setVisibility(View.VISIBLE);
            changeCity.setOnClickListener(onCityChangeClickListener);
        }
        else {
            // When switching is off, only the small arrow is hidden; the big icon keeps whatever
            // visibility the layout gives it.
            chagneCitySmallIcon.setVisibility(View.INVISIBLE);
        }
        String cityNameString = MenuMgr.getInstance().getCityName(mContext);
        // A null name leaves the layout's own text in place.
        if (cityNameString != null) {
            cityName.setText(cityNameString);
        }
    }

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>点击事件（切换城市）>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>

    class OnCityChangeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The extras carry the home screen's name as the back title and the city-change title
            // for the new screen; getActivity() must be non-null when the click arrives.
            Intent intent = new Intent(getActivity(), ChangeCityActivity.class);
            intent.putExtra("k_return_title",
                    mContext.getString(R.string.home_name));
            intent.putExtra("k_result_title",
                    mContext.getString(R.string.city_change));
            getActivity().startActivity(intent);
        }
    }

    @Override
    public int getMainContentViewId() {
        return R.layout.fragment_change_city_btn;
    }

}
