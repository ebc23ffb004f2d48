/*
 * Builds a search form with a keyword and up to two organization levels. Tapping a level opens
 * OrganizationActivity. The chosen values come back through OrganizationMgr, whose change
 * notifications reach OrgStateObserver and DepartmentObserver; these update the labels, the clear
 * buttons and departmentId. The search button takes the keyword and the second-level id, falling
 * back to the parent id, and opens ConditionSearchActivity only if at least one of them is
 * non-empty. The clear buttons reset OrganizationMgr's ids so that its state and the form stay in
 * step.
 */
package cn.welravia.contacts.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.contacts.activity.ConditionSearchActivity;
import cn.welravia.contacts.activity.OrganizationActivity;
import cn.welravia.contacts.base.BaseFragment;
import cn.welravia.contacts.common.Key;
import cn.welravia.contacts.datamgr.OrganizationMgr;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 搜索页面
 *
 */
public class SearchFragment extends BaseFragment {
	private EditText mKeyWord; // 关键字信息
	private Button mSearch; // 搜索按钮

	/**
	 * 父分组名
	 */
	private TextView mOrgName;
	private RelativeLayout mConditionOneLayout;

	/**
	 * 子分组名
	 */
	private TextView mDepartmentName; // 单位或部门
	private RelativeLayout mConditionTwoLayout;
	private ImageView mParentIndicator;
	private ImageView mChildIndicator;
	private ImageView mParentDeleteBtn;
	private ImageView mChildDeleteBtn;

	/**
	 * 部门ID
	 */
	private String departmentId = "";
	private View contentView;

	public static SearchFragment newInstance() {
		return new SearchFragment();
	}

	public SearchFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public static SearchFragment newInstance(Bundle bundle) {
		SearchFragment fragMent = new SearchFragment();
		fragMent.setArguments(bundle);
		return fragMent;
	}

