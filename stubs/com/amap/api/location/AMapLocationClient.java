// 代替高德定位 SDK 的 AMapLocationClient: 定位设备; startLocation 后在主线程送出一次定位,
// 位置取系统属性 nilu.lat / nilu.lon, 没设时送出错误码; 停止后不再送出
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            String lat = System.getProperty("nilu.lat"), lon = System.getProperty("nilu.lon");
            AMapLocation location = new AMapLocation(option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors ? "gps" : "lbs");
            if (lat == null || lon == null) {
                location.errorCode = ERROR_CODE_FAILURE_LOCATION;
                location.errorInfo = "定位失败, 没有可用的位置";
            } else {
                location.setLatitude(Double.parseDouble(lat));
                location.setLongitude(Double.parseDouble(lon));
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        // Posts a single fix per startLocation, whereas AMap keeps sending fixes at the option's
        // interval unless once-only location is set.
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
