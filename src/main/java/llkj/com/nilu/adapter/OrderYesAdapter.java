/*
 * Fills one row of the paid-orders list and hands each row's refund view to an optional listener.
 * In the "即时活动" category a row shows tv_pay_no with no money area or bottom bar. Any other
 * category shows tv_pay_yes, the money area and the bottom bar.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MyOrderBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 已付款的
 */
public class OrderYesAdapter extends CommonAdapter<MyOrderBean.MxlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    private OrderYesListener listener;

    public OrderYesAdapter(Context context, List<MyOrderBean.MxlistBean> datas, int layoutId, OrderYesListener listener) {
        super(context, datas, layoutId);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, final MyOrderBean.MxlistBean bean) {
        holder.setText(R.id.tv_order_number, bean.getNumber())
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_date, bean.getAddtime())
                .setText(R.id.tv_price, bean.getMoney())
                .setText(R.id.tv_action_type, bean.getFenlei());
        // These three are reset before the category check. The else branch below sets ll_money for
        // both cases, but this makes the starting state explicit.
        holder.getView(R.id.tv_pay_no).setVisibility(View.GONE);
        holder.getView(R.id.tv_pay_yes).setVisibility(View.GONE);
        holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        // The category string decides the layout, and the order state is not read here. For
        // example, a "即时活动" row hides ll_money even if it carries a price.
        if (bean.getFenlei().equals("即时活动")) {
            holder.getView(R.id.tv_pay_no).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_money).setVisibility(View.GONE);
            holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_pay_yes).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_money).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
        }


        // Called on every bind when a listener exists. The caller gets the row position and
        // tv_refund, even on rows where the bottom bar holding it is hidden.
        if (listener != null) {
            listener.orderYesListener(holder.getmPosition(), (TextView) holder.getView(R.id.tv_refund));
        }
    }

    public interface OrderYesListener {
        public void orderYesListener(int position, TextView tvRefund);
    }

}
