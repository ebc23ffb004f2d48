/*
 * One group of the organization tree: a parent name and its departments in children_1, both
 * exposed only through getters and never assigned in this class.
 */
package cn.welravia.contacts.entity;

import java.util.List;

/**
 * 组织架构的一组：上级部门（或单位）及其下级部门
 */
public class OrganizationListEntity {

	private String name;

	private List<OrganizationEntity> children_1;

	public String getName() {
		return name;
	}

	public List<OrganizationEntity> getChildren_1() {
		return children_1;
	}
}
