/*
 * Shows the organization's contacts as a grouped list with a letter side bar. initData first
 * requests the user's personal info. Only when that succeeds is the info stored in AccountMgr, the
 * department name shown, and the contact list requested for AccountMgr's department id. The sorted
 * result goes through refresh, which hands it to ContactMgr, rebuilds the letter index in sections
 * and alphaIndexer, and loads the adapter. Touching a letter jumps to its group and shows a
 * floating overlay, which handler hides one second later. Observers on ContactMgr and
 * UpdateContactMgr switch the adapter between edit and normal display or reload everything;
 * onDestroyView releases them and the overlay window.
 */
package cn.welravia.contacts.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.activity.ContactSearchActivity;
import cn.welravia.contacts.adapter.ContactAdapter;
import cn.welravia.contacts.base.BaseFragment;
import cn.welravia.contacts.bo.ContactBo;
import cn.welravia.contacts.bo.PersonalInfoBo;
import cn.welravia.contacts.common.Key;
import cn.welravia.contacts.custom.entity.UserInfo;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.datamgr.UpdateContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.resp.ContactResp;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.tools.ContactComparator;
import cn.welravia.contacts.widget.FFLetterListView;
import cn.welravia.contacts.widget.FFLetterListView.OnTouchingLetterChangedListener;
import cn.welravia.contacts.widget.TopFixedExpandableListView;
import cn.welravia.widget.LoadingBar;
import cn.welravia.widget.LoadingDialog;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录页面
 *
 */
public class ContactFragment extends BaseFragment {

	private View baseView;

	private FFLetterListView letterListView;
	private TopFixedExpandableListView mContactListView;

	private TextView overlay; // 首字母触摸出来的浮层字符
	private TextView enterpriseName;
	private TextView getContactsAgain;
	private OverlayThread overlayThread; // 首字母触摸出来的浮层对象
	/**
	 * Maps a first letter to its index in sections; tipLetter uses that same index as the group
	 * position to select. It is rebuilt on every refresh.
	 */
	private HashMap<String, Integer> alphaIndexer;
	/**
	 * Distinct first letters of the current contacts, kept in sorted order.
	 */
	private List<String> sections;
	private ContactAdapter mAdapter;
	private View noDataView;
	private LoadingBar loadingBar;
	/**
	 * Created in initData, so setOverLayerText can only work after initData has run.
	 */
	private Handler handler;

	public static ContactFragment newInstance() {
		return new ContactFragment();
	}

	public static ContactFragment newInstance(Bundle bundle) {
		ContactFragment fragMent = new ContactFragment();
		fragMent.setArguments(bundle);
		return fragMent;
	}

	public ContactFragment() {
		super();
		// Both collections are created here so that tipLetter and initTipData never see null ones,
		// even before any data arrives.
		alphaIndexer = new HashMap<String, Integer>();
		sections = new ArrayList<String>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View setOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every init call below looks its views up in baseView, so it must be inflated first.
		// After them the loading bar is visible and the department name and no-data picture are
		// hidden.
		baseView = inflater.inflate(R.layout.contact_fragment_contact, container, false);

		initPreDataBar(); // 初始化预加载bar
		initNoDataBar(); // 初始化无数据bar
		initEnterpriseBar(); // 初始化单位名称bar
		initSearchBar(); // 初始化搜索bar
		initContactListView(); // 初始化联系人列表
		initLetterBar(); // 初始化字母表
		initOverlay(); // 初始化浮层

		return baseView;
	}

	@Override
	protected void initData() {
		registerDataSetObserver(); // 注册数据观察者
		overlayThread = new OverlayThread();
		handler = new Handler();
		// The contact request is not started here; PersonInfoCallBack chains it after the info
		// arrives.
		getEnterpriseName(); // 获取单位名称
	}

	/**
	 * 获取单位名称
	 */
	private void getEnterpriseName() {
		PersonalInfoBo infoBo = new PersonalInfoBo(mActivity, new PersonInfoCallBack());
		infoBo.queryInfo(mActivity);
	}