	@Override
	protected View setOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.contact_fragment_search, container, false);

		mOrgName = (TextView) contentView.findViewById(R.id.contact_search_orgname);
		mDepartmentName = (TextView) contentView.findViewById(R.id.contact_search_departmentname);
		mKeyWord = (EditText) contentView.findViewById(R.id.fragment_search_content); // 关键字
		mSearch = (Button) contentView.findViewById(R.id.contact_search_btn); // 搜索

		mParentIndicator = (ImageView) contentView.findViewById(R.id.contact_search_parent_indicator);
		mChildIndicator = (ImageView) contentView.findViewById(R.id.contact_search_child_indicator);
		mParentDeleteBtn = (ImageView) contentView.findViewById(R.id.contact_search_parent_clear);
		mChildDeleteBtn = (ImageView) contentView.findViewById(R.id.contact_search_child_clear);

		mParentDeleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearParentDefault();
			}
		});

		mChildDeleteBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearChildDefault();
			}
		});

		mConditionOneLayout = (RelativeLayout) contentView.findViewById(R.id.fragment_search_condition_one_layout);
		mConditionOneLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty id makes chooseOrganization omit the department extra, so the chooser
				// opens without one.
				chooseOrganization("");
			}
		});

		mConditionTwoLayout = (RelativeLayout) contentView.findViewById(R.id.fragment_search_condition_two_layout);
		mConditionTwoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second level is only offered once a parent is selected; the parent's id is
				// passed to the chooser as the department extra.
				departmentId = OrganizationMgr.getInstance().getParentDepartId();
				if (!StringUtil.isEmpty(departmentId)) {
					chooseOrganization(departmentId);
				}

			}
		});

		mSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String searchParams = mKeyWord.getText().toString().trim();
				// The id is read again from OrganizationMgr on each tap, not taken from the field,
				// and the second level is preferred. For example, an empty second id and a parent
				// id "p" give "p". With an empty keyword and both ids empty, only the toast is
				// shown.
				departmentId = OrganizationMgr.getInstance().getSecondDepartmentId();
				if (StringUtil.isEmpty(departmentId)) {
					departmentId = OrganizationMgr.getInstance().getParentDepartId();
				}

				if (StringUtil.isEmpty(searchParams) && StringUtil.isEmpty(departmentId)) {
					CommonUtils.showToast(mActivity, R.string.contact_search_empty_tip, Toast.LENGTH_SHORT);
				} else {
					Intent intent = new Intent(mActivity, ConditionSearchActivity.class);
					intent.putExtra(Key.K_RETURN_TITLE, getString(R.string.tab_search));
					intent.putExtra("searchParams", searchParams);
					intent.putExtra("departmentId", departmentId);
					startActivity(intent);
				}
			}
		});

		return contentView;
	}

	private void chooseOrganization(String departmentId) {
		Intent intent = new Intent(mActivity, OrganizationActivity.class);
		// Omitted when empty, so no department extra reaches OrganizationActivity.
		if (!StringUtil.isEmpty(departmentId)) {
			intent.putExtra("departmentId", departmentId);
		}
		intent.putExtra(Key.K_RETURN_TITLE, getString(R.string.tab_search));
		startActivity(intent);
	}

	@Override
	protected void initData() {
		registerDataSetObserver();
	}

	private OrgStateObserver orgStateObserver = new OrgStateObserver();
	private DepartmentObserver departmentObserver = new DepartmentObserver();

	protected void registerDataSetObserver() {
		OrganizationMgr.getInstance().registerDataSetObserver(orgStateObserver);
		// Both observers are registered on the same manager, so every notification runs both of
		// them.
		OrganizationMgr.getInstance().registerDataSetObserver(departmentObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with registerDataSetObserver in initData, so the observers are dropped together
		// with the views they update.
		OrganizationMgr.getInstance().unregisterDataSetObserver(orgStateObserver);
		OrganizationMgr.getInstance().unregisterDataSetObserver(departmentObserver);
	}

	class OrgStateObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			String parentDepartName = OrganizationMgr.getInstance().getParentDepartName();
			departmentId = OrganizationMgr.getInstance().getParentDepartId();
			
			String childSize = OrganizationMgr.getInstance().getChildSize();
			// Compared as a string: only "0" hides the second level, and any other value, null
			// included, shows it.
			if (!"0".equals(childSize)) {
				mConditionTwoLayout.setVisibility(View.VISIBLE);
			} else {
				mConditionTwoLayout.setVisibility(View.GONE);
			}

			mOrgName.setText(parentDepartName);
			showParentDeleteBtn();
		}
	}

	class DepartmentObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			String secondDepartmentId = OrganizationMgr.getInstance().getSecondDepartmentId();
			// With no second-level id set nothing changes here, so notifications about the parent
			// level leave the second-level label alone.
			if (!StringUtil.isEmpty(secondDepartmentId)) {
				String departmentName = OrganizationMgr.getInstance().getSecondDepartName();
				departmentId = secondDepartmentId;
				mDepartmentName.setText(departmentName);
				showChildDeleteBtn();
			}

		}
	}

	private void clearParentDefault() {
		hideParentDeleteBtn();
		// Both levels are cleared because the second level belongs to the parent; the second row
		// stays hidden until a new parent is chosen.
		OrganizationMgr.getInstance().setParentDepartId("");
		OrganizationMgr.getInstance().setSecondDepartmentId("");
		departmentId = "";
		mOrgName.setText(R.string.contact_search_condition_one);
		mDepartmentName.setText(R.string.contact_search_condition_two);
		hideChildDeleteBtn();
		mConditionTwoLayout.setVisibility(View.GONE);
	}

	private void clearChildDefault() {
		mDepartmentName.setText(R.string.contact_search_condition_two);
		// Clearing the second level makes the search fall back to the parent id.
		departmentId = OrganizationMgr.getInstance().getParentDepartId();
		OrganizationMgr.getInstance().setSecondDepartmentId("");
		hideChildDeleteBtn();
	}

	private void showChildDeleteBtn() {
		// The indicator and the clear button swap places, so only one of them is visible at a
		// time.
		mChildIndicator.setVisibility(View.GONE);
		mChildDeleteBtn.setVisibility(View.VISIBLE);
	}

	private void hideChildDeleteBtn() {
		mChildIndicator.setVisibility(View.VISIBLE);
		mChildDeleteBtn.setVisibility(View.GONE);

	}

	private void showParentDeleteBtn() {
		mParentIndicator.setVisibility(View.GONE);
		mParentDeleteBtn.setVisibility(View.VISIBLE);
	}

	private void hideParentDeleteBtn() {
		mParentIndicator.setVisibility(View.VISIBLE);
		mParentDeleteBtn.setVisibility(View.GONE);
	}
}
