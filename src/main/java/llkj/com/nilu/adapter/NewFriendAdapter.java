package llkj.com.nilu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.NewFriendBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 新的好友
 */
public class NewFriendAdapter extends CommonAdapter<NewFriendBean.FriendlistBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    private NewFriendListener listener;

    public NewFriendAdapter(Context context, List<NewFriendBean.FriendlistBean> datas, int layoutId, NewFriendListener listener) {
        super(context, datas, layoutId);
        this.listener = listener;
    }

    /**
     * Binds one incoming friend request. The name is shown with a fixed suffix built by
     * addedYouText.
     */
    @Override
    public void convert(ViewHolder holder, final NewFriendBean.FriendlistBean actionsBean) {
        holder.setText(R.id.tv_name, addedYouText(actionsBean.getName()));
        ImageLoader.getInstance().displayImage(actionsBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);
        // Ask_friend "1" marks the request as passed. The button reads "已通过", turns grey on white
        // and is disabled so it cannot be pressed again. Other values get the green "通过" button,
        // as a recycled row may come from a passed request.
        if (actionsBean.getAsk_friend().equals("1")) {
            holder.setText(R.id.tv_pass, "已通过");
            holder.setTextColor(R.id.tv_pass, Color.GRAY);
            holder.getView(R.id.tv_pass).setBackgroundColor(Color.WHITE);
            holder.getView(R.id.tv_pass).setEnabled(false);
        } else {
            holder.setText(R.id.tv_pass, "通过");
            holder.setTextColor(R.id.tv_pass, Color.WHITE);
            holder.getView(R.id.tv_pass).setBackgroundResource(R.drawable.btn_green_bg);
            holder.getView(R.id.tv_pass).setEnabled(true);
        }

        // The host receives the row position and the pass button for every bound row. A null
        // listener skips this.
        if (listener != null) {
            listener.newFriendListener(holder.getmPosition(), (TextView) holder.getView(R.id.tv_pass));
        }

    }

    /**
     * 拼接好友申请提示文字
     */
    private String addedYouText(String name) {
        // This only joins strings: a name N becomes N + "已添加您为好友", and a null name becomes
        // "null已添加您为好友".
        return name + "已添加您为好友";
    }

    public interface NewFriendListener {
        public void newFriendListener(int position, TextView tvPass);
    }
}
