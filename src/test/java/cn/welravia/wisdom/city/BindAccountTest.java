/*
 * Exercises binding and unbinding an academic account against the stub server, keyed by the
 * logged-in mobile number. submit opens the screen, types the account number and password and
 * clicks the given button. flag reads the per-mobile bind flag from shared preferences. Tests that
 * change a binding on the server leave it unbound again, so later tests start from the same state.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.personcenter.BindAccountActivity;
import cn.welravia.wisdom.city.personcenter.LoginActivity;
import cn.welravia.wisdom.city.personcenter.UnBindAccountActivity;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/** Bind and unbind of the academic account, with the server's state behind them. */
public class BindAccountTest extends CityTestBase {

    /**
     * The key is k_bind_account followed by the mobile number, so each number has its own flag,
     * false when absent.
     */
    private static boolean flag(String mobile) {
        return SharedPreferencesUtil.getBoolean(app(), "k_bind_account" + mobile, false);
    }

    private static <T extends android.app.Activity> T submit(Class<T> cls, int button, String no, String pwd) {
        T a = start(cls, new Intent());
        type(a, R.id.bind_account_no, no);
        type(a, R.id.bind_account_password, pwd);
        click(a, button);
        return a;
    }

    @Test
    public void bindStoresTheFlagAfterTheBindInfo() throws Exception {
        loggedIn("13800000001", "张伟");
        try {
            BindAccountActivity a = submit(BindAccountActivity.class, R.id.bind_account_btn, "20140001", "xmu001");
            assertEquals("13800000001", text(a, R.id.bind_user_phone));
            // The flag must be set by the time the screen finishes.
            TestEnv.waitUntil(() -> a.isFinishing() && flag("13800000001"));
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even on failure, so the server's binding for this number is removed.
            post("icity/service/user/unbind", "mobilePhone", "13800000001", "loginName", "20140001",
                    "password", "xmu001");
        }
    }

    @Test
    public void bindChecksFieldsAndShowsTheServersRefusal() {
        loggedIn("13800000001", "张伟");
        // A blank number fails the local check, and so does an empty password below; neither shows
        // a toast.
        BindAccountActivity a = submit(BindAccountActivity.class, R.id.bind_account_btn, " ", "x");
        assertEquals("请输入学号", String.valueOf(((EditText) a.findViewById(R.id.bind_account_no)).getError()));
        a = submit(BindAccountActivity.class, R.id.bind_account_btn, "20140001", "");
        assertEquals("请输入密码", String.valueOf(((EditText) a.findViewById(R.id.bind_account_password)).getError()));
        assertNull(ShadowToast.getTextOfLatestToast());

        // Presets the flag so the refused bind can be seen clearing it.
        SharedPreferencesUtil.setBoolean(app(), "k_bind_account13800000001", true);
        a = submit(BindAccountActivity.class, R.id.bind_account_btn, "20140001", "bad");
        TestEnv.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(flag("13800000001"));
    }

    @Test
    public void bindWithoutLoginGoesToLogin() {
        // With no one logged in, the screen forwards to login, passes the bind tag on and closes.
        BindAccountActivity a = start(BindAccountActivity.class, new Intent().putExtra("k_bind_tag", true));
        Intent login = next(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("k_bind_tag", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void unbindShowsTheResultAndClearsTheFlag() throws Exception {
        // Binds on the server first so there is something to unbind.
        post("icity/service/user/bind", "mobilePhone", "13800000002", "loginName", "20140002",
                "password", "xmu002");
        loggedIn("13800000002", "李娜");
        SharedPreferencesUtil.setBoolean(app(), "k_bind_account13800000002", true);

        // A wrong account for this number gives the refusal toast, and the form stays visible and
        // the flag stays set.
        UnBindAccountActivity a = submit(UnBindAccountActivity.class, R.id.unbind_account_btn, "20140003", "xmu003");
        TestEnv.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("学号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.unbind_layout).getVisibility());
        assertTrue(flag("13800000002"));

        // The right account unbinds: the result layout replaces the form and the flag is cleared.
        type(a, R.id.bind_account_no, "20140002");
        type(a, R.id.bind_account_password, "xmu002");
        click(a, R.id.unbind_account_btn);
        TestEnv.waitUntil(() -> a.findViewById(R.id.unbind_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.unbind_layout).getVisibility());
        assertFalse(flag("13800000002"));
        // From the result, binding a new phone leads to login.
        click(a, R.id.bind_new_phone);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }
}
