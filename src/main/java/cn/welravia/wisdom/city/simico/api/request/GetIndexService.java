package cn.welravia.wisdom.city.simico.api.request;

import com.android.volley.Response;

/** The city's services on the home grid (the subscribed ones). */
public class GetIndexService extends ApiRequest {

    public GetIndexService(BaseRequestListener listener, Response.ErrorListener errorListener) {
        super("index/service", listener, errorListener);
    }
}
