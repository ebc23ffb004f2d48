package cn.welravia.wisdom.city.simico.api.request;

import com.android.volley.Response;

/** A page (15 news) of a channel; firstVisitTime is "" on page 1, then page 1's value. */
public class GetIndexNews extends ApiRequest {

    public static final int PAGE_SIZE = 15;

    public GetIndexNews(int channelId, int pageNumber, String firstVisitTime,
                        BaseRequestListener listener, Response.ErrorListener errorListener) {
        super("news/list", listener, errorListener, "channelId", channelId, "pageNumber", pageNumber,
                "pageSize", PAGE_SIZE, "firstVisitTime", firstVisitTime);
    }
}
