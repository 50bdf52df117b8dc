/*
 * Shows four pages in a swipeable pager under a row of four tab labels, with an underline view one
 * quarter of the screen wide. Tapping a label disables it to mark it as selected, slides the
 * underline from the previous slot to the tapped one, and switches the pager to the matching page.
 * currentTabPosition holds the underline's slot between taps. Each slide starts from that slot and
 * then overwrites it, so a tab change must go through setTabSelected to keep the offsets in step.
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

public class MyFindActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView tvProduct;
    /**
     * 讨论
     */
    private TextView tvTalking;
    private TextView tvPraise;
    private TextView tvCollection;
    private View line;
    /**
     * Slot index where the underline last ended. The next slide animation uses it as its start
     * offset, so it must match where the line is drawn.
     */
    private int currentTabPosition = 0;//当前Tab页面索引
    private int tabWidth;//tab宽度
    private ViewPager vp_property;
    private List<Fragment> list;
    private MyPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_find_activity);
        initView();
        initListener();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我的发现", -1, null, null);
        // Four equal tabs share the screen width. For example, a 1080 px wide screen gives 270 px
        // per tab, and integer division drops any remainder.
        tabWidth = ScreenUtil.getScreenWidth(this) / 4;
        tvProduct = (TextView) findViewById(R.id.tv_production);
        tvTalking = (TextView) findViewById(R.id.tv_talking);
        tvPraise = (TextView) findViewById(R.id.tv_praise);
        tvCollection = (TextView) findViewById(R.id.tv_collocation);
        line = findViewById(R.id.line);
        // The cast requires the underline's parent to be a LinearLayout. Changing the width on the
        // existing params object in onCreate sizes the line to one tab before it is first laid
        // out.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line
                .getLayoutParams();
        params.width = tabWidth;

        vp_property = (ViewPager) findViewById(R.id.fragment_container);
        // Keeps up to two pages on each side of the visible one attached, so moving between nearby
        // tabs reuses their fragments.
        vp_property.setOffscreenPageLimit(2);
        // The list order fixes each tab's index (0 ProductFragment, 1 TalkingFragment, 2
        // PraiseFragment, 3 CollectionFragment), matching the indices used in onClick and
        // setTabSelected.
        list = new ArrayList<Fragment>();
        Fragment fragment = new ProductFragment();
        list.add(fragment);
        Fragment fragment1 = new TalkingFragment();
        list.add(fragment1);
        Fragment fragment2 = new PraiseFragment();
        list.add(fragment2);
        Fragment fragment3 = new CollectionFragment();
        list.add(fragment3);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(list);
        vp_property.setAdapter(pagerAdapter);
        vp_property.setCurrentItem(0);
    }

    private void initListener() {
        tvProduct.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        tvTalking.setOnClickListener(this);
        tvPraise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each label maps to one fixed index, which drives both the underline slide and the pager
        // page.
        switch (v.getId()) {
            case R.id.tv_production:
                setTabSelected(0);
                vp_property.setCurrentItem(0);
                break;
            case R.id.tv_talking:
                setTabSelected(1);
                vp_property.setCurrentItem(1);
                break;
            case R.id.tv_praise:
                setTabSelected(2);
                vp_property.setCurrentItem(2);
                break;
            case R.id.tv_collocation:
                setTabSelected(3);
                vp_property.setCurrentItem(3);
                break;
        }
    }

    /**
     * All four labels are re-enabled first, so exactly one ends up disabled, and the disabled
     * state is what marks the chosen tab. An index outside 0 to 3 leaves every label enabled and
     * the line unmoved.
     */
    private void setTabSelected(int positon) {
        tvProduct.setEnabled(true);
        tvCollection.setEnabled(true);
        tvPraise.setEnabled(true);
        tvTalking.setEnabled(true);
        switch (positon) {
            case 0:
                tvProduct.setEnabled(false);
                setAnimation(0);
                break;
            case 1:
                tvTalking.setEnabled(false);
                setAnimation(1);
                break;
            case 2:
                tvPraise.setEnabled(false);
                setAnimation(2);
                break;
            case 3:
                tvCollection.setEnabled(false);
                setAnimation(3);
                break;
        }

    }

    /**
     * @param position
     * @Description 设置tab下标动画,position为当前点击Tab页面的索引
     */
    private void setAnimation(int position) {
        // Slides horizontally from the old slot's left edge to the new one. For example, going
        // from tab 1 to tab 3 with 270 px tabs moves the line from x 270 to x 810.
        Animation animation = new TranslateAnimation(currentTabPosition * tabWidth,
                tabWidth * position, 0, 0);
        // Fill-after keeps the line drawn at its end offset once the 300 ms run is over. The
        // view's laid-out position stays at slot 0, which is why the next animation starts from
        // currentTabPosition * tabWidth rather than from zero.
        animation.setFillAfter(true);
        animation.setDuration(300);
        line.startAnimation(animation);
        // Recorded as the new start point, so the next tap slides from here.
        currentTabPosition = position;

    }

}
