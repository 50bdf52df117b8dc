/*
 * Turns an entered number of points into a cash-out request paid to Alipay or UnionPay. The totals
 * and the gz divisor come from the launching intent, and a text watcher recomputes the cash amount
 * as points divided by gz on every edit. Pressing the button validates the input, then asks the
 * server for the user's bound payment accounts. The cash-out request is sent only when that reply
 * carries a pay value; otherwise the bind screen opens, and a successful return repeats the check.
 * Validation and the request both use the money and result fields kept by the watcher.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 折现
 */
public class DiscountingActivity extends BaseActivity implements View.OnClickListener {

    private EditText etCount;  // 积分
    private RelativeLayout rlUnion;     // 银联
    private RelativeLayout rlAlpay;  // 支付宝
    private ImageView ivCheckUnion;  // 银联选中
    private ImageView ivCheckAlpay; // 支付宝选中
    private TextView tvCounts;
    private TextView tvMoney;
    private Button btnDiscount;    // 点击折现按钮
    private double mMoney;   // 接收传过来的总价值
    private int mCount;     // 接收从上个界面传过来的积分总数
    /**
     * Divisor from points to cash, parsed in onCreate from the "gz" string extra.
     */
    private double mGz;
    /**
     * Sent as the request's type: 2 goes with the Alipay row and 3 with the UnionPay row. Alipay
     * is preselected in initView.
     */
    private String type="2";
    private String payType="alipay";
    private String mPage="1";

    /**
     * Request code that onActivityResult matches to recognise the bind screen's return.
     */
    private static final int BINDALPAY_BACK = 1;   // 绑定支付宝返回码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discounting);
        Intent intent = getIntent();
        // -1 stands for a missing extra.
        mCount = intent.getIntExtra("jifen", -1);
        mMoney = intent.getDoubleExtra("jine", -1);
        // Double.valueOf throws on a null or non-numeric string, so the launching screen must
        // supply a parseable gz.
        mGz = Double.valueOf(intent.getStringExtra("gz"));
        initView();
        initListener();
    }

    /**
     * Last amount computed by the text watcher. It stays 0 until the user types.
     */
    private double money;  // 计算兑换后的金额
    /**
     * money formatted to two decimals. This string, not the raw double, is sent as jine.
     */
    private String result;
    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "折现", -1, null, null);
        tvCounts = (TextView) findViewById(R.id.tv_discount_counts);
        tvMoney = (TextView) findViewById(R.id.tv_discount_money);
        etCount = (EditText) findViewById(R.id.et_discount);
        rlUnion = (RelativeLayout) findViewById(R.id.rl_union);
        rlAlpay = (RelativeLayout) findViewById(R.id.rl_alpay);
        ivCheckUnion = (ImageView) findViewById(R.id.iv_union_check);
        ivCheckAlpay = (ImageView) findViewById(R.id.iv_alpay_check);
        btnDiscount = (Button) findViewById(R.id.btn_discount);
        tvCounts.setText(mCount + "积分");
        // Starts with the passed-in total amount; the watcher replaces it with the converted value
        // once the user types.
        tvMoney.setText(mMoney + "元");   // 显示金额
        setCheckPay(ivCheckAlpay);   // 选中支付宝
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // 输入框清空时不计算
               if (StringUtil.isEmpty(etCount.getText().toString())) {
                   return;
               }
               // mGz is a double, so this is real division. For example, 250 points with gz 100
               // gives 2.5, shown as 2.50元. Integer.valueOf throws on text that is not an int.
               money=Integer.valueOf(etCount.getText().toString())/mGz;
                result = String.format("%.2f", money);
                tvMoney.setText(result + "元");   // 显示金额
            }
        });
    }

    private void initListener() {
        rlUnion.setOnClickListener(this);
        rlAlpay.setOnClickListener(this);
        btnDiscount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alpay:   // 支付宝
                type="2";
                setCheckPay(ivCheckAlpay);
                break;
            case R.id.rl_union:   // 银联
                setCheckPay(ivCheckUnion);
                type="3";
                break;
            case R.id.btn_discount:   // 折现
                if (StringUtil.isEmpty(etCount.getText().toString())){
                    ToastUtil.makeLongText(this,"请输入积分");
                    break;
                }
                int etcount = Integer.valueOf(etCount.getText().toString());
                // Compared against the total passed in from the previous screen.
                if (etcount>mCount){
                    ToastUtil.makeLongText(this,"你的积分不足");
                    break;
                }
                // The minimum uses money from the watcher. For example, 50 points with gz 100
                // gives 0.5 and is refused.
                if (money<1){
                    ToastUtil.makeLongText(this,"您现在积分尚不符合兑换金额的最低条件，请继续努力积赞积分");
                    break;
                }
                // 先确认是否已绑定支付宝
                bindingPayList();

                break;
        }
    }

    /**
     * 选中支付方式
     */
    private void setCheckPay(ImageView iv) {
        // Clears both marks before setting the chosen one, so exactly one shows as checked.
        ivCheckUnion.setImageResource(R.drawable.icon_pay_uncheck);
        ivCheckAlpay.setImageResource(R.drawable.icon_pay_uncheck);
        iv.setImageResource(R.drawable.icon_pay_checked);
    }

    /**
     * 创建积分折现申请
     */
    private void discount(String jine,String jifen,String type,String active_id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("jine", jine);
            map.put("jifen", jifen);
            map.put("type", type);
            // The only call passes null for active_id.
            map.put("active_id", active_id);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/myCash", map, this, Constant.MEHOME_MY_CASH);
        }
    }

    /*
    获取绑定支付的列表
     */
    private void bindingPayList() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // mPage stays "1", so this always asks for the first page.
            map.put("page", mPage);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,"https://203.0.113.10/index.php?r=default/mehome/bindingpaylist", map, this, Constant.MEHOME_BINDING_PAY_LIST);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if(resultCode==Constant.MEHOME_MY_CASH){
            FormalBean bean= GsonUtil.GsonToBean(responseInfo,FormalBean.class);
            if (bean!=null&&bean.getState()==1){
                ToastUtil.makeLongText(this,"申请成功,等待处理");
                // Success closes this screen, and DiscountActivity then reloads its figures in its
                // onResume.
                finish();
            }else if (bean!=null){
                ToastUtil.makeLongText(this,bean.getMessage());
            }
        }else if (resultCode== Constant.MEHOME_BINDING_PAY_LIST){
            AlpayBean alpayBean = GsonUtil.GsonToBean(responseInfo, AlpayBean.class);
            if (alpayBean!=null&&alpayBean.getState()==1){

                // With no bound pay value, the bind screen is opened for a result instead of
                // sending the cash-out.
                if (alpayBean.getPay()==null||alpayBean.getPay().equals("")){
                    ToastUtil.makeLongText(this,"请绑定支付宝");
                    Intent intent=new Intent(DiscountingActivity.this,AlpayBindActivity.class);
                    startActivityForResult(intent,BINDALPAY_BACK);
                }else {
                    // Sends the formatted result as jine and the field text as jifen. The field is
                    // read again here, so its current text is what gets sent.
                    discount(result,etCount.getText().toString(),type,null);
                }

            }else if (alpayBean!=null){
                ToastUtil.makeLongText(this,alpayBean.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case BINDALPAY_BACK: // 绑定支付宝返回码
                // Only a RESULT_OK return re-runs the bound-account check, which then sends the
                // cash-out if a pay value now exists.
                if (resultCode==RESULT_OK){
                    bindingPayList();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
