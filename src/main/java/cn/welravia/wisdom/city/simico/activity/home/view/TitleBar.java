/*
 * Inflates the home title layout into itself and wires two tap targets, the user area and the city
 * label, to a delegate set later through setMenuDelegate. Taps before a delegate is set are
 * ignored. setLocation and setUserInfo update what is shown; the avatar starts as the default
 * drawable and is then loaded by URL through the app's Volley ImageLoader when a URL is given.
 */
package cn.welravia.wisdom.city.simico.activity.home.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.base.Application;

import com.android.volley.toolbox.ImageLoader;

/** The home's action bar: the user (avatar and name) on the left, the city on the right. */
public class TitleBar extends FrameLayout {

    public static interface MenuDelegate {
        void onUserClick();

        void onLocationClick();
    }

    private final TextView mUserName;
    private final ImageView mUserIcon;
    private final TextView mLocation;
    private MenuDelegate mDelegate;

    public TitleBar(Context context) {
        super(context);
        inflate(context, R.layout.simico_titlebar_home, this);
        mUserName = (TextView) findViewById(R.id.title_user_name);
        mUserIcon = (ImageView) findViewById(R.id.title_user_icon);
        mLocation = (TextView) findViewById(R.id.title_location);
        findViewById(R.id.title_user).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onUserClick();
                }
            }
        });
        mLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onLocationClick();
                }
            }
        });
    }

    public void setMenuDelegate(MenuDelegate delegate) {
        mDelegate = delegate;
    }

    /** The city name; the layout's text when null. */
    public void setLocation(String cityName) {
        // Null keeps the current text, so the layout's placeholder stays until a city is known.
        if (cityName != null) {
            mLocation.setText(cityName);
        }
    }

    public void setUserInfo(String name, String iconUrl, String mobile) {
        mUserName.setText(name);
        // Reset first so an earlier user's avatar does not linger while the new one loads, and
        // stays default when the URL is null or empty.
        mUserIcon.setImageResource(R.drawable.simico_default_avatar);
        if (iconUrl != null && iconUrl.length() > 0) {
            // The returned container is not kept, so a later call cannot cancel this load.
            Application.getVolleyTool().getmImageLoader().get(iconUrl, ImageLoader.getImageListener(mUserIcon,
                    R.drawable.simico_default_avatar, R.drawable.simico_default_avatar));
        }
    }
}
