/*
 * Covers two parts of SettingPageActivity. The push checkbox starts checked, and each click flips
 * it and writes 0 or 1 under the "push" integer preference. The city change goes from settings to
 * ChangeCityActivity, picks the second of the server's three cities, and returns to the home. The
 * choice is kept by MenuMgr, along with the new city's three menus. A freshly started settings
 * screen then shows the new city name.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.changecity.ChangeCityActivity;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.simico.setting.SettingPageActivity;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/** The settings (push switch) and the city change from the settings. */
public class SettingsCityTest extends CityTestBase {

    @Test
    public void pushSwitchTurnsPushOffAndOnAndKeepsTheChoice() {
        SettingPageActivity a = start(SettingPageActivity.class, new Intent());
        CheckBox push = (CheckBox) a.findViewById(R.id.setting_push_switch);
        assertTrue(push.isChecked());
        push.performClick();
        assertFalse(push.isChecked());
        // Each default is the opposite of the expected value, so a value that was never written
        // fails instead of passing by default.
        assertEquals(0, SharedPreferencesUtil.getInteger(app(), "push", 1));
        push.performClick();
        assertTrue(push.isChecked());
        assertEquals(1, SharedPreferencesUtil.getInteger(app(), "push", 0));
    }

    @Test
    public void changeCityStoresTheChoiceLoadsItsMenusAndReturnsHome() {
        SettingPageActivity settings = start(SettingPageActivity.class, new Intent());
        assertEquals("厦门", text(settings, R.id.city_name));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.change_city_img).getVisibility());
        click(settings, R.id.change_city);
        Intent change = next(settings);
        assertEquals(ChangeCityActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("首页", change.getStringExtra("k_return_title"));

        ChangeCityActivity a = start(ChangeCityActivity.class, change);
        ListView list = (ListView) a.findViewById(R.id.change_city_list);
        // The city list is filled asynchronously from the server, so the test polls until the
        // adapter holds all three entries.
        TestEnv.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("福州", list.getAdapter().getItem(1));
        // Clicks position 1 (id 1), the second city; the view argument may be null because only
        // the listener is run.
        list.performItemClick(null, 1, 1);
        TestEnv.waitUntil(a::isFinishing);

        Intent home = next(a);
        assertEquals(HOME, home.getComponent().getClassName());
        assertEquals("切换城市", home.getStringExtra("k_result_title"));
        // FLAG_ACTIVITY_CLEAR_TOP makes Android bring back an existing home and drop what lies
        // above it instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("350100", MenuMgr.getInstance().getCityCode(app()));
        assertEquals("福州", MenuMgr.getInstance().getCityName(app()));
        assertEquals(3, MenuMgr.getInstance().getMenus(app()).size());
        // A new settings instance reads the stored choice, showing it outlives the activity that
        // made it.
        assertEquals("福州", text(start(SettingPageActivity.class, new Intent()), R.id.city_name));
    }
}
