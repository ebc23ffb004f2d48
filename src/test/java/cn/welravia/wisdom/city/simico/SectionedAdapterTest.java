/*
 * Exercises HomeAdapter without an activity or a server. page() builds news JSON, News.makeAll
 * groups it into per-day NewsGroups, and setData installs them. The flat position space is then
 * checked for each state: headers and news rows in order, an extra loading row after the last
 * group in state 1, no extra row in states 4 and 2, and in state 3 a single section whose second
 * row is the empty page whatever the data.
 */
package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Adapter;
import android.widget.ListView;

import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.api.model.NewsGroup;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.ui.HomeEmptyView;
import cn.welravia.wisdom.city.simico.ui.grid.EmptyView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;

/** Sections are the days' NewsGroups, rows their News; the adapter states decide the extra rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SectionedAdapterTest {

    /**
     * Each argument is an id and a time joined by @. For "4@" plus a time, the object gets id 4,
     * that time as efficeTime, and a template with displayType 3 and title t4.
     */
    private static JSONArray page(String... idAndTime) throws Exception {
        JSONArray a = new JSONArray();
        for (String s : idAndTime) {
            String[] p = s.split("@");
            a.put(new org.json.JSONObject().put("id", Integer.parseInt(p[0])).put("efficeTime", p[1])
                    .put("template", new org.json.JSONObject().put("displayType", 3).put("title", "t" + p[0])));
        }
        return a;
    }

    @Test
    public void sectionsRowsAndStates() throws Exception {
        HomeAdapter adapter = new HomeAdapter(null);
        EmptyView more = new EmptyView(RuntimeEnvironment.getApplication());
        HomeEmptyView none = new HomeEmptyView(RuntimeEnvironment.getApplication());
        adapter.setEmptyView(more);
        adapter.setHomeEmptyView(none);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        HashSet<Integer> ids = new HashSet<Integer>();
        // makeAll receives the adapter's current groups so that a later page can extend them, and
        // ids collects every news id seen.
        ArrayList<NewsGroup> groups = News.makeAll(adapter.getData(), page("1@2024-03-14 10:00:00",
                "2@2024-03-14 09:00:00", "3@2024-03-13 20:00:00"), ids);
        // Items are grouped by the date part of their time: two items share one day and the third
        // falls on an earlier day, which gives 2 groups with the newest day first.
        assertEquals(2, groups.size());
        assertEquals("2024-03-14", groups.get(0).getName());
        assertEquals(3, ids.size());
        adapter.setData(groups);
        // a later page joins the last day's group or starts the next day
        groups = News.makeAll(adapter.getData(), page("4@2024-03-13 08:00:00", "5@2024-03-12 23:00:00"), ids);
        adapter.setData(groups);
        assertEquals(3, adapter.getSectionCount());
        assertEquals(2, adapter.getCountForSection(1));

        // state 1: a "loading more" row (null item, the EmptyView) after the last group
        adapter.setState(1);
        assertEquals(3 + 5 + 1, adapter.getCount()); // 3 headers, 5 news, 1 more row
        assertTrue(adapter.isSectionHeader(0));
        // Each section takes one position for its header, then its news: headers at 0, 3 and 6,
        // news at 1 to 2, 4 to 5 and 7, and the more row at 8.
        assertEquals(1, ((News) adapter.getItem(1)).getId());
        assertTrue(adapter.isSectionHeader(3));
        assertEquals(1, adapter.getSectionForPosition(5));
        assertEquals(4, ((News) adapter.getItem(5)).getId());
        assertTrue(adapter.isSectionHeader(6));
        assertEquals(5, ((News) adapter.getItem(7)).getId());
        assertNull(adapter.getItem(8));
        assertSame(more, adapter.getView(8, null, parent));
        // IGNORE_ITEM_VIEW_TYPE keeps ListView from recycling the more row's view as a news row.
        assertEquals(Adapter.IGNORE_ITEM_VIEW_TYPE, adapter.getItemViewType(8));
        // Header positions cannot be clicked.
        assertFalse(adapter.isEnabled(6));

        // state 4 (first page below 15) and 2 (no more): news rows only
        adapter.setState(4);
        // 3 headers plus 5 news, with no extra row.
        assertEquals(8, adapter.getCount());
        adapter.setState(2);
        assertEquals(8, adapter.getCount());
        assertEquals(5, ((News) adapter.getItem(7)).getId());

        // state 3 (no data or error): one row, the empty page, whatever the data
        adapter.setState(3);
        // State 3 replaces the sections with one section of two rows, and position 1 is the empty
        // page; clear() then empties the data without changing this.
        assertEquals(1, adapter.getSectionCount());
        assertEquals(2, adapter.getCount());
        assertSame(none, adapter.getView(1, null, parent));
        adapter.clear();
        assertEquals(0, adapter.getData().size());
        assertSame(none, adapter.getView(1, null, parent));
    }
}
