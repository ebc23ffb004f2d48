/*
 * Builds a horizontal bottom bar of four tabs, each a vertical icon-over-label cell made in init,
 * tagged with its index and clicked through this view. A tap on a tab other than the current one
 * first calls the registered OnIndicateListener. Then setIndicator restores the previous tab's
 * normal art and gray text, highlights the new tab and rewrites the top bar through TopUtil for
 * that tab. The top bar's right button toggles edit mode through EditListener and CancleListener,
 * which set flags in the ContactMgr singleton and ask it to refresh. Context, activity, tab views,
 * selected color and current index are static, so all instances share the values set by the latest
 * init.
 */
package cn.welravia.contacts.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.contacts.R;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.tools.CommonUtils;

public class FragmentIndicator extends LinearLayout implements OnClickListener {

	private OnIndicateListener mOnIndicateListener;
	protected static Context mContext;
	private static Activity mActivity;
	private static View[] mIndicators;
	private static final int COLOR_UNSELECT = 0xFF888888;
	/**
	 * Static and non-final: each init reads it again from R.color.green, and setIndicator uses it
	 * for the highlighted label.
	 */
	private static int COLOR_SELECT;
	/**
	 * Copied into mCurIndicator by init, so tab 0 starts selected; this matches the down art and
	 * selected color that init gives tab 0.
	 */
	private int mDefaultIndicator = 0;
	/**
	 * Index 0..3 of the highlighted tab; setIndicator reads it to reset the old tab, and onClick
	 * reads it to ignore taps on the tab already shown.
	 */
	private static int mCurIndicator;

	/**
	 * These tags let setIndicator find a cell's icon and label with findViewWithTag, so each pair
	 * must match the pair passed to createIndicator for the same index.
	 */
	private static final String TAG_ICON_0 = "icon_tag_0";
	private static final String TAG_TEXT_0 = "text_tag_0";
	private static final String TAG_ICON_1 = "icon_tag_1";
	private static final String TAG_TEXT_1 = "text_tag_1";
	private static final String TAG_ICON_2 = "icon_tag_2";
	private static final String TAG_TEXT_2 = "text_tag_2";
	private static final String TAG_ICON_3 = "icon_tag_3";
	private static final String TAG_TEXT_3 = "text_tag_3";

	/**
	 * The orientation is not set here, but LinearLayout defaults to horizontal, so the cells still
	 * form a row.
	 */
	private FragmentIndicator(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Sets horizontal orientation before init adds the cells, so the four cells sit side by side.
	 */
	public FragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		init(context);
	}

