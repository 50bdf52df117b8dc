/*
 * Shows the detail screen for one ZhongChou item and lets the user like, save, share, sign up for
 * or delete it. The host hands in a ZhongChouDetailBean through setViewData, and onResume draws
 * it: the web page, the counters, the liked and saved icons, the sign-up button state, and a
 * request for the sign-up list. Clicks send HTTP requests through getActionDetail or delAction,
 * each tagged with a request code. onSuccessHttp dispatches on that code, updates the local
 * counters and flags, and writes them back into the bean with syncBean so the next onResume draws
 * the same state. EventBus subscribers react to login and share-success events, and
 * onActivityResult handles the payment screen's result.
 */
package llkj.com.nilu.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import custom.MyGridView;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ZhongChouUserAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.mine.MyPhoneActivit;
import llkj.com.nilu.model.AllSignUserBean;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.ZhongChouDetailBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.DialogUtil;
import util.GsonUtil;
import util.MyWebUtil;
import util.ShareSDKUtil;
import util.ToastUtil;
import util.Utils;

/**
 * Implements View.OnClickListener so that one onClick handles every button in the layout and in
 * the share dialog, choosing the action by view id.
 */
public class ZhongChouDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the payment screen launched from the sign-up button; onActivityResult acts
     * only when this code comes back with RESULT_OK.
     */
    private final int REQUEST_PAY_RESULTCODE = 6801;
    private TextView tvBaoMing;
    private LinearLayout llSave, llShare, llPraise;
    private LinearLayout llUserSignRoot;
    private MyGridView gvUser;
    private TextView tvUserCount;

    /**
     * Set only by setViewData, and only when its content list is non-empty, so every get(0) on it
     * is in range; it stays null until then and onResume then draws nothing.
     */
    private ZhongChouDetailBean detailBean;

    /**
     * mActionId comes from the fragment arguments and is sent as zc_id, con_id or hd_id in every
     * request and passed to each screen this fragment opens.
     */
    private String mActionId, mActionType;
    /**
     * Publisher's user id, filled in onResume; liking or saving is refused when it equals the
     * logged-in user's id. While it is still null the equals check is false, so the request is
     * sent.
     */
    private String mActionUserId;

    private ImageView ivSave, ivPraise;
    /**
     * Only the value "1" is tested; null (before any data) and "0" (after an undo) both count as
     * not liked.
     */
    private String isPraised;
    private String isSave;
    private MyWebUtil webUtil;
    private TextView tvMoreAction;
    private TextView tvAgreement;
    private LinearLayout llMore;
    private ImageView ivMore;
    /**
     * Parsed from the server's count strings in onResume, then changed by one on each successful
     * toggle so the label can update without a reload.
     */
    private int praiseCount;
    private int saveCount;
    private TextView tvSaveCount;
    private TextView tvPraiseCount;
    private TextView tvShareCount;
    private TextView tvMore;
    private Dialog choseDialog;
    private LinearLayout llWeibo;
    private LinearLayout llCircle;
    private LinearLayout llWeixin;
    private LinearLayout llQQ;
    private TextView tvChoseCancle;
    /**
     * Records which share target was tapped (1 to 4); it stays 0 until one is, so shareSucess
     * ignores a share-success event when none was tapped.
     */
    private int type;
    /**
     * endDate and actDate are yyyy-MM-dd strings from the arguments and drive the sign-up checks
     * in onClick, separate from the bean's enddate that onResume uses.
     */
    private String endDate;
    private String actDate;
    private ZhongChouUserAdapter zhongChouUserAdapter;
    private List<AllSignUserBean.BmListBean> userData;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, which fits in an int.
     */
    private final int DAY_MILLONS = 24 * 60 * 60 * 1000;
    /**
     * True only when the current user published the item and it has no sign-ups; it turns the
     * sign-up button and the confirm dialog's right button into a delete action.
     */
    private boolean isCanDelAction = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_zhong_chou_detail, container, false);

        // The fragment needs arguments carrying these keys; with no arguments bundle the next line
        // throws a NullPointerException.
        Bundle bundle = getArguments();
        mActionType = bundle.getString("action_type");
        mActionId = bundle.getString("action_id");
        endDate = bundle.getString("enddate");
        actDate = bundle.getString("actdate");

        // initView must run before initListener, because the listeners are attached to views it
        // looks up, including those inside the share dialog.
        initView();
        initListener();

        return root;
    }

    private void initView() {
        WebView webview_aboutus = (WebView) root.findViewById(R.id.webview_aboutus);
        webUtil = new MyWebUtil(webview_aboutus);
        webUtil.setImageListener(getActivity());

        llUserSignRoot = (LinearLayout) root.findViewById(R.id.ll_user_sign);
        tvUserCount = (TextView) root.findViewById(R.id.tv_user_count);
        gvUser = (MyGridView) root.findViewById(R.id.gv_user);
        llMore = (LinearLayout) root.findViewById(R.id.ll_more);
        tvMore = (TextView) root.findViewById(R.id.tv_more);
        ivMore = (ImageView) root.findViewById(R.id.iv_save);

        llSave = (LinearLayout) root.findViewById(R.id.ll_save);
        llShare = (LinearLayout) root.findViewById(R.id.ll_huifu);
        llPraise = (LinearLayout) root.findViewById(R.id.ll_praise);

        ivSave = (ImageView) root.findViewById(R.id.iv_save);
        ivPraise = (ImageView) root.findViewById(R.id.iv_praise);

        tvSaveCount = (TextView) root.findViewById(R.id.tv_save_count);
        tvShareCount = (TextView) root.findViewById(R.id.tv_huifu_count);
        tvPraiseCount = (TextView) root.findViewById(R.id.tv_praise_count);

        tvMoreAction = (TextView) root.findViewById(R.id.tv_more_action);
        tvAgreement = (TextView) root.findViewById(R.id.tv_agreement);
        tvAgreement.setText("《免责声明》");

        tvBaoMing = (TextView) root.findViewById(R.id.tv_bao_ming);
        // Hidden until onResume decides, from ownership, end date and sign-up status, whether and
        // how to show it.
        tvBaoMing.setVisibility(View.GONE);

        // The share dialog is built once here and reused: the share button shows it, and each
        // target or the cancel button dismisses it.
        View choseView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_share, null);
        llWeibo = (LinearLayout) choseView.findViewById(R.id.ll_weibo);
        llCircle = (LinearLayout) choseView.findViewById(R.id.ll_circle);
        llWeixin = (LinearLayout) choseView.findViewById(R.id.ll_weixin);
        llQQ = (LinearLayout) choseView.findViewById(R.id.ll_qq);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);
        choseDialog = DialogUtil.showDialogBottom(getActivity(), choseView);

        zhongChouUserAdapter = new ZhongChouUserAdapter(getActivity());
        gvUser.setAdapter(zhongChouUserAdapter);
        // The adapter keeps this one list; onSuccessHttp later refills it in place rather than
        // replacing it.
        userData = new ArrayList<>();
        zhongChouUserAdapter.notificatinData(userData);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no accepted bean the screen is left empty and only the wait dialog is dismissed
        // below.
        if (detailBean != null) {
            webUtil.loadUrl(detailBean.getUrl());

            // Index 0 is always present, because setViewData rejects beans with an empty content
            // list.
            ZhongChouDetailBean.ContentBean contentBean = detailBean.getContent().get(0);

            tvSaveCount.setText(contentBean.getScnum());
            tvShareCount.setText(contentBean.getZfnum());
            tvPraiseCount.setText(contentBean.getDznum());

            // Counts are parsed into ints so the toggle handlers can add or subtract one.
            saveCount = Integer.valueOf(contentBean.getScnum());
            praiseCount = Integer.valueOf(contentBean.getDznum());

            // Only "1" switches the icon to checked; other values leave the icon as it is.
            if ("1".equals(contentBean.getShoucang())) {
                isSave = "1";
                ivSave.setImageResource(R.drawable.icon_save_checked);
            }
            if ("1".equals(contentBean.getDianzan())) {
                isPraised = "1";
                ivPraise.setImageResource(R.drawable.icon_praise_checked);
            }

            //获取报名用户列表
            delAction(mActionId, "1", "https://203.0.113.10/index.php?r=default/homepage/zcbmList", Constant.HOMEPAGE_ZCBMLIST, AnsynHttpRequest.GET);

            //活动结束：结束时间小于当前时间
            long endDateLong;
            // The end date may arrive as Unix seconds or as a date string. For example,
            // "1700000000" becomes 1,700,000,000,000 ms; if parsing fails, a value containing "-"
            // is read as yyyy-MM-dd, and any other value as yyyy.MM.dd.
            try {
                endDateLong = Long.parseLong(contentBean.getEnddate()) * 1000;
            } catch (Exception e) {
                if (contentBean.getEnddate().contains("-")) {
                    endDateLong = Utils.StringToLong(contentBean.getEnddate(), "yyyy-MM-dd");
                } else {
                    endDateLong = Utils.StringToLong(contentBean.getEnddate(), "yyyy.MM.dd");
                }

                // Only logs the exception; endDateLong has already been set by the fallback parse
                // above.
                e.printStackTrace();
            }
            mActionUserId = contentBean.getUserid();
            // Publisher branch: once anyone has signed up the button stays hidden, and with no
            // sign-ups it becomes the delete button.
            if (MyApplication.getInstance().sp.getString("user_id").equals(contentBean.getUserid())) {
                if (detailBean.getBmList() != null && detailBean.getBmList().size() > 0) {
                    tvBaoMing.setVisibility(View.GONE);
                } else {
                    isCanDelAction = true;
                    tvBaoMing.setVisibility(View.VISIBLE);
                    tvBaoMing.setText("删除");
                }
            } else {
                //活动结束：结束时间小于当前时间
                if (System.currentTimeMillis() <= endDateLong) {
                    // Other users see the sign-up button only while the end time has not passed.
                    tvBaoMing.setVisibility(View.VISIBLE);
                }

                // An existing sign-up overrides the date check: the button shows the signed-up
                // label and is disabled, even after the end date.
                if ("1".equals(contentBean.getBaoming())) {
                    tvBaoMing.setVisibility(View.VISIBLE);
                    tvBaoMing.setText("已报名");
                    tvBaoMing.setEnabled(false);
                }
            }
        }

        // Runs on every resume, whether or not a bean was drawn.
        dismissDialog();

    }

    /**
     * Must be called before onResume for anything to show; a null bean or one with no content is
     * ignored and the previous bean is kept.
     */
    public void setViewData(ZhongChouDetailBean bean) {
        if (bean != null && bean.getContent() != null && bean.getContent().size() > 0) {
            this.detailBean = bean;
        }
    }

    // 点赞、收藏的变化记入详情, onResume按详情重新显示
    private void syncBean() {
        // Example: praiseCount 5, a like succeeds and it becomes 6; this writes "6" into dznum, so
        // the next onResume shows 6 and parses 6 again instead of the stale 5.
        if (detailBean != null) {
            ZhongChouDetailBean.ContentBean contentBean = detailBean.getContent().get(0);
            contentBean.setDznum(String.valueOf(praiseCount));
            contentBean.setScnum(String.valueOf(saveCount));
            contentBean.setDianzan(isPraised);
            contentBean.setShoucang(isSave);
        }
    }

    /**
     * Registers this fragment for the layout's buttons and for the share dialog's buttons, all
     * handled by onClick.
     */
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

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bao_ming://报名
                // Each gated action shows a confirm dialog built by isLogin; its right button
                // leads to dialogRightBtn, which opens the login screen.
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    if (detailBean != null) {
                        // The confirm dialog's right button then issues the delete request in
                        // dialogRightBtn.
                        if (isCanDelAction) {
                            isLogin("您要删除该众筹活动吗?", "暂不", "删除").show();
                        } else {
                            // The start check runs first. For example, if actDate is yesterday and
                            // endDate is tomorrow, the user gets the started message, not the
                            // deadline one.
                            long enddate = Utils.StringToLong(endDate, "yyyy-MM-dd");
                            long actdate = Utils.StringToLong(actDate, "yyyy-MM-dd");
                            long currentTime = System.currentTimeMillis();
                            if (actdate < currentTime) {
                                ToastUtil.makeShortText(getActivity(), "活动已开始");
                            } else if (enddate < currentTime) {
                                ToastUtil.makeShortText(getActivity(), "报名已截止");
                            } else {
                                // Signing up needs a phone number stored under "hdphone"; an empty
                                // one opens the phone binding screen instead of payment.
                                if (MyApplication.getInstance().sp.getString("hdphone").equals("")) {
                                    ToastUtil.makeShortText(getActivity(), "请绑定手机号");
                                    Intent intent = new Intent(getActivity(), MyPhoneActivit.class);
                                    startActivity(intent);
                                } else {
                                    ZhongChouDetailBean.ContentBean contentBean = detailBean.getContent().get(0);
                                    // The whole detail bean goes into the Intent as an extra, so
                                    // it must be Serializable or Parcelable.
                                    Intent intent = new Intent(getActivity(), ZhongChouPayActivity.class);
                                    intent.putExtra("zhongchou_name", contentBean.getName());
                                    intent.putExtra("publisher", contentBean.getUsername());
                                    intent.putExtra("ZhongChouDetail", detailBean);
                                    intent.putExtra("action_id", mActionId);
                                    // The payment result returns through onActivityResult under
                                    // REQUEST_PAY_RESULTCODE.
                                    startActivityForResult(intent, REQUEST_PAY_RESULTCODE);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.btn_dialog_cancel://取消分享
                choseDialog.dismiss();
                break;
            case R.id.ll_weibo://新浪微博
                // Each share target first records its type, which shareSucess checks before
                // reporting the share to the server.
                type = 1;
                ShareSDKUtil.ShareSina(getActivity(), "baidu.com", "觅鹿APP下载地址分享");
                choseDialog.dismiss();
                break;
            case R.id.ll_circle://朋友圈
                type = 2;
                ShareSDKUtil.ShareWEIXINMoments(getActivity(), "http://img.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage", "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_weixin://微信
                type = 3;
                ShareSDKUtil.ShareWEIXIN(getActivity(), "http://img.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage", "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_qq://QQ
                type = 4;
                ShareSDKUtil.ShareQQ(getActivity(), "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "http://img.example/upload/photos/512X512.jpg",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;

            case R.id.ll_more://更多
                // Opens the full sign-up list for this item with type "1", the same type the list
                // request in onResume uses.
                Intent intent2 = new Intent(getActivity(), AllSignUpUserActivity.class);
                intent2.putExtra("action_id", mActionId);
                intent2.putExtra("action_type", "1");
                startActivity(intent2);

                break;
            case R.id.ll_save://收藏
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Acts as a toggle: if already saved it sends the unsave request; otherwise it
                    // saves, unless the user is the publisher.
                    if ("1".equals(isSave)) {
                        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/zcShoucangdel", Constant.HOMEPAGE_ZC_SHOUCANG_DEL, AnsynHttpRequest.POST);
                    } else {
                        if (!MyApplication.getInstance().sp.getString("user_id").equals(mActionUserId)) {
                            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/zcShoucang", Constant.HOMEPAGE_ZC_SHOUCANG, AnsynHttpRequest.POST);
                        } else {
                            ToastUtil.makeLongText(getActivity(), "不能收藏自己的众筹哦!");
                        }
                    }
                }
                break;
            case R.id.ll_huifu://分享
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    choseDialog.show();
                }
                break;
            case R.id.ll_praise://点赞
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Same toggle pattern as saving: unlike if liked, otherwise like, but never
                    // the user's own item.
                    if ("1".equals(isPraised)) {
                        getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/zcDeldianzan", Constant.HOMEPAGE_ZC_DELDIANZAN, AnsynHttpRequest.POST);
                    } else {
                        if (!MyApplication.getInstance().sp.getString("user_id").equals(mActionUserId)) {
                            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/zcDianzan", Constant.HOMEPAGE_ZC_DIANZAN, AnsynHttpRequest.POST);
                        } else {
                            ToastUtil.makeLongText(getActivity(), "不能点赞自己的众筹哦!");
                        }
                    }
                }
                break;
            case R.id.tv_agreement://协议
                // Opens the disclaimer page; the label set in initView is passed as its title.
                Intent intent1 = new Intent(getActivity(), ActionAgreementActivity.class);
                intent1.putExtra("agreement", "https://203.0.113.10/index.php?r=default/homepage/mzsm&type=2");
                intent1.putExtra("xieyi", "免责声明");
                startActivity(intent1);
                break;
            case R.id.tv_more_action://更多
                Intent intent3 = new Intent(getActivity(), AllZhongChouActivity.class);
                intent3.putExtra("action_type", "1");
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        // Shared right-button handler for both confirm dialogs: a logged-out user is sent to
        // login; a logged-in user triggers deletion only when isCanDelAction is set, and otherwise
        // nothing happens.
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        } else {
            if (isCanDelAction) {
                // The literal code 20028 is matched in onSuccessHttp to finish the host with a
                // deleted flag.
                delAction(mActionId, "1", "https://203.0.113.10/index.php?r=default/homepage/hdDel", 20028, AnsynHttpRequest.POST);
            }
        }
    }

    /**
     * When the login event carries "1", the detail activity is reopened for the same id and the
     * current host is finished, so the screen reloads for the logged-in user.
     */
    @Subscriber(tag = "evenbus_login")
    public void login(String str) {
        if ("1".equals(str)) {
            Intent intent = new Intent(getActivity(), ZhongChouDetailActivity.class);
            intent.putExtra("action_id", mActionId);
            startActivity(intent);
            getActivity().finish();
        }
        // The sticky event is removed so it is not delivered again to later subscribers.
        EventBus.getDefault().removeStickyEvent(str.getClass(), "evenbus_login");
    }

    @Subscriber(tag = "evenbus_share_sucess")
    public void shareSucess(String str) {
        // Only reports the share to the server; the share count label is not changed locally.
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            getActionDetail(mActionId, "https://203.0.113.10/index.php?r=default/homepage/zcZhuanfa", Constant.HOMEPAGE_ZC_ZHUANFA, AnsynHttpRequest.POST);
        }
        EventBus.getDefault().removeStickyEvent(str.getClass(), "evenbus_share_sucess");
    }

    /**
     * Common sender for like, save and forward requests; it sends the same id as both zc_id and
     * con_id. With no network it only shows a toast, so no reply reaches onSuccessHttp and no
     * local state changes.
     */
    private void getActionDetail(String actionId, String url, final int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            // The wait dialog is shown before the asynchronous request; the reply comes back to
            // onSuccessHttp under urlIndex.
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("zc_id", actionId);
            map.put("con_id", actionId);
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    /**
     * Sender for the sign-up list and delete requests; the id travels as hd_id together with the
     * given type.
     */
    private void delAction(String actionId, String actionType, String url, final int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("hd_id", actionId);
            map.put("type", actionType);
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    /**
     * Dispatches on the request code given when the request was sent. Each toggle changes local
     * counters and icons only when the server's state is 1; otherwise the server message is shown.
     * An unparseable reply (null bean) is ignored.
     */
    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.HOMEPAGE_ZC_DIANZAN) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(getActivity(), "点赞成功");
                    // Local increment, then syncBean, so the label, the counter and the bean stay
                    // in step.
                    praiseCount += 1;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "1";
                    ivPraise.setImageResource(R.drawable.icon_praise_checked);
                    syncBean();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_ZC_DELDIANZAN) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(getActivity(), "取消点赞成功");
                    // Decrement mirrors the like case; for example, 6 becomes 5 and the icon
                    // returns to unchecked.
                    praiseCount -= 1;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "0";
                    ivPraise.setImageResource(R.drawable.icon_praise);
                    syncBean();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_ZC_SHOUCANG) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(getActivity(), "收藏成功");
                    saveCount += 1;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "1";
                    ivSave.setImageResource(R.drawable.icon_save_checked);
                    syncBean();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_ZC_SHOUCANG_DEL) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(getActivity(), "取消收藏成功");
                    saveCount -= 1;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "0";
                    ivSave.setImageResource(R.drawable.icon_save);
                    syncBean();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_ZC_ZHUANFA) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            // A successful forward gives no feedback; only a failure shows the server's message.
            if (indexTypeBean != null && indexTypeBean.getState() != 1) {
                ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
            }
        } else if (resultCode == 20028) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                // On success, the host gets RESULT_OK with ZhongChouActionDel set to "1" and
                // closes, so the screen that opened it can react to the deletion.
                if (indexTypeBean.getState() == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("ZhongChouActionDel", "1");
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_ZCBMLIST) {
            AllSignUserBean allSignUserBean = GsonUtil.GsonToBean(responseInfo, AllSignUserBean.class);
            if (allSignUserBean != null) {
                if (allSignUserBean.getState() == 1) {
                    List<AllSignUserBean.BmListBean> listData = allSignUserBean.getBmList();
                    // An empty or null list leaves the section hidden and the adapter holding its
                    // previous rows.
                    if (listData != null && listData.size() > 0) {
                        if (listData.size() > 0) {
                            llUserSignRoot.setVisibility(View.VISIBLE);
                        }
                        // For example, three entries give the text "3人报名".
                        tvUserCount.setText(listData.size() + "人报名");
                        // Clearing and refilling the list keeps the same instance the adapter was
                        // given.
                        userData.clear();
                        userData.addAll(listData);
                        zhongChouUserAdapter.notificatinData(userData);
                    }
                } else {
                    ToastUtil.makeLongText(getActivity(), allSignUserBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the payment screen's OK result, and only when ZhongChouPayResult is "1".
        if (getActivity().RESULT_OK == resultCode && requestCode == REQUEST_PAY_RESULTCODE) {
            if (data != null) {
                String dataStr = data.getStringExtra("ZhongChouPayResult");
                if ("1".equals(dataStr)) {
                    setBaoMingData();
                    // Posted sticky so that subscribers registered later still receive the sign-up
                    // event.
                    EventBus.getDefault().postSticky("sign", "evenbus_baoming_sucess");
                }
            }
        }
    }

    /**
     * Re-requests the sign-up list, then marks the button as signed up and disables it at once,
     * without waiting for the reply.
     */
    private void setBaoMingData() {
        delAction(mActionId, "1", "https://203.0.113.10/index.php?r=default/homepage/zcbmList", Constant.HOMEPAGE_ZCBMLIST, AnsynHttpRequest.GET);

        llUserSignRoot.setVisibility(View.VISIBLE);
        tvBaoMing.setText("已报名");
        tvBaoMing.setEnabled(false);
    }
}
