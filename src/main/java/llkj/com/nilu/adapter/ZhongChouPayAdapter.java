/*
 * Lists pay tiers from maps with money and repay keys, marking one row as checked. The checked row
 * is a single position index, so changing it or replacing the data rebinds every visible row
 * through notifyDataSetChanged.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;

/**
 * 众筹支付档位，选中的一行打勾
 */
public class ZhongChouPayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> data;
    /**
     * A row index; if it is at or beyond the list size, no row shows checked.
     */
    private int mCheckedPosition = 0;//默认第一档

    public ZhongChouPayAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void notificatinData(List<HashMap<String, String>> list) {
        // A null list is ignored, keeping the current rows.
        if (list != null) {
            data = list;
            notifyDataSetChanged();
        }
    }

    public void setmCheckedPosition(int position) {
        this.mCheckedPosition = position;
        notifyDataSetChanged();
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
        // Views are looked up on each bind because no holder is cached.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_zhong_chou_pay, parent, false);
        }
        // A tier with money "50" shows as 50元, and the repay text is shown as given.
        HashMap<String, String> map = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_money)).setText(map.get("money") + "元");
        ((TextView) convertView.findViewById(R.id.tv_repay)).setText(map.get("repay"));
        ((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
                position == mCheckedPosition ? R.drawable.icon_pay_checked : R.drawable.icon_pay_uncheck);
        return convertView;
    }
}
