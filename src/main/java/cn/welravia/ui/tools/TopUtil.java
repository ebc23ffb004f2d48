package cn.welravia.ui.tools;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * Writes the views of the top bar (layout "top") of an activity. A null activity or a missing
 * view is ignored.
 */
public class TopUtil {

	private static View find(Activity activity, int viewId) {
		return activity == null ? null : activity.findViewById(viewId);
	}

	public static void updateTitle(Activity activity, int viewId, int stringResId) {
		View v = find(activity, viewId);
		if (v instanceof TextView) {
			((TextView) v).setText(stringResId);
		}
	}

	public static void updateTitle(Activity activity, int viewId, String text) {
		View v = find(activity, viewId);
		if (v instanceof TextView) {
			((TextView) v).setText(text);
		}
	}

	/** Sets the text and shows the view. */
	public static void updateRightTitle(Activity activity, int viewId, int stringResId) {
		View v = find(activity, viewId);
		if (v instanceof TextView) {
			((TextView) v).setText(stringResId);
			v.setVisibility(View.VISIBLE);
		}
	}

	/** Sets the left icon and shows the view. */
	public static void updateTopTextViewIconLeft(Activity activity, int viewId, int drawableResId) {
		View v = find(activity, viewId);
		if (v instanceof TextView) {
			((TextView) v).setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
			v.setVisibility(View.VISIBLE);
		}
	}

	public static void showView(Activity activity, int viewId) {
		View v = find(activity, viewId);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	public static void HideView(Activity activity, int viewId) {
		View v = find(activity, viewId);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	/** Replaces the view's click listener. */
	public static void setOnclickListener(Activity activity, int viewId, View.OnClickListener listener) {
		View v = find(activity, viewId);
		if (v != null) {
			v.setOnClickListener(listener);
		}
	}
}
