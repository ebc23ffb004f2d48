/*
 * Runs Robolectric tests of edit mode on the first tab of ContactMainActivity, opened fresh for
 * each test after the module state is reset. Select-all must mark every ContactMgr contact, text
 * those with mobile numbers and toast the one without, then import to the address book and report
 * existing entries on a second import. Back must leave edit mode without closing the screen, and
 * an empty selection must only produce tips. Tab taps are blocked while editing, and paging away
 * ends edit mode. Cancel must clear the selection. A destroyed screen must leave the observer
 * counts of three managers unchanged.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.datamgr.OrganizationMgr;
import cn.welravia.contacts.datamgr.UpdateContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.wisdom.base.DataManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Edit mode of the contacts tab (check boxes, select all, SMS, import, cancel), and its flags. */
@RunWith(RobolectricTestRunner.class)
public class ContactEditModeTest {

    /**
     * Both are rebuilt in setUp. The bottom edit bar's visibility shows whether edit mode is on.
     */
    private ContactMainActivity main;
    private View bottom;

    @Before
    public void setUp() throws Exception {
        ContactFixtures.reset();
        main = ContactFixtures.openMain("13800000001"); // 张伟, 研发部
        bottom = main.findViewById(R.id.contact_bottom_edit_layout);
    }

    @Test
    public void selectAllTextsAndImportsThenBackLeavesEditMode() {
        // The top-right title switches edit mode on; a second tap cancels it.
        main.findViewById(R.id.top_right_title).performClick();
        assertTrue(shown(bottom));
        ContactFixtures.selectAll(main).performClick();
        for (ContactEntity e : ContactMgr.getInstance().getContacts()) {
            assertTrue(e.getName(), e.isSelected);
        }

        main.findViewById(R.id.contact_send_all).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        // The numbers are compared as a set because their order is not fixed here. Four selected
        // contacts have mobile numbers.
        assertEquals(new HashSet<>(Arrays.asList("13800000001", "13800000002", "13800000013", "13800000015")),
                new HashSet<>(Arrays.asList(sms.getData().getSchemeSpecificPart().split(","))));
        // The selected contact without a mobile number is named in a toast instead of being
        // texted.
        assertEquals("郑强" + main.getString(R.string.contact_bottom_no_phones), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.contact_import_local).performClick();
        // Import reports through an alert dialog rather than a toast, so waitForAlert polls until
        // the dialog shows.
        assertEquals(main.getString(R.string.contact_import_all_success), ContactFixtures.waitForAlert());
        main.findViewById(R.id.contact_import_local).performClick();
        // The second import names every contact already present, joined by 、 in pinyin order.
        assertEquals("安然、李娜、马超、张伟、郑强" + main.getString(R.string.contact_import_exist),
                ContactFixtures.waitForAlert());

        // Back first leaves edit mode, and the activity must stay open.
        main.onBackPressed();
        assertFalse(shown(bottom));
        assertFalse(ContactMgr.getInstance().isEdit());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aClosedScreenLeavesNoObserversBehind() throws Exception {
        // Counts are taken while setUp's activity is still alive, so they include that activity's
        // observers.
        int[] before = observerCounts(); // of ContactMgr, UpdateContactMgr and OrganizationMgr
        Intent intent = new Intent(main, ContactMainActivity.class).putExtra("k_icity_login_name", "13800000001");
        // A second activity runs through its whole lifecycle to destroy. It must remove every
        // observer it added, or the counts would grow.
        Robolectric.buildActivity(ContactMainActivity.class, intent).setup().pause().stop().destroy();
        assertArrayEquals(before, observerCounts());
    }

    private static int[] observerCounts() throws Exception {
        // observers is a private DataManager field read by reflection. The cast below requires it
        // to hold a List.
        Field observers = DataManager.class.getDeclaredField("observers");
        observers.setAccessible(true);
        DataManager[] managers = {ContactMgr.getInstance(), UpdateContactMgr.getInstance(), OrganizationMgr.getInstance()};
        int[] counts = new int[managers.length];
        for (int i = 0; i < managers.length; i++) {
            counts[i] = ((List<?>) observers.get(managers[i])).size();
        }
        return counts;
    }

    @Test
    public void sendOrImportWithoutSelectionOnlyTips() {
        main.findViewById(R.id.top_right_title).performClick();
        main.findViewById(R.id.contact_send_all).performClick();
        // With nothing selected, send and import show the same tip, start nothing and keep edit
        // mode on.
        assertEquals(main.getString(R.string.contact_bottom_send_all_tip), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        main.findViewById(R.id.contact_import_local).performClick();
        assertEquals(main.getString(R.string.contact_bottom_send_all_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shown(bottom));
        assertTrue(ContactMgr.getInstance().isEdit());
    }

    @Test
    public void tabsAreLockedWhileEditingAndLeavingTheTabEndsEditMode() {
        main.findViewById(R.id.top_right_title).performClick();
        ContactFixtures.selectAll(main).performClick();
        ViewPager pager = main.findViewById(R.id.contact_viewpager);
        // While editing, tapping another tab leaves the pager on item 0.
        ContactFixtures.tab(main, 2);
        assertEquals(0, pager.getCurrentItem());

        // Paging directly, rather than through the indicator, does switch the tab. It also ends
        // edit mode, clears select-all and hides the title.
        pager.setCurrentItem(1);
        assertFalse(ContactMgr.getInstance().isEdit());
        assertFalse(ContactMgr.getInstance().isAllCheck());
        assertFalse(shown(bottom));
        assertFalse(shown(main.findViewById(R.id.top_right_title)));
        // Once edit mode is off, the same tab tap switches tabs again.
        ContactFixtures.tab(main, 2);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void cancelLeavesEditModeAndEditingAgainStartsUnchecked() {
        main.findViewById(R.id.top_right_title).performClick();
        ContactFixtures.selectAll(main).performClick();
        main.findViewById(R.id.top_right_title).performClick(); // now "cancel"
        assertFalse(shown(bottom));
        assertFalse(ContactMgr.getInstance().isEdit());
        // After cancel the title text is empty, yet a tap on it still enters edit mode again.
        assertEquals("", ContactFixtures.text(main, R.id.top_right_title));

        main.findViewById(R.id.top_right_title).performClick();
        assertTrue(shown(bottom));
        // Editing again must not carry over the earlier select-all.
        for (ContactEntity e : ContactMgr.getInstance().getContacts()) {
            assertFalse(e.getName(), e.isSelected);
        }
    }
}
