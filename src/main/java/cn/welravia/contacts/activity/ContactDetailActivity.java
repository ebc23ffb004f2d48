/*
 * Shows one contact, passed in the intent as a serialized ContactEntity, and offers collect, call,
 * SMS and import-to-local actions on it. initData reads the entity, and fillData fills the labels,
 * builds the list of numbers to dial and sets the collect icon from ContactService. onClick
 * dispatches taps by view id. The collect icon toggles by asking ContactService whether the
 * employee is already collected, then calling ContactMgr.doCollect and swapping the icon image.
 */
package cn.welravia.contacts.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.base.BaseContactsActivity;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.common.Key;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.contacts.sqlite.service.ContactService;
import cn.welravia.contacts.tools.SystemCallTools;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *   联系人详情
 */
public class ContactDetailActivity extends BaseContactsActivity implements View.OnClickListener
{
	private TextView mUserName;
	private TextView mDepartment;//所属机构
	private TextView mMobilePhone;//手机
	private TextView mOfficePhone;//办公电话
	private TextView mEmail;//邮箱
	private ImageView mCollect;//是否收藏图标
	private LinearLayout mCallLayout;//电话
	private LinearLayout mMessageLayout;//短信
	private LinearLayout mImportLayout;//导入本地通讯簿
	/**
	 * fillData sets this to placeholder text only while filling the label, then resets it to the
	 * entity's raw mobile number, so SMS receives the raw value, which may be empty.
	 */
	private String mobile;
	/**
	 * Holds the non-empty mobile and office numbers, in that order, as filled by fillData; the
	 * call dialog lists exactly these.
	 */
	private List<String> phoneList = new ArrayList<String>(); 

	private ContactEntity entity;

	@Override
	protected int getMainContentViewId() 
	{
		return R.layout.contact_act_detail;
	}

	@Override
	protected void initComponents() 
	{
		mUserName=(TextView) this.findViewById(R.id.contact_username);
		mDepartment=(TextView) this.findViewById(R.id.contact_special);
		mCollect=(ImageView) this.findViewById(R.id.contact_collect_icon);
		mCollect.setVisibility(View.VISIBLE);
		mMobilePhone=(TextView) this.findViewById(R.id.contact_detail_mobile_phone);
		mOfficePhone=(TextView) this.findViewById(R.id.contact_detail_office_phone);
		mEmail=(TextView) this.findViewById(R.id.contact_detail_email);
		mCollect.setOnClickListener(this);
		
		mCallLayout=(LinearLayout) this.findViewById(R.id.contact_detail_phone_layout);
		mCallLayout.setOnClickListener(this);
		mMessageLayout=(LinearLayout) this.findViewById(R.id.contact_detail_message_layout);
		mMessageLayout.setOnClickListener(this);
		mImportLayout=(LinearLayout) this.findViewById(R.id.contact_detail_native_layout);
		mImportLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) 
	{
		// View ids other than the four handled below are ignored.
		int viewId = v.getId();
		if(viewId == R.id.contact_collect_icon)
		{
			ContactModelEntity modelEntity=ContactMgr.getInstance().convertToModelEntity(entity);
			// The collected state is read from ContactService on every tap rather than cached; 1
			// is passed to doCollect when already collected and 0 otherwise.
			boolean isCollect=ContactService.getInstance(mContext).isCollect(entity.getEmployeeId());
			if(isCollect)
			{//取消收藏
				ContactMgr.getInstance().doCollect(mContext,modelEntity, 1);
				mCollect.setBackgroundResource(R.drawable.contact_collect_normal);
			}
			else
			{//添加收藏
				ContactMgr.getInstance().doCollect(mContext,modelEntity, 0);
				mCollect.setBackgroundResource(R.drawable.contact_collect_pressed);
			}
		}
		else if(viewId == R.id.contact_detail_phone_layout)
		{//拨打电话
		    showChoiceDlg();
		}
		else if(viewId == R.id.contact_detail_message_layout)
		{
			// mobile holds the entity's raw number here, not the placeholder, because fillData
			// restores it as its last step.
			SystemCallTools.sendSMS(mActivity, mobile);
		}
		else if(viewId == R.id.contact_detail_native_layout)
		{//导入本地通讯簿
			// Import works on a fresh ContactBo and the displayed entity.
			new ContactBo(mActivity).importToLocal(entity);
		}
	}

	private void showChoiceDlg(){
	    // With no stored numbers, a toast is shown and no dialog opens.
	    if (phoneList != null && phoneList.size() > 0) {
	        final Dialog dialog = new Dialog(mActivity, R.style.dialog_basic);
	        dialog.setContentView(R.layout.contact_phone_dialog);
	        ListView list = (ListView)dialog.findViewById(R.id.contact_phone_list);
	        list.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.contact_listview_phone_choice, R.id.contact_detail_phone, phoneList));
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    // The dialog is dismissed before dialing, so it does not stay open behind the
                    // call screen.
                    dialog.dismiss();
                    // Reads the string from the adapter, which holds phoneList in the same order.
                    String phone = (String) parent.getAdapter().getItem(position);
                    SystemCallTools.callPhone(mActivity, phone);
                }
            });
	        dialog.show();
        } else {
            CommonUtils.showToast(mActivity, R.string.contact_bottom_no_phone, Toast.LENGTH_SHORT);
        }
	    
	}
	
	@Override
	protected void initData() 
	{
		TopUtil.updateTitle(mActivity,R.id.top_title,R.string.contact_detail_title);
    	// If the extra is missing, entity is null, and fillData then does nothing, leaving the
    	// layout's default text.
    	entity=(ContactEntity) this.getIntent().getSerializableExtra(Key.K_CONTACT_ENTITY);
		this.fillData(entity);
	}

	private void fillData(ContactEntity entity) 
	{
		if(entity!=null)
		{
			mUserName.setText(entity.getName());
			mDepartment.setText(entity.getDepartmentName());
			mobile=entity.getMobilePhone();
			String phone=entity.getPhone();
			String email=entity.getEmail();
			// The placeholder is for display only; an empty number is never added to phoneList.
			if(StringUtil.isEmpty(mobile))
			{
				mobile=this.getString(R.string.contact_detail_no_data);
			} else {
			    // For example, an empty mobile and an office number "123" give a one-entry
			    // phoneList containing "123", and the dialog then lists just that number.
			    phoneList.add(mobile);
			}
			
			if(StringUtil.isEmpty(phone))
			{
				phone=this.getString(R.string.contact_detail_no_data);
			} else {
			    phoneList.add(phone);
			}
			
			if(StringUtil.isEmpty(email))
			{
				// Email gets only the display placeholder, since it is not used by any action.
				email=this.getString(R.string.contact_detail_no_data);
			}
			mMobilePhone.setText(mobile);
			mOfficePhone.setText(phone);
			mEmail.setText(email);
			
			ContactModelEntity  modelEntity=ContactMgr.getInstance().convertToModelEntity(entity);
			// Here the employee id comes from the converted model entity, while onClick reads it
			// from entity directly.
			boolean  isCollect= ContactService.getInstance(mContext).isCollect(modelEntity.getEmployeeId());
			if(isCollect)
			{//已经收藏
				mCollect.setBackgroundResource(R.drawable.contact_collect_pressed);
			}
			else
			{//未收藏
				mCollect.setBackgroundResource(R.drawable.contact_collect_normal);
			}
			// Restores the raw mobile number after the placeholder was used for display.
			mobile = entity.getMobilePhone();
		}
	}

}
