/*
 * Keeps in-memory contact state shared by the contact screens: the full and favourite contact
 * lists, and a set of edit-mode flags that the favourites fragment reads. The refresh methods
 * store a list by reference and ignore null. The flags are plain fields whose setters send no
 * notification. The conversion methods copy fields between the database model and the screen
 * entity, and doCollect passes a favourite change to ContactService.
 */
package cn.welravia.contacts.datamgr;

import android.content.Context;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.contacts.sqlite.service.ContactService;
import cn.welravia.wisdom.base.DataManager;

import java.util.ArrayList;
import java.util.List;

public class ContactMgr extends DataManager {

	private static ContactMgr mInstance = new ContactMgr();

	/**
	 * Lock used by getInstance and the two list refresh methods; the flag getters and setters run
	 * without it.
	 */
	static final Object sInstanceSync = new Object();
	// 编辑或取消
	private boolean isEdit;
	private boolean showBottomEditView;
	private boolean isAllCheck;
	private boolean isImportLocal;
	private int which = -1;// 标识编辑时候哪个模块发过来的，2-收藏

	/**
	 * When set while the favourites tab is being edited, the favourites observer starts sending
	 * SMS to the selected contacts instead of only redrawing.
	 */
	private boolean sendAllSms;

	public void setSendAllSms(boolean sendAllSms) {
		this.sendAllSms = sendAllSms;
	}

	private boolean isCollectTabEdit;// 收藏是否已编辑

	private List<ContactEntity> contactList;

	public boolean isSendAllSms() {
		return sendAllSms;
	}

	public boolean isCollectTabEdit() {
		return isCollectTabEdit;
	}

	public void setCollectTabEdit(boolean isTabCollectEdit) {
		this.isCollectTabEdit = isTabCollectEdit;
	}

	private List<ContactEntity> collectContactList;

	private ContactMgr() {

	}

	/**
	 * 单例模式
	 */
	public static ContactMgr getInstance() {
		synchronized (sInstanceSync) {
			if (mInstance == null) {
				mInstance = new ContactMgr();
			}
		}
		return mInstance;
	}

	/**
	 * 是否在编辑状态
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * 获取那个模块进入编辑
	 */
	public int whicIsEdit() {
		return which;
	}

	/**
	 * 设置 编辑or取消
	 * 
	 * @param isEdit
	 *            true-编辑，false-取消
	 */
	public void setEdit(boolean isEdit, int which) {
		// Both values change together; callers check which == 2 together with isEdit to tell that
		// the favourites tab is in edit mode. No observer is notified here.
		this.isEdit = isEdit;
		this.which = which;
	}

	public boolean isShowBottomEditView() {
		return showBottomEditView;
	}

	public void setShowBottomEditView(boolean flag) {
		showBottomEditView = flag;
	}

	public boolean isAllCheck() {
		return isAllCheck;
	}

	public void setAllCheck(boolean flag) {
		isAllCheck = flag;
	}

	public boolean isImportLocal() {
		return isImportLocal;
	}

	public void setImportLocal(boolean isImportLocal) {
		this.isImportLocal = isImportLocal;
	}

	/**
	 * 获取内存中的联系人 getter
	 */
	public List<ContactEntity> getContacts() {
		return contactList;
	}

	public List<ContactEntity> getCollectContacts() {
		return collectContactList;
	}

	/**
	 * 重新填充联系人
	 */
	public void refreshContacts(List<ContactEntity> contactList) {

		synchronized (sInstanceSync) {

			if (contactList != null) {
				// Stores the caller's list object itself, so later changes the caller makes to
				// that list show up here too.
				this.contactList = contactList;
			}

		}
	}

	public void refreshCollectContacts(List<ContactEntity> collectContactList) {

		synchronized (sInstanceSync) {

			if (collectContactList != null) {
				this.collectContactList = collectContactList;
			}

		}
	}

	/**
	 * 收藏或者取消收藏
	 */
	public void doCollect(Context context, ContactModelEntity entity,
			Integer collect) {

		ContactService.getInstance(context).doCollect(entity, collect);

	}

	/**
	 * 转换成ContactEntity实体
	 */
	public List<ContactEntity> converToContactEntity(
			List<ContactModelEntity> list) {
		// A null or empty input gives a new empty list, never null, so callers can sort it and
		// read its size directly.
		List<ContactEntity> contacts = new ArrayList<ContactEntity>();
		if (list != null && list.size() > 0) {
			for (ContactModelEntity entity : list) {
				// Null entries are skipped; for example, an input of [a, null, b] gives two
				// contacts.
				if (entity != null) {
					ContactEntity contact = convertToContactEntity(entity);
					contacts.add(contact);
				}
			}
			return contacts;
		} else {
			return contacts;
		}
	}

	/**
	 * 转换成ContactModelEntity实体
	 */
	public ContactModelEntity convertToModelEntity(ContactEntity entity) {
		ContactModelEntity modelEntity = new ContactModelEntity();
		// A null entity gives a model with every field left at its default. The selected flag is
		// not copied into the model.
		if (entity != null) {
			modelEntity.setAge(entity.getAge());
			modelEntity.setDepartmentId(entity.getDepartmentId());
			modelEntity.setDepartmentName(entity.getDepartmentName());
			modelEntity.setEmail(entity.getEmail());
			modelEntity.setEmployeeId(entity.getEmployeeId());
			modelEntity.setIsCheck(entity.getIsCheck());
			modelEntity.setJob(entity.getJob());
			modelEntity.setLoginName(entity.getLoginName());
			modelEntity.setMobilePhone(entity.getMobilePhone());
			modelEntity.setName(entity.getName());
			modelEntity.setPermitLogin(entity.getPermitLogin());
			modelEntity.setPermitSwitchboard(entity.getPermitSwitchboard());
			modelEntity.setPermitView(entity.getPermitView());
			modelEntity.setPhone(entity.getPhone());
			modelEntity.setPassword(entity.getPassword());
		}
		return modelEntity;
	}

	/**
	 * 转换成ContactEntity实体
	 */
	public ContactEntity convertToContactEntity(ContactModelEntity entity) {
		ContactEntity contact = new ContactEntity();
		if (entity != null) {
			contact.setAge(entity.getAge());
			contact.setDepartmentId(entity.getDepartmentId());
			contact.setDepartmentName(entity.getDepartmentName());
			contact.setEmail(entity.getEmail());
			contact.setEmployeeId(entity.getEmployeeId());
			contact.setIsCheck(entity.getIsCheck());
			contact.setJob(entity.getJob());
			contact.setLoginName(entity.getLoginName());
			contact.setMobilePhone(entity.getMobilePhone());
			contact.setName(entity.getName());
			contact.setPermitLogin(entity.getPermitLogin());
			contact.setPermitSwitchboard(entity.getPermitSwitchboard());
			contact.setPermitView(entity.getPermitView());
			contact.setPhone(entity.getPhone());
			contact.setPassword(entity.getPassword());
			// The selected flag is rebuilt from the model's getIsSeclect value, and the pinyin
			// name is set to null instead of copied.
			contact.setSelected(Boolean.valueOf(entity.getIsSeclect()));
			contact.setUserNamePinyin(null);
		}
		return contact;
	}

}
