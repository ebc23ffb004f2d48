/*
 * Drives ImportTask end to end and checks the BaseResp summary its callback delivers in each case.
 * Every case goes through run, which builds the task with a callback that captures the reply, runs
 * it on a contact list and idles the main looper until the reply arrives. The tests then compare
 * isSuccess and getDesc with the app's string resources.
 */
package cn.welravia.contacts;

import static cn.welravia.contacts.ContactFixtures.entity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.contacts.task.ImportTask;
import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The import summary of ImportTask: imported, already in the address book, nothing to import, nothing chosen. */
@RunWith(RobolectricTestRunner.class)
public class ImportTaskTest {

    /**
     * Created anew before every test; it is both the task's context and the source of the expected
     * strings.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ContactFixtures.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BaseResp run(List<ContactEntity> contacts) {
        return run(contacts, true);
    }

    private BaseResp run(List<ContactEntity> contacts, boolean setActivity) {
        // A one-element array lets the anonymous callback store the reply where the enclosing
        // method can still read it.
        BaseResp[] out = new BaseResp[1];
        ImportTask task = new ImportTask(new HttpCallBack<BaseResp>() {
            @Override
            public void call(BaseResp resp) {
                out[0] = resp;
            }

            @Override
            public void progress(Object... values) {
            }

            @Override
            public void onNetWorkError() {
            }
        }, activity);
        // When false, the task only has the activity given to its constructor.
        if (setActivity) {
            task.setActivity(activity);
        }
        task.execute(contacts);
        // Returns once the callback has fired; fails with an AssertionError after 15 seconds.
        TestEnv.waitUntil(() -> out[0] != null);
        return out[0];
    }

    private static ContactEntity selected(ContactEntity e) {
        e.isSelected = true;
        return e;
    }

    @Test
    public void importsSelectedOnceThenNamesExistingBeforeEmpty() {
        ContactEntity zhang = selected(entity("1001", "张伟", "13800000001", "", ""));
        ContactEntity zheng = selected(entity("1011", "郑强", "", "0592-5550111", ""));
        ContactEntity unselected = entity("1006", "赵磊", "", "", "");
        BaseResp first = run(Arrays.asList(zhang, zheng, unselected));
        assertTrue(first.isSuccess());
        assertEquals(activity.getString(R.string.contact_import_all_success), first.getDesc());

        ContactEntity empty = selected(entity("1099", "孙丽", "", "", ""));
        // The first run imported Zhang and Zheng, so they now count as existing, while the
        // selected contact with no numbers is reported as empty.
        BaseResp second = run(Arrays.asList(zhang, empty, zheng));
        assertFalse(second.isSuccess());
        // Expected layout: existing names joined by 、 plus the exist text, a blank line, then
        // empty names plus the empty text; with only an empty contact, the first part and the
        // blank line drop out.
        assertEquals("张伟、郑强" + activity.getString(R.string.contact_import_exist) + "\n\n孙丽"
                + activity.getString(R.string.contact_import_empty), second.getDesc());
        assertEquals("孙丽" + activity.getString(R.string.contact_import_empty),
                run(Arrays.asList(empty)).getDesc());
    }

    @Test
    public void emptyListAsksToChooseButUnselectedListCountsAsDone() {
        BaseResp none = run(new ArrayList<>());
        assertFalse(none.isSuccess());
        assertEquals(activity.getString(R.string.contact_import_select_user), none.getDesc());
        // Skipping setActivity gives the same summary text.
        assertEquals(none.getDesc(), run(new ArrayList<>(), false).getDesc()); // the task's context alone
        // A non-empty list with nothing selected still counts as success, unlike an empty list.
        assertTrue(run(Arrays.asList(entity("1001", "张伟", "13800000001", "", ""))).isSuccess());
    }
}
