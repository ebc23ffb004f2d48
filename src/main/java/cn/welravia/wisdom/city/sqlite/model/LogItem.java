package cn.welravia.wisdom.city.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One user event kept on the device until it is uploaded: the page, a value (mobile, city code,
 * menu id...) and the action, with the time it happened.
 */
@DatabaseTable(tableName = "t_log_item")
public class LogItem {

	@DatabaseField(generatedId = true, columnName = "log_id")
	private int id;
	@DatabaseField(columnName = "log_page")
	private String page;
	@DatabaseField(columnName = "log_value")
	private String value;
	@DatabaseField(columnName = "log_action")
	private String action;
	@DatabaseField(columnName = "log_time")
	private long time;

	public LogItem() {
	}

	public LogItem(String page, String value, String action) {
		this.page = page;
		this.value = value;
		this.action = action;
		this.time = System.currentTimeMillis();
	}

	public String getPage() {
		return page;
	}

	public String getValue() {
		return value;
	}

	public String getAction() {
		return action;
	}

	public long getTime() {
		return time;
	}
}
