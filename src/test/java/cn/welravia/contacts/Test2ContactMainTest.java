/*
 * Builds the deprecated four-fragment main screen for a logged-in user. It checks that exactly one
 * of mFragments is shown at a time and that the top title follows the chosen indicator. The test
 * reads the fragment array directly and clicks the fourth indicator child to switch.
 */
package cn.welravia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import cn.welravia.contacts.activity.Test2ContactMainActivity;
import cn.welravia.contacts.datamgr.AccountMgr;
import cn.welravia.contacts.fragment.MoreFragment;
import cn.welravia.testsupport.TestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The deprecated four-fragment screen shows one fragment at a time, as its indicator says. */
@RunWith(RobolectricTestRunner.class)
public class Test2ContactMainTest {

    @Before
    public void setUp() throws Exception {
        ContactFixtures.reset();
        // Sets the login name before the activity is built.
        AccountMgr.getInstance().refreshLoginName("13800000001");
    }

    @Test
    public void indicatorShowsOneFragmentAtATime() {
        Test2ContactMainActivity a = Robolectric.buildActivity(Test2ContactMainActivity.class).setup().get();
        Fragment[] fragments = a.mFragments;
        assertVisibleOnly(fragments, 0);
        assertEquals(a.getString(R.string.tab_contact), ContactFixtures.text(a, R.id.top_title));

        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(3).performClick();
        // Idles the main looper until fragment 3 is no longer hidden.
        TestEnv.waitUntil(() -> !fragments[3].isHidden());
        assertVisibleOnly(fragments, 3);
        assertTrue(fragments[3] instanceof MoreFragment);
        assertEquals(a.getString(R.string.tab_more), ContactFixtures.text(a, R.id.top_title));
    }

    /**
     * Expects only the fragment at which to be visible among the four, and expects that fragment
     * to have a view.
     */
    private static void assertVisibleOnly(Fragment[] fragments, int which) {
        for (int i = 0; i < 4; i++) {
            assertEquals("fragment " + i, i != which, fragments[i].isHidden());
        }
        assertFalse(fragments[which].getView() == null);
    }
}
