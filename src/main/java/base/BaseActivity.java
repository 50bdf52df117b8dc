/*
 * Shared base for plain Activity screens: it builds the common title bar, owns one loading dialog,
 * and ties that dialog to the ObserverCallBack HTTP hooks. onStartHttp shows the dialog and
 * onSuccessHttp or onFailureHttp dismisses it, so each request's start and end bracket the
 * spinner. The activity registers with EventBus for sticky events in onStart, unregisters in
 * onDestroy, and forwards resume and pause to JPush. Subclasses change behaviour by overriding
 * registBack, rightTitleClick, dialogLeftBtn and dialogRightBtn, not the click wiring.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.exception.HttpException;

import custom.LoadingDialog;

import http.ObserverCallBack;

import llkj.com.nilu.MainActivity;
import llkj.com.nilu.R;

import org.simple.eventbus.EventBus;

import util.DialogUtil;
import util.KeyBoardUtil;
import util.LogUtil;
import util.StringUtil;

public class BaseActivity extends Activity implements ObserverCallBack {
	
	// Context 
	public BaseActivity ctx;
	/**
	 * The single loading dialog this screen holds; showWaitDialog replaces it and dismissDialog
	 * clears it, so at most one reference is kept.
	 */
	private LoadingDialog loading_dialog;
	
	protected String getPageDescription(){
		return "";
	}
	
	
	
	public ImageView left_iv, right_iv;
	public TextView left_tv, middle_tv ,right_tv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so registBack and the conflict handlers, which go through ctx, can use it; it
		// is null until onCreate runs.
		ctx = this;
		// 初始化分享SDK
		ShareSDK.initSDK(this);
	}

	/**
	 * Looks the five title views up by id, so a content view holding iv_left, iv_right, tv_left,
	 * tv_title and tv_right must already be set, or a lookup returns null and the first
	 * setVisibility throws. Each flag gives VISIBLE plus its image or text, or GONE; images and
	 * strings are read only when their flag is true. Example: initTitle(true, true, false, false,
	 * false, icon, "Title", 0, null, null) shows the back icon and title and hides the other
	 * three.
	 */
	public void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile,
			boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str, int right_image, String left_str, String right_str){
		
		left_iv = (ImageView) findViewById(R.id.iv_left);
		right_iv = (ImageView) findViewById(R.id.iv_right);
		
		left_tv = (TextView) findViewById(R.id.tv_left);
		middle_tv = (TextView) findViewById(R.id.tv_title);
		right_tv = (TextView) findViewById(R.id.tv_right);
		
		if (left_iv_isvisibile) {
			left_iv.setVisibility(View.VISIBLE);
			left_iv.setImageResource(left_image);
			// The left icon calls registBack, which finishes the activity unless a subclass
			// overrides it.
			left_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					registBack();
				}
			});
		}else {
			left_iv.setVisibility(View.GONE);
		}
		if (middle_tv_visibile) {
			middle_tv.setVisibility(View.VISIBLE);
			middle_tv.setText(middle_str);
		}else {
			middle_tv.setVisibility(View.GONE);
		}
		if (right_iv_isvisibile) {
			right_iv.setVisibility(View.VISIBLE);
			right_iv.setImageResource(right_image);
			right_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightTitleClick();
				}
			});
		}else {
			right_iv.setVisibility(View.GONE);
		}
		
		// The left text only gets its label; unlike the icons and the right text it gets no click
		// listener.
		if (left_tv_isvisibile) {
			left_tv.setVisibility(View.VISIBLE);
			left_tv.setText(left_str);
		}else {
			left_tv.setVisibility(View.GONE);
		}
		if (right_tv_isvisibile) {
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText(right_str);
			// The right icon and right text both route to rightTitleClick, whose default here does
			// nothing.
			right_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rightTitleClick();
				}
			});
		}else {
			right_tv.setVisibility(View.GONE);
		}
		
	}

	protected void registBack() {
		ctx.finish();
	}

	protected void rightTitleClick() {
		
	}

	/**
	 * Any earlier dialog is dismissed and dropped before a new one is made, so repeated calls
	 * never stack spinners; touches outside do not cancel it.
	 */
	public void showWaitDialog(){
		if(loading_dialog != null){
			if(loading_dialog.isShowing()){
				loading_dialog.dismiss();
			}
			loading_dialog = null;
		}
		loading_dialog = new LoadingDialog(this);
		loading_dialog.setCanceledOnTouchOutside(false);
		loading_dialog.show();
	}
	
	/**
	 * Only a showing dialog is dismissed and cleared. With two overlapping requests, the first to
	 * finish hides the spinner and the second finish finds null and does nothing.
	 */
	public void dismissDialog(){
		if(loading_dialog != null && loading_dialog.isShowing()){
			loading_dialog.dismiss();
			loading_dialog = null;
		}
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Registration runs on every start but is removed only in onDestroy, so events keep
		// arriving while the activity is stopped.
		EventBus.getDefault().registerSticky(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		KeyBoardUtil.hideSoftKeyboard(this);
	}
	
	/** 提示是否登陆 */
	public Dialog isLogin(String message, String leftBtn, String rightBtn) {
		// Inflates dialog_public and fills the message and button labels; an empty argument keeps
		// the layout's own text. Each button dismisses the dialog before calling its hook, and the
		// dialog is returned so the caller can also close it.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_public, null);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
		if(!StringUtil.isEmpty(message)){
			tvContent.setText(message);
		}
		Button tvCancle = (Button) dialogView.findViewById(R.id.btn_left);
		if(!StringUtil.isEmpty(leftBtn)){
			tvCancle.setText(leftBtn);
		}
		Button tvSure = (Button) dialogView.findViewById(R.id.btn_right);
		if(!StringUtil.isEmpty(rightBtn)){
			tvSure.setText(rightBtn);
		}

		final Dialog dialog = DialogUtil.showDialogCenter(this, dialogView, 300);
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialogLeftBtn();
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialogRightBtn();
			}
		});
		return dialog;	
	}
	
	
	/** 提示是否登陆 */
	public Dialog isLogin(String message, String leftBtn, String rightBtn,
			int leftBtnColor, int rightBtnColor) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_public, null);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
		if(!StringUtil.isEmpty(message)){
			tvContent.setText(message);
		}
		Button tvCancle = (Button) dialogView.findViewById(R.id.btn_left);
		if(!StringUtil.isEmpty(leftBtn)){
			tvCancle.setText(leftBtn);
		}
		Button tvSure = (Button) dialogView.findViewById(R.id.btn_right);
		if(!StringUtil.isEmpty(rightBtn)){
			tvSure.setText(rightBtn);
		}
		// Colours are resource ids; only values above zero are resolved, so passing 0 keeps the
		// layout's colour.
		if(leftBtnColor>0) {
			tvCancle.setTextColor(getResources().getColor(leftBtnColor));
		}
		if(rightBtnColor>0) {
			tvSure.setTextColor(getResources().getColor(rightBtnColor));
		}
		
		final Dialog dialog = DialogUtil.showDialogCenter(this, dialogView, 300);
		tvCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialogLeftBtn();
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				dialogRightBtn();
			}
		});
		return dialog;	
	}
	

	protected void dialogRightBtn() {
	}

	protected void dialogLeftBtn() {
		
	}


	@Override
	protected void onStop() {
		super.onStop();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-showing spinner, then drops the EventBus registration made in onStart.
		dismissDialog();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onStartHttp() {
		showWaitDialog();
	}
	
	@Override
	public void onLoadingHttp(long total, long current, boolean isUploading) {
	}
	
	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		dismissDialog();
	}
	
	@Override
	public void onFailureHttp(HttpException error, String msg) {
		dismissDialog();
		LogUtil.e("onFailureHttp "+error.getMessage());
	}
	
	/** 该账户在其它地方登录*/
	public void onConflict(){
		// Restarts at MainActivity in a new task with the boolean extra "conflict" set to true;
		// onUserRemove does the same with "account_removed".
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		startActivity(intent);
	}
	
	/** 账户被后台删除 */
	public void onUserRemove(){
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		startActivity(intent);
	}


}
