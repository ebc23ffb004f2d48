/*
 * Shows the user's favourite contacts in an expandable list and switches it between a normal style
 * and an edit style. Each load queries ContactService for favourites, converts and sorts them,
 * caches them in ContactMgr, and hands them to the adapter while toggling an empty-state label. An
 * observer registered on ContactMgr in initData is removed in onDestroyView. While the favourites
 * tab is in edit mode (which == 2), a notification can start sending SMS, start an import, or
 * apply select-all before the list reloads.
 */
package cn.welravia.contacts.fragment;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.adapter.ContactAdapter;
import cn.welravia.contacts.base.BaseFragment;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.contacts.sqlite.service.ContactService;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.tools.ContactComparator;
import cn.welravia.contacts.widget.TopFixedExpandableListView;
import cn.welravia.wisdom.tools.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通讯录->收藏
 * 
 */
public class CollectFragment extends BaseFragment {

	private List<ContactEntity> contactList = new ArrayList<ContactEntity>();
	private List<ContactModelEntity> modelList = new ArrayList<ContactModelEntity>();
	private View baseView;
	private ContactAdapter mAdapter;
	private TopFixedExpandableListView mListView;
	private TextView mEmptyTip;

	/**
	 * 获取fragment实例
	 */
	public static CollectFragment newInstance() {

		return new CollectFragment();
	}

	public static CollectFragment newInstance(Bundle bundle) {

		CollectFragment fragMent = new CollectFragment();
		fragMent.setArguments(bundle);
		return fragMent;
	}

	@Override
	protected View setOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		baseView = inflater.inflate(R.layout.contact_fragment_collect,
				container, false);
		mListView = (TopFixedExpandableListView) baseView
				.findViewById(R.id.contact_collect_list_view);
		mEmptyTip = (TextView) baseView.findViewById(R.id.contact_collect_empty);

