/*
 * Logs in a user, opens PersonCenterActivity, and checks the name and mobile it shows. The bind
 * row's label and target follow the boolean preference keyed "k_bind_account" plus the logged-in
 * mobile. The flag is then set for this mobile and the activity is paused and resumed in place.
 * This shows the row is read again on resume, without recreating the activity.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.welravia.wisdom.city.personcenter.BindAccountActivity;
import cn.welravia.wisdom.city.personcenter.PersonCenterActivity;
import cn.welravia.wisdom.city.personcenter.UnBindAccountActivity;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/** The person center and the bind flag kept per mobile. */
public class PersonCenterTest extends CityTestBase {

    @Test
    public void showsTheUserAndOpensBindOrUnbindByTheFlagOfThisMobile() {
        loggedIn("13800000001", "张伟");
        // a flag stored for another mobile does not count
        SharedPreferencesUtil.setBoolean(app(), "k_bind_account13800000002", true);
        // The controller is kept so the same instance can be paused and resumed later in the test.
        ActivityController<PersonCenterActivity> c = Robolectric.buildActivity(PersonCenterActivity.class,
                new Intent(app(), PersonCenterActivity.class)).setup();
        PersonCenterActivity a = c.get();
        assertEquals("张伟", text(a, R.id.person_name));
        assertEquals("13800000001", text(a, R.id.person_mobile));
        assertEquals("绑定教务系统账号", text(a, R.id.person_bind_row));
        click(a, R.id.person_bind_row);
        Intent bind = next(a);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen is opened in bind mode and given the person center's title to show as
        // its return label.
        assertTrue(bind.getBooleanExtra("k_bind_tag", false));
        assertEquals("用户中心", bind.getStringExtra("k_return_title"));

        SharedPreferencesUtil.setBoolean(app(), "k_bind_account13800000001", true);
        // A pause and resume of the same instance must be enough for the row to pick up the new
        // flag.
        c.pause().resume();
        assertEquals("解绑教务系统账号", text(a, R.id.person_bind_row));
        click(a, R.id.person_bind_row);
        assertEquals(UnBindAccountActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
