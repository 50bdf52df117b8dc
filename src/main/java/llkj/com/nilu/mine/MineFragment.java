/*
 * Shows the signed-in user's profile header and a menu of rows that each open another screen.
 * Every time the fragment resumes, personInfo sends a GET with the user_id and token kept in
 * MyApplication's sp store. onSuccessHttp then shows the returned avatar, name and background, and
 * stores the two image URLs in sp. When the avatar screen started from a tap returns,
 * onActivityResult redraws both images from those stored URLs, so sp is the state shared by the
 * two refresh paths.
 */
package llkj.com.nilu.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.PersonBean;

import util.GsonUtil;
import util.ToastUtil;
import util.Utils;

/**
 *
 *         我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener{

	private RelativeLayout rlFind, rlAction, rlOrder, rlDiscount, rlFriend,
			rlPhone, rlSetting;
	private ImageView ivBg;
	private CircleImageView usericon;
	private TextView tvName;
	/**
	 * Request code passed with the avatar tap and matched in onActivityResult to redraw the header
	 * images.
	 */
	private static final int REQUESTCODE_UPDATELOGO = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// root must be set before initView, since every view lookup there goes through it.
		root = inflater.inflate(R.layout.fragment_mine,container,false);
		// initView has to run before initListener, which dereferences every view it finds.
		initView();
		initListener();
		initData();
		return root;
	}
	private void initView(){
		usericon = (CircleImageView) root.findViewById(R.id.riv_usericon);
		tvName = (TextView) root.findViewById(R.id.tv_click_login);
		ivBg = (ImageView) root.findViewById(R.id.iv_bg);
		rlFind = (RelativeLayout) root.findViewById(R.id.rl_find);
		rlAction = (RelativeLayout) root.findViewById(R.id.rl_action);
		rlOrder = (RelativeLayout) root.findViewById(R.id.rl_order);
		rlDiscount = (RelativeLayout) root.findViewById(R.id.rl_discount);
		rlFriend = (RelativeLayout) root.findViewById(R.id.rl_friend);
		rlPhone = (RelativeLayout) root.findViewById(R.id.rl_phone);
		rlSetting = (RelativeLayout) root.findViewById(R.id.rl_setting);

	}
	private void initListener(){
		usericon.setOnClickListener(this);
		rlFind.setOnClickListener(this);
		rlAction.setOnClickListener(this);
		rlOrder.setOnClickListener(this);
		rlDiscount.setOnClickListener(this);
		rlFriend.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
	}
	private void initData(){

	}

	@Override
	public void onResume() {
		// Runs on each resume, not only the first, so the header picks up changes made on screens
		// opened from this menu.
		personInfo();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// The avatar and every row share this one listener, and the view id picks the target
		// activity; only the avatar opens its screen for a result.
		switch (v.getId()) {
		case R.id.riv_usericon:
			Intent intent = new Intent(getActivity(), PersonalActivity.class);
			startActivityForResult(intent,REQUESTCODE_UPDATELOGO);
			break;
		case R.id.rl_find:
			Intent intentF = new Intent(getActivity(), MyFindActivity.class);
			startActivity(intentF);
			break;
		case R.id.rl_action:
			Intent intentA = new Intent(getActivity(), MyActionsActivity.class);
			startActivity(intentA);
			break;
		case R.id.rl_order:
			Intent intentO = new Intent(getActivity(), MyOrderActivity.class);
			startActivity(intentO);
			break;
		case R.id.rl_discount:
			Intent intentR = new Intent(getActivity(), DiscountActivity.class);
			startActivity(intentR);
			break;
		case R.id.rl_friend:
			Intent intentY = new Intent(getActivity(), MyFriendActivity.class);
			startActivity(intentY);
			break;
		case R.id.rl_phone:
			Intent intent1 = new Intent(getActivity(), MyPhoneActivit.class);
			startActivity(intent1);
			break;
		case R.id.rl_setting:
			Intent intent2 = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent2);

			break;
		}

	}
	private void personInfo(){
		// With no network a toast is shown and no request is sent, so the header keeps whatever it
		// last displayed.
		if (!Utils.isNetworkConnected(getActivity())) {
			ToastUtil.makeLongText(getActivity(), "请检查您的网络状态");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
			map.put("token", MyApplication.getInstance().sp.getString("token"));
			// Constant.MEHOME_INFO comes back as resultCode in onSuccessHttp, which is how this
			// reply is told apart from any other request on this listener.
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.1/index.php?r=default/mehome/info", map,
					this, Constant.MEHOME_INFO);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		if (resultCode==Constant.MEHOME_INFO){
			PersonBean  personBean=GsonUtil.GsonToBean(responseInfo, PersonBean.class);
			// State 1 means success. Any other parsed state shows the server's message, and a
			// reply that fails to parse (null bean) is ignored.
			if (personBean!=null&&personBean.getState()==1){
				// The URLs are kept in sp so onActivityResult can redraw the images without a new
				// request.
				MyApplication.getInstance().sp.put("logo",personBean.getLogo());
				MyApplication.getInstance().sp.put("pic",personBean.getPic());
				ImageLoader.getInstance().displayImage(personBean.getLogo(),usericon, MyApplication.head_options);
				tvName.setText(personBean.getName());
				ImageLoader.getInstance().displayImage(personBean.getPic(),ivBg, MyApplication.options);

			}else if (personBean!=null){
				ToastUtil.makeLongText(getActivity(),personBean.getMessage());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so the images are redrawn from sp whether the avatar screen
		// finished with OK or was cancelled. Android delivers this before onResume, which then
		// fetches fresh data as well.
		switch (requestCode) {
		case REQUESTCODE_UPDATELOGO:
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().sp.getString("logo"),usericon, MyApplication.head_options);
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().sp.getString("pic"),ivBg, MyApplication.options);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
