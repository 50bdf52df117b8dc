/*
 * Lists a user's activities in the shared item_all_journey row, choosing one of two layouts by
 * type. Type 1 rows give the left text most of the width and show a sign-up count whose number
 * part is recolored by colorText. Other types hide the price text and show a right-aligned time in
 * the wider right column, with a tag image for types 2 and 4. mContent1 and mContent2 are fields
 * reused across rows and are written just before each use in getView.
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
import llkj.com.nilu.model.UserInfoBean;

import util.StringUtil;

public class AllActionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by notificatinData only when the new list is non-null; until then getCount returns
     * 0.
     */
    private List<UserInfoBean.UserActionBean> data;
    private String mContent1;
    private String mContent2;

    public AllActionAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void notificatinData(List<UserInfoBean.UserActionBean> data) {
        if (data != null) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_all_journey, null);
            vh.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            vh.ivPicTag = (ImageView) convertView.findViewById(R.id.iv_pic_tag);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tv_action_title);
            vh.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content1);
            vh.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content2);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        UserInfoBean.UserActionBean actionBean = data.get(position);
        vh.tvTitle.setText(actionBean.getName());
        // Both casts assume the two text views sit directly in a LinearLayout; the weights set
        // below split its width between them.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) vh.tvContent1.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) vh.tvContent2.getLayoutParams();
        if ("1".equals(actionBean.getType())) {//众筹
            // Weights 3 and 2 give the count text three fifths of the row.
            params1.weight = 3;
            vh.tvContent1.setLayoutParams(params1);
            params2.weight = 2;
            vh.tvContent2.setLayoutParams(params2);
            vh.tvContent2.setGravity(Gravity.LEFT);
            vh.ivPicTag.setImageResource(R.drawable.icon_zhongchou_tag);
            // Example: cjnum 12 gives 组团报名:12人. The label is five characters long, so colorText
            // from index 5 recolors 12人 over the lightgray base color.
            mContent1 = "组团报名:" + actionBean.getCjnum() + "人";
            vh.tvContent1.setTextColor(mContext.getResources().getColor(R.color.lightgray));
            vh.tvContent1.setText(colorText(mContent1, 5, R.color.light_grey));
            vh.tvContent1.setVisibility(View.VISIBLE);
            vh.tvContent2.setText("");
        } else {//极石和比赛
            // Weights 1 and 3 leave three quarters of the row for the right-aligned time text.
            params1.weight = 1;
            vh.tvContent1.setLayoutParams(params1);

            params2.weight = 3;
            vh.tvContent2.setLayoutParams(params2);
            vh.tvContent2.setGravity(Gravity.RIGHT);
            if ("2".equals(actionBean.getType())) {//极石
                vh.ivPicTag.setImageResource(R.drawable.icon_jishi_tag);
                mContent2 = actionBean.getAddtime();
            } else if ("4".equals(actionBean.getType())) {//比赛
                vh.ivPicTag.setImageResource(R.drawable.icon_tag_journey);
                mContent2 = "报名截止时间:" + actionBean.getAddtime();
            }
            String money = actionBean.getMoney();
            // An empty money value becomes 0元, although the price view is hidden a few lines
            // below.
            if (StringUtil.isEmpty(money)) {
                money = "0";
            }
            mContent1 = money + "元";
            vh.tvContent1.setTextColor(mContext.getResources().getColor(R.color.titlebar_background));
            vh.tvContent1.setText(mContent1);
            vh.tvContent1.setVisibility(View.GONE);
            vh.tvContent2.setTextColor(mContext.getResources().getColor(R.color.lightgray));
            vh.tvContent2.setText(mContent2);
        }
        ImageLoader.getInstance().displayImage(actionBean.getPic(), vh.ivPic, MyApplication.options);
        return convertView;
    }

    /**
     * Wraps text in a SpannableString and colors it from start to the end. EXCLUSIVE_EXCLUSIVE
     * keeps the span from growing when text is inserted at its edges. start must not exceed the
     * text length.
     */
    private Spannable colorText(String text, int start, int color) {
        Spannable sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(color)), start, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivPicTag;
        TextView tvTitle;
        TextView tvContent1;
        TextView tvContent2;

    }
}
