/*
 * Gives the city app's Robolectric tests a shared setup and small helpers. Before each test it
 * starts the local HTTP server through TestEnv and sets four static fields to null: the database
 * helper, plus the push-info service and DAO references. This lets each test build those objects
 * anew. The helpers then start activities, fill and read text views, click views and take the next
 * started intent. They can also seed a logged-in account and post form data to the server to set
 * up server state. The reset must run before any helper touches the database, which is why it sits
 * in the @Before method.
 */
package cn.welravia.wisdom.city;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.sqlite.DBManager;
import cn.welravia.wisdom.city.sqlite.dao.impl.PushInfoDaoImpl;
import cn.welravia.wisdom.city.sqlite.service.PushInfoService;
import cn.welravia.wisdom.tools.JsonUtil;

/** The city tests' common start: the stand-in server, a fresh database per test (as in a fresh process). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class CityTestBase {

    /**
     * Fully qualified class name of the home activity, compared with the component class name of
     * started intents, as in SettingsCityTest.
     */
    static final String HOME = "cn.welravia.wisdom.city.simico.activity.home.HomeActivity";

    @Before
    public void startServerAndResetDb() throws Exception {
        TestEnv.startServer();
        // Each reset clears one static reference, so the next access has to create the object
        // again for this test.
        reset(DBManager.class, "sHelper");
        reset(PushInfoService.class, "pushInfoService");
        reset(PushInfoService.class, "pushDao");
        reset(PushInfoDaoImpl.class, "pushDao");
    }

    /**
     * Passing null as the target of Field.set only works for static fields; a renamed or missing
     * field throws NoSuchFieldException, which fails every test before it runs.
     */
    private static void reset(Class<?> cls, String field) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A logged-in user, as a login reply leaves it. */
    static void loggedIn(String mobile, String name) {
        // Builds the Account through the same JSON parser a login reply goes through, with only
        // mobile and userName under "data"; the values are spliced in unescaped, so they must not
        // contain a double quote.
        Account account = JsonUtil.toObject("{\"data\":{\"mobile\":\"" + mobile + "\",\"userName\":\"" + name
                + "\"}}", Account.class);
        AccountMgr.getInstance().refresh(app(), account);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setClass changes the caller's intent in place so it names cls; setup() drives the
        // activity through creation to a resumed, visible state before returning it.
        return Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
    }

    static Intent next(Activity a) {
        // Takes the oldest started intent not yet read and removes it, so successive calls see
        // successive starts; returns null when nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Casts without a check: an id that is not a TextView throws ClassCastException, and an id
     * missing from the layout throws NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * performClick runs the view's click listener synchronously, so any validation it does is
     * visible right after this call.
     */
    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** Posts a form to the stand-in server (to set up server state a test starts from). */
    static void post(String path, String... kv) throws Exception {
        // kv alternates keys and values: keys go in raw, values are URL-encoded, so post("p", "a",
        // "1 2") sends "a=1+2"; an odd count throws ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestEnv.port() + "/" + path)
                .openConnection();
        // Enabling output makes HttpURLConnection send a POST with the form body.
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes("UTF-8"));
        }
        // Reading the reply forces the request to complete; a non-2xx status makes getInputStream
        // throw, which fails the test during setup.
        c.getInputStream().readAllBytes();
    }
}
