/*
 * Binds ActionsBean items into rows through CommonAdapter's convert callback. Each row gets a
 * title from the content, price and time texts and a picture. An integer type then picks the
 * visible text views and the tag image.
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

public class MyCollectionActivityAdapter extends CommonAdapter<ActionsBean> {

    private LayoutInflater mInflater;
    private Context mContext;

    public MyCollectionActivityAdapter(Context mContext, List<ActionsBean> dataSource, int res) {
        super(mContext, dataSource, res);
    }

    @Override
    public void convert(ViewHolder viewHolder, ActionsBean item) {
        // The price and time texts are used as given, with no currency suffix or free label added.
        viewHolder.setText(R.id.tv_action_title, item.getContent())
                .setText(R.id.tv_content1, item.getPrice())
                .setText(R.id.tv_content2, item.getTime());
        ImageLoader.getInstance().displayImage(item.getActionpic(),
                (ImageView) viewHolder.getView(R.id.iv_pic), MyApplication.head_options);
        // These three views are hidden first, and each branch below then sets every text view
        // again. A recycled row therefore always ends in the state of its own type.
        viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
        viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
        viewHolder.getView(R.id.tv_content2).setVisibility(View.GONE);
        // Type 1 shows price, content and content1 with icon_tag_journey, and type 2 shows only
        // content2 with icon_zhongchou_tag. Any other value shows content1 and content2 with
        // icon_jishi_tag.
        if (item.getType() == 1) {
            //价格
            viewHolder.getView(R.id.tv_price).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_tag_journey);
        } else if (item.getType() == 2) {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_zhongchou_tag);
        } else {
            viewHolder.getView(R.id.tv_price).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content).setVisibility(View.GONE);
            viewHolder.getView(R.id.tv_content1).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.tv_content2).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_pic_tag).setBackgroundResource(R.drawable.icon_jishi_tag);
        }
    }

}
