/*
 * Account binding menu with two rows: one opens AlpayActivity and the other opens
 * BankCardActivity. Neither is started for a result, so nothing comes back to this screen.
 */
package llkj.com.nilu.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import base.BaseActivity;

import llkj.com.nilu.R;

public class BindActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rlUnion;//绑定银联
	private RelativeLayout rlAlpay;//绑定支付宝
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		initView();
		initListener();
	}

	private void initListener() {
		rlAlpay.setOnClickListener(this);
		rlUnion.setOnClickListener(this);
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "账号绑定", -1, null, null);
		rlUnion = (RelativeLayout) findViewById(R.id.rl_union);
		rlAlpay = (RelativeLayout) findViewById(R.id.rl_alpay);


	}
	/**
	 * Static helper so callers can open this screen with only a Context; no extras are passed.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, BindActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Both rows share this listener and are told apart by view id; any other id is ignored.
		switch (v.getId()) {
			case  R.id.rl_alpay:
				Intent intent = new Intent(this, AlpayActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_union://银行卡
				Intent intentBank = new Intent(this, BankCardActivity.class);
				startActivity(intentBank);
				break;
			default:
				break;
		}

	}

}
