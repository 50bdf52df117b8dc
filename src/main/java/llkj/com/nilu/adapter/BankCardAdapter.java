/*
 * Shows a user's bank cards, each with a bank picture, a logo, the bank name and a masked card
 * number. The last row of the list is switched to an "add bank" panel. notificatinData supplies
 * the list, and getView binds each row. On every bind, getView hands the row's unbind view to the
 * BankCardListener, so the caller attaches the click handling with the row's current position.
 * Rows are recycled through a ViewHolder stored in the view tag.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.BankCardBean;

/**
 * 银行卡列表
 */

public class BankCardAdapter extends BaseAdapter {


    private List<BankCardBean.BankcardListBean> data;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case no unbind handling is attached to any row.
     */
    private BankCardListener listener;
    private String mContent1;
    private String mContent2;

    public BankCardAdapter(Context context, BankCardListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Ignores null and keeps the current list, which avoids wiping the rows on a failed load.
     */
    public void notificatinData(List<BankCardBean.BankcardListBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }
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
            convertView = mInflater.inflate(R.layout.item_bank_card, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ivPicTag = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvBankNumber = (TextView) convertView.findViewById(R.id.tv_bank_number);
            holder.tvUnbind = (TextView) convertView.findViewById(R.id.tv_unbind);
            holder.rlCard = (RelativeLayout) convertView.findViewById(R.id.rl_card);
            holder.rlAddBank = (RelativeLayout) convertView.findViewById(R.id.rl_add_bank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both images load asynchronously with the shared display options, and each bind replaces
        // what a recycled row showed before.
        ImageLoader.getInstance().displayImage(data.get(position).getBankpic(), holder.ivPic, MyApplication.options);
        ImageLoader.getInstance().displayImage(data.get(position).getLogo(), holder.ivPicTag, MyApplication.options);
        holder.tvTitle.setText(data.get(position).getBankname());
        holder.tvBankNumber.setText(maskCardNumber(data.get(position).getCard()));

        // Only the final position shows the add panel, and its card panel is hidden even though
        // its card data was just bound. With three items, positions 0 and 1 show cards and
        // position 2 shows the add panel. Both branches set visibility because recycled rows carry
        // over the previous state.
        if (data.size() - 1 == position) {
            holder.rlCard.setVisibility(View.GONE);
            holder.rlAddBank.setVisibility(View.VISIBLE);
        } else {
            holder.rlCard.setVisibility(View.VISIBLE);
            holder.rlAddBank.setVisibility(View.GONE);
        }

        // Runs on every bind, not only at inflation, so a recycled unbind view is re-linked to the
        // position it now displays.
        if (listener != null) {
            listener.delBankCardListener(position, holder.tvUnbind);
        }
        return convertView;

    }

    /**
     * Keeps only the last four characters, so "6222001234567890" becomes "**** **** **** 7890". A
     * card shorter than four characters throws StringIndexOutOfBoundsException, and a null card
     * throws NullPointerException.
     */
    private String maskCardNumber(String card) {
        return "**** **** **** " + card.substring(card.length() - 4, card.length());
    }


    class ViewHolder {
        ImageView ivPic, ivPicTag;
        TextView tvTitle;
        LinearLayout llCard;
        RelativeLayout rlCard;
        RelativeLayout rlAddBank;
        TextView tvBankNumber;
        TextView tvUnbind;

    }

    /**
     * Implemented by the screen that owns the list, which gets each row's position and unbind view
     * to wire up removal.
     */
    public interface BankCardListener {

        void delBankCardListener(int postion, TextView tvUnbind);
    }


}
