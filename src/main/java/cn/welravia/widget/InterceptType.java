package cn.welravia.widget;

/**
 * Which drags an InterceptViewPager takes for itself.
 */
public enum InterceptType {
	/** Every horizontal drag turns the page, even over a child that could scroll sideways. */
	INTERCEPT_TRANSVERSE
}
