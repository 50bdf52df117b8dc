/*
 * Runs a keyword search screen: on start it fetches hot and suggested keywords and lays them out
 * as tappable tags, and typing a query or tapping a tag sends a paged search whose results fill a
 * list. Every request goes through AnsynHttpRequest with this activity as callback, and
 * onSuccessHttp tells the replies apart by their request code. The fields mSearchKey and mPage are
 * shared by submit, tag tap, pull-to-refresh and load-more, so each of those sets the page before
 * calling searchKey. Tapping a result opens a detail screen chosen by the item's type code.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ActivityAdapter;
import llkj.com.nilu.model.ActionsBean;
import llkj.com.nilu.model.SearchBean;

import refreshload.SwipeRefreshLayout;

import util.FlowLayout;
import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class SearchingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private ListView lv_traindata;
    private EditText etSearch;

    private SwipeRefreshLayout swipeRefreshLayout;
    private int mCurrentPosition;
    private LinearLayout llSearch;
    private FlowLayout otherFlowLayout;
    private FlowLayout hotFlowLayout;
    private android.view.ViewGroup.LayoutParams params;
    /**
     * Filled by appending the hot-keyword reply; setMark turns each entry into one tag in
     * hotFlowLayout.
     */
    private List<SearchBean.HotlistBean> hotList;
    private List<SearchBean.OtherlistBean> otherList;
    private TextView tv_right;
    private ActivityAdapter trainDataAdapter;
    /**
     * Backing list for trainDataAdapter; onSuccessHttp replaces or extends it and then notifies
     * the adapter.
     */
    private List<ActionsBean.HdlblistBean> mData;

    /**
     * Last submitted query, reused unchanged by onRefresh and onLoad so every page of one search
     * uses the same key.
     */
    private String mSearchKey;
    /**
     * One-based page sent with each search: a new query or a refresh resets it to 1, onLoad raises
     * it, and searchKey lowers it again when offline so a failed load does not skip a page; for
     * example a load from page 2 makes it 3, and the offline path returns it to 2.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        initView();
        initData();
        initListener();
    }

    /**
     * hotKey only starts an asynchronous request, and its reply touches only hotList, otherList
     * and the flow layouts, so creating mData and the adapter after it is fine.
     */
    private void initData() {
        hotList = new ArrayList<>();
        otherList = new ArrayList<>();
        hotKey();
        mData = new ArrayList<>();
        trainDataAdapter = new ActivityAdapter(this, mData, R.layout.item_nearby_activity);
        lv_traindata.setAdapter(trainDataAdapter);
        lv_traindata.setOnItemClickListener(this);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        tv_right.setOnClickListener(this);
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);
        etSearch = (EditText) findViewById(R.id.et_friend_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, hence the null check before reading the
                // key code of a hardware Enter press.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The suggestion panel is hidden even when the input turns out to be empty.
                    llSearch.setVisibility(View.GONE);
                    mSearchKey = etSearch.getText().toString();
                    if (!StringUtil.isEmpty(mSearchKey)) {
                        // A fresh query starts at page 1, so onSuccessHttp clears the old results
                        // instead of appending to them.
                        mPage = 1;
                        searchKey(mSearchKey);
                    } else {
                        ToastUtil.makeLongText(SearchingActivity.this, "请输入搜索内容");
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Mode.BOTH goes with the OnRefreshLoadListener this class implements, whose onRefresh and
        // onLoad drive the paging below.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        etSearch = (EditText) findViewById(R.id.et_friend_search);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        otherFlowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        hotFlowLayout = (FlowLayout) findViewById(R.id.flow_layout2);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = etSearch.getText().toString();
                // The panel reappears once the box is cleared; only a submitted search or a tag
                // tap hides it again.
                if (StringUtil.isEmpty(search)) {
                    llSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            default:
                break;
        }
    }

    //热门搜索和发现搜索赋值
    private void setMark() {
        for (int i = 0; i < hotList.size(); i++) {
            hotFlowLayout.addView(getTagItemView(hotFlowLayout, hotList.get(i).getKey()));
        }

        for (int i = 0; i < otherList.size(); i++) {
            otherFlowLayout.addView(getTagItemView(otherFlowLayout, otherList.get(i).getKey()));
        }
    }

    //单个弹出标签设置
    private View getTagItemView(FlowLayout flowLayout, String name) {
        // Inflated without a parent, so wrap-content params taken from the target FlowLayout are
        // set by hand and each tag sizes to its own text.
        View item_view = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tv = (TextView) item_view.findViewById(R.id.name_tv);
        tv.setText(name);
        params = flowLayout.generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_view.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag tap behaves like submitting that text: it fills the box, hides the panel
                // and restarts at page 1.
                etSearch.setText(tv.getText().toString());
                llSearch.setVisibility(View.GONE);
                mSearchKey = tv.getText().toString();
                mPage = 1;
                searchKey(mSearchKey);

            }
        });
        return item_view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Type "1", "2" and "4" open detail screens with the extra "action_id"; type "3" passes
        // the id as "find_id" along with an action_type extra; any other type opens nothing.
        ActionsBean.HdlblistBean hdlb = mData.get(position);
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
        } else if (hdlb.getType().equals("3")) {
            Intent intent = new Intent(this, FindDetailActivity.class);
            intent.putExtra("find_id", hdlb.getId());
            intent.putExtra("action_type", "ji_shi_action");
            startActivity(intent);
        }
    }

    /**
     * 热门搜索
     */
    private void hotKey() {
        // When offline no request is sent, so the tag layouts stay empty.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            return;
        }
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.55/index.php?r=default/homepage/hotkeylist", null, SearchingActivity.this, Constant.HOMPAGE_HOTKEYLIST);
    }

    private void searchKey(String key) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            // No reply will come to stop the indicators, so both are stopped here.
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage > 1) {
                mPage--;//没有请求, 页码不前进
            }
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The key and page go out as GET parameters, and the reply comes back under
        // HOMEPAGE_QJ_SEARCH.
        map.put("key", key);
        map.put("page", String.valueOf(mPage));
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.55/index.php?r=default/homepage/qjSearch", map, SearchingActivity.this, Constant.HOMEPAGE_QJ_SEARCH);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Both indicators stop whatever request finished, since this activity cannot tell whether
        // a refresh or a load is still pending.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        if (resultCode == Constant.HOMPAGE_HOTKEYLIST) {
            SearchBean searchBean = GsonUtil.GsonToBean(responseInfo, SearchBean.class);
            if (searchBean != null && searchBean.getState() == 1) {
                // addAll appends to the existing lists, and setMark then adds tags for every entry
                // they hold.
                hotList.addAll(searchBean.getHotlist());
                otherList.addAll(searchBean.getOtherlist());
                setMark();
            } else if (searchBean != null) {
                ToastUtil.makeLongText(SearchingActivity.this, searchBean.getMessage());
            }
        } else if (resultCode == Constant.HOMEPAGE_QJ_SEARCH) {
            ActionsBean actionsBean = GsonUtil.GsonToBean(responseInfo, ActionsBean.class);
            if (actionsBean != null && actionsBean.getState() == 1) {
                List<ActionsBean.HdlblistBean> hdlblist = actionsBean.getHdlblist();
                if (hdlblist != null && hdlblist.size() > 0) {
                    // Page 1 replaces the results and later pages append; a missing or empty list
                    // leaves mData untouched.
                    if (mPage == 1) {
                        mData.clear();
                    }
                    mData.addAll(hdlblist);
                    trainDataAdapter.notifyDataSetChanged();
                }
            } else if (actionsBean != null) {
                ToastUtil.makeLongText(SearchingActivity.this, actionsBean.getMessage());
            }
        }
    }


    @Override
    public void onRefresh() {
        // The list is cleared and redrawn at once, so it stays empty until the page-1 reply
        // arrives.
        mPage = 1;
        mData.clear();
        trainDataAdapter.notifyDataSetChanged();
        searchKey(mSearchKey);
    }

    @Override
    public void onLoad() {
        // Requests the next page; its reply is appended because mPage is now above 1.
        mPage++;
        searchKey(mSearchKey);
    }
}
