/*
 * Hosts the app's main screen: a five-tab bottom bar where tabs 1, 2, 4 and 5 swap fragments in
 * one shared content container, and tab 3 toggles a publish menu overlay that leads to three
 * publishing activities. On creation it logs in to the chat service when a user id is stored,
 * rebinds restored fragments by tag, and starts an AMap location request. The first successful fix
 * is saved to preferences, posted to the server, and the location client is torn down. Tabs other
 * than the first need a stored user id, otherwise a login prompt dialog is shown instead.
 */
package llkj.com.nilu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import application.MyApplication;

import base.BaseFragmentActivity;

import chat.controller.HXApplication;
import chat.db.DemoDBManager;
import chat.utils.EaseCommonUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;
import java.util.Set;

import llkj.com.nilu.homepage.HomepageFragment;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.mine.MineFragment;
import llkj.com.nilu.near.NearFragment;
import llkj.com.nilu.notification.NotificationFragment;
import llkj.com.nilu.publish.PublishFindActivity;
import llkj.com.nilu.publish.PublishJiShiActivity;
import llkj.com.nilu.publish.PublishZhongChouActivity;

import util.SpUtil;
import util.StringUtil;
import util.Utils;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, AMapLocationListener {
    /**
     * Set in onCreate and returned by getInstance so other code can reach the running activity; it
     * stays unset if onCreate takes the early finish path.
     */
    private static MainActivity instance;
    private View menuBg;
    private ImageView ivFind, ivTime, ivZhong;
    /**
     * True while the publish menu overlay rlMenu is visible; tab 3 flips it, and each publish
     * button resets it to false.
     */
    private boolean isExtend = false;
    private RelativeLayout llTag1, llTag2, llTag3, llTag4, llTag5, rlMenu;
    private ImageView ivTag1, ivTag2, ivTag3, ivTag4, ivTag5;
    private HomepageFragment mainFragment;
    private NearFragment nearFragment;
    private NotificationFragment notificationFragment;
    private MineFragment mineFragment;
    /**
     * Non-null only while a location request is active: startLocation creates it only when it is
     * null, and deactivate destroys it and sets it back to null.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private SpUtil sp;

    /**
     * Time of the last back press that showed the exit toast; it starts at zero, so the first
     * press always shows the toast.
     */
    private long firstTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 被带到前台启动时直接结束
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_main);
            instance = this;
            MyApplication.getInstance().addActivity(this);
            // login reads preferences through MyApplication directly, so it does not depend on sp,
            // which is assigned on the next line.
            login();
            sp = MyApplication.getInstance().sp;
            // 重建时取回恢复的页面, 不再添加新的一份
            if (savedInstanceState != null) {
                // After recreation the fragment manager restores fragments under the tags that
                // setSelection used when adding them. Rebinding them here means setSelection hides
                // and shows the restored copies instead of adding duplicates, because it only
                // creates a fragment when its field is null.
                mainFragment = (HomepageFragment) getSupportFragmentManager().findFragmentByTag("mainFragment");
                nearFragment = (NearFragment) getSupportFragmentManager().findFragmentByTag("luntanFragment");
                notificationFragment = (NotificationFragment) getSupportFragmentManager().findFragmentByTag("notificationFragment");
                mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mineFragment");
            }
            // initView calls setSelection(0), which hides only the fragments held in fields, so
            // the restored fragments must be bound before it runs.
            initView();
            initListener();
            startLocation();
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    private void initView() {
        rlMenu = (RelativeLayout) findViewById(R.id.rl_menu);
        menuBg = findViewById(R.id.menu_bg);
        ivFind = (ImageView) findViewById(R.id.iv_pulish_find);
        ivTime = (ImageView) findViewById(R.id.iv_pulish_time);
        ivZhong = (ImageView) findViewById(R.id.iv_pulish_zhong);
        llTag1 = (RelativeLayout) findViewById(R.id.ll_tag1);
        llTag2 = (RelativeLayout) findViewById(R.id.ll_tag2);
        llTag3 = (RelativeLayout) findViewById(R.id.ll_tag3);
        llTag4 = (RelativeLayout) findViewById(R.id.ll_tag4);
        llTag5 = (RelativeLayout) findViewById(R.id.ll_tag5);
        ivTag1 = (ImageView) findViewById(R.id.iv_tag1);
        ivTag2 = (ImageView) findViewById(R.id.iv_tag2);
        ivTag3 = (ImageView) findViewById(R.id.iv_tag3);
        ivTag4 = (ImageView) findViewById(R.id.iv_tag4);
        ivTag5 = (ImageView) findViewById(R.id.iv_tag5);

        //初始化首页界面
        setSelectTag(ivTag1);
        setSelection(0);
        // ivPreviousTab holds the icon of the last tab that showed a fragment. Closing the publish
        // menu restores that tab's highlight.
        ivPreviousTab = ivTag1;
    }

    private void initListener() {
        menuBg.setOnClickListener(this);

        ivFind.setOnClickListener(this);
        ivTime.setOnClickListener(this);
        ivZhong.setOnClickListener(this);

        llTag1.setOnClickListener(this);
        llTag2.setOnClickListener(this);
        llTag3.setOnClickListener(this);
        llTag4.setOnClickListener(this);
        llTag5.setOnClickListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // startLocation is called only from onCreate, so a fix that has not arrived before the
        // activity stops is dropped for the rest of this activity's life.
        deactivate();
    }

    /**
     * Tab 3 is never stored here, because it only opens the menu and has no fragment of its own.
     */
    private ImageView ivPreviousTab;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pulish_find: {
                // Tab 3 was highlighted while the menu was open, so each publish button gives the
                // highlight back to the previous tab and closes the menu before it launches its
                // activity.
                setSelectTag(ivPreviousTab);
                isExtend = false;
                rlMenu.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, PublishFindActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_pulish_time: {
                setSelectTag(ivPreviousTab);
                isExtend = false;
                rlMenu.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, PublishJiShiActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.iv_pulish_zhong: {
                setSelectTag(ivPreviousTab);
                isExtend = false;
                rlMenu.setVisibility(View.GONE);
                Intent intent = new Intent(MainActivity.this, PublishZhongChouActivity.class);
                startActivity(intent);
                break;
            }
            // The first tab needs no login check and always switches to the home fragment.
            case R.id.ll_tag1:
                rlMenu.setVisibility(View.GONE);
                setSelectTag(ivTag1);
                setSelection(0);
                ivPreviousTab = ivTag1;
                break;
            case R.id.ll_tag2:
                // A null or empty user_id counts as logged out. The dialog's left-button handler,
                // dialogLeftBtn, opens the login screen.
                if (sp.getString("user_id") == null || sp.getString("user_id").equals("")) {
                    isLogin("登录后才能使用此功能，是否前去登录?", "去登录", "先看看").show();
                } else {
                    rlMenu.setVisibility(View.GONE);
                    setSelectTag(ivTag2);
                    setSelection(1);
                    ivPreviousTab = ivTag2;
                }
                break;
            case R.id.ll_tag3:
                if (sp.getString("user_id") == null || sp.getString("user_id").equals("")) {
                    isLogin("登录后才能使用此功能，是否前去登录?", "去登录", "先看看").show();
                } else {
                    // The first tap highlights tab 3 and shows the overlay, leaving the current
                    // fragment visible underneath. A second tap gives the highlight back to
                    // ivPreviousTab and hides the overlay.
                    if (!isExtend) {
                        setSelectTag(ivTag3);
                        isExtend = true;
                        rlMenu.setVisibility(View.VISIBLE);
                    } else {
                        setSelectTag(ivPreviousTab);
                        isExtend = false;
                        rlMenu.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.ll_tag4:
                if (sp.getString("user_id") == null || sp.getString("user_id").equals("")) {
                    isLogin("登录后才能使用此功能，是否前去登录?", "去登录", "先看看").show();
                } else {
                    rlMenu.setVisibility(View.GONE);
                    setSelectTag(ivTag4);
                    // Fragment indices follow tab positions, so tab 4 uses 3 and tab 5 uses 4; tab
                    // 3 never calls setSelection.
                    setSelection(3);
                    ivPreviousTab = ivTag4;
                }
                break;
            case R.id.ll_tag5:
                if (sp.getString("user_id") == null || sp.getString("user_id").equals("")) {
                    isLogin("登录后才能使用此功能，是否前去登录?", "去登录", "先看看").show();
                } else {
                    rlMenu.setVisibility(View.GONE);
                    setSelectTag(ivTag5);
                    setSelection(4);
                    ivPreviousTab = ivTag5;
                }
                break;

        }
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
    }

    @Override
    protected void dialogLeftBtn() {
        super.dialogLeftBtn();
        // The login screen opens only when the isLogin preference is false, which is a different
        // key from the user_id check that raised the dialog.
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Fragments are created lazily, so a null field means that fragment was never added and
        // there is nothing to hide.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (nearFragment != null) {
            transaction.hide(nearFragment);
        }
        if (notificationFragment != null) {
            transaction.hide(notificationFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * 切换显示对应索引的fragment
     */
    private void setSelection(int index) {
        // A single transaction hides every existing fragment, then either adds the requested one
        // on first use, under the tag that onCreate looks up, or shows it. The result is that
        // exactly one fragment is visible.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragment(fragmentTransaction);
        switch (index) {
            case 0:
                if (mainFragment == null) {
                    mainFragment = new HomepageFragment();
                    fragmentTransaction.add(R.id.content, mainFragment, "mainFragment");
                } else {
                    fragmentTransaction.show(mainFragment);
                }
                fragmentTransaction.commit();
                break;
            case 1:
                if (nearFragment == null) {
                    nearFragment = new NearFragment();
                    fragmentTransaction.add(R.id.content, nearFragment, "luntanFragment");
                } else {
                    fragmentTransaction.show(nearFragment);
                }
                fragmentTransaction.commit();
                break;
            case 3:
                if (notificationFragment == null) {
                    notificationFragment = new NotificationFragment();
                    fragmentTransaction.add(R.id.content, notificationFragment, "notificationFragment");
                } else {
                    fragmentTransaction.show(notificationFragment);
                }
                fragmentTransaction.commit();
                break;
            case 4:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.content, mineFragment, "mineFragment");
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                fragmentTransaction.commit();
                break;
        }
    }

    /**
     * The selected tab is marked by disabling its icon. Every icon is re-enabled first, so at most
     * one stays disabled.
     */
    private void setSelectTag(ImageView iv) {
        ivTag1.setEnabled(true);
        ivTag2.setEnabled(true);
        ivTag3.setEnabled(true);
        ivTag4.setEnabled(true);
        ivTag5.setEnabled(true);
        iv.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is pressed twice to exit. With firstTime at 0, the first press shows the toast
            // and sets firstTime. A press 1500 ms later finishes the activity, while a press 2500
            // ms later shows the toast again. Returning true stops the default back handling in
            // both cases.
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_LONG).show();
                firstTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void login() {
        // Without a network it shows a toast and skips the chat login entirely. With a network it
        // logs in only when a user id is stored, after closing the local chat database.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!StringUtil.isEmpty(MyApplication.getInstance().sp.getString("user_id"))) {
                DemoDBManager.getInstance().closeDB();
                loginHX();
            }
        }

    }


    private void loginHX() {
        Log.d("Log", "EMClient.getInstance().login");
        // Logs in to the chat client using the stored user id as the username. Callbacks only log
        // or notify, and a failure leaves the user signed in to the app but not to chat.
        EMClient.getInstance().login(MyApplication.getInstance().sp.getString("user_id"), "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d("Log", "login: onSuccess");
                // After a successful login, groups and conversations are loaded into memory, then
                // HXApplication.currentUserNick is pushed as the display name. A failed nickname
                // update is only logged.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // update current user's display name
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(HXApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("Log", "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                Log.d("Log", "login: onError: " + code);
                // The toast is posted through runOnUiThread so it is shown on the UI thread,
                // whichever thread delivers the error.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        // The null check stops a second client from being created while one is still running.
        if (mlocationClient == null) {
            //初始化定位
            mlocationClient = new AMapLocationClient(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // No interval or one-time option is set here. Stopping after the first good fix is
            // done by deactivate in onLocationChanged.
            mlocationClient.startLocation();
        }

    }


    /**
     * 定位得到参数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success. The fix is stored as strings, for example "39.9" and
            // "116.4", then uploaded, and location stops, so only the first good fix is used.
            // Failures are only logged and the request keeps running until onStop.
            if (aMapLocation.getErrorCode() == 0) {
                MyApplication.getInstance().sp.put("lat", aMapLocation.getLatitude() + "");
                MyApplication.getInstance().sp.put("lon", aMapLocation.getLongitude() + "");
                updateLocation(aMapLocation.getLongitude(), aMapLocation.getLatitude());
                deactivate();
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                String errText = "定位失败" + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }else {
            String errText = "定位失败";
            Log.e("AmapErr", errText);
        }

    }

    /**
     * 停止定位
     */
    public void deactivate() {
        // Can be called more than once: after the first call the client is null, so later calls
        // only set it to null again.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 上传定位信息
     *
     * @param lon 经度
     * @param lat 纬度
     */
    private void updateLocation(double lon, double lat) {
        // The upload is skipped when offline or when no user id is stored; the fix is still kept
        // in preferences either way.
        if (!Utils.isNetworkConnected(this)) {
            return;
        }
        if (StringUtil.isEmpty(MyApplication.getInstance().sp.getString("user_id"))) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        // String.valueOf gives the plain decimal form of the double, for example 116.4 becomes
        // "116.4".
        map.put("lon", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        // Posts user_id, token, lon and lat, and passes this activity and the
        // Constant.HOMEPAGE_LOCATION code along with the request.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                "https://203.0.113.10/index.php?r=default/mehome/location",
                map, this, Constant.HOMEPAGE_LOCATION);
    }



    @Override
    public void onResume() {
        super.onResume();
        String userid = MyApplication.getInstance().sp.getString("user_id");
        // Runs on every resume. Only a null id is skipped, so an empty user_id is still sent as
        // the JPush alias, and the result status is only logged.
        if (userid!= null) {
            JPushInterface.setAlias(getApplicationContext(), userid, new TagAliasCallback() {
                @Override
                public void gotResult(int status, String alias, Set<String> tags) {
                    Log.i("JPush", "Jpush status: " + status);
                }
            });
        }
    }


}
