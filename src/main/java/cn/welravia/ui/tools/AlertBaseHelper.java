/*
 * Shows at most one alert dialog per activity. Each public method calls show, which first closes
 * the activity's current alert and builds a dialog that cannot be cancelled. It then wires the
 * confirm button and, when asked, the cancel button. Finally it stores the dialog in a weak map
 * keyed by activity and shows it. dismissAlert removes and closes the stored dialog, and the
 * default button action calls it.
 */
package cn.welravia.ui.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import cn.welravia.wisdom.city.R;

/**
 * Alert dialogs (layout dialog_basic), at most one per activity; dismissAlert closes it.
 * A given listener replaces a button's default action (closing the alert).
 */
public class AlertBaseHelper {

	/**
	 * Weak keys let a finished activity be collected even if its entry was never removed; every
	 * access to the map is synchronized on the class.
	 */
	private static final Map<Activity, Dialog> ALERTS = new WeakHashMap<Activity, Dialog>();

	public static void showMessage(Activity activity, String message) {
		// No title and no cancel button; the confirm button just closes the alert.
		show(activity, null, message, null, null, null, null, false);
	}

	public static void showMessage(Activity activity, String message, View.OnClickListener confirm) {
		show(activity, null, message, null, null, confirm, null, false);
	}

	public static void showConfirm(Activity activity, String title, String message, View.OnClickListener confirm) {
		show(activity, title, message, null, null, confirm, null, true);
	}

	/** Empty button texts keep the default labels. */
	public static void showConfirm(Activity activity, String title, String message, String confirmText,
			String cancelText, View.OnClickListener confirm, View.OnClickListener cancel) {
		show(activity, title, message, confirmText, cancelText, confirm, cancel, true);
	}

	public static synchronized void dismissAlert(Activity activity) {
		// Because the entry is removed first, a second call, or a click after closing, finds
		// nothing and does nothing.
		Dialog dialog = ALERTS.remove(activity);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private static void show(final Activity activity, String title, String message, String confirmText,
			String cancelText, View.OnClickListener confirm, View.OnClickListener cancel, boolean withCancel) {
		// Closes any alert already shown for this activity, so the map never holds two for it.
		dismissAlert(activity);
		Dialog dialog = new Dialog(activity, R.style.dialog_basic);
		// The back key and outside taps cannot close the dialog; only a button or dismissAlert
		// does.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialog_basic);
		if (title != null && title.length() > 0) {
			((TextView) dialog.findViewById(R.id.dialog_title_name)).setText(title);
		}
		((TextView) dialog.findViewById(R.id.dialog_content)).setText(message);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissAlert(activity);
			}
		};
		TextView sure = (TextView) dialog.findViewById(R.id.dialog_btn_sure);
		if (confirmText != null && confirmText.length() > 0) {
			sure.setText(confirmText);
		}
		// A given confirm listener replaces the close action, so that listener must call
		// dismissAlert if the dialog should go away.
		sure.setOnClickListener(confirm != null ? confirm : close);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.dialog_btn_cancle);
		if (withCancel) {
			if (cancelText != null && cancelText.length() > 0) {
				cancelBtn.setText(cancelText);
			}
			cancelBtn.setOnClickListener(cancel != null ? cancel : close);
		} else {
			// Message-only alerts hide the cancel button entirely rather than leaving it without
			// an action.
			cancelBtn.setVisibility(View.GONE);
		}
		synchronized (AlertBaseHelper.class) {
			ALERTS.put(activity, dialog);
		}
		dialog.show();
	}
}
