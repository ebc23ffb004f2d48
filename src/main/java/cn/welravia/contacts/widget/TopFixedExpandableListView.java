/*
 * Expandable list that draws a pinned group header over its top. The header view is inflated once,
 * measured and laid out along with the list, and drawn after the list's rows in dispatchDraw. On
 * each layout and scroll, configureHeaderView asks the adapter for the state of the first visible
 * row and then shows, hides, or shifts and fades the header. An adapter that does not implement
 * ExpandableListViewHeaderAdapter leaves the header hidden.
 */
package cn.welravia.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.welravia.contacts.R;

/**
 * 顶部固定分组头的 ExpandableListView：列表顶部始终画出当前分组的字母头，
 * 到分组最后一项时被下一分组推上去。
 */
public class TopFixedExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	/**
	 * 分组头的数据接口，由列表的 adapter 实现
	 */
	public static interface ExpandableListViewHeaderAdapter {
		/** 0: 隐藏, 1: 显示, 2: 被推上去 */
		int getGroupHeaderState(int groupPosition, int childPosition);

		/**
		 * Fills the header for the given position; alpha runs from 0 to 255 so the header can fade
		 * while it is pushed up.
		 */
		void configureGroupHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}

	private static final int MAX_ALPHA = 255;

	private ExpandableListViewHeaderAdapter mHeaderAdapter;
	private View mHeaderView;
	/**
	 * Only configureHeaderView sets this flag, and dispatchDraw draws the header only while it is
	 * true.
	 */
	private boolean mHeaderVisible;
	private int mHeaderWidth;
	private int mHeaderHeight;

	public TopFixedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated with this list as parent for its layout params but not added as a child, so the
		// list never lays it out or draws it by itself.
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.contact_listview_child_head, this, false);
		// The list registers itself; a later setOnScrollListener call would replace it and stop
		// header updates while scrolling.
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// Header callbacks need the adapter to implement the header interface; otherwise null
		// keeps the header hidden.
		mHeaderAdapter = adapter instanceof ExpandableListViewHeaderAdapter ? (ExpandableListViewHeaderAdapter) adapter
				: null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Since the header is not a child, it is measured here by hand with the list's own specs.
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		mHeaderWidth = mHeaderView.getMeasuredWidth();
		mHeaderHeight = mHeaderView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
		// Refreshing after layout puts the header in place before any scroll happens.
		configureHeaderView(getFirstVisiblePosition());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	private void configureHeaderView(int firstVisiblePosition) {
		// There is nothing to pin without a header adapter or when the list is empty.
		if (mHeaderAdapter == null || getCount() == 0) {
			mHeaderVisible = false;
			return;
		}
		// Converts the flat position to group and child; childPos is -1 when the first visible row
		// is a group row.
		long packed = getExpandableListPosition(firstVisiblePosition);
		int groupPos = getPackedPositionGroup(packed);
		int childPos = getPackedPositionChild(packed);
		switch (mHeaderAdapter.getGroupHeaderState(groupPos, childPos)) {
		case 1:
			mHeaderAdapter.configureGroupHeader(mHeaderView, groupPos, childPos, MAX_ALPHA);
			// The header is laid out again only if a push had moved it, which avoids layout work
			// on every scroll.
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
			}
			mHeaderVisible = true;
			break;
		case 2:
			View first = getChildAt(0);
			int y = 0;
			int alpha = MAX_ALPHA;
			// When the first row's bottom is above the header's height, the header moves up by the
			// difference and fades; for example, height 60 and bottom 20 give y -40 and alpha
			// 255*20/60 = 85.
			if (first != null && first.getBottom() < mHeaderHeight) {
				y = first.getBottom() - mHeaderHeight;
				// Math.max avoids dividing by zero while the header height is still 0.
				alpha = MAX_ALPHA * (mHeaderHeight + y) / Math.max(mHeaderHeight, 1);
			}
			mHeaderAdapter.configureGroupHeader(mHeaderView, groupPos, childPos, alpha);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
			}
			mHeaderVisible = true;
			break;
		default:
			mHeaderVisible = false;
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView(firstVisibleItem);
	}
}
