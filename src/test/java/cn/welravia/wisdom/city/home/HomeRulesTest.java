/*
 * Checks the rules the home's features rest on. The first page is served from cache only within
 * five minutes, and a pull refresh tells how many news items are new. A short page ends paging,
 * and a failed later page keeps what was shown. A destroyed home stops turning its banner, and
 * news falls back to the cache without the server. The remaining tests cover cancelling a forced
 * update, the back-press window, and how the channel count sets the visible tabs and the "more"
 * entry. Several tests stop the server, so @After starts it again for the next test.
 */
package cn.welravia.wisdom.city.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.home.cache.IndexCacheUtils;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.cache.util.ACache;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** The rules the home's features rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void serverBack() {
        TestEnv.startServer();
    }

    /**
     * Formats a local timestamp in the form the sync-time store uses; 60000L keeps the product a
     * long, so 4 gives 240000 ms earlier.
     */
    private static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /** Reloads the first tab's first page (as a tap on it does) and waits for the end of the load. */
    private static void reloadFirstTab(HomeScreen h) {
        // Tapping the selected first tab reloads its first page.
        h.tab(0).performClick();
        HomeScreen.waitFor(() -> !h.list().isRefreshing() && h.newsCount() > 0);
    }

    /** Waits until the first page of the first tab is in the disk cache. */
    private static HomeScreen cached(HomeScreen h) {
        // "PREFIX_NEWS_0" is the cache key of the first tab's first page.
        HomeScreen.waitFor(() -> IndexCacheUtils.getCache("PREFIX_NEWS_0") != null);
        return h;
    }

    @Test
    public void firstPageComesFromTheCacheOnlyWithinFiveMinutes() {
        HomeScreen h = cached(HomeScreen.started());
        String recent = minutesAgo(4);
        // A sync 4 minutes ago is within five minutes, so the reload serves the cache and leaves
        // the time unchanged; at 6 minutes it fetches and replaces the time.
        Application.setLastSyncNewsTime(0, recent);
        reloadFirstTab(h);
        assertEquals(recent, Application.getLastSyncNewsTime(0));

        String old = minutesAgo(6);
        Application.setLastSyncNewsTime(0, old);
        reloadFirstTab(h);
        assertNotEquals(old, Application.getLastSyncNewsTime(0));
    }

    @Test
    public void pullRefreshTellsHowManyNewsAreNew() {
        HomeScreen h = cached(HomeScreen.started());
        HashSet<Integer> seen = Application.getLastNewsIds();
        // Removing the first two news ids of the first section from the seen set makes them count
        // as new on the next refresh, giving a tip of 2.
        seen.remove(h.adapter().getData().get(0).getNews().get(0).getId());
        seen.remove(h.adapter().getData().get(0).getNews().get(1).getId());
        Application.setLastNewsIds(seen);
        // setRefreshing starts a pull refresh as a user's pull would.
        h.list().setRefreshing();
        android.widget.TextView tip = (android.widget.TextView) h.home.findViewById(R.id.tv_update_count);
        HomeScreen.waitFor(() -> tip.getVisibility() == View.VISIBLE && "为您更新了2条信息".equals(tip.getText().toString()));
    }

    @Test
    public void aPageBelowFifteenIsTheLastOne() {
        HomeScreen h = HomeScreen.started();
        // The test expects the second page to be shorter than a full page, so the state moves from
        // 1 to 2 and a further last-item call changes nothing.
        assertEquals(1, h.adapter().getState());
        int firstPage = h.newsCount();
        h.home.onLastItemVisible();
        HomeScreen.waitFor(() -> h.newsCount() > firstPage);
        assertEquals(2, h.adapter().getState());
        h.home.onLastItemVisible();
        assertEquals(2, h.adapter().getState());
    }

    @Test
    public void aFailedLaterPageKeepsTheNewsAndStopsPaging() {
        HomeScreen h = cached(HomeScreen.started());
        int firstPage = h.newsCount();
        TestEnv.stopServer();
        h.home.onLastItemVisible();
        // The wait ends on either outcome; the assertion then requires the failure outcome, with
        // no news added.
        HomeScreen.waitFor(() -> h.adapter().getState() == 2 || h.newsCount() > firstPage);
        assertEquals(firstPage, h.newsCount());
    }

    @Test
    public void aClosedHomeStopsTurningTheBanner() {
        HomeScreen h = HomeScreen.started();
        ViewPager pager = (ViewPager) h.header().findViewById(R.id.home_bannerviewpager);
        HomeScreen.waitFor(() -> pager.getCurrentItem() == 1);
        h.controller.pause().stop().destroy();
        // Advancing the main looper clock by 4 s would cover at least one 3 s turn, yet the item
        // must stay at 1 after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4)); // more than one turn (3 s)
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutServerTheNewsComeFromTheCache() {
        HomeScreen h = cached(HomeScreen.started());
        int shown = h.newsCount();
        TestEnv.stopServer();
        // A sync time 10 minutes old forces a network fetch, which fails with the server stopped,
        // so the list must still show the cached news.
        Application.setLastSyncNewsTime(0, minutesAgo(10));
        reloadFirstTab(h);
        assertEquals(shown, h.newsCount());
        assertNotEquals(3, h.adapter().getState());
    }

    @Test
    public void cancellingAForcedUpdateExits() {
        // Setting the installed versionCode to 0 makes the version check show the forced-update
        // title.
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 0;
        HomeScreen h = HomeScreen.started();
        h.controller.windowFocusChanged(true);
        HomeScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(ctx.getString(R.string.version_high_update), ((android.widget.TextView)
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_name)).getText().toString());
        // Cancelling the forced update dialog must finish the home.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_cancle).performClick();
        assertTrue(h.home.isFinishing());
    }

    @Test
    public void backPressesMoreThanEightSecondsApartDoNotExit() {
        HomeScreen h = HomeScreen.started();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        h.home.dispatchKeyEvent(back);
        // Rewrites the stored first-press time to 8.1 s ago, just past the exit window, so the
        // second press counts as a new first press.
        SharedPreferencesUtil.setLong(ctx, "k_exit_icity", System.currentTimeMillis() - 8100);
        h.home.dispatchKeyEvent(back);
        assertFalse(h.home.isFinishing());
    }

    private HomeScreen offlineWithChannels(int n) {
        // Builds {"data":[...]} with ids 1..n and names made of a common prefix plus the id, then
        // stores it under "HOME_TOP_MENU" so the offline home reads its channels from the cache.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 1; i <= n; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"频道").append(i).append("\"}");
        }
        ACache.get(ctx).put("HOME_TOP_MENU", json.append("]}").toString().getBytes());
        TestEnv.stopServer();
        HomeScreen h = new HomeScreen();
        // The first tab is always the recommended one, followed by the cached channels.
        HomeScreen.waitFor(() -> !h.list().isRefreshing() && "推荐".equals(h.tab(0).getText().toString()));
        return h;
    }

    @Test
    public void twoChannelsGiveThreeTabsAndNoMore() {
        HomeScreen h = offlineWithChannels(2);
        assertEquals("频道2", h.tab(2).getText().toString());
        // Two channels fill three tabs; the fourth stays empty and "more" is hidden.
        assertEquals("", h.tab(3).getText().toString());
        assertEquals(View.GONE, h.home.findViewById(R.id.menu5).getVisibility());
    }

    @Test
    public void sixChannelsGiveFourTabsAndMoreWithAllChannels() {
        HomeScreen h = offlineWithChannels(6);
        // Six channels show only three of them after the first tab, and the "more" entry appears.
        assertEquals("频道3", h.tab(3).getText().toString());
        View more = h.home.findViewById(R.id.menu5);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        Intent intent = shadowOf(h.home).getNextStartedActivity();
        // "More" passes 7 channels, one more than the six cached.
        assertEquals(7, ((List<?>) intent.getSerializableExtra("channel_list")).size());
    }
}
