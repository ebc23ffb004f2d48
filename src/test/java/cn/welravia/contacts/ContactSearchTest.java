/*
 * Runs Robolectric tests of keyword search, condition search and the two-level department chooser,
 * each starting from a reset module and ContactMainActivity opened for the same login. Keyword
 * search rejects an empty field, lists matches that can be texted in edit mode, and shows an empty
 * view with a toast when nothing matches. Condition search needs a picked department. The first
 * pick opens the second level only for a centre that has sub-departments, and clear resets the
 * choice. When the network fails, both search screens must end their loading and show the empty
 * view.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.follow;
import static cn.welravia.contacts.ContactFixtures.names;
import static cn.welravia.contacts.ContactFixtures.shown;
import static cn.welravia.contacts.ContactFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import cn.welravia.contacts.activity.ConditionSearchActivity;
import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.activity.ContactSearchActivity;
import cn.welravia.contacts.activity.OrganizationActivity;
import cn.welravia.contacts.datamgr.OrganizationMgr;
import cn.welravia.testsupport.TestEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Keyword search, the condition search tab and the department chooser (its two levels). */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {

    /**
     * Rebuilt in setUp, so each test starts on the first tab with no department picked.
     */
    private ContactMainActivity main;

    @Before
    public void setUp() throws Exception {
        ContactFixtures.reset();
        main = ContactFixtures.openMain("13800000001"); // 张伟, 研发部
    }

    @Test
    public void keywordSearchShakesListsAndTipsWhenNoneFound() {
        main.findViewById(R.id.contact_search_layout).performClick();
        // follow checks that the started intent names ContactSearchActivity, then builds that
        // activity from it.
        ContactSearchActivity s = follow(main, ContactSearchActivity.class);
        EditText keyword = s.findViewById(R.id.contact_search_keyword);
        // With an empty keyword, an error is set on the field and no search starts.
        s.findViewById(R.id.contact_search_btn).performClick();
        assertNotNull(keyword.getError());

        keyword.setText("li");
        s.findViewById(R.id.contact_search_btn).performClick();
        ExpandableListView list = s.findViewById(R.id.contact_search_listview);
        // The button is disabled while a search runs, so its being enabled again marks the end of
        // the search.
        TestEnv.waitUntil(() -> s.findViewById(R.id.contact_search_btn).isEnabled());
        assertEquals(Arrays.asList("李娜"), names(list));

        s.findViewById(R.id.top_right_title).performClick();
        assertTrue(shown(s.findViewById(R.id.contact_bottom_edit_layout)));
        ContactFixtures.selectAll(s).performClick();
        s.findViewById(R.id.contact_send_all).performClick();
        // With select-all in edit mode, the single match is texted.
        assertEquals("smsto:13800000002", shadowOf(s).getNextStartedActivity().getDataString());

        // A keyword with no match shows the empty view and the empty toast.
        keyword.setText("没有这个人");
        s.findViewById(R.id.contact_search_btn).performClick();
        TestEnv.waitUntil(() -> s.findViewById(R.id.contact_search_btn).isEnabled());
        assertTrue(shown(s.findViewById(R.id.contact_search_empty)));
        assertEquals(s.getString(R.string.contact_search_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void conditionSearchThroughBothDepartmentLevels() {
        // Index 1 is the condition search tab.
        ContactFixtures.tab(main, 1);
        // With no department picked, the search button only toasts and starts nothing.
        main.findViewById(R.id.contact_search_btn).performClick();
        assertEquals(main.getString(R.string.contact_search_empty_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fragment_search_condition_one_layout).performClick();
        // The first level opens without a departmentId and lists four centres under one group.
        // Child 1 is picked.
        assertEquals(Arrays.asList("维拉维亚科技有限公司: 行政中心 技术中心 市场中心 财务中心"), pick(null, 1));
        assertEquals("技术中心", text(main, R.id.contact_search_orgname));
        // The chosen centre has sub-departments, so the second-level row appears.
        assertTrue(shown(main.findViewById(R.id.fragment_search_condition_two_layout)));

        main.findViewById(R.id.fragment_search_condition_two_layout).performClick();
        // The second level opens with the picked centre's id "2" and lists its two departments.
        // Child 1 stores "22" as the second department id.
        assertEquals(Arrays.asList("技术中心: 研发部 测试部"), pick("2", 1));
        assertEquals("测试部", text(main, R.id.contact_search_departmentname));
        assertEquals("22", OrganizationMgr.getInstance().getSecondDepartmentId());

        main.findViewById(R.id.contact_search_btn).performClick();
        ConditionSearchActivity c = follow(main, ConditionSearchActivity.class);
        ExpandableListView list = c.findViewById(R.id.contact_search_listview);
        TestEnv.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        // The results are the picked department's members in name order.
        assertEquals(Arrays.asList("邓丽", "黄敏", "周杰"), names(list));
        assertTrue(shown(c.findViewById(R.id.top_right_layer)));
    }

    @Test
    public void departmentWithoutChildrenHidesSecondLevelAndClearResets() {
        ContactFixtures.tab(main, 1);
        main.findViewById(R.id.fragment_search_condition_one_layout).performClick();
        // Child 3 is a centre without sub-departments, so the second-level row stays hidden.
        pick(null, 3); // 财务中心, no sub-departments
        assertFalse(shown(main.findViewById(R.id.fragment_search_condition_two_layout)));
        assertTrue(shown(main.findViewById(R.id.contact_search_parent_clear)));

        // Clear restores the placeholder label and hides itself, and the search then only toasts
        // again.
        main.findViewById(R.id.contact_search_parent_clear).performClick();
        assertEquals(main.getString(R.string.contact_search_condition_one), text(main, R.id.contact_search_orgname));
        assertFalse(shown(main.findViewById(R.id.contact_search_parent_clear)));
        main.findViewById(R.id.contact_search_btn).performClick();
        assertEquals(main.getString(R.string.contact_search_empty_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkErrorEndsTheLoadingOfBothSearches() {
        main.findViewById(R.id.contact_search_layout).performClick();
        ContactSearchActivity s = follow(main, ContactSearchActivity.class);
        // The server stops after the search screen opens, so only the search request fails.
        TestEnv.stopServer();
        // finally restarts the server even when an assertion fails.
        try {
            ((EditText) s.findViewById(R.id.contact_search_keyword)).setText("li");
            s.findViewById(R.id.contact_search_btn).performClick();
            TestEnv.waitUntil(() -> s.findViewById(R.id.contact_search_btn).isEnabled());
            assertTrue(shown(s.findViewById(R.id.contact_search_empty)));

            // ConditionSearchActivity is built directly with a searchParams extra, without going
            // through the tab.
            Intent intent = new Intent(main, ConditionSearchActivity.class).putExtra("searchParams", "li");
            ConditionSearchActivity c = Robolectric.buildActivity(ConditionSearchActivity.class, intent).setup().get();
            // The loading bar being hidden marks the end of the failed request.
            TestEnv.waitUntil(() -> !shown(c.findViewById(R.id.loading_bar)));
            assertTrue(shown(c.findViewById(R.id.contact_search_empty)));
        } finally {
            TestEnv.startServer();
        }
    }

    /** Opens the chooser the tab asked for, checks its extra, returns its groups and taps child which of group 0. */
    private List<String> pick(String departmentId, int which) {
        // departmentId is null for the first level and the parent centre's id for the second.
        OrganizationActivity o = follow(main, OrganizationActivity.class);
        assertEquals(departmentId, o.getIntent().getStringExtra("departmentId"));
        ExpandableListView list = o.findViewById(R.id.contact_organization_list);
        TestEnv.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder sb = new StringBuilder(row(adapter, g, -1) + ":");
            for (int i = 0; i < adapter.getChildrenCount(g); i++) {
                sb.append(" ").append(row(adapter, g, i));
            }
            groups.add(sb.toString());
        }
        // A row built with a null convertView is clicked. Choosing it must finish the chooser.
        adapter.getChildView(0, which, false, null, list).performClick();
        assertTrue(o.isFinishing());
        return groups;
    }

    private static String row(ExpandableListAdapter adapter, int group, int child) {
        // A negative child index selects the group header row instead of a child row, each read
        // from its own title view.
        android.view.View row = child < 0 ? adapter.getGroupView(group, true, null, null)
                : adapter.getChildView(group, child, false, null, null);
        int id = child < 0 ? R.id.org_parent_title : R.id.org_child_title;
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
