/*
 * Fills one system-message row with a title, date, optional picture, delete button and a
 * collapsible body. The constructor measures one CJK glyph at 16sp and the usable text width once.
 * Each bind uses them to cut a collapsed body to roughly two lines of glyphs, and the expand
 * toggle shows only when the body was cut or is expanded. The listener gets the expand view and
 * the delete view on every bind. It is told the row position, and tells them apart by type 1 or 2.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.SystemMessageBean;

import util.CommonAdapter;
import util.ScreenUtil;
import util.StringUtil;
import util.ViewHolder;

/**
 * 系统消息
 */
public class SystemMsgAdapter extends CommonAdapter<SystemMessageBean.XtxxlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;
    private SystemClickListener listener;

    public SystemMsgAdapter(Context context, List<SystemMessageBean.XtxxlistBean> datas, int layoutId, SystemClickListener listener) {
        super(context, datas, layoutId);
        this.listener = listener;
        // The paint is only used to measure text, at the same 16sp size assumed for the body.
        pFont = new Paint();
        pFont.setTextSize(ScreenUtil.sp2px(context, 16));
        rect = new Rect();
        // Screen width minus 10dp of padding on each side. For example, on a 1080px screen at
        // density 3 this is 1080 - 2*30 = 1020px.
        textMaxWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 10) * 2;
        // The width of one CJK glyph, used later to turn a pixel budget into a character count.
        pFont.getTextBounds("你", 0, 1, rect);
        wordWidth = rect.width();

    }


    /**
     * The paint and rect are created once and reused on every bind. As a result, rect holds
     * whatever was measured last.
     */
    Paint pFont;
    Rect rect;
    private int wordWidth;
    private int textMaxWidth;

    @Override
    public void convert(ViewHolder holder, final SystemMessageBean.XtxxlistBean actionsBean) {
        holder.setText(R.id.tv_system_title, actionsBean.getTitle())
                .setText(R.id.tv_date, actionsBean.getAddtime());
        final TextView tvExpend = (TextView) holder.getView(R.id.tv_expend);
        // The picture starts GONE and the load is always started. The view becomes visible only
        // when pic is non-empty.
        holder.getView(R.id.iv_news_pic).setVisibility(View.GONE);
        ImageLoader.getInstance().displayImage(actionsBean.getPic(), (ImageView) holder.getView(R.id.iv_news_pic), MyApplication.options);

        if (!StringUtil.isEmpty(actionsBean.getPic())) {
            holder.getView(R.id.iv_news_pic).setVisibility(View.VISIBLE);
        }
        TextView tvTitle = (TextView) holder.getView(R.id.tv_system_title);
        // The expand button is hidden when the title reports two lines or fewer; it shows again below
        // when the content is expanded or cut.
        if (tvTitle.getLineCount() <= 2) {
            holder.getView(R.id.tv_expend).setVisibility(View.GONE);

        }
        // A user_id of "0" hides the delete button. Any other id shows it.
        if (actionsBean.getUser_id().equals("0")) {
            holder.getView(R.id.tv_delete).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
        }
        //展开、删除
        if (listener != null) {
            // Type 1 passes the expand toggle with the content TextView. Type 2 passes the delete
            // view with a null TextView.
            listener.systemClickListener(1, holder.getmPosition(), holder.getView(R.id.tv_expend), (TextView) holder.getView(R.id.tv_system_content));
            listener.systemClickListener(2, holder.getmPosition(), holder.getView(R.id.tv_delete), null);
        }
        // An expanded item shows the full content with "收起" on a visible toggle. A collapsed one
        // is measured below.
        if (actionsBean.isExpend()) {
            holder.setText(R.id.tv_system_content, actionsBean.getContent());
            tvExpend.setText("收起");
            tvExpend.setVisibility(View.VISIBLE);
        } else {
            tvExpend.setText("展开");
            pFont.getTextBounds(actionsBean.getContent(), 0, actionsBean.getContent().length(), rect);
            int strwid = rect.width();
            // If the content is wider than two full lines, it is cut to the number of glyphs that
            // fit in two lines. For example, with textMaxWidth 1020 and wordWidth 48, 2040/48
            // rounds down to 42 characters. Shorter content is shown whole.
            if (strwid > textMaxWidth * 2) {
                strwid = (textMaxWidth * 2) / wordWidth;
                holder.setText(R.id.tv_system_content, actionsBean.getContent().substring(0, strwid));
                tvExpend.setVisibility(View.VISIBLE);
            } else {
                holder.setText(R.id.tv_system_content, actionsBean.getContent());
            }

        }
        // Logs the bounds left in the shared rect by the last measurement, which may come from an
        // earlier row.
        Log.e("Log", "width=" + rect.width() + ",height=" + rect.height());
    }

    public interface SystemClickListener {
        void systemClickListener(int type, int position, View view, TextView tvContent);
    }
}
