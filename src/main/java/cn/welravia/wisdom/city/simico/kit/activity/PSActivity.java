/*
 * Gives each home screen a fixed start-up order: the layout from getLayoutId is set before init
 * runs, so init can find its views; init and onClick do nothing unless a subclass overrides them.
 */
package cn.welravia.wisdom.city.simico.kit.activity;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/** Base of the home screens: the content view from getLayoutId, then init. */
public abstract class PSActivity extends SherlockFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    public abstract int getLayoutId();

    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }
}
