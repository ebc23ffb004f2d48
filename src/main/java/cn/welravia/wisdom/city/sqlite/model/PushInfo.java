/*
 * Persistable record of one push message, mapped by ORMLite to the table t_push_list_info, where
 * each annotated field becomes a column; it is a plain bean with paired accessors, and it is
 * Serializable so it can be passed whole.
 */
package cn.welravia.wisdom.city.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "t_push_list_info")
public class PushInfo implements Serializable{

	private static final long serialVersionUID = -5917681786335540725L;

	/**
	 * With generatedId the database assigns this key when the row is created, so callers need not
	 * set it before saving.
	 */
	@DatabaseField(columnName = "push_id",generatedId = true)
	private int id;

	@DatabaseField(columnName = "push_url")
	private String pushUrl;
	
	@DatabaseField(columnName = "push_title")
	private String pushTitle;
	
	/**
	 * Queries that filter on this value must use the column name push_describe, not the field
	 * name.
	 */
	@DatabaseField(columnName = "push_describe")
	private String pushDecribe;
	
	@DatabaseField(columnName = "push_time")
	private long pushTime;
	
	@DatabaseField(columnName = "is_new")
	private String isNew;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	public String getPushTitle() {
		return pushTitle;
	}

	public void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public String getPushDecribe() {
		return pushDecribe;
	}

	public void setPushDecribe(String pushDecribe) {
		this.pushDecribe = pushDecribe;
	}

	public long getPushTime() {
		return pushTime;
	}

	public void setPushTime(long pushTime) {
		this.pushTime = pushTime;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	
	
	
}
