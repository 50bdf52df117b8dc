/*
 * Shows the signed-in user's liked items in a paged list with pull-to-refresh, load-more, tap to
 * open details and long-press to remove a like. List requests and delete requests both go through
 * AnsynHttpRequest with this fragment as the callback, and onSuccessHttp tells the replies apart
 * by the request code passed with each call. mData is the one backing list shared by the adapter,
 * the click handlers and the reply handler, and mPage holds the last page asked for. A long press
 * must record mCurrentPosition before the confirmation dialog opens, because both the delete
 * request and the removal on success read it.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.PraiseAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.PraiseBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class PraiseFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        refreshload.SwipeRefreshLayout.OnRefreshLoadListener {
    private TextView tv_collection;
    private PraiseAdapter praiseAdapter;
    /**
     * Backing list handed to the adapter; each page's items are appended in the order replies
     * arrive, and it is emptied only by onRefresh.
     */
    private List<PraiseBean.FxlblistBean> mData;
    /**
     * Row index saved on long press and read twice: when the delete is sent and when the row is
     * removed after the server confirms.
     */
    private int mCurrentPosition;
    /**
     * Page number of the latest list request, starting at 1. For example, onLoad raises 3 to 4,
     * and if the device is offline dianZan lowers it back to 3.
     */
    private int mPage=1;
    private ListView lv_traindata;
    private refreshload.SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root= inflater.inflate(R.layout.fragment_nearby, container, false);
        initView();
        initData();
        return root;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH turns on the pull-down refresh callback (onRefresh) and the bottom load-more
        // callback (onLoad) for this layout.
        swipeRefreshLayout.setMode( SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_traindata= (ListView) root.findViewById(R.id.lv_traindata);
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition=position;
                isLogin("是否删除", "取消", "确定").show();
                // Returning true consumes the long press, so the same touch does not also fire the
                // item click that opens the detail screen.
                return true;
            }
        });
    }

    private void initData() {
        mData=new ArrayList<>();
        praiseAdapter=new PraiseAdapter(getActivity(),mData,R.layout.item_my_praise);
        lv_traindata.setAdapter(praiseAdapter);
        // The first page is requested only after the adapter is attached, so the reply has an
        // adapter to notify.
        dianZan(""+mPage);
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // Sends the delete for the row picked by the last long press. The row stays in the list
        // until the server's reply arrives.
        delDianZan(mData.get(mCurrentPosition).getId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),FindDetailActivity.class);
        intent.putExtra("find_id",mData.get(position).getId());
        intent.putExtra("action_type","ji_shi_action");
        startActivity(intent);
    }
    private void dianZan(String page) {
        // No reply will come when offline, so both spinners are stopped here. A load-more page is
        // rolled back so the next onLoad asks for the same page again.
        if(!Utils.isNetworkConnected(getActivity())){
            ToastUtil.makeLongText(getActivity(),"请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage>1) mPage--;
        }else{
            HashMap<String, String> map = new HashMap<>();
            // The stored user id and token identify the caller; the page number is sent as a
            // string.
            map.put(  "user_id", MyApplication.getInstance().sp.getString(  "user_id"));
            map.put( "token", MyApplication.getInstance().sp.getString( "token"));
            map.put( "page",page );
            AnsynHttpRequest.requestGetOrPost( AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myDisdianzan", map, this,
                   Constant.MEHOME_MYDIS_DIANZAN);
        }
    }
    private void delDianZan(String findId) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // fx_id and con_id both carry the same item id.
            map.put("fx_id", findId);
            map.put("con_id", findId);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxDeldianzan", map, this,
                    Constant.HOMEPAGE_FX_DELDIANZAN);
        }
    }
    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Spinners are stopped for every reply, whichever request it answers, before the base
        // class handles the response.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode){
            case Constant.MEHOME_MYDIS_DIANZAN:
                PraiseBean bean= GsonUtil.GsonToBean(responseInfo,PraiseBean.class);
                // State 1 means success and appends the page's items. Any other state shows the
                // server's message. A reply that cannot be parsed gives a null bean and is
                // ignored.
                if (bean!=null&&bean.getState()==1){
                        if (bean.getFxlblist()!=null){
                            mData.addAll(bean.getFxlblist());
                            praiseAdapter.notificatinData(mData);
                        }
                }else if (bean!=null){
                        ToastUtil.makeLongText(getActivity(),bean.getMessage());
                }
                break;
            case Constant.HOMEPAGE_FX_DELDIANZAN:
                FormalBean formalBean=GsonUtil.GsonToBean(responseInfo,FormalBean.class);
                if (formalBean!=null&&formalBean.getState()==1){
                    // Removes the row at the saved position and redraws the list.
                    mData.remove(mCurrentPosition);
                    praiseAdapter.notificatinData(mData);
                }else if (formalBean!=null){
                    ToastUtil.makeLongText(getActivity(),formalBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts again at page 1 and empties the list first, notifying the adapter at once
        // so old rows disappear before the reply arrives.
        mPage=1;
        mData.clear();
        praiseAdapter.notifyDataSetChanged();
        dianZan(""+mPage);
    }

    @Override
    public void onLoad() {
        // The page is raised before the request; dianZan lowers it again only when offline.
        mPage++;
        dianZan(""+mPage);
    }
}
