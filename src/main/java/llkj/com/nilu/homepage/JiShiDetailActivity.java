/*
 * Shows the detail page of one instant activity and lets the user sign up, save, like, share or
 * delete it. onCreate reads the action id from the intent, builds the views and a reusable bottom
 * share dialog, then asks for the detail. Every server call goes through getActionDetail,
 * delAction or baoming into AnsynHttpRequest with this activity as the callback, and onSuccessHttp
 * picks a branch by result code to update the views. Fields filled by the detail response (isSave,
 * isPraised, the owner ids, start and end times, isCanDelAction) steer later clicks, so those
 * clicks only act as meant after the detail has loaded. EventBus login and share-success events
 * trigger a reload or a share-count update.
 */
package llkj.com.nilu.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import custom.MyGridView;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.JiShiUserAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.mine.MyPhoneActivit;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.JiShiDetailBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.DialogUtil;
import util.GsonUtil;
import util.MyWebUtil;
import util.ShareSDKUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class JiShiDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * tvBaoMing is one button with three roles: sign up, delete (owner with no sign-ups) or a
     * disabled "signed up" label, chosen in the detail response branch.
     */
    private TextView tvTitle, tvActionType, tvActionPublisher, tvPublishDate, tvEndDate, tvEndAddress, tvInsuranceType,
            tvActionMoney, tvCurrentCount, tvLimitCount, tvUserCount,
            tvSaveCount, tvShareCount, tvPraiseCount, tvMore, tvMoreAction, tvAgreement, tvBaoMing,tvStartDate;
    private LinearLayout llUserSignRoot, llMore, llSave, llShare, llPraise,llWeibo,llCircle,llWeixin,llQQ;
    private MyGridView gvUser;
    private ImageView ivMore, ivSave, ivPraise;
    private TextView tvChoseCancle;

    /**
     * Wraps the WebView that loads the URL returned by the detail request; this activity is
     * registered as its image listener.
     */
    private MyWebUtil webUtil;
    /**
     * Last parsed detail response; stays null until a HOMEPAGE_JISHI response parses, and the
     * sign-up click does nothing while it is null.
     */
    private JiShiDetailBean indexTypeBean;
    /**
     * isSave and isPraised count as marked only when equal to "1"; null or any other value means
     * unmarked. mActionUserId and mFriendId are both set from the content's userid.
     */
    private String mActionId, isSave, isPraised, mActionUserId,mFriendId;

    /**
     * Local counters for the save and like labels; toggles change them by one on success instead
     * of reloading the detail.
     */
    private int saveCount, praiseCount;

    private JiShiUserAdapter jiShiUserAdapter;
    /**
     * Backing list for the sign-up grid; it is handed to the adapter in initView and later changed
     * in place, each change followed by notifyDataSetChanged.
     */
    private List<String> userData;
    /**
     * onActivityResult acts only when the request code equals this value.
     */
    private final int REQUEST_PAY_RESULTCODE = 6801;//支付结果的requestCode

    private Dialog choseDialog;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int; it gives a one-day grace after the
     * end time when the sign-up button's visibility is decided.
     */
    private final int DAY_MILLONS = 1000 * 60 * 60 * 24;//一天的毫秒数
    /**
     * Set to true in the detail branch when the current user is the publisher and cjnum is zero or
     * less; it routes the tvBaoMing click and the dialog's right button to deletion.
     */
    private boolean isCanDelAction = false;//是否可删除活动,自己发布的活动且没有一个人参与报名
    /**
     * Millisecond times parsed from the detail; both are 0 until a detail response has been
     * handled.
     */
    long endDateLong,startDateLong;
    /**
     * Set to 1–4 by the share buttons; shareSucess reports a share to the server only for these
     * values, so the initial 0 is ignored.
     */
    private int type;//在哪个平台分享


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListener because the listeners attach to views it finds,
        // and the detail request comes last because its response writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jishi_detail);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "即时活动", -1, null, null);
        // Null when the extra is absent; the value is passed unchanged into every request this
        // screen makes.
        mActionId = getIntent().getStringExtra("action_id");
        initView();
        initListener();
        getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jishi", Constant.HOMEPAGE_JISHI, AnsynHttpRequest.GET);
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_action_title);
        tvActionType = (TextView) findViewById(R.id.tv_action_type);
        tvActionPublisher = (TextView) findViewById(R.id.tv_action_publisher);
        tvPublishDate = (TextView) findViewById(R.id.tv_publish_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvStartDate= (TextView) findViewById(R.id.tv_start_date);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvInsuranceType = (TextView) findViewById(R.id.tv_action_insurance);
        tvActionMoney = (TextView) findViewById(R.id.tv_action_money);
        tvCurrentCount = (TextView) findViewById(R.id.tv_current_count);
        tvLimitCount = (TextView) findViewById(R.id.tv_limit_count);

        WebView webview_aboutus = (WebView) findViewById(R.id.webview_aboutus);
        webUtil = new MyWebUtil(webview_aboutus);
        webUtil.setImageListener(this);

        llUserSignRoot = (LinearLayout) findViewById(R.id.ll_user_sign);
        tvUserCount = (TextView) findViewById(R.id.tv_user_count);
        gvUser = (MyGridView) findViewById(R.id.gv_user);

        llMore = (LinearLayout) findViewById(R.id.ll_more);
        tvMore = (TextView) findViewById(R.id.tv_more);
        ivMore = (ImageView) findViewById(R.id.iv_save);
        llSave = (LinearLayout) findViewById(R.id.ll_save);
        llShare = (LinearLayout) findViewById(R.id.ll_huifu);
        llPraise = (LinearLayout) findViewById(R.id.ll_praise);

        ivSave = (ImageView) findViewById(R.id.iv_save);
        ivPraise = (ImageView) findViewById(R.id.iv_praise);

        tvSaveCount = (TextView) findViewById(R.id.tv_save_count);
        tvShareCount = (TextView) findViewById(R.id.tv_huifu_count);
        tvPraiseCount = (TextView) findViewById(R.id.tv_praise_count);

        tvMoreAction = (TextView) findViewById(R.id.tv_more_action);
        tvMoreAction.setText("查看其它活动");
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        tvAgreement.setText("《免责声明》");
        tvAgreement.setVisibility(View.VISIBLE);

        tvBaoMing = (TextView) findViewById(R.id.tv_bao_ming);
        // Hidden until the detail response decides whether and how the button appears.
        tvBaoMing.setVisibility(View.GONE);

        tvTitle.setTextColor(getResources().getColor(R.color.titlebar_background));
        // Placeholder that the content name replaces once the detail loads.
        tvTitle.setText("蓝色港湾大酬宾");
        tvTitle.setGravity(Gravity.CENTER);

        // The share layout is inflated once here; the dialog built from it is reused, shown by the
        // share row and dismissed by cancel and by each share target.
        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);

        llWeibo = (LinearLayout) choseView.findViewById(R.id.ll_weibo);
        llCircle = (LinearLayout) choseView.findViewById(R.id.ll_circle);
        llWeixin = (LinearLayout) choseView.findViewById(R.id.ll_weixin);
        llQQ = (LinearLayout) choseView.findViewById(R.id.ll_qq);
        tvChoseCancle= (TextView) choseView.findViewById(R.id.btn_dialog_cancel);

        choseDialog= DialogUtil.showDialogBottom(this,choseView);

        jiShiUserAdapter = new JiShiUserAdapter(this);
        gvUser.setAdapter(jiShiUserAdapter);
        // An empty list is attached first so the grid starts empty and can be filled in place
        // later.
        userData = new ArrayList<String>();
        jiShiUserAdapter.notificatinData(userData);
    }


    /**
     * Every listener is this activity, so all clicks, including those inside the share dialog,
     * land in the one onClick switch keyed by view id.
     */
    private void initListener() {
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPraise.setOnClickListener(this);

        tvMoreAction.setOnClickListener(this);
        tvBaoMing.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        llMore.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);

        llWeibo.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bao_ming:
                // Login state comes from shared preferences; the prompt's right button is handled
                // by dialogRightBtn, which opens the login page.
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Until the detail has loaded the click is ignored, because the dates and the
                    // delete flag are not yet known.
                    if (indexTypeBean != null) {

                        // The delete prompt reuses the same dialog as the login prompt;
                        // dialogRightBtn tells them apart by isCanDelAction.
                        if(isCanDelAction){//可否删除活动
                            isLogin("您要删除该即时活动吗?","暂不", "删除").show();
                        }else {

                            // Start is checked before end, so if both have passed the "already
                            // started" toast wins; e.g. start 1000, end 2000, now 2500 gives the
                            // start message and returns.
                            long currentTime=System.currentTimeMillis();
                            if(startDateLong<currentTime){
                                ToastUtil.makeShortText(this,"活动已开始");
                                return;
                            }
                            if(endDateLong<currentTime){
                                ToastUtil.makeShortText(this,"报名已截止");
                                return;
                            }

                            // Sign-up needs a bound phone number from preferences; without one the
                            // phone binding screen opens and no request is sent.
                            if (MyApplication.getInstance().sp.getString("hdphone").equals("")) {
                                ToastUtil.makeShortText(this, "请绑定手机号");
                                Intent intent = new Intent(this, MyPhoneActivit.class);
                                startActivity(intent);
                            } else{
                                // Sign-up is sent with fixed arguments: money "-1", an empty
                                // insurance id, type "2" and state "2".
                                baoming(mActionId, String.valueOf(-1), "", "2", "2");
                            }
                        }

                    }
                }
                break;
            case R.id.btn_dialog_cancel:
                choseDialog.dismiss();
                break;
            case R.id.ll_weibo:
                // Recording the target lets shareSucess know the share began from this screen.
                type=1;
                ShareSDKUtil.ShareSina(this, "baidu.com", "觅鹿APP下载地址分享");
                choseDialog.dismiss();
                break;
            case R.id.ll_circle:
                type=2;
                ShareSDKUtil.ShareWEIXINMoments(this, "http://img.example/upload/photos/512X512.jpg",
                        "https://203.0.113.1/index.php?r=default/mehome/downloadpage", "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.1/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_weixin:
                type=3;
                ShareSDKUtil.ShareWEIXIN(this, "http://img.example/upload/photos/512X512.jpg",
                        "https://203.0.113.1/index.php?r=default/mehome/downloadpage", "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.1/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_qq:
                type=4;
                ShareSDKUtil.ShareQQ(this, "https://203.0.113.1/index.php?r=default/mehome/downloadpage",
                        "http://img.example/upload/photos/512X512.jpg", "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.1/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            // Opens the full sign-up list for this action, passing action type "2", the same type
            // used for the other-activities list and for deletion.
            case R.id.ll_more:
                Intent intent = new Intent(this, AllSignUpUserActivity.class);
                intent.putExtra("action_id", mActionId);
                intent.putExtra("action_type", "2");
                startActivity(intent);
                break;
            case R.id.ll_save:
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // A marked save is removed; otherwise a save is added unless the current user
                    // is the owner, which only shows a toast.
                    if ("1".equals(isSave)) {
                        getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jsShoucangdel", Constant.HOMEPAGE_JS_SHOUCANG_DEL, AnsynHttpRequest.POST);
                    } else {
                        if(!MyApplication.getInstance().sp.getString("user_id").equals(mActionUserId)){
                            getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jsShoucang", Constant.HOMEPAGE_JS_SHOUCANG, AnsynHttpRequest.POST);
                        }else {
                            ToastUtil.makeLongText(this,"不能收藏自己的即时活动哦!");
                        }
                    }
                }
                break;
            // ll_huifu is the share row; it opens the share dialog for logged-in users.
            case R.id.ll_huifu:
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    choseDialog.show();
                }
                break;
            case R.id.ll_praise:
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Same toggle as saving, but the self-check compares with mFriendId; both ids
                    // hold the content's userid.
                    if ("1".equals(isPraised)) {
                        getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jsDeldianzan", Constant.HOMEPAGE_JS_DELDIANZAN, AnsynHttpRequest.POST);
                    } else {

                        if (MyApplication.getInstance().sp.getString("user_id").equals(mFriendId)) {
                            ToastUtil.makeLongText(this, "不能点赞自己的活动哦!");
                        }else {
                            getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jsDianzan", Constant.HOMEPAGE_JS_DIANZAN, AnsynHttpRequest.POST);
                        }

                    }
                }
                break;
            // Opens the disclaimer screen, passing its page address and title as extras.
            case R.id.tv_agreement:
                Intent intent3 = new Intent(this, ActionAgreementActivity.class);
                intent3.putExtra("agreement", "https://203.0.113.1/index.php?r=default/homepage/mzsm&type=1");
                intent3.putExtra("xieyi", "免责声明");
                startActivity(intent3);
                break;

            case R.id.tv_more_action:
                Intent intent2 = new Intent(this, AllJiShiActivity.class);
                intent2.putExtra("action_type", "2");
                startActivity(intent2);
                break;
        }
    }


    /**
     * Right button of the shared confirm dialog. Not logged in opens the login page with IsLogin
     * false; logged in and deletable sends the delete request; in any other case only the base
     * behaviour runs.
     */
    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        }else if(isCanDelAction){
            delAction(mActionId,"2");
        }
    }

    /**
     * Tag "1" reloads the detail so the save, like and owner state match the newly logged-in user;
     * the sticky event is removed in every case so it is not delivered again.
     */
    @Subscriber(tag = "evenbus_login")
    public void login(String tag) {
        if ("1".equals(tag)) {
            getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jishi", Constant.HOMEPAGE_JISHI, AnsynHttpRequest.GET);
        }
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_login");
    }

    /**
     * Any share started here (type 1–4) is reported to the server, whose success branch adds one
     * to the share label; the sticky event is removed whatever the type.
     */
    @Subscriber(tag = "evenbus_share_sucess")
    public void shareSucess(String tag) {
        if (type==1||type==2||type==3||type==4) {
            getActionDetail(mActionId, "https://203.0.113.1/index.php?r=default/homepage/jsZhuanfa", Constant.HOMEPAGE_JS_ZHUANFA, AnsynHttpRequest.POST);
        }
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_share_sucess");
    }


    /**
     * @param actionId 活动Id
     * @param url      接口
     * @param dataType 请求标识
     */
    private void getActionDetail(String actionId, String url, final int dataType, int getOrPost) {
        // When offline only a toast is shown; no wait dialog and no request.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            // The wait dialog is shown before the asynchronous request is started.
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // The same id goes under both js_id and con_id, so this one helper serves the detail,
            // save, like and share endpoints.
            map.put("js_id", actionId);
            map.put("con_id", actionId);
            // dataType comes back as the resultCode in onSuccessHttp, which selects the branch
            // that handles the reply.
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, dataType);
        }
    }


    //删除活动
    private void delAction(String actionId,String actionType) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("hd_id", actionId);
            map.put("type", actionType);
            // 20028 is matched by the literal branch in onSuccessHttp that finishes the screen
            // after a successful delete.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,"https://203.0.113.1/index.php?r=default/homepage/hdDel", map, this, 20028);
        }
    }


    /**
     * 参加活动
     *
     * @param actionId   活动Id
     * @param paymoney   付款的钱数
     * @param safeId     保险Id
     * @param actionType 活动类型
     * @param payState   支付状态
     */
    private void baoming(String actionId, String paymoney, String safeId, String actionType, String payState) {
        // Unlike the other two request helpers, this one shows no wait dialog before sending.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("con_id", actionId);
            map.put("money", paymoney);
            map.put("safe", safeId);
            map.put("type", actionType);
            map.put("state", payState);
            // Sent as GET; the reply comes back under Constant.PUBLIC_JOIN.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.1/index.php?r=default/publish/join", map, this, Constant.PUBLIC_JOIN);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {

        // Each branch parses the reply with GsonUtil; state 1 means success, any other state shows
        // the server message, and a null parse result is dropped without feedback.
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.HOMEPAGE_JISHI) {
            // Stored in the field, because the sign-up click and setBaoMingData read it later.
            indexTypeBean = GsonUtil.GsonToBean(responseInfo, JiShiDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    JiShiDetailBean.ContentBean contentBean = indexTypeBean.getContent();
                    if (contentBean != null) {
                        webUtil.loadUrl(indexTypeBean.getUrl());
                        tvTitle.setText(contentBean.getName());
                        tvActionType.setText(contentBean.getType());
                        tvActionPublisher.setText(contentBean.getUsername());

                        mFriendId=contentBean.getUserid();

                        try {
                            // The server time is in seconds and is multiplied by 1000; e.g.
                            // "1500000000" becomes 1,500,000,000,000 ms. If it fails to parse, the
                            // raw text is shown instead.
                            tvPublishDate.setText(Utils.LongTimeChange(Long.parseLong(contentBean.getStadate()) * 1000));
                        } catch (Exception e) {
                            tvPublishDate.setText(contentBean.getStadate());
                            e.printStackTrace();
                        }
                        try {
                            // On failure the text is shown as is and parsed by pattern: yyyy-MM-dd
                            // when it contains "-", otherwise yyyy.MM.dd.
                            endDateLong =Long.parseLong(contentBean.getEnddate()) * 1000;
                            tvEndDate.setText(Utils.LongTimeChange(endDateLong));
                        } catch (Exception e) {
                            tvEndDate.setText(contentBean.getEnddate());
                            if(contentBean.getEnddate().contains("-")){
                                endDateLong= Utils.StringToLong(contentBean.getEnddate(),"yyyy-MM-dd");
                            }else {
                                endDateLong= Utils.StringToLong(contentBean.getEnddate(),"yyyy.MM.dd");
                            }
                            e.printStackTrace();
                        }

                        try {
                            // Same seconds-to-milliseconds rule and text fallback as the end time;
                            // startDateLong feeds the "already started" check in onClick.
                            startDateLong =Long.parseLong(contentBean.getStatime()) * 1000;
                            tvStartDate.setText(Utils.LongTimeChange(startDateLong));
                        } catch (Exception e) {
                            tvStartDate.setText(contentBean.getStatime());
                            if(contentBean.getStatime().contains("-")){
                                startDateLong= Utils.StringToLong(contentBean.getStatime(),"yyyy-MM-dd");
                            }else {
                                startDateLong= Utils.StringToLong(contentBean.getStatime(),"yyyy.MM.dd");
                            }
                            e.printStackTrace();
                        }

                        mActionUserId = contentBean.getUserid();
                        // Owner view: the button appears as delete only when nobody has signed up,
                        // and is hidden otherwise.
                        if (MyApplication.getInstance().sp.getString("user_id").equals(contentBean.getUserid())) {
                            if (Integer.parseInt(contentBean.getCjnum()) <= 0) {
                                isCanDelAction=true;
                                tvBaoMing.setVisibility(View.VISIBLE);
                                tvBaoMing.setText("删除");
                            } else {
                                tvBaoMing.setVisibility(View.GONE);
                            }
                        } else {
                            // Visitor view: shown while now is at most endDateLong plus one day
                            // and sign-ups are below the limit; e.g. 3 of 5 shows it, 5 of 5
                            // leaves it hidden from initView.
                            if(System.currentTimeMillis()<=endDateLong+DAY_MILLONS &&
                                    Integer.parseInt(contentBean.getCjnum())<Integer.parseInt(contentBean.getLimitnum())){
                                tvBaoMing.setVisibility(View.VISIBLE);
                            }

                            // An existing sign-up overrides the rule above: the button is shown as
                            // a disabled "signed up" label.
                            if ("1".equals(contentBean.getBaoming())) {//已报名
                                tvBaoMing.setVisibility(View.VISIBLE);
                                tvBaoMing.setText("已报名");
                                tvBaoMing.setEnabled(false);
                            }
                        }
                        tvEndAddress.setText(contentBean.getAddress());
                        // Price is shown only when non-empty and not "-1", the same value baoming
                        // sends as money.
                        if (!StringUtil.isEmpty(contentBean.getMoney()) && !"-1".equals(contentBean.getMoney())) {
                            tvActionMoney.setText(contentBean.getMoney() + "元");
                        }
                        tvCurrentCount.setText(contentBean.getCjnum() + "人");
                        tvLimitCount.setText(contentBean.getLimitnum() + "人");

                        tvUserCount.setText("报名列表 已报名" + contentBean.getCjnum() + "人");
                        // A count that fails to parse leaves the sign-up list hidden and is only
                        // logged.
                        try {
                            if (Integer.parseInt(contentBean.getCjnum()) > 0) {
                                llUserSignRoot.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e){

                            e.printStackTrace();
                        }

                        // Only the first insurance entry's price is shown.
                        List<JiShiDetailBean.SaveBean> safe = indexTypeBean.getSafe();
                        if (safe != null && safe.size() > 0) {
                            tvInsuranceType.setText(safe.get(0).getPrice() + "元");
                        }
                        tvSaveCount.setText(contentBean.getScnum());
                        tvShareCount.setText(contentBean.getZfnum());
                        tvPraiseCount.setText(contentBean.getDznum());

                        // Counters start from the server counts and are changed locally by the
                        // toggle branches.
                        saveCount = Integer.valueOf(contentBean.getScnum());
                        praiseCount = Integer.valueOf(contentBean.getDznum());

                        // Flags are only ever set to "1" here; when the reply is not "1" the
                        // fields keep their earlier values.
                        if ("1".equals(contentBean.getShoucang())) {
                            isSave = "1";
                            ivSave.setImageResource(R.drawable.icon_save_checked);
                        }
                        if ("1".equals(contentBean.getDianzan())) {
                            isPraised = "1";
                            ivPraise.setImageResource(R.drawable.icon_praise_checked);
                        }

                        // The list is replaced only when the reply has entries; an empty or
                        // missing list keeps the current grid.
                        if (indexTypeBean.getBmList() != null && indexTypeBean.getBmList().size() > 0) {
                            userData.clear();
                            userData.addAll(indexTypeBean.getBmList());
                            jiShiUserAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_JS_DIANZAN) {
            // This local variable hides the field of the same name, so the stored detail is left
            // as it was.
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "点赞成功");
                    praiseCount++;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "1";
                    ivPraise.setImageResource(R.drawable.icon_praise_checked);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_JS_DELDIANZAN) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "取消点赞成功");
                    praiseCount--;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "0";
                    ivPraise.setImageResource(R.drawable.icon_praise);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_JS_SHOUCANG) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "收藏成功");
                    saveCount++;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "1";
                    ivSave.setImageResource(R.drawable.icon_save_checked);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_JS_SHOUCANG_DEL) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "取消收藏成功");
                    saveCount--;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "0";
                    ivSave.setImageResource(R.drawable.icon_save);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_JS_ZHUANFA) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    try {
                        // New count is the label text plus one, e.g. "7" becomes "8"; if the label
                        // is not a number it stays as it is.
                        tvShareCount.setText(String.valueOf(Integer.parseInt(tvShareCount.getText().toString()) + 1));
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }else if (resultCode == 20028) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // After a successful delete the caller gets RESULT_OK with "JiShiActionDel" =
                    // "1" and this screen closes.
                    Intent intent=new Intent();
                    intent.putExtra("JiShiActionDel", "1");
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }else if(resultCode==Constant.PUBLIC_JOIN){
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeShortText(this,"报名成功");
                    // A successful join updates the count, the grid and the button without
                    // reloading the detail.
                    setBaoMingData();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK with this request code and a "JiShiPayResult" extra of "1";
        // anything else is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PAY_RESULTCODE) {
                if (data != null) {
                    String result = data.getStringExtra("JiShiPayResult");
                    if ("1".equals(result)) {//支付成功
                        setBaoMingData();
                    }
                }
            }
        }
    }

    /**
     * 设置报名数据
     */
    private void setBaoMingData() {
        // The new count is cjnum from the stored detail plus one, not the label plus one; e.g.
        // cjnum "4" shows "5", and a second call would show "5" again.
        JiShiDetailBean.ContentBean contentBean = indexTypeBean.getContent();
        if (contentBean != null) {
            try {
                tvCurrentCount.setText(Integer.parseInt(contentBean.getCjnum()) + 1 + "人");
                tvUserCount.setText("报名列表 已报名" + (Integer.parseInt(contentBean.getCjnum()) + 1) + "人");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The current user's logo from preferences is appended to the grid, and the list is
            // made visible even if it was hidden before.
            userData.add(MyApplication.getInstance().sp.getString("logo"));
            jiShiUserAdapter.notifyDataSetChanged();
            llUserSignRoot.setVisibility(View.VISIBLE);

            // Disabling the button stops a second sign-up from this screen.
            tvBaoMing.setText("已报名");
            tvBaoMing.setEnabled(false);
        }
    }
}
