/*
 * Wraps the system SMS and dialer screens: each method shows a no-phone toast when the number is
 * empty, otherwise starts an activity with an intent built from the number.
 */
package cn.welravia.contacts.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.welravia.contacts.R;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.StringUtil;

/**
 * 系统接口调用
 * 
 */
public class SystemCallTools {
	
	public static void sendSMS(Activity activity, String phoneNum) {
		if (StringUtil.isEmpty(phoneNum)) {
			CommonUtils.showToast(
					activity,
					R.string.contact_bottom_no_phone, Toast.LENGTH_SHORT);
		} else {
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number
			// without sending anything.
			Uri smsToUri = Uri.parse("smsto:" + phoneNum);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			activity.startActivity(intent);
		}
	}
	
	public static void sendSMS(Activity activity, String phoneNum, String content) {
		if (StringUtil.isEmpty(phoneNum)) {
			CommonUtils.showToast(
					activity,
					R.string.contact_bottom_no_phone, Toast.LENGTH_SHORT);
		} else {
			Uri smsToUri = Uri.parse("smsto:" + phoneNum);
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			// The sms_body extra prefills the message text in the composer.
			intent.putExtra("sms_body", content);   
			activity.startActivity(intent);
		}
	}

	public static void callPhone(Activity activity, String phoneNum) {
		if (StringUtil.isEmpty(phoneNum)) {
			CommonUtils.showToast(
					activity,
					R.string.contact_bottom_no_phone, Toast.LENGTH_SHORT);
		} else {
			// 调用系统的拨号服务实现电话拨打功能
			Intent intent = new Intent(
					Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
			// ACTION_DIAL only fills in the dialer; the user still places the call, so no call
			// permission is needed.
			activity.startActivity(intent);
		}
	}
}
