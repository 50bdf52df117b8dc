package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.MyOrderBean;

import util.CommonAdapter;
import util.ViewHolder;

public class OrderFinishAdapter extends CommonAdapter<MyOrderBean.MxlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public OrderFinishAdapter(Context context, List<MyOrderBean.MxlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Binds one finished order. Both insurance rows are hidden first, so a row shows only when the
     * check below fills it.
     */
    @Override
    public void convert(ViewHolder holder, final MyOrderBean.MxlistBean bean) {
        holder.setText(R.id.tv_order_number, bean.getNumber())
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_date, bean.getAddtime())
                .setText(R.id.tv_price, bean.getMoney())
                .setText(R.id.tv_action_type, bean.getFenlei());
        holder.getView(R.id.ll_insurance_one).setVisibility(View.GONE);
        holder.getView(R.id.ll_insurance_two).setVisibility(View.GONE);
        // A null safe list shows no insurance. Size 1 fills row one from index 0. Size 2 fills both
        // rows, from index 0 and 1. Any other size shows neither row.
        if (bean.getSafe() != null) {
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
    }
}
