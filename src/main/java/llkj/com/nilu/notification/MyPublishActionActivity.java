/*
 * Shows the activities a given user published as a paged list, reusing the "my finds" layout. The
 * user comes from the intent extra. The first page is requested during view setup. Pull-up load
 * clears the indicators, advances the string page counter and appends the next page. Pull-down
 * refresh only clears the indicators. A tap dispatches on the row's type code to one of three
 * detail screens. If there is no network or the request fails, the page counter is stepped back.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import base.BaseActivity;

import com.lidroid.xutils.exception.HttpException;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyActivityAdapter;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.model.MyActionsBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

//我发布的活动
public class MyPublishActionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private ImageView ivBackTop;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page number is held as a decimal string. Each change parses it, adjusts it and formats
     * it back. It starts at "1".
     */
    private String mPage = "1";
    private ListView lvJourney;
    private String user_id;
    private List<MyActionsBean.HdlblistBean> mData;
    private MyActivityAdapter trainDataAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same layout as MyFindMsgActivity, so the ids refreshlayout, lv_my_find and
        // iv_back_top are looked up here as well.
        setContentView(R.layout.activity_my_find_msg);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我发布的活动", -1, null, null);
        user_id = getIntent().getStringExtra("user_id");
        initView();
        initListener();
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        lvJourney = (ListView) findViewById(R.id.lv_my_find);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);

        mData = new ArrayList<>();
        trainDataAdapter = new MyActivityAdapter(this, mData, R.layout.item_nearby_activity);
        lvJourney.setAdapter(trainDataAdapter);

        // Requests page "1" for the user from the intent.
        myAction(mPage, user_id);
        lvJourney.setAdapter(trainDataAdapter);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        ivBackTop.setOnClickListener(this);
        lvJourney.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                lvJourney.setSelection(0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyActionsBean.HdlblistBean hdlb = mData.get(position);

        // Type "1" opens ZhongChouDetailActivity, "2" opens JiShiDetailActivity and "4" opens
        // JourneyDetailActivity, each with action_id. Any other type, such as "3", opens nothing.
        if (hdlb.getType().equals("1")) {
            Intent intent = new Intent(this, ZhongChouDetailActivity.class);
            intent.putExtra("action_id", hdlb.getId());
            startActivity(intent);
        } else if (hdlb.getType().equals("2")) {
            Intent intent = new Intent(this, JiShiDetailActivity.class);
            intent.putExtra("action_id", hdlb.getId());
            startActivity(intent);

        } else if (hdlb.getType().equals("4")) {
            Intent intent = new Intent(this, JourneyDetailActivity.class);
            intent.putExtra("action_id", hdlb.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh stops both indicators and sends no request, so the rows and the page counter
        // stay as they are.
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // The indicators are cleared here, before the request. onSuccessHttp does not touch them.
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
        // For example, "1" becomes "2" and that value is requested next.
        mPage = String.valueOf(Integer.parseInt(mPage) + 1);
        myAction(mPage, user_id);
    }


    //我发布的活动
    private void myAction(String page, String user_id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            // Offline: undo the increment so the same page is asked for again. For example, "3"
            // goes back to "2".
            if (Integer.parseInt(mPage) > 1) mPage = String.valueOf(Integer.parseInt(mPage) - 1);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", user_id);
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myActive", map, this, Constant.MEHOME_MY_ACTIVE);
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        super.onFailureHttp(error, msg);
        // Failed request: the same rollback, with pages above "1" stepped back by one.
        if (Integer.parseInt(mPage) > 1) mPage = String.valueOf(Integer.parseInt(mPage) - 1);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MY_ACTIVE) {
            MyActionsBean actionsBean = GsonUtil.GsonToBean(responseInfo, MyActionsBean.class);
            if (actionsBean != null && actionsBean.getState() == 1) {
                // A null list leaves the rows unchanged. Otherwise the page is appended to the
                // list shared with the adapter.
                if (actionsBean.getHdlblist() != null) {
                    mData.addAll(actionsBean.getHdlblist());
                    trainDataAdapter.notificatinData(mData);
                }
            } else {
                if (actionsBean != null) {
                    ToastUtil.makeLongText(this, actionsBean.getMessage());
                }
            }
        }
    }
}
