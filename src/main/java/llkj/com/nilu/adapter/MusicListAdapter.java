/*
 * Shows MusicListBean.MusicBean rows from item_music with name, author and a play-state icon,
 * reusing rows through a ViewHolder in the row tag. mCheckedPosition marks the one selected row.
 * setmCheckedPosition changes that mark and redraws, and getView picks each icon from the mark and
 * the bean's isPlay flag.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MusicListBean;

public class MusicListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MusicListBean.MusicBean> data;
	/**
	 * -1 means no row is selected, since no position equals it.
	 */
	private int mCheckedPosition = -1;

	public MusicListAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void notificatinData(List<MusicListBean.MusicBean> list) {
		if (list != null) {
			data = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Any value is accepted. One outside the list leaves every row showing the unselected icon.
	 */
	public void setmCheckedPosition(int pos) {
		this.mCheckedPosition = pos;
		notifyDataSetChanged();
	}

	public int getCheckedPosition() {
		return mCheckedPosition;
	}

	@Override
	public int getCount() {
		return (data == null) ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_music, null);
			vh.tvMusicName = (TextView) convertView.findViewById(R.id.tv_music_name);
			vh.tvMusicAuthor = (TextView) convertView.findViewById(R.id.tv_music_author);
			vh.ivPlayState = (ImageView) convertView.findViewById(R.id.iv_play_state);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		MusicListBean.MusicBean musicBean = data.get(position);
		vh.tvMusicName.setText(musicBean.getName());
		vh.tvMusicAuthor.setText(musicBean.getAuthor());
		
		// The selected row shows icon_playing while isPlay is true and icon_vedio_play otherwise.
		// Every other row shows icon_music_play.
		if(mCheckedPosition == position){
			if(musicBean.isPlay()){
				vh.ivPlayState.setImageResource(R.drawable.icon_playing);
			}else{
				vh.ivPlayState.setImageResource(R.drawable.icon_vedio_play);
			}
		}else{
			vh.ivPlayState.setImageResource(R.drawable.icon_music_play);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tvMusicName,tvMusicAuthor;
		ImageView ivPlayState;
	}
}
