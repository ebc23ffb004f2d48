package cn.welravia.wisdom.city.personcenter.entity;

/**
 * The academic-system account bound to the mobile: {"loginName", "name"}; empty when none is bound.
 */
public class XmuAccount {

	private String loginName;
	private String name;
}
