/*
 * Runs the home screen: a pull-to-refresh pinned-header list with a service header (carousel and
 * small icons), a row of channel tabs and a paged news list, plus the startup chores. A refresh
 * with no channel chosen fetches the channel list and the service data, and the channel callback
 * then loads news for the first tab; once a channel is chosen, a refresh reloads only that
 * channel's news. Page 1 news comes from a local cache when the channel synced within five
 * minutes, otherwise from the network, and a failed request falls back to the cache.
 * mIsLoadNewsFinished and mIsLoadServiceFinished are cleared when a load starts and set when it
 * ends, and handleListState completes the refresh only once both are set. Auto login, log upload,
 * app report, version check and push registration start from init and from the first window focus.
 */
package cn.welravia.wisdom.city.simico.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welravia.ui.tools.AlertBaseHelper;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.bo.LogReportBo;
import cn.welravia.wisdom.city.datamgr.LogReportMgr;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.download.report.ApkReportBo;
import cn.welravia.wisdom.city.home.receiver.HomeObserver;
import cn.welravia.wisdom.city.personcenter.LoginActivity;
import cn.welravia.wisdom.city.personcenter.PersonCenterActivity;
import cn.welravia.wisdom.city.personcenter.bo.BindBo;
import cn.welravia.wisdom.city.personcenter.bo.LoginBo;
import cn.welravia.wisdom.city.personcenter.bo.QueryRelevanceBo;
import cn.welravia.wisdom.city.personcenter.datamgr.AccountMgr;
import cn.welravia.wisdom.city.personcenter.entity.Account;
import cn.welravia.wisdom.city.personcenter.entity.XmuAccount;
import cn.welravia.wisdom.city.push.PushMsgBo;
import cn.welravia.wisdom.city.setting.about.VersionCheckBo;
import cn.welravia.wisdom.city.setting.about.VersionResp;
import cn.welravia.wisdom.city.simico.activity.channel.MoreChannelActivity;
import cn.welravia.wisdom.city.simico.activity.detail.NewsDetailActivity;
import cn.welravia.wisdom.city.simico.activity.home.adapter.HomeAdapter;
import cn.welravia.wisdom.city.simico.activity.home.cache.IndexCacheUtils;
import cn.welravia.wisdom.city.simico.activity.home.view.ServiceHeaderView;
import cn.welravia.wisdom.city.simico.activity.home.view.TitleBar;
import cn.welravia.wisdom.city.simico.activity.subscribe.SubscribeActivity;
import cn.welravia.wisdom.city.simico.api.model.ApiResponse;
import cn.welravia.wisdom.city.simico.api.model.ChannelEntityResp;
import cn.welravia.wisdom.city.simico.api.model.MenuHelper;
import cn.welravia.wisdom.city.simico.api.model.News;
import cn.welravia.wisdom.city.simico.api.model.NewsGroup;
import cn.welravia.wisdom.city.simico.api.request.BaseRequestListener;
import cn.welravia.wisdom.city.simico.api.request.GetChannelListRequest;
import cn.welravia.wisdom.city.simico.api.request.GetIndexNews;
import cn.welravia.wisdom.city.simico.api.request.GetIndexNewsHome;
import cn.welravia.wisdom.city.simico.api.request.GetIndexService;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.cache.util.ACache;
import cn.welravia.wisdom.city.simico.cache.util.ACacheConfig;
import cn.welravia.wisdom.city.simico.image.CommonImageLoader;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;
import cn.welravia.wisdom.city.simico.kit.log.TLog;
import cn.welravia.wisdom.city.simico.kit.util.TDevice;
import cn.welravia.wisdom.city.simico.push.MyPushIntentService;
import cn.welravia.wisdom.city.simico.push.UmengMessage;
import cn.welravia.wisdom.city.simico.setting.SettingPageActivity;
import cn.welravia.wisdom.city.simico.ui.HomeEmptyView;
import cn.welravia.wisdom.city.simico.ui.grid.EmptyView;
import cn.welravia.wisdom.city.sqlite.model.LogItem;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;
import cn.welravia.wisdom.city.utils.LogReportUtil;
import cn.welravia.wisdom.city.utils.TrafficStatisticsFlowUtils;
import cn.welravia.wisdom.city.web.BrowserActivity;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;
import cn.welravia.wisdom.push.PushUtil;
import cn.welravia.wisdom.tools.AppHelper;
import cn.welravia.wisdom.tools.CommonUtils;
import cn.welravia.wisdom.tools.JsonUtil;
import cn.welravia.wisdom.tools.Log;
import cn.welravia.wisdom.tools.SharedPreferencesUtil;
import cn.welravia.wisdom.tools.StringUtil;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 描述：首页activity
 */
