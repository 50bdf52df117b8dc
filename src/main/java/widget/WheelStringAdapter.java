/*
 * Supplies TextView rows for a wheel from a list of TextInfo items, showing each item's mText.
 * setData swaps the list and notifies observers, and in TosGallery that clamps the selection to
 * the new length.
 */
package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.mine.BindBankActivity;

/**
 * 滚轮的文字适配器
 */
public class WheelStringAdapter extends BaseAdapter {
    private Context mContext;
    private List<BindBankActivity.TextInfo> mData;

    public WheelStringAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<BindBankActivity.TextInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until data is set the count is 0, so a wheel asks for no views.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; the item_wheel_text layout must have a TextView root
        // for either cast to hold.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_wheel_text, parent, false);
        }
        tv.setText(mData.get(position).mText);
        return tv;
    }
}
