/*
 * Follows a channel from the more-channels grid into its news list. Six channels go to
 * MoreChannelActivity, a click on grid cell 0 yields an intent for ChannelActivity, and that
 * intent builds the channel screen. The adapter state is polled after each load: 1 after a full
 * first page of 15, 2 after a second page of 5 ends the list, and 3 for a channel with no news.
 * Another last-item call in state 2 must leave the count at 20.
 */
package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.channel.ChannelActivity;
import cn.welravia.wisdom.city.simico.activity.channel.MoreChannelActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.api.model.ChannelEntityResp;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.base.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;

/** More channels opens a channel's news; paging by 15 at the end of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelNewsTest {

    @Test
    public void moreChannelsOpensTheChannelWithItsPages() {
        TestEnv.startServer();
        // Ids equal the array index, so id 3 is the fourth name, and the empty-channel intent
        // below uses that pair.
        ArrayList<ChannelEntityResp.ChannelEntity> channels = new ArrayList<ChannelEntityResp.ChannelEntity>();
        String[] names = {"推荐", "要闻", "民生", "文化旅游", "教育", "体育"};
        for (int id = 0; id < names.length; id++) {
            // ChannelEntity is an inner class, so each instance needs an enclosing
            // ChannelEntityResp.
            ChannelEntityResp.ChannelEntity c = new ChannelEntityResp().new ChannelEntity();
            c.id = id;
            c.name = names[id];
            channels.add(c);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreChannelActivity.class)
                .putExtra("channel_list", channels);
        MoreChannelActivity more = Robolectric.buildActivity(MoreChannelActivity.class, intent).setup().get();
        GridView grid = (GridView) more.findViewById(R.id.channel_grid);
        assertEquals(5, grid.getAdapter().getCount()); // "推荐" is not offered again

        // Grid position 0 holds the second name, because the first name is left out of the grid.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("要闻", next.getStringExtra("channelName"));

        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, next).setup().get();
        final HomeAdapter adapter = SimicoTestSupport.newsAdapter(channel);
        // Polls until the first page has been applied, because the adapter is filled after setup()
        // returns.
        TestEnv.waitUntil(() -> adapter.getState() == 1);
        assertEquals(15, SimicoTestSupport.news(adapter, null).size()); // a full page: more may follow

        channel.onLastItemVisible();
        TestEnv.waitUntil(() -> adapter.getState() == 2);
        ArrayList<News> all = SimicoTestSupport.news(adapter, null);
        assertEquals(20, all.size()); // page 2 had 5: no more
        // The set of ids detects a second page that repeats first-page items: 20 rows with fewer
        // than 20 distinct ids fail the check below.
        HashSet<Integer> ids = new HashSet<Integer>();
        for (News n : all) {
            ids.add(n.getId());
            assertEquals(true, n.getTemplate().getTitle().length() > 0);
        }
        assertEquals(20, ids.size()); // page 2 continues page 1

        channel.onLastItemVisible(); // state 2: nothing more is asked for
        // Runs whatever that call posted before the count is read again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(20, SimicoTestSupport.news(adapter, null).size());

        // a channel without news: the empty page (state 3)
        Intent empty = new Intent(more, ChannelActivity.class).putExtra("channelId", 3).putExtra("channelName", "文化旅游");
        final HomeAdapter none = SimicoTestSupport.newsAdapter(
                Robolectric.buildActivity(ChannelActivity.class, empty).setup().get());
        TestEnv.waitUntil(() -> none.getState() == 3);
        assertEquals(0, SimicoTestSupport.news(none, null).size());
    }
}
