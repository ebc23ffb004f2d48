/*
 * Builds the service list from the menus stored by MenuMgr. Each top-level menu (parentId "0")
 * becomes a Category holding the menus whose parentId equals its menuId, with their icons made
 * absolute. Without the "menuId" extra, all categories are listed, and any with more than
 * MAX_CELLS services is cut and flagged for "more". With the extra, only that category is listed,
 * uncut, and its name becomes the title. The adapter calls back here: "more" opens this screen
 * again for that category, and a service opens through ServiceHelper.
 */
package cn.welravia.wisdom.city.simico.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.simico.activity.service.adapter.CategoryServiceAdapter;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar;
import cn.welravia.wisdom.city.simico.api.model.Category;
import cn.welravia.wisdom.city.simico.api.model.MenuHelper;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The city's services by category (the stored menus: categories have parentId "0"). A category
 * shows up to MAX_CELLS cells, "more" taking the last one when it has more; "more" opens this
 * screen with the extra "menuId" for all services of that category.
 */
public class ServiceListActivity extends PSActivity implements CategoryServiceAdapter.ServiceActionDelegate {

    static final int MAX_CELLS = 8;

    private CategoryServiceAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.simico_activity_service;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        String only = getIntent().getStringExtra("menuId");
        List<MenuItem> menus = MenuMgr.getInstance().getMenus(getApplicationContext());
        ArrayList<Category> categories = new ArrayList<Category>();
        String title = "全部服务";
        for (MenuItem menu : menus) {
            // Skips child menus and, when one category was asked for, every other top-level menu.
            if (!"0".equals(menu.getParentId()) || (only != null && !only.equals(menu.getMenuId()))) {
                continue;
            }
            ArrayList<MenuItem> services = new ArrayList<MenuItem>();
            for (MenuItem item : menus) {
                // Scans the whole list again for children; a category with a null menuId gets
                // none.
                if (menu.getMenuId() != null && menu.getMenuId().equals(item.getParentId())) {
                    // Overwrites the icon on the item returned by MenuMgr itself with its absolute
                    // form.
                    item.setIcon(MenuHelper.absolute(item.getIcon()));
                    services.add(item);
                }
            }
            // With MAX_CELLS 8, a category of 10 gives more = true and shows services 0-6, the
            // eighth cell going to "more"; exactly 8 shows all 8 with no "more".
            boolean more = only == null && services.size() > MAX_CELLS;
            categories.add(new Category(menu, more ? services.subList(0, MAX_CELLS - 1) : services, more));
            // With a filter, at most one category passes, so the title is that category's name.
            if (only != null) {
                title = menu.getMenuName();
            }
        }
        TitleBar.install(this, title);
        mAdapter = new CategoryServiceAdapter(this);
        mAdapter.setData(categories);
        ((ListView) findViewById(R.id.service_list)).setAdapter(mAdapter);
    }

    @Override
    public void onMoreServiceClick(MenuItem menu) {
        // Starts a new instance filtered to this category; back finishes it and returns here.
        startActivity(new Intent(this, ServiceListActivity.class).putExtra("menuId", menu.getMenuId()));
    }

    @Override
    public void onServiceClick(MenuItem menu) {
        ServiceHelper.openService(this, menu);
    }
}
