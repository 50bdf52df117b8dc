/*
 * Binds MyActionsBean.HdlblistBean items into rows through CommonAdapter, whose convert callback
 * fills one row per item. convert sets the title, price and time, then shows or hides the picture.
 * It then uses the item's type string to choose which text views and which tag image appear.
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
import llkj.com.nilu.model.MyActionsBean;

import util.CommonAdapter;
import util.ViewHolder;

public class MyActivityAdapter extends CommonAdapter<MyActionsBean.HdlblistBean> {

    private LayoutInflater mInflater;
    private Context mContext;

    public MyActivityAdapter(Context mContext, List<MyActionsBean.HdlblistBean> dataSource, int res) {
        super(mContext, dataSource, res);
    }


    @Override
    public void convert(ViewHolder viewHolder, MyActionsBean.HdlblistBean item) {
        // The tv_content1 text set here is replaced just below by the price rule. tv_content2
        // keeps addtime unless the item is type 2.
        viewHolder.setText(R.id.tv_action_title, item.getName())
                .setText(R.id.tv_content1, item.getMoney() + " 元")
                .setText(R.id.tv_content2, item.getAddtime());
        // A money value of -1 shows 免费. Any other value, including null, gets 元 appended, so null
        // shows as null元.
        if ("-1".equals(item.getMoney())) {
            viewHolder.setText(R.id.tv_content1, "免费");
        } else {
            viewHolder.setText(R.id.tv_content1, item.getMoney() + "元");
        }
        // A null picture hides the image view. An empty string still shows it and is passed to the
        // loader.
        if (item.getPic() != null) {
            viewHolder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getPic(), (ImageView) viewHolder.getView(R.id.iv_pic), MyApplication.head_options);
        } else {
            viewHolder.getView(R.id.iv_pic).setVisibility(View.GONE);
        }
        // Each branch sets the visibility of all four text views, so a recycled row never keeps
        // another type's state. Type 1 shows only the group count, type 2 only the deadline line
        // from addtime, and any other type the price and time.
        if (item.getType().equals("1")) {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_content, "组团报名 :" + item.getCjnum());

            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_zhongchou_tag);
        } else if (item.getType().equals("2")) {
            //计时
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_content2, " 报名截至时间 ：" + item.getAddtime());
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_jishi_tag);
        } else {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_tag_journey);
        }
    }


}
