/*
 * Imports the selected contacts from a list into the device contacts on a background thread and
 * reports the outcome as a BaseResp. Each selected entry goes through ContactBo.importToLocal;
 * failures are sorted into missing-number, already-existing or other failure, and their names are
 * collected into separate strings. The result's description is then assembled from localized
 * messages fetched through the current Activity, which setActivity can supply before execution.
 */
package cn.welravia.contacts.task;

import android.app.Activity;
import android.content.Context;

import cn.welravia.contacts.R;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.tools.ContactTools;
import cn.welravia.wisdom.base.BaseTask;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.List;

public class ImportTask extends BaseTask<List<ContactEntity>, Void, BaseResp> {
	
	/**
	 * Stays true until any selected contact fails, so a list with no selected entries still
	 * reports success.
	 */
	private boolean allSuccess = true;
	private String emptyNames = "";
	private String exitNames = "";
	private String failNames = "";
	private ContactBo contactBo;
	private boolean imported;
	private Activity mActivity;
	
	public ImportTask(HttpCallBack<?> iCall) {
		super(iCall);
	}
	
	public ImportTask(HttpCallBack<?> iCall, Context context) {
		super(iCall, context);
	}

	/**
	 * 设置当前Activity
	 * @param act
	 */
	public void setActivity(Activity act) {
		mActivity = act;
	}

	@Override
	protected BaseResp doInBackground(List<ContactEntity>... params) {
		// 将通讯录信息写入联系人
		BaseResp response = new BaseResp();
		List<ContactEntity> contactList = params[0];
		if (contactList != null && contactList.size() > 0) {
			if (mActivity == null) {
				// Without setActivity, the task's Context must itself be an Activity or this cast
				// throws ClassCastException.
				mActivity = (Activity) mContext;
			}
			final StringBuilder emptyNameStr = new StringBuilder();
			final StringBuilder exitNameStr = new StringBuilder();
			final StringBuilder failNameStr = new StringBuilder();
			for (ContactEntity contact : contactList) {
				if (contact.isSelected) {
					if (contactBo == null) {
						// Created once, on the first selected contact, and reused for the rest of
						// the loop.
						contactBo = new ContactBo(mActivity);
					}
					imported = contactBo.importToLocal(contact, false);
					if (!imported) {
						allSuccess = false;
						// The three checks below run in order, so a contact that checkEmpty flags
						// is listed as empty even if ContactTools.isExist would also match it.
						String mobilePhone = contact.getMobilePhone();
						String name = contact.getName();
						String phone = contact.getPhone();
						String email = contact.getEmail();
						// 检查当前信息是否为空
						if (contactBo.checkEmpty(mobilePhone, phone, email)) {
							emptyNameStr.append(name).append("、");
						} else if (ContactTools.isExist(mActivity, mobilePhone, phone, email, name)) {// 检查当前联系人是否存在
							exitNameStr.append(name).append("、");
						} else {
							failNameStr.append(name).append("、");
						}
					}
				}
			}
			if (allSuccess) {
				// SUCCESS means every selected contact was imported; "-1" covers partial failure and
				// an empty list.
				response.setStatus(BaseResp.SUCCESS);
				response.setDesc(mActivity.getString(R.string.contact_import_all_success));
				return response;
			}
			response.setStatus("-1");
			if (emptyNameStr.length() >= 1) {
				// Each name was followed by the separator 、, so dropping the last character
				// removes the trailing one: "A、B、" becomes "A、B".
				emptyNames = emptyNameStr.toString().substring(0, emptyNameStr.length() - 1);
			}
			if (exitNameStr.length() >= 1) {
				exitNames = exitNameStr.toString().substring(0, exitNameStr.length() - 1);
			}
			if (failNameStr.length() >= 1) {
				failNames = failNameStr.toString().substring(0, failNameStr.length() - 1);
			}
			// Groups are always ordered existing, empty, failed and joined by a blank line; e.g.
			// exitNames "A" and failNames "B" reach the third branch and give "A" + exist message
			// + "\n\n" + "B" + fail message.
			if (!StringUtil.isEmpty(exitNames) && !StringUtil.isEmpty(emptyNames) && !StringUtil.isEmpty(failNames)) {// 如果三种情况都存在
				response.setDesc(exitNames + mActivity.getString(R.string.contact_import_exist) + "\n\n" +
								 emptyNames + mActivity.getString(R.string.contact_import_empty) + "\n\n" +
								 failNames + mActivity.getString(R.string.contact_import_fail));
			} else if (!StringUtil.isEmpty(exitNames) && !StringUtil.isEmpty(emptyNames)) {// 如果已存在和号码为空
				response.setDesc(exitNames + mActivity.getString(R.string.contact_import_exist) + "\n\n" +
						         emptyNames + mActivity.getString(R.string.contact_import_empty));
			} else if (!StringUtil.isEmpty(exitNames) && !StringUtil.isEmpty(failNames)) {// 如果已存在和导入失败
				response.setDesc(exitNames + mActivity.getString(R.string.contact_import_exist) + "\n\n" +
						 		 failNames + mActivity.getString(R.string.contact_import_fail));
			} else if (!StringUtil.isEmpty(emptyNames) && !StringUtil.isEmpty(failNames)) {// 如果号码为空和导入失败
				response.setDesc(emptyNames + mActivity.getString(R.string.contact_import_empty) + "\n\n" +
						 		 failNames + mActivity.getString(R.string.contact_import_fail));
			} else if (!StringUtil.isEmpty(exitNames)) {// 如果已存在
				response.setDesc(exitNames + mActivity.getString(R.string.contact_import_exist));
			} else if (!StringUtil.isEmpty(emptyNames)) {// 如果号码为空
				response.setDesc(emptyNames + mActivity.getString(R.string.contact_import_empty));
			} else if (!StringUtil.isEmpty(failNames)) {// 如果导入失败
				response.setDesc(failNames + mActivity.getString(R.string.contact_import_fail));
			}
			return response;
		}
		// A null or empty list skips the loop entirely and asks the user to select contacts.
		response.setStatus("-1");
		// Falls back to mContext because mActivity is only assigned inside the non-empty branch
		// when setActivity was not called.
		response.setDesc((mActivity != null ? mActivity : mContext).getString(R.string.contact_import_select_user));
		return response;
	}
}
