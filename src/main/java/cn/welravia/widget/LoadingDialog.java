/*
 * Keeps one dialog per activity in a static map, created on the first getDialog for that activity
 * and reused after that. setMessage returns the dialog so it can be chained into show, and show
 * restarts the image animation each time.
 */
package cn.welravia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import cn.welravia.wisdom.city.R;

/**
 * A modal "loading" dialog, one per activity: getDialog returns the same dialog for the same activity.
 */
public class LoadingDialog extends Dialog {

	/**
	 * Keyed by activity instance; getDialog is synchronized so two callers cannot create two
	 * dialogs for one activity.
	 */
	private static final Map<Activity, LoadingDialog> DIALOGS = new WeakHashMap<Activity, LoadingDialog>();

	private final TextView mText;

	private LoadingDialog(Activity activity) {
		super(activity, R.style.loading_dialog);
		setContentView(R.layout.loading_dialog);
		// Back cannot close it, so every show needs a matching dismiss.
		setCancelable(false);
		mText = (TextView) findViewById(R.id.loading_text);
	}

	public static synchronized LoadingDialog getDialog(Activity activity) {
		LoadingDialog dialog = DIALOGS.get(activity);
		if (dialog == null) {
			dialog = new LoadingDialog(activity);
			DIALOGS.put(activity, dialog);
		}
		return dialog;
	}

	public LoadingDialog setMessage(String message) {
		mText.setText(message);
		return this;
	}

	@Override
	public void show() {
		super.show();
		findViewById(R.id.loading_img).startAnimation(
				AnimationUtils.loadAnimation(getContext(), R.anim.loading_dialog_anim));
	}
}
