/*
 * Lists the activities the user has collected, with pull-to-refresh and load-more, and lets a long
 * press remove one from the collection. myColactive fetches a page that onSuccessHttp appends to
 * mData. A long press saves the row in mCurrentPosition and asks for confirmation, and
 * dialogRightBtn then picks one of three remove endpoints by the item's type. Each remove endpoint
 * has its own result code. onSuccessHttp handles all three the same way, dropping the saved row
 * from mData when state is 1.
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
import llkj.com.nilu.adapter.MyCollactiveAdapter;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.MyCollactiveBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 
 *         收藏的活动
 * 
 */

public class MyCollocationActivityFragment extends BaseFragment implements AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshLoadListener{

	private ListView lv_traindata;
	private TextView tv_collection;
	private MyCollactiveAdapter trainDataAdapter;
	private List<MyCollactiveBean.HdlblistBean> mData;
	/**
	 * 1-based page of the last list request. onRefresh sets it to 1, onLoad raises it, and a load
	 * that cannot start lowers it again.
	 */
	private int mPage = 1;

	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Index into mData of the long-pressed row. It is used both to build the remove request and to
	 * delete the row once the server replies.
	 */
	private int mCurrentPosition;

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
		// BOTH turns on both pull-down refresh (onRefresh) and bottom load (onLoad).
		swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
		swipeRefreshLayout.setLoadNoFull(false);
		swipeRefreshLayout.setOnRefreshListener(this);
		lv_traindata = (ListView) root.findViewById(R.id.lv_traindata);

		lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mCurrentPosition=position;
				// Returning true keeps the tap listener from also opening the detail screen.
				isLogin("是否取消收藏","取消","确定").show();
				return true;
			}
		});
	}

	@Override
	protected void dialogRightBtn() {
		super.dialogRightBtn();
		MyCollactiveBean.HdlblistBean collact=mData.get(mCurrentPosition);
		// Types "1" and "2" have their own URL and result code. Every other type, "4" included,
		// goes to the third URL with HOMEPAGE_RZLT_SHOUCANG_DEL.
		if (collact.getType().equals("1")){
			shouChangDel(collact.getId(),"https://203.0.113.1/index.php?r=default/homepage/zcShoucangdel",Constant.HOMEPAGE_ZC_SHOUCANG_DEL,AnsynHttpRequest.POST);
		}else if (collact.getType().equals("2")){
			shouChangDel(collact.getId(),"https://203.0.113.1/index.php?r=default/homepage/jsShoucangdel",Constant.HOMEPAGE_JS_SHOUCANG_DEL,AnsynHttpRequest.POST);
		}else {
			shouChangDel(collact.getId(),"https://203.0.113.1/index.php?r=default/homepage/rzltShoucangdel",Constant.HOMEPAGE_RZLT_SHOUCANG_DEL,AnsynHttpRequest.POST);
		}
	}

	private void initData() {
		mData = new ArrayList<MyCollactiveBean.HdlblistBean>();
		trainDataAdapter = new MyCollactiveAdapter(getActivity(), mData,R.layout.item_nearby_activity);
		lv_traindata.setAdapter(trainDataAdapter);
		// Page 1 is loaded as soon as the view exists.
		myColactive(mPage+"");
		lv_traindata.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyCollactiveBean.HdlblistBean hdlb = mData.get(position);
		// Only types "1", "2" and "4" open a detail screen, each receiving the item id as
		// "action_id"; other types are ignored.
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
	private void myColactive(String page){
		if (!Utils.isNetworkConnected(getActivity())) {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setLoading(false);
			// Undoes onLoad's increment when no request is sent. For example, mPage 4 becomes 3,
			// so the next load retries page 4; it never drops below 1.
			if (mPage > 1) mPage--;
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
			map.put("token", MyApplication.getInstance().sp.getString("token"));
			map.put("page",page);
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.1/index.php?r=default/mehome/myColactive", map,
					this, Constant.MEHOME_MY_COLACTIVE);
		}
	}

	/**
	 * Puts the same id under both zc_id and con_id. The URL, result code and method come from
	 * dialogRightBtn, so the reply reaches the matching branch of onSuccessHttp.
	 */
	private void shouChangDel(String actionId,String url,int urlIndex,int getOrPost){
		if (!Utils.isNetworkConnected(getActivity())) {
			// With no network only a toast is shown and the row stays in the list.
			ToastUtil.makeLongText(getActivity(), "请检查您的网络");
		} else {
			showWaitDialog();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
			map.put("token", MyApplication.getInstance().sp.getString("token"));
			map.put("zc_id",actionId);
			map.put("con_id",actionId);
			AnsynHttpRequest.requestGetOrPost(getOrPost, url, map,
					this, urlIndex);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		// Both indicators are cleared on every reply, including replies to removals.
		swipeRefreshLayout.setRefreshing(false);
		swipeRefreshLayout.setLoading(false);
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode == Constant.MEHOME_MY_COLACTIVE) {
			MyCollactiveBean collactiveBean = GsonUtil.GsonToBean(responseInfo, MyCollactiveBean.class);
			if (collactiveBean != null&&collactiveBean.getState()==1) {
				if (collactiveBean.getHdlblist() !=null){
					// Pages are appended, so onRefresh must clear mData before it asks for page 1.
					mData.addAll(collactiveBean.getHdlblist());
					trainDataAdapter.notificatinData(mData);
				}
			}else if(collactiveBean !=null){
				ToastUtil.makeLongText(getActivity(),collactiveBean.getMessage());
			}
		}else if(resultCode==Constant.HOMEPAGE_ZC_SHOUCANG_DEL){
			FormalBean bean=GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			if (bean!=null&&bean.getState()==1){
				mData.remove(mCurrentPosition);
				trainDataAdapter.notificatinData(mData);
			}else if(bean!=null){
				ToastUtil.makeLongText(getActivity(),bean.getMessage());
			}
		}else if(resultCode==Constant.HOMEPAGE_RZLT_SHOUCANG_DEL){
			FormalBean bean=GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			if (bean!=null&&bean.getState()==1){
				mData.remove(mCurrentPosition);
				trainDataAdapter.notificatinData(mData);
			}else if(bean!=null){
				ToastUtil.makeLongText(getActivity(),bean.getMessage());
			}
		}else if(resultCode==Constant.HOMEPAGE_JS_SHOUCANG_DEL){
			FormalBean bean=GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			if (bean!=null&&bean.getState()==1){
				mData.remove(mCurrentPosition);
				trainDataAdapter.notificatinData(mData);
			}else if(bean!=null){
				ToastUtil.makeLongText(getActivity(),bean.getMessage());
			}
		}
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		mData.clear();
		// Redraws the emptied list right away so old rows are not shown while page 1 loads.
		trainDataAdapter.notifyDataSetChanged();
		myColactive(mPage + "");
	}

	@Override
	public void onLoad() {
		// Raised first so the request asks for the next page; myColactive lowers it again if it
		// cannot send.
		mPage++;
		myColactive(mPage + "");
	}
}
