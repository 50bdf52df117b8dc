/*
 * Shows a single-choice list of insurance options, with a checked or unchecked icon on each row.
 * The selection lives in mCheckedPosition, which setCheckedPosition changes before redrawing every
 * row. getView compares each row's position against that value to pick the icon. After binding,
 * getView passes the row's check icon to the ChoiceInsuranceListener so the caller can react to
 * taps with the current position.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.InsuranceBean;

public class ChoiceInsuranceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<InsuranceBean.InsuranceListBean> data;
    private ChoiceInsuranceListener listener;
    /**
     * Defaults to 0, so the first row shows as checked until setCheckedPosition is called. A value
     * outside 0..getCount()-1 leaves every row unchecked.
     */
    private int mCheckedPosition;

    public ChoiceInsuranceAdapter(Context context, ChoiceInsuranceListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void notificatinData(List<InsuranceBean.InsuranceListBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    /**
     * Redraws the whole list so that the previously checked row loses its icon at the same time.
     */
    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Reuses the address-choice row layout, and the check icon is made visible once when
            // the row is created.
            convertView = mInflater.inflate(R.layout.item_choice_address, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.ivCheck.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InsuranceBean.InsuranceListBean bean = data.get(position);
        holder.tvTitle.setText(bean.getName());

        // Both icons are set explicitly on each bind, because a recycled row may still hold the
        // other state.
        if (position == mCheckedPosition)
            holder.ivCheck.setImageResource(R.drawable.icon_pay_checked);
        else
            holder.ivCheck.setImageResource(R.drawable.icon_pay_uncheck);
        // Called on every bind so the caller can re-link the recycled icon to this row's position.
        if (listener != null) {
            listener.choiceInsuranceListener(position, holder.ivCheck);
        }
        return convertView;

    }

    class ViewHolder {
        TextView tvTitle;
        ImageView ivCheck;
    }

    public interface ChoiceInsuranceListener {
        void choiceInsuranceListener(int postion, ImageView ivCheck);
    }
}
