/*
 * Base for FragmentActivity screens with the same title bar, loading dialog and HTTP hooks as the
 * plain activity base. Sticky EventBus registration happens in onResume and is removed in
 * onDestroy, while JPush receives resume and pause. It adds a message-only isLogin overload with
 * both buttons hidden, and its conflict handler shows a long toast before returning to
 * MainActivity.
 */
package base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;

import custom.LoadingDialog;

import http.ObserverCallBack;

import llkj.com.nilu.MainActivity;
import llkj.com.nilu.R;

import org.simple.eventbus.EventBus;

import util.DialogUtil;
import util.LogUtil;
import util.StringUtil;
import util.ToastUtil;

public class BaseFragmentActivity extends FragmentActivity implements ObserverCallBack {

	// Context
	public BaseFragmentActivity ctx;
	private LoadingDialog loading_dialog;

	protected String getPageDescription() {
		return "";
	}

	public ImageView left_iv, right_iv;
	public TextView left_tv, middle_tv, right_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// registBack and the conflict handlers use ctx, so it must be set here before any title
		// click or callback.
		ctx = this;
	}

	/**
	 * The content view with the title ids must be set before this call; each flag chooses VISIBLE
	 * with its image or text, or GONE.
	 */
	public void initTitle(boolean left_iv_isvisibile, boolean middle_tv_visibile, boolean right_iv_isvisibile,
			boolean left_tv_isvisibile, boolean right_tv_isvisibile, int left_image, String middle_str,
			int right_image, String left_str, String right_str) {

		left_iv = (ImageView) findViewById(R.id.iv_left);
		right_iv = (ImageView) findViewById(R.id.iv_right);

		left_tv = (TextView) findViewById(R.id.tv_left);
		middle_tv = (TextView) findViewById(R.id.tv_title);
		right_tv = (TextView) findViewById(R.id.tv_right);

		if (left_iv_isvisibile) {
			left_iv.setVisibility(View.VISIBLE);
			left_iv.setImageResource(left_image);
			left_iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Back icon finishes the activity through registBack unless a subclass
					// overrides it.
					registBack();
				}
			});
		} else {
			left_iv.setVisibility(View.GONE);
		}
		if (middle_tv_visibile) {
			middle_tv.setVisibility(View.VISIBLE);
			middle_tv.setText(middle_str);
		} else {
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
		} else {
			right_iv.setVisibility(View.GONE);
		}

		// The left text only gets its label and no click listener.
		if (left_tv_isvisibile) {
			left_tv.setVisibility(View.VISIBLE);
			left_tv.setText(left_str);
		} else {
			left_tv.setVisibility(View.GONE);
		}
		if (right_tv_isvisibile) {
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText(right_str);
			// Right icon and right text share rightTitleClick, which does nothing by default.
			right_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rightTitleClick();
				}
			});
		} else {
			right_tv.setVisibility(View.GONE);
		}

	}

	protected void registBack() {
		ctx.finish();
	}

	protected void rightTitleClick() {

	}

	public void showWaitDialog() {
		// Drops any earlier dialog first so only one spinner is live; outside-touch cancelling
		// keeps the dialog's default.
		if (loading_dialog != null) {
			if (loading_dialog.isShowing()) {
				loading_dialog.dismiss();
			}
			loading_dialog = null;
		}
		loading_dialog = new LoadingDialog(this);

		loading_dialog.show();
	}

	public void dismissDialog() {
		// A dialog that is not showing keeps its reference; the next showWaitDialog discards it.
		if (loading_dialog != null && loading_dialog.isShowing()) {
			loading_dialog.dismiss();
			loading_dialog = null;
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		// onResume runs each time the screen returns to the foreground, and the registration is
		// undone only in onDestroy.
		EventBus.getDefault().registerSticky(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears a showing spinner before the EventBus registration is removed.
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
		// A long toast is shown first, then MainActivity starts in a new task with "conflict" set
		// to true.
		ToastUtil.makeLongText(ctx, "此帐号已在其他地方登录");
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("conflict", true);
		startActivity(intent);
	}
	
	/** 账户被后台删除 */
	public void onUserRemove(){
		// Same restart as onConflict without a toast, flagged with "account_removed".
		Intent intent = new Intent(ctx, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("account_removed", true);
		startActivity(intent);
	}
	
	/** 提示是否登陆 */
	public Dialog isLogin(String message) {
		// Both buttons are hidden, so nothing inside the dialog closes it; the caller must keep
		// the returned Dialog and dismiss it.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_public, null);
		TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
		if(!StringUtil.isEmpty(message)){
			tvContent.setText(message);
		}
		Button tvCancle = (Button) dialogView.findViewById(R.id.btn_left);
		tvCancle.setVisibility(View.GONE);
		Button tvSure = (Button) dialogView.findViewById(R.id.btn_right);
		tvSure.setVisibility(View.GONE);

		final Dialog dialog = DialogUtil.showDialogCenter(this, dialogView, 300);
		return dialog;	
	}
	
	/** 提示是否登陆 */
	public Dialog isLogin(String message, String leftBtn, String rightBtn) {
		// Two-button form: empty arguments keep the layout's labels, and each button dismisses the
		// dialog before calling dialogLeftBtn or dialogRightBtn.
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
	
	protected void dialogRightBtn() {
	}

	protected void dialogLeftBtn() {
		
	}

}
