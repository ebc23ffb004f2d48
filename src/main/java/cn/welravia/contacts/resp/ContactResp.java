/*
 * Response body for a contact request: the inherited BaseResp fields plus a public list of
 * ContactEntity results.
 */
package cn.welravia.contacts.resp;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.wisdom.http.BaseResp;

import java.util.List;

public class ContactResp extends BaseResp {

	public List<ContactEntity> resultInfo;

	public List<ContactEntity> getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(List<ContactEntity> resultInfo) {
		this.resultInfo = resultInfo;
	}

}
