/*
 * Lets the user change the phone number bound to their account by requesting a verification code
 * and submitting it together with the number. Tapping the code label sends a code request and
 * starts a 60 second countdown, which disables the label and shows the seconds left. Tapping
 * confirm checks that both fields are filled and sends the update. When the update reply reports
 * success, the number is saved under "hdphone" in the app's stored preferences and the screen
 * closes.
 */
package llkj.com.nilu.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

public class MyPhoneActivit extends BaseActivity implements View.OnClickListener {
    private EditText etPhone;
    private TextView tvToken;
    private EditText etToken;
    private Button btnSure;
    /**
     * Countdown that locks the get-code label. It is created once in initView and restarted on
     * each tap.
     */
    private TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_phone);
        initView();
        initListener();
    }

    private void initListener() {
        tvToken.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    private void initView() {
        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "我的手机号", -1, null, null);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvToken = (TextView) findViewById(R.id.tv_gettoken);
        etToken = (EditText) findViewById(R.id.et_phone_token);
        btnSure = (Button) findViewById(R.id.btn_sure);
        // Prefills the phone field with the stored number when one exists.
        if (MyApplication.getInstance().sp.getString("hdphone") != null) {
            etPhone.setText(MyApplication.getInstance().sp.getString("hdphone"));
        }
        // 60000 ms in total with 1000 ms ticks gives a 60 second lockout whose label updates once
        // per second.
        timeCount = new TimeCount(
                60000, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                //修改手机号
                if (StringUtil.isEmpty(etToken.getText().toString())) {
                    ToastUtil.makeLongText(this, "验证码不能为空");
                } else if (StringUtil.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.makeLongText(this, "手机号不能为空");
                } else {
                    // Sends the stored user id with the trimmed code and the trimmed number.
                    bindPhone(MyApplication.getInstance().sp.getString("user_id"), etToken.getText().toString().trim(), etPhone.getText().toString().trim());
                }
                break;
            case R.id.tv_gettoken:
                // The request is asynchronous, so the countdown locks the label right away, before
                // any reply.
                token(etPhone.getText().toString().trim());
                timeCount.start();
                break;
        }
    }

    private void bindPhone(String user_id, String code, String phone) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", user_id);
            map.put("code", code);
            map.put("phone", phone);
            // The reply arrives in onSuccessHttp tagged with LOGIN_UPDPHONE.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/login/updphone", map, this, Constant.LOGIN_UPDPHONE);
        }
    }

    private void token(String phone) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            // The reply is tagged LOGIN_SENDCODE; onSuccessHttp below acts only on the update
            // reply.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/login/sendCode", map, this, Constant.LOGIN_SENDCODE);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Only the phone update reply is handled here; any other result code is left to the base
        // class call above.
        if (resultCode == Constant.LOGIN_UPDPHONE) {
            FormalBean logInBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (logInBean != null && logInBean.getState() == 1) {
                //绑定手机号成功
                MyApplication.getInstance().sp.put("hdphone", etPhone.getText().toString().trim());
                ToastUtil.makeLongText(this, "绑定成功");
                finish();
            } else {
                if (logInBean != null) {
                    ToastUtil.makeLongText(this, logInBean.getMessage());
                }
            }
        }
    }

    /**
     * Drives the get-code label: on each tick it shows the seconds left and keeps the label
     * disabled, and on finish it restores the label.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(
                long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 59500 ms left shows 59 seconds.
            tvToken.setText(millisUntilFinished / 1000 + "秒后重新获取");
            tvToken.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // After the full 60 seconds, the label gets its original text back and can be tapped
            // again.
            tvToken.setText("获取验证码");
            tvToken.setEnabled(true);
        }
    }
}
