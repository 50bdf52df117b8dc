/*
 * Shows one travel activity loaded from the server and lets the user sign up with optional
 * insurance, favorite it, like it and share it, or delete it when they published it and nobody has
 * joined. onCreate builds the views and listeners, then getActionDetail sends the detail request;
 * each network reply returns through onSuccessHttp, which branches on the request code that was
 * passed in as urlIndex. The click handlers share the loaded detail (indexTypeBean), the insurance
 * lists safeData and mInsuranceId, and the favorite and like flags and counters, so sign-up does
 * nothing until the detail has loaded. Insurance choices and payment come back through
 * onActivityResult, while login and share completion arrive as EventBus events identified by
 * string tags.
 */
package llkj.com.nilu.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import custom.MyGridView;
import custom.MyListView;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ActionInsuranceAdapter;
import llkj.com.nilu.adapter.JiShiUserAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.mine.MyPhoneActivit;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.JiShiDetailBean;
import llkj.com.nilu.near.BaoXianActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.DialogUtil;
import util.GsonUtil;
import util.MyWebUtil;
import util.ShareSDKUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 旅途详情界面
 */
public class JourneyDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvMoreAction;
    private MyListView lvInsurance;
    private TextView tvTitle;           // 标题
    private TextView tvActionType;      // 活动类型
    private TextView tvActionPublisher; // 发布者
    private TextView tvActionPhone;     // 发布者手机号
    private TextView tvStartDate;       // 开始日期
    private TextView tvPublishDate;     // 发布日期
    private TextView tvEndDate;         // 结束日期
    private TextView tvStartAddress;    // 出发地
    private TextView tvEndAddress;      // 目的地
    private TextView tvInsuranceType;   // 保险类型
    private TextView tvActionMoney;     // 活动花费
    private TextView tvCurrentCount;    // 当前人数
    private TextView tvLimitCount;      // 限制人数
    private MyGridView gvUser;
    private JiShiUserAdapter jiShiUserAdapter;
    private ActionInsuranceAdapter insuranceAdapter;
    private LinearLayout llSave;
    private LinearLayout llShare;
    private LinearLayout llPraise;
    private TextView tvMore;
    private ImageView ivMore;
    private ImageView ivSave;
    private ImageView ivPraise;
    private TextView tvSaveCount;
    private TextView tvShareCount;
    private TextView tvPraiseCount;
    private TextView tvBaoMing;
    private TextView tvAgreement;
    private LinearLayout llMore;

    /**
     * Local copies of the favorite and like counts, parsed from the detail reply and then moved by
     * one on each successful toggle, so the shown numbers change without reloading the detail.
     */
    private int saveCount;
    private int praiseCount;
    private String isSave, isPraised; // 是否收藏、是否点赞,0没有、1有
    private String mActionId;         // 活动ID
    private LinearLayout llUserSignRoot;
    private TextView tvUserCount;
    private String mInsuranceAgree;    // 保险协议
    /**
     * Insurance rows offered by the activity; the list object handed to insuranceAdapter in
     * initView and later refilled in place, so it must never be reassigned.
     */
    private List<JiShiDetailBean.SaveBean> safeData;
    /**
     * IDs of the insurance rows the user accepted on the insurance screen; sign-up sends it to the
     * payment screen, and each detail load empties it.
     */
    private ArrayList<String> mInsuranceId;
    private LinearLayout llInsurance;
    private MyWebUtil webUtil;
    /**
     * Last detail reply; null until the first load succeeds, which keeps the sign-up button inert
     * and is also what the payment screen receives.
     */
    private JiShiDetailBean indexTypeBean;
    private String mActionUserId; // 活动发起者ID

    private Dialog choseDialog; // 底部分享Dialog
    private TextView tvChoseCancle; // 底部分享Dialog取消按钮
    private LinearLayout llWeibo;
    private LinearLayout llCircle;
    private LinearLayout llWeixin;
    private LinearLayout llQQ;
    /**
     * Request code for the payment screen; its result is read in onActivityResult.
     */
    private final int REQUEST_PAY_RESULTCODE = 6801;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int; added to the end date so that
     * sign-up stays open through the whole last day.
     */
    private final int DAY_MILLONS = 24 * 60 * 60 * 1000; // 一天的时间毫秒值
    /**
     * Request code for the insurance screen; onActivityResult uses it to update one row of
     * safeData.
     */
    private final int REQUEST_INSURANCE_CODE = 6701;
    private int type; // 1代表新浪，2代表微信圈，3代表微信好友，4代表qq

    /**
     * Row of the insurance list that was last opened; -1 until a row is clicked, and
     * onActivityResult uses it to find the SaveBean the result belongs to.
     */
    private int mCurrentPosition = -1;
    /**
     * Set only when the viewer published the activity and nobody has signed up; it turns the
     * sign-up button into a delete button.
     */
    private boolean isCanDelAction = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action_id extra is the only input; it is stored in mActionId and reused by every
        // later request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_detail);
        initTitle(true, true, false, false, false,
                R.drawable.icon_leftarrow, "人在旅途", -1, null, null);
        mActionId = getIntent().getStringExtra("action_id");
        initView();
        initListener();
        // Loads the detail with GET; the reply is handled in the Constant.HOMEPAGE_LVTU branch of
        // onSuccessHttp.
        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/lvtu", Constant.HOMEPAGE_LVTU, AnsynHttpRequest.GET);
    }

    /**
     * Binds the views, gives both adapters empty lists and builds the share dialog; it must run
     * before initListener, which sets listeners on these fields.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_action_title);
        tvActionType = (TextView) findViewById(R.id.tv_action_type);
        tvActionPublisher = (TextView) findViewById(R.id.tv_action_publisher);
        tvActionPhone = (TextView) findViewById(R.id.tv_action_phone);
        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvPublishDate = (TextView) findViewById(R.id.tv_publish_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvEndAddress = (TextView) findViewById(R.id.tv_end_address);
        tvInsuranceType = (TextView) findViewById(R.id.tv_action_insurance);
        tvActionMoney = (TextView) findViewById(R.id.tv_action_money);
        tvCurrentCount = (TextView) findViewById(R.id.tv_current_count);
        tvLimitCount = (TextView) findViewById(R.id.tv_limit_count);
        llInsurance = (LinearLayout) findViewById(R.id.ll_insurance);
        lvInsurance = (MyListView) findViewById(R.id.lv_insurance);
        insuranceAdapter = new ActionInsuranceAdapter(this);
        lvInsurance.setAdapter(insuranceAdapter);
        safeData = new ArrayList<>();
        // The list starts empty and is filled in place once the detail arrives, followed by
        // notifyDataSetChanged.
        insuranceAdapter.notificatinData(safeData);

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
        tvAgreement.setVisibility(View.VISIBLE);
        tvBaoMing = (TextView) findViewById(R.id.tv_bao_ming);
        // Hidden until the detail reply decides whether this button means sign up, signed up or
        // delete.
        tvBaoMing.setVisibility(View.GONE);

        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        llWeibo = (LinearLayout) choseView.findViewById(R.id.ll_weibo);
        llCircle = (LinearLayout) choseView.findViewById(R.id.ll_circle);
        llWeixin = (LinearLayout) choseView.findViewById(R.id.ll_weixin);
        llQQ = (LinearLayout) choseView.findViewById(R.id.ll_qq);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);
        // The share dialog is built once here; later code only shows or dismisses it.
        choseDialog = DialogUtil.showDialogBottom(this, choseView);

        jiShiUserAdapter = new JiShiUserAdapter(this);
        gvUser.setAdapter(jiShiUserAdapter);
        // userData must exist before any detail reply or payment result, because both add to it.
        userData = new ArrayList<>();
        jiShiUserAdapter.notificatinData(userData);
        mInsuranceId = new ArrayList<>();
    }

    private void initListener() {
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        tvMoreAction.setOnClickListener(this);
        tvBaoMing.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        llMore.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
        lvInsurance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved so that onActivityResult, which gets no position back, can
                // find the row that was opened.
                mCurrentPosition = position;
                JiShiDetailBean.SaveBean saveBean = safeData.get(position);
                Intent intent = new Intent(JourneyDetailActivity.this, BaoXianActivity.class);
                intent.putExtra("bx_id", saveBean.getId());
                intent.putExtra("JourneyDetail", mActionId);
                intent.putExtra("xieyi", mInsuranceAgree);
                // The current checked state is sent along, so the insurance screen opens showing
                // whether this row is already selected.
                intent.putExtra("IsCheck", saveBean.isChecked());
                startActivityForResult(intent, REQUEST_INSURANCE_CODE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every view that can be clicked is routed here by its ID; the login-gated actions show
        // the same prompt when the stored isLogin flag is false.
        switch (v.getId()) {
            case R.id.tv_bao_ming:
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Before the detail loads, indexTypeBean is null and the tap does nothing.
                    if (indexTypeBean != null) {
                        if (isCanDelAction) {
                            delAction(mActionId, "3"); // 删除活动
                        } else {
                            // Insurance is required only when the activity offers some: if
                            // safeData is empty, the check passes with nothing selected.
                            if (mInsuranceId.size() <= 0 && safeData.size() > 0) {
                                ToastUtil.makeLongText(this, "请选择保险");
                                return;
                            }
                            long currentTime = System.currentTimeMillis();
                            // startTimeLong and endDateLong are filled when the detail is parsed
                            // for a visitor and are compared with the time of the tap, so an
                            // activity that started after loading is still refused.
                            if (startTimeLong < currentTime) {
                                ToastUtil.makeShortText(this, "活动已开始");
                                return;
                            }
                            if (endDateLong < currentTime) {
                                ToastUtil.makeShortText(this, "报名已截止");
                                return;
                            }
                            // Sign-up needs a bound phone number; with an empty stored value the
                            // user is sent to bind one, and the payment screen is not opened.
                            if (MyApplication.getInstance().sp.getString("hdphone").equals("")) {
                                ToastUtil.makeShortText(this, "请绑定手机号");
                                Intent intent = new Intent(this, MyPhoneActivit.class);
                                startActivity(intent);
                                return;
                            }
                            Intent intent = new Intent(this, ActionPayActivity.class);
                            intent.putExtra("zhongchou_name", tvTitle.getText().toString());
                            intent.putExtra("publisher", tvActionPublisher.getText().toString());
                            intent.putExtra("LvTuDetail", indexTypeBean);
                            intent.putStringArrayListExtra("insurance_id", mInsuranceId);
                            intent.putExtra("action_id", mActionId);
                            // A paid result comes back as LvTuPayResult "1" and updates the
                            // sign-up display locally without reloading.
                            startActivityForResult(intent, REQUEST_PAY_RESULTCODE);
                        }
                    }
                }
                break;
            case R.id.btn_dialog_cancel:
                choseDialog.dismiss();
                break;
            case R.id.ll_weibo:
                // type records which platform was chosen; shareSucess counts a share only when
                // type is 1 to 4, so a success event before any choice adds nothing.
                type = 1;
                ShareSDKUtil.ShareSina(this, "baidu.com", "觅鹿APP下载地址分享");
                choseDialog.dismiss();
                break;
            case R.id.ll_circle:
                type = 2;
                ShareSDKUtil.ShareWEIXINMoments(this, "http://img.app.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_weixin:
                type = 3;
                ShareSDKUtil.ShareWEIXIN(this, "http://img.app.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_qq:
                type = 4;
                ShareSDKUtil.ShareQQ(this, "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "http://img.app.example/upload/photos/512X512.jpg",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_more:
                // Opens the full list of people who signed up, with action type "3", the same
                // value sent when deleting.
                Intent intent = new Intent(this, AllSignUpUserActivity.class);
                intent.putExtra("action_id", mActionId);
                intent.putExtra("action_type", "3");
                startActivity(intent);
                break;
            case R.id.ll_save:
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // The same button removes the favorite when isSave is "1" and adds one
                    // otherwise.
                    if ("1".equals(isSave)) {
                        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/rzltShoucangdel", Constant.HOMEPAGE_RZLT_SHOUCANG_DEL, AnsynHttpRequest.POST);
                    } else {
                        // A user cannot favorite an activity they published; removing a favorite
                        // is not limited this way.
                        if (!MyApplication.getInstance().sp.getString("user_id").equals(mActionUserId)) {
                            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/rzltShoucang", Constant.HOMEPAGE_RZLT_SHOUCANG, AnsynHttpRequest.POST);
                        } else {
                            ToastUtil.makeLongText(this, "不能收藏自己的旅途活动哦!");
                        }
                    }
                }
                break;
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
                    // Likes toggle the same way as favorites, with no check on who published the
                    // activity.
                    if ("1".equals(isPraised)) {
                        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/rzltDeldianzan", Constant.HOMEPAGE_RZLT_DELDIANZAN, AnsynHttpRequest.POST);
                    } else {
                        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/rzltDianzan", Constant.HOMEPAGE_RZLT_DIANZAN, AnsynHttpRequest.POST);
                    }
                }
                break;
            case R.id.tv_agreement: // 活动协议
                intent = new Intent(this, ActionAgreementActivity.class);
                // The agreement page address is built from the activity ID and opened in a
                // separate screen.
                intent.putExtra("agreement", "https://203.0.113.10/index.php?r=default/homepage/hdAgreement&hd_id=" + mActionId);
                intent.putExtra("xieyi", "活动协议");
                startActivity(intent);
                break;
            case R.id.tv_more_action: // 查看其它活动
                intent = new Intent(this, AllJourneyActivity.class);
                intent.putExtra("action_type", "3");
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void dialogRightBtn() {
        // Base-class hook; here it opens the login screen only while the stored login flag is
        // false, the state in which onClick shows the isLogin prompt whose right button reads
        // "去登录".
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        }
    }

    @Subscriber(tag = "evenbus_login")
    public void login(String tag) {
        if ("1".equals(tag)) { // 登录成功后需要重新获取数据
            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/lvtu", Constant.HOMEPAGE_LVTU, AnsynHttpRequest.GET);
        }
        // The sticky event is removed whatever the tag, so a login result is handled at most once.
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_login");
    }

    @Subscriber(tag = "evenbus_share_sucess")
    public void shareSucess(String tag) {
        // type starts at 0 and is set only by the share buttons, so a share made elsewhere does
        // not raise this activity's share count.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            // Tells the server about the share; the shown count goes up by one in the
            // HOMEPAGE_RZLT_ZHUANFA branch of onSuccessHttp.
            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/rzltZhuanfa", Constant.HOMEPAGE_RZLT_ZHUANFA, AnsynHttpRequest.POST);
        }
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_share_sucess");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with no data, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_INSURANCE_CODE && data != null) {
                JiShiDetailBean.SaveBean saveBean = safeData.get(mCurrentPosition);
                String insuranceResult = data.getStringExtra("insurance_result");
                // "1" adds the row's ID once and "-1" removes it; the contains checks keep
                // mInsuranceId free of duplicates, and any other value leaves the selection
                // unchanged.
                if ("1".equals(insuranceResult)) {
                    if (!mInsuranceId.contains(saveBean.getId())) {
                        mInsuranceId.add(saveBean.getId());
                        saveBean.setChecked(true);
                    }
                } else if ("-1".equals(insuranceResult)) {
                    if (mInsuranceId.contains(saveBean.getId())) {
                        mInsuranceId.remove(saveBean.getId());
                        saveBean.setChecked(false);
                    }
                }
                // The list is refreshed in every case so the row shows its checked state.
                insuranceAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_PAY_RESULTCODE && data != null) {
                String result = data.getStringExtra("LvTuPayResult");
                if ("1".equals(result)) {
                    // Only a result of "1" counts as a finished sign-up.
                    setBaoMingData();
                }
            }
        }
    }

    /**
     * @param actionId  活动ID
     */
    private void getActionDetail(String actionId, String url, int urlIndex, int getOrPost) {
        // Shared sender for the detail load and for every favorite, like and share request: it
        // adds the stored user_id and token, and does nothing beyond a toast when there is no
        // network.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));

            // 活动ID以各接口所需的参数名一并提交
            map.put("rzlt_id", actionId);
            map.put("con_id", actionId);

            map.put("lt_id", actionId);
            // urlIndex comes back as resultCode in onSuccessHttp, which is how each reply finds
            // its branch there.
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    /**
     * Asks the server to delete the activity; actionType "3" matches the type used for this
     * activity elsewhere on this screen.
     */
    private void delAction(String actionId, String actionType) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("hd_id", actionId);
            map.put("type", actionType);
            // 20028 is the request code checked by the delete branch of onSuccessHttp.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/hdDel", map, this, 20028);
        }
    }

    /**
     * Start and end dates as epoch milliseconds, set only in the visitor branch of the detail
     * parse and used by the sign-up checks; they stay 0 until set.
     */
    long startTimeLong, endDateLong;

    /**
     * @param responseInfo 接口返回的数据
     * @param resultCode   接口的识别码
     */
    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Dispatches on resultCode; every branch first parses the reply and shows the server
        // message when state is not 1, and a reply that does not parse is ignored.
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.HOMEPAGE_LVTU) {
            // The parsed detail replaces indexTypeBean before state is checked, so a failed reply
            // also clears what sign-up would send.
            indexTypeBean = GsonUtil.GsonToBean(responseInfo, JiShiDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    JiShiDetailBean.ContentBean contentBean = indexTypeBean.getContent();
                    if (contentBean != null) {
                        // The description is shown in the WebView from the address in the reply,
                        // not from the content fields.
                        webUtil.loadUrl(indexTypeBean.getUrl());
                        // The insurance agreement text is kept for the insurance screen, which
                        // receives it on each row click.
                        mInsuranceAgree = contentBean.getXieyi();
                        tvTitle.setText(contentBean.getName());
                        tvActionType.setText(contentBean.getType());
                        tvActionPublisher.setText(contentBean.getUsername());
                        tvActionPhone.setText(contentBean.getPhone());
                        tvStartDate.setText(contentBean.getStadate());
                        tvPublishDate.setText(contentBean.getFabudate());
                        tvEndDate.setText(contentBean.getEnddate());
                        tvStartAddress.setText(contentBean.getStaaddress());
                        tvEndAddress.setText(contentBean.getEndaddress());
                        tvActionMoney.setText(contentBean.getMoney() + "元");
                        tvCurrentCount.setText(contentBean.getCjnum() + "人");
                        tvLimitCount.setText(contentBean.getLimitnum() + "人");
                        tvUserCount.setText("报名列表 " + "已报名" + contentBean.getCjnum() + "人");

                        try {
                            // The sign-up list appears only when the count parses as a number
                            // greater than 0; a non-number is logged and the list stays as it was.
                            if (Integer.parseInt(contentBean.getCjnum()) > 0) {
                                llUserSignRoot.setVisibility(View.VISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // A reload replaces the insurance rows and clears the chosen IDs, so
                        // choices made before a reload, such as after login, are dropped.
                        List<JiShiDetailBean.SaveBean> safe = contentBean.getSafe();
                        if (safe != null) {
                            safeData.clear();
                            mInsuranceId.clear();
                            safeData.addAll(safe);
                            insuranceAdapter.notifyDataSetChanged();
                            // An empty list hides the insurance list and shows "无".
                            if (safeData.isEmpty()) {
                                tvInsuranceType.setText("无");
                                lvInsurance.setVisibility(View.GONE);
                            }
                        } else {
                            tvInsuranceType.setText("无");
                        }
                        mActionUserId = contentBean.getUserid();
                        // The viewer is the publisher when the stored user_id equals the
                        // activity's user ID; mActionUserId is kept so the favorite button can
                        // refuse the publisher.
                        if (MyApplication.getInstance().sp.getString("user_id").equals(contentBean.getUserid())) {
                            // With cjnum "0" the publisher sees a delete button; once anyone has
                            // signed up, the button is hidden.
                            if (Integer.parseInt(contentBean.getCjnum()) <= 0) { // 删除活动
                                isCanDelAction = true;
                                tvBaoMing.setVisibility(View.VISIBLE);
                                tvBaoMing.setText("删除");
                            } else {
                                tvBaoMing.setVisibility(View.GONE);
                            }
                        } else {
                            try {
                                long publishDateLong;
                                // Dates come with either "-" or "." separators, and the pattern is
                                // chosen by looking for a dash.
                                if (contentBean.getFabudate().contains("-")) {
                                    publishDateLong = Utils.StringToLong(contentBean.getFabudate(), "yyyy-MM-dd");
                                } else {
                                    publishDateLong = Utils.StringToLong(contentBean.getFabudate(), "yyyy.MM.dd");
                                }

                                if (contentBean.getFabudate().contains("-")) {
                                    startTimeLong = Utils.StringToLong(contentBean.getStadate(), "yyyy-MM-dd");
                                } else {
                                    startTimeLong = Utils.StringToLong(contentBean.getStadate(), "yyyy.MM.dd");
                                }

                                if (contentBean.getEnddate().contains("-")) {
                                    endDateLong = Utils.StringToLong(contentBean.getEnddate(), "yyyy-MM-dd");
                                } else {
                                    endDateLong = Utils.StringToLong(contentBean.getEnddate(), "yyyy.MM.dd");
                                }

                                // The button appears when now is within [publish date, end date +
                                // 86,400,000 ms] and places remain; for example, cjnum "3" and
                                // limitnum "10" give 3 < 10, so it shows.
                                if (System.currentTimeMillis() <= endDateLong + DAY_MILLONS &&
                                        System.currentTimeMillis() >= publishDateLong &&
                                        Integer.parseInt(contentBean.getCjnum()) < Integer.parseInt(contentBean.getLimitnum())) {

                                    tvBaoMing.setVisibility(View.VISIBLE);
                                }
                                // A user who has already signed up sees "已报名" on a disabled
                                // button, whatever the time or place checks decided.
                                if ("1".equals(contentBean.getBaoming())) {
                                    tvBaoMing.setVisibility(View.VISIBLE);
                                    tvBaoMing.setText("已报名");
                                    tvBaoMing.setEnabled(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tvSaveCount.setText(contentBean.getScnum());
                        tvShareCount.setText(contentBean.getZfnum());
                        tvPraiseCount.setText(contentBean.getDznum());

                        // These counts are parsed outside a try block, unlike the counts above.
                        saveCount = Integer.valueOf(contentBean.getScnum());
                        praiseCount = Integer.valueOf(contentBean.getDznum());

                        // Only "1" changes the flags and icons here; any other value leaves isSave
                        // and isPraised as they were.
                        if ("1".equals(contentBean.getShoucang())) {
                            isSave = "1";
                            ivSave.setImageResource(R.drawable.icon_save_checked);
                        }
                        if ("1".equals(contentBean.getDianzan())) {
                            isPraised = "1";
                            ivPraise.setImageResource(R.drawable.icon_praise_checked);
                        }
                        // The avatar list is replaced only when the reply has entries; an empty or
                        // missing list leaves the old entries shown.
                        if (indexTypeBean.getBmList() != null && indexTypeBean.getBmList().size() > 0) {
                            userData.clear();
                            userData.addAll(indexTypeBean.getBmList());
                            jiShiUserAdapter.notifyDataSetChanged();
                            llUserSignRoot.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }

            }
        } else if (resultCode == Constant.HOMEPAGE_RZLT_DIANZAN) { // 点赞
            // The toggle replies are parsed as FindDetailBean, and only state and message are read
            // from them.
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "点赞成功");
                    // The count moves by one locally instead of being read back from the server.
                    praiseCount++;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "1";
                    ivPraise.setImageResource(R.drawable.icon_praise_checked);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_RZLT_DELDIANZAN) { // 取消点赞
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
        } else if (resultCode == Constant.HOMEPAGE_RZLT_SHOUCANG) { // 收藏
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
        } else if (resultCode == Constant.HOMEPAGE_RZLT_SHOUCANG_DEL) { // 取消收藏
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
        } else if (resultCode == Constant.HOMEPAGE_RZLT_ZHUANFA) { // 分享
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // The count comes from the text on screen plus one; text that is not a number
                    // is logged and the count is left as shown.
                    try {
                        tvShareCount.setText(String.valueOf(Integer.parseInt(tvShareCount.getText().toString()) + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 20028) { // 删除活动
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // On success the screen closes with JourneyActionDel "1" as RESULT_OK data, so
                    // the screen that opened it can react to the deletion.
                    Intent intent = new Intent();
                    intent.putExtra("JourneyActionDel", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

    /**
     * Avatar entries for the sign-up grid, handed to jiShiUserAdapter in initView and changed in
     * place after that.
     */
    private List<String> userData;

    private void setBaoMingData() {
        // Runs after a paid sign-up and updates the screen without a reload: the count from the
        // last loaded detail plus one (cjnum "3" shows "4人"), the stored logo added to the avatar
        // grid, and the button disabled as "已报名".
        JiShiDetailBean.ContentBean contentBean = indexTypeBean.getContent();
        if (contentBean != null) {
            try {
                // The server's count is not changed here, so each call adds one to the loaded
                // value rather than to the value on screen.
                tvCurrentCount.setText(Integer.parseInt(contentBean.getCjnum()) + 1 + "人");
                tvUserCount.setText("报名列表 " + "已报名" + (Integer.parseInt(contentBean.getCjnum()) + 1) + "人");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            userData.add(MyApplication.getInstance().sp.getString("logo"));
            jiShiUserAdapter.notifyDataSetChanged();
            llUserSignRoot.setVisibility(View.VISIBLE);
            tvBaoMing.setText("已报名");
            tvBaoMing.setEnabled(false);
        }
    }
}
