/*
 * Binds one activity bean per CommonAdapter row: title, price and time text, an optional picture
 * loaded through Universal Image Loader, and a type tag. Rows are recycled, so convert sets the
 * visibility of every optional view on each call and no state from an earlier bean carries into
 * the next. The price text, the picture and the per-type layout are decided in that order. The
 * type branch runs last so it can hide the price row set earlier.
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
import llkj.com.nilu.model.ActionsBean;

import util.CommonAdapter;
import util.ViewHolder;

public class ActivityAdapter extends CommonAdapter<ActionsBean.HdlblistBean> {

    private LayoutInflater mInflater;
    private Context mContext;

    public ActivityAdapter(Context context, List<ActionsBean.HdlblistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ActionsBean.HdlblistBean actionsBean) {
        // The price text written here is overwritten by the -1 check below, so only that check
        // decides what tv_content1 holds.
        holder.setText(R.id.tv_action_title, actionsBean.getName())
                .setText(R.id.tv_content1, actionsBean.getMoney() + " 元")
                .setText(R.id.tv_content2, actionsBean.getAddtime());
        holder.getView(R.id.iv_pic).setVisibility(View.GONE);
        holder.getView(R.id.iv_pic_tag).setVisibility(View.GONE);
        holder.setText(R.id.tv_content1, "免费");
        // A money value of -1 marks a free activity; any other value, such as 30, shows as 30元.
        if ("-1".equals(actionsBean.getMoney())) {
            holder.setText(R.id.tv_content1, "免费");
        } else {
            holder.setText(R.id.tv_content1, actionsBean.getMoney() + "元");
        }
        // getPic() must not be null. An empty string hides both the picture and its tag overlay;
        // any other value shows them and loads that URL with the shared MyApplication.options.
        if (!actionsBean.getPic().equals("")) {
            holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pic_tag).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(actionsBean.getPic(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.options);
        } else {
            holder.getView(R.id.iv_pic).setVisibility(View.GONE);
            holder.getView(R.id.iv_pic_tag).setVisibility(View.GONE);
        }
        // getType() must not be null. "1" shows only the group sign-up count, "2" shows only the
        // deadline, "4" shows the price and tv_content2, and other types show tv_content2.
        if (actionsBean.getType().equals("1")) {
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_content2).setVisibility(View.GONE);
            holder.getView(R.id.tv_content1).setVisibility(View.GONE);
            holder.setText(R.id.tv_content, "组团报名 :" + actionsBean.getCjnum());
            holder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_zhongchou_tag);
        } else if (actionsBean.getType().equals("2")) {
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_content1).setVisibility(View.GONE);
            holder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            // This replaces the plain addtime text set at the top with a deadline label.
            holder.setText(R.id.tv_content2, "报名截止时间 ：" + actionsBean.getAddtime());
            holder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_jishi_tag);
        } else if (actionsBean.getType().equals("4")) {
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
            // Only this type keeps the price row visible, showing the text chosen by the -1 check
            // above.
            holder.getView(R.id.tv_content1).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_tag_journey);
        } else {
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_content1).setVisibility(View.GONE);
            holder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_find_tag);
        }

    }


}
