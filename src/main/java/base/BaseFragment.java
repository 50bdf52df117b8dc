/*
 * Fragment counterpart of the activity bases: it keeps the host activity from onAttach and its own
 * root view from onViewCreated, and builds the title bar under that root. The loading dialog
 * follows the HTTP hooks as in the activity bases but is created on getActivity(). Sticky EventBus
 * registration runs in onStart and is removed in onDestroyView, and the soft keyboard is hidden on
 * pause.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BaseFragment extends Fragment implements ObserverCallBack {
	
	// Context
	public Activity ctx;
	private LoadingDialog loading_dialog;
	
	protected String getPageDescription(){
		return "";
	}
	
	// 公共 头部
	public ImageView left_iv, right_iv;
	public TextView left_tv, middle_tv ,right_tv;
	
	protected View root;
	
	public BaseFragment(){
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Host activity, used by the default rightTitleClick; null until the fragment is attached.
		ctx = activity;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initTitle searches this view, so it only works after onViewCreated; before that root is
		// null.
		root = view;
	}

	/**
	 * Same show-or-hide rules as the activity versions, but searched under root. Here the left
	 * text also calls registBack, so both left views act as back.
	 */
	public void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile,
			boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str, int right_image, String left_str, String right_str){
		
		left_iv = (ImageView) root.findViewById(R.id.iv_left);
		right_iv = (ImageView) root.findViewById(R.id.iv_right);
		left_tv = (TextView) root.findViewById(R.id.tv_left);
		middle_tv = (TextView) root.findViewById(R.id.tv_title);
		right_tv = (TextView) root.findViewById(R.id.tv_right);
		
		if (left_iv_isvisibile) {
			left_iv.setVisibility(View.VISIBLE);
			left_iv.setImageResource(left_image);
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
		
		if (left_tv_isvisibile) {
			left_tv.setVisibility(View.VISIBLE);
			left_tv.setText(left_str);
			left_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					registBack();
				}
			});
		}else {
			left_tv.setVisibility(View.GONE);
		}
		if (right_tv_isvisibile) {
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText(right_str);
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

	protected void rightTitleClick() {
		// Default right action finishes the host activity, whereas the activity bases leave it
		// empty.
		ctx.finish();
	}

	protected void registBack() {
		// getActivity() is null once the fragment is detached, so a late click then does nothing.
		if(getActivity() != null){
			getActivity().finish();
		}
	}

	public void showWaitDialog(){
		if(loading_dialog != null){
			if(loading_dialog.isShowing()){
				loading_dialog.dismiss();
			}
			loading_dialog = null;
		}
		// Built on the current host activity; outside-touch cancelling is left at the dialog's
		// default here.
		loading_dialog = new LoadingDialog(getActivity());
		loading_dialog.show();
	}
	
	public void dismissDialog(){
		// Only a showing dialog is dismissed and cleared; otherwise the reference waits for the
		// next showWaitDialog to replace it.
		if(loading_dialog != null && loading_dialog.isShowing()){
			loading_dialog.dismiss();
			loading_dialog = null;
		}
	}
	
	
	/** 提示是否登陆 */
	public Dialog isLogin(String message, String leftBtn, String rightBtn) {
		// Same two-button dialog as the activity version, inflated and shown on the host activity;
		// empty arguments keep the layout's text, and each button dismisses before calling its
		// hook.
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_public, null);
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

		final Dialog dialog = DialogUtil.showDialogCenter(getActivity(), dialogView, 300);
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
	public void onStart() {
		super.onStart();
		EventBus.getDefault().registerSticky(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		KeyBoardUtil.hideSoftKeyboard(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Tied to the view's lifetime: the spinner is dismissed and the onStart registration
		// removed when the view goes, even if the fragment instance survives.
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
	@Override
	public void onConflict(){
		// Starts MainActivity from the host activity in a new task with "conflict" set to true;
		// onUserRemove passes "account_removed" instead.
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		startActivity(intent);
	}
	
	/** 账户被后台删除 */
	@Override
	public void onUserRemove(){
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		startActivity(intent);
	}
	
}
