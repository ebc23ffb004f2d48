/*
 * A custom action-bar view with a title text and a back control; a back tap goes to the delegate
 * if one is set. The static install puts a new bar into a SherlockFragmentActivity's support
 * action bar and sets a delegate that finishes the activity. This is how ServiceListActivity and
 * SubscribeActivity get their title bars.
 */
package cn.welravia.wisdom.city.simico.activity.service.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.welravia.wisdom.city.R;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

/** The action bar of the screens off the home: a back control and the title. */
public class TitleBar extends FrameLayout {

    public static interface MenuDelegate {
        void onBackClick(View v);
    }

    private final TextView mTitle;
    private MenuDelegate mDelegate;

    public TitleBar(Context context) {
        super(context);
        inflate(context, R.layout.simico_titlebar_service, this);
        mTitle = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onBackClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setDelegate(MenuDelegate delegate) {
        mDelegate = delegate;
    }

    /** Puts a TitleBar with that title into the activity's action bar; back finishes it. */
    public static TitleBar install(final SherlockFragmentActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Only DISPLAY_SHOW_CUSTOM is set, which turns off the default home icon and title so this
        // bar is all that shows.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TitleBar titleBar = new TitleBar(activity);
        titleBar.setTitle(title);
        titleBar.setDelegate(new MenuDelegate() {
            @Override
            public void onBackClick(View v) {
                activity.finish();
            }
        });
        // Set after the title and delegate, so the bar is complete when it appears.
        actionBar.setCustomView(titleBar);
        return titleBar;
    }
}
