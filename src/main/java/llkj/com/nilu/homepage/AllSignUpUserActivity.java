/*
 * Shows everyone signed up for one activity, identified by the "action_id" and "action_type"
 * extras of the launching Intent. Each request sends the stored user_id and token together with
 * those two values. The reply arrives in onSuccessHttp under Constant.HOMEPAGE_ZCBMLIST, where it
 * replaces the shown list and puts the count in the title. Pull-to-refresh and pull-up loading
 * both send this same request again.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.AllSignUpUserAdapter;
import llkj.com.nilu.model.AllSignUserBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * Registers itself as the refresh/load listener, so both gestures come back to onRefresh and
 * onLoad.
 */
public class AllSignUpUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshLoadListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lvUserList;
    private List<AllSignUserBean.BmListBean> userData;
    private AllSignUpUserAdapter allSignUpUserAdapter;
    private int mPage = 1;
    private String mActionId;
    private String mActionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sign_up_user);
        initTitle(true,true,false,false,false,R.drawable.icon_leftarrow,"报名列表",-1,null,null);
        // Views must exist before getSignUpUser runs, because its offline branch calls methods on
        // swipeRefreshLayout.
        initView();
        initListener();
        Intent intent = getIntent();
        mActionId = intent.getStringExtra("action_id");
        mActionType = intent.getStringExtra("action_type");
        getSignUpUser(mActionId,mActionType);
    }

    private void initView(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听
        lvUserList = (ListView) findViewById(R.id.lv_user_list);
        // The adapter is built on this list, and the handlers below change it in place and then
        // call notifyDataSetChanged.
        userData = new ArrayList<>();
        allSignUpUserAdapter = new AllSignUpUserAdapter(this,userData,R.layout.item_all_singup_user);
        lvUserList.setAdapter(allSignUpUserAdapter);
    }

    private void initListener(){
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听
    }

    private void getSignUpUser(String actionId,String actionType){
        // No reply will come when offline, so both spinners are stopped here or they would keep
        // turning.
        if (!Utils.isNetworkConnected(this)) {//判断网络是否连接
            ToastUtil.makeLongText(this, "请检查您的网络");//连网失败
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
        } else {//连网成功
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();//创建map对象
            // Credentials come from the application's stored preferences, not from the Intent.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("hd_id", actionId);
            map.put("type",actionType);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/zcbmList", map, this, Constant.HOMEPAGE_ZCBMLIST);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Spinners stop before resultCode is checked, so any reply ends whichever gesture began
        // the request.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        if (resultCode == Constant.HOMEPAGE_ZCBMLIST) {
            AllSignUserBean allSignUserBean = GsonUtil.GsonToBean(responseInfo, AllSignUserBean.class);
            if (allSignUserBean != null) {
                if (allSignUserBean.getState() == 1) {
                    List<AllSignUserBean.BmListBean> listData = allSignUserBean.getBmList();
                    // A null or empty list leaves the rows and title unchanged; with three entries
                    // the title becomes "3人报名".
                    if (listData != null && listData.size()>0){
                        middle_tv.setText(listData.size() + "人报名");
                        userData.clear();//接口每次返回全部报名用户
                        userData.addAll(listData);
                        allSignUpUserAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A state other than 1 shows the server's message; a reply that does not parse
                    // (null bean) only stops the spinners.
                    ToastUtil.makeLongText(AllSignUpUserActivity.this, allSignUserBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // The rows are cleared at once, so the list shows empty until the reply refills it.
        userData.clear();
        allSignUpUserAdapter.notifyDataSetChanged();
        getSignUpUser(mActionId,mActionType);
    }

    @Override
    public void onLoad() {
        mPage++;
        // The request is the same as on refresh, and the handler clears before adding, so loading
        // more never duplicates rows.
        getSignUpUser(mActionId,mActionType);
    }
}
