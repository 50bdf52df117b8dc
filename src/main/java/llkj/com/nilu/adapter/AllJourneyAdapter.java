/*
 * Lists journey actions in the shared item_all_journey row, binding the title, picture, price in
 * yuan and sign-up deadline from each ActionListBean. Unlike the jishi list, money is printed
 * exactly as given. The visibility of tv_content1 and the tag image are left as the layout defines
 * them. notificatinData swaps the list and redraws, ignoring null.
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
import llkj.com.nilu.model.ActionTypeBean;

public class AllJourneyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<ActionTypeBean.ActionListBean> data;

    public AllJourneyAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the old list when given null; otherwise the passed list is used as is and the view
     * redraws.
     */
    public void notificatinData(List<ActionTypeBean.ActionListBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder caches the five views once per inflated row, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_all_journey, null);
            vh.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            vh.ivPicTag = (ImageView) convertView.findViewById(R.id.iv_pic_tag);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
            vh.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content1);
            vh.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        ActionTypeBean.ActionListBean actionListBean=data.get(position);
        vh.tvTitle.setText(actionListBean.getName());

        ImageLoader.getInstance().displayImage(actionListBean.getPic(), vh.ivPic, MyApplication.options);
        // Example: money 120 gives 120元, and the second line reads 报名截止时间: followed by the enddate
        // string.
        vh.tvContent1.setText(actionListBean.getMoney()+"元");
        vh.tvContent2.setText("报名截止时间:" + actionListBean.getEnddate());

        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivPicTag;
        TextView tvTitle;
        TextView tvContent1;
        TextView tvContent2;

    }
}
