package cn.welravia.wisdom.city.home.entity;

import java.util.List;

/**
 * The home banner ads, as the server sends them and as the home keeps them in its cache.
 */
public class AdvertisingEntity {

	private List<Advertising> advs;

	public List<Advertising> getAdvs() {
		return advs;
	}

	/** One banner ad: its image and what a tap opens (an app or a web page). */
	public static class Advertising {
		private String v6_android_img_url;
		private String imgUrl;
		private String item_type;
		private String pkg;
		private String official_title;
		private String title;
		private String app_link;
		private String official_link;
		private String cls;

		public String getV6_android_img_url() {
			return v6_android_img_url;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public String getItem_type() {
			return item_type;
		}

		public String getPkg() {
			return pkg;
		}

		public String getOfficial_title() {
			return official_title;
		}

		public String getTitle() {
			return title;
		}

		public String getApp_link() {
			return app_link;
		}

		public String getOfficial_link() {
			return official_link;
		}

		public String getCls() {
			return cls;
		}
	}
}
