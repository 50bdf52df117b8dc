/*
 * Shows the detail page of one crowdfunding activity: onCreate reads the activity id from the
 * intent, getActionDetail sends a GET request, and onSuccessHttp parses the reply to fill the
 * header views, the banner and the progress figures. Two tabs switch between a detail fragment and
 * a comment fragment; setSelection adds each fragment on first use and afterwards only hides or
 * shows it, while setAnimation slides an underline between the two halves of the screen. The
 * detail fragment receives its data only after the response has created it, and an EventBus event
 * tagged "evenbus_baoming_sucess" triggers a reload.
 */
package llkj.com.nilu.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.ZhongChouDetailBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.GsonUtil;
import util.MyBannerUtil;
import util.ScreenUtil;
import util.ToastUtil;
import util.Utils;

public class ZhongChouDetailActivity extends BaseFragmentActivity implements MyBannerUtil.MyBannerClickCalback, View.OnClickListener{

    private ViewPager viewPager;
    private ZhongChouDetailFragment zhongChouDetailFragment;//主页
    private ZhongChouCommentFragment zhongChouCommentFragment;//论坛界面
    private RadioGroup radioGroup;
    private TextView tvActionName;
    private TextView tvActionState;
    private TextView tvPublisher;
    private TextView tvCurrentMoney;
    private TextView tvActionNote;
    private TextView tvActionProgress;
    private TextView tvSaveCount;
    private TextView tvLeaveDay;
    private TextView tvAddress;
    private ProgressBar pbActionProgress;
    private TextView tvDetail;
    private TextView tvComment;
    private View line;
    /**
     * Width of one tab, half the screen width, used both to size the underline and as the step of
     * its slide animation.
     */
    private int tabWidth;
    //当前tab的位置
    private int currentTabPosition=0;
    /**
     * Rebuilt on every successful response that carries a picture list.
     */
    private MyBannerUtil myBannerUtil;
    /**
     * Picture URLs of the banner; bannerClickCallback indexes this list by page position.
     */
    private List<String> bannerListData;
    //获得的项目详情
    private ZhongChouDetailBean detailBean;
    //众筹id
    private String actionId;
    private String actionType;
    /**
     * Set from the response and passed in the arguments Bundle when a fragment is first created.
     */
    private String endDate;
    private String actDate;
    private String mFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhong_chou_detail);

        // Shows a left-arrow back icon and the title "众筹活动" with no right-side items.
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "众筹活动", -1, null, null);

        Intent intent = getIntent();
        actionType = intent.getStringExtra("action_type");
        actionId = intent.getStringExtra("action_id");

        initView();
        initListener();

        // Both the network check and the request use the id read just above, so a missing
        // "action_id" extra goes out as a null zc_id.
        getActionDetail(actionId);

        dismissDialog();
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        radioGroup = (RadioGroup) findViewById(R.id.ll_rg);
        tvActionName = (TextView) findViewById(R.id.tv_action_name);
        tvActionState = (TextView) findViewById(R.id.tv_action_state);
        tvPublisher = (TextView) findViewById(R.id.tv_action_publisher);
        tvCurrentMoney = (TextView) findViewById(R.id.tv_current_money);
        tvActionNote = (TextView) findViewById(R.id.tv_action_note);
        tvActionProgress = (TextView) findViewById(R.id.tv_action_progress);
        tvSaveCount = (TextView) findViewById(R.id.tv_action_count);
        tvLeaveDay = (TextView) findViewById(R.id.tv_left_day);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        pbActionProgress = (ProgressBar) findViewById(R.id.pb_action_progress);

        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvComment = (TextView) findViewById(R.id.tv_comment);

        line = findViewById(R.id.line);
        // For example, a 1080-pixel-wide screen gives tabs of 540 pixels, and the underline is set
        // to that width.
        tabWidth=ScreenUtil.getScreenWidth(this)/2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)line.getLayoutParams();
        layoutParams.width=tabWidth;

        //默认首页不能点击
        tvDetail.setEnabled(false);
    }

    private void initListener() {
        tvDetail.setOnClickListener(this);
        tvComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_detail:
                tvDetail.setEnabled(false);
                tvComment.setEnabled(true);
                setAnimation(0);
                setSelection(0);
                break;
            case R.id.tv_comment:
                tvComment.setEnabled(false);
                tvDetail.setEnabled(true);
                // setSelection(1) must run before setCommentData, because it creates
                // zhongChouCommentFragment on the first tap.
                setAnimation(1);
                setSelection(1);
                if(detailBean != null){
                    zhongChouCommentFragment.setCommentData(detailBean.getZcpllist());
                }
                break;
        }
    }

    @Override
    public void bannerClickCallback(int positon, ImageView iv_poster) {
        iv_poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Loads the picture URL for the given page into the banner's image view, cropped to fill
        // it.
        ImageLoader.getInstance().displayImage(bannerListData.get(positon), iv_poster, MyApplication.options);
    }

    /**
     * Each fragment is created only on the first selection and gets this Bundle as its arguments
     * then, so the dates it carries are the ones known at that moment.
     */
    private void setSelection(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides every existing fragment first, so only the one chosen below stays visible after
        // commit.
        hideFragment(transaction);
        Bundle data = new Bundle();
        data.putString("action_id",actionId);
        data.putString("enddate",endDate);
        data.putString("actdate",actDate);
        switch (position) {
            case 0:
                if (zhongChouDetailFragment == null) {
                    zhongChouDetailFragment = new ZhongChouDetailFragment();
                    zhongChouDetailFragment.setArguments(data);
                    transaction.add(R.id.content,zhongChouDetailFragment,"mainFragment");
                } else {
                    transaction.show(zhongChouDetailFragment);
                }
                transaction.commit();
                break;
            case 1:
                if (zhongChouCommentFragment == null) {
                    zhongChouCommentFragment = new ZhongChouCommentFragment();
                    zhongChouCommentFragment.setArguments(data);
                    transaction.add(R.id.content, zhongChouCommentFragment, "luntanFragment");
                }else {
                    transaction.show(zhongChouCommentFragment);
                }
                transaction.commit();
                break;
        }
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (zhongChouDetailFragment != null) {
            transaction.hide(zhongChouDetailFragment);
        }
        if (zhongChouCommentFragment != null) {
            transaction.hide(zhongChouCommentFragment);
        }
    }

    /**
     * 设置当前分类选项卡下的划线动画
     *
     * @param i
     *            当前分类标签的下标，从0开始
     */
    private void setAnimation(int i) {
        // Slides from the current tab's offset to the new one, e.g. from 0 to 540 pixels when
        // moving from tab 0 to tab 1 with 540-pixel tabs.
        TranslateAnimation animation = new TranslateAnimation(currentTabPosition * tabWidth, i * tabWidth, 0, 0);
        // Keeps the underline at its end position after the animation stops.
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);

        // Stored so the next animation starts where this one ended.
        currentTabPosition = i;
    }

    /**
     * 获取众筹活动详情
     */
    private void getActionDetail(String actionId){
        // With no network only a toast is shown and no wait dialog or request is started.
        if(!Utils.isNetworkConnected(this)){
            ToastUtil.makeLongText(this,"请检查您的网络");
            return;
        }
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The user id and token come from the application's shared preferences.
        params.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        params.put("token", MyApplication.getInstance().sp.getString("token"));
        params.put("zc_id",actionId);
        // The result arrives in onSuccessHttp tagged with Constant.HOMEPAGE_ZHONGCHOU.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.55/index.php?r=default/homepage/zhongChou", params, this, Constant.HOMEPAGE_ZHONGCHOU);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        switch (resultCode) {
            case Constant.HOMEPAGE_ZHONGCHOU:
                // A reply that fails to parse, has a state other than 1, or has an empty content
                // list leaves the page unchanged; only a non-1 state shows the server's message.
                detailBean = GsonUtil.GsonToBean(responseInfo, ZhongChouDetailBean.class);
                if(detailBean == null){
                    return;
                }
                if(detailBean.getState() !=1){
                    ToastUtil.makeLongText(this,detailBean.getMessage());
                    return;
                }
                if(detailBean.getContent()==null || detailBean.getContent().size() <= 0){
                    return;
                }
                // Only the first content element is displayed.
                ZhongChouDetailBean.ContentBean bean = detailBean.getContent().get(0);
                if(bean == null){
                    return;
                }
                //设置banner图片
                bannerListData = bean.getPic();
                if(bannerListData != null) {
                    myBannerUtil = new MyBannerUtil(this, viewPager, radioGroup, bannerListData.size(),this);
                    myBannerUtil.onStart();
                    // With a single picture, that image is loaded into the first image view
                    // immediately.
                    if(bannerListData.size() == 1){
                        ImageLoader.getInstance().displayImage(bannerListData.get(0),myBannerUtil.getFirstImageView(),MyApplication.options);
                    }
                }
                mFriendId = bean.getUserid();
                tvActionName.setText(bean.getName());
                tvActionState.setText(bean.getBiaoqian());
                tvPublisher.setText("发起人："+bean.getUsername());
                tvCurrentMoney.setText(bean.getNowmoney()+"元");
                tvAddress.setText("活动地址："+bean.getAddress());
                tvActionNote.setText("此项目须在"+bean.getEnddate()+"前，获得"+bean.getDownmoney()+"元的支持才可成功。");
                // Stored before setSelection(0) below, so the detail fragment's arguments carry
                // these dates when it is first created.
                endDate = bean.getEnddate();
                actDate = bean.getActdate();

                float progress = 0;
                try {
                    // Ratio of raised to target money, e.g. "250" of "1000" gives 0.25; if a value
                    // does not parse, the exception is printed and progress stays 0.
                    progress = Float.parseFloat(bean.getNowmoney())/Float.parseFloat(bean.getDownmoney());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The bar gets the truncated percentage while the text keeps two decimals, e.g.
                // 0.1234 gives 12 on the bar and "12.34%" as text.
                pbActionProgress.setProgress((int) (progress * 100));
                tvActionProgress.setText(String.format("%.2f",progress*100)+"%");
                tvSaveCount.setText(bean.getScnum()+"人");
                int leaveDay = Integer.parseInt(bean.getEndday());
                // A negative day count, e.g. -3 after the end date, is shown as 0 days.
                if(leaveDay <0){
                    leaveDay = 0;
                }
                tvLeaveDay.setText(leaveDay+"天");

                // Creates or shows the detail fragment, so zhongChouDetailFragment is non-null for
                // the next call.
                setSelection(0);
                //Fragment获得数据
                zhongChouDetailFragment.setViewData(detailBean);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Closes any wait dialog still shown when the page returns to the foreground.
        dismissDialog();
    }

    @Subscriber(tag = "evenbus_baoming_sucess")
    public void tuijianSucess(String tag){
        getActionDetail(actionId);
        //取消黏性事件
        EventBus.getDefault().removeStickyEvent(tag.getClass(),"evenbus_baoming_sucess");
    }
}
