/*
 * Runs Robolectric tests of ContactDetailActivity, opened with a ContactEntity in the
 * k_contact_entity extra. They check the shown fields and that the phone row offers mobile and
 * office numbers in a dialog and dials the chosen one. They check that the message row texts the
 * mobile number, and that importing to the address book succeeds once and then reports the entry
 * exists. When both numbers are empty, only a placeholder and a toast appear. The collect icon
 * toggles the stored favourite and its background colour.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.entity;
import static cn.welravia.contacts.ContactFixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import cn.welravia.contacts.activity.ContactDetailActivity;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.sqlite.service.ContactService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact detail (numbers, call through the choice dialog, SMS, import, collect toggle). */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailTest {

    /**
     * This contact has both a mobile and an office number, so the call dialog lists two rows.
     */
    private static final ContactEntity ZHANG = entity("1001", "张伟", "13800000001", "0592-5550101",
            "zhangwei@welravia.example");

    @Before
    public void setUp() throws Exception {
        // Clears the singletons and re-registers the address book provider, so the import and
        // collect checks start from empty.
        ContactFixtures.reset();
    }

    private static ContactDetailActivity open(ContactEntity e) {
        // putExtra accepts the entity only because ContactEntity is Serializable or Parcelable.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class)
                .putExtra("k_contact_entity", e);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsContactCallsTextsAndImportsOnce() {
        ContactDetailActivity a = open(ZHANG);
        assertEquals("张伟", text(a, R.id.contact_username));
        assertEquals("研发部", text(a, R.id.contact_special));
        assertEquals("13800000001", text(a, R.id.contact_detail_mobile_phone));
        assertEquals("0592-5550101", text(a, R.id.contact_detail_office_phone));
        assertEquals("zhangwei@welravia.example", text(a, R.id.contact_detail_email));

        a.findViewById(R.id.contact_detail_phone_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView numbers = dialog.findViewById(R.id.contact_phone_list);
        assertEquals(2, numbers.getAdapter().getCount());
        // Position 1 is the second row, the office number. The dialog must close before the dial
        // intent is started.
        numbers.performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(a).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-5550101", dial.getDataString());

        a.findViewById(R.id.contact_detail_message_layout).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000001", sms.getDataString());

        // The first tap adds the contact to the address book. The second tap finds it there and
        // shows the exists message instead.
        a.findViewById(R.id.contact_detail_native_layout).performClick();
        assertEquals(a.getString(R.string.contact_import_success), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.contact_detail_native_layout).performClick();
        assertEquals(a.getString(R.string.contact_import_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingNumbersShowPlaceholderAndNothingToCall() {
        // Only an email is given, so both number fields fall back to the no-data text.
        ContactDetailActivity a = open(entity("1099", "孙丽", "", "", "sunli@welravia.example"));
        String none = a.getString(R.string.contact_detail_no_data);
        assertEquals(none, text(a, R.id.contact_detail_mobile_phone));
        assertEquals(none, text(a, R.id.contact_detail_office_phone));
        a.findViewById(R.id.contact_detail_phone_layout).performClick();
        // With no number to call, no dialog is built at all; only a toast appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(a.getString(R.string.contact_bottom_no_phone), ShadowToast.getTextOfLatestToast());
        // Clearing the toast proves that the message row shows its own toast, not the one left by
        // the phone row.
        ShadowToast.reset();
        a.findViewById(R.id.contact_detail_message_layout).performClick();
        assertEquals(a.getString(R.string.contact_bottom_no_phone), ShadowToast.getTextOfLatestToast());
        // Neither row may start an activity when the contact has no numbers.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void collectToggleIsStoredLocally() {
        ContactDetailActivity a = open(ZHANG);
        ContactService store = ContactService.getInstance(a);
        assertFalse(store.isCollect("1001"));
        a.findViewById(R.id.contact_collect_icon).performClick();
        assertTrue(store.isCollect("1001"));
        assertEquals("张伟", store.queryCollect().get(0).getName());

        // A second activity for the same contact must read the stored favourite on open and show
        // the pressed colour.
        ContactDetailActivity again = open(ZHANG);
        // Colours are compared with the drawable resources' own colours, not fixed values.
        assertEquals(color(again, R.drawable.contact_collect_pressed), color(again, 0));
        again.findViewById(R.id.contact_collect_icon).performClick();
        assertFalse(store.isCollect("1001"));
        assertTrue(store.queryCollect().isEmpty());
        assertEquals(color(again, R.drawable.contact_collect_normal), color(again, 0));
    }

    /** The colour of the collect icon's background (drawable 0), or of the given drawable. */
    private static int color(ContactDetailActivity a, int drawable) {
        // Both branches must yield a GradientDrawable for the cast. The default colour of its
        // colour state list is returned.
        return ((GradientDrawable) (drawable == 0 ? a.findViewById(R.id.contact_collect_icon).getBackground()
                : a.getResources().getDrawable(drawable, null))).getColor().getDefaultColor();
    }
}
