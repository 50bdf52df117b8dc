/*
 * Searches for other users, either by a typed keyword or by a sex or identity filter picked from a
 * bottom dialog, and lists the results. Each successful search replaces the contents of mData, the
 * list the adapter shows. Tapping a row opens that user's detail screen. The adapter gets this
 * activity as its AddFriendListener, and addFriendListener wires a row's button to send a friend
 * request. Search and friend-request replies both arrive in onSuccessHttp, told apart by request
 * code.
 */
package llkj.com.nilu.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import llkj.com.nilu.adapter.AddingFriendAdapter;
import llkj.com.nilu.model.MyFriendBean;
import llkj.com.nilu.notification.UserDetailActivity;

import util.DialogUtil;
import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class AddingFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AddingFriendAdapter.AddFriendListener {
    private TextView tv_right;
    /**
     * The adapter's backing list; it is refilled on each search, and onItemClick indexes it by row
     * position.
     */
    private List<MyFriendBean.FriendListBean> mData;
    private LinearLayout llSex;
    private LinearLayout llIdentity;
    /**
     * A single bottom dialog serves both filters; its two option labels are rewritten each time it
     * is opened.
     */
    private Dialog choseDialog;
    private ImageView ivSex, ivIdentity;
    private TextView tvChose1;
    private TextView tvChose2;
    private TextView tvChoseCancle;
    private View lineChose2;
    private EditText etSearch;
    private ListView lv_traindata;
    private AddingFriendAdapter friendAdapter;
    private String mPage = "1";
    private int mCurrentPosition;
    private TextView tvAll;
    private TextView tv_collection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adding_friend);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        tv_right.setOnClickListener(this);
        llSex.setOnClickListener(this);
        llIdentity.setOnClickListener(this);
        tvChose1.setOnClickListener(this);
        tvChose2.setOnClickListener(this);
        tvChoseCancle.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Fires on the keyboard's send action or a hardware Enter key; event is null for
                // soft-keyboard actions, hence the check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //按了发送或者回车
                    flag = true;
                    // A keyword search always sends sign "1".
                    friendList(etSearch.getText().toString(),"1");
                }
                return flag;
            }
        });
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_friend_search);
        llSex = (LinearLayout) findViewById(R.id.ll_sex_choise);
        llIdentity = (LinearLayout) findViewById(R.id.ll_identity);
        ivSex = (ImageView) findViewById(R.id.iv_sex_dailog);
        ivIdentity = (ImageView) findViewById(R.id.iv_identity);
        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_sex_dailog, null);
        tvChose1 = (TextView) choseView.findViewById(R.id.tv_chose1);
        tvChose2 = (TextView) choseView.findViewById(R.id.tv_chose2);
        lineChose2 = choseView.findViewById(R.id.line);
        tvChoseCancle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);

        choseDialog = DialogUtil.showDialogBottom(this, choseView);
        // Touching outside does not close the dialog, so it closes only through an option or
        // Cancel, and each of these resets both arrow icons.
        choseDialog.setCanceledOnTouchOutside(false);
        tv_right = (TextView) findViewById(R.id.tv_right);
        lv_traindata = (ListView) findViewById(R.id.lv_traindata);
    }

    private void initData() {
        mData = new ArrayList<>();
        friendAdapter = new AddingFriendAdapter(AddingFriendActivity.this, mData, R.layout.item_friend_adding, this);
        lv_traindata.setAdapter(friendAdapter);
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly onto mData because the list has no header rows.
        MyFriendBean.FriendListBean findBean = mData.get(position);
        Intent intent = new Intent(AddingFriendActivity.this, UserDetailActivity.class);
        intent.putExtra("find_user_id", findBean.getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.ll_sex_choise:
                // The labels written here are read back by the option handlers to tell which
                // filter was opened.
                tvChose1.setText("男");
                tvChose2.setText("女");
                choseDialog.show();
                setDailog(ivSex);
                break;
            case R.id.ll_identity:
                tvChose1.setText("网络红人");
                tvChose2.setText("普通用户");
                choseDialog.show();
                setDailog(ivIdentity);
                break;
            case R.id.tv_chose1:
                // The label picks sign and the option picks key: "男" sends key "1" with sign "2",
                // "网络红人" sends key "1" with sign "3"; in the second option "女" gives key "2", sign
                // "2" and "普通用户" gives key "2", sign "3".
                friendList("1", tvChose1.getText().toString().equals("男") ? "2" : "3");
                setDefalutChose();
                choseDialog.dismiss();
                break;
            case R.id.tv_chose2:
                friendList("2", tvChose2.getText().toString().equals("女") ? "2" : "3");
                setDefalutChose();
                choseDialog.dismiss();
                break;
            case R.id.btn_dialog_cancel:
                setDefalutChose();
                choseDialog.dismiss();
                break;
        }
    }

    private void setDailog(ImageView iv) {
        // Both icons are reset before the chosen one is marked, so at most one shows the open
        // state.
        ivSex.setImageResource(R.drawable.dailog_out);
        ivIdentity.setImageResource(R.drawable.dailog_out);
        iv.setImageResource(R.drawable.dailog_in);
    }

    private void setDefalutChose() {
        ivSex.setImageResource(R.drawable.dailog_out);
        ivIdentity.setImageResource(R.drawable.dailog_out);
    }

    /**
     * 搜索好友列表
     */
    private void friendList(String key, String sign) {
        if (!Utils.isNetworkConnected(AddingFriendActivity.this)) {
            ToastUtil.makeLongText(AddingFriendActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // Only the first page is requested, and each search replaces the previous results.
            map.put("page", "1");
            map.put("key", key);
            map.put("sign", sign);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/searchFriend", map, AddingFriendActivity.this, Constant.MEHOME_SEARCH_FRIEND);
        }
    }

    /**
     * 加好友
     */
    private void addFriend(String fid) {
        if (!Utils.isNetworkConnected(AddingFriendActivity.this)) {
            ToastUtil.makeLongText(AddingFriendActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("fid", fid);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/setFriend", map, AddingFriendActivity.this, Constant.MEHOME_SET_FRIEND);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_SEARCH_FRIEND) {
            MyFriendBean formalBean = GsonUtil.GsonToBean(responseInfo, MyFriendBean.class);
            if (formalBean != null && formalBean.getState() == 1) {
                // A successful reply with no friend_list leaves the previous results on screen.
                if (formalBean.getFriend_list() != null) {
                    mData.clear();
                    mData.addAll(formalBean.getFriend_list());
                    // Passes the refilled list to the adapter so the rows redraw.
                    friendAdapter.notificatinData(mData);
                }
            } else if (formalBean != null) {
                ToastUtil.makeLongText(AddingFriendActivity.this, formalBean.getMessage());
            }
        } else if (resultCode == Constant.MEHOME_SET_FRIEND) {
            MyFriendBean formalBean = GsonUtil.GsonToBean(responseInfo, MyFriendBean.class);
            if (formalBean != null && formalBean.getState() == 1) {
                // Success only means the request was sent; the result list is not changed.
                ToastUtil.makeLongText(AddingFriendActivity.this, "请求已发送,等待对方接受");
            } else if (formalBean != null) {
                ToastUtil.makeLongText(AddingFriendActivity.this, formalBean.getMessage());
            }
        }
    }

    @Override
    public void addFriendListener(int position, TextView tv) {
        // The row's bean is captured when this is called, and each call replaces tv's click
        // listener, so the button sends the id from the most recent call.
        final MyFriendBean.FriendListBean friend = mData.get(position);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriend(friend.getId());
            }
        });
    }
}
