/*
 * Requests "channel/list" under ICITY_BASE_URL through CommonTask, with cityCode as the only
 * parameter and ChannelEntityResp as the reply type; the result goes to the given callback. Each
 * call to getChannelList starts a new task.
 */
package cn.welravia.wisdom.city.simico.api.request;

import android.content.Context;

import cn.welravia.wisdom.base.CommonTask;
import cn.welravia.wisdom.city.common.Config;
import cn.welravia.wisdom.city.datamgr.MenuMgr;
import cn.welravia.wisdom.city.simico.api.model.ChannelEntityResp;
import cn.welravia.wisdom.http.BaseResp;
import cn.welravia.wisdom.http.HttpCallBack;

import java.util.HashMap;
import java.util.Map;

/** The news channels of the city; the reply's obj is a ChannelEntityResp. */
public class GetChannelListRequest {

    private final Context mContext;

    public GetChannelListRequest(Context context) {
        mContext = context;
    }

    public void getChannelList(HttpCallBack<BaseResp> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        // The city code is read when the method is called, not when the object is built, so a city
        // change in between is picked up.
        params.put("cityCode", MenuMgr.getInstance().getCityCode(mContext));
        CommonTask.newInstance(callBack, mContext, ChannelEntityResp.class)
                .setParams(params, Config.UrlConfig.ICITY_BASE_URL + "channel/list").execute();
    }
}
