/*
 * Renders a list where each row shows a category's menu name above a four-column grid of its
 * services, which can end with a "more" cell. getRealView binds one Category from the inherited
 * _data list. It hides the English-name label and gives the row's GridView a fresh ServiceAdatper
 * built from the category's menu, services and show-more flag. That inner adapter uses rowsOf to
 * decide which divider lines each cell shows, and it loads icons through the application's Volley
 * image loader. Taps go to the weakly held ServiceActionDelegate: a service cell reports its
 * MenuItem, and the more cell reports the parent menu.
 */
package cn.welravia.wisdom.city.simico.activity.service.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.api.model.Category;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.kit.adapter.ListBaseAdapter;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务类别列表适配器
 *
 */
public class CategoryServiceAdapter extends ListBaseAdapter {
    public final static String TAG = CategoryServiceAdapter.class.getSimpleName();
    /**
     * Held weakly so the adapter does not keep the delegate reachable; once it has been collected,
     * taps do nothing.
     */
    private WeakReference<ServiceActionDelegate> mDelegate;

    public CategoryServiceAdapter(ServiceActionDelegate delegate) {
        mDelegate = new WeakReference<ServiceActionDelegate>(delegate);
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        // A row view is reused only when it is non-null and carries a tag; otherwise a new
        // category row is inflated.
        if (convertView == null || null == convertView.getTag()) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.simico_list_cell_category_service, null);
        }
        GridView gvService = (GridView) convertView.findViewById(R.id.gv_service);

        // _data is inherited from ListBaseAdapter and indexed directly by position, so each entry
        // here must be a Category.
        final Category ctg = (Category) _data.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_ctg_name);

        TextView enName = (TextView) convertView.findViewById(R.id.tv_ctg_enname);
        enName.setVisibility(View.GONE);
        name.setText(ctg.getMenu().getMenuName());

        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // category's services.
        final ServiceAdatper adapter = new ServiceAdatper(ctg.getMenu(),
                ctg.getServices(), ctg.isShowMore());
        gvService.setAdapter(adapter);
        return convertView;
    }

    /**
     * Stored as a service cell's tag; request keeps the cell's last icon load so a later bind can
     * cancel it.
     */
    static class ViewHolder {
        ImageView icon;
        TextView name;
        View top;
        View right;
        View bottom;
        ImageLoader.ImageContainer request;
    }

    /**
     * Grid adapter for one category; mParent is the category menu handed to the delegate when the
     * trailing more cell is tapped.
     */
    class ServiceAdatper extends BaseAdapter {
        private List<MenuItem> data = new ArrayList<MenuItem>();
        private boolean showMore = true;
        private MenuItem mParent;

        public ServiceAdatper(MenuItem parent, List<MenuItem> data, boolean showMore) {
            this.data = data;
            this.showMore = showMore;
            this.mParent = parent;
        }

        @Override
        public int getCount() {
            // With showMore one extra cell is appended: 5 services give 6 cells, and the sixth is
            // the more cell.
            return showMore ? data.size() + 1 : data.size();
        }

        @Override
        public MenuItem getItem(int position) {

            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.simico_list_cell_service, null);
                vh = new ViewHolder();
                vh.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.top = convertView.findViewById(R.id.top_split);
                vh.right = convertView.findViewById(R.id.right_split);
                vh.bottom = convertView.findViewById(R.id.bottom_split);
                convertView.setTag(vh);
            }
            vh = (ViewHolder) convertView.getTag();
            // count includes the more cell when there is one.
            int count = getCount();
            // Number of grid rows: 6 cells over 4 columns give 2.
            int lines = rowsOf(count, 4);

            // 1-based row of this cell: position 4 is the fifth cell and falls in row 2.
            int currentLine = rowsOf(position + 1, 4);
            // 按所在行列显示网格分割线（每行 4 列）
            if (currentLine == 1) {
                vh.top.setVisibility(View.VISIBLE);
            } else {
                vh.top.setVisibility(View.GONE);
                // Rows after the first show a top divider unless they are the last row; with 3
                // rows, row 2 shows it and row 3 does not.
                if (currentLine == lines) {
                    vh.top.setVisibility(View.GONE);
                } else {
                    vh.top.setVisibility(View.VISIBLE);
                }
            }
            // Every fourth cell (positions 3, 7, ...) ends a row, so it has no right divider.
            if ((position + 1) % 4 == 0) {
                vh.right.setVisibility(View.GONE);
            } else {
                vh.right.setVisibility(View.VISIBLE);
            }
            // The bottom divider shows on the last two rows: with 3 rows, row 2 gives 2 + 1 = 3 >=
            // 3 and shows it, while row 1 gives 2 and hides it.
            if (currentLine + 1 >= lines) {
                vh.bottom.setVisibility(View.VISIBLE);
            } else {
                vh.bottom.setVisibility(View.GONE);
            }
            MenuItem menu;
            // A recycled cell drops the icon request of its earlier service.
            if (vh.request != null) {
                vh.request.cancelRequest();
            }
            // The more cell is always the final position; its null menu is what the click handler
            // checks.
            if (showMore && position == count - 1) {
                menu = null;
                vh.icon.setImageResource(R.drawable.simico_service_more);
                vh.name.setText("更多");
            } else {
                menu = data.get(position);
                vh.name.setText(menu.getMenuName());
                ImageLoader.ImageListener listener = ImageLoader.getImageListener(vh.icon,
                        R.drawable.simico_default_service, R.drawable.simico_default_service);
                // The listener shows the default icon until the load finishes, and keeps it if the
                // load fails.
                vh.request = Application.getVolleyTool().getmImageLoader().get(menu.getIcon(), listener);
            }
            final MenuItem mi = menu;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate is re-read at tap time, not at bind time.
                    if (mDelegate.get() != null) {
                        if (mi == null) {
                            mDelegate.get().onMoreServiceClick(mParent);
                        } else {
                            mDelegate.get().onServiceClick(mi);
                        }

                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Ceiling division of count by span, giving 0 when either is below 1. For count 7 and span 4,
     * 7 % 4 is 3, so the result is 7 / 4 + 1 = 2.
     */
    public static int rowsOf(int count, int span) {
        if (count < 1 || span < 1) {
            return 0;
        }
        boolean divisible = (count % span == 0);
        return divisible ? count / span : count / span + 1;
    }

    public static interface Delegate {
        void onServiceClick(MenuItem menu);
    }

    /**
     * Receives grid taps: the more cell passes its category menu, and a service cell passes its
     * own item.
     */
    public static interface ServiceActionDelegate {
        void onMoreServiceClick(MenuItem menu);

        void onServiceClick(MenuItem menu);
    }
}
