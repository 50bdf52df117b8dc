/*
 * Shows the comment list for one crowdfunding item inside a detail screen and lets a logged-in
 * user like or unlike a single comment. The host hands in the comments through setCommentData, and
 * onResume passes that copy to the adapter. The adapter calls clickCommentListener for each row,
 * which sets a tap handler that checks the login flag, stores the row position and sends a like or
 * unlike request. onSuccessHttp uses that stored position to change the row's like count and flag.
 * A "more" button opens the full comment screen for the same item.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import custom.MyListView;

import http.AnsynHttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.ZhongChouCommentAdapter;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.model.FindDetailBean;
import llkj.com.nilu.model.ZhongChouDetailBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class ZhongChouCommentFragment extends BaseFragment implements ZhongChouCommentAdapter.ClickCommentListener, View.OnClickListener {

    private MyListView lvComment;
    private TextView tvMore;
    private ZhongChouCommentAdapter zhongChouCommentAdapter;
    private String mActionId;
    private String mFriendId;
    /**
     * Null until setCommentData runs; row positions from the adapter index straight into it.
     */
    private List<ZhongChouDetailBean.FxPlListBean> zcpllist;
    /**
     * Row of the most recent like tap, read back when the reply arrives.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_zhong_chou_comment, container, false);
        // Needs an "action_id" argument; the value is later sent as "find_id" to the full comment
        // screen.
        mActionId = getArguments().getString("action_id");
        initView();
        initListener();
        dismissDialog();
        return root;
    }

    private void initView() {
        lvComment = (MyListView) root.findViewById(R.id.lv_comment);
        tvMore = (TextView) root.findViewById(R.id.tv_more);
        tvMore.setBackgroundColor(getResources().getColor(R.color.light_blue));
        zhongChouCommentAdapter = new ZhongChouCommentAdapter(getActivity(), this);
        lvComment.setAdapter(zhongChouCommentAdapter);
    }

    private void initListener() {
        tvMore.setOnClickListener(this);
    }

    public void setCommentData(List<ZhongChouDetailBean.FxPlListBean> list) {
        if (list != null) {
            // A new list that holds the same bean objects, so the like updates below change those
            // shared beans; a null argument keeps the earlier list.
            zcpllist = new ArrayList<>();
            zcpllist.addAll(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter gets data only here, so comments set after this fragment has resumed appear
        // at the next resume.
        if (zcpllist != null && zcpllist.size() > 0) {
            zhongChouCommentAdapter.notifyDataSetChanged();
            zhongChouCommentAdapter.notificatinData(zcpllist);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                Intent intent = new Intent(getActivity(), FindCommentActivity.class);
                intent.putExtra("action_type", "1");
                intent.putExtra("find_id", mActionId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // Opens the login screen only if the shared-preference isLogin flag is still false when
        // the dialog's right button is pressed.
        if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("IsLogin", false);
            startActivity(intent);
        }
    }

    @Override
    public void clickCommentListener(final int position, View v) {
        // The tap handler is attached to the view the adapter passes in, and each callback
        // replaces the previous one.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getInstance().sp.getBoolean("isLogin")) {
                    isLogin("您还没有登录,是否去登录?", "暂不", "去登录").show();
                } else {
                    mCurrentPosition = position;
                    ZhongChouDetailBean.FxPlListBean fxPlListBean = zcpllist.get(position);
                    // A dianzan of "1" marks the comment as already liked, so this tap sends an
                    // unlike under code 232; any other value sends a like under code 231.
                    if ("1".equals(fxPlListBean.getDianzan())) {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/zcplDianzandel", 232, AnsynHttpRequest.POST);
                    } else {
                        pingLunDianZan(fxPlListBean.getCon_id(), "https://203.0.113.55/index.php?r=default/homepage/zcplDianzan", 231, AnsynHttpRequest.POST);
                    }
                }
            }
        });
    }

    private void pingLunDianZan(String id, String url, int urlIndex, int getOrPost) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
            return;
        }
        // The wait dialog is shown only after the network check passes, so the offline path shows
        // a toast and no dialog.
        showWaitDialog();
        HashMap<String, String> map = new HashMap<>();
        // The stored user_id and token identify the user, and con_id picks the comment.
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("con_id", id);
        AnsynHttpRequest.requestGetOrPost(getOrPost, url, map, this, urlIndex);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == 231) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    // Relies on mCurrentPosition still holding the row that was tapped when this
                    // request was sent.
                    ZhongChouDetailBean.FxPlListBean fxPlListBean = zcpllist.get(mCurrentPosition);
                    // dznum must be a numeric string; a like turns "5" into "6" and sets the flag
                    // to "1".
                    fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) + 1));
                    fxPlListBean.setDianzan("1");
                    zhongChouCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        } else if (resultCode == 232) {
            FindDetailBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, FindDetailBean.class);
            if (indexTypeBean != null) {
                if (indexTypeBean.getState() == 1) {
                    ZhongChouDetailBean.FxPlListBean fxPlListBean = zcpllist.get(mCurrentPosition);
                    // An unlike turns "5" into "4" and sets the flag back to "0", so the next tap
                    // sends a like again.
                    fxPlListBean.setDznum(String.valueOf(Integer.valueOf(fxPlListBean.getDznum()) - 1));
                    fxPlListBean.setDianzan("0");
                    zhongChouCommentAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.makeLongText(getActivity(), indexTypeBean.getMessage());
                }
            }
        }
    }
}
