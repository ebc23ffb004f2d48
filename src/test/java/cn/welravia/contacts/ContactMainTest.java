/*
 * Runs Robolectric tests of ContactMainActivity's contacts tab, with TestEnv's server started
 * before each test. They cover contacts of the user's department grouped under sorted pinyin
 * initials and the letter bar scrolling to a group. They also cover the toast when no login name
 * is given, and a failed load that shows a retry text whose tap loads the list once the server is
 * back.
 */
package cn.welravia.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.welravia.contacts.activity.ContactMainActivity;
import cn.welravia.contacts.entity.ContactEntity;
import cn.welravia.testsupport.TestEnv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The contacts tab of ContactMainActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactMainTest {

    @Before
    public void setUp() {
        TestEnv.startServer();
    }

    /**
     * A null login name leaves the extra out entirely, which the toast test relies on.
     */
    private static ContactMainActivity start(String loginName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactMainActivity.class);
        if (loginName != null) {
            intent.putExtra("k_icity_login_name", loginName);
        }
        return Robolectric.buildActivity(ContactMainActivity.class, intent).setup().get();
    }

    /**
     * Renders each group as its header, a colon, then its children's names separated by spaces,
     * for example "Z:" followed by three names.
     */
    private static List<String> groups(ExpandableListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder sb = new StringBuilder(adapter.getGroup(g) + ":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                sb.append(' ').append(((ContactEntity) adapter.getChild(g, c)).getName());
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    public void showsDepartmentContactsUnderSortedInitialsAndLetterBarJumps() {
        // The screen shows the department of the login name it was opened with.
        ContactMainActivity activity = start("13800000014"); // 欧阳明, 技术中心
        ExpandableListView list = activity.findViewById(R.id.contact_list_view);
        // Loading is asynchronous, so the test waits until the adapter has groups.
        TestEnv.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);

        assertEquals("技术中心", ((TextView) activity.findViewById(R.id.contact_department)).getText().toString());
        assertEquals(Arrays.asList("A: 安然", "D: 邓丽", "H: 黄敏", "L: 李娜", "M: 马超", "O: 欧阳明",
                "Z: 张伟 郑强 周杰"), groups(list.getExpandableListAdapter()));

        // Index 7 is H on the 27-slot bar (A to Z, then #). The touch lands at (7 + 0.5) × height
        // / 27, the slot's vertical middle.
        ContactFixtures.touchLetter(activity, 7); // H
        // H is group index 2. The list must scroll until that group's flat row is the first
        // visible one.
        int hRow = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2));
        TestEnv.waitUntil(() -> list.getFirstVisiblePosition() == hRow);
    }

    @Test
    public void withoutLoginNameShowsToast() {
        start(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contact_user_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownShowsRetryAndTapLoadsAgain() {
        // Stopping the server before the activity starts makes the first load fail and show the
        // retry text.
        TestEnv.stopServer();
        ContactMainActivity activity = start("13800000001");
        TextView retry = activity.findViewById(R.id.get_contact_data_again);
        TestEnv.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.contact_load_user_error), retry.getText().toString());

        TestEnv.startServer();
        // After the server restarts, a tap on retry reloads the list and hides the retry view.
        retry.performClick();
        ExpandableListView list = activity.findViewById(R.id.contact_list_view);
        TestEnv.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(View.GONE, retry.getVisibility());
        // This login's department has two names under Z, unlike the three in the first test.
        assertTrue(groups(list.getExpandableListAdapter()).contains("Z: 张伟 郑强"));
    }
}
