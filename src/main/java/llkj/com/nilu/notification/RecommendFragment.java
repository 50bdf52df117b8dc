/*
 * Lists recommendation messages page by page with pull-to-refresh and load-more. mPage and mData
 * are shared by the refresh callbacks and the HTTP callbacks: onRefresh resets to page 1 and
 * empties the list, onLoad moves to the next page, recommend() sends a GET for the current page,
 * and onSuccessHttp appends the returned items. When a request fails or cannot be sent, the page
 * number steps back so the next load asks for the same page again. Tapping a row opens its detail
 * screen.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseFragment;

import com.lidroid.xutils.exception.HttpException;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.RecommendMsgAdapter;
import llkj.com.nilu.model.RecommendBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 *
 * 推荐的消息
 * */

public class RecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener{

    private ListView lvRecommend;
    private List<RecommendBean.TjlistBean> mData;
    private RecommendMsgAdapter recommendMsgAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page of the current request, starting at 1; it is only decremented when above 1, so it stays
     * at 1 or more.
     */
    private int mPage=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root=inflater.inflate(R.layout.fragment_recommend,container,false);

        initView();

        initListener();

        return root;
    }

    private void initView() {

        swipeRefreshLayout= (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        // This fragment receives both onRefresh and onLoad from the layout.
        swipeRefreshLayout.setOnRefreshListener(this);

        lvRecommend= (ListView) root.findViewById(R.id.lv_recommend);

        mData=new ArrayList<>();
        recommendMsgAdapter=new RecommendMsgAdapter(getActivity(),mData,R.layout.item_recommend_msg);

        lvRecommend.setAdapter(recommendMsgAdapter);

        // The first page is requested as soon as the views exist.
        recommend();
    }

    private void initListener() {
        lvRecommend.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(),RecommendDetailActivity.class);
        // position indexes mData directly, because the adapter was built on this same list and
        // shows its rows in order.
        intent.putExtra("tj_id",mData.get(position).getId());
        startActivity(intent);
    }

    private void recommend() {

        // When offline, a toast is shown and no request is sent; the indicators stop and the page
        // that onLoad advanced goes back.
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage > 1) mPage--;
        } else {

            HashMap<String,String> map=new HashMap<>();
            map.put("page",String.valueOf(mPage));

            // Result code MESSAGE_TUIJIAN_LIST tags this request so that onSuccessHttp can identify the response.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,"https://203.0.113.10/index.php?r=default/message/tuijianList",map,
                    this,Constant.MESSAGE_TUIJIAN_LIST);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);

        // Both indicators stop for any response, before the result code is checked.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);

        if(resultCode==Constant.MESSAGE_TUIJIAN_LIST){

            RecommendBean bean= GsonUtil.GsonToBean(responseInfo,RecommendBean.class);

            // Only state 1 counts as success; otherwise a non-empty server message is shown as a
            // toast. Items are appended, so after pages 1 and 2 mData holds both pages in order.
            if (bean != null
                    && bean.getState() == 1) {

                if(bean.getTjlist() !=null) {

                    mData.addAll(bean.getTjlist());
                    recommendMsgAdapter.notificatinData(mData);
                }

            }else if (bean != null && !StringUtil.isEmpty(bean.getMessage()))
                ToastUtil.makeLongText(getActivity(), bean.getMessage());
        }
    }

    @Override
    public void onFailureHttp(HttpException error, String msg) {
        super.onFailureHttp(error, msg);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        // Example: onLoad moves mPage from 2 to 3; if that request fails mPage returns to 2, so
        // the next pull-up requests page 3 again.
        if (mPage > 1) mPage--;
    }

    @Override
    public void onRefresh() {
        mPage=1;
        // The list is cleared and the adapter told before the request, so old rows disappear while
        // page 1 loads and are not duplicated when it arrives.
        mData.clear();
        recommendMsgAdapter.notifyDataSetChanged();
        recommend();
    }

    @Override
    public void onLoad() {
        mPage++;
        recommend();
    }

}
