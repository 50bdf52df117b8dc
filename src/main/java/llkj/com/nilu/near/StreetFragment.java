/*
 * Lists nearby people page by page, using the coordinates NearFragment stored in preferences. The
 * first page is requested when the view is created. Pull-down refresh clears the list, re-reads
 * the stored location and starts again from page 1. Pull-up load advances mPage and appends the
 * next page. If the request cannot be sent or fails, the page counter is stepped back so the same
 * page can be asked for again. Tapping a row opens that user's detail screen.
 */
package llkj.com.nilu.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import application.MyApplication;

import base.BaseFragment;

import com.lidroid.xutils.exception.HttpException;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.NearbyStreetAdapter;
import llkj.com.nilu.model.NearbyStreetBean;
import llkj.com.nilu.notification.UserDetailActivity;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 *  街坊
 */
public class StreetFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_traindata;
    /**
     * A 1-based page counter. onLoad increments it before the request, and the rollback paths undo
     * that increment.
     */
    private int mPage = 1;
    private NearbyStreetAdapter trainDataAdapter;
    /**
     * The same list instance is handed to the adapter. Replies are appended to it and refresh
     * clears it.
     */
    private List<NearbyStreetBean.FjlistBean> mData;

    /**
     * These are read once, when the fragment object is constructed in NearFragment.initView. The
     * first request therefore uses whatever coordinates were stored at that moment.
     */
    private String mlat = MyApplication.getInstance().sp.getString("lat");
    private String mlon = MyApplication.getInstance().sp.getString("lon");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_nearby,container,false);
        initView();
        initData();
        return root;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down refresh (onRefresh) and pull-up load (onLoad).
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        lv_traindata =(ListView)root.findViewById(R.id.lv_traindata);


    }

    private void initData() {
        mData = new ArrayList<>();
        trainDataAdapter = new NearbyStreetAdapter(getActivity(), mData, R.layout.item_nearby_street);
        lv_traindata.setAdapter(trainDataAdapter);
        // Requests page 1 immediately. The reply arrives later through onSuccessHttp.
        nearPerson(mlat,mlon);
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),UserDetailActivity.class);
        // No header views are added to this list, so position indexes mData directly.
        intent.putExtra("find_user_id",mData.get(position).getId());
        startActivity(intent);
    }

    //附近人
    private void nearPerson(String lat, String lon) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // Undoes the increment from onLoad. For example, a load of page 3 while offline sets
            // mPage back to 2, so the next pull-up asks for 3 again. Page 1 stays 1.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The request carries the stored user_id and token with the coordinates and page. The
            // MEHOME_FJ_PEOPLE code routes the reply.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("lat", lat);
            map.put("lon", lon);
            map.put("page", String.valueOf(mPage));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/fjPeople", map, this, Constant.MEHOME_FJ_PEOPLE);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both indicators are cleared before looking at the result code, whatever request
        // answered.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_FJ_PEOPLE) {
            NearbyStreetBean bean = GsonUtil.GsonToBean(responseInfo, NearbyStreetBean.class);
            if (bean != null && bean.getState() == 1) {
                // A null list leaves the rows unchanged. Otherwise the new page is appended after
                // the rows already shown.
                if (bean.getFjlist() != null) {
                    mData.addAll(bean.getFjlist());
                    trainDataAdapter.notificatinData(mData);
                }
            } else {
                if (bean != null) {
                    ToastUtil.makeLongText(getActivity(), bean.getMessage());
                }
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        super.onFailureHttp(error, msg);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // Same rollback as the offline case, so a failed page is requested again on the next
        // pull-up.
        if (mPage > 1) mPage--;
    }

    @Override
    public void onRefresh() {
        mPage=1;
        // Clearing and notifying before the request empties the list at once. Page 1 then fills
        // the empty list.
        mData.clear();
        trainDataAdapter.notifyDataSetChanged();
        //刷新时用最新存下的定位
        mlat = MyApplication.getInstance().sp.getString("lat");
        mlon = MyApplication.getInstance().sp.getString("lon");
        nearPerson(mlat,mlon);
    }

    @Override
    public void onLoad() {
        // The page advances before the request. nearPerson or onFailureHttp step it back if the
        // request cannot be sent or fails. Loads reuse the coordinates from the last refresh, so a
        // sequence of pages shares one location.
        mPage++;
        nearPerson(mlat,mlon);
    }
}
