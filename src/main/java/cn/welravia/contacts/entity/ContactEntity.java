/*
 * Serializable contact record used in contact lists. The private string fields carry contact data
 * through getters and setters. The public isSelected and userNamePinyin hold list state and may be
 * written directly or through their setters.
 */
package cn.welravia.contacts.entity;

import java.io.Serializable;

/**
 * 联系人（getContacts 接口 resultInfo 的元素；也由收藏表转换而来）
 */
public class ContactEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps deserialization from depending on a computed id that would
	 * shift whenever members change.
	 */
	private static final long serialVersionUID = 1L;

	/** 编辑模式下是否勾选 */
	public boolean isSelected;

	/** 姓名首字的拼音首字母，排序时由 ContactComparator 填入 */
	public String userNamePinyin;

	/**
	 * Every field is a String, including age, isCheck and the permit flags, so numeric or yes/no
	 * values arrive as text and must be compared as strings.
	 */
	private String age;
	private String departmentId;
	private String departmentName;
	private String email;
	private String employeeId;
	private String isCheck;
	private String job;
	private String loginName;
	private String mobilePhone;
	private String name;
	private String permitLogin;
	private String permitSwitchboard;
	private String permitView;
	private String phone;
	private String password;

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

	/**
	 * Setters for the two public list-state fields; callers may also assign the fields directly,
	 * since both are public.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setUserNamePinyin(String userNamePinyin) {
		this.userNamePinyin = userNamePinyin;
	}
}
