/*
 * Shows the signed-in user's new-friend entries and lets them accept or delete each one. onCreate
 * builds the list and requests page 1 right away, and the GET response replaces mData and hands it
 * to the adapter. Tapping a row opens UserDetailActivity. The adapter passes each row's TextView
 * back through newFriendListener so the accept click can be wired. A long press stores the row in
 * mCurrentPosition before the delete confirmation, and dialogRightBtn acts on it. All three
 * requests share onSuccessHttp, which tells them apart by the Constant tag each call passes to
 * AnsynHttpRequest.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.NewFriendAdapter;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.NewFriendBean;
import llkj.com.nilu.notification.UserDetailActivity;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class NewFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NewFriendAdapter.NewFriendListener {
    private ListView lv_traindata;
    private String mPage = "1";
    private NewFriendAdapter newFriendAdapter;
    private List<NewFriendBean.FriendlistBean> mData;
    /**
     * Row index saved by the long press; dialogRightBtn reads it to build the delete request, and
     * the delete response reads it again to remove the row.
     */
    private int mCurrentPosition;
    private boolean pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend);
        initView();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "新的好友", -1, null, "null");
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);

        // Returning true consumes the long press, so onItemClick does not also open the detail
        // screen for the same row.
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition = position;
                isLogin("是否删除", "取消", "确定").show();

                return true;
            }
        });
    }

    @Override
    protected void dialogRightBtn() {
        // Sends the entry's own id, not its friend_id, to the delete endpoint; the row leaves
        // mData only after the server answers with state 1.
        delFriend(mData.get(mCurrentPosition).getId());
        super.dialogRightBtn();
    }

    private void initData() {
        mData = new ArrayList<>();

        // The adapter receives the same mData list object that onSuccessHttp clears and refills,
        // and this activity as the callback for each row's accept view.
        newFriendAdapter = new NewFriendAdapter(this, mData, R.layout.item_friend_new, this);
        lv_traindata.setAdapter(newFriendAdapter);
        newFriend();
        lv_traindata.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewFriendBean.FriendlistBean findBean = mData.get(position);
        Intent intent = new Intent(this, UserDetailActivity.class);
        // The friend's user id goes under the find_user_id key; the entry's own id is not used
        // here.
        intent.putExtra("find_user_id", findBean.getFriend_id());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }

    /**
     * 新的好友
     */
    private void newFriend() {
        // When offline, only a toast appears and no request is sent, so the list keeps whatever it
        // already showed.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            // Every request carries the user_id and token from the application's shared store,
            // read fresh on each call.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // The page is fixed at 1, so the reload after an accept fetches the same first page
            // again.
            map.put("page", "1");
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/newFriends", map, this, Constant.MEHOME_NEW_FRIENDS);
        }
    }

    /**
     * 同意好友
     */
    private void agreeFriend(String friend_id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("friend_id", friend_id);
            // Posted with the consent tag, whose success branch reloads the whole list rather than
            // editing one row.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/consentFriend", map, this, Constant.MEHOME_CONSENT_FRIEND);
        }
    }

    /**
     * 删除好友
     */
    private void delFriend(String id) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("id", id);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/delFriendsinfo", map, this, Constant.MEHOME_DEL_FRIEND_INFO);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Any state other than 1 shows the server's message, and a null parse result produces no
        // feedback at all.
        if (resultCode == Constant.MEHOME_NEW_FRIENDS) {
            NewFriendBean formalBean = GsonUtil.GsonToBean(responseInfo, NewFriendBean.class);
            if (formalBean != null) {
                if (formalBean.getState() == 1) {
                    if (formalBean.getFriendlist() != null) {
                        // Clear-then-addAll keeps the adapter's list reference but replaces its
                        // content, so a reload never duplicates rows; a null friendlist leaves the
                        // old rows in place.
                        mData.clear();
                        mData.addAll(formalBean.getFriendlist());
                        newFriendAdapter.notificatinData(mData);
                    }
                } else {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        } else if (resultCode == Constant.MEHOME_CONSENT_FRIEND) {
            FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (formalBean != null) {
                if (formalBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "同意");
                    // Refetches page 1 so the accepted entry's new state comes from the server.
                    newFriend();
                } else {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        } else if (resultCode == Constant.MEHOME_DEL_FRIEND_INFO) {
            FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (formalBean != null) {
                if (formalBean.getState() == 1) {
                    // Removes the row at the index captured by the long press, which is the same
                    // entry whose id dialogRightBtn sent.
                    mData.remove(mCurrentPosition);
                    newFriendAdapter.notificatinData(mData);
                } else {
                    ToastUtil.makeLongText(this, formalBean.getMessage());
                }
            }
        }

    }

    @Override
    public void newFriendListener(int position, TextView tv) {

        // The adapter calls this each time it binds a row, and setOnClickListener replaces the
        // previous listener. A recycled TextView therefore always sends the friend_id of the
        // position it was last bound to.
        final NewFriendBean.FriendlistBean friend = mData.get(position);


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeFriend(friend.getFriend_id());
            }
        });
    }
}
