/*
 * Sets up the settings screen: the change-city fragment goes into its container and the push
 * switch mirrors the push state kept by UmengMessage.
 */
package cn.welravia.wisdom.city.simico.setting;

import android.view.View;
import android.widget.CheckBox;

import cn.welravia.ui.tools.TopUtil;
import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.WisdomCityActivity;
import cn.welravia.wisdom.city.home.fragment.ChangeCityBtnFragment;
import cn.welravia.wisdom.city.simico.push.UmengMessage;

/**
 * 设置: the change-city row (ChangeCityBtnFragment) and the push on/off switch.
 */
public class SettingPageActivity extends WisdomCityActivity {

	private CheckBox pushSwitch;

	@Override
	protected void initComponents() {
		pushSwitch = (CheckBox) findViewById(R.id.setting_push_switch);
		pushSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is reset from the stored state after toggling, so it shows what
				// switchPush actually saved rather than what was tapped.
				UmengMessage.getInstance().switchPush(mContext);
				pushSwitch.setChecked(UmengMessage.getInstance().isPushEnabled(mContext));
			}
		});
		// replace rather than add, so a repeated call leaves one fragment in the container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.setting_change_city, new ChangeCityBtnFragment()).commit();
	}

	@Override
	protected void initData() {
		TopUtil.updateTitle(this, R.id.top_title, R.string.setting_title);
		pushSwitch.setChecked(UmengMessage.getInstance().isPushEnabled(mContext));
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.act_setting;
	}
}
