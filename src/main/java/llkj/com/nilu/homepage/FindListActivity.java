/*
 * Shows a paged, filterable list of find posts with a banner carousel above it, and lets the user
 * open a post, open a poster's profile, or send or cancel a friend request. onCreate builds the
 * views, wires the listeners, then sends the banner request and the first-page request. Every
 * response comes back through onSuccessHttp, which switches on the request code given to
 * AnsynHttpRequest; list pages are appended to findListData, the list the adapter renders. One
 * bottom dialog serves both filter bars and sets mSearchType1 or mSearchType2. A filter change,
 * pull-to-refresh or a login event clears the list and restarts at page 1.
 */
package llkj.com.nilu.homepage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.FindListAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.model.FindListBean;
import llkj.com.nilu.model.IndexTypeBean;
import llkj.com.nilu.notification.UserDetailActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import refreshload.SwipeRefreshLayout;

import util.DialogUtil;
import util.GsonUtil;
import util.MyBannerUtil;
import util.ToastUtil;
import util.Utils;

/**
 * @类功能说明:发现列表
 */
public class FindListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshLoadListener, MyBannerUtil.MyBannerClickCalback, View.OnClickListener, FindListAdapter.ClickAddFriendListener, AdapterView.OnItemClickListener {
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView lvFind;
    private FindListAdapter findListAdapter;
    private LinearLayout llBuLuo;
    private LinearLayout llFriend;
    private ImageView ivBuLuo;
    private ImageView ivFriend;
    private TextView tvBuluo;
    private TextView tvFriend;

    private View lineChose2;
    private TextView tvAll;
    private TextView tvChose1;
    private TextView tvChose2;
    private TextView tvChoseCancle;

    private Dialog choseDialog;
    /**
     * The adapter gets this list once in initView and renders it from then on. It is only changed
     * in place and then followed by notifyDataSetChanged, so assigning a new list here would cut
     * it off from the adapter.
     */
    private List<FindListBean.FindBean> findListData;

    private MyBannerUtil myBannerUtil;
    private List<IndexTypeBean.PicListBean> bannerData;
    /**
     * Request code that lets onActivityResult tell the detail screen's result apart from any other
     * result.
     */
    private final int REQUEST_FINDDETAIL_CODE=7001;
    /**
     * Row index saved when a row or a row's friend button is tapped. dialogRightBtn, the
     * delete-friend response and onActivityResult read it later, so it must still point at the
     * same row when those run.
     */
    private int mCurrentPosition;//记录位置

    /**
     * Page sent to the list endpoint. onLoad raises it before requesting, and getFxList steps it
     * back when no request can be sent.
     */
    private int mPage=1;

    private String mSearchType1="3";//发现的类型：1筛选网红，2筛选素人，3部落全部
    private String mSearchType2="1";//发现的类型：1筛选全部，2筛选好友

