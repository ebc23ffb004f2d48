package cn.welravia.wisdom.city.home.receiver;

import cn.welravia.wisdom.base.DataManager;

/**
 * Tells the open home screens that a new one has started; the tag names the class of the newest
 * home, so homes of another class close themselves.
 */
public class HomeObserver extends DataManager {

	private static HomeObserver instance;

	private String tag;

	private HomeObserver() {
	}

	public static synchronized HomeObserver getInstance() {
		if (instance == null) {
			instance = new HomeObserver();
		}
		return instance;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
