/*
 * Drives LoginActivity through its form against the test server. It checks what a successful login
 * keeps (the account and the login-name preference) and that a login in bind mode goes on to the
 * bind screen. It also checks that a refused login shows the server's text as a toast and keeps
 * nothing, and that the field checks stop at the first bad field. After each login outcome,
 * LoginBo.autoLogin is called with a capturing callback to show whether the kept credentials work.
 */
package cn.welravia.wisdom.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.personcenter.BindAccountActivity;
import cn.welravia.wisdom.city.personcenter.LoginActivity;
import cn.welravia.wisdom.city.personcenter.bo.LoginBo;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;

/** Login, its field checks, and the auto login that uses what it keeps. */
public class LoginTest extends CityTestBase {

    /**
     * Typing and clicking are synchronous, so field errors exist on return; the server's reply
     * arrives later, so callers must wait for its effect.
     */
    private LoginActivity login(Intent intent, String mobile, String password) {
        LoginActivity a = start(LoginActivity.class, intent);
        type(a, R.id.login_mobile, mobile);
        type(a, R.id.login_password, password);
        click(a, R.id.login_btn);
        return a;
    }

    @Test
    public void loginKeepsTheAccountAndTheContactsLoginNameThenAutoLoginWorks() {
        LoginActivity a = login(new Intent(), "13800000001", "123456");
        // The login reply is asynchronous; the activity finishing is the signal that it has been
        // handled.
        TestEnv.waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(a).getResultCode());
        assertTrue(AccountMgr.getInstance().isLogin(app()));
        assertEquals("张伟", AccountMgr.getInstance().getAccount(app()).getData().getUserName());
        // The mobile is kept under "k_icity_login_name" for later logins.
        assertEquals("13800000001", SharedPreferencesUtil.getValue(app(), "k_icity_login_name"));
        // Without the bind extra, a successful login only finishes with RESULT_OK and starts
        // nothing.
        assertNull(next(a));

        AtomicReference<BaseResp> reply = new AtomicReference<>();
        // The callback stores the reply in the AtomicReference, and waitUntil polls until it is
        // set.
        new LoginBo(callback(reply), a).autoLogin(app());
        TestEnv.waitUntil(() -> reply.get() != null);
        assertTrue(reply.get().isSuccess());
        assertEquals("13800000001", ((Account) reply.get().getObj()).getData().getMobile());
    }

    @Test
    public void loginForBindingGoesOnToBind() {
        LoginActivity a = login(new Intent().putExtra("k_bind_tag", true), "13800000002", "123456");
        TestEnv.waitUntil(a::isFinishing);
        // With "k_bind_tag" set to true, the same successful login starts BindAccountActivity
        // before finishing.
        assertEquals(BindAccountActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void refusedLoginShowsTheServersTextAndKeepsNothing() {
        LoginActivity a = login(new Intent(), "13800000001", "wrong");
        TestEnv.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("手机号码或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(AccountMgr.getInstance().isLogin(app()));

        AtomicReference<BaseResp> reply = new AtomicReference<>();
        new LoginBo(callback(reply), a).autoLogin(app());
        // The reply is read without waiting, so this expects autoLogin to call back before
        // returning when no login is kept; a null reply here would throw NullPointerException.
        assertFalse(reply.get().isSuccess());
    }

    @Test
    public void fieldChecksStopAtTheFirstBadField() {
        // Cases in order: empty mobile, ten digits, eleven characters with a letter, and a valid
        // mobile with an empty password; field and error line up with cases by index.
        String[][] cases = {{"", "1"}, {"1380000000", "1"}, {"1380000000a", "1"}, {"13800000001", ""}};
        int[] field = {R.id.login_mobile, R.id.login_mobile, R.id.login_mobile, R.id.login_password};
        String[] error = {"请输入手机号码", "请输入正确的手机号码", "请输入正确的手机号码", "请输入密码"};
        for (int i = 0; i < cases.length; i++) {
            LoginActivity a = login(new Intent(), cases[i][0], cases[i][1]);
            // String.valueOf turns a missing error (null) into "null", so a field without an error
            // fails as a readable mismatch.
            assertEquals(error[i], String.valueOf(((EditText) a.findViewById(field[i])).getError()));
            assertFalse(a.isFinishing());
        }
    }

    /**
     * Only call records anything; progress and network errors are ignored, so a network error
     * leaves the reference null and the caller's wait never succeeds.
     */
    static HttpCallBack<BaseResp> callback(AtomicReference<BaseResp> reply) {
        return new HttpCallBack<BaseResp>() {
            @Override
            public void call(BaseResp obj) {
                reply.set(obj);
            }

            @Override
            public void progress(Object... values) {
            }

            @Override
            public void onNetWorkError() {
            }
        };
    }
}
