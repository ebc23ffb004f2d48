/*
 * Builds the request for one page of the recommended news feed, with the same page size as the
 * channel request so both feeds page alike.
 */
package cn.welravia.wisdom.city.simico.api.request;

import com.android.volley.Response;

/** A page (15 news) of the recommended channel (0). */
public class GetIndexNewsHome extends ApiRequest {

    public GetIndexNewsHome(int pageNumber, String firstVisitTime,
                            BaseRequestListener listener, Response.ErrorListener errorListener) {
        // No channelId is sent; the endpoint alone selects the recommended feed.
        super("news/recommend", listener, errorListener, "pageNumber", pageNumber,
                "pageSize", GetIndexNews.PAGE_SIZE, "firstVisitTime", firstVisitTime);
    }
}
