/*
 * Shows signed-up users as simple rows: convert writes each BmListBean's name into tv_name and
 * loads its logo URL into iv_head with the head image options shared from MyApplication.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.AllSignUserBean;

import util.CommonAdapter;
import util.ViewHolder;

public class AllSignUpUserAdapter extends CommonAdapter<AllSignUserBean.BmListBean> {

    public AllSignUpUserAdapter(Context context, List<AllSignUserBean.BmListBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AllSignUserBean.BmListBean signUserBean) {
        holder.setText(R.id.tv_name, signUserBean.getName());
        ImageLoader.getInstance().displayImage(signUserBean.getLogo(), (ImageView) holder.getView(R.id.iv_head), MyApplication.head_options);

    }
}
