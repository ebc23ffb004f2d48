/*
 * Shows the contacts found by a search that the launching intent describes through its
 * searchParams and departmentId extras. initData asks a ContactBo to run the query, and
 * SearchCallBack sorts the result, shows the top-right edit button and fills the adapter. The edit
 * button puts the adapter into edit mode and shows a bottom bar for check-all, send-all SMS and
 * import-to-local; cancel undoes this. Selection state is split between the adapter and flags on
 * the ContactMgr singleton, and hideBottomEditView resets those flags.
 */
package cn.welravia.contacts.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.adapter.ContactAdapter;
import cn.welravia.contacts.base.BaseContactsActivity;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.resp.ContactResp;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.tools.ContactComparator;
import cn.welravia.contacts.widget.TopFixedExpandableListView;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.widget.LoadingBar;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.Collections;
import java.util.List;

public class ConditionSearchActivity extends BaseContactsActivity 
{
	/**
	 * Built in initData with SearchCallBack, so its query results arrive in SearchCallBack.call;
	 * the bottom-bar buttons create their own ContactBo instances instead.
	 */
	private ContactBo mBo;
	private String searchParams;
	private String departmentId;
	private ContactAdapter mAdapter;
	private LoadingBar loadingBar;
	private TextView mEmptyTip;
	private View bottomEditView;
	private TopFixedExpandableListView mListView;
	//-----底部编辑布局-------
	private CheckBox checkBox;
	private Button sendAllBtn;
	private Button importLocalBtn;

	@Override
	protected int getMainContentViewId() 
	{
		return R.layout.contact_act_search_condition;
	}
	
	@Override
	protected void initComponents() 
	{
		loadingBar=(LoadingBar) this.findViewById(R.id.loading_bar);

		mEmptyTip=(TextView) this.findViewById(R.id.contact_search_empty);
		mListView=(TopFixedExpandableListView) this.findViewById(R.id.contact_search_listview);
		
		// The adapter starts in contact mode; EditListener and CancleListener switch its type
		// between contact and edit.
		mAdapter=new ContactAdapter(mActivity,mListView,ConstantsTools.ADAPTER_TYPE_CONTACT);
		
		mListView.setAdapter(mAdapter);
		//初始化底部编辑框
		this.initBottomEditView();
	}

