/*
 * Fills each row of the user's saved items list with the item's name and the time it was added,
 * and the layout and recycling are handled by CommonAdapter.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.CollectionBean;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 我的收藏
 */

public class CollectionAdapter extends CommonAdapter<CollectionBean.SclblistBean> {

    private Context mContext;
    private LayoutInflater mInflater;


    /**
     * layoutId is passed straight to CommonAdapter as the row layout, and that layout must contain
     * tv_name and tv_time.
     */
    public CollectionAdapter(Context context, List<CollectionBean.SclblistBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CollectionBean.SclblistBean actionsBean) {
        holder.setText(R.id.tv_name, actionsBean.getName())
                .setText(R.id.tv_time, actionsBean.getAddtime());

    }
}
