package cn.welravia.wisdom.base;

import android.app.Activity;

import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

/**
 * Base of the business objects: the activity they work for and the callback their requests report to.
 */
public class BaseBo {

	protected Activity mActivity;

	protected HttpCallBack<BaseResp> icall;

	public BaseBo(Activity act) {
		this.mActivity = act;
	}

	public BaseBo(Activity act, HttpCallBack<BaseResp> icall) {
		this.mActivity = act;
		this.icall = icall;
	}

	public void setHttpCallBack(HttpCallBack<BaseResp> icall) {
		this.icall = icall;
	}
}
