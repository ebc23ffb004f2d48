/*
 * Feeds JSON push bodies to MyPushIntentService and takes the content intent of the last
 * notification it posted. It then checks where that intent leads and what the push history keeps.
 * A push with a url is stored as new, and its BrowserActivity clears the new mark. A push with
 * "extra" opens WelcomeActivity and is not stored. The last test works on the history store
 * directly: ordering by time and by id, the unread count, marking one read, and deleting one.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import cn.welravia.wisdom.city.simico.push.MyPushIntentService;
import cn.welravia.wisdom.city.sqlite.model.PushInfo;
import cn.welravia.wisdom.city.sqlite.service.PushInfoService;
import cn.welravia.wisdom.city.web.BrowserActivity;

/** Push messages and the push history store. */
public class PushTest extends CityTestBase {

    /**
     * Runs create and then one start command (flags 0, start id 1) synchronously, then treats the
     * last posted notification as this push's; if none was posted, get(-1) throws.
     */
    private static Intent deliver(String body) {
        Intent msg = new Intent(app(), MyPushIntentService.class).putExtra("body", body);
        Robolectric.buildService(MyPushIntentService.class, msg).create().startCommand(0, 1);
        List<Notification> shown = shadowOf((NotificationManager) app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The PendingIntent shadow exposes the intent it wraps, which is what a tap on the
        // notification would start.
        return shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
    }

    @Test
    public void pushWithALinkIsStoredAndItsBrowserMarksItRead() {
        PushInfoService history = PushInfoService.getInstance(app());
        Intent open = deliver("{\"body\":{\"title\":\"停水通知\",\"text\":\"明日停水\",\"url\":\"http://notice.example/1\"}}");
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        // getNewCount counts stored pushes still marked new, so one delivery gives 1.
        assertEquals(1, history.getNewCount());
        PushInfo stored = history.queryPushInfoOrderById().get(0);
        assertEquals("停水通知", stored.getPushTitle());
        // The push time travels as an extra, which ties the browser to the stored record it later
        // marks read.
        assertEquals(stored.getPushTime(), open.getLongExtra("u_browser_update_is_new_time", 0));

        BrowserActivity browser = start(BrowserActivity.class, open);
        assertEquals("停水通知", text(browser, R.id.top_title));
        WebView web = (WebView) browser.findViewById(R.id.browser_webview);
        assertEquals("http://notice.example/1", shadowOf(web).getLastLoadedUrl());
        // Opening the browser alone clears the new mark of the matching record, bringing the count
        // from 1 to 0.
        assertEquals(0, history.getNewCount());
    }

    @Test
    public void pushWithoutALinkOpensTheWelcomeAndIsNotStored() {
        // with "extra", only its keys count: the body's url is ignored
        Intent open = deliver("{\"body\":{\"title\":\"t\",\"url\":\"http://x.example/\"},"
                + "\"extra\":{\"title\":\"欢迎\",\"text\":\"新版本\"}}");
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(PushInfoService.getInstance(app()).queryPushInfoOrderById().isEmpty());
    }

    @Test
    public void historyIsNewestFirstAndCountsTheUnread() {
        PushInfoService history = PushInfoService.getInstance(app());
        // Times are inserted out of order so that time order (3000, 2000, 1000) differs from id
        // order.
        long[] times = {1000L, 3000L, 2000L};
        for (long t : times) {
            PushInfo p = new PushInfo();
            p.setPushTitle("p" + t);
            p.setPushTime(t);
            p.setIsNew("T");
            history.add(p);
        }
        List<PushInfo> byTime = history.queryPushInfoOrderByTime(0);
        assertEquals(3000L, byTime.get(0).getPushTime());
        assertEquals(1000L, byTime.get(2).getPushTime());
        List<PushInfo> byId = history.queryPushInfoOrderById();
        // By id the last inserted row (time 2000) comes first, so this order is newest insert
        // first.
        assertEquals(2000L, byId.get(0).getPushTime());
        assertEquals(3, history.getNewCount());

        // updateIsNew matches on push time and returns the rows changed: only the 3000 entry,
        // leaving 2 unread.
        assertEquals(1, history.updateIsNew(3000L));
        assertEquals(2, history.getNewCount());
        // Deleting the 2000 entry, still unread, drops the count to 1 and leaves two rows.
        assertEquals(1, history.deleteById(byId.get(0).getId()));
        assertEquals(1, history.getNewCount());
        assertEquals(2, history.queryPushInfoOrderById().size());
    }
}
