/*
 * Lists the comments under a discovery post, each with a round avatar, the user name, the text,
 * the like count, the date and a like icon. notificatinData stores the list and redraws, and
 * getView binds each row from it. getView then hands the row's like area to the
 * ClickCommentListener so the caller can handle likes for that position. Rows are recycled through
 * a ViewHolder kept in the view tag.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FindDetailBean;

import util.ScreenUtil;

/**
 * 发现动态---评论
 */

public class FindCommentAdapter extends BaseAdapter {


    /**
     * Remains null until a non-null list arrives, and getCount returns 0 in the meantime.
     */
    private List<FindDetailBean.FxPlListBean> data;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * When null, the like areas get no handling from this adapter.
     */
    private ClickCommentListener listener;

    public FindCommentAdapter(Context context, ClickCommentListener listener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * A null list is skipped and the current comments remain on screen.
     */
    public void notificatinData(List<FindDetailBean.FxPlListBean> data) {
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
        // Hands back the position, not the comment bean.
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
            convertView = mInflater.inflate(R.layout.item_find_comment, null);
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.tvPraiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            holder.llPraise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FindDetailBean.FxPlListBean bean = data.get(position);
        holder.tvUserName.setText(bean.getUsername());
        holder.tvTitle.setText(bean.getContent());
        holder.tvPraiseCount.setText(bean.getDznum());

        holder.tvDate.setText(bean.getAddtime());

        // Comparing from the literal means a null value shows the unliked icon instead of
        // throwing. Only the exact string "1" counts as liked.
        if ("1".equals(bean.getDianzan()))
            holder.ivPraise.setImageResource(R.drawable.icon_praise_green);
        else
            holder.ivPraise.setImageResource(R.drawable.icon_praise_green_uncheck);

        // Uses the avatar-specific options, and the image loads asynchronously into the recycled
        // view.
        ImageLoader.getInstance().displayImage(bean.getLogo(), holder.ivHead, MyApplication.head_options);

        // Invoked on every bind, so the like area of a recycled row is re-linked to its current
        // position.
        if (listener != null) {
            listener.clickCommentListener(position, holder.llPraise);
        }
        return convertView;

    }

    /**
     * Resizes the text to 12sp (converted to pixels) and recolors it from start to the end. For
     * "12.50元" with start 5, only "元" is changed. A start past the text length makes setSpan
     * throw.
     */
    private Spannable setTextSize(String price, int start) {
        Spannable sp = new SpannableString(price);
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(mContext, 12)), start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文字大小

        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_grey)), start, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色

        return sp;
    }


    class ViewHolder {
        CircleImageView ivHead;
        TextView tvUserName, tvDate;
        TextView tvTitle;

        ImageView ivPraise;
        TextView tvPraiseCount;
        LinearLayout llPraise;

    }

    /**
     * The caller receives the row position and the like area view, so it can attach the like
     * action for that comment.
     */
    public interface ClickCommentListener {

        void clickCommentListener(int postion, View view);
    }


}
