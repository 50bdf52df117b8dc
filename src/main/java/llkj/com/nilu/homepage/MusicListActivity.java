/*
 * Lists music fetched from the server and plays one track at a time with MediaPlayer. Tapping a
 * track stops any current playback and clears every play flag, then starts the tapped track unless
 * it was the one playing, so a second tap acts as stop. A finished track stops itself the same
 * way, and onDestroy releases the player.
 */
package llkj.com.nilu.homepage;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import base.BaseActivity;
import http.AnsynHttpRequest;
import http.Constant;
import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MusicListAdapter;
import llkj.com.nilu.model.MusicListBean;
import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 音乐列表: 点击播放, 再点停止
 */
public class MusicListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private MusicListAdapter adapter;
	private List<MusicListBean.MusicBean> musicList;
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list);
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "音乐", -1, null, null);
		ListView lvMusic = (ListView) findViewById(R.id.lv_music);
		adapter = new MusicListAdapter(this);
		lvMusic.setAdapter(adapter);
		lvMusic.setOnItemClickListener(this);
		// No request is made offline, leaving the list empty.
		if (Utils.isNetworkConnected(this)) {
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/musicList", null, this,
					Constant.HOMEPAGE_MUSICLIST);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		MusicListBean bean = GsonUtil.GsonToBean(responseInfo, MusicListBean.class);
		// Only state 1 shows the list; any other state shows the server message, and an unparsed
		// body does nothing.
		if (bean != null && bean.getState() == 1) {
			musicList = bean.getMusiclist();
			adapter.notificatinData(musicList);
		} else if (bean != null) {
			ToastUtil.makeLongText(this, bean.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MusicListBean.MusicBean music = musicList.get(position);
		// Read before stop, which resets every flag; tapping the playing track gives play false,
		// so nothing restarts.
		boolean play = !music.isPlay();
		stop();
		if (play) {
			try {
				player = new MediaPlayer();
				player.setDataSource(music.getUrl());
				// prepareAsync returns before the source is ready, so playback starts in this
				// callback.
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
					}
				});
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						stop();
					}
				});
				player.prepareAsync();
				// Marked playing as soon as preparation starts, before any sound begins.
				music.setPlay(true);
			} catch (Exception e) {
				ToastUtil.makeLongText(this, "播放失败");
			}
		}
		adapter.setmCheckedPosition(position);
	}

	/** 停止播放, 所有曲目回到未播放 */
	private void stop() {
		// Releasing and nulling means the next tap builds a fresh player.
		if (player != null) {
			player.release();
			player = null;
		}
		for (MusicListBean.MusicBean music : musicList) {
			music.setPlay(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
