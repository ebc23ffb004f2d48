package cn.welravia.wisdom.city.splashs;

import android.app.Activity;

import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.city.simico.api.model.MenuHelper;

/**
 * Splash and banner images.
 */
public class SplashBo extends BaseBo {

	public SplashBo(Activity act) {
		super(act);
	}

	/** Makes an image URL loadable: a server path goes under the image root, a full URL stays. */
	public String patternUrl(String url) {
		return MenuHelper.absolute(url);
	}
}
