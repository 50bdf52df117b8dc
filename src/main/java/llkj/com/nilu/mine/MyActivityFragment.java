/*
 * Lists the activities the user has created, page by page, with pull-to-refresh and load-more.
 * myAction fetches one page and onSuccessHttp appends it to mData, so mData holds every page
 * loaded since the last refresh. A tap opens the detail screen chosen by the item's type. A long
 * press remembers the row in mCurrentPosition and asks for confirmation, after which
 * dialogRightBtn posts a delete whose success removes that row. One onSuccessHttp handles both
 * requests and tells them apart by resultCode.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyActivityAdapter;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.MyActionsBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 我的活动
 */

public class MyActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshLoadListener{

	private ListView lv_traindata;
	private TextView tv_collection;
	private MyActivityAdapter trainDataAdapter;
	private List<MyActionsBean.HdlblistBean> mData;
	/**
	 * Number of the last page requested. It is 1-based, reset by onRefresh and raised by onLoad.
	 */
	private int mPage = 1;
	/**
	 * Row picked by the last long press. It is read both when the delete is sent and when the
	 * server confirms it, so it must still index the same row at that point.
	 */
	private int mCurrentPosition;

	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_nearby, container,false);
		initView();
		initData();
		return root;
	}

	private void initView() {
		swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
		swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// BOTH enables the pull-down refresh (onRefresh) and the bottom load (onLoad).
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnRefreshListener(this);
		lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);

		lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mCurrentPosition=position;
				isLogin("是否删除","取消","确定").show();
				// Returning true consumes the long press, so onItemClick does not also fire and
				// open the detail screen.
				return true;
			}
		});
	}

	@Override
	protected void dialogRightBtn() {
		// Sends the id and type of the row chosen by the long press.
		delAction(mData.get(mCurrentPosition).getId(),mData.get(mCurrentPosition).getType());
		super.dialogRightBtn();
	}

	private void initData() {
		mData = new ArrayList<MyActionsBean.HdlblistBean>();
		trainDataAdapter = new MyActivityAdapter(getActivity(), mData,R.layout.item_nearby_activity);
		lv_traindata.setAdapter(trainDataAdapter);
		// The first page is requested as soon as the view is built.
		myAction(mPage+"");
		lv_traindata.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyActionsBean.HdlblistBean hdlb = mData.get(position);
		// Types "1", "2" and "4" each open their own detail screen, passing the item id as
		// "action_id"; any other type does nothing.
		if (hdlb.getType().equals("1")){
			Intent intent = new Intent(getActivity(), ZhongChouDetailActivity.class);
			intent.putExtra("action_id",hdlb.getId());
			startActivity(intent);
		}else if (hdlb.getType().equals("2")){
			Intent intent = new Intent(getActivity(), JiShiDetailActivity.class);
			intent.putExtra("action_id",hdlb.getId());
			startActivity(intent);
		}else if (hdlb.getType().equals("4")){
			Intent intent = new Intent(getActivity(), JourneyDetailActivity.class);
			intent.putExtra("action_id",hdlb.getId());
			startActivity(intent);
		}

	}
	private void myAction(String page){
		if (!Utils.isNetworkConnected(getActivity())) {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);
			// Rolls back the increment made by onLoad when no request goes out. For example, a
			// failed load of page 3 leaves mPage at 2, so the next load asks for page 3 again;
			// page 1 is never lowered.
			if (mPage > 1) mPage--;
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
			map.put("page",page);
			map.put("token", MyApplication.getInstance().sp.getString("token"));
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.1/index.php?r=default/mehome/myActive", map,
					this, Constant.MEHOME_MY_ACTIVE);
		}
	}
	private void delAction(String actionId,String actionType){
		if (!Utils.isNetworkConnected(getActivity())) {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络");
		} else {
			showWaitDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
			map.put("token",MyApplication.getInstance().sp.getString("token"));
			map.put("hd_id",actionId);
			map.put("type",actionType);
			// 20028 is the code matched in onSuccessHttp to recognise the delete reply.
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.1/index.php?r=default/homepage/hdDel", map,
					this, 20028);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		// Both indicators are stopped for every reply, whichever request it answers.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == Constant.MEHOME_MY_ACTIVE) {
			MyActionsBean actionsBean = GsonUtil.GsonToBean(responseInfo, MyActionsBean.class);
			if (actionsBean != null&&actionsBean.getState()==1) {
				if (actionsBean.getHdlblist() !=null){
					// Appends rather than replaces, which is why onRefresh clears mData before
					// asking for page 1 again.
					mData.addAll(actionsBean.getHdlblist());
					trainDataAdapter.notificatinData(mData);
				}
			}else if(actionsBean !=null){
				ToastUtil.makeLongText(getActivity(),actionsBean.getMessage());
			}
		}else if (resultCode==20028){
			FormalBean indexTypeBean=GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			if (indexTypeBean!=null){
				if (indexTypeBean.getState()==1){
					// Removes by position, relying on mCurrentPosition still pointing at the row
					// that was deleted.
					mData.remove(mCurrentPosition);
					trainDataAdapter.notificatinData(mData);
					ToastUtil.makeLongText(getActivity(),"删除成功");
				}else {
					ToastUtil.makeLongText(getActivity(),indexTypeBean.getMessage());
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		mData.clear();
		// Clears the visible list at once instead of waiting for the reply.
		trainDataAdapter.notifyDataSetChanged();
		myAction(mPage + "");
	}

	@Override
	public void onLoad() {
		// Raised before the request so it asks for the next page; myAction lowers it again if it
		// cannot send.
		mPage++;
		myAction(mPage + "");
	}
}
