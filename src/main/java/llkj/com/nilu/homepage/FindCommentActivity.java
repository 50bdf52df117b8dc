/*
 * Shows one discovery item's comments as a paged list and lets the user post a comment or a reply,
 * delete their own comment, and like or unlike a comment. The action_type extra picks between two
 * parallel endpoint families: "1" uses the zc endpoints and any other value uses the fx endpoints.
 * Each network call goes through AnsynHttpRequest with a request code, and onSuccessHttp switches
 * on that code to update the list. The list, the page counter and the selected position are shared
 * state: UI callbacks set them and the matching response reads them later, so a click, long-click
 * or like tap must set mCurrentPosition before its request is sent.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.FindCommentAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.model.FindDetailBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.KeyBoardUtil;
import util.ScreenUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 * description:发现详情评论页面
 */
public class FindCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshLoadListener, FindCommentAdapter.ClickCommentListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener{

    private ListView lvComment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout llComment;
    private FindCommentAdapter findCommentAdapter;
    /**
     * The adapter is handed this list once in initView; after that the code only clears, appends
     * to or removes from it in place and then calls notifyDataSetChanged.
     */
    private List<FindDetailBean.FxPlListBean> commentListData;// 数据集合
    private EditText etContent;
    /**
     * Set to true by onItemClick and set back to false whenever the layout listener sees the
     * keyboard hidden; while it is true, a sent text is prefixed with the username of the row at
     * mCurrentPosition.
     */
    private boolean isComment;// 是否在回复某条评论
    /**
     * Starts at 1 and goes back to 1 on refresh and after a post; onLoad raises it, and
     * fxPingLunlist lowers it again when offline if it is above 1.
     */
    private int mPage = 1;
    /**
     * mFindId is sent both as fx_id and zc_id, and as con_id when posting; mActionType "1" selects
     * the zc endpoints.
     */
    private String mFindId,mActionType;
    /**
     * Index into commentListData, written by item click, item long-click and like tap; read when
     * sending a reply, by dialogRightBtn and by the 20213, 231 and 232 responses.
     */
    private int mCurrentPosition;// 当前集合中的位置

