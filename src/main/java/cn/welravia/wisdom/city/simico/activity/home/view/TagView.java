package cn.welravia.wisdom.city.simico.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/** The tags of a news row in one line; hidden when there are none. */
public class TagView extends TextView {

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(List<String> tags, String separator) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; tags != null && i < tags.size(); i++) {
            text.append(i == 0 ? "" : separator).append(tags.get(i));
        }
        setText(text);
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
    }
}
