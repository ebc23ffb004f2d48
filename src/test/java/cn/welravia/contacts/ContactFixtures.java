package cn.welravia.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.datamgr.ContactMgr;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.testsupport.TestEnv;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubhost.ContactsProviderStub;

/** Shared steps of the contacts tests: a fresh module state, the server and the address book. */
final class ContactFixtures {

    private ContactFixtures() {
    }

    /** The module keeps its state in singletons; each test starts them afresh, as a new process would. */
    static void reset() throws Exception {
        String[][] fields = {{"datamgr.ContactMgr", "mInstance"}, {"datamgr.AccountMgr", "mInstance"},
                {"datamgr.UpdateContactMgr", "mInstance"}, {"datamgr.OrganizationMgr", "instance"},
                {"sqlite.service.ContactService", "mInstance"}, {"sqlite.service.ContactService", "mDao"},
                {"sqlite.dao.impl.ContactDaoImpl", "mDao"}};
        for (String[] f : fields) {
            Field field = Class.forName("cn.welravia.contacts." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        TestEnv.startServer();
        ContactsProviderStub.register();
    }

    /** ContactMainActivity as the home opens it, once the contacts tab has loaded. */
    static ContactMainActivity openMain(String loginName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactMainActivity.class)
                .putExtra("k_icity_login_name", loginName);
        ContactMainActivity main = Robolectric.buildActivity(ContactMainActivity.class, intent).setup().get();
        TestEnv.waitUntil(() -> ContactMgr.getInstance().getContacts() != null);
        return main;
    }

    /** Taps tab which of the main screen's indicator. */
    static void tab(Activity main, int which) {
        ((android.view.ViewGroup) main.findViewById(R.id.indicator)).getChildAt(which).performClick();
        TestEnv.waitUntil(() -> true);
    }

    /** Starts the activity that from asked for last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static ContactEntity entity(String id, String name, String mobile, String phone, String email) {
        ContactEntity e = new ContactEntity();
        e.setEmployeeId(id);
        e.setName(name);
        e.setMobilePhone(mobile);
        e.setPhone(phone);
        e.setEmail(email);
        e.setDepartmentName("研发部");
        return e;
    }

    /** The message of the alert (dialog_basic) once one shows. */
    static String waitForAlert() {
        int content = cn.welravia.wisdom.city.R.id.dialog_content;
        TestEnv.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(content) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String text = ((TextView) d.findViewById(content)).getText().toString();
        d.dismiss();
        return text;
    }

    /** The contact names of an expandable list, group by group. */
    static List<String> names(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                out.add(((ContactEntity) adapter.getChild(g, c)).getName());
            }
        }
        return out;
    }

    /** The select-all box of the bottom edit bar (list rows hold check boxes under the same id). */
    static View selectAll(Activity activity) {
        return activity.findViewById(R.id.contact_bottom_edit_layout).findViewById(R.id.contact_check);
    }

    /** Touches letter which (0 for A) of the contacts tab's letter bar, A-Z and #. */
    static void touchLetter(Activity activity, int which) {
        View bar = activity.findViewById(R.id.contact_pinyin_list_side_bar);
        float y = (which + 0.5f) * bar.getHeight() / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
