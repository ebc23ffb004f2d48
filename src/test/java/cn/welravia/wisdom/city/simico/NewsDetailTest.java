/*
 * Loads the channel with id 2, finds the first news of type "news" and the first of type "wap",
 * and clicks the row view built for each. The news row must start NewsDetailActivity. That
 * activity is then built from the recorded intent and must show the item's title, its source and a
 * body that contains a fixed marker. The wap row must start BrowserActivity with the item's wapUrl
 * and title as extras.
 */
package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.channel.ChannelActivity;
import cn.welravia.wisdom.city.simico.activity.detail.NewsDetailActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.web.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A "news" row opens the detail with its text; a "wap" row opens the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDetailTest {

    @Test
    public void newsRowOpensDetailAndWapRowOpensBrowser() {
        TestEnv.startServer();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChannelActivity.class)
                .putExtra("channelId", 2).putExtra("channelName", "民生");
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        final HomeAdapter adapter = SimicoTestSupport.newsAdapter(channel);
        TestEnv.waitUntil(() -> adapter.getState() == 4); // 8 news: less than a page
        ListView list = (ListView) channel.findViewById(android.R.id.list);
        ArrayList<Integer> rows = new ArrayList<Integer>();
        ArrayList<News> news = SimicoTestSupport.news(adapter, rows);
        int detail = -1;
        int wap = -1;
        // Keeps only the first match of each type; if a type is missing, its index stays -1 and
        // rows.get(-1) throws.
        for (int i = 0; i < news.size(); i++) {
            if ("news".equals(news.get(i).getType()) && detail < 0) {
                detail = i;
            } else if ("wap".equals(news.get(i).getType()) && wap < 0) {
                wap = i;
            }
        }

        // The click goes through whatever listener the adapter put on the row; Robolectric records
        // the started intent without launching it, and getNextStartedActivity reads it back.
        adapter.getView(rows.get(detail), null, list).performClick();
        Intent next = shadowOf(channel).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is built from the recorded intent, so it displays what the row put
        // into the extras.
        NewsDetailActivity d = Robolectric.buildActivity(NewsDetailActivity.class, next).setup().get();
        News n = news.get(detail);
        assertEquals(n.getTemplate().getTitle(), ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(n.getSourceName(), ((TextView) d.findViewById(R.id.tv_source)).getText().toString());
        String text = ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
        // The body is only checked for the marker, because the rest of the text comes from the
        // server.
        assertTrue(text, text.contains("正文"));

        adapter.getView(rows.get(wap), null, list).performClick();
        // getNextStartedActivity removes the intent it returns, so this reads the browser intent
        // and not the earlier detail one.
        next = shadowOf(channel).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(news.get(wap).getWapUrl(), next.getStringExtra("url"));
        assertEquals(news.get(wap).getTemplate().getTitle(), next.getStringExtra("title"));
    }
}
