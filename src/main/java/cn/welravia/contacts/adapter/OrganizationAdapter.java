/*
 * Shows organization entries as expandable groups, each group's children coming from
 * getChildren_1. Tapping a child hands its department to OrganizationMgr and closes the activity.
 * With type 0 the tap calls refreshParentDepartment, passing the child count; with any other type
 * it calls refreshSecondDepartment. addData appends, so callers call clear first to replace the
 * content, and neither method refreshes the view.
 */
package cn.welravia.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.contacts.R;
import cn.welravia.contacts.datamgr.OrganizationMgr;
import cn.welravia.contacts.entity.OrganizationEntity;
import cn.welravia.contacts.entity.OrganizationListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织结构的适配器
 */
public class OrganizationAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	private List<OrganizationListEntity> mParentData = new ArrayList<OrganizationListEntity>();
	/**
	 * 0 means a first-level department is being chosen; any other value means a second-level one.
	 */
	private int type = 0;

	public OrganizationAdapter(Activity activity) {
		this.mActivity = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addData(List<OrganizationListEntity> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		synchronized (mParentData) {
			mParentData.addAll(list);
		}
	}

	public void clear() {
		synchronized (mParentData) {
			mParentData.clear();
		}
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when the group entry or its child list is null; an out-of-range index still
		// throws from List.get.
		if (mParentData != null) {
			OrganizationListEntity parent = mParentData.get(groupPosition);
			if (parent != null) {
				List<OrganizationEntity> child = parent.getChildren_1();
				if (child != null) {
					return child.get(childPosition);
				}
			}

		}

		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.contact_org_listview_child,
					null);
		}
		// No holder is cached, so the title view is looked up on every bind.
		TextView childTitle = (TextView) convertView
				.findViewById(R.id.org_child_title);
		final OrganizationEntity entity = (OrganizationEntity) getChild(
				groupPosition, childPosition);
		if (entity != null) {
			childTitle.setText(entity.getName());
		}

		// The listener is replaced on every bind so it captures this row's entity, not the one a
		// recycled view showed before.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String departmentId = entity.getDepartmentId();
				String departmentName = entity.getName();
				String childSize = entity.getChildrenSize();

				// 0: 选择一级部门
				if (type == 0) {
					OrganizationMgr.getInstance().refreshParentDepartment(
							departmentId, departmentName, childSize);
				} else {
					OrganizationMgr.getInstance().refreshSecondDepartment(
							departmentId, departmentName);
				}

				// The activity closes right after handing the choice over.
				mActivity.finish();
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group entry or child list counts as no children.
		if (mParentData != null && mParentData.size() > 0) {
			OrganizationListEntity entity = mParentData.get(groupPosition);
			if (entity != null) {
				List<OrganizationEntity> childList = entity.getChildren_1();
				if (childList != null) {
					return childList.size();
				}
			}

		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mParentData != null ? mParentData.get(groupPosition) : null;
	}

	@Override
	public int getGroupCount() {
		return mParentData != null ? mParentData.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.contact_org_listview_parent, null);
		}
		TextView parentTitle = (TextView) convertView
				.findViewById(R.id.org_parent_title);
		ImageView indicator = (ImageView) convertView
				.findViewById(R.id.org_parent_indicator);

		// The arrow shows pull-up when open and pull-down when closed, reset on each bind because
		// views are recycled.
		if (isExpanded) {
			indicator.setImageResource(R.drawable.contact_list_pull_up);
		} else {
			indicator.setImageResource(R.drawable.contact_list_pull_down);
		}

		OrganizationListEntity entity = (OrganizationListEntity) getGroup(groupPosition);
		if (entity != null) {
			parentTitle.setText(entity.getName());
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions and are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
