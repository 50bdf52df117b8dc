/*
 * Lists the user's trade orders of one type with pull-to-refresh and load-more, and lets any row
 * be deleted after confirmation. The flow matches OrderAllFragment without refunds. myOrder
 * requests a page with type 3, onSuccessHttp appends it to mData, onRefresh resets the page and
 * the list, and onLoad advances the page. A long press stores the row in mCurrentPosition.
 * dialogRightBtn uses that index to send the order number for deletion, and the delete response
 * uses it to drop the row.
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
import llkj.com.nilu.adapter.OrderFinishAdapter;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.MyOrderBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class OrderFinishFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {
    private ListView lv_traindata;
    private int mPage=1;
    private List<MyOrderBean.MxlistBean> mData;
    private OrderFinishAdapter orderFinishAdapter;
    private TextView tv_collection;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by the long press; read both when the delete request is built and when its success
     * response removes the row.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_order, container, false);
        initView();
        initData();
        return root;
    }

    private void initView() {

        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);
        // Every row can be deleted here, whatever its order_state; returning true keeps
        // onItemClick from also firing.
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition = position;
                isLogin("是否删除","取消","确定").show();

                return true;
            }
        });
    }

    private void initData() {
        mData=new ArrayList<>();

        // The adapter shares the mData list and, unlike OrderAllAdapter here, gets no per-row
        // callback.
        orderFinishAdapter = new OrderFinishAdapter(getActivity(), mData, R.layout.item_order_finish);
        lv_traindata.setAdapter(orderFinishAdapter);
        myOrder(mPage + "");
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    protected void dialogRightBtn() {
        // getNumber is sent as the title parameter of the delete request.
        delmyOrder(mData.get(mCurrentPosition).getNumber());
        super.dialogRightBtn();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /*我的交易订单*/
    private void myOrder(String page) {
        if (!Utils.isNetworkConnected(getActivity())){
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // Rolls back onLoad's increment when offline so the next pull-up retries that page.
            // For example, 4 becomes 3, while page 1 stays 1.
            if (mPage>1) mPage--;
        }else {
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",MyApplication.getInstance().sp.getString("token"));
            map.put("page",page);
            // Sent as the type parameter of the myorder endpoint shared with OrderAllFragment,
            // which sends 4.
            map.put("type","3");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myorder",map,this,Constant.MEHOME_MY_ORDER);
        }
    }

    /*删除订单*/
    private void delmyOrder(String title) {
        if (!Utils.isNetworkConnected(getActivity())){
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
        }else {
            HashMap<String,String> map=new HashMap<String, String>();
            map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",MyApplication.getInstance().sp.getString("token"));
            map.put("title",title);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/dingdanDel",map,this,Constant.MEHOME_DINGDAN_DEL);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Ends both spinners for every response, including the delete reply.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MY_ORDER) {
        MyOrderBean orderBean=GsonUtil.GsonToBean(responseInfo,MyOrderBean.class);
            if (orderBean!=null){
                if (orderBean.getState()==1){
                    if (orderBean.getMxlist()!=null){
                        // Pages accumulate in mData, and only onRefresh empties it, which must
                        // happen before page 1 is requested again.
                        mData.addAll(orderBean.getMxlist());
                        orderFinishAdapter.notificatinData(mData);
                    }
                }else {
                    ToastUtil.makeLongText(getActivity(),orderBean.getMessage());
                }
            }
        }else if (resultCode==Constant.MEHOME_DINGDAN_DEL) {
            FormalBean orderBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (orderBean != null) {
                if (orderBean.getState()==1){
                    // Drops the row at the long-pressed index once the server reports state 1. A
                    // failure leaves the list untouched and shows the server's message.
                    mData.remove(mCurrentPosition);
                    orderFinishAdapter.notificatinData(mData);
                }else {
                    ToastUtil.makeLongText(getActivity(),orderBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Page reset, clear and notify run before the request, so the view empties at once and
        // page 1 is not appended after stale rows.
        mPage = 1;
        mData.clear();
        orderFinishAdapter.notifyDataSetChanged();
        myOrder(mPage + "");
    }

    @Override
    public void onLoad() {
        // Advances before requesting; myOrder decrements it again if there is no network.
        mPage++;
        myOrder(mPage + "");
    }

}
