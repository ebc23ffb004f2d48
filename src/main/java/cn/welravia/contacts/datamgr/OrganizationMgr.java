/*
 * Tracks the first-level and second-level department picked in a hierarchy view, plus a child
 * count kept as a string. The two refresh methods update the selection and call the inherited
 * notifyDataSetChanged. The plain setters change a single field without any notification, so
 * observers see only refresh calls.
 */
package cn.welravia.contacts.datamgr;

import cn.welravia.wisdom.base.DataManager;

/**
 * 记录层级结构的上下级
 */
public class OrganizationMgr extends DataManager {
	private static OrganizationMgr instance = new OrganizationMgr();
	/**
	 * 一级部门名称
	 */
	private String parentDepartName;
	/**
	 * 一级部门ID
	 */
	private String parentDepartId;
	/**
	 * 二级部门名称
	 */
	private String secondDepartName;
	/**
	 * 二级部门Id
	 */
	private String secondDepartmentId;
	/**
	 * 二级部门子节点个数
	 */
	private String childSize = "";

	/**
	 * The whole method is synchronized on the class object, which serves as its lock instead of a
	 * separate lock object.
	 */
	public synchronized static OrganizationMgr getInstance() {
		if (instance == null) {
			instance = new OrganizationMgr();
		}
		return instance;

	}

	/**
	 * 刷新
	 */
	public void refreshParentDepartment(String id, String name,
			String childSize) {
		this.parentDepartId = id;
		this.parentDepartName = name;
		// childSize is stored as given, so a null argument replaces the empty-string default with
		// null.
		this.childSize = childSize;
		// Only the second-level id is reset; secondDepartName keeps its old value until
		// refreshSecondDepartment runs.
		this.secondDepartmentId = "";// 一级部门刷新后，清掉当前选中的二级部门
		this.notifyDataSetChanged();
	}

	/**
	 * 刷新
	 */
	public void refreshSecondDepartment(String id, String name) {
		this.secondDepartmentId = id;
		this.secondDepartName = name;
		this.notifyDataSetChanged();
	}

	public String getParentDepartName() {
		return parentDepartName;
	}

	public void setParentDepartName(String parentDepartName) {
		this.parentDepartName = parentDepartName;
	}

	public String getParentDepartId() {
		return parentDepartId;
	}

	public void setParentDepartId(String parentDepartId) {
		this.parentDepartId = parentDepartId;
	}

	public String getSecondDepartName() {
		return secondDepartName;
	}

	public void setSecondDepartName(String secondDepartName) {
		this.secondDepartName = secondDepartName;
	}

	public String getSecondDepartmentId() {
		return secondDepartmentId;
	}

	public void setSecondDepartmentId(String secondDepartmentId) {
		this.secondDepartmentId = secondDepartmentId;
	}

	public String getChildSize() {
		return childSize;
	}

	public void setChildSize(String childSize) {
		this.childSize = childSize;
	}

}
