/*
 * Shows the user's own comments as a paged list with pull-to-refresh and load-more, and deletes
 * one after a long press. mData is the single list shared by the adapter, the fetch and the
 * delete: each page is appended, and a refresh clears the list and restarts at page 1. A long
 * press stores the row position and opens a confirmation; dialogRightBtn posts a delete for that
 * row's mes_id, and a successful reply removes the same position. Tapping a row opens the detail
 * screen with its id.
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
import llkj.com.nilu.adapter.TalkingAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.TalkingBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class TalkingFragment extends BaseFragment implements AdapterView.OnItemClickListener ,SwipeRefreshLayout.OnRefreshLoadListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_traindata;
    /**
     * The page last requested. onLoad increments it before fetching, and an offline fetch steps it
     * back so the next load asks for the same page again.
     */
    private int mPage=1;
    private TextView tv_collection;
    private TalkingAdapter talkingAdapter;
    private List<TalkingBean.FxlblistBean> mData;
    private int mCurrentPosition;// 长按的item位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_nearby, container, false);

        initView();
        initData();
        return root;
    }


    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);

        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down and pull-up, which this fragment receives as onRefresh and
        // onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);//模式一般都是BOTH
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);

        //Item长按监听事件
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is read again when the delete is confirmed and again when the
                // delete reply arrives.
                mCurrentPosition = position;
                isLogin("是否删除","取消","确定").show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
    }

    private void initData() {
        mData = new ArrayList<>();
        // The adapter is given the same mData list that fetches append to and deletes remove from.
        talkingAdapter = new TalkingAdapter(getActivity(), mData, R.layout.item_my_talking);
        lv_traindata.setAdapter(talkingAdapter);
        // Page 1 is fetched as soon as the view is created.
        pingLun(mPage+"");
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), FindDetailActivity.class);
        // The item's id goes out as find_id, together with a fixed action_type.
        intent.putExtra("find_id",mData.get(position).getId());
        intent.putExtra("action_type","ji_shi_action");
        startActivity(intent);
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // The mes_id comes from the row stored at long-press time.
        delPingLun(mData.get(mCurrentPosition).getMes_id());

    }
    //获取我的发布评论
    private void pingLun(String page) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // When offline, both spinners stop, and a load-more that already incremented the page
            // is undone: for example, page 3 goes back to 2, while page 1 stays 1.
            if (mPage>1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));//用户id
            map.put("token", MyApplication.getInstance().sp.getString("token"));//標示
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myDispinglun", map, this, Constant.MEHOME_MYDIS_PINGLUN);
        }
    }

    //发现评论删除
    private void delPingLun(String pingLunId) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("id", pingLunId);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/myfxDelpinglun", map, this, Constant.MEHOME_MYFX_DELPINGLUN);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both indicators stop on every reply, before the reply is parsed.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MYDIS_PINGLUN) {
            TalkingBean bean = GsonUtil.GsonToBean(responseInfo, TalkingBean.class);
            if (bean != null && bean.getState() == 1) {
                if (bean.getFxlblist() != null) {
                    // Each page is appended; a null list adds nothing, and a non-1 state shows the
                    // server's message without changing mPage.
                    mData.addAll(bean.getFxlblist());
                    talkingAdapter.notificatinData(mData);
                }
            } else if (bean != null) {
                ToastUtil.makeLongText(getActivity(), bean.getMessage());
            }
        }else if (resultCode==Constant.MEHOME_MYFX_DELPINGLUN){
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                // The row is removed by the stored position, so that position must still point at
                // the deleted row when the reply arrives.
                mData.remove(mCurrentPosition);
                talkingAdapter.notificatinData(mData);
            } else if (bean != null) {
                ToastUtil.makeLongText(getActivity(), bean.getMessage());
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list before fetching, so the reply fills the list from
        // the start.
        mPage=1;
        mData.clear();
        talkingAdapter.notifyDataSetChanged();
        pingLun(mPage+"");
    }

    @Override
    public void onLoad() {
        // The page is incremented before the request; pingLun undoes this only when the device is
        // offline.
        mPage++;
        pingLun(mPage+"");

    }
}
