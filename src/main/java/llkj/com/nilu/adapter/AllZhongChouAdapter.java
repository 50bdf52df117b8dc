/*
 * Binds a list of crowdfunding actions into rows that each show a picture, a fixed tag icon, a
 * title and a sign-up count line. notificatinData stores the list and triggers a redraw, and
 * getCount, getView and colorText then read that list. Row views are recycled through a ViewHolder
 * kept in each row's tag, so the column weights are set only when a row is first inflated. Every
 * other field is rebound on every call.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.ActionTypeBean;

/**
 * 全部众筹
 */

public class AllZhongChouAdapter extends BaseAdapter {


    /**
     * Stays null until notificatinData gets a non-null list, and getCount reports 0 while it is
     * null. The list is held by reference, so later changes to the caller's list appear on the
     * next redraw.
     */
    private List<ActionTypeBean.ActionListBean> data;

    private Context mContext;
    private LayoutInflater mInflater;
    private String mContent1;
    private String mContent2;

    public AllZhongChouAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null argument is ignored and the previous list stays on screen, so passing null cannot
     * clear the rows.
     */
    public void notificatinData(List<ActionTypeBean.ActionListBean> data) {
        if (data != null) {
            this.data = data;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return (data == null) ? 0 : data.size();
    }

    /**
     * Returns the position itself rather than the bean, so callers that need the bean must index
     * their own list.
     */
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
            convertView = mInflater.inflate(R.layout.item_all_journey, null);
            holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.ivPicTag = (ImageView) convertView.findViewById(R.id.iv_pic_tag);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
            holder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content1);
            //设置比例
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvContent1.getLayoutParams();
            params.weight = 3;
            holder.tvContent1.setLayoutParams(params);
            holder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content2);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) holder.tvContent2.getLayoutParams();
            params2.weight = 2;
            holder.tvContent2.setLayoutParams(params2);
            holder.tvContent2.setGravity(Gravity.LEFT);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Safe to index without a null check, because getView is only reached for positions below
        // getCount.
        ActionTypeBean.ActionListBean bean = data.get(position);
        holder.tvTitle.setText(bean.getName());
        holder.ivPicTag.setImageResource(R.drawable.icon_zhongchou_tag);

        // Index 5 passed to colorText is the length of "组团报名:", so only the count and unit get
        // the span: zcnum 12 gives "组团报名:12人" with "12人" recolored.
        mContent1 = "组团报名:" + bean.getZcnum() + "人";
        // The whole line gets the lightgray base color first, and colorText then overrides only
        // the part after the prefix.
        holder.tvContent1.setTextColor(mContext.getResources().getColor(R.color.lightgray));
        holder.tvContent1.setText(colorText(mContent1, 5, R.color.light_grey));

        // Cleared on every bind so that a recycled row never shows text left over from another
        // item.
        holder.tvContent2.setText("");
        ImageLoader.getInstance().displayImage(bean.getPic(), holder.ivPic, MyApplication.options);

        return convertView;

    }

    /**
     * Colors the text from start to its end with the color resource given. A start greater than
     * the text length makes setSpan throw IndexOutOfBoundsException.
     */
    private Spannable colorText(String text, int start, int color) {
        Spannable sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)), start, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色

        return sp;
    }


    class ViewHolder {
        ImageView ivPic, ivPicTag;
        TextView tvTitle;
        TextView tvContent1;
        TextView tvContent2;

    }


}
