/*
 * Shows three image banners of activities, from the zc, js and lt lists of one server reply, and
 * opens a matching detail page when a picture is tapped. onCreate looks up the pagers, indicator
 * groups and empty-state text. Then getAction sends a GET whose reply comes back asynchronously in
 * onSuccessHttp under HOMEPAGE_HDLIST. A reply with state 1 refills the three lists, and a
 * MyBannerUtil is built for each non-empty one. Its callback fills each page's ImageView and sets
 * the tap that starts ZhongChouDetailActivity, JiShiDetailActivity or JourneyDetailActivity with
 * the entry's id and a type of "1", "2" or "3".
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.ActionTypeBean;

import util.GsonUtil;
import util.MyBannerUtil;
import util.ToastUtil;
import util.Utils;

public class ActionActivity extends BaseActivity {
    private TextView tvNoAction;
    private ViewPager vpJishi;
    private ViewPager vpZhongChou;
    private ViewPager vpLvTu;
    private RadioGroup rgJiShi;
    private RadioGroup rgZhongChou;
    private RadioGroup rgLvTu;
    /**
     * Hold the entries of the latest successful reply, one list per banner. The banner callbacks
     * index into them by page position.
     */
    private List<ActionTypeBean.ActionListBean> zcList;
    private List<ActionTypeBean.ActionListBean> jsList;
    private List<ActionTypeBean.ActionListBean> ltList;
    /**
     * Recreated on each successful reply, one for each non-empty section.
     */
    private MyBannerUtil myBannerZhouCou;
    private MyBannerUtil myBannerJishi;
    private MyBannerUtil myBannerLvTu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "活动", -1, null, null);
        initView();
        getAction();
    }

    private void initView() {
        vpJishi = (ViewPager) findViewById(R.id.vp_jishi);
        vpZhongChou = (ViewPager) findViewById(R.id.vp_zhongchou);
        vpLvTu = (ViewPager) findViewById(R.id.vp_lvtu);
        rgJiShi = (RadioGroup) findViewById(R.id.ll_rg_jishi);
        rgZhongChou = (RadioGroup) findViewById(R.id.ll_zhongchou);
        rgLvTu = (RadioGroup) findViewById(R.id.ll_rg_lvtu);
        tvNoAction = (TextView) findViewById(R.id.tv_no_action);
    }

    /**
     * Without a connection, only a toast is shown and nothing retries.
     */
    private void getAction() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
        } else {
            // Result code HOMEPAGE_HDLIST must match the case in onSuccessHttp, or the response is never
            // handled.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/homepage/hdList", null,this, Constant.HOMEPAGE_HDLIST);//活动
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode) {
            case Constant.HOMEPAGE_HDLIST:
                ActionTypeBean indexTypeBean = GsonUtil.GsonToBean(responseInfo, ActionTypeBean.class);
                if (indexTypeBean != null) {
                    if (indexTypeBean.getState() == 1) {
                        // Rebuilt on each successful reply, so a repeated reply replaces the
                        // entries rather than appending to them.
                        zcList = new ArrayList<>();
                        jsList = new ArrayList<>();
                        ltList = new ArrayList<>();
                        //--------设置轮播------------
                        if (indexTypeBean.getZc() != null && indexTypeBean.getZc().size() > 0) {
                            zcList.addAll(indexTypeBean.getZc());
                            // The banner is sized to the entry count. For each page it calls back
                            // with a position, and the callback loads that entry's picture into
                            // the given ImageView and wires its tap.
                            myBannerZhouCou = new MyBannerUtil(this, vpZhongChou, rgZhongChou, zcList.size(), new MyBannerUtil.MyBannerClickCalback() {
                                @Override
                                public void bannerClickCallback(final int position, ImageView iv) {
                                    ActionTypeBean.ActionListBean actionListBean = zcList.get(position);//对应的广告
                                    ImageLoader.getInstance().displayImage(actionListBean.getPic(), iv, MyApplication.options);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ActionActivity.this, ZhongChouDetailActivity.class);
                                            // zcList is read when the user taps, so the tap uses
                                            // whatever list the field holds at that moment.
                                            intent.putExtra("action_id", zcList.get(position).getId());
                                            intent.putExtra("action_type", "1");//类型 1众筹 2技师 3路途
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                            // Moving to page 1 and back leaves the banner on the first entry after
                            // a page change has gone through it.
                            myBannerZhouCou.setCurrentItem(1);
                            myBannerZhouCou.setCurrentItem(0);
                            // With a single entry, the first image view is filled and made
                            // clickable here directly, with the same picture and target the
                            // callback uses. For example, a zc list of size 1 opens the detail
                            // page for zcList.get(0) with type "1".
                            if (zcList.size() == 1) {//只有一张图片时，点击上去
                                ImageLoader.getInstance().displayImage(zcList.get(0).getPic(), myBannerZhouCou.getFirstImageView(), MyApplication.options);
                                myBannerZhouCou.getFirstImageView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActionActivity.this, ZhongChouDetailActivity.class);
                                        intent.putExtra("action_id", zcList.get(0).getId());
                                        intent.putExtra("action_type", "1");//类型 1众筹 2技师 3路途
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if (indexTypeBean.getJs() != null && indexTypeBean.getJs().size() > 0) {
                            jsList.addAll(indexTypeBean.getJs());
                            // Same steps as the zc banner, but taps open JiShiDetailActivity with
                            // type "2". The entry is read from jsList at tap time.
                            myBannerJishi = new MyBannerUtil(this, vpJishi, rgJiShi, jsList.size(), new MyBannerUtil.MyBannerClickCalback() {
                                @Override
                                public void bannerClickCallback(final int position, ImageView iv) {
                                    ActionTypeBean.ActionListBean actionListBean = jsList.get(position);//对应的广告
                                    ImageLoader.getInstance().displayImage(actionListBean.getPic(), iv, MyApplication.options);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ActionActivity.this, JiShiDetailActivity.class);
                                            intent.putExtra("action_id", jsList.get(position).getId());
                                            intent.putExtra("action_type", "2");//类型 1众筹 2技师 3路途
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                            myBannerJishi.setCurrentItem(1);
                            myBannerJishi.setCurrentItem(0);
                            // A single js entry gets its picture and tap set directly on the first
                            // image view, as in the zc case.
                            if (jsList.size() == 1) {//只有一张图片时，点击上去
                                ImageLoader.getInstance().displayImage(jsList.get(0).getPic(), myBannerJishi.getFirstImageView(), MyApplication.options);
                                myBannerJishi.getFirstImageView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActionActivity.this, JiShiDetailActivity.class);
                                        intent.putExtra("action_id", jsList.get(0).getId());
                                        intent.putExtra("action_type", "2");//类型 1众筹 2技师 3路途
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            if (jsList.size() == 0) {
                                tvNoAction.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActionActivity.this, AllJiShiActivity.class);
                                        intent.putExtra("action_type", "2");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if (indexTypeBean.getLt() != null && indexTypeBean.getLt().size() > 0) {
                            ltList.addAll(indexTypeBean.getLt());
                            // Taps open JourneyDetailActivity with type "3". Unlike the other two
                            // banners, the entry is captured when the page is bound, so a tap uses
                            // that entry even if ltList is replaced later.
                            myBannerLvTu = new MyBannerUtil(this, vpLvTu, rgLvTu, ltList.size(), new MyBannerUtil.MyBannerClickCalback() {
                                @Override
                                public void bannerClickCallback(int position, ImageView iv) {
                                    final ActionTypeBean.ActionListBean actionListBean = ltList.get(position);//对应的广告
                                    ImageLoader.getInstance().displayImage(actionListBean.getPic(), iv, MyApplication.options);
                                    iv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ActionActivity.this, JourneyDetailActivity.class);
                                            intent.putExtra("action_id", actionListBean.getId());
                                            intent.putExtra("action_type", "3");//类型 1众筹 2技师 3路途
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                            myBannerLvTu.setCurrentItem(1);
                            myBannerLvTu.setCurrentItem(0);
                            // A single lt entry gets its picture and tap set directly on the first
                            // image view, reading ltList.get(0) when the user taps.
                            if (ltList.size() == 1) {//只有一张图片时，点击上去
                                ImageLoader.getInstance().displayImage(ltList.get(0).getPic(), myBannerLvTu.getFirstImageView(), MyApplication.options);
                                myBannerLvTu.getFirstImageView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ActionActivity.this, JourneyDetailActivity.class);
                                        intent.putExtra("action_id", ltList.get(0).getId());
                                        intent.putExtra("action_type", "3");//类型 1众筹 2技师 3路途
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtil.makeLongText(this, indexTypeBean.getMessage());
                    }
                }
                // Other result codes get no handling here beyond the superclass call.
                break;
        }
    }
}