		// ADAPTER_TYPE_COLLECT is the normal list style and ADAPTER_TYPE_COLLECT_AND_EDIT the edit
		// style, as chosen in loadCollect.
		mAdapter = new ContactAdapter(mActivity, mListView, ConstantsTools.ADAPTER_TYPE_COLLECT);
		mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT);
		mListView.setAdapter(mAdapter);

		return baseView;
	}

	@Override
	protected void initData() {
		registerCollectEditObserver();

		loadCollect();
	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloads on every resume so that favourites added or removed on other screens appear,
		// then reapplies the edit style if the favourites tab is in edit mode.
		loadCollect();
		applyEditType();

	}

	private void applyEditType() {
		boolean isEdit = ContactMgr.getInstance().isEdit();
		if (isEdit && ContactMgr.getInstance().whicIsEdit() == 2
				&& mAdapter != null) {
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT_AND_EDIT);
		}
	}

	private void loadCollect() {

		// The list cleared here can be the same object that an earlier load cached in ContactMgr,
		// so ContactMgr's favourites cache is emptied as well.
		if (!modelList.isEmpty())
			modelList.clear();
		if (!contactList.isEmpty())
			contactList.clear();

		modelList = ContactService.getInstance(mContext).queryCollect();
		contactList = ContactMgr.getInstance().converToContactEntity(modelList);
		Collections.sort(contactList, new ContactComparator());

		// converToContactEntity never returns null. On an empty result refreshCollectContacts is
		// not called; only the tab flag and the adapter show the empty state.
		if (contactList != null && contactList.size() > 0) {
			ContactMgr.getInstance().refreshCollectContacts(contactList);

			ContactMgr.getInstance().setCollectTabEdit(true);
			mEmptyTip.setVisibility(View.GONE);
			mAdapter.addData(contactList);
		} else {
			ContactMgr.getInstance().setCollectTabEdit(false);
			mEmptyTip.setVisibility(View.VISIBLE);
			mAdapter.clear();
		}

		boolean isEdit = ContactMgr.getInstance().isEdit();
		int which = ContactMgr.getInstance().whicIsEdit();
		// 收藏模块处于编辑状态时显示编辑样式
		if (isEdit && which == 2) {
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT_AND_EDIT);
		} else {
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT);
		}

		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 返回是否选择了联系人 true:至少选择了一个 false:没有选择联系人
	 */
	public boolean isChoceOne() {
		// 从本地查到联系人收藏
		modelList = ContactService.getInstance(mContext).queryCollect();
		contactList = ContactMgr.getInstance().converToContactEntity(modelList);
		Collections.sort(contactList, new ContactComparator());

		if (contactList != null && contactList.size() > 0) {
			// When no favourites are found the cache is left as it is, so the check below can
			// still see a list from an earlier call.
			ContactMgr.getInstance().refreshCollectContacts(contactList);
		}

		// 从ContactMgr中的缓存的收藏联系人
		List<ContactEntity> cacheContactList = ContactMgr.getInstance()
				.getCollectContacts();
		if (cacheContactList != null && cacheContactList.size() > 0) {

			// Stops at the first selected contact; a null or empty cache gives false.
			for (ContactEntity entity : cacheContactList) {
				if (entity.isSelected) {
					return true;
				}
			}
		}
		return false;
	}

	private EditStateObserver editStateObserver = new EditStateObserver();

	protected void registerCollectEditObserver() {

		ContactMgr.getInstance().registerDataSetObserver(editStateObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the observer here stops later ContactMgr notifications from reaching this
		// fragment's adapter and label once its views are gone.
		ContactMgr.getInstance().unregisterDataSetObserver(editStateObserver);
	}

	/**
	 * 导入本地(收藏联系人)
	 */
	public void importAllToLocal() {
		ContactBo bo = new ContactBo(mActivity);
		bo.setImportCall(bo.new ImportCall());
		// Passes 2, the same value ContactMgr uses as the favourites edit code.
		bo.importAllToLocal(2);
	}

	class EditStateObserver extends DataSetObserver {

		// 数据变更需要处理的逻辑
		@Override
		public void onChanged() {

			boolean isEdit = ContactMgr.getInstance().isEdit();
			int which = ContactMgr.getInstance().whicIsEdit();
			if (isEdit && which == 2) {
				boolean checkFlag = ContactMgr.getInstance().isAllCheck();
				boolean sendAllFlag = ContactMgr.getInstance().isSendAllSms();
				// isChoceOne runs a database query on every notification during favourites
				// editing, even when neither send-all nor import is requested.
				boolean selectOneFlag = isChoceOne();
				boolean importLocal = ContactMgr.getInstance().isImportLocal();
				// Without a selection, a tip is shown and handling goes on to the select-all step.
				// With a selection, SMS sending starts and the method returns before loadCollect.
				if (sendAllFlag && !selectOneFlag) {
					CommonUtils.showToast(mActivity,
							R.string.contact_bottom_send_all_tip,
							Toast.LENGTH_SHORT);
				} else if (sendAllFlag && selectOneFlag) {
					ContactBo contactBo = new ContactBo(mActivity);
					contactBo.switchToSendSMS(2);
					return;
				}
				
				// Works like send-all: with no selection the same tip is shown, and with a
				// selection the import starts and the reload is skipped.
				if (importLocal && !selectOneFlag) {
					CommonUtils.showToast(mActivity,
							R.string.contact_bottom_send_all_tip,
							Toast.LENGTH_SHORT);
				} else if (importLocal && selectOneFlag) {
					// 导入本地
					importAllToLocal();
					return;
				}
				if (checkFlag) {
					mAdapter.doAllCheck();
				} else {
					mAdapter.cancleAllCheck();
				}
				// loadCollect below sets the adapter type again from the same ContactMgr state, so
				// it ends up with the type chosen here.
				mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT_AND_EDIT);
			} else {
				mAdapter.setType(ConstantsTools.ADAPTER_TYPE_COLLECT);
			}
			loadCollect();
		}
	}

}
