/*
 * Drives the real HomeActivity under Robolectric for the home-screen tests. started() starts the
 * server, builds the activity with setup() and blocks in waitLoaded() until the list has stopped
 * refreshing and holds at least one news item. The accessors look up the live views on every call,
 * so they always show the current adapter. adapter() and header() both expect the list's ListView
 * to hold a HeaderViewListAdapter, with the service header at position 0. waitFor moves the main
 * looper's clock forward in 100 ms steps between checks so that delayed callbacks can fire.
 */
package cn.welravia.wisdom.city.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.home.HomeActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.activity.home.view.ServiceHeaderView;
import cn.welravia.wisdom.city.simico.api.model.NewsGroup;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The real home (title bar, service header, news list, bottom bar) started against the stand-in server. */
final class HomeScreen {

    final ActivityController<HomeActivity> controller;
    final HomeActivity home;

    HomeScreen() {
        // setup() runs the whole lifecycle through resume and visible, so the activity is laid out
        // when the constructor returns.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /** Starts the home and waits until its first load has finished. */
    static HomeScreen started() {
        // Started before construction, because building the activity already runs its whole
        // lifecycle.
        TestEnv.startServer();
        HomeScreen h = new HomeScreen();
        h.waitLoaded();
        return h;
    }

    /** Runs the main looper (also its delayed tasks) until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        TestEnv.waitUntil(() -> {
            // Each poll advances the main looper's clock by 100 ms and runs every task due by
            // then; without this, posted or delayed callbacks never run and the condition could
            // not change.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    void waitLoaded() {
        // Loaded means the refresh flag is cleared and at least one news item is present; an empty
        // result never satisfies this.
        waitFor(() -> !list().isRefreshing() && newsCount() > 0);
    }

    PullToRefreshPinnedHeaderListView list() {
        return (PullToRefreshPinnedHeaderListView) home.findViewById(R.id.list);
    }

    HomeAdapter adapter() {
        return (HomeAdapter) ((HeaderViewListAdapter) list().getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    ServiceHeaderView header() {
        // Position 0 of the header wrapper is the first header view, taken here as the service
        // header; for header positions getView returns that header view itself.
        return (ServiceHeaderView) ((HeaderViewListAdapter) list().getRefreshableView().getAdapter())
                .getView(0, null, list().getRefreshableView());
    }

    int newsCount() {
        // Sums the news inside each group, so section headers are not counted; for example, groups
        // of 3 and 2 give 5.
        int n = 0;
        for (NewsGroup g : adapter().getData()) {
            n += g.getNews().size();
        }
        return n;
    }

    TextView tab(int i) {
        return (TextView) ((ViewGroup) home.findViewById(R.id.top_menu_layout)).getChildAt(i);
    }

    /** The texts shown in the title bar. */
    List<String> titleTexts() {
        return texts(home.getSupportActionBar().getCustomView(), new ArrayList<String>());
    }

    /**
     * Depth-first walk that appends each TextView's text in child order. It does not descend into
     * TextViews, and other leaf views add nothing. into is returned so that a caller can pass a
     * new list inline.
     */
    static List<String> texts(View v, List<String> into) {
        if (v instanceof TextView) {
            into.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }
}
