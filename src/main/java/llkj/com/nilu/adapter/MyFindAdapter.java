/*
 * Lists UserInfoBean.UserActionBean items with two row layouts. Posts whose picture string
 * contains jpg use item_all_journey, with an image and a tag; the rest use item_find_without_pic.
 * getItemViewType picks the layout, and getView inflates it once per recycled view and keeps its
 * views in a ViewHolder tag. Both kinds then get a title and a time, and only the first gets the
 * picture.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.UserInfoBean;

import util.StringUtil;

public class MyFindAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<UserInfoBean.UserActionBean> data;

	public MyFindAdapter(Context context) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * A null list is ignored and the old one kept.
	 */
	public void notificatinData(List<UserInfoBean.UserActionBean> list) {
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
	public int getViewTypeCount() {
		return 3;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		UserInfoBean.UserActionBean actionBean = data.get(position);
		// Type 0 only when the picture is non-empty and contains jpg anywhere. A null picture, or
		// one without jpg, falls to type 1.
		if(!StringUtil.isEmpty(actionBean.getPic())&&actionBean.getPic().contains("jpg")){
			return 0;
		}else{
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The list view passes back only a convertView of the same view type. A type 1 holder,
		// which has no ivPic or ivPicTag, is therefore never bound as type 0.
		int type = getItemViewType(position);
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			switch (type) {
			case 0:
				convertView = mInflater.inflate(R.layout.item_all_journey, null);
				vh.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				vh.ivPicTag = (ImageView) convertView.findViewById(R.id.iv_pic_tag);
				vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
				vh.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content1);
				// tvContent1 is hidden on type 0 rows and never filled.
				vh.tvContent1.setVisibility(View.GONE);
				vh.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content2);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.item_find_without_pic, null);
				vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
				vh.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content2);
				break;
			}
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		UserInfoBean.UserActionBean actionBean = data.get(position);
		vh.tvTitle.setText(actionBean.getName());
		vh.tvContent2.setText(actionBean.getAddtime());
		switch (type) {
		case 0:
			// Type 1 rows need nothing more, since their holder has no image views.
			vh.ivPicTag.setImageResource(R.drawable.icon_find_tag);
			vh.ivPic.setVisibility(View.VISIBLE);
			vh.ivPicTag.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(actionBean.getPic(), vh.ivPic, MyApplication.options);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView ivPic,ivPicTag;
		TextView tvTitle,tvContent1,tvContent2;
	}
}
