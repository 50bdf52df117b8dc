/*
 * Shows the logo of each signed-up user from AllSignUserBean.BmListBean entries as an avatar,
 * loaded through the global ImageLoader with head_options. Data comes only through
 * notificatinData, which ignores null and refreshes the list; with no data the count is zero.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.AllSignUserBean;

/**
 * 众筹已报名用户头像
 */
public class ZhongChouUserAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<AllSignUserBean.BmListBean> data;

    public ZhongChouUserAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void notificatinData(List<AllSignUserBean.BmListBean> list) {
        if (list != null) {
            data = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled view is offered.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_user_head, parent, false);
        }
        ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_head);
        // head_options shows gray while loading and on failure, and caches in memory and on disk.
        ImageLoader.getInstance().displayImage(data.get(position).getLogo(), ivHead, MyApplication.head_options);
        return convertView;
    }
}
