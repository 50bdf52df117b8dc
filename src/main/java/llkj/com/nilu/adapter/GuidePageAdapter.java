/*
 * Pages over a fixed list of ImageViews; each page's key object is the view itself, added to the
 * container when instantiated and removed when destroyed.
 */
package llkj.com.nilu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页
 */
public class GuidePageAdapter extends PagerAdapter {
    private List<ImageView> mViews;

    public GuidePageAdapter(List<ImageView> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
