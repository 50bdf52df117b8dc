/*
 * Shows the Alipay account bound to the user and lets them unbind it or bind a new one. initView
 * requests the current binding, and the reply shows or hides the account row. The unbind link
 * opens a confirmation dialog built by the base class, and its right button leads to
 * dialogRightBtn, which sends the delete request. The add button opens AlpayBindActivity for a
 * result, and any return from it reloads the binding. Both replies arrive in onSuccessHttp and are
 * matched by request code.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.AlpayBean;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class AlpayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the bind screen; onActivityResult checks it to decide whether to reload the
     * binding.
     */
    private static final int REQUESTCODE_UPDATEALPAY = 1;
    private RelativeLayout rlAlpay;
    private Button btnAlpay;
    private String mPage = "1";
    private TextView tvName, tvPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpay);
        initView();
        initListener();
    }

    private void initListener() {
        rlAlpay.setOnClickListener(this);
        btnAlpay.setOnClickListener(this);
        findViewById(R.id.tv_delbind).setOnClickListener(this);
    }

    private void initView() {
        this.initTitle(true, true, false, false, false, R.drawable.icon_leftarrow,
                "我的支付宝", -1, null, null);
        rlAlpay = (RelativeLayout) findViewById(R.id.rl_alpay);
        btnAlpay = (Button) findViewById(R.id.btn_add_alpay);
        tvName = (TextView) findViewById(R.id.tv_two);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        // The binding is fetched as soon as the views are bound, and the row's visibility is
        // settled in the reply.
        bindingPayList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delbind:
                // The base class builds this confirmation dialog; tapping its right button calls
                // dialogRightBtn below.
                isLogin("是否解除绑定?", "取消", "删除").show();
                break;
            case R.id.btn_add_alpay:
                Intent intent = new Intent(AlpayActivity.this, AlpayBindActivity.class);
                startActivityForResult(intent, REQUESTCODE_UPDATEALPAY);
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        // Sends the unbind request, then runs the base class's own handling of the right button.
        delBindingPay();
        super.dialogRightBtn();
    }

    /**
     * 查看已绑定的支付宝
     */
    private void bindingPayList() {
        if (!Utils.isNetworkConnected(AlpayActivity.this)) {
            ToastUtil.makeLongText(AlpayActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // Only the first page is asked for; the reply is read as a single payname and pay
            // pair.
            map.put("page", "1");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/bindingpaylist", map, AlpayActivity.this, Constant.MEHOME_BINDING_PAY_LIST);
        }
    }

    /**
     * 删除绑定
     */
    private void delBindingPay() {
        if (!Utils.isNetworkConnected(AlpayActivity.this)) {
            ToastUtil.makeLongText(AlpayActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/delpaybinding", map, AlpayActivity.this, Constant.MEHOME_DELPAY_BINDING);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_BINDING_PAY_LIST) {
            AlpayBean alpayBean = GsonUtil.GsonToBean(responseInfo, AlpayBean.class);
            if (alpayBean != null && alpayBean.getState() == 1) {
                // A null or empty pay hides the account row; the name and pay texts are still set,
                // so they may be empty.
                if (alpayBean.getPay() == null || alpayBean.getPay().equals("")) {
                    rlAlpay.setVisibility(View.GONE);
                } else {
                    rlAlpay.setVisibility(View.VISIBLE);
                }
                tvName.setText(alpayBean.getPayname());
                tvPay.setText(alpayBean.getPay());
            } else if(alpayBean != null){
                ToastUtil.makeLongText(AlpayActivity.this, alpayBean.getMessage());
            }
        } else if (resultCode == Constant.MEHOME_DELPAY_BINDING) {
            FormalBean alpayBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (alpayBean != null && alpayBean.getState() == 1) {
                ToastUtil.makeLongText(AlpayActivity.this, "解除成功");
                // On success the row is hidden and cleared locally, without fetching the binding
                // list again.
                rlAlpay.setVisibility(View.GONE);
                tvName.setText("");
                tvPay.setText("");
            } else if(alpayBean != null){
                ToastUtil.makeLongText(AlpayActivity.this, alpayBean.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_UPDATEALPAY:
                // The reload runs whatever result code the bind screen returns, so even a
                // cancelled bind refreshes the row.
                bindingPayList();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
