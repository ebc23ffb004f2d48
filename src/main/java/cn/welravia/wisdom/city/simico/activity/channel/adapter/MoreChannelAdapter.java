/*
 * Shows a list of channels as a grid. The list passed to the constructor is kept by reference, so
 * changes the caller makes to it appear after notifyDataSetChanged. Each cell is the inflated
 * layout cast to TextView, so that layout's root must be a TextView.
 */
package cn.welravia.wisdom.city.simico.activity.channel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.api.model.ChannelEntityResp.ChannelEntity;

import java.util.List;

/** The grid of the channels, one name a cell. */
public class MoreChannelAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ChannelEntity> mList;

    public MoreChannelAdapter(Context context, List<ChannelEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ChannelEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the channel's id as the adapter item id.
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.simico_list_cell_channel, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).name);
        return convertView;
    }
}
