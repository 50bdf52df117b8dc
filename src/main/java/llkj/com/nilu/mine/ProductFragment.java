/*
 * Lists the items the signed-in user has posted in a paged list with pull-to-refresh, load-more,
 * tap to open details and long-press to delete a post. List and delete requests go through
 * AnsynHttpRequest with this fragment as the callback, and onSuccessHttp routes each reply by its
 * request code. mData backs the adapter and is shared by the click handlers and the reply handler,
 * while mPage holds the last page requested. Page 1 is requested in initData and again in every
 * onResume. A page-1 reply replaces the list instead of adding to it, so the repeated load does
 * not duplicate rows.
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
import llkj.com.nilu.adapter.ProductAdapter;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.ProductBean;

import refreshload.SwipeRefreshLayout;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

public class ProductFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshLoadListener {
    private ProductAdapter productAdapter;
    /**
     * Backing list for the adapter; a page-1 reply replaces its contents and later pages are
     * appended.
     */
    private List<ProductBean.FxlblistBean> mData;
    private static final int DEL_FIND_BACK = 1;
    private ListView lv_traindata;
    private refreshload.SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_collection;
    /**
     * Row index saved on long press, read when the delete is sent and again when the row is
     * removed after the server confirms.
     */
    private int mCurrentPosition;
    /**
     * Page of the latest list request; onLoad raises it, and myProduct lowers it again when the
     * device is offline.
     */
    private int mPage=1;
    String mCode="1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root= inflater.inflate(R.layout.fragment_nearby, container, false);
        initView();
        initData();
        return root;
    }

    private void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode( SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout= (SwipeRefreshLayout)root.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setMode( SwipeRefreshLayout.Mode.BOTH);
        swipeRefreshLayout.setLoadNoFull(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        lv_traindata= (ListView) root.findViewById(R.id.lv_traindata);
        lv_traindata.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentPosition=position;
                isLogin("是否删除", "取消", "确定").show();
                // Consumes the long press so the item click does not also open the detail screen.
                return true;
            }
        });
    }

    private void initData() {
        mData=new ArrayList<>();
        productAdapter=new ProductAdapter(getActivity(),mData,R.layout.item_my_product);
        lv_traindata.setAdapter(productAdapter);
        // Requests page 1 only after the adapter is attached to the list.
        myProduct(""+mPage);
        lv_traindata.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductBean.FxlblistBean fx=mData.get(position);
        Intent intent=new Intent(getActivity(),FindDetailActivity.class);
        intent.putExtra("find_id",fx.getId());
        intent.putExtra("action_type","ji_shi_action");
        startActivity(intent);
    }

    @Override
    protected  void dialogRightBtn() {
        super.dialogRightBtn();
        // Deletes the post picked by the last long press; the row is removed only after a
        // successful reply.
        delFind(mData.get(mCurrentPosition).getId());
    }

    private void delFind(String findId) {
        if (!Utils.isNetworkConnected(getActivity())) {
            ToastUtil.makeLongText(getActivity(), "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            // fx_id and con_id both carry the same post id.
            map.put("fx_id", findId);
            map.put("con_id", findId);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/fxDel", map, this,
                    Constant.HOMEPAGE_FX_DEL);
        }
    }

    @Override
    public void onResume() {
        // Each return to the fragment resets to page 1 and fetches again. The list is not cleared
        // here; the page-1 reply replaces it.
        mPage=1;
        myProduct(""+mPage);
        super.onResume();
    }

    private void myProduct(String page) {
        // No reply will come when offline, so both spinners are stopped here and a load-more page
        // is rolled back. For example, 4 returns to 3, so the next onLoad asks for page 4 again.
        if(!Utils.isNetworkConnected(getActivity())){
            ToastUtil.makeLongText(getActivity(),"请检查您的网络状态");
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            if (mPage>1) mPage--;
        }else{
            HashMap<String, String> map = new HashMap<>();
            // Unlike the delete request, this list request sends only the user id and the page,
            // with no token.
            map.put( "user_id", MyApplication.getInstance().sp.getString(  "user_id"));
            map.put( "page", page);
            AnsynHttpRequest.requestGetOrPost( AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/myDis",
                    map, this, Constant.MEHOME_MYDIS);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // Spinners stop on every reply, for either request code, before the base class handles it.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setLoading(false);
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode){
            case Constant.MEHOME_MYDIS:
                ProductBean productBean=GsonUtil.GsonToBean(responseInfo,ProductBean.class);
                // State 1 means success. Any other state shows the server's message, and a reply
                // that cannot be parsed gives a null bean and is ignored.
                if (productBean!=null&&productBean.getState()==1){
                    if (productBean.getFxlblist()!=null){
                        // With 25 rows on screen after an onResume, a page-1 reply of 10 items
                        // leaves exactly 10 rows. A page-2 reply of 10 would give 20.
                        if (mPage==1) mData.clear();
                        mData.addAll(productBean.getFxlblist());
                        productAdapter.notificatinData(mData);
                    }
                }else if (productBean!=null){
                    ToastUtil.makeLongText(getActivity(),productBean.getMessage());
                }
                break;
            case Constant.HOMEPAGE_FX_DEL:
                FormalBean formalBean=GsonUtil.GsonToBean(responseInfo,FormalBean.class);
                if (formalBean!=null&&formalBean.getState()==1){
                    // Removes the deleted post's row at the saved position and redraws the list.
                    mData.remove(mCurrentPosition);
                    productAdapter.notificatinData(mData);
                }else if (formalBean!=null){
                    ToastUtil.makeLongText(getActivity(),formalBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh empties the list and notifies the adapter at once, then asks for page 1.
        mPage=1;
        mData.clear();
        productAdapter.notifyDataSetChanged();
        myProduct(""+mPage);
    }

    @Override
    public void onLoad() {
        // The page is raised before the request; an offline check in myProduct takes it back.
        mPage++;
        myProduct(""+mPage);
    }
}
