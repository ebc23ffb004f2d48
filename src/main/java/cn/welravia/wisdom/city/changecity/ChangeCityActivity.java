/*
 * On start it shows the loading dialog and asks the server for the city list. CityListCallBack
 * fills the list with the city names in the same order as cities, so a clicked position finds the
 * matching City. Choosing a city stores it and requests that city's menus with the stored version.
 * After the reply, or after a network error, it returns to the home screen.
 */
package cn.welravia.wisdom.city.changecity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.bo.MenuBo;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换城市: the server's cities; the chosen one is stored in MenuMgr, its menus are fetched, and the home is
 * brought back with the "k_result_title" this screen was given.
 */
public class ChangeCityActivity extends WisdomCityActivity {

	/** The reply of the city list. */
	public static class CityResp {
		private List<City> cities;
	}

	public static class City {
		private String cityCode;
		private String cityName;
	}

	private ListView listView;
	/**
	 * Replaced whole by each successful reply; the list rows are built from it, so the two stay in
	 * step.
	 */
	private List<City> cities = new ArrayList<City>();

	@Override
	protected void initComponents() {
		listView = (ListView) findViewById(R.id.change_city_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(cities.get(position));
			}
		});
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, R.string.city_change);
		showProgressDialog();
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", getString(R.string.version_name_update));
		CommonTask.newInstance(new CityListCallBack(), mContext, CityResp.class)
				.setParams(map, Config.UrlConfig.URL_CITY_LIST).execute();
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_change_city;
	}

	private void choose(City city) {
		// Stored before the menu request, so the new city stays chosen even if the menus cannot be
		// fetched.
		MenuMgr.getInstance().setCity(mContext, city.cityCode, city.cityName);
		showProgressDialog();
		MenuBo menuBo = new MenuBo(mActivity);
		menuBo.setHttpCallBack(new HttpCallBack<BaseResp>() {
			@Override
			public void call(BaseResp obj) {
				backToHome();
			}

			@Override
			public void progress(Object... values) {
			}

			@Override
			public void onNetWorkError() {
				backToHome();
			}
		});
		// Sends the stored menu version, "0" when none is stored, so the server returns menus only
		// when they changed.
		menuBo.request(mContext, city.cityCode, MenuMgr.getInstance().getMenuVer(mContext, city.cityCode));
	}

	/** The home below this screen gets the intent in onNewIntent. */
	private void backToHome() {
		dismissProgressDialog();
		Intent intent = new Intent();
		intent.setClassName(mContext, "cn.welravia.wisdom.city.simico.activity.home.HomeActivity");
		// CLEAR_TOP with SINGLE_TOP closes the screens above an existing home and hands it this
		// intent instead of starting a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Passes on the title this screen was started with, which is null when it had none.
		intent.putExtra("k_result_title", getIntent().getStringExtra("k_result_title"));
		startActivity(intent);
		finish();
	}

	class CityListCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			dismissProgressDialog();
			CityResp cityResp = (CityResp) resp.getObj();
			// A failed status or a reply without cities shows the server's description and leaves
			// the list as it was.
			if (!resp.isSuccess() || cityResp == null || cityResp.cities == null) {
				CommonUtils.showToast(mActivity, resp.getDesc(), Toast.LENGTH_SHORT);
				return;
			}
			cities = cityResp.cities;
			List<String> names = new ArrayList<String>();
			for (City city : cities) {
				names.add(city.cityName);
			}
			listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_change_city,
					R.id.change_city_name, names));
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			dismissProgressDialog();
			CommonUtils.showToast(mActivity, R.string.network_error, Toast.LENGTH_SHORT);
		}
	}
}