	//-------底部编辑交互----------
	private void initBottomEditView() 
	{
		bottomEditView=this.findViewById(R.id.contact_bottom_edit_layout);
		checkBox=(CheckBox) bottomEditView.findViewById(R.id.contact_check);
		sendAllBtn=(Button) bottomEditView.findViewById(R.id.contact_send_all);
		importLocalBtn=(Button) bottomEditView.findViewById(R.id.contact_import_local);

		// isChecked already reflects this click, so checking selects every row and unchecking
		// clears them; notifyDataSetChanged redraws the check marks.
		checkBox.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(checkBox.isChecked())
				{
					mAdapter.doAllCheck();
				}
				else
				{
					mAdapter.cancleAllCheck();
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		
		sendAllBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// A fresh ContactBo reports whether at least one contact is selected; with none,
				// only a tip toast is shown.
				boolean hasSelection=new ContactBo(mActivity).isChoceOne();
				if(hasSelection)
				{
        			new ContactBo(mActivity).switchToSendSMS(0);
				}
        		else
        		{
        			CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);
        		}
			}
		});
		
		importLocalBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Import uses the same selection check and the same tip as send-all.
				boolean hasSelection=new ContactBo(mActivity).isChoceOne();
				if(!hasSelection)
				{
        			CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);
				}
				else
				{
					importAllToLocal();
				}
			}
		});
		
		//初始隐藏底部编辑框
		this.hideBottomEditView();
	}
	
	//----------隐藏--------------------
	private void hideBottomEditView() 
	{
		// The checkbox and ContactMgr's send-all and all-check flags are reset before hiding, so
		// the next edit session starts with nothing marked.
		checkBox.setChecked(false);
		ContactMgr.getInstance().setSendAllSms(false);
		ContactMgr.getInstance().setAllCheck(false);
		bottomEditView.setVisibility(View.GONE);
	}

	//------显示编辑框--------------
	private void showBottomEditView() 
	{
		bottomEditView.setVisibility(View.VISIBLE);
	}

	//-----------导入所有联系人--------
	public void importAllToLocal() 
	{
		ContactBo bo=new ContactBo(mActivity);
		// ImportCall is an inner class of ContactBo, so it must be created through bo.new; this
		// ties the callback to the same bo that runs importAllToLocal.
		bo.setImportCall(bo.new ImportCall());
		bo.importAllToLocal(0);
	}


	@Override
	protected void initData() 
	{
		TopUtil.updateTitle(mActivity,R.id.top_title,R.string.contact_search_btn_text);
		searchParams=this.getIntent().getStringExtra("searchParams");
		departmentId=this.getIntent().getStringExtra("departmentId");
		mBo=new ContactBo(mActivity,new SearchCallBack());
		// A query is made when at least one extra is non-empty; if both are empty, no request is
		// sent and the list stays unfilled.
		if(!StringUtil.isEmpty(searchParams)||!StringUtil.isEmpty(departmentId))
		{
            if(CommonUtils.isNetConnectionAvailable(mContext))
			{   
				// The loading bar is shown before the request, and SearchCallBack.call hides it on
				// both success and failure.
				loadingBar.setVisibility(View.VISIBLE);
				mBo.queryContact(mContext,searchParams,departmentId);
			}
            else 
            {
            	CommonUtils.showToast(mActivity, R.string.contact_network_error, Toast.LENGTH_SHORT);
			}
			
		}
	}

	class SearchCallBack implements HttpCallBack<BaseResp>
	{
		@Override
		public void progress(Object... obj) 
		{
			
		}
		@Override
		public void call(BaseResp response) 
		{
			loadingBar.setVisibility(View.GONE);
			if(response.isSuccess())
			{
				ContactResp resp=(ContactResp)response.getObj();
				// resultInfo is sorted in place, so the adapter and ContactMgr both get the sorted
				// list.
				Collections.sort(resp.resultInfo, new ContactComparator());
                List<ContactEntity> list =resp.resultInfo;
                // The edit button appears on any successful response, even when the result list is
                // empty.
                ConditionSearchActivity.this.refreshTop(true);
				ConditionSearchActivity.this.refresh(list);
			}
			else
			{
				// On failure the edit button is removed and the empty tip replaces the list view.
				ConditionSearchActivity.this.refreshTop(false);
				mEmptyTip.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			
		}
		@Override
		public void onNetWorkError() 
		{
			// Network errors go through call with a newly built BaseResp, so they also hide the
			// loading bar and take the branch its isSuccess selects.
			call(new BaseResp());
		}
	}
	
	private void refresh(List<ContactEntity> list)
	{
	    // An empty list only shows the toast and the empty tip, and the adapter keeps its old
	    // rows. A null list goes to the else branch and is passed to addData and refreshContacts.
	    if(list != null && list.size()==0)
	    {
	        CommonUtils.showToast(mActivity, R.string.contact_search_empty, Toast.LENGTH_SHORT);
            mEmptyTip.setVisibility(View.VISIBLE);
	    }
        else
        {
            mEmptyTip.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            // The adapter is cleared before adding, so a new result replaces the old rows instead
            // of appending; ContactMgr receives the same list.
            mAdapter.clear();
            mAdapter.addData(list);
            ContactMgr.getInstance().refreshContacts(list);
            mAdapter.notifyDataSetChanged();
        }
	   
	}
	
	//-------------右侧的编辑按钮-------------------
	public void refreshTop(boolean showEdit)
	{
		if(showEdit)
		{
			TopUtil.showView(mActivity,R.id.top_right_layer);
			TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title,R.drawable.contact_edit_btn_selector);
			// Each call installs a new EditListener on the top-right title.
			TopUtil.setOnclickListener(mActivity,R.id.top_right_title, new EditListener());			
		}
		else
		{
			TopUtil.updateTitle(mActivity,R.id.top_right_title,"");
			TopUtil.HideView(mActivity,R.id.top_right_layer);
		}
	}
	
	/**
	 * Puts the adapter into edit mode, shows the bottom bar, and turns the top-right button into a
	 * cancel button wired to CancleListener. The two listeners take turns on the same view.
	 */
	class EditListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_EDIT);
			showBottomEditView();
			TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title,R.drawable.contact_cancle_btn_selector);
			TopUtil.updateRightTitle(mActivity,R.id.top_right_title,R.string.btn_cancle);
			TopUtil.setOnclickListener(mActivity,R.id.top_right_title, new CancleListener());
			mAdapter.notifyDataSetChanged();
		}
	}
	
	
	class CancleListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Restores contact mode, hides the bottom bar, clears the cancel text that
			// EditListener set, and wires EditListener back in.
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_CONTACT);
			hideBottomEditView();
			TopUtil.updateTopTextViewIconLeft(mActivity,R.id.top_right_title, R.drawable.contact_edit_btn_selector);
			TopUtil.updateTitle(mActivity,R.id.top_right_title, "");
			TopUtil.setOnclickListener(mActivity,R.id.top_right_title, new EditListener());
			//取消的时候将check状态清除
			mAdapter.cancleAllCheck();
			mAdapter.notifyDataSetChanged();
		}
	}

}
