/*
 * Covers the welcome screen's choice between the newbie guide and the home screen, and what the
 * guide's start button does. The choice rests on a shared-preferences flag keyed by
 * k_first_install plus the app's version code. A successful start sets that flag and a failed one
 * leaves it unset. With the new-user extra, start loads the city menus from the stub server before
 * going home; without a network, it shows an alert and closes.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.widget.ScrollLayout;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.tools.AppHelper;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/** The start and the newbie guide. */
public class CityStartTest extends CityTestBase {

    private static final String INSTALLED = "k_first_install";

    @Test
    public void firstRunOfThisVersionOpensTheGuideAndAnyOtherRunTheHome() {
        // With no flag yet, welcome opens the guide with the new-user extra and finishes.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = next(welcome);
        assertEquals(NewbieGuidActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("k_newguid_for_newuser", false));
        assertTrue(welcome.isFinishing());

        // installed flag of another version: still a first run of this one
        SharedPreferencesUtil.setBoolean(app(), INSTALLED + (AppHelper.getVersionCode(app()) + 1), true);
        // A flag for the version code plus one does not count for the current version.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(NewbieGuidActivity.class.getName(), next(welcome).getComponent().getClassName());

        SharedPreferencesUtil.setBoolean(app(), INSTALLED + AppHelper.getVersionCode(app()), true);
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(HOME, next(welcome).getComponent().getClassName());
    }

    @Test
    public void guideStartLoadsTheCityMenusMarksInstalledAndOpensTheHome() {
        NewbieGuidActivity guide = start(NewbieGuidActivity.class,
                new Intent().putExtra("k_newguid_for_newuser", true));
        ScrollLayout pages = (ScrollLayout) guide.findViewById(R.id.scroll_layout);
        LinearLayout points = (LinearLayout) guide.findViewById(R.id.llayout);
        assertEquals(3, pages.getChildCount());
        assertFalse(points.getChildAt(0).isEnabled());
        // The dot of the current page is disabled: page 0 at start, page 2 after the change.
        guide.OnViewChange(2);
        assertTrue(points.getChildAt(0).isEnabled());
        assertFalse(points.getChildAt(2).isEnabled());

        // Back is swallowed on the guide, which stays open.
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(guide.isFinishing());

        click(guide, R.id.newbie_start_btn);
        // Start with the new-user extra waits for background work before finishing.
        TestEnv.waitUntil(guide::isFinishing);
        assertEquals(HOME, next(guide).getComponent().getClassName());
        // Expected side effects: a shortcut-install broadcast, the installed flag, and menu
        // version 3 with its menus stored for 350200.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
        assertTrue(SharedPreferencesUtil.getBoolean(app(), INSTALLED + AppHelper.getVersionCode(app()), false));
        assertEquals("3", MenuMgr.getInstance().getMenuVer(app(), "350200"));
        assertEquals("生活服务", MenuMgr.getInstance().getMenus(app()).get(0).getMenuName());

        // opened without the new-user extra, start goes straight home
        guide = start(NewbieGuidActivity.class, new Intent());
        // Without the extra there is no wait, so start finishes at once.
        click(guide, R.id.newbie_start_btn);
        assertTrue(guide.isFinishing());
        assertEquals(HOME, next(guide).getComponent().getClassName());
    }

    @Test
    public void guideWithoutNetworkShowsTheAlertAndCloses() {
        NewbieGuidActivity guide = start(NewbieGuidActivity.class,
                new Intent().putExtra("k_newguid_for_newuser", true));
        // Stopped to stand for a lost network, then restarted in finally so later tests have a
        // server.
        TestEnv.stopServer();
        try {
            click(guide, R.id.newbie_start_btn);
            // Waits for a showing dialog that has the confirm button, which is the alert's layout.
            TestEnv.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_sure) != null);
        } finally {
            TestEnv.startServer();
        }
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.dialog_btn_sure).performClick();
        assertTrue(guide.isFinishing());
        // Confirming closes the guide without setting the installed flag.
        assertFalse(SharedPreferencesUtil.getBoolean(app(), INSTALLED + AppHelper.getVersionCode(app()), false));
    }
}
