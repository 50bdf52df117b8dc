/*
 * Fills one row of the current user's comments list. The item supplies the comment text, like
 * count, topic name and time. The author label is the fixed string "我", and the avatar is the
 * stored "logo" preference loaded with head_options.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.TalkingBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 圈子 评论 话题
 */
public class TalkingAdapter extends CommonAdapter<TalkingBean.FxlblistBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public TalkingAdapter(Context context, List<TalkingBean.FxlblistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, TalkingBean.FxlblistBean actionsBean) {
        // The tv_name label is a constant, so every row is attributed to the same author. The
        // item's own name goes into tv_talk.
        holder.setText(R.id.tv_content, actionsBean.getPl_content())
                .setText(R.id.tv_name, "我")
                .setText(R.id.iv_dznum, actionsBean.getDznum())
                .setText(R.id.tv_talk, actionsBean.getName())
                .setText(R.id.tv_time, actionsBean.getAddtime());
        // The avatar URL comes from the app's preferences, not from the item, so all rows show the
        // same image.
        ImageLoader.getInstance().displayImage(MyApplication.getInstance().sp.getString("logo"), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);

    }
}