	/**
	 * Overwrites the shared static fields; mActivity changes only when the context is an Activity,
	 * otherwise it keeps its earlier value or null.
	 */
	private void init(Context context) {
		mContext = context;
		if (context instanceof Activity) {
			mActivity = (Activity) context;
		}
		mCurIndicator = mDefaultIndicator;
		// Must run before tab 0 is created, because tab 0 is built with COLOR_SELECT already
		// applied.
		COLOR_SELECT = context.getResources().getColor(R.color.green);
		mIndicators = new View[4];

		mIndicators[0] = createIndicator(R.drawable.contact_bottom_contacts_down, R.string.tab_contact, COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
		mIndicators[0].setBackgroundResource(R.drawable.contact_bottom_lump_bg_dowm);
		// onClick casts this tag to Integer to learn which cell was tapped, so it must stay a
		// boxed int.
		mIndicators[0].setTag(0);
		mIndicators[0].setOnClickListener(this);
		addView(mIndicators[0]);

		mIndicators[1] = createIndicator(R.drawable.contact_bottom_search_normal, R.string.tab_search, COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
		mIndicators[1].setBackgroundResource(R.drawable.contact_bottom_lump_bg);
		mIndicators[1].setTag(1);
		mIndicators[1].setOnClickListener(this);
		addView(mIndicators[1]);

		mIndicators[2] = createIndicator(R.drawable.contact_bottom_collect_normal, R.string.tab_collect, COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
		mIndicators[2].setBackgroundResource(R.drawable.contact_bottom_lump_bg);
		mIndicators[2].setTag(2);
		mIndicators[2].setOnClickListener(this);
		addView(mIndicators[2]);

		mIndicators[3] = createIndicator(R.drawable.contact_bottom_more_normal, R.string.tab_more, COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
		mIndicators[3].setBackgroundResource(R.drawable.contact_bottom_lump_bg);
		mIndicators[3].setTag(3);
		mIndicators[3].setOnClickListener(this);
		addView(mIndicators[3]);

	}

	private View createIndicator(int iconResID, int stringResID, int stringColor, String iconTag, String textTag) {
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		// Weight 1 on each cell splits the bar width equally among the four cells.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		view.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView iconView = new ImageView(getContext());
		iconView.setTag(iconTag);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		iconView.setImageResource(iconResID);

		TextView textView = new TextView(getContext());
		textView.setTag(textTag);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		textView.setTextColor(stringColor);
		// Passes 20 through CommonUtils.convertPxToSp and applies the result as an SP size.
		float size = CommonUtils.convertPxToSp(mContext, 20);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		textView.setText(stringResID);

		view.addView(iconView);
		view.addView(textView);

		return view;
	}

	/**
	 * which must be 0..3, or mIndicators[which] throws. The old tab is reset before the new one is
	 * highlighted. If which equals the current tab, that tab is reset and then highlighted again,
	 * and its top bar is rewritten. Example: current 1, which 2 gives tab 1 lump_bg, search_normal
	 * and gray text, then tab 2 lump_bg_dowm, collect_down and COLOR_SELECT, then setThirdTopBar,
	 * and mCurIndicator becomes 2.
	 */
	public void setIndicator(final int which) {
		mIndicators[mCurIndicator].setBackgroundResource(R.drawable.contact_bottom_lump_bg);
		switch (mCurIndicator) {
		case 0:
			ImageView iconView0 = (ImageView) (mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0));
			iconView0.setImageResource(R.drawable.contact_bottom_contacts_normal);

			TextView textView0 = (TextView) (mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0));
			textView0.setTextColor(COLOR_UNSELECT);
			break;
		case 1:
			ImageView iconView1 = (ImageView) (mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1));
			iconView1.setImageResource(R.drawable.contact_bottom_search_normal);

			TextView textView1 = (TextView) (mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1));
			textView1.setTextColor(COLOR_UNSELECT);
			break;
		case 2:
			ImageView iconView2 = (ImageView) (mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2));
			iconView2.setImageResource(R.drawable.contact_bottom_collect_normal);

			TextView textView2 = (TextView) (mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2));
			textView2.setTextColor(COLOR_UNSELECT);
			break;
		case 3:
			ImageView iconView3 = (ImageView) (mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3));
			iconView3.setImageResource(R.drawable.contact_bottom_more_normal);

			TextView textView3 = (TextView) (mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3));
			textView3.setTextColor(COLOR_UNSELECT);
			break;

		}

		mIndicators[which].setBackgroundResource(R.drawable.contact_bottom_lump_bg_dowm);
		switch (which) {
		case 0:
			ImageView iconView0 = (ImageView) (mIndicators[which].findViewWithTag(TAG_ICON_0));
			iconView0.setImageResource(R.drawable.contact_bottom_contacts_down);

			TextView textView0 = (TextView) (mIndicators[which].findViewWithTag(TAG_TEXT_0));
			textView0.setTextColor(COLOR_SELECT);
			setFirstTopBar();
			break;

		case 1:
			ImageView iconView1 = (ImageView) (mIndicators[which].findViewWithTag(TAG_ICON_1));
			iconView1.setImageResource(R.drawable.contact_bottom_search_down);
			TextView textView1 = (TextView) (mIndicators[which].findViewWithTag(TAG_TEXT_1));
			textView1.setTextColor(COLOR_SELECT);
			setSecondTopBar();
			break;
		case 2:
			ImageView iconView2 = (ImageView) (mIndicators[which].findViewWithTag(TAG_ICON_2));
			iconView2.setImageResource(R.drawable.contact_bottom_collect_down);
			TextView textView2 = (TextView) (mIndicators[which].findViewWithTag(TAG_TEXT_2));
			textView2.setTextColor(COLOR_SELECT);
			setThirdTopBar();
			break;
		case 3:
			ImageView iconView3 = (ImageView) (mIndicators[which].findViewWithTag(TAG_ICON_3));
			iconView3.setImageResource(R.drawable.contact_bottom_more_down);
			TextView textView3 = (TextView) (mIndicators[which].findViewWithTag(TAG_TEXT_3));
			textView3.setTextColor(COLOR_SELECT);
			setFourthTopBar();
			break;
		}

		// Updated last, so the reset switch above still sees the old index.
		mCurIndicator = which;
	}

	public void setFirstTopBar() {
		TopUtil.updateTitle(mActivity, R.id.top_title, R.string.tab_contact);
		// On the contacts tab the right button shows the edit icon, and tapping it enters edit
		// mode for tab 0.
		TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_edit_btn_selector);
		TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new EditListener(0));
	}

	public void setSecondTopBar() {
		TopUtil.updateTitle(mActivity, R.id.top_title, R.string.tab_search);
		// The search and more tabs hide the right button and clear ContactMgr's bottom edit view
		// flag.
		TopUtil.HideView(mActivity, R.id.top_right_title);
		ContactMgr.getInstance().setShowBottomEditView(false);
	}

	public void setThirdTopBar() {
		TopUtil.updateTitle(mActivity, R.id.top_title, R.string.tab_collect);
		// The collect tab offers the edit button only when ContactMgr reports isCollectTabEdit;
		// otherwise the button is hidden.
		boolean collectTabEdit = ContactMgr.getInstance().isCollectTabEdit();
		if (collectTabEdit) {
			TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_edit_btn_selector);
			TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new EditListener(2));
		} else {
			TopUtil.HideView(mActivity, R.id.top_right_title);
		}
		ContactMgr.getInstance().setShowBottomEditView(false);
	}

	public void setFourthTopBar() {
		TopUtil.updateTitle(mActivity, R.id.top_title, R.string.tab_more);
		TopUtil.HideView(mActivity, R.id.top_right_title);
		ContactMgr.getInstance().setShowBottomEditView(false);
	}

	/**
	 * Holds the tab index at the time it was attached, so edit mode applies to that tab.
	 */
	static class EditListener implements OnClickListener {

		int which;

		public EditListener(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			notifyDataSetChanged(which);
		}
	}

	/**
	 * Sets ContactMgr's edit and bottom-view flags before the refresh on the last line, so the
	 * refresh sees them. It then turns the right button into a cancel button whose CancleListener
	 * carries the same index, which makes the button a toggle.
	 */
	protected static void notifyDataSetChanged(int which) {
		ContactMgr.getInstance().setEdit(true, which);
		ContactMgr.getInstance().setShowBottomEditView(true);
		TopUtil.updateRightTitle(mActivity, R.id.top_right_title, R.string.btn_cancle);
		TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_cancle_btn_selector);
		TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new CancleListener(which));
		ContactMgr.getInstance().notifyDataSetChanged();
	}

	static class CancleListener implements OnClickListener {

		int which;

		public CancleListener(int which) {
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			notifyCancleDataSetChanged(which);
		}
	}

	/**
	 * Undoes notifyDataSetChanged: it clears the button text, restores the edit icon and an
	 * EditListener for the same index, and clears the edit, all-check, send-all-sms, import-local
	 * and bottom-view flags before refreshing.
	 */
	protected static void notifyCancleDataSetChanged(int which) {
		TopUtil.updateTitle(mActivity, R.id.top_right_title, "");
		TopUtil.updateTopTextViewIconLeft(mActivity, R.id.top_right_title, R.drawable.contact_edit_btn_selector);
		TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new EditListener(which));
		ContactMgr.getInstance().setEdit(false, which);
		ContactMgr.getInstance().setAllCheck(false);
		ContactMgr.getInstance().setSendAllSms(false);
		ContactMgr.getInstance().setImportLocal(false);
		ContactMgr.getInstance().setShowBottomEditView(false);
		ContactMgr.getInstance().notifyDataSetChanged();
	}

	/**
	 * Until a listener is set, onClick ignores every tap, so tabs cannot be switched by touch.
	 */
	public void setOnIndicateListener(OnIndicateListener listener) {
		mOnIndicateListener = listener;
	}

	public interface OnIndicateListener {
		public void onIndicate(View v, int which);
	}

	/**
	 * The listener is called before setIndicator changes the visuals. Example: a tap on tab 3
	 * while tab 0 is current calls onIndicate(v, 3), then setIndicator(3).
	 */
	@Override
	public void onClick(View v) {
		if (mOnIndicateListener != null) {
			int tag = (Integer) v.getTag();
			switch (tag) {
			case 0:
				if (mCurIndicator != 0) {
					mOnIndicateListener.onIndicate(v, 0);
					setIndicator(0);
				}
				break;
			case 1:
				if (mCurIndicator != 1) {
					mOnIndicateListener.onIndicate(v, 1);
					setIndicator(1);
				}
				break;
			case 2:
				if (mCurIndicator != 2) {
					mOnIndicateListener.onIndicate(v, 2);
					setIndicator(2);
				}
				break;
			case 3:
				if (mCurIndicator != 3) {
					mOnIndicateListener.onIndicate(v, 3);
					setIndicator(3);
				}
				break;
			}

		}
	}

}
