/*
 * ORMLite-mapped row of table t_contact. Each annotated field becomes a column named after the
 * field, and the id is assigned by the database on insert. The remaining string fields match
 * ContactEntity's fields one for one, plus collect and isSeclect.
 */
package cn.welravia.contacts.sqlite.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 本地保存的联系人（收藏），表 t_contact。collect = 0 表示已收藏，1 表示未收藏。
 */
@DatabaseTable(tableName = "t_contact")
public class ContactModelEntity {

	/**
	 * With generatedId, an object inserted with id 0 receives its key from the database, and that
	 * key then identifies the row for updates and deletes.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Declared as Integer, not int, so the column can hold null when collect was never set.
	 */
	@DatabaseField
	private Integer collect;

	/** 勾选状态 "true"/"false" */
	@DatabaseField
	private String isSeclect;

	/**
	 * No columnName is given, so each column takes its field's name.
	 */
	@DatabaseField
	private String age;

	@DatabaseField
	private String departmentId;

	@DatabaseField
	private String departmentName;

	@DatabaseField
	private String email;

	@DatabaseField
	private String employeeId;

	@DatabaseField
	private String isCheck;

	@DatabaseField
	private String job;

	@DatabaseField
	private String loginName;

	@DatabaseField
	private String mobilePhone;

	@DatabaseField
	private String name;

	@DatabaseField
	private String permitLogin;

	@DatabaseField
	private String permitSwitchboard;

	@DatabaseField
	private String permitView;

	@DatabaseField
	private String phone;

	@DatabaseField
	private String password;

	/**
	 * ORMLite by default reads and writes these fields directly by reflection, so the accessors
	 * serve application code.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setCollect(Integer collect) {
		this.collect = collect;
	}

	public String getIsSeclect() {
		return isSeclect;
	}

	public void setIsSeclect(String isSeclect) {
		this.isSeclect = isSeclect;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPermitLogin() {
		return permitLogin;
	}

	public void setPermitLogin(String permitLogin) {
		this.permitLogin = permitLogin;
	}

	public String getPermitSwitchboard() {
		return permitSwitchboard;
	}

	public void setPermitSwitchboard(String permitSwitchboard) {
		this.permitSwitchboard = permitSwitchboard;
	}

	public String getPermitView() {
		return permitView;
	}

	public void setPermitView(String permitView) {
		this.permitView = permitView;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
