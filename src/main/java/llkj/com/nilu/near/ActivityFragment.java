/*
 * Shows a paged, refreshable list of rows fetched from the server for a latitude and longitude,
 * and opens a detail screen chosen by each row's type. onCreateView builds the views, starts one
 * location fix and requests page 1 with the coordinates cached in shared preferences. The fix
 * arrives asynchronously, so that first request uses the cached values. A successful fix
 * overwrites mlat and mlon and the cache, then stops the client. mPage and mData are shared by
 * onRefresh, onLoad and the HTTP callbacks: refresh resets both, load advances the page, and a
 * network-off or failure path steps it back.
 */
package llkj.com.nilu.near;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import application.MyApplication;

import base.BaseFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lidroid.xutils.exception.HttpException;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ActivityAdapter;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.model.ActionsBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class ActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener, AMapLocationListener {


    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lv_traindata;
    /**
     * Page number sent with each request, starting at 1. onLoad raises it before requesting; the
     * no-network and failure paths lower it again, but never below 1.
     */
    private int mPage = 1;
    private ActivityAdapter trainDataAdapter;
    private List<ActionsBean.HdlblistBean> mData;
    /**
     * Initialised from the stored coordinates when this fragment instance is constructed, so a fix
     * saved earlier is reused until onLocationChanged replaces it.
     */
    private String mlat = MyApplication.getInstance().sp.getString("lat");    //纬度
    private String mlon = MyApplication.getInstance().sp.getString("lon");   //经度
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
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
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        // Registers this fragment as the OnRefreshLoadListener, which routes both onRefresh and
        // onLoad back here.
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);
    }

    private void initData() {
        // The location client is only started here; its result comes later through
        // onLocationChanged and does not delay the request below.
        startLocation();
        // mData is created before the adapter and handed to it. onRefresh clears this same list
        // and onSuccessHttp appends to it, so it must not be replaced by a new list.
        mData = new ArrayList<>();
        trainDataAdapter = new ActivityAdapter(getActivity(), mData, R.layout.item_nearby_activity);
        lv_traindata.setAdapter(trainDataAdapter);
        // Sends page 1 with the cached coordinates, without waiting for the location fix.
        nearActive(mlat, mlon);
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mData directly, which matches because no header views are added. Each
        // row needs a non-null type, since equals is called on it. Only "1", "2" and "4" open a
        // screen, each receiving the row id under the same "action_id" extra; any other type does
        // nothing.
        ActionsBean.HdlblistBean bean = mData.get(position);
        if (bean.getType().equals("1")) {
            Intent intent = new Intent(getActivity(), ZhongChouDetailActivity.class);
            intent.putExtra("action_id", bean.getId());
            startActivity(intent);
        } else if (bean.getType().equals("2")) {
            Intent intent = new Intent(getActivity(), JiShiDetailActivity.class);
            intent.putExtra("action_id", bean.getId());
            startActivity(intent);
        } else if (bean.getType().equals("4")) {
            Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
            intent.putExtra("action_id", bean.getId());
            startActivity(intent);
        }

    }


    /**
     * The null check keeps a single client alive at a time. deactivate nulls the field, so a later
     * call would build and start a fresh client.
     */
    private void startLocation() {
        //初始化定位
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only a non-null location with error code 0 is used. Any other result is just logged with
        // its code and info, and the cached coordinates stay as they were.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            mlat = amapLocation.getLatitude() + "";
            mlon = amapLocation.getLongitude() + "";
            // Saved as strings so the field initialisers of the next fragment instance pick them
            // up.
            MyApplication.getInstance().sp.put("lat", amapLocation.getLatitude() + "");
            MyApplication.getInstance().sp.put("lon", amapLocation.getLongitude() + "");

            // Stops after the first good fix, so mlat and mlon do not change again while this
            // fragment lives.
            deactivate();

        } else {
            //定位失败
            String errText = "定位失败";
            if (amapLocation != null) {
                errText += amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
            }
            Log.e("AmapErr", errText);

        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {

        // Stops and destroys the client, then clears the field. A second call, for example from
        // onDestroy after a fix, is therefore a no-op.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁时还没定位成功也停止定位
        deactivate();
    }


    /**
     * 附近活动接口
     *
     * @param lat 纬度
     * @param lon 经度
     */
    private void nearActive(String lat, String lon) {
        // Without a network it ends both indicators and undoes onLoad's increment. For example,
        // page 3 goes back to 2, so the next pull-up asks for page 3 again.
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage > 1) mPage--;
        } else {
            // user_id and token come from the shared store, and the page goes out as a decimal
            // string such as "2".
            HashMap<String, String> param = new HashMap<>();
            param.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            param.put("token", MyApplication.getInstance().sp.getString("token"));
            param.put("lat", lat);
            param.put("lon", lon);
            param.put("page", String.valueOf(mPage));
            // MEHOME_FJ_ACTAVE tags this request, and onSuccessHttp only handles responses carrying that code.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/fjActave",
                    param, this, Constant.MEHOME_FJ_ACTAVE);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both indicators are cleared before resultCode is checked, so they stop for any response.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_FJ_ACTAVE) {
            // A body that does not parse yields null and is ignored silently; a state other than 1
            // shows the server's message instead.
            ActionsBean hdlbfBean = GsonUtil.GsonToBean(responseInfo, ActionsBean.class);
            if (hdlbfBean != null && hdlbfBean.getState() == 1) {
                if (hdlbfBean.getHdlblist() != null) {
                    // The page's rows are appended only when the list is present (onRefresh has
                    // emptied mData). A null list with state 1 leaves mData unchanged.
                    mData.addAll(hdlbfBean.getHdlblist());
                    trainDataAdapter.notificatinData(mData);
                }
            } else if (hdlbfBean != null) {
                ToastUtil.makeLongText(getActivity(), hdlbfBean.getMessage());

            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        // Steps the page back on failure. For example, onLoad moves mPage from 2 to 3, a failure
        // returns it to 2, and the next pull-up retries page 3.
        super.onFailureHttp(error, msg);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        if (mPage > 1) mPage--;
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties mData before requesting, so the list stays blank until page
        // 1 arrives. If there is no network, it stays empty.
        mPage = 1;
        mData.clear();
        trainDataAdapter.notifyDataSetChanged();
       nearActive(mlat, mlon);

    }

    @Override
    public void onLoad() {
        // The page is raised first, so nearActive sends the new number; a failed request lowers it
        // again.
        mPage++;
        nearActive(mlat, mlon);
    }

}
