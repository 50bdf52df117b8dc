/*
 * Lets the user pick an insurance option from a list loaded from the server and returns the choice
 * to the calling screen. onCreate binds an empty list to the adapter and requests the first page.
 * onSuccessHttp appends the results to that list. Tapping a row's image marks it as selected,
 * tapping the row opens a detail screen, and the "完成" title button returns the selected option's
 * name and id.
 */
package llkj.com.nilu.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ChoiceInsuranceAdapter;
import llkj.com.nilu.model.InsuranceBean;
import llkj.com.nilu.near.BaoXianActivity;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * @Description 保险选择界面
 */
public class InsuranceActivity extends BaseActivity implements AdapterView.OnItemClickListener, ChoiceInsuranceAdapter.ChoiceInsuranceListener {

    private ListView lvInsurance;

    private ChoiceInsuranceAdapter insuranceAdapter;

    private List<InsuranceBean.InsuranceListBean> bxlblist;

    /**
     * Index of the selected row in bxlblist; it starts at 0, so the first item is returned if the
     * user never taps an image.
     */
    private int mCurrentPosition;

    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "保险选择", -1, null, "完成");
        lvInsurance = (ListView) findViewById(R.id.lv_insurance);
        insuranceAdapter = new ChoiceInsuranceAdapter(this, this);
        lvInsurance.setAdapter(insuranceAdapter);
        bxlblist = new ArrayList<>();
        // The list is bound while still empty; later responses fill this same list and then notify
        // the adapter.
        insuranceAdapter.notificatinData(bxlblist);
        lvInsurance.setOnItemClickListener(this);
        //保险请求数据
        baoXina(mPage);
    }

    @Override
    protected void rightTitleClick() {
        super.rightTitleClick();
        // With nothing loaded there is nothing to return, so the screen closes without calling
        // setResult.
        if (bxlblist.isEmpty()) {
            finish();
            return;
        }
        InsuranceBean.InsuranceListBean insuranceListBean = bxlblist.get(mCurrentPosition);
        Intent it = new Intent();
        it.putExtra("insurance", insuranceListBean.getName());
        it.putExtra("insurance_id", insuranceListBean.getId());
        setResult(RESULT_OK, it);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped row instead of selecting it; selection happens
        // only through the row's image.
        InsuranceBean.InsuranceListBean insuranceListBean = bxlblist.get(position);
        Intent it = new Intent(this, BaoXianActivity.class);
        it.putExtra("bx_id",insuranceListBean.getId());
        startActivity(it);
    }

    @Override
    public void choiceInsuranceListener(int position, ImageView iv) {
        // The adapter hands over each row's ImageView, and the click handler captures that row's
        // position so that a tap both records the choice and redraws the checked state.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPosition = position;
                insuranceAdapter.setCheckedPosition(position);
            }
        });
    }

    private void baoXina(int page) {
        // When offline, only a toast is shown; no request is sent and no wait dialog appears.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            params.put("token", MyApplication.getInstance().sp.getString("token"));
            params.put("page", String.valueOf(page));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/publish/baoxian", params, this, Constant.PUBLIC_BAOXIAN);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.PUBLIC_BAOXIAN) {
            InsuranceBean insuranceBean = GsonUtil.GsonToBean(responseInfo, InsuranceBean.class);
            // A state of 1 means success; any other state shows the server's message. A null list
            // is skipped, and new items are appended rather than replacing earlier ones.
            if (insuranceBean.getState() == 1) {
                if (insuranceBean.getBxlblist() != null) {
                    bxlblist.addAll(insuranceBean.getBxlblist());
                    insuranceAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.makeLongText(this, insuranceBean.getMessage());
            }
        }
    }
}
