/*
 * Shows a swipeable full-screen gallery of images whose locations arrive in the "image_list"
 * string-list extra, starting at the index in the "i" extra. Each page is a new ImageView filled
 * by Universal Image Loader with the app-wide MyApplication.options. The pager removes the view
 * when it destroys that page.
 */
package photoview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import application.MyApplication;
import llkj.com.nilu.R;

/**
 * 查看大图，左右滑动切换
 */
public class LookBigActivity extends Activity {
    private ArrayList<String> mImageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big);
        mImageList = getIntent().getStringArrayListExtra("image_list");
        // A missing extra becomes an empty list, so getCount returns 0 and the pager shows nothing
        // instead of failing.
        if (mImageList == null) {
            mImageList = new ArrayList<String>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_look_big);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(LookBigActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().displayImage(mImageList.get(position), imageView, MyApplication.options);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range index, so "i" = 5 with three images lands on the last
        // page.
        viewPager.setCurrentItem(getIntent().getIntExtra("i", 0));
    }
}
