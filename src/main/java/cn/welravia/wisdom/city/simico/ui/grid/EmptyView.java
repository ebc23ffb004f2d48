package cn.welravia.wisdom.city.simico.ui.grid;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The row below a news list: state 0 shows the tip, 2 an empty list, 3 (data loaded) the
 * "loading more" text.
 */
public class EmptyView extends TextView {

    private int mState = 3;
    private String mTip = "";

    public EmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setState(3);
    }

    public void setState(int state) {
        mState = state;
        update();
    }

    public void setTip(String tip) {
        mTip = tip;
        update();
    }

    private void update() {
        setText(mState == 0 ? mTip : mState == 2 ? "暂无数据" : "正在加载更多…");
    }
}
