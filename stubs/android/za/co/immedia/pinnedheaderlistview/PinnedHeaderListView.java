/*
 * Draws the top row's section header pinned at the list's top, always at offset zero. The
 * library's view slides that header up as the next section's header reaches it, but this stub
 * never shifts it.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for za.co.immedia.pinnedheaderlistview.PinnedHeaderListView, which no registry serves:
 * a ListView that draws the header of the top row's section pinned at its top, the header coming
 * from a sectioned adapter.
 */
public class PinnedHeaderListView extends ListView {

    public static interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);
    }

    private View mPinned;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof PinnedSectionedHeaderAdapter) || position < 0
                || position >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        PinnedSectionedHeaderAdapter sectioned = (PinnedSectionedHeaderAdapter) adapter;
        if (sectioned.isSectionHeader(position) && getChildAt(0).getTop() >= 0) {
            return; // the header row itself is fully in view
        }
        mPinned = sectioned.getSectionHeaderView(sectioned.getSectionForPosition(position), mPinned, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mPinned.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinned.layout(0, 0, width, mPinned.getMeasuredHeight());
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPinned.draw(canvas);
        canvas.restore();
    }
}
