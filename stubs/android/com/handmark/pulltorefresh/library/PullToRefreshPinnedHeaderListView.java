package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * Stand-in for the pull-to-refresh library's PullToRefreshPinnedHeaderListView, which no registry
 * serves. A PinnedHeaderListView inside; scroll events are passed on, and the last-item-visible
 * listener is called when the last row comes into view.
 */
public class PullToRefreshPinnedHeaderListView extends PullToRefreshBase<PinnedHeaderListView>
        implements AbsListView.OnScrollListener {

    private AbsListView.OnScrollListener mOnScrollListener;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedHeaderListView list = new PinnedHeaderListView(context);
        list.setId(android.R.id.list);
        return list;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean visible = totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Called once each time the last row comes into view.
        if (visible && !mLastItemVisible && mOnLastItemVisibleListener != null) {
            mLastItemVisible = true;
            mOnLastItemVisibleListener.onLastItemVisible();
        }
        mLastItemVisible = visible;
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
