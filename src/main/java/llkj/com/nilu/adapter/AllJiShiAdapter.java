/*
 * Lists actions under the jishi tag in the shared item_all_journey row. Every row gets the same
 * tag icon, the title, the picture and a sign-up deadline taken from getEnddate. The price text is
 * still computed, with -1 shown as free, but tv_content1 is hidden on every bind. notificatinData
 * replaces the list and redraws, and a null list is ignored.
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

public class AllJiShiAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays null until notificatinData receives a non-null list, so getCount returns 0 and getView
     * is not reached before then.
     */
    private List<ActionTypeBean.ActionListBean> data;

    public AllJiShiAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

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
        // Returns the position itself; the bean is only reached through data inside getView.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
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

        ActionTypeBean.ActionListBean actionListBean = data.get(position);
        vh.tvTitle.setText(actionListBean.getName());

        // Set on every bind because the layout is shared and views are recycled.
        vh.ivPicTag.setImageResource(R.drawable.icon_jishi_tag);
        vh.tvContent2.setText("报名截止时间:" + actionListBean.getEnddate());
        vh.tvContent1.setVisibility(View.GONE);
        // -1 means free; for example, 80 becomes 80元. The text is set even though the view was
        // hidden just above.
        if ("-1".equals(actionListBean.getMoney())) {
            vh.tvContent1.setText("免费");
        } else {
            vh.tvContent1.setText(actionListBean.getMoney() + "元");
        }

        ImageLoader.getInstance().displayImage(actionListBean.getPic(), vh.ivPic, MyApplication.options);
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
