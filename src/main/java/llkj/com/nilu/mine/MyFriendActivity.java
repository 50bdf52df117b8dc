/*
 * Shows the user's friends in a paged, pull-to-refresh list, lets them search friends by keyword,
 * and opens a friend's detail screen or the screens for adding friends. friendList fetches friend
 * pages by the mPage counter: onRefresh resets it to 1 and onLoad advances it. onSuccessHttp then
 * appends each returned page to mData, which the adapter shows, and to mFriends. A search replaces
 * mData with the hits but leaves mFriends as it is. Replies arrive asynchronously in onSuccessHttp
 * and are routed by the Constant code passed with each request. Returning from any screen started
 * with REQUEST_NEWFRIEND triggers a full refresh.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragmentActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyFriendAdapter;
import llkj.com.nilu.model.MyFriendBean;
import llkj.com.nilu.notification.UserDetailActivity;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 *  我的好友
 */

public class MyFriendActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private ListView lv_traindata;
    /**
     * Rows the adapter displays. They are cleared on refresh and replaced by search results, and
     * onItemClick indexes them directly by list position.
     */
    private List<MyFriendBean.FriendlistBean1> mData;
    private MyFriendAdapter myFriendAdapter;
    /**
     * 搜索好友
     */
    private EditText searchFriend;
    /**
     * 新朋友
     */
    private LinearLayout addFriend;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number of the latest friend-list request. It is stepped back when the device
     * is offline, so a later load asks for the same page again.
     */
    private int mPage = 1;
    /**
     * 添加好友
     */
    private TextView tv_right;
    private TextView tv_collection;
    private int mCurrentPosition;
    private static final int REQUEST_NEWFRIEND = 1;
    /**
     * Collects friend-list entries as pages arrive. The search handler checks its size to decide
     * whether there is anyone to search.
     */
    private List<MyFriendBean.FriendlistBean1> mFriends;
    /**
     * Keyword taken from the search box at the last send or Enter action.
     */
    private String mSearchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "我的好友", -1, null, "添加好友");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        // The activity receives this layout's onRefresh and onLoad callbacks, which reset or
        // advance mPage before fetching.
        swipeRefreshLayout.setOnRefreshListener(this);
        searchFriend = (EditText) findViewById(R.id.et_friend_search);
        searchFriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either the send IME action or an Enter key event. The event can be null
                // for IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    mSearchKey = searchFriend.getText().toString();
                    if (!StringUtil.isEmpty(mSearchKey)) {
                        // With no friends loaded yet, this reports the user as not found without
                        // any network call. Otherwise it searches from page 1.
                        if (mFriends.size() == 0) {
                            ToastUtil.makeLongText(MyFriendActivity.this, "你查找的用户不存在");
                        } else {
                            friendSearch("1", mSearchKey);
                        }
                    } else {
                        ToastUtil.makeLongText(MyFriendActivity.this, "请输入搜索内容");
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        addFriend = (LinearLayout) findViewById(R.id.ll_new_friend);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);
        tv_right.setOnClickListener(this);
        addFriend.setOnClickListener(this);
    }

    private void initData() {
        mData = new ArrayList<MyFriendBean.FriendlistBean1>();
        mFriends = new ArrayList<MyFriendBean.FriendlistBean1>();
        myFriendAdapter = new MyFriendAdapter(this, mData, R.layout.item_my_friend);
        lv_traindata.setAdapter(myFriendAdapter);
        // The adapter is attached before the first request, so the reply has a list to fill; the
        // first request asks for page 1.
        friendList(mPage + "");
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mData, so after a search a tap opens the matching search hit, not
        // the row that was there in the full list.
        MyFriendBean.FriendlistBean1 findBean = mData.get(position);
        Intent intent = new Intent(this, UserDetailActivity.class);
        intent.putExtra("find_user_id", findBean.getFriend_id());
        // Using REQUEST_NEWFRIEND here means returning from the detail screen also refreshes the
        // list.
        startActivityForResult(intent, REQUEST_NEWFRIEND);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_right:
                //添加好友
                Intent intent = new Intent(this, AddingFriendActivity.class);
                // Started without a request code, so coming back from this screen does not refresh
                // the list.
                startActivity(intent);
                break;
            case R.id.ll_new_friend:
                Intent newFriend = new Intent(this, NewFriendActivity.class);
                startActivityForResult(newFriend, REQUEST_NEWFRIEND);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; resultCode is ignored, so any return from those
        // screens reloads page 1.
        switch (requestCode) {
            case REQUEST_NEWFRIEND:
                //刷新
                onRefresh();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void friendList(String page) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // Undoes the increment made by onLoad, so the failed page is requested again next
            // time. Page 1 is never stepped below 1.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/friendList", map, this, Constant.MEHOME_FRIEND_LIST);
        }
    }

    /**
     * 好友搜索
     *
     * @param page
     * @param key
     */
    private void friendSearch(String page, String key) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("key", key);
            map.put("page", page);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/selFriends", map, this, Constant.MEHOME_SEL_FRIENDS);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both the refresh and the load spinners stop first, for either request type.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);

        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_FRIEND_LIST) {
            //好友列表
            MyFriendBean formalBean = GsonUtil.GsonToBean(responseInfo, MyFriendBean.class);
            if (formalBean != null && formalBean.getState() == 1) {
                if (formalBean.getFriendlist() != null) {
                    // Page 1 replaces the shown rows and later pages append. For example, a
                    // refresh returning 10 rows followed by a load of page 2 with 10 more leaves
                    // mData holding 20.
                    if (mPage == 1) {
                        mData.clear();
                    }
                    mData.addAll(formalBean.getFriendlist());
                    mFriends.addAll(formalBean.getFriendlist());
                    myFriendAdapter.notificatinData(mData);
                }
            } else {
                if (formalBean != null) {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        } else if (resultCode == Constant.MEHOME_SEL_FRIENDS) {
            MyFriendBean formalBean = GsonUtil.GsonToBean(responseInfo, MyFriendBean.class);
            if (formalBean != null && formalBean.getState() == 1) {
                // Search hits come back in the hylblist field and always replace the shown rows.
                // friendSearch is only called with page "1".
                if (formalBean.getHylblist() != null) {
                    mData.clear();
                    mData.addAll(formalBean.getHylblist());
                    myFriendAdapter.notifyDataSetChanged();
                }
            } else {
                if (formalBean != null) {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Clearing and notifying before the request empties the list at once, so earlier pages or
        // search hits do not linger until the reply arrives.
        mPage = 1;
        mData.clear();
        myFriendAdapter.notifyDataSetChanged();
        friendList(mPage + "");
    }

    @Override
    public void onLoad() {
        // The page is advanced before the request; friendList steps it back if there is no
        // network.
        mPage++;
        friendList(mPage + "");
    }
}
