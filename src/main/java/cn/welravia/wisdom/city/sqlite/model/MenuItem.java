package cn.welravia.wisdom.city.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A menu of the city (a service or a category of services). Categories have parentId "0"; a service's parentId is
 * its category's menuId. menuType "app" is a native service started by the class name in main; any other type is a
 * web service opened at url.
 */
@DatabaseTable(tableName = "t_menu_item")
public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String TYPE_APP = "app";

	/** Where an item comes from when it is not one of the city's menus. */
	public enum MenuTypeMedia {
		bannerWapShare
	}

	@DatabaseField(columnName = "_id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "city_code")
	private String cityCode;

	@DatabaseField(columnName = "menu_id")
	private String menuId;

	@DatabaseField(columnName = "parent_id")
	private String parentId;

	@DatabaseField(columnName = "menu_name")
	private String menuName;

	@DatabaseField(columnName = "menu_type")
	private String menuType;

	@DatabaseField(columnName = "package_name")
	private String package_;

	@DatabaseField(columnName = "main")
	private String main;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField(columnName = "app_url")
	private String appUrl;

	@DatabaseField(columnName = "icon")
	private String icon;

	@DatabaseField(columnName = "front_menu_order")
	private int frontMenuOrder;

	public transient MenuTypeMedia media;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuType() {
		return menuType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setPackage_(String package_) {
		this.package_ = package_;
	}

	public String getMain() {
		return main;
	}

	public void setMain(String main) {
		this.main = main;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getFrontMenuOrder() {
		return frontMenuOrder;
	}

	public void setFrontMenuOrder(int frontMenuOrder) {
		this.frontMenuOrder = frontMenuOrder;
	}
}
