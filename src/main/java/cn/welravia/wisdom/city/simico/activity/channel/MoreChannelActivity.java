/*
 * Shows the channels passed in through the launching intent, minus the first one, in a grid, and
 * opens ChannelActivity for the tapped channel. init reads and trims the list before initViews
 * builds the action bar and the grid, so the adapter always receives the trimmed list.
 */
package cn.welravia.wisdom.city.simico.activity.channel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import cn.welravia.wisdom.city.R;
import cn.welravia.wisdom.city.simico.activity.channel.adapter.MoreChannelAdapter;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar;
import cn.welravia.wisdom.city.simico.activity.service.view.TitleBar.MenuDelegate;
import cn.welravia.wisdom.city.simico.api.model.ChannelEntityResp.ChannelEntity;
import cn.welravia.wisdom.city.simico.kit.activity.PSActivity;

import com.actionbarsherlock.app.ActionBar;

import java.util.List;

public class MoreChannelActivity extends PSActivity {
	private MoreChannelAdapter adapter;

	private GridView channelGrid;

	private List<ChannelEntity> list;

	@Override
	protected void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// The "channel_list" extra must be present and hold a serializable List of ChannelEntity;
		// the cast to that list type is unchecked.
		list = (List<ChannelEntity>) getIntent().getExtras().getSerializable(
				"channel_list");
		// Drops the first channel, so five channels give a grid of four; the list needs at least
		// one entry, since subList(1, 0) throws IndexOutOfBoundsException.
		list = list.subList(1, list.size());

		initViews();
	}

	private void initViews() {

		initActionBar();
		channelGrid = (GridView) findViewById(R.id.channel_grid);
		adapter = new MoreChannelAdapter(getApplicationContext(), list);
		channelGrid.setAdapter(adapter);
		channelGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Reads the item back from the grid's own adapter, so the channel id and name
				// match the tapped cell.
				ChannelEntity channel = (ChannelEntity) parent.getAdapter().getItem(position);
				Intent i = new Intent(MoreChannelActivity.this,
						ChannelActivity.class);
				i.putExtra("channelId", channel.id);
				i.putExtra("channelName", channel.name);
				startActivity(i);
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.simico_activity_more_channel;
	}

	private void initActionBar() {
		ActionBar actionBar = getSupportActionBar();
		// Only the custom-view option is set, so the TitleBar takes the place of the default title
		// and home button.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		TitleBar titleBar = new TitleBar(this);
		titleBar.setTitle("更多频道");
		titleBar.setDelegate(new MenuDelegate() {

			@Override
			public void onBackClick(View v) {
				finish();
			}
		});
		actionBar.setCustomView(titleBar);
	}

}
