/*
 * Fills one row of the unpaid-orders list. Only title, date, price and category are bound. The
 * order number and any action views keep whatever the layout gives them.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MyOrderBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 未付款的
 */
public class OrderNoAdapter extends CommonAdapter<MyOrderBean.MxlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public OrderNoAdapter(Context context, List<MyOrderBean.MxlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MyOrderBean.MxlistBean bean) {
        // Each setText returns the holder, which is why the four calls chain on one expression.
        holder
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_date, bean.getAddtime())
                .setText(R.id.tv_price, bean.getMoney())
                .setText(R.id.tv_action_type, bean.getFenlei());
    }
}
