/*
 * Fills one row of the praise list. The item supplies the content, time and like count. The name
 * and avatar come from the app's stored "name" and "logo" preferences.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.PraiseBean;

import util.CommonAdapter;
import util.ViewHolder;

public class PraiseAdapter extends CommonAdapter<PraiseBean.FxlblistBean> {
    private Context mContext;
    private LayoutInflater mInflater;

    public PraiseAdapter(Context context, List<PraiseBean.FxlblistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PraiseBean.FxlblistBean actionsBean) {
        // Because tv_name and the avatar read from shared preferences and not from the item, every
        // row shows the same user. The like count is set as text on iv_dznum.
        holder.setText(R.id.tv_content, actionsBean.getName())
                .setText(R.id.tv_time, actionsBean.getAddtime())
                .setText(R.id.tv_name, MyApplication.getInstance().sp.getString("name"))
                .setText(R.id.iv_dznum, actionsBean.getDznum());
        ImageLoader.getInstance().displayImage(MyApplication.getInstance().sp.getString("logo"), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);
    }
}
