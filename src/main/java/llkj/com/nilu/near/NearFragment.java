/*
 * Shows the "附近" screen: two tab labels drive a ViewPager holding a StreetFragment page and an
 * ActivityFragment page. Creating the view also starts an AMap location client in high-accuracy
 * mode. The first successful fix is written to the app preferences as "lat" and "lon", and the
 * client is then stopped and released. StreetFragment reads those stored values rather than
 * getting coordinates from this class. onDestroy stops the client too, in case no fix ever
 * succeeded.
 */
package llkj.com.nilu.near;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyPagerAdapter;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 附近
 */
public class NearFragment extends BaseFragment implements View.OnClickListener,AMapLocationListener {

    /**
     * Clickable tab labels. Whichever label is disabled marks the current page (see
     * setTabSelected).
     */
    private TextView tab_activity,tab_street;
    private ViewPager vp_property;
    private MyPagerAdapter pagerAdapter;
    /**
     * Page fragments in pager order. Index 0 is StreetFragment and index 1 is ActivityFragment,
     * matching the positions used in onClick.
     */
    private List<Fragment> list;

    private String lat;
    private String lon;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root=inflater.inflate(R.layout.fragment_near,container,false);
        // Location starts before the views are built and runs on its own. Its result reaches the
        // street page only through the stored preferences.
        startLocation();
        initView();
        initListener();
        initData();
        return root;
    }


    private void initView() {
        initTitle(true,true,true,false,false,-1,"附近",-1,
                null,null);
        tab_street=(TextView)root.findViewById(R.id.tv_street);
        tab_activity=(TextView)root.findViewById(R.id.tv_activity);
        vp_property=(ViewPager) root.findViewById(R.id.fragment_container);
        // With only two pages, a limit of 2 keeps both child fragments alive, so switching tabs
        // does not recreate them or repeat their first request.
        vp_property.setOffscreenPageLimit(2);
        list =new ArrayList<>();
        Fragment fragment=new StreetFragment();
        list.add(fragment);
        Fragment fragment1=new ActivityFragment();
        list.add(fragment1);
        // The child fragment manager makes the pages belong to this fragment, so they are torn
        // down along with it.
        pagerAdapter=new MyPagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(list);
        vp_property.setAdapter(pagerAdapter);
        vp_property.setCurrentItem(0);


    }


    private void initListener() {
        tab_activity.setOnClickListener(this);
        tab_street.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each case first updates the tab enabled states, then moves the pager to the same index.
        switch (v.getId()){
            case R.id.tv_street://周边附近
                setTabSelected(0);
                vp_property.setCurrentItem(0);
                break;
            case R.id.tv_activity:
                setTabSelected(1);
                vp_property.setCurrentItem(1);
                break;
        }
    }
    //切换选中的标签
    private void setTabSelected(int positon) {
        tab_activity.setEnabled(true);
        tab_street.setEnabled(true);
        switch (positon) {
            case 0:
                tab_street.setEnabled(false);
                break;
            case 1:
                tab_activity.setEnabled(false);
                break;
        }
    }



    //定位声明
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    //开始定位
    private void startLocation() {
        // While a client exists this call does nothing. After deactivate nulls the field, another
        // call would build a fresh client.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(getActivity());
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置定位高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any non-null location overwrites these string fields, even one that carries a nonzero
        // error code.
        if (aMapLocation != null) {
            lat = aMapLocation.getLatitude()+"";
            lon = aMapLocation.getLongitude()+"";
        }
        // Error code 0 means success. Only then are the coordinates stored where StreetFragment
        // reads them, and location is stopped so the first good fix is kept.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            MyApplication.getInstance().sp.put("lat", aMapLocation.getLatitude()+"");
            MyApplication.getInstance().sp.put("lon", aMapLocation.getLongitude()+"");
            deactivate();
        } else {
            String errText = "定位失败";
            if (aMapLocation!=null){
                errText = errText + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
            }
            Log.e("AmapErr",errText);
        }
    }
    /**
     * 停止定位
     */
    public void deactivate() {
        // Stop first, then release the client. Nulling the field afterwards makes a second call,
        // such as success followed by onDestroy, skip this block.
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
     * Checks connectivity, then sends user_id and token from preferences with a fixed page "1".
     * The request is tagged MEHOME_RECOMMEND so the reply is routed to onSuccessHttp below.
     */
    private void recommend() {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("page","1");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/recommend", map, this, Constant.MEHOME_RECOMMEND);

        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Only the recommend result code is handled here. State 1 shows a success toast, any other
        // state shows the server message, and an unparsable reply (null bean) shows nothing.
        if (resultCode==Constant.MEHOME_RECOMMEND){
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                ToastUtil.makeLongText(getActivity(),"请求成功");
            } else {
                if (bean != null) {
                    ToastUtil.makeLongText(getActivity(), bean.getMessage());
                }
            }
        }
    }
}
