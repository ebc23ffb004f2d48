/*
 * Inflates its layout into itself and keeps the image found there. The image turns whenever the
 * bar is VISIBLE and stops on INVISIBLE or GONE, both at construction (using the visibility the
 * layout gave it) and on each later setVisibility call.
 */
package cn.welravia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.welravia.wisdom.city.R;

/**
 * A busy indicator: a turning image and a "loading" tip, turning while it is visible.
 */
public class LoadingBar extends LinearLayout {

	private final View mImage;

	public LoadingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_loading_bar, this, true);
		mImage = findViewById(R.id.loading_bar_img);
		animateImage(getVisibility() == VISIBLE);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		animateImage(visibility == VISIBLE);
	}

	private void animateImage(boolean on) {
		if (on) {
			// The animation is loaded anew on each call, so setting VISIBLE again restarts it.
			mImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_bar_anim));
		} else {
			mImage.clearAnimation();
		}
	}
}
