/*
 * Fills one row of the all-orders list. Every action label and both insurance rows start hidden,
 * then the category and order_state turn on the matching set. Rows in the "即时活动" category show
 * only tv_pay_no, with no money or bottom area. Other rows show the money area and pick labels by
 * state. Each bind then passes the row position and refund view to an optional listener.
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
import util.LogUtil;
import util.ViewHolder;

/**
 * 全部订单
 */
public class OrderAllAdapter extends CommonAdapter<MyOrderBean.MxlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null, and convert checks it before each call.
     */
    private OrderAllListener listener;

    public OrderAllAdapter(Context context, List<MyOrderBean.MxlistBean> datas, int layoutId, OrderAllListener listener) {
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

        // This reset must come before the branches below. They only switch views on, so without it
        // a label from a previous bind could stay visible.
        holder.getView(R.id.tv_refund_yes).setVisibility(View.GONE);
        holder.getView(R.id.tv_cancel_yes).setVisibility(View.GONE);
        holder.getView(R.id.tv_pay_yes).setVisibility(View.GONE);
        holder.getView(R.id.tv_join_yes).setVisibility(View.GONE);
        holder.getView(R.id.tv_refund_cancel).setVisibility(View.GONE);
        holder.getView(R.id.tv_refund).setVisibility(View.GONE);
        holder.getView(R.id.tv_pay_no).setVisibility(View.GONE);
        holder.getView(R.id.tv_apply_cancel).setVisibility(View.GONE);
        holder.getView(R.id.tv_pay).setVisibility(View.GONE);
        holder.getView(R.id.ll_insurance_one).setVisibility(View.GONE);
        holder.getView(R.id.ll_insurance_two).setVisibility(View.GONE);

        if (bean.getFenlei().equals("即时活动")) {
            holder.getView(R.id.tv_pay_no).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_money).setVisibility(View.GONE);
            holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        }
        // This category hides both the money and bottom sections, whatever the order state is.
        if (bean.getFenlei().equals("即时活动")) {
            holder.getView(R.id.tv_pay_no).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_money).setVisibility(View.GONE);
            holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.ll_money).setVisibility(View.VISIBLE);
            // State "3" shows tv_join_yes, hides the bottom bar and is the only state that lists
            // insurance. A null safe list shows no insurance rows.
            if (bean.getOrder_state().equals("3")) {
                LogUtil.e(bean.getOrder_state());
                holder.getView(R.id.tv_join_yes).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
                if (bean.getSafe() != null) {
                    // A one-item safe list fills the first insurance row from index 0. A two-item
                    // list fills both rows, from index 0 and 1. Any other size, including empty,
                    // shows neither row.
                    if (bean.getSafe().size() == 1) {
                        holder.getView(R.id.ll_insurance_one).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_insurance_one, bean.getSafe().get(0));
                    } else if (bean.getSafe().size() == 2) {
                        holder.getView(R.id.ll_insurance_one).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_insurance_one, bean.getSafe().get(0));
                        holder.getView(R.id.ll_insurance_two).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_insurance_two, bean.getSafe().get(1));
                    }
                }

            } else if (bean.getOrder_state().equals("2")) {
                holder.getView(R.id.tv_pay_yes).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_refund).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            } else if (bean.getOrder_state().equals("4")) {//已取消
                holder.getView(R.id.tv_cancel_yes).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_refund_cancel).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            } else if (bean.getOrder_state().equals("5")) {//已退款
                holder.getView(R.id.tv_refund_yes).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_bottom).setVisibility(View.GONE);
            }
        }


        // Runs on every bind, whether or not tv_refund is visible. It hands the caller the adapter
        // position from the holder together with the refund TextView.
        if (listener != null) {
            listener.orderAllListener(holder.getmPosition(), (TextView) holder.getView(R.id.tv_refund));
        }
    }

    /**
     * Implemented by the screen that owns the list. It receives the row position and that row's
     * tv_refund view.
     */
    public interface OrderAllListener {
        public void orderAllListener(int position, TextView tvRefund);
    }
}
