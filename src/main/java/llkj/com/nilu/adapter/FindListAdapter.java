/*
 * Turns a list of FindListBean.FindBean posts into rows built from item_find_list. notificatinData
 * swaps in a new list and refreshes the list. getView reuses each row through a ViewHolder kept in
 * the row tag, then binds the avatar, texts, praise and save icons, friend control, music strip
 * and picture row. setTextSize styles the part after the user name, and initPic rebuilds the
 * pictures on every bind. After each bind, the ClickAddFriendListener from the constructor gets
 * the friend control and the avatar with the row position.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FindListBean;

import util.ScreenUtil;
import util.StringUtil;

public class FindListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<FindListBean.FindBean> data;
	/**
	 * Side of each square picture in pixels: the screen width minus the 120 dp conversion, split
	 * three ways. For example, if getScreenWidth returns 1080 and dip2px returns 360, each picture
	 * is 240 px.
	 */
	private int widthPic;
	private ClickAddFriendListener listener;

	public FindListAdapter(Context context,ClickAddFriendListener listener) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		widthPic = (ScreenUtil.getScreenWidth(context) - ScreenUtil
				.dip2px(context, 120)) / 3;
		this.listener = listener;
	}

	/**
	 * A null list is ignored and the previous rows stay. Otherwise the list is kept by reference,
	 * not copied, and the list view is told to redraw.
	 */
	public void notificatinData(List<FindListBean.FindBean> list) {
		if (list != null) {
			data = list;
			notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			// Views hidden here at inflation are set again on every bind below, so a recycled row
			// never keeps the state of the post it showed before.
			convertView = mInflater.inflate(R.layout.item_find_list, null);
			vh.ivHead = (CircleImageView) convertView
					.findViewById(R.id.iv_head);
			vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			vh.llFriend = (LinearLayout) convertView
					.findViewById(R.id.ll_add_friend);
			vh.llFriend.setVisibility(View.GONE);
			vh.tvFriendState = (TextView) convertView
					.findViewById(R.id.tv_friend_state);
			vh.ivFriendState = (ImageView) convertView
					.findViewById(R.id.iv_friend_state);
			vh.ivSave = (ImageView) convertView.findViewById(R.id.iv_save);
			vh.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
			vh.tvFindTitle = (TextView) convertView
					.findViewById(R.id.tv_find_title);
			vh.rlVedio = (RelativeLayout) convertView
					.findViewById(R.id.rl_vedio);
			vh.rlVedio.setVisibility(View.GONE);
			vh.ivVedioPic = (ImageView) convertView
					.findViewById(R.id.iv_music_pic);
			vh.tvVedioName = (TextView) convertView
					.findViewById(R.id.tv_vedio_name);
			vh.tvVedioTitle = (TextView) convertView
					.findViewById(R.id.tv_vedio_title);
			vh.llPic = (LinearLayout) convertView.findViewById(R.id.ll_pics);
			vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			vh.llBottom = (LinearLayout) convertView
					.findViewById(R.id.ll_bottom);
			vh.llBottom.setVisibility(View.GONE);
			vh.tvSaveCount = (TextView) convertView
					.findViewById(R.id.tv_save_count);
			vh.tvShareCount = (TextView) convertView
					.findViewById(R.id.tv_huifu_count);
			vh.tvPraiseCount = (TextView) convertView
					.findViewById(R.id.tv_praise_count);
			vh.tvCommentCount = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		FindListBean.FindBean findBean = data.get(position);
		ImageLoader.getInstance().displayImage(findBean.getUserlogo(),
				vh.ivHead, MyApplication.head_options);
		vh.tvTitle.setText(findBean.getBewrite());
		vh.tvSaveCount.setText(findBean.getScnum());
		vh.tvShareCount.setText(findBean.getZfnum());
		vh.tvPraiseCount.setText(findBean.getDznum());
		vh.tvCommentCount.setText(findBean.getPlnum());
		vh.tvDate.setText(findBean.getAddtime());
		vh.tvFindTitle.setText(findBean.getName());
		
		// String concatenation turns a null name or type into the text null, so str is never null.
		// With name Tom and type VIP it reads Tom(VIP).
		String str  = findBean.getUsername() + "(" +findBean.getUsertype()+")";
		
		// Rows whose type contains 管理员 hide the bottom counters. Both branches style str from the
		// end of the user name: for Tom(VIP) the start is 3, so only (VIP) is shrunk and greyed. A
		// null name gives start 0, which styles the whole text.
		if(findBean.getUsertype() != null && findBean.getUsertype().contains("管理员")){
			vh.llBottom.setVisibility(View.GONE);
			if(findBean.getUsername() == null){
				vh.tvUserName.setText(setTextSize(str,0));
			}else{
				vh.tvUserName.setText(setTextSize(str,findBean.getUsername().length()));
			}
		}else{
			vh.llBottom.setVisibility(View.VISIBLE);
			if(findBean.getUsername() == null){
				vh.tvUserName.setText(setTextSize(str,0));
			}else{
				vh.tvUserName.setText(setTextSize(str,findBean.getUsername().length()));
			}
		}
		
		// Only the string 1 counts as set. Any other value, including null, shows the unchecked
		// icon.
		if("1".equals(findBean.getDianzan())){
			//已点赞
			vh.ivPraise.setImageResource(R.drawable.icon_praise_checked);
		}else{
			vh.ivPraise.setImageResource(R.drawable.icon_praise);
		}
		
		if("1".equals(findBean.getShoucang())){
			//已收藏
			vh.ivSave.setImageResource(R.drawable.icon_save_checked);
		}else{
			vh.ivSave.setImageResource(R.drawable.icon_save);
		}
		
		// The friend control is hidden for posts whose user_id matches the one read from
		// MyApplication's sp, and for 管理员 types. Otherwise a friend flag of 1 offers removal and
		// any other value offers adding.
		if(MyApplication.getInstance().sp.getString("user_id").equals(findBean.getUser_id())){
			vh.llFriend.setVisibility(View.GONE);
		}else{
			if(findBean.getUsertype() != null && findBean.getUsertype().contains("管理员")){
				vh.llFriend.setVisibility(View.GONE);
			}else{
				vh.llFriend.setVisibility(View.VISIBLE);
				if("1".equals(findBean.getFriend())){
					vh.tvFriendState.setText("删除好友");
					vh.ivFriendState.setImageResource(R.drawable.icon_delete_friend);
				}else{
					vh.tvFriendState.setText("加好友");
					vh.ivFriendState.setImageResource(R.drawable.icon_add_friend);
				}
			}
		}
		
		// The music strip shows only when the music value is non-empty and contains mp3 or MP3
		// anywhere in it.
		if(!StringUtil.isEmpty(findBean.getMusic())&&(findBean.getMusic().contains("mp3")||findBean.getMusic().contains("MP3"))){
			vh.rlVedio.setVisibility(View.VISIBLE);
			vh.tvVedioName.setText(findBean.getMusicname());
			vh.tvVedioTitle.setText(findBean.getAuthor());
		}else{
			vh.rlVedio.setVisibility(View.GONE);
		}
		
		initPic(vh.llPic,findBean.getPic());
		// Runs on every bind, so the listener always gets this row's views with the current
		// position: type 1 for the friend control, type 2 for the avatar.
		if(listener != null){
			listener.addFriendListener(1, position, vh.llFriend);
			listener.addFriendListener(2, position, vh.ivHead);
		}
		return convertView;
	}


	class ViewHolder {
		CircleImageView ivHead;

		TextView tvUserName, tvTitle, tvFriendState, tvFindTitle, tvVedioName,
				tvVedioTitle, tvDate, tvSaveCount, tvShareCount,
				tvPraiseCount, tvCommentCount;
		ImageView ivFriendState, ivSave, ivPraise, ivVedioPic;
		LinearLayout llFriend, llPic,llBottom;
		RelativeLayout rlVedio;
	}

	/**
	 * Clears the container first because recycled rows still hold the previous post's images. A
	 * null list hides the row, while an empty list leaves it visible with no children. Each image
	 * is a widthPic square, with a 10 dp left gap after the first.
	 */
	private void initPic(LinearLayout llPics, List<String> picList) {
		llPics.removeAllViews();
		if (picList == null) {
			llPics.setVisibility(View.GONE);
		} else {
			llPics.setVisibility(View.VISIBLE);
			for (int i = 0; i < picList.size(); i++) {
				ImageView iv = new ImageView(mContext);
				llPics.addView(iv);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPic,
						widthPic);
				if (i > 0) {
					params.leftMargin = ScreenUtil.dip2px(mContext, 10);
				}
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(picList.get(i), iv,
						MyApplication.options);
			}
		}
	}
	
	/**
	 * Styles the text from start to its end at 12 sp in light grey. start must lie between 0 and
	 * text.length(), or setSpan throws.
	 */
	private Spannable setTextSize(String text,int start) {
		Spannable sp = new SpannableString(text);
		sp.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(mContext, 12)), start,
				text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_grey)), start,
				sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
	public interface ClickAddFriendListener{
		void addFriendListener(int type,int pos,View view);
	}
}
