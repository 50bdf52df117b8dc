/*
 * Shows the signed-in user's collected items in a list that refreshes on pull-down, loads more
 * pages on pull-up, opens a detail screen on tap, and removes an item after a long press and a
 * confirm. The list request and the removal request both go through AnsynHttpRequest with this
 * fragment as the callback. onSuccessHttp tells their replies apart by result code. The adapter
 * and both replies share mData: list replies append to it and a removal reply drops the row at
 * mCurrentPosition. mPage tracks the page, and refresh resets it to 1 and clears the list before
 * fetching again.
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
import llkj.com.nilu.adapter.CollectionAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.CollectionBean;
import llkj.com.nilu.model.FormalBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 *  我的收藏Fragment
 */
public class CollectionFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_traindata;
    private List<CollectionBean.SclblistBean> mData;  // 收藏列表数据
    private TextView tv_collection;
    private CollectionAdapter collectionAdapter;

    /**
     * Index of the row last long-pressed. It is set before the confirm dialog opens and read both
     * when the user confirms and when the removal reply arrives, so it must still point at the
     * same row then.
     */
    private int mCurrentPosition;
    /**
     * Page of the most recent list request: starts at 1, goes up by one per load, and goes back to
     * 1 on refresh.
     */
    private int mPage = 1;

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
        // Mode.BOTH, together with this fragment registered as the OnRefreshLoadListener, is what
        // drives onRefresh and onLoad below.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored here because dialogRightBtn receives no position of its own.
                mCurrentPosition = position;
                isLogin("是否删除", "取消", "确定").show();
                // Returning true consumes the long press, so the normal item click is not also
                // delivered for it.
                return true;
            }
        });

    }

    private void initData() {
        mData = new ArrayList<>();
        // The adapter is built over the same mData instance that the replies change in place, so
        // later code clears and appends to it rather than replacing it.
        collectionAdapter = new CollectionAdapter(getActivity(), mData, R.layout.item_my_collection);
        lv_traindata.setAdapter(collectionAdapter);
        // Requests page 1; the reply arrives in onSuccessHttp under MEHOME_MY_DISSHOUCANG.
        myCollocation(mPage + "");
        lv_traindata.setOnItemClickListener(this);
    }

    /**
     * 长按对话框  点击确定
     */
    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // Sends the id of the long-pressed row's entry as the item to remove.
        delShouCang(mData.get(mCurrentPosition).getId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped entry's id as find_id, plus a fixed action_type string, to the detail
        // screen.
        CollectionBean.SclblistBean fx = mData.get(position);
        Intent intent = new Intent(getActivity(), FindDetailActivity.class);
        intent.putExtra("find_id", fx.getId());
        intent.putExtra("action_type", "ji_shi_action");
        startActivity(intent);
    }

    /**
     * 我的收藏
     */
    private void myCollocation(String page) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // When offline, this stops both spinners and undoes the increment made by onLoad. For
            // example, a load that raised mPage from 2 to 3 puts it back to 2, so the next pull-up
            // asks for page 3 again. Page 1 is never decremented.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myDisshoucang", map, this, Constant.MEHOME_MY_DISSHOUCANG);
        }
    }

    /**
     * 取消收藏
     */
    private void delShouCang(String findId) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            //把对话框显示出来
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // The same id is sent under both fx_id and con_id.
            map.put("fx_id", findId);
            map.put("con_id", findId);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxDelshoucang", map, this, Constant.HOMEPAGE_FX_DELSHOUCNAG);
        }
    }


    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Both spinners stop on every reply, removal replies included.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        //我的收藏
        if (resultCode == Constant.MEHOME_MY_DISSHOUCANG) {
            CollectionBean collectionBean = GsonUtil.GsonToBean(responseInfo, CollectionBean.class);
            if (collectionBean != null && collectionBean.getState() == 1) {
                if (collectionBean.getSclblist() != null) {
                    // Appends rather than replaces, so page 2 follows page 1 in the list. Refresh
                    // clears mData first so that page 1 is not shown twice.
                    mData.addAll(collectionBean.getSclblist());
                    collectionAdapter.notificatinData(mData);
                }
            } else if (collectionBean != null) {
                ToastUtil.makeLongText(getActivity(), collectionBean.getMessage());
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DELSHOUCNAG) {     // 取消收藏返回数据
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                // Runs only after the server answers state 1, and removes the row at the index
                // saved when it was long-pressed.
                mData.remove(mCurrentPosition);
                collectionAdapter.notificatinData(mData);
            } else if (bean != null) {
                ToastUtil.makeLongText(getActivity(), bean.getMessage());
            }
        }
    }


    @Override
    public void onRefresh() {
        mPage = 1;
        // The list is emptied and redrawn before the request, so it stays empty until page 1
        // arrives and is appended.
        mData.clear();
        collectionAdapter.notifyDataSetChanged();
        myCollocation(mPage + "");
    }

    @Override
    public void onLoad() {
        // Incremented before the request; myCollocation steps it back if there is no network.
        mPage++;
        myCollocation(mPage + "");
    }
}
