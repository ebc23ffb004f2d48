/*
 * A LinearLayout that fills itself with the network-error layout in whichever constructor is used.
 * It is switched on and off through show and hide, which only change its visibility.
 */
package cn.welravia.wisdom.city.simico.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.welravia.wisdom.city.R;

/**
 * Description: 无网络空白页布局<br>
 * */
public class HomeEmptyView extends LinearLayout {

	public HomeEmptyView(Context context) {
		super(context);
		init(context);
	}

	public HomeEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HomeEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Inflating with this view as the root attaches the layout's views as children of this
	 * LinearLayout.
	 */
	private void init(Context context) {
		inflate(context, R.layout.ifashion_network_error, this);
	}

	/**
	 * 显示此空白页
	 */
	public void show() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏此空白页
	 */
	public void hide() {
		// GONE also frees the space the view took in its parent's layout, unlike INVISIBLE.
		setVisibility(View.GONE);
	}
}
