/*
 * Opens my information for a fixed user and checks the form built from the field list, its input
 * checks and the update round trip. setUp leaves the loaded form in rows, and input reaches a
 * row's edit box by position. The update test changes server data, so serverDataBack clears the
 * stub server's cached organisation after each test. phoneOf reads the reloaded contacts from
 * ContactMgr.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.follow;
import static cn.welravia.contacts.ContactFixtures.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.activity.PersonalInfoActivity;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.testsupport.TestEnv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The more tab and my information (the form from the field list, its checks, the update). */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    private ContactMainActivity main;
    private PersonalInfoActivity info;
    /**
     * Holds one child row per form field, in field-list order.
     */
    private ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        ContactFixtures.reset();
        main = ContactFixtures.openMain("13800000016"); // 邓丽, 测试部
        // Tab 3 holds the edit entry clicked next, which opens PersonalInfoActivity.
        ContactFixtures.tab(main, 3);
        main.findViewById(R.id.contact_edit_layout).performClick();
        info = follow(main, PersonalInfoActivity.class);
        // The update button being shown marks the form as loaded, so rows is read only after that.
        TestEnv.waitUntil(() -> shown(info.findViewById(R.id.contact_update_btn)));
        rows = info.findViewById(R.id.contact_info_views_layer);
    }

    private EditText input(int row) {
        // Child 2 of a row is its edit box; read-only rows such as department at 4 have only two
        // children, so this helper suits only editable rows.
        return (EditText) ((ViewGroup) rows.getChildAt(row)).getChildAt(2);
    }

    @Test
    public void formFromFieldListSubmitsAndContactsTabReloads() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.contact_edit_input_title)).getText().toString());
        }
        assertEquals(Arrays.asList("姓名", "手机", "邮箱", "办公电话", "部门"), titles); // loginName is hidden
        assertEquals("邓丽", input(0).getText().toString());
        TextView department = rows.getChildAt(4).findViewById(R.id.contact_edit_text);
        assertTrue(shown(department));
        assertEquals("测试部", department.getText().toString());
        assertEquals(2, ((ViewGroup) rows.getChildAt(4)).getChildCount()); // read-only: no input

        input(0).setText("艾丽"); // D gives way to A
        input(3).setText("0592-5550199");
        info.findViewById(R.id.contact_update_btn).performClick();
        TestEnv.waitUntil(info::isFinishing);
        assertEquals(info.getString(R.string.contact_edit_success), ShadowToast.getTextOfLatestToast());
        // Waits for the reloaded contacts to carry the new office number under the new name;
        // phoneOf gives an empty string until then.
        TestEnv.waitUntil(() -> phoneOf("艾丽").equals("0592-5550199"));

        // the letter bar follows the reloaded groups A, H, Z
        ContactFixtures.tab(main, 0);
        ExpandableListView list = main.findViewById(R.id.contact_list_view);
        ContactFixtures.touchLetter(main, 7); // H
        // With groups A, H, Z, the H group sits at group index 1; the list should select that
        // group's flat position.
        int hRow = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        TestEnv.waitUntil(() -> list.getSelectedItemPosition() == hRow);
    }

    @After
    public void serverDataBack() throws Exception {
        // setAccessible lets the static field be cleared whatever its access, which undoes the
        // update test's change for later tests.
        Field org = Class.forName("stubserver.Contacts").getDeclaredField("org");
        org.setAccessible(true);
        org.set(null, null); // read again from its data file
    }

    private static String phoneOf(String name) {
        for (ContactEntity e : ContactMgr.getInstance().getContacts()) {
            if (name.equals(e.getName())) {
                return e.getPhone();
            }
        }
        // An unknown name gives an empty string, so callers can compare with equals without a null
        // check.
        return "";
    }

    @Test
    public void checksRequiredMobileAndEmailBeforeSending() {
        View submit = info.findViewById(R.id.contact_update_btn);
        // A single space counts as an empty name.
        input(0).setText(" ");
        submit.performClick();
        assertEquals("姓名不能为空", String.valueOf(input(0).getError()));

        input(0).setText("邓丽");
        // Ten digits, one short of a mobile number.
        input(1).setText("1380000001");
        submit.performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(input(1).getError()));
        // The masks pick out the class and the variation, so other flags in the input type don't
        // affect the check.
        assertEquals(InputType.TYPE_CLASS_PHONE, input(1).getInputType() & InputType.TYPE_MASK_CLASS);
        assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input(2).getInputType() & InputType.TYPE_MASK_VARIATION);

        input(1).setText("13800000016");
        input(2).setText("deng.li@");
        submit.performClick();
        // A failed check leaves the button enabled, the screen open and no toast shown.
        assertTrue(input(2).getError() != null);
        assertTrue(submit.isEnabled());
        assertFalse(info.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
