/*
 * Shows the user's points total, the per-action counts, an explanation text and the points' cash
 * value, and links to the cash-out history and the cash-out screen. The summary is requested in
 * onResume, so it reloads each time the screen returns, for instance after the cash-out screen
 * finishes. The reply fills the views and keeps the point total, amount and gz divisor in fields.
 * The cash-out button hands these fields to DiscountingActivity as extras.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.JiFenBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 积分折现
 */
public class DiscountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvDetail;   // 折现明细
    private TextView tvMessage;   // 积分折现说明
    private Button btnDiscount;    // 折现按钮
    private TextView tvCount;  // 积分数
    private TextView fabu, dianzan, pinglun, shoucang, zhuanfa, chanjia;  // 发布  点赞  评论 收藏  转发  参加  数量
    /**
     * Point total from the latest summary reply; 0 until a reply arrives.
     */
    private int mCount;
    /**
     * Raw jine from the reply, handed on unchanged as the "jine" extra.
     */
    private double mJine;

    /**
     * Divisor kept as the server's string; DiscountingActivity parses it itself. It is null until
     * a reply arrives.
     */
    private String mGz;
    private TextView mMoney;  //  现金


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "积分折现", -1, null, null);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvDetail = (TextView) findViewById(R.id.tv_discount_detail);
        tvMessage = (TextView) findViewById(R.id.tv_discount_message);
        btnDiscount = (Button) findViewById(R.id.btn_discount);
        fabu = (TextView) findViewById(R.id.tv_fabu_num);
        dianzan = (TextView) findViewById(R.id.tv_dianzan_num);
        pinglun = (TextView) findViewById(R.id.tv_pinglun_num);
        shoucang = (TextView) findViewById(R.id.tv_shoucang_num);
        zhuanfa = (TextView) findViewById(R.id.tv_zhuanfa_num);
        chanjia = (TextView) findViewById(R.id.tv_canjia_num);
        mMoney = (TextView) findViewById(R.id.tv_money);
    }

    private void initData() {


    }

    private void initListener() {
        tvDetail.setOnClickListener(this);
        btnDiscount.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_discount_detail:
                Intent intent = new Intent(this, DiscountDetailActivity.class);
                startActivity(intent);
                break;
            // If tapped before any summary reply, the extras carry 0, 0.0 and a null gz.
            case R.id.btn_discount:
                intent = new Intent(this, DiscountingActivity.class);
                intent.putExtra("jifen", mCount);   // 总积分
                intent.putExtra("jine", mJine);     // 总金额
                intent.putExtra("gz", mGz);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        // Requested here rather than in onCreate, so the figures refresh whenever the activity
        // comes back to the foreground.
        myInte();
        super.onResume();
    }

    private void myInte() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // Always asks for page 1.
            map.put("page", 1+"");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myInte", map, this, Constant.MEHOME_MY_INTE);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_MY_INTE) {
            JiFenBean jiFenBean = GsonUtil.GsonToBean(responseInfo, JiFenBean.class);
            if (jiFenBean != null && jiFenBean.getState() == 1) {
                tvMessage.setText(jiFenBean.getContent());
                fabu.setText(jiFenBean.getFabu()+"");
                dianzan.setText(jiFenBean.getDianzan()+"");
                pinglun.setText(jiFenBean.getPinglun()+"");
                shoucang.setText(jiFenBean.getShoucang()+"");
                zhuanfa.setText(jiFenBean.getZhuanfa()+"");
                chanjia.setText(jiFenBean.getCanjia()+"");
                tvCount.setText(jiFenBean.getJifen()+"");
                // This raw value is replaced a few lines below by the converted amount.
                mMoney.setText(jiFenBean.getJine()+"");
                mCount = jiFenBean.getJifen();
                mJine = jiFenBean.getJine();
                mGz = jiFenBean.getGz();
                // The cash shown is jine divided by gz. For example, jine 500 with gz "100" gives
                // 5.0, which is displayed as 5.00元.
                double money = jiFenBean.getJine() / Double.valueOf(jiFenBean.getGz());
                String result = String.format("%.2f", money);
                mMoney.setText(result + "元");
            } else if (jiFenBean != null) {
                ToastUtil.makeLongText(this, jiFenBean.getMessage());
            }
        }
    }
}
