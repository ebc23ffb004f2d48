/*
 * Turns each incoming push message into a status-bar notification with its own custom layout.
 * onMessage parses the JSON in the "body" extra and reads url, title and text from the message's
 * extra map if it has one, or else from its own fields. A message with a link is saved as a new
 * PushInfo record, and tapping it opens BrowserActivity on that link. Without a link, tapping
 * opens WelcomeActivity. The current time in milliseconds is the stored push time, the request
 * code, the notification id and the displayed "MM-dd HH:mm" stamp.
 */
package cn.welravia.wisdom.city.simico.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WelcomeActivity;
import cn.welravia.wisdom.city.simico.kit.util.DateUtil;
import cn.welravia.wisdom.city.sqlite.model.PushInfo;
import cn.welravia.wisdom.city.sqlite.service.PushInfoService;
import cn.welravia.wisdom.city.web.BrowserActivity;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {

	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The received flags are replaced by the constant 1 before the base class handles the
		// start.
		return super.onStartCommand(intent, 1, startId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		super.onMessage(context, intent);
		try {
			Log.e("MyPushIntentService",
					"onMessage##############################################################\n");
			String message = intent.getStringExtra("body");
			// Parsing fails if "body" is missing or not JSON, and then the catch below only logs
			// and no notification is shown.
			UMessage msg = new UMessage(new JSONObject(message));
			// The message is reported as clicked as soon as it arrives, before the user has
			// touched anything.
			UTrack.getInstance(context).trackMsgClick(msg);

			String url = null;
			String title = null;
			String text = null;

			// Every missing or empty value becomes "", so later steps never get null strings.
			if (msg.extra == null) {
				url = TextUtils.isEmpty(msg.url) ? "" : msg.url;
				title = TextUtils.isEmpty(msg.title) ? "" : msg.title;
				text = TextUtils.isEmpty(msg.text) ? "" : msg.text;

			} else {
				url = msg.extra.containsKey("url") ? msg.extra.get("url") : "";
				title = msg.extra.containsKey("title") ? msg.extra
						.get("title") : "";
				text = msg.extra.containsKey("text") ? msg.extra.get("text")
						: "";
			}

			Log.e("MyPushIntentService", "url############==============" + url
					+ "======title" + title + "--->>" + text);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					this);
			RemoteViews remoteView = new RemoteViews(getPackageName(),
					R.layout.umeng_notification_view);
			builder.setContent(remoteView);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setAutoCancel(true);
			long time = System.currentTimeMillis();
			Intent notifyIntent;
			// An empty url, whether absent or "", decides the welcome-screen path, and nothing is
			// stored in that case.
			if (TextUtils.isEmpty(url)) {
				notifyIntent = new Intent(context, WelcomeActivity.class);
			} else {
				// Messages carrying a link are stored and opened in the browser
				PushInfo pushinfo = new PushInfo();
				pushinfo.setPushDecribe(text);
				pushinfo.setPushTitle(title);
				pushinfo.setPushUrl(url);
				pushinfo.setPushTime(time);
				// "T" marks the stored record as unread.
				pushinfo.setIsNew("T");
				PushInfoService.getInstance(context).add(pushinfo);

				notifyIntent = new Intent(context, BrowserActivity.class);
				notifyIntent.putExtra("title", title);
				notifyIntent.putExtra("url", url);
				notifyIntent.putExtra("u_browser_update_is_new", true);
				notifyIntent.putExtra("u_browser_update_is_new_time", time);
				notifyIntent.putExtra("u_browser_is_push", false);
			}

			// Casting the time to int keeps only its low 32 bits. Using it as the request code
			// gives each notification its own PendingIntent, and FLAG_UPDATE_CURRENT replaces the
			// extras if two share a code.
			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					(int) time, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			builder.setContentIntent(pendingIntent);
			NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = builder.build();

			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.defaults |= Notification.DEFAULT_VIBRATE;

			notification.defaults |= Notification.DEFAULT_SOUND;
			String currentTime = DateUtil.getDateStr(time, "MM-dd HH:mm");

			// The texts are set after build() but before notify(), which is when the view is
			// handed to the notification manager, so they still appear.
			remoteView.setTextViewText(R.id.title, title);
			remoteView.setTextViewText(R.id.notification_text, text);
			remoteView.setTextViewText(R.id.time, currentTime);
			remoteView.setImageViewResource(R.id.notification_large_icon,
					R.drawable.ic_launcher);
			notification.contentView = remoteView;
			// The same truncated time is the notification id, so pushes arriving in different
			// milliseconds stack instead of replacing each other.
			notifyManager.notify((int) time, notification);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
