/*
 * Shows three order pages in a swipeable pager under tab labels, with an underline one third of
 * the screen wide. Tapping one of the three listened labels disables it to mark the selection,
 * slides the underline from the previous slot to the new one, and switches the pager to that page.
 * currentTabPosition holds the underline's slot between taps: each slide starts from it and then
 * overwrites it.
 */
package llkj.com.nilu.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyPagerAdapter;

import util.ScreenUtil;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvOrderNo;
    private TextView tvOrderYes;
    private TextView tvOrderFinish;
    private TextView tvOrderAll;
    private View line;
    /**
     * Slot where the underline last ended; it is the start offset of the next slide.
     */
    private int currentTabPosition = 0;//当前Tab页面索引
    private int tabWidth;//tab宽度
    private ViewPager vp_property;
    private List<Fragment> list;
    private MyPagerAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initListener();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我的订单", -1, null, null);
        // Three equal tabs share the screen width. For example, a 1080 px wide screen gives 360 px
        // per tab.
        tabWidth = ScreenUtil.getScreenWidth(this) / 3;
        tvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        tvOrderYes = (TextView) findViewById(R.id.tv_order_yes);
        tvOrderFinish = (TextView) findViewById(R.id.tv_order_finish);
        tvOrderAll = (TextView) findViewById(R.id.tv_order_all);
        line = findViewById(R.id.line);
        // Needs a LinearLayout parent. Setting the width on these params in onCreate sizes the
        // line to one tab before its first layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line
                .getLayoutParams();
        params.width = tabWidth;

        vp_property = (ViewPager) findViewById(R.id.fragment_container);
        // Keeps one neighbor page on each side attached. With three pages, showing the middle one
        // keeps all three alive.
        vp_property.setOffscreenPageLimit(1);
        // The list order sets each page's index (0 OrderYesFragment, 1 OrderFinishFragment, 2
        // OrderAllFragment), matching the indices used in onClick and setTabSelected.
        list = new ArrayList<Fragment>();
        Fragment fragment = new OrderYesFragment();
        list.add(fragment);
        Fragment fragment1 = new OrderFinishFragment();
        list.add(fragment1);
        Fragment fragment2 = new OrderAllFragment();
        list.add(fragment2);
        orderAdapter = new MyPagerAdapter(getSupportFragmentManager());
        orderAdapter.setList(list);
        vp_property.setAdapter(orderAdapter);
        vp_property.setCurrentItem(0);
    }

    /**
     * Each of these three labels maps to one of the three pages in onClick.
     */
    private void initListener() {
        tvOrderYes.setOnClickListener(this);
        tvOrderAll.setOnClickListener(this);
        tvOrderFinish.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The same index drives both the underline slide and the pager page.
        switch (v.getId()) {
            case R.id.tv_order_yes:
                setTabSelected(0);
                vp_property.setCurrentItem(0);
                break;
            case R.id.tv_order_finish:
                setTabSelected(1);
                vp_property.setCurrentItem(1);
                break;
            case R.id.tv_order_all:
                setTabSelected(2);
                vp_property.setCurrentItem(2);
                break;
        }
    }

    /**
     * All three labels are re-enabled, then only the chosen one is disabled to mark it. An index
     * outside 0 to 2 leaves all three enabled and the line unmoved.
     */
    private void setTabSelected(int positon) {
        tvOrderYes.setEnabled(true);
        tvOrderFinish.setEnabled(true);
        tvOrderAll.setEnabled(true);
        switch (positon) {
            case 0:
                tvOrderYes.setEnabled(false);
                setAnimation(0);
                break;
            case 1:
                tvOrderFinish.setEnabled(false);
                setAnimation(1);
                break;
            case 2:
                tvOrderAll.setEnabled(false);
                setAnimation(2);
                break;
        }

    }

    /**
     * @param position
     * @Description 设置tab下标动画,position为当前点击Tab页面的索引
     */
    private void setAnimation(int position) {
        // Slides from the old slot's left edge to the new one. For example, going from tab 0 to
        // tab 2 with 360 px tabs moves the line from x 0 to x 720.
        Animation animation = new TranslateAnimation(currentTabPosition * tabWidth,
                tabWidth * position, 0, 0);
        // Fill-after keeps the line drawn at its end offset, while its laid-out position stays at
        // slot 0. That is why each slide starts from currentTabPosition * tabWidth.
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);
        currentTabPosition = position;
    }
}
