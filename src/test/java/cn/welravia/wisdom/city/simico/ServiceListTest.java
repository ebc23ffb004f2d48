/*
 * Saves a two-category menu through MenuMgr, then opens ServiceListActivity from
 * ActivityHelper.getServiceIntent and checks what it renders from those menus: one list row per
 * category, each with a grid of its services. The first category has 11 services, but its grid
 * shows 7 plus a "more" cell. Clicking "more" starts ServiceListActivity again for that category
 * alone, with all 11. Service clicks check that an app-type item is started by its class name and
 * that a wap item opens its URL. The second test fixes rowsOf and the divider visibility of each
 * cell in a 4-column grid of 12.
 */
package cn.welravia.wisdom.city.simico;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.testsupport.TestEnv;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.simico.activity.ActivityHelper;
import cn.welravia.wisdom.city.simico.activity.service.ServiceListActivity;
import cn.welravia.wisdom.city.simico.activity.service.adapter.CategoryServiceAdapter;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The service list by category, "more" for a category, a service opened; the grid's rows and dividers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceListTest {

    /**
     * Builds a wap-type entry whose URL and icon path end in its id; these tests give categories
     * parent "0", and order becomes the front menu order.
     */
    private static MenuItem menu(String id, String parent, String name, int order) {
        MenuItem m = new MenuItem();
        m.setMenuId(id);
        m.setParentId(parent);
        m.setMenuName(name);
        m.setMenuType("wap");
        m.setUrl("http://service.example/" + id);
        m.setIcon("img/service/" + id + ".png");
        m.setFrontMenuOrder(order);
        return m;
    }

    @Test
    public void categoriesMoreAndOpeningAService() {
        TestEnv.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<MenuItem> menus = new ArrayList<MenuItem>();
        menus.add(menu("c1", "0", "便民服务", 1));
        menus.add(menu("c2", "0", "政务服务", 2));
        // Eleven services, s1 to s11, under the first category, with orders 11 to 21.
        for (int i = 1; i <= 11; i++) {
            menus.add(menu("s" + i, "c1", "服务" + i, 10 + i));
        }
        // Index 2 is s1, the first service, because indexes 0 and 1 hold the categories; s1
        // becomes a native service started by its class name.
        menus.get(2).setMenuType("app");
        menus.get(2).setMain("cn.welravia.contacts.activity.ContactMainActivity");
        menus.add(menu("g1", "c2", "社保", 30));
        MenuMgr mgr = MenuMgr.getInstance();
        // Saved for the current city code; the activity below shows these rows, so it reads from
        // the same store.
        mgr.saveMenus(ctx, mgr.getCityCode(ctx), "1", menus);

        ServiceListActivity all = Robolectric.buildActivity(ServiceListActivity.class,
                ActivityHelper.getServiceIntent(ctx)).setup().get();
        ListView list = (ListView) all.findViewById(R.id.service_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("便民服务", ((TextView) row.findViewById(R.id.tv_ctg_name)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.gv_service);
        ListAdapter cells = grid.getAdapter();
        assertEquals(8, cells.getCount()); // 7 services and "more"

        View moreCell = cells.getView(7, null, grid);
        assertEquals("更多", ((TextView) moreCell.findViewById(R.id.tv_name)).getText().toString());
        moreCell.performClick();
        Intent more = shadowOf(all).getNextStartedActivity();
        // The "more" intent names the category by its menu id, and the screen built from it shows
        // only that category's row.
        assertEquals("c1", more.getStringExtra("menuId"));
        ServiceListActivity one = Robolectric.buildActivity(ServiceListActivity.class, more).setup().get();
        ListView oneList = (ListView) one.findViewById(R.id.service_list);
        assertEquals(1, oneList.getAdapter().getCount());
        GridView oneGrid = (GridView) oneList.getAdapter().getView(0, null, oneList).findViewById(R.id.gv_service);
        assertEquals(11, oneGrid.getAdapter().getCount()); // all of the category, no "more"

        // Cell 0 is s1, which was made an app service above; cell 1 is s2, still wap, so its URL
        // is checked next.
        cells.getView(0, null, grid).performClick(); // a native service by its class
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals("cn.welravia.contacts.activity.ContactMainActivity", open.getComponent().getClassName());
        // k_return_title carries the home name string resource to the started screen.
        assertEquals(ctx.getString(R.string.home_name), open.getStringExtra("k_return_title"));
        cells.getView(1, null, grid).performClick(); // a web service in the browser
        assertEquals("http://service.example/s2", shadowOf(all).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void rowsAndGridDividers() {
        // rowsOf(count, columns) rounds up: 9 in 4 columns is 3 rows, 8 is 2, 1 is 1, 0 is 0, and
        // 0 columns gives 0 rows.
        assertEquals(3, CategoryServiceAdapter.rowsOf(9, 4));
        assertEquals(2, CategoryServiceAdapter.rowsOf(8, 4));
        assertEquals(1, CategoryServiceAdapter.rowsOf(1, 4));
        assertEquals(0, CategoryServiceAdapter.rowsOf(0, 4));
        assertEquals(0, CategoryServiceAdapter.rowsOf(5, 0));

        // 12 cells in 3 rows of 4
        ArrayList<MenuItem> services = new ArrayList<MenuItem>();
        for (int i = 1; i <= 12; i++) {
            services.add(menu("s" + i, "c1", "服务" + i, i));
        }
        CategoryServiceAdapter adapter = new CategoryServiceAdapter(null);
        ArrayList<Object> data = new ArrayList<Object>();
        data.add(new cn.welravia.wisdom.city.simico.api.model.Category(menu("c1", "0", "便民", 1), services, false));
        adapter.setData(data);
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        GridView grid = (GridView) adapter.getView(0, null, parent).findViewById(R.id.gv_service);
        // The expected marks per cell, grouped by rows of 4: the top divider shows except on the
        // last row, the right divider is hidden in the last column, and the bottom divider shows
        // except on the first row.
        String expected = "top:VVVV VVVV GGGG right:VVVG VVVG VVVG bottom:GGGG VVVV VVVV";
        StringBuilder top = new StringBuilder("top:");
        StringBuilder right = new StringBuilder("right:");
        StringBuilder bottom = new StringBuilder("bottom:");
        for (int p = 0; p < 12; p++) {
            View cell = grid.getAdapter().getView(p, null, grid);
            // A space goes before every fourth cell after the first, at positions 4 and 8, which
            // splits the marks into rows.
            String sep = p > 0 && p % 4 == 0 ? " " : "";
            top.append(sep).append(mark(cell, R.id.top_split));
            right.append(sep).append(mark(cell, R.id.right_split));
            bottom.append(sep).append(mark(cell, R.id.bottom_split));
        }
        assertEquals(expected, top + " " + right + " " + bottom);
    }

    private static String mark(View cell, int id) {
        // V for VISIBLE and G for anything else, so both INVISIBLE and GONE read as G.
        return cell.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "G";
    }
}
