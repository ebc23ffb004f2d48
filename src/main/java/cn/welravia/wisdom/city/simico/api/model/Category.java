package cn.welravia.wisdom.city.simico.api.model;

import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import java.util.List;

/** A category of the service list: its menu, the services shown and whether "more" is offered. */
public class Category {

    private final MenuItem menu;
    private final List<MenuItem> services;
    private final boolean showMore;

    public Category(MenuItem menu, List<MenuItem> services, boolean showMore) {
        this.menu = menu;
        this.services = services;
        this.showMore = showMore;
    }

    public MenuItem getMenu() {
        return menu;
    }

    public List<MenuItem> getServices() {
        return services;
    }

    public boolean isShowMore() {
        return showMore;
    }
}
