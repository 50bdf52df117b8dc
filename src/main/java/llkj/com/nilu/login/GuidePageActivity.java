/*
 * Shows a swipeable guide of five full-screen images and opens LoginActivity once the user settles
 * on the last page. onCreate stores isFirstOpen, builds one ImageView per entry of imagesid, hands
 * them to GuidePageAdapter and registers itself as page-change listener, and only
 * onPageScrollStateChanged acts on paging.
 */
package llkj.com.nilu.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import application.MyApplication;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.GuidePageAdapter;

public class GuidePageActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private List<ImageView> lists;
	private ViewPager vp_guide;
	/**
	 * Guards against starting LoginActivity twice if the idle state is reported again before
	 * finish takes effect.
	 */
	private boolean isLoginStarted = false;
	/**
	 * Array order is page order; the last entry is the page that triggers login.
	 */
	private int[] imagesid = { R.drawable.yindao1, R.drawable.yindao2,
			R.drawable.onepice, R.drawable.twopice, R.drawable.threepice };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_page);
		// isFirstOpen is written as true each time this screen is created.
		MyApplication.getInstance().sp.put("isFirstOpen", true);
		initView();
		setView();
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		vp_guide = (ViewPager) findViewById(R.id.viewpager_guide);
		setView();
	}

	/**
	 * 加载界面
	 */
	private void setView() {
		lists = new ArrayList<ImageView>();

		for (int i = 0; i < imagesid.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageResource(imagesid[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			lists.add(imageView);
		}
		setAdapter();
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		GuidePageAdapter adapter = new GuidePageAdapter(lists);
		vp_guide.setOnPageChangeListener(this);
		vp_guide.setAdapter(adapter);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			// Acts only when scrolling has stopped on the last index, e.g. index 4 with five
			// images.
			if (vp_guide.getCurrentItem() == lists.size() - 1 && isLoginStarted == false) {
				isLoginStarted = true;
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
