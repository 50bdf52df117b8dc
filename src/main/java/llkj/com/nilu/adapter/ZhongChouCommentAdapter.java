/*
 * Binds a list of comment entries to rows of R.layout.item_find_comment. The caller builds the
 * adapter with a ClickCommentListener, then pushes each list through notificatinData, which stores
 * it and asks the list view to redraw. getView reuses rows through a ViewHolder kept in the view's
 * tag and fills the name, content, praise count, date, praise icon and avatar from the entry. It
 * then hands the row's praise container to the listener, so the caller attaches its own tap
 * handling. Nothing is shown until the first non-null list arrives, since getCount reads the
 * stored list.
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
import llkj.com.nilu.model.ZhongChouDetailBean;

import util.ScreenUtil;

public class ZhongChouCommentAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ZhongChouDetailBean.FxPlListBean> data;
    /**
     * 点赞监听事件
     */
    public interface ClickCommentListener{
        void clickCommentListener(int position,View view);
    }
    private ClickCommentListener listener;

    public ZhongChouCommentAdapter(Context mContext,ClickCommentListener listener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.listener = listener;
    }

    /**
     * 数据改变
     */
    public void notificatinData(List<ZhongChouDetailBean.FxPlListBean> data){
        if(data != null){
            this.data = data;
            notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null){
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_find_comment, null);
            vh.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            vh.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_comment_content);
            vh.tvPraiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            vh.llPraise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            vh.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
            vh.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        ZhongChouDetailBean.FxPlListBean fxPlListBean = data.get(position);
        vh.tvUserName.setText(fxPlListBean.getUsername());
        vh.tvTitle.setText(fxPlListBean.getContent());
        vh.tvPraiseCount.setText(fxPlListBean.getDznum());//点赞数
        vh.tvDate.setText(fxPlListBean.getAddtime());
//        是否点赞，1：点赞  2：未点赞
        if("1".equals(fxPlListBean.getDianzan())){
            vh.ivPraise.setImageResource(R.drawable.icon_praise_green);
        }else{
            vh.ivPraise.setImageResource(R.drawable.icon_praise_green_uncheck);
        }
        ImageLoader.getInstance().displayImage(fxPlListBean.getLogo(),vh.ivHead,MyApplication.head_options);
        // Runs on every bind, recycled rows included. The listener may get the same LinearLayout
        // again with a new position, so a handler it sets there should replace the old one.
        if(listener != null){
            listener.clickCommentListener(position, vh.llPraise);
        }
        return convertView;
    }

    class ViewHolder{
        CircleImageView ivHead;
        TextView tvUserName;
        TextView tvTitle;
        TextView tvPraiseCount;
        LinearLayout llPraise;
        ImageView ivPraise;
        TextView tvDate;
    }

    /**
     * Applies a 12sp size and the light_grey color from start to the end of the string. For
     * "¥88.50" with start 3, only ".50" is styled. start must lie within the string's length, or
     * setSpan throws.
     */
    private Spannable setTextSize(String price, int start) {
        Spannable sp = new SpannableString(price);
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(mContext,12.0F)), start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.light_grey)), start, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }
}
