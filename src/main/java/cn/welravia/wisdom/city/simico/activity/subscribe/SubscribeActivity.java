/*
 * Lists every service with a checkbox that tells whether it is subscribed. init installs the title
 * bar and requests "index/subscribe/list". ListListener fills mSubscribed from each entry's
 * "subscribed" flag and fills the adapter from the same array, so both share positions. Ticking a
 * box calls subscribe, which sends "index/subscribe" with the menuId and 1 or 0. Only on success
 * is mSubscribed changed and the home told to reload its services on resume. After any reply or
 * network error, the list is redrawn so each box again shows mSubscribed. Both requests use the
 * queue tag "TAG_SUBSCRIBE".
 */
package cn.welravia.wisdom.city.simico.activity.subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar;
import cn.welravia.wisdom.city.simico.api.model.ApiResponse;
import cn.welravia.wisdom.city.simico.api.model.MenuHelper;
import cn.welravia.wisdom.city.simico.api.request.ApiRequest;
import cn.welravia.wisdom.city.simico.api.request.BaseRequestListener;
import cn.welravia.wisdom.city.simico.base.Application;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;
import cn.welravia.wisdom.city.simico.kit.adapter.ListBaseAdapter;
import cn.welravia.wisdom.city.sqlite.model.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The city's services, each with a check for "on my home grid". A change is sent to the server;
 * when it is taken the home reloads its grid on resume.
 */
public class SubscribeActivity extends PSActivity {

    /**
     * Subscribed flags by row position, parallel to the adapter's data; getRealView reads a flag
     * for each row, so this must be filled before the adapter gets its data.
     */
    private final ArrayList<Boolean> mSubscribed = new ArrayList<Boolean>();
    private SubscribeAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.simico_activity_subscribe;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        TitleBar.install(this, "订阅服务");
        mAdapter = new SubscribeAdapter();
        ((ListView) findViewById(R.id.subscribe_list)).setAdapter(mAdapter);
        // Server replies go through ListListener; transport errors only show the generic toast.
        Application.instance().addToRequestQueue(new ApiRequest("index/subscribe/list", new ListListener(),
                new ErrorToast()), "TAG_SUBSCRIBE");
    }

    /**
     * By the time this runs, the tapped box has already toggled itself, so until the reply it
     * shows the requested state while mSubscribed still holds the old one.
     */
    private void subscribe(final int position, final boolean on) {
        MenuItem menu = (MenuItem) mAdapter.getItem(position);
        BaseRequestListener listener = new BaseRequestListener() {
            @Override
            public void onRequestSuccess(ApiResponse json) {
                mSubscribed.set(position, on);
                Application.setNeedRefreshIndexServiceOnResume(true);
            }

            @Override
            public void onRequestFinish() {
                // Runs after success and after a refused change alike, so a refused box snaps back
                // to its value in mSubscribed.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onRequestFaile(ApiResponse json, Exception e) {
                Application.showToastShort(getErrorMessage(json));
            }
        };
        // A network error never reaches onRequestFinish, so this redraw gives the same reset.
        ErrorToast error = new ErrorToast() {
            @Override
            public void onErrorResponse(VolleyError e) {
                super.onErrorResponse(e);
                mAdapter.notifyDataSetChanged();
            }
        };
        // Turning on menu "12" requests the base URL plus
        // "index/subscribe?cityCode=…&menuId=12&subscribe=1".
        Application.instance().addToRequestQueue(new ApiRequest("index/subscribe", listener, error,
                "menuId", menu.getMenuId(), "subscribe", on ? 1 : 0), "TAG_SUBSCRIBE");
    }

    class ListListener extends BaseRequestListener {
        @Override
        public void onRequestSuccess(ApiResponse json) throws Exception {
            // getData gives null when "data" is missing; both the loop and makeAll then treat it
            // as empty.
            JSONArray array = (JSONArray) json.getData();
            mSubscribed.clear();
            for (int i = 0; array != null && i < array.length(); i++) {
                // A missing "subscribed" reads as false.
                mSubscribed.add(array.getJSONObject(i).optBoolean("subscribed"));
            }
            // Called after mSubscribed is refilled so the redraw finds a flag for each row. If
            // makeAll throws, BaseRequestListener routes it to onRequestFaile and the old rows
            // stay.
            mAdapter.setData(MenuHelper.makeAll(array));
        }

        @Override
        public void onRequestFinish() {
        }

        @Override
        public void onRequestFaile(ApiResponse json, Exception e) {
            Application.showToastShort(getErrorMessage(json));
        }
    }

    static class ErrorToast implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Passing null always yields the fixed network-error text.
            Application.showToastShort(BaseRequestListener.getErrorMessage(null));
        }
    }

    class SubscribeAdapter extends ListBaseAdapter {
        @Override
        protected View getRealView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.simico_list_cell_subscribe, parent, false);
            }
            MenuItem menu = (MenuItem) _data.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(menu.getMenuName());
            ImageView icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // A recycled row drops the icon request of its earlier service.
            if (icon.getTag() != null) {
                ((ImageLoader.ImageContainer) icon.getTag()).cancelRequest();
            }
            icon.setTag(Application.getVolleyTool().getmImageLoader().get(menu.getIcon(), ImageLoader.getImageListener(icon,
                    R.drawable.simico_default_service, R.drawable.simico_default_service)));
            final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_subscribe);
            check.setChecked(mSubscribed.get(position));
            // A click listener rather than a checked-change one, so the setChecked call above
            // during binding sends no request.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled, so isChecked is the state the user wants.
                    subscribe(position, check.isChecked());
                }
            });
            return convertView;
        }
    }
}
