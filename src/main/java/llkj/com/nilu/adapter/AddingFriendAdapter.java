/*
 * Binds one user row per bean: name, an avatar loaded with the head image options, a gender icon,
 * a verified badge, and an add button that is hidden for existing friends. After the views are
 * set, the listener is called on every bind with the row position and the add button. This lets
 * the caller wire the click for whichever bean the recycled row now shows.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MyFriendBean;

import util.CommonAdapter;
import util.ViewHolder;

public class AddingFriendAdapter extends CommonAdapter<MyFriendBean.FriendListBean> {

    private LayoutInflater mInflater;
    private Context mContext;
    private AddFriendListener listener;

    public AddingFriendAdapter(Context context, List<MyFriendBean.FriendListBean> datas, int layoutId, AddFriendListener listener) {
        super(context, datas, layoutId);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, MyFriendBean.FriendListBean actionsBean) {
        holder.setText(R.id.tv_name, actionsBean.getName());
        ImageLoader.getInstance().displayImage(actionsBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);
//         0未设置1男2女
        if (actionsBean.getGender().equals("1")) {
            // Values 1 and 2 each make the icon visible and pick its drawable; any other value
            // hides it. getGender(), getFriend() and getRed() must not be null, since equals is
            // called on each of them.
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_boy);
        } else if (actionsBean.getGender().equals("2")) {
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_girl);
        } else {
            holder.getView(R.id.iv_sex).setVisibility(View.GONE);
        }
        //是否已经是好友
        if (actionsBean.getFriend().equals("1")) {
            holder.getView(R.id.tv_add_friend).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_add_friend).setVisibility(View.VISIBLE);
        }
        //是否是认证用户
        if (actionsBean.getRed().equals("1")) {
            holder.getView(R.id.iv_v).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the row layout does not shift for users who
            // are not verified.
            holder.getView(R.id.iv_v).setVisibility(View.INVISIBLE);
        }
        listener.addFriendListener(holder.getmPosition(),(TextView) holder.getView(R.id.tv_add_friend));
    }


    /**
     * Callback passed to the constructor; addFriendListener receives the row position and that
     * row's add button on every bind.
     */
    public interface AddFriendListener {
        void addFriendListener(int position,TextView tv);
    }
}
