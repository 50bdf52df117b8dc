/*
 * Lists the user's cash-out history. On creation it requests page 1 of the records and appends the
 * entries from the reply to the adapter's backing list. There is no refresh or paging, so the list
 * holds one page for each creation of the activity, and tapping a row does nothing.
 */
package llkj.com.nilu.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.DiscountAdapter;
import llkj.com.nilu.model.DiscountDetailBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 积分折现明细
 */
public class DiscountDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView lvDetail;
    private DiscountAdapter discountAdapter;
    private List<DiscountDetailBean.MxlistBean> mData;
    private TextView tv_collection;
    private String mPage = "1";

    private int mCurrentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_detail);
        initView();
        initData();
    }
    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "折现明细", -1, null, null);
        lvDetail = (ListView) findViewById(R.id.lv_discount_detail);
    }
    private void initData() {
        mData = new ArrayList<>();
        // The adapter and the reply handler share mData, and the reply appends to it in place.
        discountAdapter = new DiscountAdapter(this, mData, R.layout.item_discount_detail);
        lvDetail.setAdapter(discountAdapter);
        caseList();
        lvDetail.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 列表
     */
    private void caseList() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // The page is always sent as 1.
            map.put("page", 1+"");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myCashlist", map, this, Constant.MEHOME_MY_CASE_LIST);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MY_CASE_LIST) {
            DiscountDetailBean detailBean = GsonUtil.GsonToBean(responseInfo, DiscountDetailBean.class);
            // State 1 means success. Any other state shows the server's message, and a reply that
            // parses to null is ignored without notice.
            if (detailBean != null && detailBean.getState() == 1) {
                if (detailBean.getMxlist() != null) {
                    mData.addAll(detailBean.getMxlist());
                    discountAdapter.notificatinData(mData);
                }
            } else if (detailBean != null) {
                ToastUtil.makeLongText(this, detailBean.getMessage());
            }
        }
    }

}
