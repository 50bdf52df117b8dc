/*
 * Shows one published item, identified by the "find_id" intent extra, together with its comments,
 * and lets a logged-in user save, praise, share, comment on it, befriend its author or delete it.
 * onCreate builds the list header, footer and share dialog, then sends the detail request. Every
 * network helper passes this activity and a Constant code to AnsynHttpRequest, and onSuccessHttp
 * branches on that code to refill the screen or adjust local counters and flags. The fields
 * mCurrentPosition, operateType, isComment and isFriend carry what the user tapped or long-pressed
 * through to the later confirm dialog and server responses. A MediaPlayer plays the item's audio
 * and is released in onStop, and a home-key broadcast receiver is registered in onStart and
 * unregistered in onStop.
 */
package llkj.com.nilu.homepage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import application.MyApplication;

import base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;

import http.AnsynHttpRequest;
import http.Constant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.FindCommentAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.FindListBean;
import llkj.com.nilu.notification.UserDetailActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.DialogUtil;
import util.GsonUtil;
import util.KeyBoardUtil;
import util.MyWebUtil;
import util.ScreenUtil;
import util.ShareSDKUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 发现详情
 */

public class FindDetailActivity extends BaseActivity implements FindCommentAdapter.ClickCommentListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request code for the full comment screen; onActivityResult matches it and reloads the detail
     * when that screen returns RESULT_OK.
     */
    private final int REQUEST_COMMENT_MORE = 7901;

    /**
     * Row 0 of this list is the detail header and the last row is the "more" footer, so comment
     * rows are offset by one from commentListData indices.
     */
    private ListView lvComment;

    private TextView tvFindTitle;
    private TextView tvUserName, tvUserSign, tvPublish, tvSaveCount, tvShareCount, tvPraiseCount, tvCommentCount, tvFriendState;
    private TextView tvMusicName, tvMusicTitle;
    private TextView tvFindMore;
    private ImageView ivSave, ivPraise, ivPlayVedio, ivVedioScan, ivFriend;
    private ImageView ivMusicState;
    private ImageView ivLevel;
    private RelativeLayout rlRootView;
    private RelativeLayout rlVedio;
    private RelativeLayout rlMusic;
    private LinearLayout llSave;
    private LinearLayout llShare;
    private LinearLayout llPraise;
    private LinearLayout llComment;
    private LinearLayout llFriend;
    private CircleImageView ivHead;

    private EditText etContent;
    private FindCommentAdapter findCommentAdapter;
    private VideoView videoview;

    /**
     * Seeded from the detail response and then changed by one locally after each successful save
     * or praise toggle, so the counters update without a refetch.
     */
    private int saveCount, praiseCount;
    /**
     * Only the value "1" is tested; until the detail reports a saved state it stays null, and a
     * null value counts as not saved.
     */
    private String isSave;// 是否收藏
    /**
     * Same convention as isSave: "1" means praised, and any other value including null means not
     * praised.
     */
    private String isPraised;// 是否点赞
    View headerView;
    /**
     * Sent to the server as both fx_id and con_id by getFxDetail, and as con_id when posting a
     * comment.
     */
    private String mFindId;
    /**
     * Author's user id from the detail response. It is compared with the logged-in user id to
     * block saving or praising one's own item and to switch the friend button into delete-item
     * mode.
     */
    private String mFriendId;
    /**
     * Set to 1..4 by the share buttons; shareSucess only reports a forward when it is in that
     * range, so a share-success event with no share started here (type still 0) is ignored.
     */
    private int type;
    /**
     * Kept so play() can build a new player after stop() has released the old one and set
     * mediaPlayer to null.
     */
    private String mMusicPlayUrl;
    /**
     * "1" means already friends (button deletes the friend), "0" means not friends (button sends a
     * request), and "-1" is set locally when the item belongs to the current user (button deletes
     * the item).
     */
    private String isFriend;

    private WebView webview_aboutus;
    private MyWebUtil myWebUtil;

    /**
     * Built once in initView and reused: shown by the share button and dismissed by each share
     * target or the cancel button.
     */
    private Dialog choseDialog;
    private LinearLayout llWeibo;
    private LinearLayout llCircle;
    private LinearLayout llWeixin;
    private LinearLayout llQQ;
    private TextView tvChoseCancle;

    /**
     * The same list instance is handed to the adapter, so it is always cleared, filled or trimmed
     * in place followed by notifyDataSetChanged rather than replaced.
     */
    private List<FindDetailBean.FxPlListBean> commentListData;// 评论列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_detail);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "发现详情", -1, null, null);
        mFindId = getIntent().getStringExtra("find_id");
        initView();
        initListener();

        // 监听home键
        receiver = new HomeKeyEventBroadCastReceiver();
        // The reply arrives in onSuccessHttp under HOMEPAGE_FXDETAIL; until a reply with state 1
        // arrives the header stays hidden.
        getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDetail", Constant.HOMEPAGE_FXDETAIL, AnsynHttpRequest.GET);
    }

    private void initView() {
        rlRootView = (RelativeLayout) findViewById(R.id.rl_view);
        lvComment = (ListView) findViewById(R.id.lv_comment);
        etContent = (EditText) findViewById(R.id.et_keyword);

        // Inflated without a parent and hidden, so an empty header is not shown while the first
        // detail request is in flight.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_find_detail, null);
        headerView.setVisibility(View.GONE);

        ivHead = (CircleImageView) headerView.findViewById(R.id.iv_head);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_name);
        tvFindTitle = (TextView) headerView.findViewById(R.id.tv_find_title);
        tvUserSign = (TextView) headerView.findViewById(R.id.tv_sign);
        ivLevel = (ImageView) headerView.findViewById(R.id.iv_level);
        llFriend = (LinearLayout) headerView.findViewById(R.id.ll_add_friend);
        tvFriendState = (TextView) headerView.findViewById(R.id.tv_friend_state);
        ivFriend = (ImageView) headerView.findViewById(R.id.iv_friend);
        tvPublish = (TextView) headerView.findViewById(R.id.tv_date);

        rlMusic = (RelativeLayout) headerView.findViewById(R.id.rl_music);
        tvMusicName = (TextView) headerView.findViewById(R.id.tv_music_name);
        tvMusicTitle = (TextView) headerView.findViewById(R.id.tv_mucic_title);
        ivMusicState = (ImageView) headerView.findViewById(R.id.iv_music_state);

        rlVedio = (RelativeLayout) headerView.findViewById(R.id.rl_vedio);
        videoview = (VideoView) headerView.findViewById(R.id.videoView1);
        ivVedioScan = (ImageView) headerView.findViewById(R.id.iv_scan);
        ivPlayVedio = (ImageView) headerView.findViewById(R.id.iv_start_vedio);

        llSave = (LinearLayout) headerView.findViewById(R.id.ll_save);
        llShare = (LinearLayout) headerView.findViewById(R.id.ll_huifu);
        llPraise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        ivSave = (ImageView) headerView.findViewById(R.id.iv_save);
        ivPraise = (ImageView) headerView.findViewById(R.id.iv_praise);
        tvSaveCount = (TextView) headerView.findViewById(R.id.tv_save_count);
        tvShareCount = (TextView) headerView.findViewById(R.id.tv_huifu_count);
        tvPraiseCount = (TextView) headerView.findViewById(R.id.tv_praise_count);
        // Taken from the activity layout, not the header: this bottom comment bar is what the
        // layout listener measures to tell whether the keyboard is open.
        llComment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);

        webview_aboutus = (WebView) headerView.findViewById(R.id.webview_aboutus);
        // The item's body is loaded through this wrapper by loadUrl once the detail response
        // supplies the page address.
        myWebUtil = new MyWebUtil(webview_aboutus);
        myWebUtil.setImageListener(this);

        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_find_detail, null);
        tvFindMore = (TextView) footerView.findViewById(R.id.tv_more);
        // The "more comments" link stays hidden until a response shows at least two comments.
        tvFindMore.setVisibility(View.GONE);

        // Header and footer are added before setAdapter, which older Android versions require;
        // they shift every comment row's list position up by one.
        lvComment.addHeaderView(headerView);
        lvComment.addFooterView(footerView);

        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        llWeibo = (LinearLayout) choseView.findViewById(R.id.ll_weibo);
        llCircle = (LinearLayout) choseView.findViewById(R.id.ll_circle);
        llWeixin = (LinearLayout) choseView.findViewById(R.id.ll_weixin);
        llQQ = (LinearLayout) choseView.findViewById(R.id.ll_qq);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);
        // The share dialog is created here but not shown; the share button shows it later.
        choseDialog = DialogUtil.showDialogBottom(this, choseView);

        findCommentAdapter = new FindCommentAdapter(this, this);
        lvComment.setAdapter(findCommentAdapter);

        // An empty list is attached at once so the adapter never works with a null list before the
        // first response.
        commentListData = new ArrayList<>();
        findCommentAdapter.notificatinData(commentListData);
    }

    private void initListener() {

        ivPlayVedio.setOnClickListener(this);
        rlMusic.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        lvComment.setOnItemClickListener(this);
        lvComment.setOnItemLongClickListener(this);
        tvFindMore.setOnClickListener(this);
        llSave.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llPraise.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
        llCircle.setOnClickListener(this);
        llWeixin.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);

        // Infers keyboard state from where the bottom comment bar sits: more than 200 px between
        // its top and the screen bottom means the keyboard has pushed it up. For example, with a
        // 1920 px screen, a bar at y=1800 gives 120 (closed), while y=1000 gives 920 (open).
        llComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                llComment.getLocationInWindow(location);
                if (ScreenUtil.getScreenHeight(FindDetailActivity.this) - location[1] > 200) {
                    Log.v("Log", "键盘弹出状态");
                    // isComment is set by onItemClick, so the hint reads as a reply only when a
                    // comment row was tapped.
                    if (isComment) {
                        etContent.setHint("回复");
                    }
                } else {
                    Log.v("Log", "键盘收起状态");
                    // This runs on every layout pass while the keyboard is down, so closing the
                    // keyboard discards any typed text and leaves reply mode.
                    etContent.setText("");
                    etContent.setHint("点我进行评论");
                    isComment = false;
                }
            }
        });

        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean isEditor = false;
                // Either the search or the send key on the soft keyboard submits; any other editor
                // action returns false and keeps the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    String keyWord = etContent.getText().toString();
                    if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                        isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                    } else {
                        // Empty input is refused with a toast and nothing is sent.
                        if (StringUtil.isEmpty(keyWord)) {
                            ToastUtil.makeLongText(FindDetailActivity.this, "请输入搜索内容");
                        } else {
                            // In reply mode the text becomes the reply label, the target
                            // commenter's name, a space and the typed text; for a commenter "abc"
                            // and input "hi" the posted content ends with "abc hi".
                            if (isComment) {
                                // mCurrentPosition was set by onItemClick to the tapped comment's
                                // index in commentListData.
                                FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                                keyWord = "回复：" + fxPlListBean.getUsername() + " " + keyWord;
                            }
                            // On success the HOMEPAGE_FX_PINGLUN branch refetches the whole
                            // detail, which brings the new comment into the list.
                            fxPingLun(mFindId, keyWord);
                            isEditor = true;
                        }
                    }
                }
                // Returns true only when a comment was actually sent, consuming the editor action.
                return isEditor;
            }
        });

        // When the video ends, the thumbnail and play button are shown again over the player.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ivVedioScan.setVisibility(View.VISIBLE);
                ivPlayVedio.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Tracks the audio button's state. The player's prepared, completion and error callbacks and
     * the home-key receiver also read or clear it.
     */
    private boolean isMusicPlay = false;
    /**
     * Tracks the video button's toggle between start and pause.
     */
    private boolean isVedioPlay = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_music:
                // The flag is set before play() so that, when play() has to create a new player,
                // its onPrepared callback sees the flag and starts playback.
                if (!isMusicPlay) {
                    ivMusicState.setImageResource(R.drawable.icon_playing);
                    isMusicPlay = true;
                    play();
                } else {
                    isMusicPlay = false;
                    ivMusicState.setImageResource(R.drawable.icon_vedio_play);
                    pause();
                }
                break;
            case R.id.iv_start_vedio:
                // Starting hides both the thumbnail and the play button so the video surface is
                // visible.
                if (!isVedioPlay) {
                    isVedioPlay = true;
                    videoview.start();
                    ivVedioScan.setVisibility(View.GONE);
                    ivPlayVedio.setVisibility(View.GONE);
                } else {
                    ivPlayVedio.setVisibility(View.VISIBLE);
                    videoview.pause();
                    isVedioPlay = false;
                    ivPlayVedio.setImageResource(R.drawable.icon_vedio_play);
                }
                break;
            case R.id.btn_dialog_cancel:
                choseDialog.dismiss();
                break;
            case R.id.ll_weibo:// 微博
                // type records which target was used so that shareSucess later reports the
                // forward.
                type = 1;
                ShareSDKUtil.ShareSina(FindDetailActivity.this, "baidu.com", "觅鹿APP下载地址分享");
                choseDialog.dismiss();
                break;
            case R.id.ll_circle:// 微信朋友圈
                type = 2;
                ShareSDKUtil.ShareWEIXINMoments(this,
                        "http://media.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_weixin:// 微信好友
                type = 3;
                ShareSDKUtil.ShareWEIXIN(this,
                        "http://media.example/upload/photos/512X512.jpg",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.ll_qq:// QQ好友
                type = 4;
                ShareSDKUtil.ShareQQ(this,
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage",
                        "http://media.example/upload/photos/512X512.jpg",
                        "觅鹿APP热爱旅行的原创文化交流平台",
                        "https://203.0.113.10/index.php?r=default/mehome/downloadpage");
                choseDialog.dismiss();
                break;
            case R.id.tv_more:// 更多评论
                // The full comment screen requires login; it is started for a result so a
                // RESULT_OK return reloads the detail.
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    Intent intent = new Intent(FindDetailActivity.this, FindCommentActivity.class);
                    intent.putExtra("find_id", mFindId);
                    startActivityForResult(intent, REQUEST_COMMENT_MORE);
                }
                break;
            case R.id.ll_save:// 收藏
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // A saved item sends an unsave request. Otherwise a save request is sent
                    // unless the logged-in user is the author, in which case a toast is shown
                    // instead.
                    if ("1".equals(isSave)) {// 点击已收藏的
                        getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDelshoucang", Constant.HOMEPAGE_FX_DELSHOUCNAG, AnsynHttpRequest.POST);
                    } else {
                        if (!MyApplication.getInstance().sp.getString("user_id").equals(mFriendId)) {
                            getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxShoucang", Constant.HOMEPAGE_FX_SHOUCANG, AnsynHttpRequest.POST);
                        } else {
                            ToastUtil.makeLongText(this, "不能收藏自己的发现哦!");
                        }
                    }
                }
                break;
            case R.id.ll_huifu:// 分享
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Sharing requires login; the actual share starts from a target button in this
                    // dialog.
                    choseDialog.show();
                }
                break;
            case R.id.ll_praise:// 点赞
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Same toggle as saving: praised sends an unpraise request, otherwise praise
                    // unless the item is the user's own.
                    if ("1".equals(isPraised)) {
                        getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDeldianzan", Constant.HOMEPAGE_FX_DELDIANZAN, AnsynHttpRequest.POST);
                    } else {
                        if (!MyApplication.getInstance().sp.getString("user_id").equals(mFriendId)) {
                            getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDianzan", Constant.HOMEPAGE_FX_DIANZAN, AnsynHttpRequest.POST);
                        } else {
                            ToastUtil.makeLongText(this, "不能点赞自己的发现哦!");
                        }
                    }
                }
                break;
            case R.id.iv_head:// 头像
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Opens the author's profile, passing the author id taken from the detail
                    // response.
                    Intent intent = new Intent(this, UserDetailActivity.class);
                    intent.putExtra("find_user_id", mFriendId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_add_friend:// 添加好友
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // 此处的确认框不是删除评论
                    operateType = -1;
                    // Friends get a delete-friend confirm, non-friends get a request sent at once,
                    // and the user's own item gets a delete-item confirm; the confirm result is
                    // handled in dialogRightBtn.
                    if ("1".equals(isFriend)) {
                        isLogin("是否删除该好友", "取消", "删除", R.color.titlebar_background, R.color.light_grey).show();
                    } else if ("0".equals(isFriend)) {// 添加好友
                        addFriend(mFriendId);
                    } else if ("-1".equals(isFriend)) {// 删除作品
                        isLogin("是否删除本作品", "取消", "删除", R.color.titlebar_background, R.color.light_grey).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        } else {
            if (operateType == 1) {
                // mCurrentPosition was set by the long press that opened this confirm dialog.
                FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                delPingLun(fxPlListBean.getCon_id(), "https://203.0.113.10/index.php?r=default/homepage/fxDelpinglun", Constant.HOMEPAGE_FX_DEL_PINGLUN, AnsynHttpRequest.POST);
            } else {
                if ("1".equals(isFriend)) {
                    deleteFriend(mFriendId);
                } else if ("-1".equals(isFriend)) {
                    getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDel", Constant.HOMEPAGE_FX_DEL, AnsynHttpRequest.POST);
                }
            }
        }
    }

    /**
     * 登录成功后刷新详情
     */
    @Subscriber(tag = "evenbus_login")
    public void login(String tag) {
        // Only the tag "1" triggers a refetch, so the save, praise and friend states are redrawn
        // for the newly logged-in user.
        if ("1".equals(tag)) {
            getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDetail", Constant.HOMEPAGE_FXDETAIL, AnsynHttpRequest.GET);
        }
        // The sticky event is removed after handling so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_login");
    }

    /**
     * Index into commentListData, not a list row. It is set by a comment tap, long press or praise
     * tap and read by the later dialog or response, so each response acts on the most recent
     * selection.
     */
    private int mCurrentPosition;

    @Override
    public void clickCommentListener(final int position, View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    // Stored before the request so the HOMEPAGE_FXPLDIANZAN/DEL branches of
                    // onSuccessHttp update the same comment.
                    mCurrentPosition = position;
                    FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(position);
                    // A comment the user already praised ("1") sends the remove request; any other
                    // value sends the add request.
                    if ("1".equals(fxPlListBean.getDianzan())) {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.10/index.php?r=default/homepage/fxplDianzandel", Constant.HOMEPAGE_FXPLDIANZANDEL, AnsynHttpRequest.POST);
                    } else {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.10/index.php?r=default/homepage/fxplDianzan", Constant.HOMEPAGE_FXPLDIANZAN, AnsynHttpRequest.POST);
                    }
                }
            }
        });
    }

    /**
     * True while the input is replying to a tapped comment; it is cleared when the keyboard
     * closes.
     */
    private boolean isComment;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the header and row size+1 is the footer. With 3 comments only rows 1..3 enter
        // reply mode, and a tap on row 4 (the footer) does nothing.
        if (position > 0 && position <= commentListData.size()) {
            etContent.setFocusable(true);
            etContent.setFocusableInTouchMode(true);
            etContent.setText("");
            etContent.setHint("回复");
            // Opening the keyboard moves the bottom bar, and the layout listener then keeps the
            // reply hint.
            KeyBoardUtil.ShowKeyboard(etContent);
            isComment = true;
            // 列表有头部，评论下标需减一
            mCurrentPosition = position - 1;
        }
    }

    private int operateType = -1;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isDelete = true;
        // Set on every long press, including the header and footer; the add-friend tap sets it
        // back to -1.
        operateType = 1;
        if (position == 0 || position > commentListData.size()) {
            isDelete = false;
        } else {
            mCurrentPosition = position - 1;
            FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
            // Only comments whose user_id matches the logged-in user get a delete confirm; long
            // presses on other comments are still consumed.
            if (MyApplication.getInstance().sp.getString("user_id").equals(fxPlListBean.getUser_id())) {
                isLogin("是否删除本评论", "取消", "删除").show();
            }
        }
        // Returning true consumes the long press on comment rows, so the item click listener does
        // not also enter reply mode.
        return isDelete;
    }

    /**
     * 分享Sucess
     */
    @Subscriber(tag = "evenbus_share_sucess")
    public void shareSucess(String tag) {
        // The forward counter is only reported after a share started from one of the four share
        // buttons.
        if (type == 1 || type == 2 || type == 3 || type == 4) {// 分享成功之后需要统计转发数量
            getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxZhuanfa", Constant.HOMEPAGE_FX_ZHUANFA, AnsynHttpRequest.POST);
        }
        // The sticky event is cleared so a later subscription does not receive the same share
        // again.
        EventBus.getDefault().removeStickyEvent(tag.getClass(), "evenbus_share_sucess");
    }

    /**
     * 获取发现作品详情
     */
    private void getFxDetail(String findId, String url, int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("fx_id", findId);
        // The same id is sent under both keys, so every endpoint called through this helper can
        // read whichever key it uses.
        map.put("con_id", findId);
        AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
    }

    /**
     * 评论点赞
     */
    private void pingLunDianZan(String id, String url, int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("con_id", id);
        AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
    }

    /**
     * 删除评论
     */
    private void delPingLun(String id, String url, int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("con_id", id);
        AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
    }

    /**
     * 添加好友
     */
    private void addFriend(String fid) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("fid", fid);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/setFriend", map, this, Constant.MEHOME_SET_FRIEND);
    }

    /**
     * 发布评论
     */
    private void fxPingLun(String id, String content) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("content", content);
        map.put("con_id", id);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxPinglun", map, this, Constant.HOMEPAGE_FX_PINGLUN);
    }

    /**
     * 删除好友
     */
    private void deleteFriend(String friendId) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }

        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("friend_id", friendId);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxDelfriend", map, this, Constant.HOMEPAGE_FXDELFRIEND);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        FindDetailBean.ContentBean contentBean;
        if (resultCode == Constant.HOMEPAGE_FXDETAIL) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    headerView.setVisibility(View.VISIBLE);
                    // Only the first content entry is used; it supplies the author, media,
                    // counters and flags.
                    contentBean = indexTypeBean.getContent().get(0);
                    mFriendId = contentBean.getUserid();
                    isFriend = contentBean.getFriend();
                    // The item's body is shown in the header WebView from the page address in the
                    // response.
                    myWebUtil.loadUrl(indexTypeBean.getUrl());
                    if (indexTypeBean.getFxpllist() != null) {
                        // The list is refilled in place, so the adapter keeps the same instance.
                        commentListData.clear();
                        commentListData.addAll(indexTypeBean.getFxpllist());
                        findCommentAdapter.notifyDataSetChanged();
                        // The "more" link appears once at least two comments come back.
                        if (indexTypeBean.getFxpllist().size() >= 2) {
                            tvFindMore.setVisibility(View.VISIBLE);
                        }
                    }

                    // The video block is shown only when the address contains "mp4" or "MP4";
                    // other or empty addresses leave it hidden.
                    if (!StringUtil.isEmpty(contentBean.getVedio()) && (contentBean.getVedio().contains("mp4") || contentBean.getVedio().contains("MP4"))) {
                        MediaController mc = new MediaController(this);
                        videoview.setMediaController(mc);
                        // The controller is attached but hidden, so playback is driven only by
                        // this screen's own play button.
                        mc.setVisibility(View.INVISIBLE);
                        videoview.setMediaController(mc);
                        videoview.requestFocus();
                        rlVedio.setVisibility(View.VISIBLE);
                        Uri uri = Uri.parse(contentBean.getVedio());
                        videoview.setVideoURI(uri);

                        // 网络视频取首帧要下载, 放在子线程, 取到后回主线程显示
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Grabs a 400x240 first frame off the main thread, because reading
                                // a network video can block.
                                final Bitmap frame = Utils.createVideoThumbnail(contentBean.getVedio(), 400, 240);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The bitmap is stored and shown on the UI thread; a null
                                        // frame leaves the thumbnail unchanged.
                                        bm = frame;
                                        if (bm != null) {
                                            ivVedioScan.setImageBitmap(bm);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    // The audio block is shown only when the address contains "mp3" or "MP3".
                    if (!StringUtil.isEmpty(contentBean.getMusic()) && (contentBean.getMusic().contains("mp3") || contentBean.getMusic().contains("MP3"))) {
                        rlMusic.setVisibility(View.VISIBLE);
                        tvMusicName.setText(contentBean.getRecord_user());
                        tvMusicTitle.setText(contentBean.getRecord_name());
                        // Prepares a new player at once; playback starts on prepare only if the
                        // audio toggle is already on, otherwise it waits for a tap.
                        player(contentBean.getMusic());
                        // The address is saved so play() can rebuild the player after onStop has
                        // released it.
                        mMusicPlayUrl = contentBean.getMusic();
                    }
                    ImageLoader.getInstance().displayImage(contentBean.getUserlogo(), ivHead, MyApplication.head_options);

                    // Titles longer than 35 characters are cut: a 40-character title shows its
                    // first 35 characters followed by "...".
                    if (!StringUtil.isEmpty(contentBean.getName()) && contentBean.getName().length() > 35) {
                        tvFindTitle.setText(contentBean.getName().substring(0, 35) + "...");
                    } else {
                        tvFindTitle.setText(contentBean.getName());
                    }

                    tvUserSign.setText(contentBean.getBewrite());
                    tvPublish.setText(contentBean.getAddtime());
                    tvSaveCount.setText(contentBean.getScnum());
                    tvShareCount.setText(contentBean.getZfnum());
                    tvPraiseCount.setText(contentBean.getDznum());
                    tvCommentCount.setText("评论(" + contentBean.getPlnum() + ")");

                    // The server sends the counters as strings; they are parsed here so the save
                    // and praise branches can add or subtract one locally.
                    saveCount = Integer.valueOf(contentBean.getScnum());
                    praiseCount = Integer.valueOf(contentBean.getDznum());

                    // Only the saved state is drawn here; the toggle branches below switch the
                    // icon back when unsaved.
                    if ("1".equals(contentBean.getShoucang())) {
                        isSave = "1";
                        ivSave.setImageResource(R.drawable.icon_save_checked);
                    }

                    if ("1".equals(contentBean.getDianzan())) {
                        isPraised = "1";
                        ivPraise.setImageResource(R.drawable.icon_praise_checked);
                    }

                    // The user's own item overrides the friend flag with "-1", turning the friend
                    // button into delete-item.
                    if (MyApplication.getInstance().sp.getString("user_id").equals(mFriendId)) {
                        isFriend = "-1";
                        tvFriendState.setText("删除作品");
                        ivFriend.setImageResource(R.drawable.icon_find_delete);
                    } else if ("1".equals(isFriend)) {
                        tvFriendState.setText("删除好友");
                        ivFriend.setImageResource(R.drawable.icon_delete_friend);
                    } else if ("0".equals(isFriend)) {
                        tvFriendState.setText("加好友");
                        ivFriend.setImageResource(R.drawable.icon_add_friend);
                    }

                    // Builds "name(type)" and styles the part from the name's length on; for
                    // "abc(vip)" the start is 3, so "(vip)" becomes small and grey. A null name
                    // makes the string begin with "null" and, with start 0, styles the whole text.
                    String userNameWithType = contentBean.getUsername() + "(" + contentBean.getUsertype() + ")";
                    // Admin authors have no friend button, vip authors also show the level icon,
                    // and all other authors show only the friend button.
                    if (contentBean.getUsertype() != null && contentBean.getUsertype().contains("管理员")) {
                        llFriend.setVisibility(View.GONE);
                        if (contentBean.getUsername() == null) {
                            tvUserName.setText(setTextSize(userNameWithType, 0));
                        } else {
                            tvUserName.setText(setTextSize(userNameWithType, contentBean.getUsername().length()));
                        }
                    } else if (contentBean.getUsertype() != null && contentBean.getUsertype().contains("vip")) {
                        llFriend.setVisibility(View.VISIBLE);
                        ivLevel.setVisibility(View.VISIBLE);
                        if (contentBean.getUsername() == null) {
                            tvUserName.setText(setTextSize(userNameWithType, 0));
                        } else {
                            tvUserName.setText(setTextSize(userNameWithType, contentBean.getUsername().length()));
                        }
                    } else {
                        llFriend.setVisibility(View.VISIBLE);
                        if (contentBean.getUsername() == null) {
                            tvUserName.setText(setTextSize(userNameWithType, 0));
                        } else {
                            tvUserName.setText(setTextSize(userNameWithType, contentBean.getUsername().length()));
                        }
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DIANZAN) {// 点赞
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Praise succeeded: the local count goes up by one instead of refetching, e.g.
                    // 5 becomes 6.
                    praiseCount++;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "1";
                    ivPraise.setImageResource(R.drawable.icon_praise_checked);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DELDIANZAN) {// 取消点赞
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Unpraise succeeded: the local count goes down by one.
                    praiseCount--;
                    tvPraiseCount.setText(String.valueOf(praiseCount));
                    isPraised = "0";
                    ivPraise.setImageResource(R.drawable.icon_praise);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_SHOUCANG) {// 收藏
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Save succeeded: the local count goes up by one.
                    saveCount++;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "1";
                    ivSave.setImageResource(R.drawable.icon_save_checked);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DELSHOUCNAG) {// 取消收藏
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Unsave succeeded: the local count goes down by one.
                    saveCount--;
                    tvSaveCount.setText(String.valueOf(saveCount));
                    isSave = "0";
                    ivSave.setImageResource(R.drawable.icon_save);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_PINGLUN) {// 发布评论
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // A new comment is not added locally; the whole detail is refetched so the
                    // list and comment count come from the server.
                    getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDetail", Constant.HOMEPAGE_FXDETAIL, AnsynHttpRequest.GET);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_ZHUANFA) {// 分享统计数量
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    int shareCount = 0;
                    try {
                        // The current count is read back from the label; if the label is not a
                        // number it is left as it is.
                        shareCount = Integer.parseInt(tvShareCount.getText().toString());
                        tvShareCount.setText(String.valueOf(shareCount + 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FXPLDIANZAN) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // mCurrentPosition was set by the praise tap in clickCommentListener.
                    FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                    // The comment's praise count is stored as a string, so it is parsed,
                    // incremented and written back; "4" becomes "5".
                    fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) + 1));
                    fxPlListBean.setDianzan("1");
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FXPLDIANZANDEL) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                    // The count is only decremented while above zero, so it never shows a negative
                    // value.
                    if (Integer.valueOf(fxPlListBean.getDznum()) > 0) {
                        fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) - 1));
                    }
                    fxPlListBean.setDianzan("0");
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FXDELFRIEND) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "成功删除好友");
                    // After removal the button returns to the add-friend state, so the next tap
                    // sends a request.
                    isFriend = "0";
                    tvFriendState.setText("加好友");
                    ivFriend.setImageResource(R.drawable.icon_add_friend);
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.MEHOME_SET_FRIEND) {
            FindListBean findListBean = GsonUtil.GsonToBean(responseInfo, FindListBean.class);
            if (findListBean != null) {
                if (findListBean.getState() == 1) {
                    // A successful reply only means the request was sent; isFriend stays unchanged
                    // until a later refetch.
                    ToastUtil.makeLongText(this, "申请已发送，等待对方添加");
                } else {
                    ToastUtil.makeLongText(this, findListBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DEL) {// 删除作品
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Reports RESULT_OK to the caller before closing this screen.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FX_DEL_PINGLUN) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Removes the comment chosen by the long press, then sets the "more" link
                    // again: shown at two or more remaining comments, hidden below that.
                    commentListData.remove(mCurrentPosition);
                    findCommentAdapter.notifyDataSetChanged();
                    if (commentListData.size() >= 2) {
                        tvFindMore.setVisibility(View.VISIBLE);
                    } else {
                        tvFindMore.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

    /**
     * Returns the text with the part from start to the end drawn at 12sp and in light grey. start
     * must be between 0 and the text length.
     */
    private Spannable setTextSize(String price, int start) {
        Spannable sp = new SpannableString(price);
        // start 之后的文字改为小号灰色
        sp.setSpan(new AbsoluteSizeSpan(ScreenUtil.sp2px(this, 12)), start, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_grey)), start, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Null when no player exists: player() creates it and stop() releases it.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Releases any previous player, then prepares a new one for url without blocking. Playback
     * begins in onPrepared only when the audio toggle is on, and both completion and error reset
     * the toggle and icon.
     */
    public void player(String url) {
        try {
            stop();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isMusicPlay = false;
                    ivMusicState.setImageResource(R.drawable.icon_music_play);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("Log", "======what=" + what + ",extra=" + extra);
                    // The error toast is shown only if the user had asked for playback; a failure
                    // while preparing in the background only resets the icon.
                    if (isMusicPlay) {
                        ToastUtil.makeLongText(FindDetailActivity.this, "对不起，该音频不能正常播放");
                    }
                    isMusicPlay = false;
                    ivMusicState.setImageResource(R.drawable.icon_music_play);
                    // Returning false lets MediaPlayer go on to call the completion listener as
                    // well.
                    return false;
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Checks the flag at prepare time, so a fresh player prepared while the toggle
                    // is off stays silent.
                    if (isMusicPlay) {
                        mp.start();
                    }
                }
            });
            // Prepares asynchronously because the source is a network address; start must wait for
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // 播放音频
        if (mediaPlayer == null) {
            // 新的播放器准备好后在onPrepared里播放
            player(mMusicPlayUrl);
        } else {
            try {
                // Resumes an existing player; if it is still preparing, start() throws
                // IllegalStateException, which is caught here.
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    // 暂停播放
    public void pause() {
        // With no player there is nothing to pause, so only the icon is reset.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        } else {
            ivMusicState.setImageResource(R.drawable.icon_music_play);
        }
    }

    /**
     * Stops and releases the player and sets mediaPlayer to null, so the next play() builds a new
     * one from mMusicPlayUrl.
     */
    public void stop() {
        // 停止
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart; stop() then releases the player, so audio restarts
        // from the beginning when the screen is shown again.
        unregisterReceiver(receiver);
        stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; a plain back press from the comment screen leaves the
        // detail unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_COMMENT_MORE:
                    getFxDetail(mFindId, "https://203.0.113.10/index.php?r=default/homepage/fxDetail", Constant.HOMEPAGE_FXDETAIL, AnsynHttpRequest.GET);
                    break;
            }
        }
    }

    /**
     * Listens for the system close-dialogs broadcast and uses its "reason" extra to detect the
     * home key, resetting the audio toggle and icon; the player itself is stopped by onStop.
     */
    class HomeKeyEventBroadCastReceiver extends BroadcastReceiver {

        /**
         * Names of the extra key and the two reason values checked in onReceive.
         */
        final static String SYSTEM_REASON = "reason";
        final static String SYSTEM_HOME_KEY = "homekey";
        final static String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("Log", "===action====" + action);

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // Broadcasts without a reason are ignored.
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        // home key处理点
                        Log.e("Log", "====SYSTEM_HOME_KEY====");
                        ivMusicState.setImageResource(R.drawable.icon_music_play);
                        isMusicPlay = false;
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                        // long press home key or activity switch
                        Log.e("Log", "===SYSTEM_RECENT_APPS====");
                    }
                }
            }
        }
    }

    /**
     * Created in onCreate, registered in onStart and unregistered in onStop.
     */
    private HomeKeyEventBroadCastReceiver receiver;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on each start for the close-system-dialogs action only; the matching
        // unregister is in onStop.
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Last video thumbnail, written on the UI thread once the background frame grab finishes.
     */
    private Bitmap bm;
}
