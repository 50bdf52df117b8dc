/*
 * Binds MyCollactiveBean.HdlblistBean items into rows through CommonAdapter's convert callback.
 * Each row gets a title, price text, time and picture. The type string then decides which text
 * views are visible and which tag image is drawn, and type 2 gets a deadline line from
 * deadlineText.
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
import llkj.com.nilu.model.MyCollactiveBean;

import util.CommonAdapter;
import util.ViewHolder;

public class MyCollactiveAdapter extends CommonAdapter<MyCollactiveBean.HdlblistBean> {

    private LayoutInflater mInflater;
    private Context mContext;

    public MyCollactiveAdapter(Context mContext, List<MyCollactiveBean.HdlblistBean> dataSource, int res) {
        super(mContext, dataSource, res);
    }

    @Override
    public void convert(ViewHolder viewHolder, MyCollactiveBean.HdlblistBean item) {
        // tv_content1 is written here and again just below, so the later price rule wins.
        viewHolder.setText(R.id.tv_action_title, item.getName())
                .setText(R.id.tv_content1, item.getMoney() + " 元")
                .setText(R.id.tv_content2, item.getAddtime());
        // The picture is always loaded, and the image view is never hidden whatever getPic
        // returns.
        ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) viewHolder.getView(R.id.iv_pic), MyApplication.head_options);
        // A money value of -1 shows 免费; otherwise the amount is followed by 元.
        if ("-1".equals(item.getMoney())) {
            viewHolder.setText(R.id.tv_content1, "免费");
        } else {
            viewHolder.setText(R.id.tv_content1, item.getMoney() + "元");
        }
        // 0 旅游  1 众筹  2 计时
        if (item.getType().equals("1")) {
            // Each branch sets all four text views' visibility, so recycled rows do not keep
            // another type's state. Type 1 shows only the group count from getCjnum.
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_content, "组团报名 :" + item.getCjnum());
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_zhongchou_tag);
        } else if (item.getType().equals("2")) {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_jishi_tag);
            // Replaces the plain addtime written at the top with the deadline prefix, so only type
            // 2 rows show that prefix.
            viewHolder.setText(R.id.tv_content2, deadlineText(item.getAddtime()));
        } else {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_tag_journey);
        }
    }

    /**
     * Concatenation turns a null addtime into the text null after the prefix.
     */
    private String deadlineText(String addtime) {
        return "报名截止时间：" + addtime;
    }
}
