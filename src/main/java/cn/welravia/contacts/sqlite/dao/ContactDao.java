package cn.welravia.contacts.sqlite.dao;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;

import java.util.List;

/**
 * Local store of favourite contacts, keyed by employeeId.
 */
public interface ContactDao {

	/**
	 * 查询此用户是否是我的最爱
	 * @param employeeId
	 * @return
	 */
	boolean isCollect(String employeeId);
	
	/**
	 * 更改此用户为我的最爱
	 * @param entity
	 */
	void doCollect(ContactModelEntity entity, Integer collect);
	
	/**
	 * 查询用户详细信息
	 * @param employeeId
	 */
	ContactModelEntity load(String employeeId);
	
	/**
	 * 查询我的收藏
	 * @return
	 */
	List<ContactModelEntity> queryCollect();

	/**
	 * Stores the checkbox state on a contact already saved locally; does nothing if no saved row
	 * matches.
	 */
	void updateCheck(ContactEntity contact, String checkState);
}
