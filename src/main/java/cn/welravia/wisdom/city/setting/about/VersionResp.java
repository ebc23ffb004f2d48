package cn.welravia.wisdom.city.setting.about;

/**
 * The version check's answer: whether a newer version exists, how urgent it is ("3" forced) and
 * where to get it.
 */
public class VersionResp {

	private boolean needupdate;
	private String update_type;
	private String download_url;
	private String update_desc;

	public boolean getNeedupdate() {
		return needupdate;
	}

	public String getUpdate_type() {
		return update_type;
	}

	public String getDownload_url() {
		return download_url;
	}

	public String getUpdate_desc() {
		return update_desc;
	}
}
