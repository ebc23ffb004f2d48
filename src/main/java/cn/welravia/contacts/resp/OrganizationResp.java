/*
 * Response body that adds a private list of OrganizationListEntity results to BaseResp, read and
 * replaced through its getter and setter.
 */
package cn.welravia.contacts.resp;

import cn.welravia.contacts.entity.OrganizationListEntity;
import cn.welravia.wisdom.http.BaseResp;

import java.util.List;

public class OrganizationResp extends BaseResp {
	
	private List<OrganizationListEntity> resultInfo;

	public List<OrganizationListEntity> getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(List<OrganizationListEntity> resultInfo) {
		this.resultInfo = resultInfo;
	}

}
