package cn.welravia.wisdom.city.datamgr;

import android.content.Context;

import cn.welravia.wisdom.city.sqlite.DBManager;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;
import cn.welravia.wisdom.tools.StringUtil;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen city (code and name, kept in the preferences), the menu version of each city and the menus of each
 * city (kept in the database).
 */
public class MenuMgr {

	/** The city used until the user chooses one. */
	public static final String DEFAULT_CITY_CODE = "350200";

	private static final MenuMgr sInstance = new MenuMgr();

	private MenuMgr() {
	}

	public static MenuMgr getInstance() {
		return sInstance;
	}

	public String getCityCode(Context context) {
		String code = SharedPreferencesUtil.getValue(context, "k_city_code");
		return StringUtil.isEmpty(code) ? DEFAULT_CITY_CODE : code;
	}

	/** null until a city has been chosen. */
	public String getCityName(Context context) {
		String name = SharedPreferencesUtil.getValue(context, "k_city_name");
		return StringUtil.isEmpty(name) ? null : name;
	}

	public void setCity(Context context, String cityCode, String cityName) {
		SharedPreferencesUtil.setValue(context, "k_city_code", cityCode);
		SharedPreferencesUtil.setValue(context, "k_city_name", cityName);
	}

	/** The version of the menus stored for that city; "0" when none are stored. */
	public String getMenuVer(Context context, String cityCode) {
		String ver = SharedPreferencesUtil.getValue(context, "k_menu_ver" + cityCode);
		return StringUtil.isEmpty(ver) ? "0" : ver;
	}

	/** Replaces the stored menus of the city and records their version. */
	public void saveMenus(Context context, String cityCode, String menuVer, List<MenuItem> menus) {
		RuntimeExceptionDao<MenuItem, Integer> dao = dao(context);
		try {
			DeleteBuilder<MenuItem, Integer> db = dao.deleteBuilder();
			db.where().eq("city_code", new SelectArg(cityCode));
			db.delete();
			for (MenuItem item : menus) {
				item.setCityCode(cityCode);
				dao.create(item);
			}
			SharedPreferencesUtil.setValue(context, "k_menu_ver" + cityCode, menuVer);
		} catch (SQLException e) {
			Log.e(e.getMessage(), e);
		}
	}

	/** The stored menus of the current city, by their order. */
	public List<MenuItem> getMenus(Context context) {
		try {
			return dao(context).queryBuilder().orderBy("front_menu_order", true).where()
					.eq("city_code", new SelectArg(getCityCode(context))).query();
		} catch (SQLException e) {
			Log.e(e.getMessage(), e);
			return new ArrayList<MenuItem>();
		}
	}

	private RuntimeExceptionDao<MenuItem, Integer> dao(Context context) {
		return DBManager.getHelper(context).getRuntimeExceptionDao(MenuItem.class);
	}
}
