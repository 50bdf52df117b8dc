/*
 * Shows a list of insurance options, one text row per SaveBean, each labelled with its name and
 * its price in yuan. notificatinData swaps in a new list and redraws. setmCheckedPosition stores a
 * selected index for getCheckedPosition and also redraws. The selected marker on each label comes
 * from that bean's own isChecked flag, not from the stored index.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.JiShiDetailBean;

/**
 * description:选择保险投保
 */
public class ActionInsuranceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<JiShiDetailBean.SaveBean> data;
    /**
     * -1 means nothing is chosen; this value is only stored and returned, and getView never reads
     * it.
     */
    private int mCheckedPosition = -1;//选择的保险

    public ActionInsuranceAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null list is ignored, so the previous list and its count stay on screen.
     */
    public void notificatinData(List<JiShiDetailBean.SaveBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void setmCheckedPosition(int mCheckedPosition) {
        this.mCheckedPosition = mCheckedPosition;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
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
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_action_insurance, null);
            vh.tvInsuranceName = (TextView) convertView.findViewById(R.id.tv_insurance_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Example: name A, money 50 and checked gives A(50元)  选中; the same bean unchecked gives
        // A(50元).
        JiShiDetailBean.SaveBean saveBean = data.get(position);
        if (saveBean.isChecked()) {
            vh.tvInsuranceName.setText(saveBean.getName() + "(" + saveBean.getMoney() + "元)  选中");
        } else {
            vh.tvInsuranceName.setText(saveBean.getName() + "(" + saveBean.getMoney() + "元)");
        }


        return convertView;
    }

    class ViewHolder {
        TextView tvInsuranceName;
    }

}
