/*
 * Shows one user's published finds as a paged list, for the user_id passed in the launching
 * intent. The first request is made while the views are set up. Pull-down refresh clears the rows
 * and asks again for page "1". Pull-up load increments mPage and appends the next page. When there
 * is no network or a request fails, mPage is stepped back. Tapping a row opens FindDetailActivity,
 * and the top button jumps back to the first row.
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
import llkj.com.nilu.adapter.ProductAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.ProductBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

//我产品发布的信息
public class MyFindMsgActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private ImageView ivBackTop;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Counts pages for pull-up loads. The initial and refresh requests send mFirstPage instead,
     * and refresh resets this to 1 so the next load asks for page 2.
     */
    private int mPage = 1;
    private ListView lvMyFind;
    private String user_id;
    private ProductAdapter productAdapter;
    private List<ProductBean.FxlblistBean> mData;
    String mFirstPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_find_msg);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我的发现", -1, null, null);
        // The user comes from the intent extra, not from the logged-in preferences, so the screen
        // can show whichever user the caller names.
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
        lvMyFind = (ListView) findViewById(R.id.lv_my_find);
        ivBackTop = (ImageView) findViewById(R.id.iv_back_top);

        mData = new ArrayList<>();
        productAdapter = new ProductAdapter(this, mData, R.layout.item_my_product);
        lvMyFind.setAdapter(productAdapter);
        // The first request is sent here, before initListener attaches the refresh and click
        // listeners. The reply is handled asynchronously in onSuccessHttp.
        myProduct(mFirstPage,user_id);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        ivBackTop.setOnClickListener(this);
        lvMyFind.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
                // setSelection(0) jumps the list straight to its first row.
                lvMyFind.setSelection(0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductBean.FxlblistBean fx = mData.get(position);
        Intent intent = new Intent(this, FindDetailActivity.class);
        intent.putExtra("find_id", fx.getId());
        // Every row opens the detail screen with the same fixed action_type value.
        intent.putExtra("action_type", "ji_shi_action");
        startActivity(intent);
    }

    //展示产品
    private void myProduct(String page, String user_id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            // Undoes the onLoad increment. For example, 3 goes back to 2, so the next pull-up
            // retries page 3.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Only user_id and page are sent; no token is included, unlike the nearby-people
            // request.
            map.put("user_id", user_id);
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myDis", map, this, Constant.MEHOME_MYDIS);

        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both indicators stop before the result code is checked, whichever request answered.
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);

        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MYDIS) {
            ProductBean productBean = GsonUtil.GsonToBean(responseInfo, ProductBean.class);
            if (productBean != null && productBean.getState() == 1) {
                // A null list leaves the rows as they are. Otherwise the rows are appended to the
                // shared list that the adapter also holds.
                if (productBean.getFxlblist() != null) {
                    mData.addAll(productBean.getFxlblist());
                    productAdapter.notificatinData(mData);
                }
            } else {
                if (productBean != null) {
                    ToastUtil.makeLongText(this, productBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        super.onFailureHttp(error, msg);
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
        // Failed load: step the page back so it is requested again.
        if (mPage > 1) mPage--;
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // The rows are emptied before the request, so the page "1" reply fills an empty list.
        mData.clear();
        productAdapter.notifyDataSetChanged();
        myProduct(mFirstPage, user_id);
    }

    @Override
    public void onLoad() {
        // For example, after refresh mPage is 1, so the first pull-up sends "2".
        mPage++;
        myProduct(mPage + "", user_id);
    }
}
