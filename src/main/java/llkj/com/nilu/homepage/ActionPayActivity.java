/*
 * Shows the cost of joining an instant or journey activity, lets the user pick a payment channel,
 * and registers the user with the server once payment is done. onCreate reads the detail bean and
 * the selected insurance from the launching Intent and works out payMoney. The join button either
 * starts a Ping++ payment through PingPayUtil or, when nothing is owed, registers at once. A
 * successful payment comes back through onActivityResult and payResultListener, which calls
 * baoming. The server reply in onSuccessHttp returns RESULT_OK to the caller and closes the
 * screen.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import com.pingplusplus.android.Pingpp;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.bean.Bean;
import llkj.com.nilu.model.ActionTypeBean;
import llkj.com.nilu.model.JiShiDetailBean;

import util.GsonUtil;
import util.LogUtil;
import util.PingPayUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 即时活动，旅途活动支付页面
 */
public class ActionPayActivity extends BaseActivity implements View.OnClickListener,PingPayUtil.PayResultListener {

    private LinearLayout llPayMoney;
    private LinearLayout llInsurance;
    private PingPayUtil payUtil;
    private ImageView ivCheckUnion;
    /**
     * Channel code passed to PingPayUtil.pay. It starts as "alipay", which matches the default
     * channel, and onClick replaces it with "upmp" or "wx".
     */
    private String payType = "alipay";
    private ImageView ivCheckAlpay;
    private ImageView ivCheckWechat;
    private RelativeLayout rlAlpay;
    private RelativeLayout rlUnion;
    private RelativeLayout rlWechat;
    private TextView tvBaoMing;
    private TextView tvTitle;
    private TextView tvPublishUser;
    private TextView tvInsurance;
    private TextView tvPayMoney;
    private TextView tvZheXian;
    private String mActionId;
    /**
     * 0 means an instant activity and 1 means a journey activity; it is set to 1 only when the
     * Intent carries "LvTuDetail". It decides the insurance source, the "type" sent to the server
     * ("2" or "3"), the payment text and the result extra key.
     */
    private int mActionType;
    /**
     * Comma-joined ids of the chosen insurance. It stays null for instant activities or when
     * nothing was chosen.
     */
    private String mSaveId;
    /**
     * Amount to pay, built only in onCreate and later sent as the "money" parameter.
     */
    private float payMoney=0;
    private JiShiDetailBean indexTypeBean;
    /**
     * Charge id and order number taken from the last payment result. The free path in onClick
     * sends whatever they hold, which is null if no payment result has arrived.
     */
    private String mId;
    private String mOrderNo;
    /**
     * Result code from the last payResultListener call. onSuccessHttp reads it to choose the
     * success (1) or failure (4) toast; at 0 it shows no toast.
     */
    private int issucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_chou_pay);
        initTitle(true, true, false, false, false,
                R.drawable.icon_leftarrow, "支付", -1, null, null);
        initView();
        initListener();

        Intent intent = getIntent();
        mActionId = intent.getStringExtra("action_id");
        // The instant detail is read first, and a "LvTuDetail" extra replaces it and switches to
        // journey mode.
        indexTypeBean = (JiShiDetailBean) intent.getSerializableExtra("JiShiDetail");
        if (intent.hasExtra("LvTuDetail")){
            indexTypeBean = (JiShiDetailBean) intent.getSerializableExtra("LvTuDetail");
            mActionType = 1;
        }
        String name = intent.getStringExtra("zhongchou_name");
        String publisher = intent.getStringExtra("publisher");
        tvTitle.setText(name);
        tvPublishUser.setText(publisher);

        // Instant mode reads the bean's top-level safe list, and journey mode reads content.safe
        // plus the "insurance_id" list of chosen ids.
        List<JiShiDetailBean.SaveBean> safe = indexTypeBean.getSafe();
        ArrayList<String> insuranceIds =null;
        if (mActionType==1){
            safe = indexTypeBean.getContent().getSafe();
            insuranceIds = intent.getStringArrayListExtra("insurance_id");
        }
        if (safe!=null&&safe.size()>0){
            StringBuilder insurance = new StringBuilder();
            StringBuilder stringBuilder = new StringBuilder();
            // Only journey mode does anything in this loop. For each chosen id it adds
            // "name(money元)" to the label, joined by "//", adds the money to payMoney and collects
            // the id.
            for (int i=0;i<safe.size(); i++){
                JiShiDetailBean.SaveBean saveBean = safe.get(i);
                if (mActionType==1){
                    llInsurance.setVisibility(View.VISIBLE);
                    if (insuranceIds.contains(saveBean.getId())){
                        if (insurance.length()>0){
                            insurance.append("//");
                        }
                        insurance.append(saveBean.getName()+"("+saveBean.getMoney()+"元)");
                        payMoney+=Float.parseFloat(saveBean.getMoney());
                        stringBuilder.append(saveBean.getId());
                        stringBuilder.append(",");
                    }
                }
            }
            tvInsurance.setText(insurance.toString());
            if (stringBuilder.length()>0){
                // Drops the trailing comma, so ids 7 and 9 give "7,9," and then "7,9".
                mSaveId = stringBuilder.substring(0,stringBuilder.length()-1);
            }
        }
        tvZheXian.setText(indexTypeBean.getContent().getJfzx()+"元");
        // Total = chosen insurance + activity money − jfzx, and money "-1" adds nothing. For
        // example, insurance 10 and 20, money "100" and jfzx "5" give 125.0, shown as "125.0元";
        // with money "-1" the total is 25.0.
        if (!"-1".equals(indexTypeBean.getContent().getMoney())){
            payMoney+=Float.parseFloat(indexTypeBean.getContent().getMoney());
        }
        payMoney-=Float.parseFloat(indexTypeBean.getContent().getJfzx());
        tvPayMoney.setText((payMoney)+"元");
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_action_name);
        tvPublishUser = (TextView) findViewById(R.id.tv_publish_user);

        tvZheXian = (TextView) findViewById(R.id.tv_zhexian);
        tvZheXian.setTextColor(getResources().getColor(R.color.light_grey));

        llInsurance = (LinearLayout) findViewById(R.id.ll_insurance);
        llInsurance.setVisibility(View.GONE);
        llPayMoney = (LinearLayout) findViewById(R.id.ll_pay_money);
        llPayMoney.setVisibility(View.VISIBLE);
        tvInsurance = (TextView) findViewById(R.id.tv_insurance);
        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);

        rlUnion = (RelativeLayout) findViewById(R.id.rl_union);
        rlAlpay = (RelativeLayout) findViewById(R.id.rl_alpay);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        ivCheckUnion = (ImageView) findViewById(R.id.iv_union_check);
        ivCheckAlpay = (ImageView) findViewById(R.id.iv_alpay_check);
        ivCheckWechat = (ImageView) findViewById(R.id.iv_wechat_check);
        tvBaoMing = (TextView) findViewById(R.id.tv_bao_ming);
        payUtil = new PingPayUtil();
    }

    private void initListener() {
        rlUnion.setOnClickListener(this);
        rlAlpay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);
        tvBaoMing.setOnClickListener(this);
        llInsurance.setOnClickListener(this);
        llPayMoney.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alpay:
                setCheckPay(ivCheckAlpay);
                payType = "alipay";
                break;
            case R.id.rl_union:
                setCheckPay(ivCheckUnion);
                payType = "upmp";
                break;
            case R.id.rl_wechat:
                setCheckPay(ivCheckWechat);
                payType = "wx";
                break;
            case R.id.tv_bao_ming:
                String actionPayType ;
                String payBody ;
                if (mActionType==1){
                    actionPayType = "旅途活动:" + tvTitle.getText().toString();
                    payBody = "旅途活动支付,旅途id:"+mActionId;
                }else {
                    actionPayType = "即时活动:" + tvTitle.getText().toString();
                    payBody = "即时活动支付,即时id:"+mActionId;
                }
                // A positive total goes through the payment SDK, passing this activity both as
                // context and as the result listener. A total of zero or below skips payment and
                // registers at once with state "2".
                if (payMoney>0){
                    payUtil.pay(this,this,payType,String.valueOf(payMoney),actionPayType,payBody);
                }else {
                    if (mActionType==1){
                        baoming(mActionId,String.valueOf(payMoney),mSaveId,"3","2",mId,mOrderNo);
                    }else {
                        baoming(mActionId,String.valueOf(payMoney),mSaveId,"2","2",mId,mOrderNo);
                    }
                }
                break;
        }
    }

    /**
     * 使用ping++SDK 返回时系统会自动调用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Ping++ payment request code is handed to PingPayUtil; other results are
        // ignored.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            payUtil.onActivityResult(requestCode,resultCode,data);
            Log.d("charge1", data.toString());
        }
    }

    private void setCheckPay(ImageView iv) {
        // Resets all three check marks first so that only the tapped channel ends up marked.
        ivCheckUnion.setImageResource(R.drawable.icon_pay_uncheck);
        ivCheckAlpay.setImageResource(R.drawable.icon_pay_uncheck);
        ivCheckWechat.setImageResource(R.drawable.icon_pay_uncheck);
        iv.setImageResource(R.drawable.icon_pay_checked);
    }

    @Override
    public void payResultListener(Intent data,int isSucess, String mData) {
        String payState=null;
        issucess = isSucess;
        Bean bean = GsonUtil.GsonToBean(mData, Bean.class);
        mId = bean.getId();
        mOrderNo = bean.getOrder_no();
        LogUtil.e(bean.getId());
        if (isSucess==1){//支付成功
            payState = String.valueOf(2);
        }
        if (!StringUtil.isEmpty(payState)) {
            if (mActionType==1){
                baoming(mActionId,String.valueOf(payMoney),mSaveId,"3",payState,bean.getId(),bean.getOrder_no());
            }else {
                baoming(mActionId,String.valueOf(payMoney),mSaveId,"2", payState,bean.getId(),bean.getOrder_no());
            }
        }
    }

    /**
     * 调用支付成功后的报名确认
     * @param actionType 2即时，3旅途
     * @param payState 支付状态，2 支付成功
     */
    private void baoming(String actionId, String paymoney, String safeId,String actionType,String payState,String pid,String order_no) {
        // Without a network the request is not sent; the toast is the only feedback and the screen
        // stays open.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        // The user id and token come from the application's shared preferences and identify the
        // caller to the join endpoint.
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("con_id", actionId);
        map.put("money", paymoney);
        map.put("safe", safeId);
        map.put("type", actionType);
        map.put("state", payState);
        map.put("pid", pid);
        map.put("shid", order_no);
        // Constant.PUBLIC_JOIN tags the request so that onSuccessHttp can tell this reply apart
        // from others.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/publish/join", map, this, Constant.PUBLIC_JOIN);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.PUBLIC_JOIN) {
            ActionTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, ActionTypeBean.class);
            if (indexTypeBean != null) {
                // State 1 means the registration was accepted; any other state shows the server
                // message and keeps the screen open.
                if (indexTypeBean.getState() == 1) {
                    if (issucess ==1){
                        ToastUtil.makeShortText(this,"支付成功");
                    }else if (issucess == 4){
                        ToastUtil.makeShortText(this,"支付失败");
                    }
                    Intent intent = new Intent();

                    // The extra key tells the caller which kind of activity was paid, so it can
                    // refresh the matching detail.
                    if (mActionType==1){
                        intent.putExtra("LvTuPayResult","1");
                    }else {
                        intent.putExtra("JiShiPayResult","1");
                    }
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }
}
