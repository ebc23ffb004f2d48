package cn.welravia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that, with INTERCEPT_TRANSVERSE, keeps horizontal drags for paging instead of handing
 * them to horizontally scrollable children; vertical drags stay with the pages.
 */
public class InterceptViewPager extends ViewPager {

	private InterceptType intercept;

	public InterceptViewPager(Context context) {
		super(context);
	}

	public InterceptViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIntercept(InterceptType intercept) {
		this.intercept = intercept;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (intercept == InterceptType.INTERCEPT_TRANSVERSE) {
			return false;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}