public class HomeActivity extends PSActivity implements
        PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>,
        PullToRefreshBase.OnLastItemVisibleListener, HomeAdapter.NewsDelegate {

    /**
     * Key prefix under which the service array is saved and read through IndexCacheUtils.
     */
    private static final String PREFIX_SERVICE = "PREFIX_SERVICE";
    /**
     * News arrays are cached per channel under this prefix plus "_" plus the channel id, for
     * example PREFIX_NEWS_5 for channel 5.
     */
    private static final String PREFIX_NEWS = "PREFIX_NEWS";
    /**
     * Request-queue tags that Application.addToRequestQueue attaches to the service request and to
     * every news request.
     */
    private static final String TAG_INDEX_SERVICE = "TAG_INDEX_SERVICE";
    private static final String TAG_INDEX_NEWS = "TAG_INDEX_NEWS";

    private static final String TAG = HomeActivity.class.getSimpleName();

    private Activity mActivity;
    private Context mContext;

    private PullToRefreshPinnedHeaderListView mListView;
    private ServiceHeaderView mServiceView;
    private HomeAdapter mAdapter;
    private EmptyView mEmptyView;
    private View mBtnSubscribe;

    private NewDataSetObserver observer;
    private List<ChannelEntityResp.ChannelEntity> entityList = new ArrayList<ChannelEntityResp.ChannelEntity>();
    /**
     * -1 means no channel has been chosen yet, and onRefresh and refreshView then fetch channels
     * and services instead of one channel's news; fillTopMenu sets it to the first tab's id.
     */
    private int mChannelId = -1; // 当前频道的id
    /**
     * One-shot switch read by refreshView: when true only the current channel's news is fetched.
     * getNewsData clears it on every call, so it must be set just before a refresh starts.
     */
    private boolean isRefreshChannel = false;

    /**
     * Reset to 1 by each refresh and raised by onLastItemVisible; only page 1 clears the adapter,
     * writes the cache and counts new items for the update tip.
     */
    private int mPageNumber = 1; // 当前第几页
    /**
     * Empty for a page 1 request, then taken from the page 1 response or restored from the sync
     * time by LoadNewsCacheTask, and sent with every later page.
     */
    private String mFirstVisitTime; // 首次访问时间

    /**
     * Both load flags must be true before handleListState ends the pull-to-refresh animation.
     */
    private boolean mIsLoadNewsFinished; // 是否加载新闻完毕
    private boolean mIsLoadServiceFinished; // 是否加载服务完毕
    /**
     * Set only by a pull-down refresh; handleUpdateCountTip shows the "updated N items" tip only
     * when it is set and then clears it.
     */
    private boolean mFromRefresh; // 是否是手动下拉刷新列表

    private TextView mTvUpdateCount; // 更新数量提示：如：为您更新了8条信息

    private BottomMenuBar bottomMenuBar;// 底部菜单栏
    private LinearLayout topLayout;
    private TextView mMenuFive;

    private CommonImageLoader loader;
    private TitleBar titleBar;// 顶部菜单栏

    private HomeEmptyView homeEmptyView;

    private ACache aCache;

    private BroadcastReceiver netWorkBroadcastReceiver;

    /**
     * Pauses image loading while the list flings and resumes it in any other scroll state; the
     * loader is created on the first state change.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            if (loader == null) {
                loader = new CommonImageLoader(mContext);
            }

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                loader.stopLoading();
            } else {
                loader.startLoading();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        }
    };
    /**
     * True once page 1 of the current load has been tried from the cache, so a failed network
     * request reads the cache at most once and does not loop between cache and network.
     */
    private boolean hasLoadedCache;
    /**
     * True when the cache read is a fallback after a network failure; LoadNewsCacheTask then shows
     * the empty state on a missing cache instead of sending another request.
     */
    private boolean hasLoadedWeb;

    @Override
    public int getLayoutId() {
        return R.layout.simico_activity_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The receiver is registered before initViews, and autoLogin runs last because its
        // callback writes to titleBar, which initViews creates through initActionBar.
        super.init(savedInstanceState);
        mActivity = this;
        mContext = getApplicationContext();

        this.aCache = ACache.get(mContext);

        UmengMessage.getInstance().getPushAgent()
                .setPushIntentServiceClass(MyPushIntentService.class);

        this.netWorkBroadcastReceiver = new NetWorkBroadcastReceiver();
        // 注册网络状态改变广播接收者
        registerNetworkReceiver();

        AppHelper.OpenHardwareAcceleration(mActivity);

        initViews();

        sendCloseOtherHome();

        autoLogin();

    }

    /**
     * @Description 把其他首页关闭
     */
    private void sendCloseOtherHome() {
        // The tag is set to this class name before the notification goes out, and this activity's
        // own observer is registered only afterwards, so its own notification never reaches it. An
        // earlier observer finishes its activity only when the tag differs from that activity's
        // runtime class name.
        observer = new NewDataSetObserver();
        HomeObserver.getInstance().setTag(HomeActivity.this.getClass().getName());
        HomeObserver.getInstance().notifyDataSetChanged(); // 广播数据改变消息
        HomeObserver.getInstance().registerDataSetObserver(observer);
    }

    /**
     * Upgrade type codes carried in the version response; EXIGENCE selects the forced-upgrade
     * dialog in autoCheckVersion and every other value gets the optional one.
     */
    public static final String NORMAL = "1";
    public static final String IMPORTANT = "2";
    public static final String EXIGENCE = "3";
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result title is only compared against the city-change string; any other value, or a
        // missing extra, leaves the screen as it is.
        String result = intent.getStringExtra("k_result_title");
        if (result != null) {
            if (result.equals(getString(R.string.city_change))) {

                Application.instance().addEventLog("index",
                        MenuMgr.getInstance().getCityCode(mContext),
                        "city-switch-in");
                titleBar.setLocation(MenuMgr.getInstance()
                        .getCityName(getApplicationContext()));// 设置地区信息

                //刷新服务,文章频道数据.

                isRefreshChannel = false;
                mChannelId = -1;
                mServiceView.clear();
                mAdapter.clear();
                mAdapter.setState(0);
                mAdapter.notifyDataSetChanged();
                mListView.setRefreshing();
            }
        }
    }

    /**
     * @Description 执行自动登录
     */
    private void autoLogin() {
        // Called again by AutoLoginCallBack after each failed attempt until loginCount reaches 3.
        new LoginBo(new AutoLoginCallBack(), this).autoLogin(getApplicationContext());
    }

    /**
     * @Description 获取绑定信息
     */
    private void getBindInfo(Context context) {
        new BindBo(mActivity, new GetBindInfoCallBack()).requestBindInfo(context);
    }

    /**
     * On success it stores the account, starts the relevance query, redraws the title bar and
     * requests the bind info. Failures retry up to three times, and the "open" event is logged
     * once, either on the first success or when the retries run out.
     */
    class AutoLoginCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void call(BaseResp response) {
            if (response.isSuccess()) {
                Account account = (Account) response.getObj();
                AccountMgr.getInstance().refresh(mContext, account);
                QueryRelevanceBo wzRelevanceBo = new QueryRelevanceBo(mContext);
                wzRelevanceBo.startGetWzRelevance();
                refreshUserInfo();
                getBindInfo(mContext);
                // open is cleared at the first log, so the event is sent at most once per activity
                // instance whatever the number of login attempts.
                if (open) {
                    open = false;
                    Application.instance().addEventLog("index",
                            AccountMgr.getInstance().getMobile(mContext),
                            "open");
                }
            } else {
                // 当登录失败时,再次登陆3次
                if (loginCount < 3) {
                    loginCount++;
                    Log.e("login error, reLogin: " + loginCount);
                    autoLogin();
                } else {
                    if (open) {
                        open = false;
                        Application.instance().addEventLog("index",
                                AccountMgr.getInstance().getMobile(mContext),
                                "open");
                    }
                }
            }
        }

        @Override
        public void onNetWorkError() {
        }
    }

    /**
     * 绑定信息请求回调
     */
    class GetBindInfoCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {

        }

        @Override
        public void call(BaseResp response) {
            // The bind flag is written on every response: true with the returned account on
            // success, false on any failed response.
            if (response.isSuccess()) {
                XmuAccount account = (XmuAccount) response.getObj();
                AccountMgr.getInstance().refreshXmuAccount(account);
                new BindBo(mActivity).setBindFlag(true);
            } else {
                new BindBo(mActivity).setBindFlag(false);
            }
        }

        @Override
        public void onNetWorkError() {
        }
    }

    /**
     * Counts login retries for this activity instance; it is never reset, so the retry budget
     * covers the whole lifetime of the screen.
     */
    private int loginCount = 0;

    /**
     * Request code for LoginActivity; onActivityResult has an empty body, so the title bar is
     * updated by refreshUserInfo in onResume instead.
     */
    private int LOGIN = 1;
    /**
     * When logged in it shows the nickname, or the mobile number when the nickname is null, with
     * the icon URL; when logged out it shows the login prompt with no image and no number.
     */
    private void refreshUserInfo() {
        Account account = AccountMgr.getInstance().getAccount(getApplicationContext());
        Account.AccountData accountData = account.getData();

        final boolean loginFlag = AccountMgr.getInstance().isLogin(getApplicationContext());
        if (loginFlag) {
            //已登录
            String userName = accountData.getUserName();//昵称
            String imgUrl = accountData.getIconUrl();//头像
            String mobile = accountData.getMobile();//手机号
            if (userName != null) {
                titleBar.setUserInfo(userName, imgUrl, mobile);
            } else {
                titleBar.setUserInfo(mobile, imgUrl, mobile);
            }
        } else {
            titleBar.setUserInfo("请登录", null, null);
        }
    }

    protected void onResume() {
        super.onResume();
        // 如果轮播图等数据加载完毕，刷新小图标 ,并且标识为false
        if (mIsLoadServiceFinished && Application.isNeedRefreshIndexServiceOnResume()) {
            getServiceData();
            Application.setNeedRefreshIndexServiceOnResume(false);
        }
        // Runs on every resume so that a login or logout done in another screen shows in the title
        // bar on return.
        refreshUserInfo();
        bottomMenuBar.resetTab();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // first is cleared on the first focus, so uploads, the version check and push registration
        // run once per activity instance and never again on later focus changes.
        if (first) { // 启动时
            first = false;
            logReport(); // 上传日志
            apkReport();
            autoCheckVersion();// 自动检测版本
            startNotifyService();
        }

    }

    /**
     * 自动检测客户端版本升级
     */
    private void autoCheckVersion() {
        // Any update shows a dialog only when the response succeeds and needUpdate is true. A
        // forced update offers download-then-exit or cancel-then-exit, and a normal update offers
        // only the download button while the app keeps running.
        VersionCheckBo versionBo = new VersionCheckBo(mContext,
                new HttpCallBack<BaseResp>() {

                    @Override
                    public void progress(Object... obj) {
                    }

                    @Override
                    public void onNetWorkError() {
                    }

                    @Override
                    public void call(BaseResp response) {
                        if (response.isSuccess()) {
                            VersionResp verResp = (VersionResp) response
                                    .getObj();
                            boolean needUpdate = verResp.getNeedupdate();

                            String updateType = verResp.getUpdate_type();// 强制升级类型

                            if (needUpdate) {
                                String downLoadUrl = verResp.getDownload_url();
                                if (EXIGENCE.equals(updateType)) {// 强制升级
                                    // 版本高动弹窗
                                    AlertBaseHelper.showConfirm(
                                            mActivity,
                                            getString(R.string.version_high_update),
                                            "\n" + verResp.getUpdate_desc()
                                                    + "\n", "", "",
                                            new HighUpdateVersion(
                                                    downLoadUrl),
                                            new CancelOnclick());
                                } else {
                                    AlertBaseHelper.showConfirm(mActivity,
                                            getString(
                                                    R.string.version_update),
                                            "\n" + verResp.getUpdate_desc()
                                                    + "\n",
                                            new UpdateVersion(downLoadUrl));
                                }
                            }
                        }
                    }
                });

        versionBo.check();
    }

    /**
     * 版本强制更新取消监听
     *
     */
    class CancelOnclick implements View.OnClickListener {
        public void onClick(View v) {
            CommonUtils.showToast(mActivity, getString(
                    R.string.version_high_update_desc), Toast.LENGTH_SHORT);
            doExit();
        }
    }

    /**
     * Stores 0 as the last back-press time, so after the next launch the first back press is
     * always more than 8000 ms later and shows the exit prompt again.
     */
    private void doExit() {
        sendTrafficStats();// 统计应用使用流量
        SharedPreferencesUtil.setLong(mContext,
                "k_exit_icity", 0L);
        finish();
    }

    /**
     * @ClassName: HighUpdateVersion
     * @Description: 版本强制更新监听
     */
    private class HighUpdateVersion implements View.OnClickListener {

        private String downLoadUrl;

        public HighUpdateVersion(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(downLoadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            AlertBaseHelper.dismissAlert(mActivity);// 关闭弹框
            doExit();
        }
    }

    /**
     * @ClassName: UpdateVersion
     * @Description: 版本更新监听
     */
    private class UpdateVersion implements View.OnClickListener {

        private String downLoadUrl;

        public UpdateVersion(String downLoadUrl) {
            this.downLoadUrl = downLoadUrl;
        }

        @Override
        public void onClick(View v) {
            Uri uri = Uri.parse(downLoadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            AlertBaseHelper.dismissAlert(mActivity);// 关闭弹框
        }
    }

    /**
     * @return void
     * @Description 统计应用使用流量
     */
    private void sendTrafficStats() {
        // The flag makes the traffic statistics stop once per activity instance, even if doExit is
        // reached from more than one path.
        if (isFirstSendTraffic) {
            TrafficStatisticsFlowUtils.stopTrafficStats(mContext);
            isFirstSendTraffic = false;
        } else {
            Log.d("本次应用关闭时已经统计过了");
        }

    }

    private boolean first = true;
    /**
     * Cleared by sendTrafficStats after the first report.
     */
    private boolean isFirstSendTraffic = true;//标识是否需要发送流量统计
    /**
     * Cleared when the open event is logged in AutoLoginCallBack.
     */
    private boolean open = true;//是否上传open
    /**
     * Created on first use and reused, so each call registers or unregisters the same object.
     */
    private PushMsgBo pushBo = null;

    /**
     * 启动消息推送
     */
    private void startNotifyService() {
        if (pushBo == null) {
            pushBo = new PushMsgBo(mActivity);
        }

        // 获取用户设置，是否需要接受通知
        boolean pushEnabled = PushUtil.getPushEnabled(mContext);
        // The user's push setting is read on every call, so the push registration follows the
        // current setting.
        if (pushEnabled) {
            pushBo.register();
        } else {
            pushBo.unregister();
        }
    }

    /**
     * @return void
     * @Description 应用上报
     */
    protected void apkReport() {
        ApkReportBo.getInstance(mContext).reportApks();
    }

    /**
     * @return void
     * @Description 日志上传
     */
    private void logReport() {
        // Uploads only when at least one log is stored, the network is reachable and the JSON body
        // is not empty; the stored logs are deleted only after the server reports success, so a
        // failed upload keeps them for the next launch.
        List<LogItem> logs = LogReportMgr.getInstance()
                .queryLogs(mContext);
        if (logs != null && logs.size() > 0) {
            // 当日志大于0条，并且有网络才上传
            if (CommonUtils.isNetConnectionAvailable(mContext)) {
                String jsonBody = LogReportUtil.logItemToJson(mContext, logs);
                if (!StringUtil.isEmpty(jsonBody)) {
                    LogReportBo logBo = new LogReportBo(mActivity,
                            new HttpCallBack<BaseResp>() {

                                @Override
                                public void progress(Object... obj) {

                                }

                                @Override
                                public void onNetWorkError() {
                                }

                                @Override
                                public void call(BaseResp response) {
                                    if (response.isSuccess()) {
                                        // 上传成功删除本地日志
                                        LogReportMgr.getInstance()
                                                .deleteLogs(mContext, logs);
                                    } else {
                                        Log.e("日志上传失败");
                                    }
                                }
                            });
                    logBo.reportLogs(jsonBody);
                }
            }
        }
    }

    private void initViews() {
        initActionBar();

        // The subscribe and setting buttons share this activity's onClick, which dispatches on the
        // view id.
        bottomMenuBar = new BottomMenuBar(findViewById(R.id.bottom_menu));
        mBtnSubscribe = findViewById(R.id.btn_subscribe);
        mBtnSubscribe.setOnClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.top_menu_layout);

        mMenuFive = (TextView) findViewById(R.id.menu5);


        findViewById(R.id.btn_setting).setOnClickListener(this);

        mTvUpdateCount = (TextView) findViewById(R.id.tv_update_count);

        mServiceView = new ServiceHeaderView(this);
        mListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.list);
        // The service header is added to the list before setAdapter, and the adapter starts in
        // state 0 before setRefreshing starts the first load.
        mListView.getRefreshableView().addHeaderView(mServiceView);
        mListView.setOnScrollListener(mScrollListener);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        mEmptyView = new EmptyView(this);
        homeEmptyView = new HomeEmptyView(this);
        mListView.setVerticalScrollBarEnabled(false);
        mAdapter = new HomeAdapter(this);
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setHomeEmptyView(homeEmptyView);
        mAdapter.setState(0);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshing();
    }

    /**
     * Fires when any home screen broadcasts through HomeObserver; it finishes this activity only
     * when the broadcast tag differs from this activity's runtime class name.
     */
    class NewDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {

            String tag = HomeObserver.getInstance().getTag();
            if (!tag.equals(HomeActivity.this.getClass().getName())) {
                HomeActivity.this.finish();
            }
        }
    }

    private void initActionBar() {

        // Only the custom view is shown, so the title bar replaces the whole action bar content.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        titleBar = new TitleBar(this);
        // 设置用户点击事件
        titleBar.setMenuDelegate(new TitleBar.MenuDelegate() {

            // A logged-in user goes to the personal center, with an event log; a logged-out user
            // goes to the login screen for a result.
            @Override
            public void onUserClick() {
                final boolean loginFlag = AccountMgr.getInstance().isLogin(getApplicationContext());
                if (loginFlag) {
                    //执行个人中心逻辑
                    Intent i = new Intent(HomeActivity.this, PersonCenterActivity.class);
                    startActivity(i);
                    Application.instance().addEventLog("index",
                            AccountMgr.getInstance().getMobile(mContext),
                            "personal-center");
                } else {
                    //执行登录逻辑
                    Intent i = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivityForResult(i, LOGIN);
                }
            }

            @Override
            public void onLocationClick() {
                Intent i = new Intent(HomeActivity.this, SettingPageActivity.class);
                startActivity(i);
            }
        });

        titleBar.setLocation(MenuMgr.getInstance().getCityName(getApplicationContext()));
        actionBar.setCustomView(titleBar);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btn_subscribe:
                Intent i = new Intent(HomeActivity.this, SubscribeActivity.class);
                startActivity(i);
                break;

            case R.id.btn_setting:
                Intent i1 = new Intent(HomeActivity.this, SettingPageActivity.class);
                startActivity(i1);
                break;
        }
    }

    @Override
    public void onLastItemVisible() {
        TLog.log(TAG, "onLastItemVisible");

        // More items are loaded only when no refresh is running and the adapter is in state 1,
        // which handleNewsJSONArray sets only after a full page has arrived.
        if (!mListView.isRefreshing()
                && mAdapter.getState() == 1) {
            TLog.log(TAG, "开始加载更多首页资讯..");
            // Pages above 1 never use the cache in getNewsData, so every load-more goes to the
            // network with the stored first-visit time.
            mPageNumber++;
            mAdapter.setState(1);
            isRefreshChannel = true;
            getNewsData(mChannelId);
            Application.instance().addEventLog("index",
                    "content-up");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {

        Log.e("onRefresh  刷新资讯内容开始");
        // Pull-down always restarts at page 1; with a channel already chosen only that channel's
        // news is refreshed, otherwise the channel list and services are fetched again.
        mPageNumber = 1;
        // Tells handleUpdateCountTip that this load came from a manual pull, so the update tip
        // shows once page 1 arrives.
        mFromRefresh = true;
        if (mChannelId != -1) {
            isRefreshChannel = true;
        }
        refreshView();
    }

    /**
     * 刷新view
     */
    private void refreshView() {
        /**
         * 下拉刷新时,重新获取新闻频道和服务数据
         */
        mPageNumber = 1;
        // Without a channel, the news load comes later from fillTopMenu inside the channel list
        // callback, so services and channels are fetched side by side here.
        if (isRefreshChannel) {
            getNewsData(mChannelId);
        } else {
            getChannelList();
            getServiceData();
        }
        // The advertising images are refreshed on every refresh, whichever branch ran.
        mServiceView.refreshAdvertising(); // 刷新广告图
        Application.instance().addEventLog("index",
                "content-down");
    }

    private void getChannelList() {

        GetChannelListRequest request = new GetChannelListRequest(mContext);
        request.getChannelList(new ChannelListCallBack());
    }

    /**
     * 初始化顶部菜单栏
     *
     * @param entityList
     */
    private void fillTopMenu(final List<ChannelEntityResp.ChannelEntity> entityList) {

        ChannelEntityResp.ChannelEntity entity = new ChannelEntityResp().new ChannelEntity();
        entity.name = "推荐";
        entityList.add(0, entity);
        int size = entityList.size();
        int menuSize;
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.top_menu_layout);
        if (size < 4) {// 频道点太少，最多只显示四个频道

            menuSize = size;
            mMenuFive.setVisibility(View.GONE);

        } else {// 显示4个菜单，其余放到“余”KEY里

            menuSize = 4;
            mMenuFive.setVisibility(View.VISIBLE);
            mMenuFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, MoreChannelActivity.class);
                    // The fifth button sends the whole list, recommend entry included, as a
                    // Serializable extra.
                    intent.putExtra("channel_list", (Serializable) entityList);
                    startActivity(intent);
                }
            });

        }

        // menuSize is at least 1 because of the inserted entry, so this block runs on every call:
        // it selects the first tab and loads its news.
        if (menuSize > 0) {

            mChannelId = entityList.get(0).id;
            getNewsData(mChannelId);
            // This resets all four tab views whatever menuSize is, so top_menu_layout must have
            // TextView children at indexes 0 to 3.
            for (int i = 0; i < 4; i++) {// 恢复初始状态
                ((TextView) topLayout.getChildAt(i)).setBackgroundDrawable(null);
                ((TextView) topLayout.getChildAt(i)).setTextColor(Color.BLACK);
            }
            // 设置当前显示样式
            ((TextView) topLayout.getChildAt(0))
                    .setBackgroundResource(R.drawable.ifashion_menu_bg);
            ((TextView) topLayout.getChildAt(0)).setTextColor(Color.WHITE);

        }

        // Names longer than two characters get a weighted layout (weight 0.9, 3 px margins) so
        // that long names share the row width.
        for (int i = 0; i < menuSize; i++) {
            // 给topLayout的子类设置text和点击事件
            String channelName = entityList.get(i).name;
            // The id is copied into a local so each click listener keeps its own tab's channel.
            int channelId = entityList.get(i).id;

            // 如果频道名称过长，则平分宽度
            if (channelName.length() > 2) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 0.9f);
                param.setMargins(3, 3, 3, 3);
                ((TextView) topLayout.getChildAt(i)).setLayoutParams(param);
            }


            ((TextView) topLayout.getChildAt(i)).setText(channelName);
            ((TextView) topLayout.getChildAt(i)).setOnClickListener(new View.OnClickListener() {

                // A click highlights the tapped tab, clears the list and starts a refresh;
                // onRefresh sees a chosen channel and reloads only that channel's news from page
                // 1.
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < 4; i++) {// 恢复初始状态
                        ((TextView) topLayout.getChildAt(i)).setBackgroundDrawable(null);
                        ((TextView) topLayout.getChildAt(i)).setTextColor(Color.BLACK);
                    }
                    // 设置当前显示样式
                    v.setBackgroundResource(R.drawable.ifashion_menu_bg);
                    ((TextView) v).setTextColor(Color.WHITE);

                    // 加载数据
                    mChannelId = channelId;
                    isRefreshChannel = true;
                    mAdapter.clear();
                    mAdapter.setState(0);
                    mAdapter.notifyDataSetChanged();
                    mListView.setRefreshing();
                }

            });

        }

    }

    private void getServiceData() {
        // Cleared here and set again in onRequestFinish, or in LoadServiceCacheTask when the
        // request fails at the network level.
        mIsLoadServiceFinished = false;
        // 轮播图、推荐栏请求
        GetIndexService req = new GetIndexService(new BaseRequestListener() {

            @Override
            public void onRequestSuccess(ApiResponse json) throws Exception {

                JSONArray array = (JSONArray) json.getData();
                // The array is saved off the main thread through IndexCacheUtils, which
                // LoadServiceCacheTask reads after a network error.
                new SaveCacheTask(PREFIX_SERVICE).execute(array);
                handleServiceJSONArray(array);
            }

            @Override
            public void onRequestFinish() {
                mIsLoadServiceFinished = true;
                handleListState();
                Log.e("请求轮播图以及小图标信息完成");
            }

            @Override
            public void onRequestFaile(ApiResponse json, Exception e) {
                Application.showToastShort(BaseRequestListener.getErrorMessage(json));
                Log.e("请求轮播图以及小图标信息失败");
                // An error reported by the API redraws the header from the ACache copy; the
                // no-argument overload returns without change when nothing is cached.
                try {
                    handleServiceJSONArray();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Application.showToastShort(BaseRequestListener.getErrorMessage(null));
                Log.e("网络请求失败尝试获取缓存服务数据");
                // On a network error the cache task redraws the header and marks the service load
                // finished.
                new LoadServiceCacheTask().execute();
            }

        });
        Application.instance().addToRequestQueue(req, TAG_INDEX_SERVICE);

    }

    /**
     * 获取新闻列表数据（本地缓存或网络）
     */
    private void getNewsData(int channelId) {
        // A cache read happens only for page 1 when the last sync time is under 5 * 60 * 1000 =
        // 300000 ms old. A sync three minutes ago gives 180000 and reads the cache. With no stored
        // time or an unparsable one, lastSyncNewsTime stays -1, the difference is larger than the
        // window, and the network is used.
        mIsLoadNewsFinished = false;
        isRefreshChannel = false;
        long current = System.currentTimeMillis();
        String lastNewsTime = Application.getLastSyncNewsTime(channelId);
        long lastSyncNewsTime = -1;
        if (!TextUtils.isEmpty(lastNewsTime))
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                lastSyncNewsTime = sdf.parse(lastNewsTime).getTime();
            } catch (Exception e) {
                // 时间解析失败时按无缓存处理
            }
        // Page 1 clears the first-visit time so the server starts a new visit, and clears
        // hasLoadedCache so one cache fallback is allowed for this load.
        if (mPageNumber == 1) {
            mFirstVisitTime = "";
            hasLoadedCache = false;//标识当前是否从本地获取了数据,当为第一次网络请求状态时,被置为了false
        }
        if (mPageNumber == 1
                && (current - lastSyncNewsTime) < 5 * 60 * 1000) {
            Log.e("获取新闻本地缓存");
            // 如果上次刷新时间到当前不超过5分钟，则从本地拉取数据
            try {
                hasLoadedCache = true;
                hasLoadedWeb = false;
                new LoadNewsCacheTask(channelId).execute();
            } catch (Exception e) {
                TLog.error(e.getMessage());
            } finally {
                // The news flag is set after 500 ms whatever the cache task returns, including
                // when it finds nothing and sends a network request.
                new Handler().postDelayed(new Runnable() {//延迟五百毫秒后标记新闻加载完成
                    @Override
                    public void run() {
                        mIsLoadNewsFinished = true;
                        handleListState();
                    }
                }, 500);
            }
        } else {
            TLog.log(TAG, "从网络获取新闻数据");
            // 否则从网络获取数据
            if (channelId == 0) {
                // 首页推荐频道使用单独的请求
                GetIndexNewsHome req = new GetIndexNewsHome(mPageNumber, mFirstVisitTime,
                        new HomeBaseRequestListener(channelId), new HomeErrorListener(channelId));
                Application.instance().addToRequestQueue(req, TAG_INDEX_NEWS);
            } else {
                GetIndexNews req = new GetIndexNews(channelId, mPageNumber, mFirstVisitTime,
                        new HomeBaseRequestListener(channelId), new HomeErrorListener(channelId));
                Application.instance().addToRequestQueue(req, TAG_INDEX_NEWS);
            }
        }
    }

    /**
     * 解析轮播图和推荐栏请求的数据 刷新页面UI
     *
     */
    public void handleServiceJSONArray(JSONArray array) throws Exception {

        Log.e("推荐栏目 array=" + array);
        ArrayList<MenuItem> list = MenuHelper.makeAll(array == null ? aCache.getAsJSONArray(ACacheConfig.HOME_RECOMMEND) : array);
        // 加载小图标
        mServiceView.setService(list);

        int height = mServiceView.getHeight();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mBtnSubscribe.getLayoutParams();
        p.topMargin = (int) TDevice.dpToPixel(10) + height;
        mBtnSubscribe.setLayoutParams(p);

    }

    /**
     * 读取缓存的推荐栏数据 刷新页面UI
     *
     */
    public void handleServiceJSONArray() throws Exception {

        Log.e("读取缓存推荐小图标##################################");
        JSONArray array = aCache.getAsJSONArray(ACacheConfig.HOME_RECOMMEND);
        if (array == null)
            return;
        ArrayList<MenuItem> list = MenuHelper.makeAll(array);
        // 加载小图标
        mServiceView.setService(list);

        int height = mServiceView.getHeight();
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mBtnSubscribe.getLayoutParams();
        p.topMargin = (int) TDevice.dpToPixel(10) + height;
        mBtnSubscribe.setLayoutParams(p);

    }

    /**
     * 解析新闻请求的数据 刷新页面UI
     *
     */
    private void handleNewsJSONArray(JSONArray array) throws Exception {

        // Page 1 replaces the list and scrolls to the top; later pages are added to the adapter's
        // current data by News.makeAll.
        if (mPageNumber == 1) {
            mAdapter.clear();
            scrollToTop();
        }

        // Passed to News.makeAll and afterwards taken as the ids of this batch, which
        // handleUpdateCountTip compares with the previous batch.
        HashSet<Integer> ids = new HashSet<Integer>();
        ArrayList<NewsGroup> news = News.makeAll(mAdapter.getData(), array,
                ids);
        Log.e("handleNewsJSONArray news size=" + news.size());
        mAdapter.setData(news);
        mEmptyView.setState(3);

        // Adapter states: empty page 1 gives 3 with the empty view in state 2; a short page gives
        // 4 on page 1 and 2 on later pages; a full page of GetIndexNews.PAGE_SIZE items gives 1,
        // which lets onLastItemVisible fetch the next page.
        if (array == null || array.length() == 0) {
            if (mPageNumber == 1) {
                TLog.log(TAG, "列表为空");
                mEmptyView.setState(2);
                mAdapter.setState(3);
            } else {
                TLog.log(TAG, "没有更多");
                mAdapter.setState(2);
            }
        } else if (array.length() < GetIndexNews.PAGE_SIZE) {
            if (mPageNumber == 1) {
                TLog.log(TAG, "少于一页数据");
                mAdapter.setState(4);
            } else {
                TLog.log(TAG, "没有更多");
                mAdapter.setState(2);
            }
        } else {
            TLog.log(TAG, "正在加载更多");
            mAdapter.setState(1);
        }

        handleUpdateCountTip(ids);
    }

    /**
     * @param ids
     * @return void
     * @Description 显示更新提示
     */
    private void handleUpdateCountTip(HashSet<Integer> ids) {
        // Only page 1 counts updates: the new ids minus the previous page 1 ids. For example
        // previous {1, 2, 3} and current {2, 3, 4, 5} leave {4, 5}, so the tip shows 2; with no
        // new ids it shows the "no update" text.
        if (mPageNumber == 1) {
            final HashSet<Integer> lastIds = Application.getLastNewsIds();
            Application.setLastNewsIds(ids);
            ids.removeAll(lastIds);
            final int updateCount = ids.size();
            if (mFromRefresh) {
                mFromRefresh = false;
                // The tip appears 500 ms after the data, stays fully visible for the 1000 ms start
                // offset, fades out over 3000 ms and is then hidden.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (updateCount <= 0) {
                            mTvUpdateCount
                                    .setText(R.string.tip_news_update_none);
                        } else {
                            mTvUpdateCount.setText(getString(
                                    R.string.tip_news_update_count, updateCount));
                        }
                        mTvUpdateCount.setVisibility(View.VISIBLE);
                        // Clearing the old animation first restarts the fade when a second refresh
                        // arrives before the first tip has gone.
                        mTvUpdateCount.clearAnimation();
                        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                        anim.setDuration(3000);
                        anim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mTvUpdateCount.setVisibility(View.GONE);
                            }
                        });
                        anim.setStartOffset(1000);
                        mTvUpdateCount.startAnimation(anim);
                    }
                }, 500);
            }
        }
    }

    /**
     * 滚到到列表顶部
     */
    private void scrollToTop() {
        // Switching stack-from-bottom on and then off forces the list to lay out again from its
        // first item, which brings it back to the top.
        if (!mListView.getRefreshableView().isStackFromBottom()) {
            mListView.getRefreshableView().setStackFromBottom(true);
        }
        mListView.getRefreshableView().setStackFromBottom(false);
    }

    /**
     * 新闻和服务任意一个加载完成后更改页面状态
     */
    private void handleListState() {
        // Completes the refresh only after both loads have reported. Offline, the refresh is
        // completed anyway, and the header is hidden with the adapter in state 3 when the channel
        // menu, the ads or the recommend list is missing from ACache.
        if (mIsLoadNewsFinished && mIsLoadServiceFinished) {
            mListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        }

        if (!CommonUtils.isNetConnectionAvailable(this)) {
            if (aCache.getAsBinary(ACacheConfig.HOME_TOP_MENU) == null
                    || aCache.getAsBinary(ACacheConfig.HOME_AD) == null
                    || aCache.getAsJSONArray(ACacheConfig.HOME_RECOMMEND) == null) {
                mServiceView.hide();
                mAdapter.setState(3);
            }

            mListView.onRefreshComplete();
            mAdapter.notifyDataSetChanged();
        } else {
            // With a connection the header is shown again, undoing an earlier offline hide.
            mServiceView.show();
        }

        Log.e("正在加载新闻:" + mIsLoadNewsFinished + " 正在加载服务:" + mIsLoadServiceFinished);
    }

    /**
     * @param channelId
     * @return void
     * @Description 向服务器发出新闻请求
     */
    private void sendNewsRequest(int channelId) {
        // Sends the same request as the network branch of getNewsData, with the current page
        // number and first-visit time; LoadNewsCacheTask calls it when the cache turns out empty.
        if (channelId == 0) {
            GetIndexNewsHome req = new GetIndexNewsHome(mPageNumber, mFirstVisitTime,
                    new HomeBaseRequestListener(channelId), new HomeErrorListener(channelId));
            Application.instance().addToRequestQueue(req, TAG_INDEX_NEWS);
        } else {
            GetIndexNews req = new GetIndexNews(channelId, mPageNumber, mFirstVisitTime,
                    new HomeBaseRequestListener(channelId), new HomeErrorListener(channelId));
            Application.instance().addToRequestQueue(req, TAG_INDEX_NEWS);
        }

    }

    /**
     * 新闻列表项点击事件
     */
    @Override
    public void onNewsItemClick(final News news) {
        // Type "news" opens the detail screen and type "wap" opens the in-app browser; any other
        // type does nothing.
        String type = news.getType();
        if ("news".equals(type)) {
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("news", news);
            intent.putExtra("showMore", true);
            intent.setExtrasClassLoader(News.class.getClassLoader());
            startActivity(intent);
        } else if ("wap".equals(type)) {// 跳转到网页
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("title", news.getTemplate().getTitle());
            intent.putExtra("url", news.getWapUrl());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 返回键按下时执行退出提示
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // A back press down is answered by the exit check alone: the first press returns true
            // and consumes it, and a press within 8 seconds exits and returns false.
            return showExit();
        }
        return super.dispatchKeyEvent(event);
    }

    class ChannelListCallBack implements HttpCallBack<BaseResp> {

        @Override
        public void progress(Object... obj) {

        }

        /**
         * On a network error the channel list comes from the ACache copy saved by call. An empty
         * cached list only ends the refresh, and no cache at all hides the tab row.
         */
        @Override
        public void onNetWorkError() {

            // 取缓存
            if (aCache.getAsBinary(ACacheConfig.HOME_TOP_MENU) != null) {
                String result = new String(aCache.getAsBinary(ACacheConfig.HOME_TOP_MENU));
                entityList = JsonUtil.toObject(result,
                        ChannelEntityResp.class).data;
                if (entityList != null && entityList.size() > 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    fillTopMenu(entityList);
                } else {
                    mListView.onRefreshComplete();
                }
            } else {
                topLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void call(BaseResp response) {
            if (response.isSuccess()) {
                ChannelEntityResp resp = (ChannelEntityResp) response
                        .getObj();
                if (resp != null) {
                    entityList = resp.data;
                    if (entityList != null && entityList.size() > 0) {
                        // The whole response is cached as JSON only when it has channels, so an
                        // empty reply never overwrites a good cached menu.
                        aCache.put(ACacheConfig.HOME_TOP_MENU, JsonUtil.toJson(resp).getBytes());
                        topLayout.setVisibility(View.VISIBLE);
                        fillTopMenu(entityList);
                    } else {
                        mListView.onRefreshComplete();
                    }
                }
            } else {
                mListView.onRefreshComplete();
            }
        }
    }

    /**
     * @ClassName: HomeBaseRequestListener
     * @Description: 主页新闻请求响应
     */
    class HomeBaseRequestListener extends BaseRequestListener {

        private int channelId;

        public HomeBaseRequestListener(int channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onRequestSuccess(ApiResponse json) throws Exception {

            // A null data field is treated as an empty array, so handleNewsJSONArray shows the
            // empty or no-more state instead of failing.
            JSONArray array = (JSONArray) json.getData();
            if (array == null)
                array = new JSONArray();

            // Only the first page records the visit time. Later pages send it back, and it also
            // becomes the sync time that getNewsData compares against the 5 minute window. The
            // array is saved through IndexCacheUtils, which LoadNewsCacheTask reads, and in ACache,
            // both keyed by PREFIX_NEWS_<channelId>.
            if (mPageNumber == 1) {
                // 记录首次访问时间
                mFirstVisitTime = json.getFirstVisitTime();
                // 共享首次访问时间给其他模块使用
                Application.setLastSyncNewsTime(channelId, mFirstVisitTime);
                new SaveCacheTask(PREFIX_NEWS + "_" + channelId).execute(array);
                // A fresh page 1 from the network allows one cache fallback again if a later page
                // 1 request fails.
                hasLoadedCache = false;
                aCache.put(PREFIX_NEWS + "_" + channelId, array);
            }

            handleNewsJSONArray(array);
        }

        @Override
        public void onRequestFinish() {
            // Called after every news request, so the list state is re-checked whether the request
            // succeeded or failed.
            mIsLoadNewsFinished = true;
            handleListState();
            Log.e("请求美Day资讯信息完成");
        }

        @Override
        public void onRequestFaile(ApiResponse json, Exception e) {
            e.printStackTrace();
            Log.e("请求美Day资讯信息失败");

            // A failed later page stops paging with state 2. A failed page 1 reads the cache once;
            // if the cache was already tried, it shows the empty view with a retry tip.
            if (mPageNumber != 1) {
                mAdapter.setState(2);
                mEmptyView.setState(3);
                mAdapter.notifyDataSetChanged();
            } else {
                if (!hasLoadedCache) {
                    hasLoadedCache = true;
                    hasLoadedWeb = true;
                    new LoadNewsCacheTask(channelId).execute();
                } else {
                    mEmptyView.setState(0);
                    mEmptyView.setTip("暂无数据，请稍后再试");
                    mAdapter.setState(3);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * @ClassName: HomeErrorListener
     * @Description: 主页新闻请求异常监听
     */
    class HomeErrorListener implements Response.ErrorListener {

        private int channelId;

        public HomeErrorListener(int channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            Log.e("网络请求失败尝试获取缓存资讯数据");

            // Same rule as onRequestFaile: the first failure of a first page loads the cache, and
            // any other failure shows a toast and stops paging.
            if (mPageNumber == 1 && !hasLoadedCache) {
                hasLoadedCache = true;
                hasLoadedWeb = true;
                new LoadNewsCacheTask(channelId).execute();
            } else {
                Application.showToastShort(BaseRequestListener.getErrorMessage(null));
                mAdapter.setState(2);
                mEmptyView.setState(3);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * @ClassName: SaveCacheTask
     * @Description: 缓存存储类
     */
    class SaveCacheTask extends AsyncTask<JSONArray, Void, Void> {

        private String prefix;

        SaveCacheTask(String prefix) {
            this.prefix = prefix;
        }

        @Override
        protected Void doInBackground(JSONArray... params) {
            // Writes the array to IndexCacheUtils on a background thread; the load tasks read the
            // same prefix back.
            IndexCacheUtils.saveCache(params[0], prefix);
            return null;
        }
    }

    /**
     * @ClassName: LoadServiceCacheTask
     * @Description: 缓存服务数据加载类
     */
    class LoadServiceCacheTask extends AsyncTask<Void, Void, JSONArray> {

        @Override
        protected JSONArray doInBackground(Void... params) {
            // An empty or unparsable cache entry yields null.
            String cacheContent = IndexCacheUtils.getCache(PREFIX_SERVICE);
            if (!TextUtils.isEmpty(cacheContent)) {
                try {
                    return new JSONArray(cacheContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            try {
                if (result != null) {
                    // Copying the result into ACache lets handleListState's offline check and the
                    // no-argument handleServiceJSONArray see it; with null, handleServiceJSONArray
                    // falls back to ACache itself.
                    aCache.put(ACacheConfig.HOME_RECOMMEND, result);
                }

                handleServiceJSONArray(result);

            } catch (Exception e) {
            } finally {
                // The service flag is set even when drawing fails, so a refresh never waits
                // forever for the service side.
                mIsLoadServiceFinished = true;
                handleListState();
            }
            super.onPostExecute(result);
        }

    }

    /**
     * @ClassName: LoadNewsCacheTask
     * @Description: 缓存新闻数据加载类
     */
    class LoadNewsCacheTask extends AsyncTask<Void, Void, JSONArray> {

        private int channelId;

        public LoadNewsCacheTask(int channelId) {
            this.channelId = channelId;
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // Reads the entry saved by SaveCacheTask for this channel; a missing or unparsable
            // entry returns null.
            String cacheContent = IndexCacheUtils.getCache(PREFIX_NEWS + "_"
                    + channelId);
            if (!TextUtils.isEmpty(cacheContent)) {
                try {
                    return new JSONArray(cacheContent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            Log.e("加载新闻 result=" + result);
            if (!CommonUtils.isNetConnectionAvailable(HomeActivity.this)) {
                Application.showToastShort("你的网络不给力啊");
            }

            // With no cache the refresh ends. After a network failure (hasLoadedWeb) the empty
            // view is shown; on the five-minute cache path the network is asked instead.
            if (result == null) {
                mListView.onRefreshComplete();
                if (hasLoadedWeb) {
                    mEmptyView.setState(0);
                    mEmptyView.setTip("暂无数据，请稍后再试");
                    mAdapter.setState(3);
                    mAdapter.notifyDataSetChanged();
                } else {
                    sendNewsRequest(channelId);
                }

            } else {
                try {
                    // Restoring the first-visit time from the last sync time lets load-more pages
                    // continue the cached visit.
                    mFirstVisitTime = Application
                            .getLastSyncNewsTime(channelId);
                    handleNewsJSONArray(result);
                } catch (Exception e) {
                    mEmptyView.setState(0);
                    mEmptyView.setTip("暂无数据，请稍后再试");
                    mAdapter.setState(3);
                } finally {
                    mIsLoadNewsFinished = true;
                    handleListState();
                }
            }
            super.onPostExecute(result);
        }

    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once in init and unregistered in onDestroy, so each register has exactly one
        // matching unregister.
        registerReceiver(netWorkBroadcastReceiver, filter);
    }

    private void unRegisterNetworkReceiver() {
        unregisterReceiver(netWorkBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterNetworkReceiver();
        // Removing the observer in onDestroy stops later home screens from finishing an activity
        // that is already gone.
        HomeObserver.getInstance().unregisterDataSetObserver(observer);
    }

    private boolean showExit() {
        return exitICity();
    }

    /**
     * 8秒内连续按两次返回键退出
     */
    private boolean exitICity() {
        // The last back-press time lives in shared preferences. First press at time T stores T and
        // shows the prompt; a press at T+3000 is within 8000 ms and exits; a press at T+9000
        // prompts again and stores the new time.
        boolean res = false;
        long firstTime = SharedPreferencesUtil.getLong(mContext,
                "k_exit_icity");

        final Date date = new Date();
        final long secondTime = date.getTime();
        if ((secondTime - firstTime) > 8000) {
            CommonUtils.showToast(mActivity,
                    R.string.exit_platform, Toast.LENGTH_SHORT);
            SharedPreferencesUtil.setLong(mContext,
                    "k_exit_icity", secondTime);
            res = true;
        } else {

            doExit();
        }
        return res;
    }

    public void onClickUser() {
        // Same routing as the title bar's onUserClick: personal center when logged in, login
        // screen otherwise.
        boolean loginFlag = AccountMgr.getInstance().isLogin(getApplicationContext());
        if (loginFlag) {
            //执行个人中心逻辑
            Intent i = new Intent(this, PersonCenterActivity.class);
            startActivity(i);
            Application.instance().addEventLog("index",
                    AccountMgr.getInstance().getMobile(mContext),
                    "personal-center");
        } else {
            //执行登录逻辑
            Intent i = new Intent(this, LoginActivity.class);
            startActivityForResult(i, LOGIN);
        }
    }

    public void onClickMoGuJieWap() {
        // Opens a fixed page in the in-app browser with a fixed title.
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("title", "蘑菇街");
        intent.putExtra("url", "http://m.mogujie.com/?f=mgjlm&mcfp=19_12xih3u_");
        startActivity(intent);
    }

    public class NetWorkBroadcastReceiver extends BroadcastReceiver {

        /**
         * Restarts the list refresh when WiFi is connected, or when WiFi is down while mobile data
         * is connected; when only WiFi info exists, only a connected WiFi triggers it. Losing a
         * connection triggers nothing, and each restart resets the adapter to state 0 first.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo gprsInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
            NetworkInfo.State gprs = gprsInfo == null ? null : gprsInfo.getState();

            if (wifi != null && gprs != null) {
                if (NetworkInfo.State.CONNECTED != wifi && NetworkInfo.State.CONNECTED == gprs) {
                    if (mAdapter != null) {
                        mAdapter.setState(0);
                    }
                    mListView.setRefreshing();
                } else if (NetworkInfo.State.CONNECTED == wifi) {
                    if (mAdapter != null) {
                        mAdapter.setState(0);
                    }
                    mListView.setRefreshing();
                }
            } else if (wifi != null) {
                if (NetworkInfo.State.CONNECTED == wifi) {
                    if (mAdapter != null) {
                        mAdapter.setState(0);
                    }
                    mListView.setRefreshing();
                }
            }
        }
    }
}
