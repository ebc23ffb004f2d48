/*
 * Wraps the contacts screen's actions. queryContact sends a contact-list request through
 * CommonTask, and the reply goes to the callback held by the base class. The SMS, selection and
 * import methods read the contact lists held by the ContactMgr singleton. They act either on the
 * entries whose isSelected flag is set or on the whole list. The two-argument constructor caches
 * productId and loginName for requests, and importAllToLocal hands a list to ImportTask, which
 * reports back through the callback set by setImportCall.
 */
package cn.welravia.contacts.bo;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.common.Config;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.resp.ContactResp;
import cn.welravia.contacts.task.ImportTask;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.tools.ContactTools;
import cn.welravia.contacts.tools.SystemCallTools;
import cn.welravia.ui.tools.AlertBaseHelper;
import cn.welravia.widget.LoadingDialog;
import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactBo extends BaseBo {
	
	/**
	 * Callback passed to ImportTask by importAllToLocal; it stays null until setImportCall runs.
	 */
	private HttpCallBack<BaseResp> importCall;
	
	private Context mContext;
	private String loginName;
	private String productId;
	
	public ContactBo(Activity act, HttpCallBack<BaseResp> icall) {
		super(act, icall);
		// The application context is kept rather than the activity, and it is used here only to
		// look up productId.
		mContext = act.getApplicationContext();
		productId = ConstantsTools.getProductId(mContext);
		loginName = AccountMgr.getInstance().getLoginName(act);
	}

	/**
	 * Only the base class is set up here, so productId and loginName stay null and queryContact
	 * would send them as null.
	 */
	public ContactBo(Activity act) {
		super(act);
	}

	public void setImportCall(HttpCallBack<BaseResp> importCall){
		this.importCall  = importCall;
	}
	
	/**
	 * 
	 * @Title: queryContact
	 * @Description: 获取通讯录列表(支持关键字模糊查询)
	 * @param @param context
	 * @param @param key
	 * @param @param departMentId
	 * @return void
	 * @throws
	 */
	public void queryContact(Context context, String key, String departMentId) {
		CommonTask task = CommonTask.newInstance(icall, context,
				ContactResp.class);
		// The keyword is sent only when non-empty, so a null or empty key asks for the unfiltered
		// list; the other three parameters are always put, even when null.
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(key)) {
			params.put("searchParams", key);
		}
		params.put("productId", productId);
		params.put("loginName", loginName);
		params.put("departmentId", departMentId);
		task.setParams(params, Config.URL_CONTACT_LIST);
		task.execute();
	}
	
	/**
	 * @throws 
	 * @Title: switchToSendSMS
	 * @Description: 跳转到信息界面，给勾选的联系人发短信
	 * @param @param type : 1-组织架构
	 * 		  						2-收藏联系人
	 * @return void
	 */
	public void switchToSendSMS(int type){
		// type 2 picks the collected contacts; any other value, including 1, keeps the
		// organization list.
		List<ContactEntity> contacts = ContactMgr.getInstance().getContacts();
		if(2 == type){
			contacts = ContactMgr.getInstance().getCollectContacts();
		}
		if(contacts == null || contacts.size() <= 0){
			return;
		}
		// Selected contacts with a mobile number go into sb, joined by commas, and those without
		// one go into emptyNameStr, joined by '、'. For example, selected A (111), B (no number)
		// and C (222) give '111,222,' and 'B、'.
		StringBuilder emptyNameStr = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		for (ContactEntity entity : contacts) {
			if(!entity.isSelected){
				continue;
			}
			String mobile = entity.getMobilePhone();
			if(StringUtil.isEmpty(mobile)){
				emptyNameStr.append(entity.getName()).append("、");
				continue;
			}
			sb.append(mobile).append(",");
		}
		String emptyNames = "";
		if(emptyNameStr.length() >= 1){
			// Drops the trailing separator; the same is done for sb below, which gives '111,222'
			// and 'B' in the example.
			emptyNames = emptyNameStr.toString().substring(0,emptyNameStr.length()-1);
		}
		if(sb.length() >= 1){
			String sbStr = sb.toString().substring(0,sb.length()-1);
			// The SMS screen opens only when at least one number was found; the toast below still
			// names the skipped contacts.
			SystemCallTools.sendSMS(mActivity, sbStr);
		}
		if(!StringUtil.isEmpty(emptyNames)){
			CommonUtils.showToast(mActivity, emptyNames+mActivity.getString(R.string.contact_bottom_no_phones), Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * @throws 
	 * @Title: isChoceOne
	 * @Description: 是否勾选，一个以上,可不是当前页
	 * @param @return    
	 * @return boolean
	 */
	public boolean isChoceOne(){
		// Looks only at the organization list, not the collected contacts, and stops at the first
		// selected entry; a null or empty list gives false.
		List<ContactEntity> contacts = ContactMgr.getInstance().getContacts();
		if(contacts != null && contacts.size() > 0){
			for (ContactEntity entity : contacts) {
				if(entity.isSelected){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * @throws 
	 * @Title: importAllToLocal
	 * @Description: 全部导入本地
	 * @param @param type ：1-组织架构
	 * 		  							2-收藏联系人
	 * @return void
	 */
	public void importAllToLocal(int type){
		try {
			List<ContactEntity> contacts = ContactMgr.getInstance().getContacts();
			if(2 == type){
				contacts = ContactMgr.getInstance().getCollectContacts();
			}
			if(contacts != null && contacts.size() > 0){
				// Shown before the task starts; ImportCall's call and onNetWorkError dismiss it. A
				// null or empty list shows nothing and starts no task.
				LoadingDialog.getDialog(mActivity).setMessage(
						mActivity.getString(R.string.contact_import_ing)).show();//显示进度条
				ImportTask importTask = new ImportTask(importCall,mActivity);
				importTask.setActivity(mActivity);
				importTask.execute(contacts);
			}
		} catch (Exception e) {
			// Any failure while reading the lists or starting the task is only logged.
			Log.e(e.getMessage(), e);
		}
	}
	
	/**
	 * 
	 * @Title: importToLocal
	 * @Description: 联系人导入本地
	 * @param @param entity
	 * @return boolean
	 * @throws
	 */
	public boolean importToLocal(ContactEntity entity) {
		// Shows the result toasts by default.
		return importToLocal(entity, true);
	}

	/**
	 * 
	 * @Title: importToLocal
	 * @Description: 联系人导入本地
	 * @param entity
	 * @param hintInfo
	 * @return boolean
	 */
	public boolean importToLocal(ContactEntity entity, boolean hintInfo) {
		// A null entity gives false with no toast.
		if (entity == null) {
			return false;
		}
		String name = entity.getName();
		String mobilePhone = entity.getMobilePhone();
		String officePhone = entity.getPhone();
		String email = entity.getEmail();

		boolean added = false;
		try {
			// The contact is written only if at least one of mobile, office phone or email is
			// present; when addContact returns false, the toast reports the contact as already
			// existing.
			if (!checkEmpty(mobilePhone, officePhone, email)) {
				added = ContactTools.addContact(mActivity, name, mobilePhone, officePhone, email);
				if (hintInfo) {
					if (added) {
						CommonUtils.showToast(mActivity, R.string.contact_import_success,
								Toast.LENGTH_SHORT);
					} else {
						CommonUtils.showToast(mActivity, R.string.contact_import_exist,
								Toast.LENGTH_SHORT);
					}
				}
			} else {
				if (hintInfo) {
					CommonUtils.showToast(mActivity, R.string.contact_import_empty,
							Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			// An exception from addContact becomes a false result; with hintInfo false, every
			// outcome stays silent.
			added = false;
			if (hintInfo) {
				CommonUtils.showToast(mActivity, entity.getName()+mActivity.getString(R.string.contact_import_fail),
						Toast.LENGTH_SHORT);
			}
		}
		return added;
	}

	/**
	 * 
	 * @Title: checkEmpty
	 * @Description: 判断手机号、办公电话、电子邮件是否都为空
	 * @param @param mobilephone
	 * @param @param phone
	 * @param @param email
	 * @param @return
	 * @return boolean true 全空
	 * @throws
	 */
	public boolean checkEmpty(String mobilephone, String phone, String email) {
		// True only when all three are empty; any single non-empty value makes it false.
		if (StringUtil.isEmpty(mobilephone) && StringUtil.isEmpty(phone)
				&& StringUtil.isEmpty(email)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Import result callback: it dismisses the shared loading dialog and shows the reply's
	 * description, ignores progress updates, and on a network error only closes the dialog.
	 */
	public class ImportCall implements HttpCallBack<BaseResp>{

		@Override
		public void call(BaseResp obj) {
			LoadingDialog.getDialog(mActivity).dismiss();
			AlertBaseHelper.showMessage(mActivity, obj.getDesc());
		}

		@Override
		public void progress(Object... progresses) {
			
		}

		@Override
		public void onNetWorkError() {
			LoadingDialog.getDialog(mActivity).dismiss();
		}
		
	}
}
