/*
 * Backs a grid of square photo cells. Each entry is a map: when its url key is present and
 * non-empty, the cell shows that uploaded image with a delete icon; otherwise it shows an add
 * icon. The cell size is computed once in the constructor from the screen width and applied to
 * each recycled view in getView.
 */
package llkj.com.nilu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import application.MyApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;

import util.ScreenUtil;
import util.StringUtil;

public class AddPicAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<HashMap<String, String>> picData;
    private int picWidth;

    public AddPicAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Four cells share the screen width minus 70dp. For example, if 70dp is 210 px on a 1080
        // px screen, each side is (1080 - 210) / 4 = 217 px.
        picWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 70.0F)) / 4;
    }

    /**
     * A null list keeps the current one, but the grid is still redrawn.
     */
    public void setData(List<HashMap<String, String>> picData) {
        if (picData != null) {
            this.picData = picData;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return picData == null ? 0 : picData.size();
    }

    @Override
    public Object getItem(int position) {
        return picData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_add_pic, null);
            vh.ivPic = (ImageView) convertView.findViewById(R.id.iv_photo);
            vh.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Width and height are set on every bind so that recycled cells stay square.
        ViewGroup.LayoutParams params = vh.ivPic.getLayoutParams();
        params.width = picWidth;
        params.height = picWidth;
        vh.ivPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        HashMap<String, String> hashMap = picData.get(position);
        if (hashMap.containsKey("url") && !StringUtil.isEmpty(hashMap.get("url"))) {//表示已经发过图片，需要加载网络图片
            ImageLoader.getInstance().displayImage(hashMap.get("url"), vh.ivPic, MyApplication.options);
            vh.ivDelete.setVisibility(View.VISIBLE);
        } else {//需要进入拍摄/选取图片页面
            // A null URI cancels any load still running for this recycled view in Universal Image
            // Loader, so a late network image cannot replace the add icon set next.
            ImageLoader.getInstance().displayImage(null, vh.ivPic, MyApplication.options);
            vh.ivPic.setImageResource(R.drawable.icon_add_edit);
            vh.ivDelete.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPic;
        ImageView ivDelete;
    }
}
