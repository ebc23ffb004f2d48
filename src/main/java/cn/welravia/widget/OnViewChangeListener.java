package cn.welravia.widget;

/**
 * Told the index of the page a ScrollLayout settled on.
 */
public interface OnViewChangeListener {

	void OnViewChange(int position);
}
