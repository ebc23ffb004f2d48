/*
 * Backs a list view with _data and leaves only the building of rows to subclasses through
 * getRealView.
 */
package cn.welravia.wisdom.city.simico.kit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over _data; subclasses build the rows in getRealView. */
public abstract class ListBaseAdapter extends BaseAdapter {

    protected ArrayList<Object> _data = new ArrayList<Object>();

    public void setData(List<?> data) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setData is called again.
        _data = new ArrayList<Object>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRealView(position, convertView, parent);
    }

    protected abstract View getRealView(int position, View convertView, ViewGroup parent);
}
