/*
 * Fills one circle-post row with a title, a time and an optional picture. The picture and its tag
 * view are hidden first and shown only when the item has a non-empty pic URL. That URL is loaded
 * with MyApplication.options, not the avatar options.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.ProductBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 圈子
 */
public class ProductAdapter extends CommonAdapter<ProductBean.FxlblistBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Never assigned in the shown code. The rows come from the list passed to the superclass.
     */
    private List<ProductBean.FxlblistBean> data;

    public ProductAdapter(Context context, List<ProductBean.FxlblistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductBean.FxlblistBean fxlblistBean) {
        holder.setText(R.id.tv_action_title, fxlblistBean.getName())
                .setText(R.id.tv_content2, fxlblistBean.getAddtime());
        // Hiding both views before the check means the picture and tag appear only for items that
        // carry a pic.
        holder.getView(R.id.iv_pic).setVisibility(View.GONE);
        holder.getView(R.id.iv_pic_tag).setVisibility(View.GONE);

        // An empty pic string takes the else branch and keeps both views GONE. Any other value is
        // passed to ImageLoader and shown with its tag.
        if (!fxlblistBean.getPic().equals("")) {
            holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_pic_tag).setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(fxlblistBean.getPic(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.options);
        } else {
            holder.getView(R.id.iv_pic).setVisibility(View.GONE);
            holder.getView(R.id.iv_pic_tag).setVisibility(View.GONE);
        }
    }
}
