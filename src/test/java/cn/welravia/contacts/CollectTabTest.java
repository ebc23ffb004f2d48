/*
 * Runs Robolectric tests of the third tab of ContactMainActivity. Favourites stored through
 * ContactMgr.doCollect must be listed in name order. In edit mode, select-all must write the
 * selection flag into the local store, and send-all must start one SMS intent to the selected
 * numbers. A second test checks that with no favourites the empty tip shows and the edit button is
 * hidden.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.entity;
import static cn.welravia.contacts.ContactFixtures.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.service.ContactService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The collect tab (stored favourites, empty tip, edit mode) and the selection kept in t_contact. */
@RunWith(RobolectricTestRunner.class)
public class CollectTabTest {

    @Before
    public void setUp() throws Exception {
        // Clears the module's singletons and store, so favourites from an earlier test cannot
        // appear in this list.
        ContactFixtures.reset();
    }

    private static void collect(ContactEntity... entities) {
        for (ContactEntity e : entities) {
            // Each entity is converted to the manager's model form and then stored as a favourite.
            ContactMgr.getInstance().doCollect(RuntimeEnvironment.getApplication(),
                    ContactMgr.getInstance().convertToModelEntity(e), 0);
        }
    }

    @Test
    public void listsFavouritesSortedAndTextsTheSelected() {
        collect(entity("1001", "张伟", "13800000001", "", ""), entity("1002", "李娜", "13800000002", "", ""));
        ContactMainActivity main = ContactFixtures.openMain("13800000001");
        // Index 2 of the indicator is the collect tab.
        ContactFixtures.tab(main, 2);
        ExpandableListView list = main.findViewById(R.id.contact_collect_list_view);
        // The list reverses the insertion order: the entry with pinyin initial L sorts before the
        // one with Z.
        assertEquals(Arrays.asList("李娜", "张伟"), ContactFixtures.names(list));
        assertFalse(shown(main.findViewById(R.id.contact_collect_empty)));

        main.findViewById(R.id.top_right_title).performClick();
        assertTrue(shown(main.findViewById(R.id.contact_bottom_edit_layout)));
        ContactFixtures.selectAll(main).performClick();
        ContactService store = ContactService.getInstance(main);
        // The selection flag is stored and read back as the string "true", not as a boolean.
        assertEquals("true", store.load("1001").getIsSeclect());
        assertEquals("true", store.load("1002").getIsSeclect());

        main.findViewById(R.id.contact_send_all).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        // Numbers are joined by commas in list order, so the second stored entry's number comes
        // first.
        assertEquals("smsto:13800000002,13800000001", sms.getDataString());
    }

    @Test
    public void noFavouritesShowTheTipAndNoEditButton() {
        ContactMainActivity main = ContactFixtures.openMain("13800000001");
        ContactFixtures.tab(main, 2);
        // With nothing stored, the tip shows and the edit title stays hidden.
        assertTrue(shown(main.findViewById(R.id.contact_collect_empty)));
        assertFalse(shown(main.findViewById(R.id.top_right_title)));
    }
}
