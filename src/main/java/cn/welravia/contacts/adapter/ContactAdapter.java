/*
 * Groups contacts into sections keyed by the first letter of each name's upper-case pinyin and
 * serves them to an expandable list whose top group header stays pinned. addData clears the old
 * content, builds the sorted letter list, then buckets each contact under its letter, so position
 * i in mPinyinArray labels group i in mData. Each row shows a check box, a collect icon, both or
 * neither according to mType. Ticking a box writes the selection through ContactService, tapping
 * the icon toggles the collected state through ContactMgr, and tapping the row opens the contact's
 * detail screen.
 */
package cn.welravia.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.contacts.R;
import cn.welravia.contacts.activity.ContactDetailActivity;
import cn.welravia.contacts.common.Key;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.model.ContactModelEntity;
import cn.welravia.contacts.sqlite.service.ContactService;
import cn.welravia.contacts.tools.ConstantsTools;
import cn.welravia.contacts.widget.TopFixedExpandableListView;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactAdapter extends BaseExpandableListAdapter implements
		TopFixedExpandableListView.ExpandableListViewHeaderAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Sorted distinct initials; an index here is a group position.
	 */
	private List<String> mPinyinArray = new ArrayList<String>();
	/**
	 * Per-group contact lists kept parallel to mPinyinArray; also the lock object for addData and
	 * clear.
	 */
	private List<List<ContactEntity>> mData = new ArrayList<List<ContactEntity>>();
	/**
	 * Filled by preData and then copied into mData, so both hold the same inner lists.
	 */
	private List<List<ContactEntity>> childs = new ArrayList<List<ContactEntity>>();
	private ExpandableListView listView;

	/**
	 * Status per group position as stored through setGroupClickStatus; a position never set reads
	 * as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	private int mType = ConstantsTools.ADAPTER_TYPE_CONTACT;

	public ContactAdapter(Activity activity, ExpandableListView listView,
			int type) {
		this.mActivity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.mType = type;
	}

	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * Null or empty input returns early and keeps the current groups. Otherwise the old content is
	 * replaced, not extended, because preData starts with clear. The view is not refreshed here,
	 * so callers call notifyDataSetChanged themselves.
	 */
	public void addData(List<ContactEntity> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		synchronized (mData) {
			preData(list);
		}
	}

	private void preData(List<ContactEntity> list) {
		clear();
		initPinyinArray(list);

		// Each letter rescans the whole input, so cost grows with letters times contacts. Example:
		// if three names' pinyin start with L, Z and L, the letters are [L, Z]; group 0 gets the
		// first and third contact in input order, and group 1 gets the second.
		for (int groupId = 0; groupId < mPinyinArray.size(); groupId++) {
			List<ContactEntity> contactList = new ArrayList<ContactEntity>();

			for (int childId = 0; childId < list.size(); childId++) {
				ContactEntity entity = list.get(childId);

				String name = entity.getName();
				// substring(0, 1) throws if the pinyin comes back empty, and nothing here catches
				// it.
				String firstSpell = StringUtil.getUpperPinyin(name).substring(
						0, 1);

				if (mPinyinArray.get(groupId).equals(firstSpell)) {
					contactList.add(entity);
				}
			}
			childs.add(contactList);
		}

		mData.addAll(childs);
	}

	/**
	 * 
	 * 初始化首字母的集合，即排序
	 * 
	 * @param list
	 * 
	 * @return void
	 * 
	 */
	public void initPinyinArray(List<ContactEntity> list) {
		// Appends to mPinyinArray without clearing it, so a direct call adds to the letters
		// already present; preData clears first. Sorting uses String order, so non-letter initials
		// land by character code.
		if (list == null || list.size() <= 0) {
			return;
		}
		for (ContactEntity entity : list) {
			String name = entity.getName();
			String firstSpell = StringUtil.getUpperPinyin(name).substring(0, 1);
			if (!mPinyinArray.contains(firstSpell)) {
				mPinyinArray.add(firstSpell);
			}
		}
		if (mPinyinArray.size() > 0) {
			Collections.sort(mPinyinArray);// 排序
		}
	}

	/**
	 * 
	 * 清除数据
	 * 
	 * 
	 * @return void
	 * 
	 */
	public void clear() {
		// Uses the same lock as addData, so a clear cannot interleave with a rebuild.
		synchronized (mData) {
			mPinyinArray.clear();
			childs.clear();
			mData.clear();
		}
	}

	@Override
	public int getGroupCount() {
		// Reading the count also expands every group, so any collapsed group is opened again on
		// the next count query.
		if (mPinyinArray != null && mPinyinArray.size() > 0) {
			for (int x = 0; x < mPinyinArray.size(); x++) {
				listView.expandGroup(x);
			}
			return mPinyinArray.size();
		}
		return 0;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be below the group count; an empty mData gives 0 for any position.
		return (mData != null && mData.size() > 0) ? mData.get(groupPosition)
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		int size = mPinyinArray.size();
		// An out-of-range position yields an empty string rather than an exception, which the
		// pinned header then shows as a blank label.
		return groupPosition >= size ? "" : mPinyinArray.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds reports false, so the list keeps no item
		// identity across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentHolder parentHolder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.contact_listview_child_head, null);

			parentHolder = new ParentHolder();
			parentHolder.firstPY = (TextView) convertView
					.findViewById(R.id.contact_index);
			convertView.setTag(parentHolder);
		} else {
			parentHolder = (ParentHolder) convertView.getTag();
		}

		String pinyin = (String) getGroup(groupPosition);
		parentHolder.firstPY.setText(pinyin);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Any failure while binding is logged and the view is still returned, possibly showing
		// content left from a recycled row.
		try {
			ChildHolder childHolder = null;
			if (null == convertView) {
				convertView = mInflater.inflate(
						R.layout.contact_listview_child_body, null);
				childHolder = new ChildHolder();
				childHolder.checkBox = (CheckBox) convertView
						.findViewById(R.id.contact_check);
				childHolder.contactIcon = (ImageView) convertView
						.findViewById(R.id.contact_head_icon);
				childHolder.userName = (TextView) convertView
						.findViewById(R.id.contact_username);
				childHolder.enterprise = (TextView) convertView
						.findViewById(R.id.contact_enterprise);
				childHolder.collectIcon = (ImageView) convertView
						.findViewById(R.id.contact_collect_icon);
				convertView.setTag(childHolder);
			} else {
				childHolder = (ChildHolder) convertView.getTag();
			}

			final ContactEntity entity = (ContactEntity) getChild(
					groupPosition, childPosition);

			// The name must be non-null for trim(); a missing department shows empty.
			childHolder.userName.setText(entity.getName().trim());
			childHolder.enterprise.setText(StringUtil.isEmpty(entity.getDepartmentName()) ? "" : entity.getDepartmentName().trim());

			// CONTACT shows no controls, COLLECT the collect icon, EDIT the check box, COLLECT_AND_EDIT
			// both. Any other value leaves the visibility left over from a recycled view.
			if (mType == ConstantsTools.ADAPTER_TYPE_CONTACT) {
				hideCheckBox(childHolder);
				hideCollectIcon(childHolder);
			} else if (ConstantsTools.ADAPTER_TYPE_EDIT == mType) {
				showCheckBox(childHolder);
				hideCollectIcon(childHolder);
			} else if (ConstantsTools.ADAPTER_TYPE_COLLECT == mType) {
				showCollectIcon(childHolder);
				hideCheckBox(childHolder);
			} else if (ConstantsTools.ADAPTER_TYPE_COLLECT_AND_EDIT == mType) {
				showCollectIcon(childHolder);
				showCheckBox(childHolder);
			}

			final ChildHolder holder = childHolder;

			// The tag carries the entity to setItemCheckBoxStatus. setChecked does not fire a
			// click listener, so restoring the saved state writes nothing back.
			childHolder.checkBox.setTag(entity);
			childHolder.checkBox.setChecked(entity.isSelected);
			childHolder.checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setItemCheckBoxStatus(v);
				}
			});

			childHolder.collectIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the stored collected state by employee id at click time rather than
					// trusting the icon. It then calls doCollect with 1 to cancel or 0 to collect
					// and sets the matching icon before asking ContactMgr to refresh.
					ContactModelEntity modelEntity = ContactMgr.getInstance()
							.convertToModelEntity(entity);
					boolean isCollect = ContactService.getInstance(mActivity)
							.isCollect(entity.getEmployeeId());
					if (isCollect) {// 已经收藏
						ContactMgr.getInstance().doCollect(mActivity,
								modelEntity, 1);// 取消收藏
						holder.collectIcon
								.setBackgroundResource(R.drawable.contact_collect_normal);
					} else {
						ContactMgr.getInstance().doCollect(mActivity,
								modelEntity, 0);// 收藏
						holder.collectIcon
								.setBackgroundResource(R.drawable.contact_collect_pressed);
					}

					ContactMgr.getInstance().notifyDataSetChanged();
				}
			});

			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row opens the detail screen with the entity and the
					// contact tab's title as the return label.
					Intent intent = new Intent(mActivity,
							ContactDetailActivity.class);
					intent.putExtra(Key.K_CONTACT_ENTITY, entity);
					intent.putExtra(Key.K_RETURN_TITLE,
							mActivity.getString(R.string.tab_contact));
					mActivity.startActivity(intent);
				}
			});
		} catch (Exception e) {
			Log.e("getChildView()异常！" + e);
		}
		return convertView;
	}

	// 全不选
	public void cancleAllCheck() {
		// Walks every child of every group, clearing the flag in memory and persisting "false" for
		// each. The list is not refreshed here, so visible boxes keep their state until rebound.
		for (int groupId = 0; groupId < mPinyinArray.size(); groupId++) {
			for (int childId = 0; childId < mData.get(groupId).size(); childId++) {
				ContactEntity entity = (ContactEntity) getChild(groupId,
						childId);
				entity.isSelected = false;
				ContactService.getInstance(mActivity).updateCheck(entity,
						"false");
			}
		}
	}

	// 全选
	public void doAllCheck() {
		// Mirror of cancleAllCheck that sets and persists "true", with one updateCheck call per
		// contact.
		for (int groupId = 0; groupId < mPinyinArray.size(); groupId++) {
			for (int childId = 0; childId < mData.get(groupId).size(); childId++) {
				ContactEntity entity = (ContactEntity) getChild(groupId,
						childId);
				entity.isSelected = true;
				ContactService.getInstance(mActivity).updateCheck(entity,
						"true");
			}
		}
	}

	/**
	 * 子条目复选框选中状态改变
	 */
	public void setItemCheckBoxStatus(View view) {
		// Runs after the click has toggled the box, so isChecked is already the new state. The
		// view must be the CheckBox whose tag was set in getChildView.
		CheckBox checkBox = (CheckBox) view;
		ContactEntity entity = (ContactEntity) checkBox.getTag();
		if (entity != null) {
			entity.isSelected = checkBox.isChecked();
			ContactService.getInstance(mActivity).updateCheck(entity,
					String.valueOf(entity.isSelected));
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 隐藏复选框
	 * 
	 * @param childHolder
	 */
	private void hideCheckBox(ChildHolder childHolder) {
		childHolder.checkBox.setVisibility(View.GONE);
	}

	/**
	 * 隐藏收藏图标
	 * 
	 * @param childHolder
	 */
	private void hideCollectIcon(ChildHolder childHolder) {
		childHolder.collectIcon.setVisibility(View.GONE);
	}

	/**
	 * 显示复选框
	 * 
	 * @param childHolder
	 */
	private void showCheckBox(ChildHolder childHolder) {
		childHolder.checkBox.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示收藏图标，默认已收藏
	 * 
	 * @param childHolder
	 */
	private void showCollectIcon(ChildHolder childHolder) {
		// Sets the collected drawable on every bind whatever the stored state; only a tap on the
		// icon consults ContactService.
		childHolder.collectIcon.setVisibility(View.VISIBLE);
		childHolder.collectIcon
				.setBackgroundResource(R.drawable.contact_collect_pressed);
	}

	@Override
	public int getGroupHeaderState(int groupPosition, int childPosition) {
		// A position of -1 is treated as the first group. Example: with 3 children in the group,
		// childPosition 2 gives 2, and childPosition -1 on a collapsed group gives 0. Any other
		// case gives 1.
		if (groupPosition == -1) {
			groupPosition = 0;
		}

		int childCount = getChildrenCount(groupPosition);
		// 2: 被推上去, 0: 隐藏, 1: 显示
		return (childPosition == childCount - 1 ? 2
				: (childPosition == -1 && !listView
						.isGroupExpanded(groupPosition) ? 0
						: 1));
	}

	@Override
	public void configureGroupHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		// alpha is not applied. The header must contain contact_index, and any failure is logged
		// so drawing continues.
		try {
			String groupData = (String) getGroup(groupPosition);
			TextView indexLabel = (TextView) header
					.findViewById(R.id.contact_index);
			indexLabel.setText(groupData);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// A later call overwrites the status for the same group, and clear does not remove these
		// entries.
		groupStatusMap.put(groupPosition, status);
	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	class ChildHolder {
		CheckBox checkBox;
		ImageView contactIcon;
		ImageView collectIcon;
		TextView userName;
		TextView enterprise;
	}

	class ParentHolder {
		TextView firstPY;
	}

}
