/*
 * Hosts two pages in a ViewPager, switched by two tab labels: the user's own activities at index 0
 * and the collected activities at index 1. Tapping a tab marks it selected by disabling it and
 * moves the pager to the matching index. Tab index and page index must therefore stay in step with
 * the order in which the fragments are added to list.
 */
package llkj.com.nilu.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.MyPagerAdapter;

/**
 * 我的活动
 */

public class MyActionsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tab_street;
    private TextView tab_activity;
    private ViewPager vp_property;
    private List<Fragment> list;
    private MyPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_actions);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我的活动", -1, null, null);
        tab_street = (TextView) findViewById(R.id.tv_street);
        tab_activity = (TextView) findViewById(R.id.tv_activity);
        vp_property = (ViewPager) findViewById(R.id.fragment_container);
        // With only two pages, a limit of one keeps both fragments alive, so neither view is
        // rebuilt and reloaded when the user switches between them.
        vp_property.setOffscreenPageLimit(1);
    }

    private void initListener() {
        tab_activity.setOnClickListener(this);
        tab_street.setOnClickListener(this);
    }

    private void initData() {
        list = new ArrayList<Fragment>();
        // Order matters: position 0 is this fragment, which matches tab tv_street and
        // setTabSelected(0).
        Fragment fragment1 = new MyActivityFragment();
        list.add(fragment1);
        Fragment fragment2 = new MyCollocationActivityFragment();
        list.add(fragment2);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(list);
        vp_property.setAdapter(pagerAdapter);
        vp_property.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_street:
                setTabSelected(0);
                // The pager is moved after the tab state changes; both steps use the same index.
                vp_property.setCurrentItem(0);
                break;
            case R.id.tv_activity:
                setTabSelected(1);
                vp_property.setCurrentItem(1);
                break;
        }
    }

    /**
     * Enables both tabs first, then disables only the chosen one, so after a call with 0 or 1
     * exactly one tab is disabled. Any other value leaves both enabled.
     */
    private void setTabSelected(int positon) {
        tab_activity.setEnabled(true);
        tab_street.setEnabled(true);
        switch (positon) {
            case 0:
                tab_street.setEnabled(false);
                break;
            case 1:
                tab_activity.setEnabled(false);
                break;

        }
    }

}
