/*
 * Shows the user's system messages as a paged list that supports pull-to-refresh and load-more.
 * The fragment and the adapter share the same mData list. Each page that arrives is appended to
 * it, and a refresh clears it and restarts at page 1. The adapter calls systemClickListener for
 * each row: type 1 binds a tap that expands or collapses the row, and type 2 binds a delete tap. A
 * delete tap stores the row position in mCurrentPosition, opens a confirm dialog, and its right
 * button sends the delete request. Both the list and delete responses come back through
 * onSuccessHttp, told apart by result code.
 */
package llkj.com.nilu.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import com.lidroid.xutils.exception.HttpException;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.SystemMsgAdapter;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.SystemMessageBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class SystemMessageFragment extends BaseFragment implements SystemMsgAdapter.SystemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {

    private ListView lvSystemMsg;
    private SystemMsgAdapter systemMsgAdapter;
    /**
     * The same list instance is handed to the adapter, so changes here show after the adapter is
     * notified.
     */
    private List<SystemMessageBean.XtxxlistBean> mData;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * One-based page number sent to the server; onLoad raises it and onRefresh resets it to 1.
     */
    private int mPage = 1;
    /**
     * Row index chosen for deletion; it is read both by the dialog's right button and by the
     * delete success handler.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_system_message, container, false);
        initView();
        return root;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // BOTH enables the pull-down refresh as well as the pull-up load.
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        lvSystemMsg = (ListView) root.findViewById(R.id.lv_system_msg);
        mData = new ArrayList<>();
        systemMsgAdapter = new SystemMsgAdapter(getActivity(), mData, R.layout.item_system_msg, this);
        lvSystemMsg.setAdapter(systemMsgAdapter);
        // Initial fetch of page 1 when the view is created.
        systemMessage();
    }

    @Override
    public void systemClickListener(int type, final int position, View v, TextView tv) {
        switch (type) {
            case 1:
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemMessageBean.XtxxlistBean xtxxlistBean = mData.get(position);
                        // Flips the row's expanded flag, then redraws the whole list so the row
                        // shows the new state.
                        if (xtxxlistBean.isExpend()) {
                            xtxxlistBean.setExpend(false);
                        } else {
                            xtxxlistBean.setExpend(true);
                        }
                        systemMsgAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case 2:
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrentPosition = position;
                        // Confirmation dialog from the base class; its right button ("删除") leads
                        // to dialogRightBtn.
                        isLogin("是否删除该系统消息", "暂不", "删除").show();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void dialogRightBtn() {
        // Sends the delete for the row stored at tap time, before the base class handles the
        // button.
        delMessage(mData.get(mCurrentPosition).getId());
        super.dialogRightBtn();
    }

    /**
     * 获取系统消息
     */
    private void systemMessage() {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            // Undoes the increment from onLoad so the next load retries the same page; for
            // example, loading page 2 offline sets mPage back to 1, and the value never goes below
            // 1.
            if (mPage > 1) mPage--;
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            params.put("token", MyApplication.getInstance().sp.getString("token"));
            params.put("page", String.valueOf(mPage));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/message/xitongList", params, this, Constant.MESSAGE_XITONG_LIST);
        }
    }

    /**
     * 删除消息
     */
    private void delMessage(String messageId) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", messageId);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/message/delXt", params, this, Constant.MESSAGE_DELXT);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Both indicators are stopped for every response, whether it is a list or a delete
        // response.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MESSAGE_XITONG_LIST) {
            SystemMessageBean systemMessageBean = GsonUtil.GsonToBean(responseInfo, SystemMessageBean.class);
            if (systemMessageBean != null && systemMessageBean.getState() == 1) {
                if (systemMessageBean.getXtxxlist() != null) {
                    // Appended rather than replaced, because onRefresh has already cleared the
                    // list and each load-more adds the next page after it.
                    mData.addAll(systemMessageBean.getXtxxlist());
                    systemMsgAdapter.notificatinData(mData);
                }
            } else if (systemMessageBean != null && !StringUtil.isEmpty(systemMessageBean.getMessage())) {
                ToastUtil.makeLongText(getActivity(), systemMessageBean.getMessage());
            }
        } else if (resultCode == Constant.MESSAGE_DELXT) {
            FormalBean delMsgBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (delMsgBean != null && delMsgBean.getState() == 1) {
                // Removes by the stored position once the server confirms the delete.
                mData.remove(mCurrentPosition);
                systemMsgAdapter.notificatinData(mData);
                ToastUtil.makeLongText(getActivity(), "删除成功");
            } else if (delMsgBean != null && !StringUtil.isEmpty(delMsgBean.getMessage())) {
                ToastUtil.makeLongText(getActivity(), delMsgBean.getMessage());
            }
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        super.onFailureHttp(error, msg);
        // A failed request only stops the spinners; the list is left as it was.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // Clearing the list and redrawing before the request keeps old rows from staying on screen
        // alongside the new page 1.
        mData.clear();
        systemMsgAdapter.notifyDataSetChanged();
        systemMessage();
    }

    @Override
    public void onLoad() {
        // Advances to the next page before fetching; systemMessage rolls this back if there is no
        // network.
        mPage++;
        systemMessage();
    }
}
