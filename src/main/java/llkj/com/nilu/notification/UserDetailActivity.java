/*
 * Shows another user's profile. On creation it reads the target user's id from the launching
 * intent and asks the server for that user's details. The reply fills the header, the gender and
 * level icons, the tag chips, and two lists of findings and activities. Every network reply comes
 * back through onSuccessHttp, which tells replies apart by the request code sent with each
 * request, so each request pairs a URL with its own Constant code. The field isFriend, set from
 * the detail reply, decides whether the friend button asks to remove a friend or sends a friend
 * request. Chat opens only after the target has been put into the local chat contacts with the
 * name and avatar shown here.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import chat.ChatActivity;
import chat.controller.DemoHelper;
import chat.db.UserDao;
import chat.domain.EaseUser;
import chat.utils.EaseUserUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;
import custom.MyListView;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.AllActionAdapter;
import llkj.com.nilu.adapter.MyFindAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.FindListBean;
import llkj.com.nilu.model.UserInfoBean;

import util.FlowLayout;
import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView ivUserHead;
    private ImageView ivChat, ivDeleteFriend, ivUserLevel,ivUserSex;
    private TextView tvUserName, tvSign, tvBirthday, tvRegisterDate,tvFindMore,tvActionMore,tvFind,tvactive;
    private RelativeLayout rlMark;
    private FlowLayout flowLayout;
    /**
     * Holds the layout params last built in getTagItemView; each tag gets a fresh object from
     * generateDefaultLayoutParams, so nothing carries over between tags.
     */
    private ViewGroup.LayoutParams params;
    private MyListView lvFind,lvAction;
    private LinearLayout llFind,llAction;

    private MyFindAdapter myFindAdapter;
    private AllActionAdapter allActionAdapter;
    /**
     * Backing lists shared with the two adapters: initView hands these same instances to the
     * adapters, so onSuccessHttp fills them in place and the item-click handlers index into them
     * by position.
     */
    private List<UserInfoBean.UserActionBean> fxlblistDta,hdlblistData;

    /**
     * Relationship state from the detail reply: "-1" when the profile is the signed-in user's own,
     * "1" for a friend, "0" otherwise. It stays null until that reply arrives, and a click on the
     * friend button while it is null does nothing.
     */
    private String isFriend;
    /**
     * Avatar URL from the detail reply, copied into the chat contact when chat is opened; null
     * until then.
     */
    private String mFindUserLogo;
    /**
     * Id taken from the launching intent; it is sent as friend_id and fid and used as the chat
     * user id.
     */
    private String findUserId;
    /**
     * User id as returned by the server, passed on to the more-findings and more-activities
     * screens; null until the detail reply arrives.
     */
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "用户详情", -1, null, null);
        initView();
        initListener();
        // The id must be read before the request, because getFxList sends it as friend_id; a
        // missing extra sends null.
        findUserId = getIntent().getStringExtra("find_user_id");
        getFxList(findUserId, "https://203.0.113.55/index.php?r=default/homepage/fxUserdetail", Constant.HOMEPAGE_FXUSER_DETAIL, AnsynHttpRequest.GET);
    }

    private void initView() {
        ivUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
        ivChat = (ImageView) findViewById(R.id.iv_chat);
        ivDeleteFriend = (ImageView) findViewById(R.id.iv_delete_friend);
        ivUserLevel = (ImageView) findViewById(R.id.iv_vip);
        ivUserSex = (ImageView) findViewById(R.id.iv_sex);

        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        tvRegisterDate = (TextView) findViewById(R.id.tv_register_date);
        rlMark = (RelativeLayout) findViewById(R.id.rl_mark);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        llFind = (LinearLayout) findViewById(R.id.ll_find);
        llAction = (LinearLayout) findViewById(R.id.ll_action);
        tvFindMore = (TextView) findViewById(R.id.tv_find_more);
        tvActionMore = (TextView) findViewById(R.id.tv_action_more);
        lvFind = (MyListView) findViewById(R.id.lv_find);
        lvAction = (MyListView) findViewById(R.id.lv_action);
        tvFind = (TextView) findViewById(R.id.tv_its_find);
        tvactive = (TextView) findViewById(R.id.tv_its_activity);

        // Adapters get the list objects before any data exists, so a later addAll plus
        // notifyDataSetChanged refreshes them without setting the adapters again.
        allActionAdapter = new AllActionAdapter(this);
        lvAction.setAdapter(allActionAdapter);
        myFindAdapter = new MyFindAdapter(this);
        lvFind.setAdapter(myFindAdapter);
        fxlblistDta = new ArrayList<>();
        hdlblistData = new ArrayList<>();
        allActionAdapter.notificatinData(hdlblistData);
        myFindAdapter.notificatinData(fxlblistDta);
    }

    private void initListener() {
        ivChat.setOnClickListener(this);
        ivDeleteFriend.setOnClickListener(this);
        tvFindMore.setOnClickListener(this);
        tvActionMore.setOnClickListener(this);
        lvFind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into fxlblistDta because that list is the adapter's
                // data.
                UserInfoBean.UserActionBean userActionBean = fxlblistDta.get(position);
                Intent intent = new Intent(UserDetailActivity.this, FindDetailActivity.class);
                intent.putExtra("find_id", userActionBean.getId());
                startActivity(intent);
            }
        });
        lvAction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfoBean.UserActionBean userActionBean = hdlblistData.get(position);
                // Only types "1", "2" and "4" open a detail screen, each passing the item id as
                // action_id; any other type does nothing.
                if (userActionBean.getType().equals("1")) {
                    Intent intent = new Intent(UserDetailActivity.this, ZhongChouDetailActivity.class);
                    intent.putExtra("action_id", userActionBean.getId());
                    startActivity(intent);
                } else if (userActionBean.getType().equals("2")) {//集市
                    Intent intent = new Intent(UserDetailActivity.this, JiShiDetailActivity.class);
                    intent.putExtra("action_id", userActionBean.getId());
                    startActivity(intent);
                } else if (userActionBean.getType().equals("4")) {//行程
                    Intent intent = new Intent(UserDetailActivity.this, JourneyDetailActivity.class);
                    intent.putExtra("action_id", userActionBean.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chat:
                // If the chat layer already knows this user, only the nickname and avatar are
                // updated in place. Otherwise a new contact is saved through UserDao, and
                // DemoHelper is initialised again with this activity.
                if (EaseUserUtils.getUserInfo(findUserId) != null) {
                    EaseUserUtils.getUserInfo(findUserId).setAvatar(mFindUserLogo);
                    EaseUserUtils.getUserInfo(findUserId).setNick(tvUserName.getText().toString());
                    Log.e("Log", "username=" + EaseUserUtils.getUserInfo(findUserId).getNick() + ",logo="+EaseUserUtils.getUserInfo(findUserId).getAvatar());
                } else {
                    EaseUser easeUser = new EaseUser(findUserId);
                    easeUser.setNick(tvUserName.getText().toString());
                    easeUser.setAvatar(mFindUserLogo);
                    UserDao userDao = new UserDao(this);
                    userDao.saveContact(easeUser);
                    DemoHelper.getInstance().init(UserDetailActivity.this);
                }
                // Both branches lead here and open the chat with the target id passed as userId.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId", findUserId);
                startActivity(intent);
                break;
            case R.id.iv_delete_friend:
                // Removal is not sent here but later from dialogRightBtn, after the dialog. On the
                // user's own profile ("-1") neither branch runs.
                if ("1".equals(isFriend)) {
                    isLogin("是否解除好友", "取消", "解除好友").show();
                } else if ("0".equals(isFriend)) {
                    addFriend(findUserId);
                }
                break;
            case R.id.tv_find_more://更多发现

                Intent intent_more_find = new Intent(this, MyFindMsgActivity.class);
                // Passes the server-reported user_id rather than findUserId; it is null if the
                // detail reply has not arrived yet.
                intent_more_find.putExtra("user_id", user_id);
                startActivity(intent_more_find);
                break;
            case R.id.tv_action_more://更多活动

                Intent intent_more_action = new Intent(this, MyPublishActionActivity.class);
                intent_more_action.putExtra("user_id", user_id);
                startActivity(intent_more_action);
                break;

            default:
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // Reuses getFxList, which sends user_id, token and friend_id. Only the URL, the request
        // code and the method (POST) differ from the detail request.
        getFxList(findUserId, "https://203.0.113.55/index.php?r=default/homepage/fxDelfriend", Constant.HOMEPAGE_FXDELFRIEND, AnsynHttpRequest.POST);
    }

    private void getFxList(String findUserId, String url, int urlIndex, int getOrPost) {
        // With no network a toast is shown and no wait dialog is opened, so nothing is left
        // waiting for a reply.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            // Credentials come from the app's shared storage: the signed-in user goes as user_id
            // and the viewed user as friend_id.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("friend_id", findUserId);
            AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
        }
    }

    private void addFriend(String fid) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            // This endpoint takes the fields id and fid instead of user_id and friend_id, and the
            // request is always a GET.
            map.put("id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("fid", fid);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.55/index.php?r=default/mehome/setFriend", map, this, Constant.MEHOME_SET_FRIEND);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // The base handling runs first, then the request code picks which bean to parse. A reply
        // that parses to null is dropped with no message.
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.HOMEPAGE_FXUSER_DETAIL) {
            UserInfoBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, UserInfoBean.class);
            if (indexTypeBean == null) {
                return;
            } else {
                // A state of 1 means success; any other state shows the server's message as a
                // toast.
                if (indexTypeBean.getState() == 1) {
                    mFindUserLogo = indexTypeBean.getUser_logo();
                    ImageLoader.getInstance().displayImage(indexTypeBean.getUser_logo(), ivUserHead, MyApplication.head_options);
                    ivUserHead.setFocusableInTouchMode(true);
                    tvUserName.setText(indexTypeBean.getName());
                    tvSign.setText("描述: " + indexTypeBean.getBewrite());
                    tvBirthday.setText("生日："+indexTypeBean.getBirthday());
                    tvRegisterDate.setText("注册日期："+indexTypeBean.getAddtime());
                    user_id = indexTypeBean.getUser_id();
                    ivUserSex.setVisibility(View.VISIBLE);
                    // Gender "1" and "2" choose a drawable and "0" hides the icon; any other value
                    // leaves it visible with the image the layout gives it.
                    if ("1".equals(indexTypeBean.getGender())) {
                        ivUserSex.setImageResource(R.drawable.sex_boy);
                    } else if ("2".equals(indexTypeBean.getGender())) {
                        ivUserSex.setImageResource(R.drawable.sex_girl);
                    } else if ("0".equals(indexTypeBean.getGender())) {
                        ivUserSex.setVisibility(View.GONE);
                    }
                    // Type "2" shows the level badge. Type "3" hides the badge and both the chat
                    // and friend buttons, but the friend branch below runs afterwards. For
                    // example, type "3" with friend "1" ends with both buttons visible again.
                    if ("2".equals(indexTypeBean.getType())) {
                        ivUserLevel.setVisibility(View.VISIBLE);
                    }else if ("3".equals(indexTypeBean.getType())) {
                        ivUserLevel.setVisibility(View.INVISIBLE);
                        ivDeleteFriend.setVisibility(View.GONE);
                        ivChat.setVisibility(View.GONE);
                    } else {
                        ivUserLevel.setVisibility(View.INVISIBLE);
                    }
                    // The own-profile check comes first, so viewing yourself gives "-1" whatever
                    // friend says, and the buttons keep the visibility set above.
                    if (MyApplication.getInstance().sp.getString("user_id").equals(findUserId)) {
                        isFriend = "-1";
                    } else if ("1".equals(indexTypeBean.getFriend())) {
                        isFriend = "1";
                        ivChat.setVisibility(View.VISIBLE);
                        ivDeleteFriend.setVisibility(View.VISIBLE);
                    } else {
                        // Non-friends get the add-friend image on the same button; chat visibility
                        // is not changed here.
                        isFriend = "0";
                        ivDeleteFriend.setVisibility(View.VISIBLE);
                        ivDeleteFriend.setImageResource(R.drawable.icon_add_friend2);
                    }
                    // Tags are appended to the flow layout; a null tag list adds no chips.
                    if (indexTypeBean.getTag()!= null) {
                        setMark(indexTypeBean.getTag());
                    }
                    // Both lists are appended to, not replaced, and each adapter is notified only
                    // if its list came back non-null.
                    List<UserInfoBean.UserActionBean> fxBean = indexTypeBean.getFxlblist();
                    if (fxBean != null) {
                        fxlblistDta.addAll(fxBean);
                        myFindAdapter.notifyDataSetChanged();
                    }
                    fxBean = indexTypeBean.getHdlblist();
                    if (fxBean != null) {
                        hdlblistData.addAll(fxBean);
                        allActionAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == Constant.HOMEPAGE_FXDELFRIEND) {
            // After a successful removal the state becomes "0", the button turns into add-friend
            // and chat is hidden, matching a non-friend without reloading the profile.
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean == null) {
                return;
            } else {
                if (indexTypeBean.getState() == 1) {
                    isFriend = "0";
                    ivDeleteFriend.setVisibility(View.VISIBLE);
                    ivDeleteFriend.setImageResource(R.drawable.icon_add_friend2);
                    ivChat.setVisibility(View.GONE);
                }else{
                ToastUtil.makeLongText(this, indexTypeBean.getMessage());
            }
            }
        }else if(resultCode==Constant.MEHOME_SET_FRIEND){
            // A sent friend request does not change isFriend, so the button keeps its add-friend
            // image and a second click sends another request.
            FindListBean findListBean = GsonUtil.GsonToBean(responseInfo, FindListBean.class);
            if (findListBean == null) {
                return;
            } else {
                if (findListBean.getState() == 1) {
                    ToastUtil.makeLongText(this, "申请已发送，等待对方添加");
                }else{
                    ToastUtil.makeLongText(this, findListBean.getMessage());
                }
            }
        }
    }

    /**
     * Adds one chip per tag in list order; an empty list adds nothing.
     */
    private void setMark(List<String> tags) {
        for (int i = 0; i < tags.size(); i++) {
            flowLayout.addView(getTagItemView(flowLayout, tags.get(i)));
        }
    }

    private View getTagItemView(FlowLayout flowLayout, String name) {
        // The item is inflated without a parent, so its layout params are set by hand below from
        // the flow layout's defaults, sized to wrap the text.
        View item_view = getLayoutInflater().inflate(R.layout.item_text, null);
        TextView tv = (TextView) item_view.findViewById(R.id.name_tv);
        ImageView iv_tv = (ImageView) item_view.findViewById(R.id.iv_del_tv);
        // The delete icon from the item layout is hidden here, and the chip text gets a click
        // listener whose body is empty.
        iv_tv.setVisibility(View.GONE);
        tv.setText(name);
        params = flowLayout.generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_view.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return item_view;
    }
}
