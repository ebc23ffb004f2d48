/*
 * Pages through one channel's news with Volley requests queued under one tag. mPageNumber and
 * mFirstVisitTime are the paging state shared by the refresh path, the load-more path and the
 * reply handler. A channel id of 0, which is also the default when the extra is missing, uses the
 * home feed request instead of the channel request. Each request gets its own NewsListener that
 * remembers the page it asked for. The adapter state that this listener sets decides whether the
 * next end-of-list event loads more.
 */
package cn.welravia.wisdom.city.simico.activity.channel;

import android.content.Intent;
import android.os.Bundle;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.detail.NewsDetailActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar;
import cn.welravia.wisdom.city.simico.api.model.ApiResponse;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.api.request.BaseRequestListener;
import cn.welravia.wisdom.city.simico.api.request.GetIndexNews;
import cn.welravia.wisdom.city.simico.api.request.GetIndexNewsHome;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;
import cn.welravia.wisdom.city.simico.ui.HomeEmptyView;
import cn.welravia.wisdom.city.simico.ui.grid.EmptyView;
import cn.welravia.wisdom.city.web.BrowserActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;

import org.json.JSONArray;

import java.util.HashSet;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * The news of one channel (extras "channelId", "channelName"): page 1 on open and on pull, the
 * next page when the end of the list shows; a tap opens the detail or the browser.
 */
public class ChannelActivity extends PSActivity implements
        PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>,
        PullToRefreshBase.OnLastItemVisibleListener, HomeAdapter.NewsDelegate {

    private int mChannelId;
    private int mPageNumber = 1;
    /**
     * Stays empty until page 1 answers. It then holds the server's first-visit time, which is sent
     * with later pages, and each refresh clears it again.
     */
    private String mFirstVisitTime = "";

    private PullToRefreshPinnedHeaderListView mListView;
    private HomeAdapter mAdapter;
    private EmptyView mEmptyView;

    @Override
    public int getLayoutId() {
        return R.layout.simico_activity_channel;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        mChannelId = getIntent().getIntExtra("channelId", 0);
        TitleBar.install(this, getIntent().getStringExtra("channelName"));
        mListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.list);
        mEmptyView = new EmptyView(this);
        mAdapter = new HomeAdapter(this);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setHomeEmptyView(new HomeEmptyView(this));
        // State 0 blocks onLastItemVisible, so no paging can start before the first reply has set
        // a state.
        mAdapter.setState(0);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        mListView.setAdapter(mAdapter);
        // Puts the list into its refreshing state; the refresh listener then loads page 1 through
        // onRefresh.
        mListView.setRefreshing();
    }

    @Override
    public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        mPageNumber = 1;
        mFirstVisitTime = "";
        load();
    }

    @Override
    public void onLastItemVisible() {
        // Paging needs state 1, meaning the last page was full, and no refresh in progress. States
        // 0, 2, 3 and 4 stop it. For example, if page 1 returns a full PAGE_SIZE, state becomes 1
        // and this call loads page 2.
        if (!mListView.isRefreshing() && mAdapter.getState() == 1) {
            mPageNumber++;
            load();
        }
    }

    private void load() {
        // The listener captures the page number now, so each reply is judged by the page it
        // requested, even if mPageNumber has changed since.
        NewsListener listener = new NewsListener(mPageNumber);
        Request<?> req = mChannelId == 0
                ? new GetIndexNewsHome(mPageNumber, mFirstVisitTime, listener, listener)
                : new GetIndexNews(mChannelId, mPageNumber, mFirstVisitTime, listener, listener);
        Application.instance().addToRequestQueue(req, "TAG_CHANNEL_NEWS");
    }

    @Override
    public void onNewsItemClick(News news) {
        // A tap on a news item whose type is neither "news" nor "wap" does nothing.
        if ("news".equals(news.getType())) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("news", news);
            startActivity(intent);
        } else if ("wap".equals(news.getType())) {
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("title", news.getTemplate().getTitle());
            intent.putExtra("url", news.getWapUrl());
            startActivity(intent);
        }
    }

    class NewsListener extends BaseRequestListener implements Response.ErrorListener {

        private final int page;

        NewsListener(int page) {
            this.page = page;
        }

        @Override
        public void onRequestSuccess(ApiResponse json) throws Exception {
            // A null data field is treated as an empty page.
            JSONArray array = json.getData() == null ? new JSONArray() : (JSONArray) json.getData();
            // Page 1 clears the list and takes the new first-visit time. Later pages are merged
            // into the groups the adapter already holds.
            if (page == 1) {
                mFirstVisitTime = json.getFirstVisitTime();
                mAdapter.clear();
            }
            mAdapter.setData(News.makeAll(mAdapter.getData(), array, new HashSet<Integer>()));
            mEmptyView.setState(3);
            // The adapter state follows the size of the page. For example, a full PAGE_SIZE page
            // gives 1, so more may follow. A shorter page gives 4 on page 1 and 2 on later pages.
            // An empty page gives 3 on page 1 and 2 on later pages.
            if (array.length() == 0) {
                mAdapter.setState(page == 1 ? 3 : 2);
            } else if (array.length() < GetIndexNews.PAGE_SIZE) {
                mAdapter.setState(page == 1 ? 4 : 2);
            } else {
                mAdapter.setState(1);
            }
        }

        @Override
        public void onRequestFinish() {
            // Runs after both success and failure. It stops the pull animation and redraws the
            // list for whatever state was just set.
            mListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onRequestFaile(ApiResponse json, Exception e) {
            Application.showToastShort(getErrorMessage(json));
            // A failed first page shows the empty page; a failed later page ends paging.
            if (page == 1) {
                mAdapter.clear();
                mAdapter.setState(3);
            } else {
                mAdapter.setState(2);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A Volley error comes with no ApiResponse, so null is passed. The finish step is then
            // called here as well, so the refresh animation stops.
            onRequestFaile(null, error);
            onRequestFinish();
        }
    }
}
