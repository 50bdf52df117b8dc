/*
 * Fills one friend-list row per item: name, description, an avatar loaded through the shared
 * ImageLoader with the app's head_options, a gender icon and a badge. Every branch sets the icon
 * and badge visibility, so nothing from an earlier bind of the same views carries over.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MyFriendBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 我的好友
 */
public class MyFriendAdapter extends CommonAdapter<MyFriendBean.FriendlistBean1> {

    private Context mContext;
    private LayoutInflater mInflater;

    public MyFriendAdapter(Context context, List<MyFriendBean.FriendlistBean1> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MyFriendBean.FriendlistBean1 actionsBean) {
        holder.setText(R.id.tv_name, actionsBean.getName())
                .setText(R.id.tv_content, actionsBean.getBewrite());
        ImageLoader.getInstance().displayImage(actionsBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);
        // Gender "1" shows the sex_boy background and "2" shows sex_girl. Any other value removes
        // the icon with GONE, so it takes no space.
        if (actionsBean.getGender().equals("1")) {
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_boy);
        } else if (actionsBean.getGender().equals("2")) {
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_girl);
        } else {
            holder.getView(R.id.iv_sex).setVisibility(View.GONE);
        }
        // The constant comes first, so a null red value shows no badge. INVISIBLE hides the badge
        // but keeps its space, so the row layout does not shift.
        if ("1".equals(actionsBean.getRed())) {
            holder.getView(R.id.iv_v).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_v).setVisibility(View.INVISIBLE);
        }
    }
}
