/*
 * Gathers static helpers used across screens. The two shortcut methods build the same launcher
 * intent for a target activity and broadcast it with an install or an uninstall action.
 */
package cn.welravia.wisdom.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Toasts, network state, input errors, keyboard, sizes and launcher shortcuts.
 */
public class CommonUtils {

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String ACTION_UNINSTALL_SHORTCUT = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	public static void showToast(Context ctx, int resId, int duration) {
		Toast.makeText(ctx, resId, duration).show();
	}

	public static void showToast(Context ctx, String text, int duration) {
		Toast.makeText(ctx, text, duration).show();
	}

	public static boolean isNetConnectionAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// isConnected excludes a network that is still connecting.
		return info != null && info.isConnected();
	}

	/** Shows the message as the field's error and shakes the field. */
	public static void showErrorByEditText(EditText view, String message, Animation shake) {
		// Focus comes first so the error popup appears on this field.
		view.requestFocus();
		view.setError(message);
		view.startAnimation(shake);
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With no focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** px divided by the font scale density: the sp that shows px pixels. */
	public static float convertPxToSp(Context context, int px) {
		// E.g. 30 px at scaledDensity 1.5 gives 20 sp.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static void removeShortcut(Context context, int appNameResId, Class<?> target) {
		Intent shortcut = new Intent(ACTION_UNINSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appNameResId));
		// Uses the same launch intent as createShortcut, so both name the same shortcut.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, target));
		context.sendBroadcast(shortcut);
	}

	public static void createShortcut(Context context, int appNameResId, int iconResId, Class<?> target) {
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appNameResId));
		// duplicate false asks the launcher not to add a second shortcut of the same name.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, target));
		Parcelable icon = Intent.ShortcutIconResource.fromContext(context, iconResId);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(shortcut);
	}

	private static Intent launchIntent(Context context, Class<?> target) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		// The component is this app's package with the target's class name, started with MAIN and
		// LAUNCHER as an app icon would.
		launch.setClassName(context, target.getName());
		return launch;
	}
}
