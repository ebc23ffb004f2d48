/*
 * Feeds the sectioned home news list. getItemView picks one of five cell layouts from each News
 * template's display type, and it reuses a recycled cell only when its ViewHolder records the same
 * type. It then fills the text, tags and up to three images and forwards taps to a weakly held
 * NewsDelegate. When the inherited state field is 3, the list reports one section with one row,
 * which shows the HomeEmptyView set by the owner.
 */
package cn.welravia.wisdom.city.simico.activity.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.home.view.TagView;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.api.model.NewsTemplate;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.image.CommonImageLoader;
import cn.welravia.wisdom.city.simico.kit.log.TLog;
import cn.welravia.wisdom.city.simico.kit.util.DateUtil;
import cn.welravia.wisdom.city.simico.ui.HomeEmptyView;
import cn.welravia.wisdom.city.simico.ui.grid.EmptyView;
import cn.welravia.wisdom.tools.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class HomeAdapter extends ListBaseSectionedAdapter {
    private static final String TAG = HomeAdapter.class.getSimpleName();

    /**
     * Built from the application context, so the loader is not tied to any Activity.
     */
    private CommonImageLoader mImageLoader;

    public interface NewsDelegate {

        void onNewsItemClick(News news);

    }

    public HomeAdapter(
            NewsDelegate delegate) {
        // Held weakly so the adapter does not keep the delegate alive; once the delegate is
        // collected, clicks are dropped.
        mDelegate = new WeakReference<NewsDelegate>(delegate);

        mImageLoader = new CommonImageLoader(Application.context()
                .getApplicationContext());
    }

    @Override
    public int getItemViewTypeCount() {
        // Matches the five cell layouts chosen in getItemView.
        return 5;
    }

    private EmptyView mEmptyView;
    private HomeEmptyView mHomeEmptyView;
    /**
     * 设置加载完成后的无新闻状态页面
     */
    public void setEmptyView(EmptyView emptyView) {
        this.mEmptyView = emptyView;
    }
    /**
     * 设置进来时加载页面
     */
    public void setHomeEmptyView(HomeEmptyView homeEmptyView) {
        this.mHomeEmptyView = homeEmptyView;
    }

    @Override
    public int getCountForSection(int section) {
        // With state 3 the list shows a single row, and getItemView fills it with mHomeEmptyView,
        // so setHomeEmptyView must be called before that state is reached.
        if(state == 3){
            return 1;
        }
        return super.getCountForSection(section);
    }

    @Override
    public int getSectionCount() {
        if(state == 3){
            return 1;
        }
        return super.getSectionCount();
    }

    @Override
    public View getItemView(int section, int position, View convertView,
                            ViewGroup parent) {
        if(state == 3){
            Log.e("没有资讯数据内容～～～～～～～～～～～～～");
            return mHomeEmptyView;
        }
        final News news = (News) getItem(section, position);
        // A null item renders the EmptyView from setEmptyView, returned as is without a
        // ViewHolder.
        if (news == null) {
            return mEmptyView;
        }

        boolean needCreateView = true;

        ViewHolder vh = null;
        if (convertView != null) {
            Object t = convertView.getTag();
            if (t instanceof ViewHolder) {
                vh = (ViewHolder) t;
                // A recycled cell is reused only when its stored display type equals this item's;
                // a type 2 cell is not reused for a type 4 item, since the layouts differ.
                if (news.getTemplate().getDisplayType() == vh.type) {
                    needCreateView = false;
                }
            }
        }

        if (needCreateView) {
            TLog.log(TAG, "需要重新创建ConvertView");
            LayoutInflater inflater = LayoutInflater
                    .from(parent.getContext());
            int layoutRes = 0;
            // 按显示类型选择列表项布局
            switch (news.getTemplate().getDisplayType()) {
                case 1:
                    layoutRes = R.layout.simico_list_cell_home_type1;
                    break;
                case 2:
                    layoutRes = R.layout.simico_list_cell_home_type2;
                    break;
                case 3:
                    layoutRes = R.layout.simico_list_cell_home_type3;
                    break;
                case 4:
                    layoutRes = R.layout.simico_list_cell_home_type4;
                    break;
                case 5:
                    layoutRes = R.layout.simico_list_cell_home_type5;
                    break;
            }
            // Any display type outside 1 to 5 falls back to the type 3 layout, while vh.type keeps
            // the raw value, so reuse matching stays consistent.
            if (layoutRes != 0) {
                convertView = inflater.inflate(layoutRes, null);
            } else {
                convertView = inflater.inflate(
                        R.layout.simico_list_cell_home_type3, null);
            }
            // Fields for views that the chosen layout lacks stay null, which is why the image
            // slots are null-checked below.
            vh = new ViewHolder();
            vh.top = (ImageView) convertView.findViewById(R.id.iv_top_tip);
            vh.title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.source = (TextView) convertView.findViewById(R.id.tv_source);
            vh.tag = (TagView) convertView.findViewById(R.id.tv_tag);
            vh.img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
            vh.img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
            vh.img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
            vh.type = news.getTemplate().getDisplayType();
            convertView.setTag(vh);
        } else {
            TLog.log(TAG, "复用ConvertView");
        }
        vh.top.setVisibility(news.isTop() ? View.VISIBLE : View.GONE);
        vh.title.setText(news.getTemplate().getTitle());
        // The time text is still set, but the view stays hidden.
        vh.time.setVisibility(View.GONE);
        vh.time.setText(DateUtil.getFormatTime(news.getEfficeTime()));
        vh.source.setText(news.getSourceName());
        vh.tag.setTags(news.getTemplate().getTags(), " ");

        NewsTemplate t = news.getTemplate();
        if (t != null) {
            ArrayList<String> imgs = t.getImgs();
            if (imgs != null) {
                if (vh.img1 != null && imgs.size() > 0) {
                    // Each ImageView's tag records the URL it last loaded. When the cell is
                    // rebound to a different URL, the old URL's memory-cache entry is cleared
                    // first: a tag of a.jpg rebound to b.jpg clears a.jpg, then loads b.jpg and
                    // tags it b.jpg.
                    String imgTag = (String) vh.img1.getTag();
                    if (imgTag != null && !imgTag.equals(imgs.get(0))) {
                        mImageLoader.clearMemeryCacheByKey(imgTag);
                    }
                    mImageLoader.loadUrl(vh.img1, imgs.get(0));
                    vh.img1.setTag(imgs.get(0));
                }

                // The second and third slots load only when the template has at least two or three
                // images.
                if (vh.img2 != null && imgs.size() > 1) {
                    String imgTag = (String) vh.img2.getTag();
                    if (imgTag != null && !imgTag.equals(imgs.get(1))) {
                        mImageLoader.clearMemeryCacheByKey(imgTag);
                    }
                    mImageLoader.loadUrl(vh.img2, imgs.get(1));
                    vh.img2.setTag(imgs.get(1));
                }

                if (vh.img3 != null && imgs.size() > 2) {
                    String imgTag = (String) vh.img3.getTag();
                    if (imgTag != null && !imgTag.equals(imgs.get(2))) {
                        mImageLoader.clearMemeryCacheByKey(imgTag);
                    }
                    mImageLoader.loadUrl(vh.img3, imgs.get(2));
                    vh.img3.setTag(imgs.get(2));
                }
            }
        }

        // A new listener is set on every bind, so a recycled cell reports the news it currently
        // shows.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null && mDelegate.get() != null) {
                    mDelegate.get().onNewsItemClick(news);
                }
            }
        });
        return convertView;
    }

    /**
     * Public and assigned in the constructor; onClick checks both the reference and its target
     * before calling.
     */
    public WeakReference<NewsDelegate> mDelegate;

    /**
     * type holds the display type the cell was inflated for, and getItemView compares it before
     * reusing the cell.
     */
    static class ViewHolder {
        public ImageView top;
        public TextView title;
        public TextView time;
        public TagView tag;
        public TextView source;
        public ImageView img1;
        public ImageView img2;
        public ImageView img3;
        public int type;

    }

}
