/*
 * Gives the tests access to a screen's HomeAdapter and to the News rows in it.
 */
package cn.welravia.wisdom.city.simico;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.api.model.News;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;

import java.util.ArrayList;

import android.app.Activity;

/** Reads the news list of a screen. */
final class SimicoTestSupport {

    private SimicoTestSupport() {
    }

    static HomeAdapter newsAdapter(Activity activity) {
        ListAdapter a = ((PullToRefreshPinnedHeaderListView) activity.findViewById(R.id.list))
                .getRefreshableView().getAdapter();
        // Unwraps a HeaderViewListAdapter when there is one, and otherwise casts the adapter
        // directly, so this works for lists with or without header views.
        return (HomeAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /** The news rows in list order, with their flat positions in positions. */
    static ArrayList<News> news(HomeAdapter a, ArrayList<Integer> positions) {
        ArrayList<News> list = new ArrayList<News>();
        // Walks every flat position and keeps only News items, which skips section headers and any
        // extra row whose item is not a News, null included; when positions is given, each kept
        // position is appended to it in the same order.
        for (int i = 0; i < a.getCount(); i++) {
            if (a.getItem(i) instanceof News) {
                list.add((News) a.getItem(i));
                if (positions != null) {
                    positions.add(i);
                }
            }
        }
        return list;
    }
}
