/*
 * Department entry in an organization list, with getters only; childrenSize is a String, so a
 * check for no subdepartments compares against the text "0".
 */
package cn.welravia.contacts.entity;

/**
 * 可选择的部门；childrenSize 为 "0" 表示没有下级部门
 */
public class OrganizationEntity {

	private String departmentId;

	private String name;

	private String childrenSize;

	public String getDepartmentId() {
		return departmentId;
	}

	public String getName() {
		return name;
	}

	public String getChildrenSize() {
		return childrenSize;
	}
}
