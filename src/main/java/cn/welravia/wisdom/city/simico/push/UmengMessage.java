/*
 * Holds the app's single point of control over the Umeng push agent. initUmengMessage must run
 * first, because it creates mPushAgent, which every other method reads. It also turns push on when
 * the saved "push" preference allows it and installs handlers for custom messages, notification
 * layouts and custom click actions. switchPush toggles the agent between enabled and disabled.
 * Register and unregister callbacks post updateStatus, which only logs the agent's state, to the
 * instance's handler.
 */
package cn.welravia.wisdom.city.simico.push;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

public class UmengMessage {

	private PushAgent mPushAgent;

	private static UmengMessage sUmengMessage;

	/**
	 * A no-argument Handler is bound to the looper of the thread that first calls getInstance, so
	 * the callbacks below run updateStatus there.
	 */
	public Handler handler = new Handler();

	/**
	 * Lazy double-checked creation, so the first caller builds the instance and every later caller
	 * gets the same one.
	 */
	public static UmengMessage getInstance() {
		if (sUmengMessage == null) {
			synchronized (UmengMessage.class) {
				if (sUmengMessage == null) {
					sUmengMessage = new UmengMessage();
				}
			}
		}
		return sUmengMessage;
	}

	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(final String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus();
				}
			});
		}
	};

	public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
		@Override
		public void onUnregistered(final String registrationId) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					updateStatus();
				}
			});
		}
	};

	public void initUmengMessage(Context context) {

		mPushAgent = PushAgent.getInstance(context);

		// The preference defaults to 1, so push is enabled on first launch and stays off only
		// after switchPush stored 0.
		if (SharedPreferencesUtil.getInteger(context, "push", 1) == 1) {
			mPushAgent.enable(mRegisterCallback);
		}

		mPushAgent.setDebugMode(true);

		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			/**
			 * 自定义消息的回调方法
			 * */
			@Override
			public void dealWithCustomMessage(final Context context,
					final UMessage msg) {
				// The handler is bound to the main looper, so the Toast is shown on the UI thread
				// whatever thread delivered the message.
				new Handler(context.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						UTrack.getInstance(context).trackMsgClick(msg);
						Toast.makeText(context, msg.custom, Toast.LENGTH_LONG)
								.show();
					}

				});
			}

			/**
			 * 自定义通知栏样式的回调方法
			 * */
			@Override
			public Notification getNotification(Context context, UMessage msg) {
				Notification notification = null;
				// Only builder_id 1 gets the app's layout with title, text and large icon, and
				// every other id falls back to the SDK's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					RemoteViews myNotificationView = new RemoteViews(
							context.getPackageName(),
							R.layout.umeng_notification_view);
					myNotificationView.setTextViewText(
							R.id.notification_title, msg.title);
					myNotificationView.setTextViewText(R.id.notification_text,
							msg.text);
					myNotificationView.setImageViewBitmap(
							R.id.notification_large_icon, getLargeIcon(context,
									msg));
					builder.setContent(myNotificationView);
					builder.setAutoCancel(true);
					notification = builder.build();
					// The custom view is assigned again after build() so that the built
					// notification uses exactly this layout.
					notification.contentView = myNotificationView;
					break;
				default:
					// 其他builder_id使用默认样式。
					notification = super.getNotification(context, msg);
					break;
				}
				return notification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		/**
		 * 自定义行为的回调处理
		 * */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

	}

	/**
	 * Push counts as on if it is either enabled or registered. So a device that is registered but
	 * disabled is disabled again and saved as 0 rather than re-enabled.
	 */
	public void switchPush(Context context) {
		String info = String.format("enabled:%s  isRegistered:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered());
		Log.e("switch Push:" + info);

		if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(context)) {
			mPushAgent.disable(mUnregisterCallback);
			SharedPreferencesUtil.setInteger(context, "push", 0);
		} else {
			mPushAgent.enable(mRegisterCallback);
			SharedPreferencesUtil.setInteger(context, "push", 1);
		}
	}

	/**
	 * Unlike the overload above, this one leaves the "push" preference alone and only mirrors the
	 * new state in the button's enabled flag.
	 */
	public void switchPush(Context context, ImageView pushBt) {
		String info = String.format("enabled:%s  isRegistered:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered());
		Log.e("switch Push:" + info);

		if (mPushAgent.isEnabled() || UmengRegistrar.isRegistered(context)) {
			mPushAgent.disable(mUnregisterCallback);
			pushBt.setEnabled(false);
		} else {
			mPushAgent.enable(mRegisterCallback);
			pushBt.setEnabled(true);
		}
	}

	public boolean isPushEnabled(Context context) {
		// Uses the same either-enabled-or-registered test as switchPush, so callers see the state
		// that a toggle would act on.
		return mPushAgent.isEnabled() || UmengRegistrar.isRegistered(context);
	}

	/**
	 * Only logs the package name, enabled and registered flags and the device token. It reads
	 * Application.mContext, so that must be set before any callback fires.
	 */
	public void updateStatus() {
		String pkgName = Application.mContext.getApplicationContext()
				.getPackageName();
		String info = String.format("enabled:%s  isRegistered:%s  DeviceToken:%s",
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId());
		Log.e("应用包名：" + pkgName + "\n" + info);

	}

	public PushAgent getPushAgent() {
		return mPushAgent;
	}

}
