/*
 * Toggles one service on the subscribe screen and checks the result through the server.
 * homeServices() sends a GetIndexService request through the application's queue and waits for the
 * names it returns. Before each toggle the refresh flag is cleared, and after the click the test
 * waits for the flag to be set again; that is the signal that the change has finished before the
 * services are read. The service must appear after the first click and disappear after the second.
 */
package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.subscribe.SubscribeActivity;
import cn.welravia.wisdom.city.simico.api.model.ApiResponse;
import cn.welravia.wisdom.city.simico.api.model.MenuHelper;
import cn.welravia.wisdom.city.simico.api.request.BaseRequestListener;
import cn.welravia.wisdom.city.simico.api.request.GetIndexService;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/** A check on the subscribe screen changes the home's services and asks the home to reload them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SubscribeTest {

    @Test
    public void subscribingChangesTheHomeServices() {
        TestEnv.startServer();
        // Cleared first, so the wait after the click can only pass once the click sets it.
        Application.setNeedRefreshIndexServiceOnResume(false);
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.subscribe_list);
        final ListAdapter adapter = list.getAdapter();
        // The rows arrive from a request, so the adapter can still be empty right after setup().
        TestEnv.waitUntil(() -> adapter.getCount() > 0);
        int row = -1;
        // Takes the last row with that name; if none matches, row stays -1 and getView below
        // fails.
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("水电缴费".equals(((MenuItem) adapter.getItem(i)).getMenuName())) {
                row = i;
            }
        }
        assertFalse(homeServices().contains("水电缴费"));
        // A fresh row view shows the check state from the adapter's data, which must start
        // unchecked.
        CheckBox check = (CheckBox) adapter.getView(row, null, list).findViewById(R.id.cb_subscribe);
        assertFalse(check.isChecked());

        check.performClick();
        TestEnv.waitUntil(Application::isNeedRefreshIndexServiceOnResume);
        assertTrue(homeServices().contains("水电缴费"));
        // Building the row again shows that the adapter's data changed, not just the view that was
        // clicked.
        View again = adapter.getView(row, null, list);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_subscribe)).isChecked());

        Application.setNeedRefreshIndexServiceOnResume(false);
        ((CheckBox) again.findViewById(R.id.cb_subscribe)).performClick();
        TestEnv.waitUntil(Application::isNeedRefreshIndexServiceOnResume);
        assertFalse(homeServices().contains("水电缴费"));
    }

    /** The names the home's service request returns now. */
    private static ArrayList<String> homeServices() {
        final AtomicReference<ArrayList<String>> names = new AtomicReference<ArrayList<String>>();
        // names is set only on success, so a failed request leaves it null and the wait below
        // never ends with a result; "TEST" is the request's tag.
        Application.instance().addToRequestQueue(new GetIndexService(new BaseRequestListener() {
            @Override
            public void onRequestSuccess(ApiResponse json) throws Exception {
                ArrayList<String> n = new ArrayList<String>();
                for (MenuItem m : MenuHelper.makeAll((JSONArray) json.getData())) {
                    n.add(m.getMenuName());
                }
                names.set(n);
            }

            @Override
            public void onRequestFinish() {
            }

            @Override
            public void onRequestFaile(ApiResponse json, Exception e) {
            }
        }, null), "TEST");
        TestEnv.waitUntil(() -> names.get() != null);
        // The reply must always include this fixed entry, whichever way the toggled service is
        // set.
        assertEquals(true, names.get().contains("通讯录"));
        return names.get();
    }
}
