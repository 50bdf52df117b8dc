/*
 * Shows the user's completed orders in a pull-to-refresh list with the same paging as the
 * unfinished list, but requested with type 2. The adapter passes each row's text view to
 * orderYesListener, which makes a tap remember that row and open a refund confirm dialog. On
 * confirm, dialogRightBtn picks one of two refund endpoints by the order's category and posts the
 * order id. Every response comes back through onSuccessHttp and is routed by the result code given
 * to its request. A refund answered with state 1 removes the row and shows a toast.
 */
package llkj.com.nilu.mine;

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
import llkj.com.nilu.adapter.OrderYesAdapter;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.MyOrderBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 该类就是订单完成碎片
 */
public class OrderYesFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener, OrderYesAdapter.OrderYesListener {
    private ListView lv_traindata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int mPage = 1;
    private TextView tv_collection;
    private OrderYesAdapter orderYesAdapter;
    /**
     * Backing list shared with the adapter; appended by page loads, cleared by refresh, and shrunk
     * by index after a successful refund.
     */
    private List<MyOrderBean.MxlistBean> mData;
    /**
     * Row index saved when a refund button is tapped, read again at confirm time and when the
     * refund response arrives.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_order, container, false);
        initView();
        initData();
        return root;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);
        //item的长按事件监听
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long press is consumed and does nothing else, so it never falls through to
                // an item click.
                return true;
            }
        });


    }

    private void initData() {
        mData = new ArrayList<>();
        // This fragment is passed as the adapter's listener, which is how orderYesListener
        // receives each row's button.
        orderYesAdapter = new OrderYesAdapter(getActivity(), mData, R.layout.item_order_yes, this);
        lv_traindata.setAdapter(orderYesAdapter);
        myOrder(mPage + "");
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void myOrder(String page) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // Rolls back the increment from onLoad when offline, so the next load retries the same
            // page; page 1 is never lowered.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("page", page);
            // Type 2 selects completed orders, unlike the type 1 sent by the unfinished-orders
            // fragment.
            map.put("type", 2 + "");

            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myorder", map, this,
                    Constant.MEHOME_MY_ORDER);
        }
    }

    private void reFund(String order_id, String url) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("order_id", order_id);
            // Both refund endpoints share the PUBLISH_ADDTK result code, so their responses are
            // handled by one branch.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, url, map, this, Constant.PUBLISH_ADDTK);
        }
    }

    //删除订单
    private void delmyOrder(String title) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("title", title);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/dingdanDel", map, this,
                    Constant.MEHOME_DINGDAN_DEL);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // The spinners stop for any response, including refund ones.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MY_ORDER) {
            MyOrderBean orderBean = GsonUtil.GsonToBean(responseInfo, MyOrderBean.class);
            if (orderBean != null && orderBean.getState() == 1) {
                if (orderBean.getMxlist() != null) {
                    // Each page is appended, so onRefresh clears mData first to avoid repeating
                    // rows.
                    mData.addAll(orderBean.getMxlist());
                    orderYesAdapter.notificatinData(mData);
                }
            } else {
                if (orderBean != null)
                    ToastUtil.makeLongText(getActivity(), orderBean.getMessage());
            }
        } else if (resultCode == Constant.MEHOME_DINGDAN_DEL) {
            FormalBean orderBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (orderBean != null && orderBean.getState() == 1) {
                mData.remove(mCurrentPosition);
                orderYesAdapter.notificatinData(mData);
            } else {
                if (orderBean != null)
                    ToastUtil.makeLongText(getActivity(), orderBean.getMessage());
            }
        } else if (resultCode == Constant.PUBLISH_ADDTK) {
            FormalBean orderBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (orderBean != null && orderBean.getState() == 1) {
                // The refunded order leaves the list only after state 1, using the index saved at
                // tap time.
                mData.remove(mCurrentPosition);
                orderYesAdapter.notificatinData(mData);
                ToastUtil.makeLongText(getActivity(), "请求已发出,请耐心等待");
            } else {
                if (orderBean != null)
                    ToastUtil.makeLongText(getActivity(), orderBean.getMessage());
            }
        }

    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // The list is cleared and redrawn before page 1 is fetched, since the response appends.
        mData.clear();
        orderYesAdapter.notifyDataSetChanged();
        myOrder(mPage + "");
    }

    @Override
    public void onLoad() {
        // Advance first; myOrder steps back if the device is offline.
        mPage++;
        myOrder(mPage + "");
    }


    @Override
    public void orderYesListener(final int position, TextView tv) {
        // Setting the listener here replaces any earlier one on the same view, so a tap uses the
        // position passed in this call.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = position;
                isLogin("是否退款", "取消", "确定").show();
            }
        });

    }

    @Override
    protected void dialogRightBtn() {
        // The order's category decides the refund route: one fixed category value goes to the
        // first endpoint, and every other category goes to the second.
        if (mData.get(mCurrentPosition).getFenlei().equals("众筹活动")) {
            reFund(mData.get(mCurrentPosition).getId(), "https://203.0.113.10/index.php?r=default/publish/addtks");
        } else {
            reFund(mData.get(mCurrentPosition).getId(), "https://203.0.113.10/index.php?r=default/publish/addtk");
        }
        // The base class is called only after the refund request has been started.
        super.dialogRightBtn();
    }
}
