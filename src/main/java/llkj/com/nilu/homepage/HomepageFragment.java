/*
 * Home screen fragment with two image tiles that open the find list and the activity list, plus
 * title actions for search and music. onCreateView inflates the inherited root field, looks up the
 * tiles and wires their clicks, then requests the tile pictures. The reply reaches onSuccessHttp
 * under HOMEPAGE_INDEXTYPE and loads the find and action images into the two tiles.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import application.MyApplication;

import base.BaseFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import http.AnsynHttpRequest;
import http.Constant;

import llkj.com.nilu.R;
import llkj.com.nilu.model.IndexTypeBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * @类功能说明:首页
 */
public class HomepageFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout rlFind;
    private RelativeLayout rlAction;
    private ImageView ivFind;
    private ImageView ivAction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up its views in root, so root must be assigned before it runs.
        root = inflater.inflate(R.layout.fragment_homepage, container, false);

        //初始化标题
        initTitle(true,true,true,false,false,R.drawable.icon_search,"觅鹿",R.drawable.icon_music,null,null);

        initView();
        initListener();
        getPic();
        return root;
    }

    private void initView(){
        rlFind = (RelativeLayout) root.findViewById(R.id.ll_find);
        rlAction = (RelativeLayout) root.findViewById(R.id.ll_action);
        ivFind = (ImageView) root.findViewById(R.id.iv_find);
        ivAction = (ImageView) root.findViewById(R.id.iv_action);
    }
    private void initListener(){
        rlFind.setOnClickListener(this);
        rlAction.setOnClickListener(this);
    }

    @Override
    protected void registBack() {
        // Overridden here to open the search screen.
        Intent intent = new Intent(getActivity(), SearchingActivity.class);
        startActivity(intent);
    }

    @Override
    protected void rightTitleClick() {
        // Overridden here to open the music list.
        Intent intent = new Intent(getActivity(),MusicListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_find:
                Intent intent1 = new Intent(getActivity(), FindListActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_action:
                Intent intent = new Intent(getActivity(), ActionActivity.class);
                startActivity(intent);
                break;
            default:break;
        }
    }


    private void getPic() {
        // When offline, only a toast is shown and no request is sent, so the tiles keep their
        // layout images.
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/indexType", null, HomepageFragment.this, Constant.HOMEPAGE_INDEXTYPE);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Only the index-type reply is handled. A null parse result is ignored; on success the
        // PicListBean supplies the fx URL for the find tile and the hd URL for the action tile.
        if (resultCode == Constant.HOMEPAGE_INDEXTYPE) {
            IndexTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, IndexTypeBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    IndexTypeBean.PicListBean picListBean = indexTypeBean.getPiclist();
                    if(picListBean!=null){
                        ImageLoader.getInstance().displayImage(picListBean.getFx(),ivFind,MyApplication.options);
                        ImageLoader.getInstance().displayImage(picListBean.getHd(),ivAction,MyApplication.options);
                    }
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        }
    }
}
