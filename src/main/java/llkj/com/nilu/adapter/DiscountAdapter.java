/*
 * Binds detail rows to a layout with four text fields, taken from each MxlistBean. The action
 * field shows the name or the status depending on the row's type.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.DiscountDetailBean;

import util.CommonAdapter;
import util.ViewHolder;

public class DiscountAdapter extends CommonAdapter<DiscountDetailBean.MxlistBean> {

    private Context mContext;
    private LayoutInflater mInflater;



    public DiscountAdapter(Context context, List<DiscountDetailBean.MxlistBean> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, DiscountDetailBean.MxlistBean bean) {
        // A type of "1" puts the name in tv_action, and any other type puts the status there. A
        // null type throws NullPointerException here, because equals is called on it.
        if(bean.getType().equals("1")){
            holder.setText(R.id.tv_counts, bean.getJifen())
                    .setText(R.id.tv_money, bean.getJine())
                    .setText(R.id.tv_action, bean.getName())
                    .setText(R.id.tv_time, bean.getAddtime());
        }else{
            holder.setText(R.id.tv_counts, bean.getJifen())
                    .setText(R.id.tv_money, bean.getJine())
                    .setText(R.id.tv_action, bean.getStatus())
                    .setText(R.id.tv_time, bean.getAddtime());
        }
    }

}
