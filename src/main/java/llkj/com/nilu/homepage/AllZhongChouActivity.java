/*
 * Shows a paged list of activities of one type, taken from the "action_type" extra. getAction
 * sends the page number and type, and onSuccessHttp appends each returned page to actionData,
 * which the adapter displays. Refresh resets the page to 1 and clears the list, while load-more
 * raises the page and then fetches. Tapping a row opens ZhongChouDetailActivity for a result and
 * remembers the tapped position. If that screen reports "1" under "ZhongChouActionDel", the row is
 * removed here without asking the server again.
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
import llkj.com.nilu.adapter.AllZhongChouAdapter;
import llkj.com.nilu.model.ActionTypeBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * Every listener this class implements is registered on itself in initListener.
 */
public class AllZhongChouActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshLoadListener,View.OnClickListener,AdapterView.OnItemClickListener{

    private SwipeRefreshLayout swipeRefreshLayout;//刷新组件
    private ListView lvJourney;//内容列表
    private ImageView ivBackTop;//返回首行
    private AllZhongChouAdapter allZhongChouAdapter;//适配器
    private int mPage = 1;//刷新或加载页数
    private List<ActionTypeBean.ActionListBean> actionData;//定义服务数据集合
    private String actionType;
    /**
     * Matches the detail screen's result in onActivityResult.
     */
    private final int REQUEST_ZHONGCHOU_DETAIL_CODE = 0x1db3;//众筹活动详情请求码
    /**
     * Set in onItemClick and read in onActivityResult as an index into actionData.
     */
    private int mCurrentPosition;//当前操作项目下标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_journey);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "全部众筹活动", -1, null, null);
        // The type is read before getAction. initView and initListener also run first, because the
        // offline branch touches swipeRefreshLayout.
        actionType = getIntent().getStringExtra("action_type");
        initView();
        initListener();
        getAction(actionType);
    }

    private void initView(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        lvJourney = (ListView) findViewById(R.id.lv_journey);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);
        allZhongChouAdapter= new AllZhongChouAdapter(this);
        lvJourney.setAdapter(allZhongChouAdapter);
        actionData = new ArrayList<>();
        // The adapter receives this list, and later changes happen in place, each followed by
        // notifyDataSetChanged.
        allZhongChouAdapter.notificatinData(actionData);
    }

    private void initListener(){
        swipeRefreshLayout.setOnRefreshListener(this);//设置刷新监听
        ivBackTop.setOnClickListener(this);
        lvJourney.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_top:
                // setSelection jumps straight to the first row without scrolling.
                lvJourney.setSelection(0);//返回顶部
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPosition = position;
        // The ListView position is used directly as the index into actionData.
        ActionTypeBean.ActionListBean actionListBean = actionData.get(position);
        Intent intent = new Intent(this,ZhongChouDetailActivity.class);
        intent.putExtra("action_id",actionListBean.getId());//活动Id
        startActivityForResult(intent,REQUEST_ZHONGCHOU_DETAIL_CODE);
    }


    //获取活动数据
    private void getAction(String actionType) {
        if (!Utils.isNetworkConnected(this)) {//判断网络是否连接
            ToastUtil.makeLongText(this, "请检查您的网络");//连网失败
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // The page is rolled back after a load attempt: for example, page 2 raised to 3 while
            // offline returns to 2, so the next pull-up asks for 3 again. The guard keeps a
            // refresh at page 1 from going to 0.
            if (mPage > 1) {
                mPage--;//没有请求, 页码不前进
            }
        } else {//连网成功
            HashMap<String, String> map = new HashMap<String, String>();//创建map对象
            // Pages start at 1 and are sent as text.
            map.put("page", String.valueOf(mPage));//页数
            map.put("type",actionType);//活动类型
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/hdZilist", map, this, Constant.HOMEPAGE_HD_ZLIST);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {//联网成功并返回数据
        super.onSuccessHttp(responseInfo, resultCode);
        // Spinners stop for any resultCode, ending either gesture.
        swipeRefreshLayout.setLoading(false);//停止加载和刷新动画
        swipeRefreshLayout.setRefreshing(false);
        if (resultCode == Constant.HOMEPAGE_HD_ZLIST) {
            ActionTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, ActionTypeBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // A null list appends nothing, and the rows already shown stay.
                    if (indexTypeBean.getList() != null){
                        // Each reply holds one page, so it is appended, not replaced. For example,
                        // 10 rows from page 1 plus 8 from page 2 gives 18.
                        actionData.addAll(indexTypeBean.getList());
                        allZhongChouAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A state other than 1 shows the server's message, and a null bean only stops
                    // the spinners.
                    ToastUtil.makeLongText(AllZhongChouActivity.this, indexTypeBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;//设置刷新页数
        // Clearing before the request lets the appended page 1 start a fresh list.
        actionData.clear();
        allZhongChouAdapter.notifyDataSetChanged();
        getAction(actionType);
    }

    @Override
    public void onLoad() {
        // The page is raised before the request, so getAction sends the next page.
        mPage++;
        getAction(actionType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks are needed: a back press usually returns RESULT_CANCELED with null
        // data, and other request codes must be ignored.
        if (resultCode == RESULT_OK && data != null && requestCode == REQUEST_ZHONGCHOU_DETAIL_CODE){
            //众筹活动详情界面返回
            //删除之后删除相对应的活动实体
            String result= data.getStringExtra("ZhongChouActionDel");
            if ("1".equals(result)){
                // Removes the row at the remembered tap position, so the list shrinks without a
                // new request.
                actionData.remove(mCurrentPosition);
                allZhongChouAdapter.notifyDataSetChanged();
            }
        }
    }
}
