/*
 * Fills one nearby-person row per item: name, distance, avatar, gender icon and badge. The avatar
 * goes through the shared ImageLoader with head_options, and the visibility of the icon and badge
 * is set on every path.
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
import llkj.com.nilu.model.NearbyStreetBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 附近的人
 */
public class NearbyStreetAdapter extends CommonAdapter<NearbyStreetBean.FjlistBean> {

    private Context mContext;
    private LayoutInflater mInflater;

    public NearbyStreetAdapter(Context context, List<NearbyStreetBean.FjlistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final NearbyStreetBean.FjlistBean actionsBean) {
        // The raw distance is shown with a literal "M" appended and is not converted. For example,
        // a distance of "350" is shown as "350M".
        holder.setText(R.id.tv_name, actionsBean.getName())
                .setText(R.id.tv_distence, actionsBean.getDistance() + "M");
        ImageLoader.getInstance().displayImage(actionsBean.getLogo(), (ImageView) holder.getView(R.id.iv_pic), MyApplication.head_options);
        // A gender of "1" or "2" picks the boy or girl background. Any other value removes the
        // icon with GONE.
        if (actionsBean.getGender().equals("1")) {
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_boy);
        } else if (actionsBean.getGender().equals("2")) {
            holder.getView(R.id.iv_sex).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_sex).setBackgroundResource(R.drawable.sex_girl);
        } else {
            holder.getView(R.id.iv_sex).setVisibility(View.GONE);
        }
        // Only "1" shows the badge. Any other value makes it INVISIBLE, which keeps its space and
        // holds the name and distance in place.
        if (actionsBean.getRed().equals("1")) {
            holder.getView(R.id.iv_v).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_v).setVisibility(View.INVISIBLE);
        }
    }
}
