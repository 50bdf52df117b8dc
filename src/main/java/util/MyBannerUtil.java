/*
 * Drives an image carousel: a ViewPager whose pages are plain ImageViews, and a RadioGroup of dot
 * buttons kept in step with it. Both constructors build the pages and dots at once through
 * setBinner. The ImageViews are left empty and are reached through getFirstImageView or the page
 * callback so they can be filled. onStart begins a background timer that advances currentItem
 * every three seconds and hands the page change to a Handler, and onStop ends the timer.
 * currentItem is shared by the timer, swipes and the handler.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import llkj.com.nilu.R;

public class MyBannerUtil {
    private Context mContext;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Index of the page being shown; onPageSelected and ScrollTask write it, and the handler reads
     * it.
     */
    private int currentItem = 0;
    private ViewPager viewPager;
    private ArrayList<ImageView> images;
    private RadioGroup ll_rg;
    private int mCount;

    public interface MyBannerClickCalback{
        /**
         * ViewPager里面的item被选中时的回调
         * @param position 当前item索引
         * @param view 当前item的view
         */
        void bannerClickCallback(int position,ImageView view);
    }

    private MyBannerClickCalback callback;

    public MyBannerUtil(Context context,ViewPager viewPager,RadioGroup rg,int count){
        this.mContext = context;
        this.viewPager = viewPager;
        this.ll_rg = rg;
        this.mCount = count;

        setBinner();
    }
    public MyBannerUtil(Context context,ViewPager viewPager,RadioGroup rg,int count,MyBannerClickCalback callback){
        this.mContext = context;
        this.viewPager = viewPager;
        this.ll_rg = rg;
        this.callback = callback;
        this.mCount = count;

        setBinner();
    }

    public void setCallbackListener(MyBannerClickCalback callback){
        this.callback = callback;
    }
    /**
     * Radio buttons get ids equal to their index in setBinner, so check(item) selects the matching
     * dot; out-of-range indexes are ignored.
     */
    public void setCurrentItem(int item){
        if(item<0 || item>=mCount){
            return;
        }else{
            ll_rg.check(item);
            viewPager.setCurrentItem(item);
        }
    }
    public ImageView getNoImageView(){
        ImageView iv = null;
        if(images!=null && images.size()!=0){
            iv = images.get(0);
        }
        return iv;
    }
    public ImageView getFirstImageView(){
        ImageView iv = null;
        if(images!=null && images.size()!=0){
            iv = images.get(0);
        }
        return iv;
    }
    /**
     * 初始化轮播图和指示点
     */
    public void setBinner(){
        LayoutInflater.from(mContext);
        // 初始化图片资源
        images = new ArrayList<ImageView>();
        // Clearing the group first keeps dots from piling up if setBinner runs again on the same
        // group.
        ll_rg.removeAllViews();
        for (int i = 0; i < mCount; i++) {
            ImageView iv=new ImageView(mContext);
            ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,RadioGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RadioButton rb = new RadioButton(mContext);
            // The id equals the page index so RadioGroup.check(i) targets this dot.
            rb.setId(i);
            rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT));
            rb.setPadding(5, 1, 1, 1);
            rb.setButtonDrawable(R.drawable.dot_bg);
            rb.setTag(i);
            images.add(iv);
            ll_rg.addView(rb);
        }
        viewPager.setAdapter(pagerAdapter);
        if(mCount>=0){
            ll_rg.check(0);
            viewPager.setCurrentItem(0);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int position) {
                // Storing the swiped-to position lets the timer continue from it: with 4 pages and
                // position 2, the next tick shows page 3.
                currentItem = position;
                ((RadioButton)ll_rg.getChildAt(currentItem)).setChecked(true);
                viewPager.setCurrentItem(currentItem);
                if(callback!=null){
                    callback.bannerClickCallback(position,images.get(position));
                }
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Asks the view two levels up not to intercept while a finger is on the pager,
                    // so horizontal drags reach it; the request is released on up, cancel or
                    // outside.
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int currentY = (int) event.getY();
                    // A drag below the pager's bottom edge is turned into an up event, which ends
                    // the gesture and lets the parent intercept again.
                    if (currentY > v.getBottom()) {
                        event.setAction(MotionEvent.ACTION_UP);
                        v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                // Returning the pager's own result keeps its normal paging behaviour for every
                // event.
                return v.onTouchEvent(event);
            }
        });
    }

    /***
     * 视图的适配器
     */
    PagerAdapter pagerAdapter=new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself, so identity is the page-to-object
            // match.
            return arg0==arg1;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(images.get(position));
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(images.get(position));
            images.get(position).setScaleType(ImageView.ScaleType.CENTER_CROP);
            return images.get(position);
        }
        @Override
        public int getCount() {
            return images.size();
        }
    };

    /**
     * The Handler is bound to the Looper of the thread that constructs MyBannerUtil, so the
     * timer's setCurrentItem runs on that thread instead of on the executor.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(currentItem);
        };
    };

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (viewPager) {
                // The index wraps around: with 3 images, page 2 advances to 0.
                currentItem = (currentItem + 1) % images.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * 当Activity显示出来后，每三秒切换一次图片显示
     */
    public void onStart() {
        // The null check keeps repeated onStart calls from starting a second timer; the first
        // switch comes three seconds after the start.
        if(scheduledExecutorService==null){
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * 当Activity不可见的时候停止切换
     */
    public void onStop() {
        if(scheduledExecutorService!=null){
            scheduledExecutorService.shutdown();
            // Nulling the field lets a later onStart create a fresh executor, since a shut-down
            // one accepts no new tasks.
            scheduledExecutorService = null;
        }
    }

}