    /**
     * Order matters here: initView must create swipeRefreshLayout, the adapter and the dialog
     * before initListener and getFxList use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_list);
        //初始化标题
        initTitle(true,true,false,false,false,R.drawable.icon_leftarrow,"发现",-1,null,null);

        initView();
        initListener();
        getBanner();
        getFxList(mPage);
    }

    private void initView(){

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH turns on pull-to-refresh and pull-to-load, which reach this class through onRefresh
        // and onLoad.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.ll_rg);

        llBuLuo = (LinearLayout) findViewById(R.id.ll_bu_luo);
        llFriend = (LinearLayout) findViewById(R.id.ll_friend);
        ivBuLuo = (ImageView) findViewById(R.id.iv_bu_luo);
        ivFriend = (ImageView) findViewById(R.id.iv_friend);
        tvBuluo = (TextView) findViewById(R.id.tv_buluo);
        tvFriend = (TextView) findViewById(R.id.tv_friend);

        // The dialog view is inflated only once and shared by both filter bars. onClick relabels
        // tvAll and tvChose1 and shows or hides tvChose2, which turns it into either the tribe
        // menu or the friend menu.
        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_find_choose,null);
        tvAll = (TextView) choseView.findViewById(R.id.tv_all);
        tvChose1 = (TextView) choseView.findViewById(R.id.tv_chose1);
        tvChose2 = (TextView) choseView.findViewById(R.id.tv_chose2);
        lineChose2 = choseView.findViewById(R.id.line);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);

        choseDialog = DialogUtil.showDialogBottom(this,choseView);
        // Touching outside does not close the dialog, so it closes only through an option or the
        // cancel button. Each of those also puts the arrows back through setDefalutChose.
        choseDialog.setCanceledOnTouchOutside(false);

        lvFind = (ListView) findViewById(R.id.lv_action);

        // The activity is passed both as context and as the ClickAddFriendListener, so the adapter
        // calls back into addFriendListener for each row's buttons.
        findListAdapter = new FindListAdapter(this,this);
        lvFind.setAdapter(findListAdapter);

        // An empty list goes to the adapter before any request is sent, so the list view has data
        // to draw from the start.
        findListData = new ArrayList<>();
        findListAdapter.notificatinData(findListData);
    }
    private void initListener(){
        swipeRefreshLayout.setOnRefreshListener(this);
        llBuLuo.setOnClickListener(this);
        llFriend.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvChose1.setOnClickListener(this);
        tvChose2.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
        lvFind.setOnItemClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Opening either filter bar turns its arrow down before the shared dialog shows; any
        // option or cancel turns both arrows back up. Later cases tell the menus apart by
        // tvChose1's text: "网红" in the tribe menu and "我的好友" in the friend menu.
        switch (v.getId()){
            case R.id.ll_bu_luo:

                ivBuLuo.setImageResource(R.drawable.icon_bottom_arrow);

                tvChose2.setVisibility(View.VISIBLE);
                lineChose2.setVisibility(View.VISIBLE);

                tvAll.setText("部落");
                tvChose1.setText("网红");

                choseDialog.show();
                break;
            case R.id.ll_friend:
                ivFriend.setImageResource(R.drawable.icon_bottom_arrow);

                tvChose2.setVisibility(View.GONE);
                lineChose2.setVisibility(View.GONE);

                tvAll.setText("全部");
                tvChose1.setText("我的好友");

                choseDialog.show();
                break;
            // In the tribe menu (tvChose1 reads "网红") this resets mSearchType1 to 3. In the friend
            // menu tvAll reads "全部", so mSearchType2 resets to 1.
            case R.id.tv_all:
                setDefalutChose();
                choseDialog.dismiss();

                if("网红".equals(tvChose1.getText().toString())){
                    tvBuluo.setText("部落");
                    mSearchType1="3";
                }else if("全部".equals(tvAll.getText().toString())){
                    tvFriend.setText("全部");
                    mSearchType2="1";
                }
                // Pages are appended in onSuccessHttp, so old rows are cleared and the page reset
                // to 1 before the request. Otherwise results for the old filter would mix with the
                // new ones.
                findListData.clear();
                findListAdapter.notifyDataSetChanged();
                mPage=1;
                getFxList(mPage);
                break;
            case R.id.tv_chose1:
                setDefalutChose();
                choseDialog.dismiss();

                if("网红".equals(tvChose1.getText().toString())){
                    tvBuluo.setText("网红");
                    mSearchType1="1";
                }else {
                    // The friend filter needs a login. When logged out, the prompt shows and break
                    // skips the reload, so the list and both filters stay as they were; the dialog
                    // is already dismissed.
                    if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                        isLogin("您还没有登录,是否去登录?","暂不","去登录").show();
                        break;
                    }
                    tvFriend.setText("好友");
                    mSearchType2="2";
                }
                findListData.clear();
                findListAdapter.notifyDataSetChanged();
                mPage=1;
                getFxList(mPage);
                break;
            // The friend menu hides tvChose2, so this case is reached only from the tribe menu. It
            // sets mSearchType1 to 2 and reloads from page 1.
            case R.id.tv_chose2:

                if("素人".equals(tvChose2.getText().toString())){
                    tvBuluo.setText("素人");
                }else {
                    if("我的好友".equals(tvChose1.getText().toString())){
                    }
                }

                setDefalutChose();
                choseDialog.dismiss();
                mSearchType1="2";
                findListData.clear();
                findListAdapter.notifyDataSetChanged();
                mPage=1;
                getFxList(mPage);
                break;
            // Cancel only closes the dialog and restores the arrows; the filters and the list are
            // left alone.
            case R.id.btn_dialog_cancel:
                setDefalutChose();
                choseDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     *添加好友或进入个人主页
     * @param type
     */
    @Override
    public void addFriendListener(int type, int position,View view) {
        // Installs a click listener on the given view instead of acting at once; the listener
        // keeps position. Type 1 is the friend button, type 2 opens the profile, and any other
        // type is ignored. The row is looked up in findListData only when the click happens.
        switch (type){
            case 1:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                            isLogin("您还没有登录,是否去登录?","暂不","去登录").show();
                        }else {
                            //发送好友申请或取消好友
                            mCurrentPosition=position;
                            FindListBean.FindBean findBean = findListData.get(position);
                            // A friend value of "1" means the users are already friends. The
                            // isLogin dialog is then reused as a delete confirmation, and its
                            // right button leads to dialogRightBtn.
                            if("1".equals(findBean.getFriend())){//判断是否是好友，如果是则删除

                                isLogin("是否删除该好友","取消","删除").show();

                            }else {//否则申请好友
                                addFriend(findBean.getUser_id());
                            }
                        }
                    }
                });
                break;
            case 2:
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                            isLogin("您还没有登录,是否去登录?","暂不","去登录").show();
                        }else {
                            FindListBean.FindBean findBean = findListData.get(position);
                            Intent intent = new Intent(FindListActivity.this,UserDetailActivity.class);
                            intent.putExtra("find_user_id",findBean.getUser_id());
                            startActivity(intent);
                        }
                    }
                });
                break;
            default:break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        // One right-button handler serves both the login prompt and the delete confirmation, and
        // it tells them apart by the login flag. Logged out opens the login screen. Logged in can
        // only mean the delete confirmation, so the friend at mCurrentPosition is removed.
        super.dialogRightBtn();
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(FindListActivity.this,LoginActivity.class);
            intent.putExtra("IsLogin",false);
            startActivity(intent);
        }else {
            FindListBean.FindBean findBean = findListData.get(mCurrentPosition);
            deleteFriend(findBean.getUser_id());
        }
    }
    /**登录状态变化时调用
     * @param tag 字符串  1表示登录
     * */
    @Subscriber(tag ="evenbus_login")
    public void  login(String tag){
        // Tag "1" reloads the banner and the list from page 1, so friend states match the new
        // user. The sticky event for this tag is removed whatever its value, so it is not
        // delivered again.
        if("1".equals(tag)){
            onRefresh();
        }
        EventBus.getDefault().removeStickyEvent(tag.getClass(),"evenbus_login");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Saved so that onActivityResult can remove this row if the detail screen returns
        // RESULT_OK.
        mCurrentPosition=position;
        FindListBean.FindBean findBean = findListData.get(position);
        Intent intent = new Intent(FindListActivity.this,FindDetailActivity.class);
        intent.putExtra("find_id",findBean.getId());
        intent.putExtra("is_friend",findBean.getFriend());
        intent.putExtra("friend_id",findBean.getUser_id());
        startActivityForResult(intent,REQUEST_FINDDETAIL_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request code removes the opened row; any other result leaves the
        // list unchanged.
        if(resultCode==RESULT_OK&&requestCode==REQUEST_FINDDETAIL_CODE){
            findListData.remove(mCurrentPosition);
            findListAdapter.notifyDataSetChanged();
        }
    }

    private void getBanner() {
        // When offline, only a toast is shown and no request is sent, so the banner keeps whatever
        // it showed before.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/fxFigure", null, FindListActivity.this, Constant.HOMEPAGE_FXFIGURE);
        }
    }
    /**
     * When offline, both spinners stop and the page steps back. For example, if onLoad raised
     * mPage from 2 to 3, it drops back to 2 so the next load asks for page 3 again. Page 1 is
     * never lowered.
     */
    private void getFxList(int page) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage > 1) {
                mPage--;//没有请求, 页码不前进
            }
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",MyApplication.getInstance().sp.getString("token"));
            map.put("page",String.valueOf(page));
            // Both filters go with every list request, so one bar's choice is kept while the other
            // bar changes.
            map.put("type",mSearchType1);
            map.put("type2",mSearchType2);

            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/fxList", map, FindListActivity.this, Constant.HOMEPAGE_FXLIST);
        }
    }
    /**
     * Sends the current user as "id" and the target as "fid". A successful reply only shows a
     * toast; the row's friend flag is not changed here.
     */
    private void addFriend(String fid) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("id",MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",MyApplication.getInstance().sp.getString("token"));
            map.put("fid",fid);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/setFriend", map, FindListActivity.this, Constant.MEHOME_SET_FRIEND);
        }
    }
    /*
            取消好友
            角色：用户
            user_id用户id	token令牌	friend_id好友id
             */
    private void deleteFriend(String friend_id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",MyApplication.getInstance().sp.getString("token"));
            map.put("friend_id",friend_id);
            // The reply arrives in onSuccessHttp as HOMEPAGE_FXDELFRIEND, which marks the row at
            // mCurrentPosition as no longer a friend.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxDelfriend", map, FindListActivity.this, Constant.HOMEPAGE_FXDELFRIEND);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Every reply stops both the refresh and the load indicator, whichever request it answers.
        // A reply that GsonToBean turns into null is dropped silently; state 1 means success, and
        // any other state shows the server's message.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);

        if (resultCode == Constant.HOMEPAGE_FXFIGURE) {//banner列表
            IndexTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, IndexTypeBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    if(indexTypeBean.getFxlblist()!=null){
                        // A new list is built for each reply, so a refresh replaces the old banner
                        // data, and a new MyBannerUtil is created with the new count.
                        bannerData=new ArrayList<>();
                        bannerData.addAll(indexTypeBean.getFxlblist());

                        if(bannerData.size()>0) {
                            viewPager.setVisibility(View.VISIBLE);
                            radioGroup.setVisibility(View.VISIBLE);

                            myBannerUtil=new MyBannerUtil(this, viewPager, radioGroup, bannerData.size(), this);
                            myBannerUtil.onStart();

                            // The first page's image and click are set here directly.
                            // bannerClickCallback sets the image and click for whatever position
                            // and view MyBannerUtil hands it.
                            ImageLoader.getInstance().displayImage(bannerData.get(0).getPic(), myBannerUtil.getFirstImageView(), MyApplication.options);
                            myBannerUtil.getFirstImageView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IndexTypeBean.PicListBean picListBean = bannerData.get(0);
                                    Intent intent = new Intent(FindListActivity.this,FindDetailActivity.class);
                                    intent.putExtra("find_id",picListBean.getId());
                                    startActivity(intent);
                                }
                            });
                        }else {
                            // An empty banner list hides only the pager; radioGroup keeps the
                            // visibility it had.
                            viewPager.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        }else if(resultCode==Constant.HOMEPAGE_FXLIST){//列表
            FindListBean findListBean = GsonUtil.GsonToBean(responseInfo, FindListBean.class);
            if (findListBean != null) {
                if (findListBean.getState() == 1) {
                    if(findListBean.getFxlblist()!=null){
                        // Rows are appended, so a page-1 request must follow a clear, as onRefresh
                        // and the filter cases do. A null list leaves the data as it is, even
                        // though onLoad already advanced mPage.
                        findListData.addAll(findListBean.getFxlblist());
                        findListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.makeLongText(this, findListBean.getMessage());
                }
            }
        }else if(resultCode==Constant.MEHOME_SET_FRIEND){//添加好友
            // The add-friend reply is parsed as FindListBean only to read its state and message.
            FindListBean findListBean = GsonUtil.GsonToBean(responseInfo, FindListBean.class);
            if (findListBean != null) {
                if (findListBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "申请已发送，等待对方添加");
                } else {
                    ToastUtil.makeLongText(this, findListBean.getMessage());
                }
            }
        }else if(resultCode==Constant.HOMEPAGE_FXDELFRIEND){//取消好友
            FindListBean findListBean = GsonUtil.GsonToBean(responseInfo, FindListBean.class);
            if (findListBean != null) {
                if (findListBean.getState() == 1) {
                    // Sets the row's friend flag to "0" so the adapter redraws it as not a friend.
                    findListData.get(mCurrentPosition).setFriend("0");
                    findListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(this, findListBean.getMessage());
                }
            }
        }
    }

    /**
     * 恢复筛选箭头的默认状态
     */
    private void setDefalutChose(){
        ivFriend.setImageResource(R.drawable.icon_top_arrow);
        ivBuLuo.setImageResource(R.drawable.icon_top_arrow);
    }

    @Override
    public void onRefresh() {
        // Clears the rows and resets to page 1, then reloads both the banner and the first page.
        findListData.clear();
        findListAdapter.notifyDataSetChanged();
        mPage=1;
        getBanner();
        getFxList(mPage);
    }

    @Override
    public void onLoad() {
        // The page is raised before the request; getFxList undoes this when it is offline.
        mPage++;
        getFxList(mPage);
    }

    @Override
    public void bannerClickCallback(final int position, ImageView iv) {
        // Loads the picture for this position into the view it is given. The click listener reads
        // bannerData again at click time and opens the detail screen with that banner's id.
        IndexTypeBean.PicListBean picListBean = bannerData.get(position);
        ImageLoader.getInstance().displayImage(picListBean.getPic(),iv,MyApplication.options);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndexTypeBean.PicListBean picListBean = bannerData.get(position);
                Intent intent = new Intent(FindListActivity.this,FindDetailActivity.class);
                intent.putExtra("find_id",picListBean.getId());
                startActivity(intent);
            }
        });
    }
}
