package cn.welravia.wisdom.city.simico.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.api.model.NewsGroup;

import java.util.ArrayList;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * A sectioned list: the sections are NewsGroups with a header row each, the rows their News.
 * state: 0 reset, 1 a full page loaded (a last row with a null item follows, the "loading more"
 * row), 2 no more, 3 no data or error, 4 first page below a full page.
 */
public abstract class ListBaseSectionedAdapter extends BaseAdapter
        implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {

    protected int state;
    private ArrayList<NewsGroup> mData = new ArrayList<NewsGroup>();

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void clear() {
        mData = new ArrayList<NewsGroup>();
    }

    public ArrayList<NewsGroup> getData() {
        return mData;
    }

    public void setData(ArrayList<NewsGroup> data) {
        mData = data == null ? new ArrayList<NewsGroup>() : data;
        notifyDataSetChanged();
    }

    public int getSectionCount() {
        return mData.size();
    }

    /** A group's news, plus the null "loading more" row after the last group in state 1. */
    public int getCountForSection(int section) {
        int count = section < mData.size() ? mData.get(section).getNews().size() : 0;
        if (state == 1 && section == mData.size() - 1) {
            count++;
        }
        return count;
    }

    /** The News at that row, or null for a row past the group's news. */
    public Object getItem(int section, int position) {
        if (section < mData.size()) {
            ArrayList<News> news = mData.get(section).getNews();
            if (position < news.size()) {
                return news.get(position);
            }
        }
        return null;
    }

    public long getItemId(int section, int position) {
        Object item = getItem(section, position);
        return item instanceof News ? ((News) item).getId() : -1;
    }

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public int getItemViewTypeCount() {
        return 1;
    }

    /** 0 .. getItemViewTypeCount()-1 by display type; rows without news are not recycled. */
    public int getItemViewType(int section, int position) {
        Object item = getItem(section, position);
        if (!(item instanceof News)) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        int type = ((News) item).getTemplate().getDisplayType() - 1;
        return type >= 0 && type < getItemViewTypeCount() ? type : Math.min(2, getItemViewTypeCount() - 1);
    }

    /** The group's name; an empty header for a section without a group. */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.simico_list_section_header, parent, false);
        String name = section < mData.size() ? mData.get(section).getName() : null;
        header.setText(name);
        header.setVisibility(name == null || name.length() == 0 ? View.GONE : View.VISIBLE);
        return header;
    }

    // Flat positions: each section is its header row followed by its rows.

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getCountForSection(s);
        }
        return count;
    }

    /** {section, row}; row -1 is the section's header. */
    public int[] positionOf(int flat) {
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            int size = 1 + getCountForSection(s);
            if (flat < size) {
                return new int[]{s, flat - 1};
            }
            flat -= size;
        }
        return new int[]{sections, -1};
    }

    @Override
    public boolean isSectionHeader(int position) {
        return positionOf(position)[1] < 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionOf(position)[0];
    }

    @Override
    public Object getItem(int position) {
        int[] p = positionOf(position);
        return p[1] < 0 ? null : getItem(p[0], p[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] p = positionOf(position);
        return p[1] < 0 ? -1 : getItemId(p[0], p[1]);
    }

    @Override
    public int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int[] p = positionOf(position);
        return p[1] < 0 ? getItemViewTypeCount() : getItemViewType(p[0], p[1]);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] p = positionOf(position);
        if (p[1] < 0) {
            return getSectionHeaderView(p[0], convertView, parent);
        }
        return getItemView(p[0], p[1], convertView, parent);
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }
}
