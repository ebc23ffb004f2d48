/*
 * Feeds a grid with the service list plus one trailing "more" cell. setData and clear replace the
 * list and notify; getCount adds one, and getItem returns null past the list, so getView draws the
 * "more" icon and text there. Each cell's divider lines are chosen from its position for a 4-wide
 * layout. Its icon is fetched through the app's Volley ImageLoader, and the pending request is
 * kept in the icon's tag so a recycled cell can cancel it. A tap hands the cell's item, null for
 * "more", to the delegate if it is still reachable.
 */
package cn.welravia.wisdom.city.simico.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The home's service grid (4 columns): the services in the given order, then a "more" cell. A tap
 * reports the service to the delegate, or null for "more".
 */
public class ServiceAdapter extends BaseAdapter {

    public interface ServiceDelegate {
        void onHeaderServiceClick(MenuItem menu);
    }

    /**
     * Held weakly so the adapter does not keep the delegate alive; once the delegate is collected,
     * taps do nothing.
     */
    private final WeakReference<ServiceDelegate> mDelegate;
    private final ArrayList<MenuItem> mData = new ArrayList<MenuItem>();

    public ServiceAdapter(ServiceDelegate delegate) {
        mDelegate = new WeakReference<ServiceDelegate>(delegate);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setData(ArrayList<MenuItem> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for "more", so an empty or null list still gives a count of 1 and shows
        // only "more".
        return mData.size() + 1;
    }

    /** The service at that position; null for the "more" cell. */
    @Override
    public MenuItem getItem(int position) {
        // With 5 services, positions 0-4 return them and position 5 returns null, the "more" cell.
        return position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.simico_list_cell_service, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        // Only the first row (positions 0-3) draws a top line; lower rows rely on the bottom line
        // of the row above.
        convertView.findViewById(R.id.top_split).setVisibility(position < 4 ? View.VISIBLE : View.GONE);
        // The last column has no right line: position 3 gives (3 + 1) % 4 == 0 and hides it, while
        // position 2 shows it.
        convertView.findViewById(R.id.right_split).setVisibility((position + 1) % 4 == 0 ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.bottom_split).setVisibility(View.VISIBLE);
        final MenuItem menu = getItem(position);
        // A recycled cell drops the icon request of its earlier service.
        if (icon.getTag() != null) {
            ((ImageLoader.ImageContainer) icon.getTag()).cancelRequest();
        }
        if (menu == null) {
            icon.setImageResource(R.drawable.simico_service_more);
            name.setText("更多");
        } else {
            name.setText(menu.getMenuName());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(icon,
                    R.drawable.simico_default_service, R.drawable.simico_default_service);
            // The default drawable shows while loading and on error. The returned container is
            // stored in the tag so the cancel above can stop it when this view is reused.
            icon.setTag(Application.getVolleyTool().getmImageLoader().get(menu.getIcon(), listener));
        }
        // A fresh listener on every bind, so the tap reports this position's item and not the item
        // a recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceDelegate delegate = mDelegate.get();
                if (delegate != null) {
                    delegate.onHeaderServiceClick(menu);
                }
            }
        });
        return convertView;
    }
}