	/**
	 * 获取组织通讯录
	 */
	private void getContactList() {
		ContactBo contactBo = new ContactBo(mActivity, new ContactCallBack());
		// The department id is read from AccountMgr, which PersonInfoCallBack refreshes just
		// before calling this.
		contactBo.queryContact(mActivity, "", AccountMgr.getInstance().getDepartmentId());
	}

	private EditStateObserver editStateObserver = new EditStateObserver();
	private RefreshContactsObserver refreshContactsObserver = new RefreshContactsObserver();

	protected void registerDataSetObserver() {
		// Each registration here is paired with an unregister in onDestroyView.
		ContactMgr.getInstance().registerDataSetObserver(editStateObserver);
		UpdateContactMgr.getInstance().registerDataSetObserver(refreshContactsObserver);
	}

	private void initPreDataBar() {
		loadingBar = (LoadingBar) baseView.findViewById(R.id.loading_bar);
		loadingBar.setVisibility(View.VISIBLE);
	}

	private void initNoDataBar() {
		noDataView = baseView.findViewById(R.id.nodata_pic);
		noDataView.setVisibility(View.GONE);

		getContactsAgain = (TextView) baseView.findViewById(R.id.get_contact_data_again);
		getContactsAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry restarts from the personal info request, which then chains into the
				// contact request.
				getContactsAgain.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				getEnterpriseName();
			}
		});
	}

	private void initEnterpriseBar() {
		enterpriseName = (TextView) baseView.findViewById(R.id.contact_department);
		enterpriseName.setVisibility(View.GONE);
	}

	private void initSearchBar() {
		View searchBar = baseView.findViewById(R.id.contact_search_layout);
		// The bar cannot take focus, so a tap only opens ContactSearchActivity.
		searchBar.setFocusable(false);
		searchBar.setFocusableInTouchMode(false);
		searchBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, ContactSearchActivity.class);
				intent.putExtra(Key.K_RETURN_TITLE, getString(R.string.tab_contact));
				startActivity(intent);
			}
		});
	}

	private void initContactListView() {
		mContactListView = (TopFixedExpandableListView) baseView.findViewById(R.id.contact_list_view);
		// ADAPTER_TYPE_CONTACT is the type EditStateObserver restores when editing ends;
		// ADAPTER_TYPE_EDIT is used while editing.
		mAdapter = new ContactAdapter(mActivity, mContactListView, ConstantsTools.ADAPTER_TYPE_CONTACT);
		mContactListView.setAdapter(mAdapter); // 初始化adapter
	}

	private void initLetterBar() {
		letterListView = (FFLetterListView) baseView.findViewById(R.id.contact_pinyin_list_side_bar);
		letterListView.setOnTouchingLetterChangedListener(new FirstPYOnTouch());
	}

	private void initOverlay() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Inflated with no parent because it is added to the window manager, not to the fragment's
		// layout.
		overlay = (TextView) inflater.inflate(R.layout.contact_local_overlay, null);
		overlay.setVisibility(View.INVISIBLE);

		// Not touchable and not focusable, so the overlay lets touches pass to the letter bar and
		// list beneath and never takes input focus.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		// The overlay lives in its own window until onDestroyView removes it.
		windowManager.addView(overlay, lp);
	}

	public void tipLetter(String s) {
		// Letters with no contact have no entry and are ignored. With sections [L, W, Z], touching
		// W gives position 1, so group 1 is selected and the overlay shows W.
		if (alphaIndexer.get(s) != null) {
			int position = alphaIndexer.get(s);
			mContactListView.setSelectedGroup(position);
			setOverLayerText(sections.get(position));
		}
	}

	private void setOverLayerText(String s) {
		overlay.setText(s);
		overlay.setVisibility(View.VISIBLE);
		// The pending hide is removed before posting again, which restarts the one-second timer.
		// Without this, an earlier hide would cut off the latest letter during a quick run of
		// touches.
		handler.removeCallbacks(overlayThread);
		handler.postDelayed(overlayThread, 1000);
	}

	/**
	 * 刷新数据
	 * 
	 * @param list
	 *            联系人list
	 */
	private void refresh(List<ContactEntity> list) {
		// For a null or empty list only the no-data picture is shown; the list's visibility is
		// left as it was.
		if (list != null && list.size() > 0) {
			noDataView.setVisibility(View.GONE);
			mContactListView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.VISIBLE);
		}

		getContactsAgain.setVisibility(View.GONE);
		// ContactMgr gets the same list before the adapter does, so its state matches what is
		// displayed.
		ContactMgr.getInstance().refreshContacts(list);
		initTipData(list);
		if (mAdapter != null) {
			mAdapter.addData(list);
			mAdapter.notifyDataSetChanged();
		}

	}

	public void setEnterpriseName() {
		enterpriseName.setVisibility(View.VISIBLE);
		// Reads from AccountMgr, so it must follow AccountMgr.refresh with the new info.
		enterpriseName.setText(AccountMgr.getInstance().getDepartmentName());
	}

	/**
	 * 读取并提取字母索引
	 */
	private void initTipData(List<ContactEntity> list) {
		// Letters from earlier calls are dropped and duplicates are skipped, then the list is sorted
		// and each letter is mapped to its index. For example, names with pinyin ZHANG, LI and
		// WANG give sections [L, W, Z] and the map L→0, W→1, Z→2.
		sections.clear();
		alphaIndexer.clear();
		for (ContactEntity entity : list) {
			// 字母索引
			String name = entity.getName();
			// Only the first character of the name's uppercase pinyin is kept.
			String firstSpell = StringUtil.getUpperPinyin(name).substring(0, 1);
			if (!sections.contains(firstSpell)) {
				sections.add(firstSpell);
			}
		}
		if (sections.size() > 0) {
			Collections.sort(sections);
		}

		for (int i = 0; i < sections.size(); i++) {
			alphaIndexer.put(sections.get(i), i);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reapplies the edit display type when the page comes back, if ContactMgr still reports
		// edit mode of this tab (0).
		applyEditType();
	}

	/**
	 * 判断通讯录编辑显示状态
	 */
	private void applyEditType() {
		boolean isEdit = ContactMgr.getInstance().isEdit();
		// Only switches into edit type for tab 0; switching back to normal type is left to
		// EditStateObserver.
		if (isEdit && ContactMgr.getInstance().whicIsEdit() == 0 && mAdapter != null) {
			mAdapter.setType(ConstantsTools.ADAPTER_TYPE_EDIT);
		}
	}

	public void importAllToLocal() {
		ContactBo bo = new ContactBo(getActivity());
		// The ContactBo is given an ImportCall built from itself as its import callback before the
		// import starts.
		bo.setImportCall(bo.new ImportCall());
		bo.importAllToLocal(0); // 去导入
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (overlay != null) {
			WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			// Removed here because the overlay was added to the window manager directly and is not
			// part of the fragment's view hierarchy.
			windowManager.removeViewImmediate(overlay);
		}
		// The observers registered with this view go with it.
		ContactMgr.getInstance().unregisterDataSetObserver(editStateObserver);
		UpdateContactMgr.getInstance().unregisterDataSetObserver(refreshContactsObserver);

		LoadingDialog.getDialog(mActivity).dismiss();
	}

	/**
	 * 触摸字母换提示数据
	 */
	class FirstPYOnTouch implements OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			tipLetter(s);
		}

	}

	/**
	 * 数据编辑状态监听
	 */
	class EditStateObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			boolean isEdit = ContactMgr.getInstance().isEdit();
			int which = ContactMgr.getInstance().whicIsEdit();
			// Only edit mode of tab 0 is handled here; any other state puts the adapter back to
			// normal display. The send-all-SMS flag is checked before import. When a flag is set
			// but no contact is chosen, a toast appears and the code falls through to the check
			// handling. When one is chosen, the action runs and the method returns without
			// notifying the adapter. For example, importLocal true with nothing chosen shows the
			// toast, then applies all-check or cancel and the edit type.
			if (isEdit && which == 0) {
				boolean checkFlag = ContactMgr.getInstance().isAllCheck();
				boolean sendAllFlag = ContactMgr.getInstance().isSendAllSms();
				boolean selectOneFlag = new ContactBo(mActivity).isChoceOne();
				boolean importLocal = ContactMgr.getInstance().isImportLocal();
				if (sendAllFlag && !selectOneFlag) {
					CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);
				} else if (sendAllFlag && selectOneFlag) {// 进行全选发短信动作
					new ContactBo(mActivity).switchToSendSMS(0); // 0表示通讯录
					return;
				}

				if (importLocal && !selectOneFlag) {
					CommonUtils.showToast(mActivity, R.string.contact_bottom_send_all_tip, Toast.LENGTH_SHORT);
				} else if (importLocal && selectOneFlag) {// 进行全选导入通讯录动作
					importAllToLocal();
					return;
				}

				if (checkFlag) {
					mAdapter.doAllCheck();
				} else {
					mAdapter.cancleAllCheck();
				}
				mAdapter.setType(ConstantsTools.ADAPTER_TYPE_EDIT);
			} else {
				mAdapter.setType(ConstantsTools.ADAPTER_TYPE_CONTACT);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 触摸首字母浮层对象重写
	 */
	private class OverlayThread implements Runnable {
		/**
		 * Despite the class name, this runs as a task posted on handler, not on a new thread; it
		 * hides the overlay that setOverLayerText showed.
		 */
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取单位信息的回调
	 */
	class PersonInfoCallBack implements HttpCallBack<BaseResp> {
		@Override
		public void call(BaseResp body) {
			// On success the info is stored before setEnterpriseName and getContactList, because
			// both read it from AccountMgr.
			if (body.isSuccess()) {
				UserInfo info = (UserInfo) body.getObj();
				AccountMgr.getInstance().refresh(info);
				setEnterpriseName(); // 设置单位名称
				getContactList(); // 去请求接口
			} else {
				// On failure everything but the retry text is hidden, and the server's description
				// replaces that text when it is not empty.
				enterpriseName.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				mContactListView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				getContactsAgain.setVisibility(View.VISIBLE);
				if (!StringUtil.isEmpty(body.getDesc())) {
					getContactsAgain.setText(body.getDesc());
				}
			}
		}

		@Override
		public void progress(Object... values) {
		}

		@Override
		public void onNetWorkError() {
			// Network errors go through call with a new BaseResp, so one handler covers both
			// cases.
			call(new BaseResp());
		}
	}

	/**
	 * 联系人信息的回调
	 */
	class ContactCallBack implements HttpCallBack<BaseResp> {

		@Override
		public void call(BaseResp resp) {
			// The loading bar is hidden in both branches, since this response ends the loading
			// sequence.
			loadingBar.setVisibility(View.GONE);
			if (resp.isSuccess()) {
				ContactResp contactResp = (ContactResp) resp.getObj();
				// Sorted in place, so the list passed to refresh and the adapter is already in
				// name order.
				Collections.sort(contactResp.resultInfo, new ContactComparator()); // 姓名排序
				List<ContactEntity> list = contactResp.resultInfo;
				refresh(list);
			} else {
				mContactListView.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				getContactsAgain.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void progress(Object... values) {

		}

		@Override
		public void onNetWorkError() {
			call(new BaseResp());
		}
	}

	/**
	 * 通讯录修改的监听
	 */
	class RefreshContactsObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			// A reload starts again from the personal info request, so the department name and the
			// contacts are both fetched anew.
			if (UpdateContactMgr.getInstance().isUpdateContacts()) {
				getEnterpriseName();
			}
		}
	}
}
