/*
 * Fills one recommendation row: title, content, the music and author fields, a date and a cover
 * image. The image is loaded into iv_music_pic through ImageLoader with MyApplication.options.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.RecommendBean;

import util.CommonAdapter;
import util.ViewHolder;

public class RecommendMsgAdapter extends CommonAdapter<RecommendBean.TjlistBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public RecommendMsgAdapter(Context context, List<RecommendBean.TjlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RecommendBean.TjlistBean actionsBean) {
        // The music value goes into tv_vedio_name and the author into tv_vedio_title. Views and
        // fields are paired here by code, not by matching names.
        holder.setText(R.id.tv_recommend_title, actionsBean.getTitle())
                .setText(R.id.tv_recommend_content, actionsBean.getContent())
                .setText(R.id.tv_vedio_name, actionsBean.getMusic())
                .setText(R.id.tv_vedio_title, actionsBean.getAuthor())
                .setText(R.id.tv_date, actionsBean.getAddtime());
        // The item's logo URL supplies the music cover, using the general options, not
        // head_options.
        ImageLoader.getInstance().displayImage(actionsBean.getLogo(), (ImageView) holder.getView(R.id.iv_music_pic), MyApplication.options);

    }
}
