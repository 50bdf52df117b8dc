/*
 * Lets the user pick a crowdfunding tier and a payment channel, charges the tier amount minus the
 * jfzx deduction, and then registers the join with the server. onCreate reads the action id, names
 * and a serialized ZhongChouDetailBean from the launching Intent, and getLevelList turns the first
 * content entry's money/repay slots into list rows with the first row preselected. Tapping the
 * submit view either starts a PingPayUtil payment or calls baoming directly when the amount is not
 * positive. A payment result comes back through onActivityResult to payResultListener, which calls
 * baoming. onSuccessHttp handles the join reply and returns RESULT_OK to the caller on success.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import llkj.com.nilu.adapter.ZhongChouPayAdapter;
import llkj.com.nilu.bean.Bean;
import llkj.com.nilu.model.ActionTypeBean;
import llkj.com.nilu.model.ZhongChouDetailBean;

import util.GsonUtil;
import util.LogUtil;
import util.PingPayUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class ZhongChouPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PingPayUtil.PayResultListener {

    private RelativeLayout rlUnion, rlAlpay, rlWechat;
    private ImageView ivCheckUnion, ivCheckAlpay, ivCheckWechat;
    /**
     * Channel code handed to PingPayUtil.pay: onClick sets "alipay", "upmp" or "wx", and the
     * default matches the Alipay row.
     */
    private String payType = "alipay";
    /**
     * Amount to charge: the selected tier's money minus jfzx, recomputed by getLevelList and
     * onItemClick; for example tier "100" and jfzx "20" give 80.0.
     */
    private float payMoney = 0;
    /**
     * Tier slot number ("dc", "1" to "6") of the selected row, sent to the server as dc.
     */
    private String mLevel = "1";
    private TextView tvBaoMing, tvTitle, tvPublishUser, tvZheXian;

    private PingPayUtil payUtil;
    private String mActionId;

    private LinearLayout llZhongChou;
    private ListView lvZhongChou;

    private List<HashMap<String, String>> levelData;
    private ZhongChouPayAdapter zhongChouPayAdapter;
    private ZhongChouDetailBean detailBean;
    /**
     * Filled from the payment result's id and order_no, and sent to the server as pid and shid.
     */
    private String mId, mOrderNo;
    /**
     * Last isSucess value from payResultListener; onSuccessHttp chooses its toast from it (1 or
     * 4), and it stays 0 when no payment ran.
     */
    private int issucess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_chou_pay);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "支付", -1, null, null);
        initView();
        initListener();
        Intent intent = getIntent();
        mActionId = intent.getStringExtra("action_id");
        String name = intent.getStringExtra("zhongchou_name");
        String publisher = intent.getStringExtra("publisher");
        // detailBean must be present and hold at least one content entry, because this method and
        // getLevelList both read index 0.
        detailBean = (ZhongChouDetailBean) intent.getSerializableExtra("ZhongChouDetail");

        ZhongChouDetailBean.ContentBean contentBean = detailBean.getContent().get(0);
        tvTitle.setText(name);
        tvPublishUser.setText(publisher);
        // Shows the jfzx deduction, which is the value subtracted from every tier's money.
        tvZheXian.setText(contentBean.getJfzx() + "元");

        // Must run after initView, which creates levelData and the adapter, and after detailBean
        // is read.
        getLevelList();

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_action_name);
        tvPublishUser = (TextView) findViewById(R.id.tv_publish_user);
        tvZheXian = (TextView) findViewById(R.id.tv_zhexian);

        rlUnion = (RelativeLayout) findViewById(R.id.rl_union);
        rlAlpay = (RelativeLayout) findViewById(R.id.rl_alpay);
        rlWechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        ivCheckUnion = (ImageView) findViewById(R.id.iv_union_check);
        ivCheckAlpay = (ImageView) findViewById(R.id.iv_alpay_check);
        ivCheckWechat = (ImageView) findViewById(R.id.iv_wechat_check);
        tvBaoMing = (TextView) findViewById(R.id.tv_bao_ming);

        llZhongChou = (LinearLayout) findViewById(R.id.ll_zhongchou);
        llZhongChou.setVisibility(View.VISIBLE);
        lvZhongChou = (ListView) findViewById(R.id.lv_zhong_chou);
        zhongChouPayAdapter = new ZhongChouPayAdapter(this);
        lvZhongChou.setAdapter(zhongChouPayAdapter);
        // getLevelList later appends rows to this list and then calls notifyDataSetChanged.
        levelData = new ArrayList<HashMap<String, String>>();
        zhongChouPayAdapter.notificatinData(levelData);

        // Kept in a field because onActivityResult forwards the payment result to this same
        // instance.
        payUtil = new PingPayUtil();

    }

    private void initListener() {
        rlUnion.setOnClickListener(this);
        rlAlpay.setOnClickListener(this);
        rlWechat.setOnClickListener(this);

        lvZhongChou.setOnItemClickListener(this);
        tvBaoMing.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_alpay:
                // setCheckPay clears all three icons before marking the chosen one, so only one
                // channel shows as checked.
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
                String subject = "众筹活动:" + tvTitle.getText().toString();
                String body = "众筹支付，活动id:" + mActionId;
                // A positive amount goes through the payment SDK and baoming runs later from
                // payResultListener. Zero or below (jfzx at least the tier money, e.g. 50 - 50 =
                // 0.0) joins directly with state "2".
                if (payMoney > 0) {

                    // String.valueOf on a float gives text such as "80.0".
                    payUtil.pay(this, this, payType, String.valueOf(payMoney), subject, body);
                } else {
                    baoming(mActionId, String.valueOf(payMoney), mLevel, "1", "2", mId, mOrderNo);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) payUtil.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void payResultListener(Intent data, int isSucess, String mData) {
        String payState = null;
        issucess = isSucess;
        // The payment result text is parsed as Bean, and its id and order_no are stored for the
        // join request.
        Bean bean = GsonUtil.GsonToBean(mData, Bean.class);
        mId = bean.getId();
        mOrderNo = bean.getOrder_no();
        LogUtil.e(bean.getId());
        LogUtil.e(bean.getOrder_no());
        // Only isSucess 1 sets payState, so only then is baoming called; any other value just
        // records issucess.
        if (isSucess == 1) {
            payState = 2 + "";
        }
        if (!StringUtil.isEmpty(payState)) {
            baoming(mActionId, String.valueOf(payMoney), mLevel, "1", "2", bean.getId(), bean.getOrder_no());
        }

    }

    private void setCheckPay(ImageView iv) {
        ivCheckUnion.setImageResource(R.drawable.icon_pay_uncheck);
        ivCheckAlpay.setImageResource(R.drawable.icon_pay_uncheck);
        ivCheckWechat.setImageResource(R.drawable.icon_pay_uncheck);
        iv.setImageResource(R.drawable.icon_pay_checked);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // dc and money come from the tapped row's map, so the tier number sent matches the
        // original slot.
        mLevel = levelData.get(position).get("dc");/**档位*/
        zhongChouPayAdapter.setmCheckedPosition(position);
        payMoney = Float.parseFloat(levelData.get(position).get("money"));
        // Same subtraction as the default in getLevelList, e.g. 200 - 30 = 170.0; Float.parseFloat
        // throws NumberFormatException on non-numeric money or jfzx.
        payMoney -= Float.parseFloat(detailBean.getContent().get(0).getJfzx());
    }

    /**
     * 把服务器返回的字段整理成适合listView的模式
     */
    private void getLevelList() {

        // Only the first content entry is read for the tiers.
        ZhongChouDetailBean.ContentBean contentBean = detailBean.getContent().get(0);
        HashMap<String, String> map;
        if (contentBean != null) {
            // A tier becomes a row only when its money is non-empty and not "-1"; dc keeps the
            // slot number, so with money2 skipped the rows carry dc "1" and "3".
            if (!StringUtil.isEmpty(contentBean.getMoney1()) && !"-1".equals(contentBean.getMoney1())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney1());
                map.put("repay", contentBean.getRepay1());
                map.put("dc", "1");
                levelData.add(map);
            }
            if (!StringUtil.isEmpty(contentBean.getMoney2()) && !"-1".equals(contentBean.getMoney2())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney2());
                map.put("repay", contentBean.getRepay2());
                map.put("dc", "2");
                levelData.add(map);
            }
            if (!StringUtil.isEmpty(contentBean.getMoney3()) && !"-1".equals(contentBean.getMoney3())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney3());
                map.put("repay", contentBean.getRepay3());
                map.put("dc", "3");
                levelData.add(map);
            }
            if (!StringUtil.isEmpty(contentBean.getMoney4()) && !"-1".equals(contentBean.getMoney4())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney4());
                map.put("repay", contentBean.getRepay4());
                map.put("dc", "4");
                levelData.add(map);
            }
            if (!StringUtil.isEmpty(contentBean.getMoney5()) && !"-1".equals(contentBean.getMoney5())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney5());
                map.put("repay", contentBean.getRepay5());
                map.put("dc", "5");
                levelData.add(map);
            }
            if (!StringUtil.isEmpty(contentBean.getMoney6()) && !"-1".equals(contentBean.getMoney6())) {
                map = new HashMap<String, String>();
                map.put("money", contentBean.getMoney6());
                map.put("repay", contentBean.getRepay6());
                map.put("dc", "6");
                levelData.add(map);
            }
            // Called once, after all rows are appended.
            zhongChouPayAdapter.notifyDataSetChanged();
            /**取第一个为默认金额*/
            payMoney = Float.parseFloat(levelData.get(0).get("money"));
            // The default amount is the first row's money minus jfzx, and mLevel takes that row's
            // dc; at least one tier must pass the filters above, since index 0 is read.
            payMoney -= Float.parseFloat(detailBean.getContent().get(0).getJfzx());
            mLevel = levelData.get(0).get("dc");

        }
    }

    /**
     * 报名参加众筹
     *
     * @param actionId
     * @param paymoney
     * @param level
     */

    private void baoming(String actionId, String paymoney, String level, String actionType, String payState, String pid, String order_no) {
        // When offline only a toast is shown and no request is sent.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Credentials come from shared preferences; a guest login in LoginActivity stores
            // empty user_id and token.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("con_id", actionId);
            map.put("money", paymoney);
            map.put("type", actionType);/*1线上 2线下*/
            map.put("dc", level);
            map.put("state", payState);/*未付款 1 已付款2*/
            map.put("pid", pid);
            map.put("shid", order_no);
            // Constant.PUBLIC_JOIN is the request code that onSuccessHttp matches for this reply.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/publish/join", map, this, Constant.PUBLIC_JOIN);
        }
    }


    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.PUBLIC_JOIN) {
            ActionTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, ActionTypeBean.class);
            if (indexTypeBean != null) {
                // Server state 1 means the join succeeded; any other state shows the server's
                // message and the screen stays open.
                if (indexTypeBean.getState() == 1) {
                    // A direct join without payment leaves issucess at 0, so no toast is shown
                    // before finishing.
                    if (issucess == 1) {
                        ToastUtil.makeShortText(this, "支付成功");
                    } else if (issucess == 4) {
                        ToastUtil.makeShortText(this, "支付失败,请到我的订单中付款");
                    }
                    Intent intent = new Intent();
                    // Tells the caller the join went through via the "ZhongChouPayResult" extra
                    // set to "1".
                    intent.putExtra("ZhongChouPayResult", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

}
