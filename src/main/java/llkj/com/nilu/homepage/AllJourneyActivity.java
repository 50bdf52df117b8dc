/*
 * Shows a paged, pull-to-refresh list of journey activities for the "action_type" given in the
 * launching Intent. Refreshing resets to page 1 and empties the list, and loading more asks for
 * the next page. Each server reply's items are added to the list shared with AllJourneyAdapter.
 * Tapping an item opens JourneyDetailActivity for a result, and if that screen reports a deletion,
 * the tapped row is removed from the list.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.AllJourneyAdapter;
import llkj.com.nilu.model.ActionTypeBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 全部旅途活动界面
 */
public class AllJourneyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshLoadListener,View.OnClickListener,AdapterView.OnItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page to request next, starting at 1. onRefresh resets it, onLoad increments it, and
     * getAction rolls it back when offline.
     */
    private int mPage = 1;
    private ListView lvJourney;
    private AllJourneyAdapter allJourneyAdapter;
    /**
     * The adapter holds this same list from initView, so changes made here followed by
     * notifyDataSetChanged update the rows.
     */
    private List<ActionTypeBean.ActionListBean> actionData;
    private ImageView ivBackTop;
    private String actionType;
    /**
     * Row tapped last, used by onActivityResult to remove the matching entry.
     */
    private int mCurrentPosition;
    private final int REQUEST_JOURNEY_DETAIL_CODE = 7602;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_journey);
        initTitle(true, true, false, false, false,
                R.drawable.icon_leftarrow, "全部旅途活动", -1, null, null);
        actionType = getIntent().getStringExtra("action_type");
        initView();
        initListener();
        getAction(actionType);
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);

        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down refresh as well as load-more at the bottom.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        lvJourney = (ListView) findViewById(R.id.lv_journey);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);

        allJourneyAdapter = new AllJourneyAdapter(this);
        lvJourney.setAdapter(allJourneyAdapter);
        actionData = new ArrayList<>();
        allJourneyAdapter.notificatinData(actionData);


    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        ivBackTop.setOnClickListener(this);
        lvJourney.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_top:

                lvJourney.setSelection(0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPosition = position;
        ActionTypeBean.ActionListBean actionListBean = actionData.get(position);
        Intent intent = new Intent(this,JourneyDetailActivity.class);
        // Only the activity id is passed to the detail screen.
        intent.putExtra("action_id",actionListBean.getId());
        startActivityForResult(intent,REQUEST_JOURNEY_DETAIL_CODE);
    }

    /**
     * 获取
     * 集市活动列表，旅途活动列表
     */
    private void getAction(String actionType) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // onLoad has already incremented mPage, so it is stepped back when no request is made.
            // For example, a load from page 2 sets it to 3, and being offline returns it to 2, so
            // that page is asked for again on the next try.
            if (mPage > 1) {
                mPage--;//没有请求, 页码不前进
            }
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(mPage));
        map.put("type", actionType);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/hdZilist", map, this, Constant.HOMEPAGE_HD_ZLIST);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Both spinners are stopped for every reply, whatever the result code.
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
        if (resultCode == Constant.HOMEPAGE_HD_ZLIST) {
            ActionTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, ActionTypeBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    if (indexTypeBean.getList()!=null){
                        // Items are appended, so pages pile up until onRefresh clears the list. A
                        // null list adds nothing.
                        actionData.addAll(indexTypeBean.getList());
                        allJourneyAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // Clearing first makes the page-1 reply replace the old rows rather than add to them.
        actionData.clear();
        allJourneyAdapter.notifyDataSetChanged();
        getAction(actionType);
    }

    @Override
    public void onLoad() {
        mPage++;
        getAction(actionType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the journey detail request with data is handled.
        // "JourneyActionDel" set to "1" removes the row at the last tapped position.
        if (resultCode==RESULT_OK&&data!=null&&requestCode==REQUEST_JOURNEY_DETAIL_CODE){
            String result = data.getStringExtra("JourneyActionDel");
            if ("1".equals(result)){
                actionData.remove(mCurrentPosition);
                allJourneyAdapter.notifyDataSetChanged();
            }
        }
    }
}
