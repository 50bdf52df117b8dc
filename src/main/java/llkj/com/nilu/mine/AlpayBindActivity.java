/*
 * Collects an Alipay account and a user name, checks that both are filled in, and sends them as a
 * GET request along with the stored user id and token. The reply arrives asynchronously in
 * onSuccessHttp and is matched by the request code passed with the call. A reply with state 1
 * reports success to the caller with RESULT_OK and closes the screen.
 */
package llkj.com.nilu.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

/**
 * 支付宝绑定
 */

public class AlpayBindActivity extends BaseActivity {
	private EditText etPay;
	private EditText etName;
	private Button btnSure;
	private String mPage = "1";
	private String mPay;
	private String mName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alpay_bind);
		initView();
		initListener();
	}
	private void initListener() {
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPay = etPay.getText().toString();
				mName = etName.getText().toString();

				// The checks run in order, so each tap reports only the first missing field.
				if (StringUtil.isEmpty(mPay)) {
					ToastUtil.makeLongText(AlpayBindActivity.this, "支付宝号不能为空");
				} else if (StringUtil.isEmpty(mName)) {
					ToastUtil.makeLongText(AlpayBindActivity.this, "用户名不能为空");
				} else {
					// The name goes first and the account second, matching addAlpay's payname and
					// pay parameters.
					addAlpay(mName,mPay);
				}

			}
		});
	}

	private void initView() {
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "绑定支付宝", -1, null, null);
		btnSure = (Button) findViewById(R.id.btn_sure);
		etPay = (EditText) findViewById(R.id.et_alpay);
		etName = (EditText) findViewById(R.id.et_name);

	}

	private void addAlpay(String payname,String pay) {
		// Without a connection nothing is sent, and the user is only told to check the network.
		if (!Utils.isNetworkConnected(this)) {
			ToastUtil.makeLongText(this, "请检查您的网络状态");
		} else {
		  	HashMap<String,String> map = new HashMap<>();
			map.put("user_id",MyApplication.getInstance().sp.getString("user_id"));
			map.put("token",MyApplication.getInstance().sp.getString("token"));
			map.put("payname",payname);
			map.put("pay",pay);
			AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/addpaybinding", map, this, Constant.MEHOME_ADDPAY_BINDING);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		// Only replies tagged with this screen's request code are handled here; other codes reach
		// the base class alone.
		if(resultCode == Constant.MEHOME_ADDPAY_BINDING){
			FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
			if (formalBean != null&&formalBean.getState()== 1) {
				ToastUtil.makeLongText(this,"绑定成功");
				setResult(RESULT_OK);
				finish();

			}else {
				// A reply that fails to parse gives null and is dropped without a message; a
				// parsed reply with any other state shows the server's message.
				if (formalBean != null){
					ToastUtil.makeLongText(this, formalBean.getMessage());
				}
			}

		}
	}

}
