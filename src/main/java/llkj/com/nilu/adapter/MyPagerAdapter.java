/*
 * Pages a list of fragments supplied by setList; with no list the pager reports zero pages.
 */
package llkj.com.nilu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment切换页
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        // Only stores the list; refreshing the pager is left to the caller.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
