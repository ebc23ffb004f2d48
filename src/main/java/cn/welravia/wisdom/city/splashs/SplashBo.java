package cn.welravia.wisdom.city.splashs;

import android.app.Activity;

import cn.welravia.config.BaseConfig;
import cn.welravia.wisdom.base.BaseBo;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * Splash and banner images.
 */
public class SplashBo extends BaseBo {

	public SplashBo(Activity act) {
		super(act);
	}

	/**
	 * Makes an image URL loadable: a full http(s) URL stays as it is, a path is put under the image
	 * root ("img/a.png" and "/img/a.png" both give root + "img/a.png"). Empty stays empty.
	 */
	public String patternUrl(String url) {
		if (StringUtil.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return BaseConfig.GET_SERVER_ROOT_URL() + (url.startsWith("/") ? url.substring(1) : url);
	}
}