    /**
     * Reads the item id and action type from the intent before building views and listeners, then
     * asks for page 1 of the comments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_comment);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "评论", -1, null, null);
        // 获取发现详情id
        Intent intent = getIntent();
        mFindId = intent.getStringExtra("find_id");
        mActionType = intent.getStringExtra("action_type");
        initView();
        initListener();

        // Both branches use request code 20230, so onSuccessHttp appends either family's list the
        // same way.
        if ("1".equals(mActionType)) {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/zcplList", 20230, AnsynHttpRequest.GET);
        }else {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/fxplList", 20230, AnsynHttpRequest.GET);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        // 下拉刷新
        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        /**
         * 设置自定义颜色
         */
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH turns on pull-to-refresh, which calls onRefresh, and load-more at the bottom, which
        // calls onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        /**
         * 是否通过上拉加载数据
         * true: 滑动到底部通过OnLoadListener接口通知加载更多
         * false: 一次性加载完所有数据
         */
        swipeRefreshLayout.setLoadNoFull(false);
        lvComment = (ListView) findViewById(R.id.lv_comment);
        llComment = (LinearLayout) findViewById(R.id.ll_bottom_comment);
        etContent = (EditText) findViewById(R.id.et_keyword);
        // 设置可获得焦点
        etContent.setFocusableInTouchMode(true);
        // The activity is passed twice, as context and as the ClickCommentListener, which is how
        // clickCommentListener receives each row's like view.
        findCommentAdapter = new FindCommentAdapter(this,this);
        lvComment.setAdapter(findCommentAdapter);
        // 初始化集合对象
        commentListData = new ArrayList<>();
        // The empty list is handed over before any data arrive, so later in-place changes show
        // after notifyDataSetChanged.
        findCommentAdapter.notificatinData(commentListData);
    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // 长按删除回复
        lvComment.setOnItemLongClickListener(this);
        // item点击回复某人
        lvComment.setOnItemClickListener(this);
        // Guesses keyboard visibility from where the comment bar sits: screen height minus the
        // bar's window y. For example, a 1920-high screen with the bar at y 1000 gives 920, which
        // is more than 200, so the keyboard counts as shown. With the bar at y 1800 the result is
        // 120, so it counts as hidden.
        llComment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                // 获取评论框控件
                llComment.getLocationInWindow(location);
                // 判断键盘是否弹出
                if ((ScreenUtil.getScreenHeight(FindCommentActivity.this) - location[1]) > 200) {
                    Log.v("Log", "键盘弹出状态");
                    if (isComment) {
                        etContent.setHint("回复");
                    }
                    // 键盘弹出状态
                } else {
                    Log.v("Log", "键盘收起状态");
                    // This runs on every layout pass while the keyboard counts as hidden, so the
                    // draft is wiped and reply mode ends; a reply target lasts only while the
                    // keyboard stays up.
                    etContent.setText("");
                    etContent.setHint("点我进行评论");
                    isComment = false;
                    // 键盘收起状态
                }
            }
        });
        // 软键盘搜索键监听
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and send IME actions are handled; true consumes the action only
                // after a post was started.
                boolean isSend = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND) {
                    String keyWord = etContent.getText().toString();
                    // The login check comes before the empty-text check, so a logged-out user gets
                    // the login prompt even with an empty field.
                    if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                        isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                        return false;
                    }
                    if (StringUtil.isEmpty(keyWord)) {
                        ToastUtil.makeLongText(FindCommentActivity.this,
                                "请输入搜索内容");
                        return false;
                    } else {

                        // 判断是否是回复某条评论
                        if (isComment) {
                            // The reply text is a fixed prefix, the username, a space and the
                            // typed text; username "amy" and text "hi" give "回复：amy hi". Both
                            // posting branches use request code 20212.
                            FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                            keyWord = "回复：" + fxPlListBean.getUsername() + " " + keyWord;
                        }
                        // 发布评论
                        if ("1".equals(mActionType)) {
                            fxPingLun(mFindId, keyWord, "https://203.0.113.55/index.php?r=default/homepage/zcPinglun", 20212, AnsynHttpRequest.POST);
                        }else {
                            fxPingLun(mFindId, keyWord, "https://203.0.113.55/index.php?r=default/homepage/fxPinglun", 20212, AnsynHttpRequest.POST);
                        }
                    }
                    isSend = true;
                }
                return isSend;
            }
        });
    }

    /**
     * Switches the input to reply mode for the tapped row: it clears the draft, sets the hint,
     * opens the keyboard and records the row index used when sending.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击回复
        etContent.setFocusable(true);
        etContent.setFocusableInTouchMode(true);
        etContent.setText("");
        etContent.setHint("回复");
        // 弹出键盘
        KeyBoardUtil.ShowKeyboard(etContent);
        isComment = true;
        mCurrentPosition = position;
    }

    /**
     * The delete prompt appears only when the stored user_id equals the comment's user_id.
     * Returning true consumes the long press, so the item click does not also fire.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mCurrentPosition = position;
        FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
        // 判断当前评论是否是本人
        if (MyApplication.getInstance().sp.getString("user_id").equals(fxPlListBean.getUser_id())) {
            // 删除评论
            isLogin("是否删除本评论", "取消", "删除").show();
        }
        return true;
    }

    /**
     * Branches on the stored login flag, not on which dialog was shown. When logged out it opens
     * LoginActivity with IsLogin false; otherwise it deletes the comment at mCurrentPosition.
     */
    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
            return;
        }
        // 删除评论
        FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
        if ("1".equals(mActionType)) {
            delPingLun(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/zcDelpinglun", 20213, AnsynHttpRequest.POST);
        }else {
            delPingLun(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/fxDelpinglun", 20213, AnsynHttpRequest.POST);
        }
    }

    /**
     * The adapter passes a row's like view and its position, and this attaches a click handler
     * that captures that position. A tap checks login, records the position, and calls the unlike
     * endpoint (code 232) when dianzan is "1" or the like endpoint (code 231) otherwise.
     */
    @Override
    public void clickCommentListener(final int position, View v) {
        // 点赞监听
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断当前是否登录
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                    return;
                }
                mCurrentPosition = position;
                FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(position);
                // 判断喜欢
                if ("1".equals(mActionType)) {
                    if ("1".equals(fxPlListBean.getDianzan())) {
                        // 已点喜欢状态 该条信息取消喜欢
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/zcplDianzandel", 232, AnsynHttpRequest.POST);
                    } else {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/zcplDianzan", 231, AnsynHttpRequest.POST);
                    }
                }else {
                    if ("1".equals(fxPlListBean.getDianzan())) {
                        // 已点喜欢状态 该条信息取消喜欢
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/fxplDianzandel", 232, AnsynHttpRequest.POST);
                    } else {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/fxplDianzan", 231, AnsynHttpRequest.POST);
                    }
                }
            }
        });
    }

    /**
     * 发布回复
     *
     * @param pingLunId
     * @param content
     * @param url
     * @param urlIndex
     * @param getOrPost
     */
    private void fxPingLun(String pingLunId, String content, String url, int urlIndex, int getOrPost) {
        // When offline it only shows a toast, with no wait dialog and no request, and reply mode
        // stays as it was. When online it sends user_id and token from preferences with the text;
        // callers fill con_id with mFindId, the item id.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("content", content);  // 评论内容
            map.put("con_id", pingLunId); // 回复id
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    /**
     * 删除评论
     *
     * @param url
     * @param urlIndex
     * @param getOrPost
     */
    private void delPingLun(String pingLunId, String url, int urlIndex, int getOrPost) {
        // Same pattern as posting; con_id is the comment's own id, and the 20213 response removes
        // the row at mCurrentPosition.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("con_id", pingLunId); // 评论id
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    /**
     * 评论点赞
     *
     * @param url
     * @param urlIndex
     * @param getOrPost
     */
    private void pingLunDianZan(String id, String url, int urlIndex, int getOrPost) {
        // Same pattern; the request code chosen by the caller tells onSuccessHttp whether to add
        // or remove one like locally.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("con_id", id); // 评论id
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    private void fxPingLunlist(String findId, int page, String url, int urlIndex, int getOrPost) {
        // When offline no response will come back, so both spinners are stopped here and the page
        // counter is stepped back. For example, onLoad raises 2 to 3, and offline it returns to 2
        // so the next load asks for page 3 again; page 1 is never lowered.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage > 1) {
                mPage--;//没有请求, 页码不前进
            }
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("fx_id", findId);  // 发现id
            map.put("page", String.valueOf(page)); // 页码
            // The same id goes under both keys so either endpoint family finds the item it
            // expects.
            map.put("zc_id",findId);
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Both spinners stop before dispatch, whatever the request code.
        swipeRefreshLayout.setLoading(false);
        swipeRefreshLayout.setRefreshing(false);
        // A list response is appended to what is already there; refresh and post clear the list
        // first, so only load-more adds up pages. A null parse result is ignored without a
        // message.
        if (resultCode == 20230) {
            // 获取评论列表
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    commentListData.addAll(indexTypeBean.getFxpllist());
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 20212) {
            // 发布评论
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // 评论成功给个标示 在其他界面在请求一条数据
                    if (commentListData.size() < 5){
                        setResult(RESULT_OK);
                    }
                    // 进行刷新操作
                    commentListData.clear();
                    findCommentAdapter.notifyDataSetChanged();
                    mPage = 1;
                    if ("1".equals(mActionType)) {
                        fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/zcplList", 20230, AnsynHttpRequest.GET);
                    }else{
                        fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/fxplList", 20230, AnsynHttpRequest.GET);
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 20213) {
            // 删除评论
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // 评论成功给个标示 在其他界面在请求一条数据
                    if (mCurrentPosition < 5){
                        setResult(RESULT_OK);
                    }
                    // 进行刷新操作
                    commentListData.remove(mCurrentPosition);
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 231) {
            // 评论点赞
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // 评论成功给个标示 在其他界面在请求一条数据
                    if (mCurrentPosition < 5){
                        setResult(RESULT_OK);
                    }
                    // 评论喜欢数量+1
                    FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                    // The count is kept as a string, so it is parsed, raised by one and stored
                    // back; "4" becomes "5". Integer.valueOf needs a decimal integer string here.
                    fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) + 1));
                    // 点赞状态置为喜欢
                    fxPlListBean.setDianzan("1");
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 232) {
            // 评论取消点赞
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // 评论成功给个标示 在其他界面在请求一条数据
                    if (mCurrentPosition < 5){
                        setResult(RESULT_OK);
                    }
                    // 评论喜欢数量-1
                    FindDetailBean.FxPlListBean fxPlListBean = commentListData.get(mCurrentPosition);
                    // The decrease is guarded so the count stays at zero or above: "5" becomes "4"
                    // and "0" stays "0".
                    if (Integer.valueOf(fxPlListBean.getDznum()) >0){
                        fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) - 1));
                    }
                    // 点赞状态置为未喜欢
                    fxPlListBean.setDianzan("0");
                    findCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }
    }

    /**
     * Clears the rows first because the list response appends; then it resets to page 1 and
     * reloads with the family chosen by mActionType.
     */
    @Override
    public void onRefresh() {
        commentListData.clear();
        findCommentAdapter.notifyDataSetChanged();
        mPage = 1;
        if ("1".equals(mActionType)) {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/zcplList", 20230, AnsynHttpRequest.GET);
        }else {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/fxplList", 20230, AnsynHttpRequest.GET);
        }
    }

    @Override
    public void onLoad() {
        // The page is raised before the request; the offline branch of fxPingLunlist undoes this
        // so the page number keeps matching what has actually loaded.
        mPage++;
        if ("1".equals(mActionType)) {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/zcplList", 20230, AnsynHttpRequest.GET);
        }else {
            fxPingLunlist(mFindId, mPage, "https://203.0.113.55/index.php?r=default/homepage/fxplList", 20230, AnsynHttpRequest.GET);
        }
    }

}
