/*
 * Reads the parcelable News passed in the intent and copies its title, source, effective time and
 * content into four text views. The title bar text is fixed.
 */
package cn.welravia.wisdom.city.simico.activity.detail;

import android.os.Bundle;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;

/** A news item (the extra "news"): title, source, time and its text. */
public class NewsDetailActivity extends PSActivity {

    @Override
    public int getLayoutId() {
        return R.layout.simico_activity_news_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        TitleBar.install(this, "资讯详情");
        // The extras class loader is set to News's loader before unparcelling, so the News class
        // can be found when the extra is read.
        getIntent().setExtrasClassLoader(News.class.getClassLoader());
        // The extra must be present; a null News fails on the following line.
        News news = getIntent().getParcelableExtra("news");
        ((TextView) findViewById(R.id.tv_title)).setText(news.getTemplate().getTitle());
        ((TextView) findViewById(R.id.tv_source)).setText(news.getSourceName());
        ((TextView) findViewById(R.id.tv_time)).setText(news.getEfficeTime());
        ((TextView) findViewById(R.id.tv_content)).setText(news.getContent());
    }
}
