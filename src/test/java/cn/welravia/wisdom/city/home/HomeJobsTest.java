/*
 * Starts the real home activity through HomeScreen and checks one feature per test against the
 * test server. The features are channel tabs and sectioned news, the banner and service grid, and
 * the bottom bar. The tests also cover auto login with bind info, log upload and the version check
 * on first focus, and exit on a second back press. The last two cover reloading after a city
 * change and refreshing on connectivity broadcasts. Most data arrives asynchronously, so checks
 * poll with HomeScreen.waitFor. Started intents are read from the home's shadow in the order they
 * were started.
 */
package cn.welravia.wisdom.city.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.datamgr.LogReportMgr;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.sqlite.model.LogItem;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.simico.activity.home.adapter.ServiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** One test per feature of the home, from the real home against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * The application context, used for preferences, strings, system services and the data
     * managers.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void channelTabsAndNewsOfTheChosenChannel() {
        HomeScreen h = HomeScreen.started();
        assertTrue(h.titleTexts().contains("请登录"));
        assertEquals("推荐", h.tab(0).getText().toString());
        assertEquals(Color.WHITE, h.tab(0).getCurrentTextColor());

        h.tab(2).performClick(); // 民生: 8 news
        HomeScreen.waitFor(() -> !h.list().isRefreshing() && h.newsCount() > 0);
        assertEquals(8, h.newsCount());
        assertEquals(Color.WHITE, h.tab(2).getCurrentTextColor());
        assertEquals(Color.BLACK, h.tab(0).getCurrentTextColor());

        // scrolled across its two days and back, the list draws the pinned header of the top row's day
        ListView list = h.list().getRefreshableView();
        // The bitmap takes the list's current size; Bitmap.createBitmap throws if the list has not
        // been laid out to a non-zero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        for (int section : new int[]{0, 1, 0}) {
            // With 5 rows per day and the header view at position 0, the second row of day 0 is
            // position 2 and of day 1 is position 7.
            list.setSelection(2 + 5 * section); // the second row of that day (the list's header view is row 0)
            // Waits for the layout pass so getFirstVisiblePosition reflects the new selection.
            HomeScreen.waitFor(() -> !list.isLayoutRequested());
            // Subtracting 1 turns the list position back into an adapter position before asking
            // for its section.
            assertEquals(section, h.adapter().getSectionForPosition(list.getFirstVisiblePosition() - 1));
            list.draw(canvas);
        }
    }

    @Test
    public void headerBannerDotsAndServiceGrid() {
        HomeScreen h = HomeScreen.started();
        LinearLayout dots = (LinearLayout) h.header().findViewById(R.id.home_banner_indicator_group);
        // Three banner ads give three indicator dots.
        HomeScreen.waitFor(() -> dots.getChildCount() == 3);
        GridView grid = (GridView) h.header().findViewById(R.id.gv_service);
        ServiceAdapter services = (ServiceAdapter) grid.getAdapter();
        // More than one cell means at least one service loaded besides the trailing "more" cell.
        HomeScreen.waitFor(() -> services.getCount() > 1);
        // Compares each adjacent pair among the service cells only (the last cell, "more", is
        // skipped) and requires a non-decreasing front menu order.
        for (int i = 1; i < services.getCount() - 1; i++) {
            assertTrue(services.getItem(i - 1).getFrontMenuOrder() <= services.getItem(i).getFrontMenuOrder());
        }
        ViewPager pager = (ViewPager) h.header().findViewById(R.id.home_bannerviewpager);
        // The pager advances from item 0 to 1 on its own, without input.
        HomeScreen.waitFor(() -> pager.getCurrentItem() == 1); // auto-advance

        // the last cell is "more": the service list
        services.getView(services.getCount() - 1, null, grid).performClick();
        // Only the presence of a started component is checked for "more".
        assertNotNull(shadowOf(h.home).getNextStartedActivity().getComponent());

        // a banner ad opens its target: the second ad is the contacts module
        View page = (View) pager.getAdapter().instantiateItem(pager, 1);
        page.findViewById(R.id.glo_city_banner_img).performClick();
        Intent opened = shadowOf(h.home).getNextStartedActivity();
        assertEquals("cn.welravia.contacts.activity.ContactMainActivity", opened.getComponent().getClassName());

        // a native service of the grid opens with the return title
        for (int i = 0; i < services.getCount() - 1; i++) {
            MenuItem m = services.getItem(i);
            if ("app".equals(m.getMenuType())) {
                services.getView(i, null, grid).performClick();
                Intent intent = shadowOf(h.home).getNextStartedActivity();
                assertEquals(m.getMain(), intent.getComponent().getClassName());
                assertEquals(ctx.getString(R.string.home_name), intent.getStringExtra("k_return_title"));
                return;
            }
        }
        throw new AssertionError("no native service in the grid");
    }

    @Test
    public void bottomBarWebTabAndUserTab() {
        HomeScreen h = HomeScreen.started();
        h.home.findViewById(R.id.layout_mogujie).performClick();
        Intent web = shadowOf(h.home).getNextStartedActivity();
        assertEquals("蘑菇街", web.getStringExtra("title"));
        // Selecting the web tab recolors its label to this pink.
        assertEquals(Color.parseColor("#f27492"), ((TextView) h.home.findViewById(R.id.tv_mogujie)).getCurrentTextColor());

        h.home.findViewById(R.id.layout_user).performClick();
        // With no login kept, the user tab leads to LoginActivity.
        assertTrue(shadowOf(h.home).getNextStartedActivity().getComponent().getClassName().endsWith(".LoginActivity"));
    }

    @Test
    public void autoLoginShowsUserAndFetchesBindInfo() {
        // Keeping credentials before the home starts makes the home log in by itself.
        AccountMgr.getInstance().saveLogin(ctx, "13800000001", "123456");
        HomeScreen h = HomeScreen.started();
        HomeScreen.waitFor(() -> h.titleTexts().contains("张伟"));
        // Bind info fetched after login is stored under keys ending in the mobile: the first wait
        // needs the key to exist, the second needs the relevance flag to be true.
        HomeScreen.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(ctx)
                .contains("k_bind_account13800000001"));
        HomeScreen.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("k_wz_relevance13800000001", false));
    }

    @Test
    public void firstFocusUploadsLogsAndChecksVersion() {
        // A log queued before start must be gone once the first-focus upload completes; the wait
        // returns true when no item with this action is left.
        LogReportMgr.getInstance().addLog(ctx, "index", "", "test-event");
        HomeScreen h = HomeScreen.started();
        // Window focus is the trigger for the first-focus work: log upload and version check.
        h.controller.windowFocusChanged(true);
        HomeScreen.waitFor(() -> {
            for (LogItem item : LogReportMgr.getInstance().queryLogs(ctx)) {
                if ("test-event".equals(item.getAction())) {
                    return false;
                }
            }
            return true;
        });
        HomeScreen.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_name);
        // The plain update title shows, as the server reports a newer version.
        assertEquals(ctx.getString(R.string.version_update), title.getText().toString());
    }

    @Test
    public void backTwiceExitsAndRecordsTraffic() {
        HomeScreen h = HomeScreen.started();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the exit toast; the second finishes the
        // home and records traffic under "k_traffic_last".
        assertTrue(h.home.dispatchKeyEvent(back));
        assertFalse(h.home.isFinishing());
        assertEquals(ctx.getString(R.string.exit_platform), ShadowToast.getTextOfLatestToast());
        h.home.dispatchKeyEvent(back);
        assertTrue(h.home.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx).contains("k_traffic_last"));
    }

    @Test
    public void cityChangeReloadsTheHome() {
        HomeScreen h = HomeScreen.started();
        MenuMgr.getInstance().setCity(ctx, "350100", "福州");
        // A new intent carrying the city-change result title, after MenuMgr already holds the new
        // city, makes the home reload at once: the list is refreshing and the title shows the new
        // city.
        h.controller.newIntent(new Intent(ctx, h.home.getClass())
                .putExtra("k_result_title", ctx.getString(R.string.city_change)));
        assertTrue(h.list().isRefreshing());
        assertTrue(h.titleTexts().contains("福州"));
        h.waitLoaded();
        LinearLayout dots = (LinearLayout) h.header().findViewById(R.id.home_banner_indicator_group);
        // The new city has two banner ads, so the dots drop from three to two.
        HomeScreen.waitFor(() -> dots.getChildCount() == 2);
        boolean logged = false;
        for (LogItem item : LogReportMgr.getInstance().queryLogs(ctx)) {
            // One matching log suffices; |= keeps a true once found.
            logged |= "city-switch-in".equals(item.getAction()) && "350100".equals(item.getValue());
        }
        assertTrue(logged);
    }

    @Test
    public void networkChangeRefreshesTheList() {
        HomeScreen h = HomeScreen.started();
        // Each list refresh logs "content-down", so counting that action measures refreshes.
        int refreshes = count("content-down");
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.waitFor(() -> count("content-down") == refreshes + 1);
        // Waiting for the load to end keeps the second refresh from overlapping the first.
        h.waitLoaded();

        // a Wi-Fi-only device has no mobile network info
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no mobile network info, the connectivity handler must still refresh when Wi-Fi is
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        HomeScreen.waitFor(() -> count("content-down") == refreshes + 2);
    }

    /**
     * Counts queued logs with the given action; 0 when none exist.
     */
    private int count(String action) {
        int n = 0;
        for (LogItem item : LogReportMgr.getInstance().queryLogs(ctx)) {
            n += action.equals(item.getAction()) ? 1 : 0;
        }
        return n;
    }
}
