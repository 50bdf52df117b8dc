/*
 * Signs the user in with a phone number and SMS code, or through QQ, WeChat or Weibo authorization
 * via ShareSDK, and also offers a guest entry. The code path and the handler both call logIn: type
 * "1" sends phone and code, and type "2" sends the platform user id and nickname. onSuccessHttp
 * stores the returned profile in shared preferences and then either posts a sticky EventBus event
 * or opens MainActivity. Third-party results arrive on platformActionLister, which forwards them
 * as Messages to handler, so the profile is read and logIn runs from handleMessage. TimeCount
 * disables the code button for 60 seconds after a code is requested.
 */
package llkj.com.nilu.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.MainActivity;
import llkj.com.nilu.R;
import llkj.com.nilu.model.LogInBean;

import org.simple.eventbus.EventBus;

import util.GsonUtil;
import util.SpUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton shareWeixin, shareQQ, shareWeibo;
    private ImageView delete, mExit;
    private TextView token;
    private LinearLayout agreement;
    private Button login;
    private EditText et_phone, et_token;
    private SpUtil sp;
    /**
     * Message codes used between platformActionLister and handler.
     */
    private static final int MSG_AUTH_ERROR = 3;//授权失败
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Counts 60 seconds in 1-second ticks on the code button.
     */
    private TimeCount timeCount;
    /**
     * headIcon and userName are set from the platform profile in handler, and userName is sent as
     * name on a type "2" login.
     */
    private String headIcon;
    private String userName;//第三方授权呢中昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The SDK is initialised here, before authorize calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        // sp is assigned before initview, which reads the saved "phone".
        sp = MyApplication.getInstance().sp;
        initview();
        initlistener();
    }

    private void initlistener() {
        mExit.setOnClickListener(this);
        delete.setOnClickListener(this);
        et_token.setOnClickListener(this);
        token.setOnClickListener(this);
        agreement.setOnClickListener(this);
        login.setOnClickListener(this);

        shareQQ.setOnClickListener(this);
        shareWeibo.setOnClickListener(this);
        shareWeixin.setOnClickListener(this);
        findViewById(R.id.no_login).setOnClickListener(this);

    }

    private void initview() {
        mExit = (ImageView) findViewById(R.id.iv_exit);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_token = (EditText) findViewById(R.id.et_token);
        delete = (ImageView) findViewById(R.id.iv_delete);
        token = (TextView) findViewById(R.id.tv_token);
        agreement = (LinearLayout) findViewById(R.id.ll_agreement);
        login = (Button) findViewById(R.id.btn_login);

        shareQQ = (ImageButton) findViewById(R.id.ib_share_qq);
        shareWeibo = (ImageButton) findViewById(R.id.ib_share_weibo);
        shareWeixin = (ImageButton) findViewById(R.id.ib_share_weixin);

        // Prefills the phone number saved by the last login tap.
        if (sp.getString("phone") != null) {
            et_phone.setText(sp.getString("phone"));
        }
        timeCount = new TimeCount(60000, 1000);
    }


    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, whichever view was tapped.
        String mPhone = et_phone.getText().toString().trim();
        String mCode = et_token.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.iv_delete:
                et_phone.setText("");
                break;
            case R.id.tv_token:
                token(mPhone);
                // The countdown starts even when token returned early because there is no network.
                timeCount.start();
                break;
            case R.id.ll_agreement:
                AgreementActivity.start(this);
                break;

            case R.id.btn_login:
                // Only the phone format is checked; the code is sent as typed, possibly empty.
                if (!StringUtil.isPhoneNumber(mPhone)) {
                    ToastUtil.makeShortText(this, "请您输入正确的手机号");
                    return;
                }
                logIn(mPhone, mCode, "1", null);
                // The phone is saved as soon as the request is sent, before any reply.
                sp.put("phone", mPhone);
                break;
            case R.id.no_login://游客登陆
                // A guest gets the name "游客" with empty token and user_id, and this screen is not
                // finished.
                sp.put("name", "游客");
                sp.put("token", "");
                sp.put("user_id", "");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.ib_share_qq:
                authorize(QQ.NAME);
                break;
            case R.id.ib_share_weixin:
                authorize(Wechat.NAME);

                break;
            case R.id.ib_share_weibo:
                authorize(SinaWeibo.NAME);
                break;


        }
    }

    /**
     * 第三方授权登陆
     */
    private void authorize(String platform) {
        // The user-info result arrives on platformActionLister, whose callbacks act only on
        // ACTION_USER_INFOR.
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(platformActionLister);
        plat.showUser(null);
    }


    /**
     * 登陆
     *
     * @param ID
     * @param code
     */
    private void logIn(String ID, String code, String type, String name) {

        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            return;
        }
        // On a code login name is null, and on a third-party login code is null; both keys are
        // still put in the map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("ID", ID);
        map.put("code", code);
        map.put("name", name);/*第三方授权登陆昵称*/
        // Constant.LOGIN_DOLOGIN is the request code that onSuccessHttp matches.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/login/doLogin", map, this, Constant.LOGIN_DOLOGIN);
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void token(String phone) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // onSuccessHttp has no branch for LOGIN_SENDCODE, so this reply only reaches the base
        // class.
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/login/sendCode", map, this, Constant.LOGIN_SENDCODE);
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.LOGIN_DOLOGIN) {
            LogInBean logInBean = GsonUtil.GsonToBean(responseInfo, LogInBean.class);
            // State 1 means success and the profile fields are copied into preferences; an
            // unparsable reply gives a null bean and no message.
            if (logInBean != null && logInBean.getState() == 1) {
                sp.put("name", logInBean.getName());
                sp.put("token", logInBean.getToken());
                sp.put("user_id", logInBean.getId());
                sp.put("logo", logInBean.getLogo());
                sp.put("pic", logInBean.getPic());
                sp.put("isLogin", true);
                sp.put("gender", logInBean.getGender());
                sp.put("birthday", logInBean.getBirthday());
                sp.put("bewrite", logInBean.getBewrite());
                sp.put("type", logInBean.getType());
                sp.put("hdphone", logInBean.getHdphone());
                sp.put("sign1", logInBean.getSign1());
                sp.put("isLogin", true);

                // An "IsLogin" extra marks a caller that stays open, so only a sticky "1" tagged
                // "evenbus_login" is posted; otherwise MainActivity is started, and this screen
                // finishes in both cases.
                Intent intentData = getIntent();
                //判断是从哪里跳过来登陆的页面，通过Extra来识别
                if (intentData != null && intentData.hasExtra("IsLogin")) {
                    EventBus.getDefault().postSticky("1", "evenbus_login");

                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);

                }
                finish();

            } else {
                if (logInBean != null) {
                    ToastUtil.makeLongText(this, logInBean.getMessage());

                }
            }

        }

    }


    /**
     * Drives the code button's countdown text and its enabled state.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59500 ms shows "59秒后重新获取".
            token.setText(millisUntilFinished / 1000 + "秒后重新获取");
            token.setEnabled(false);

        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button once the 60 seconds end.
            token.setText("获取验证码");
            token.setEnabled(true);
        }
    }

    /**
     * 第三方授权登陆的回调
     */
    PlatformActionListener platformActionLister = new PlatformActionListener() {
        @Override
        public void onError(Platform platform, int action, Throwable t) {
            // An error is reported only for the user-info action, but the stack trace is printed
            // for any action.
            if (action == Platform.ACTION_USER_INFOR) {
                handler.sendEmptyMessage(MSG_AUTH_ERROR);
            }
            t.printStackTrace();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (action == Platform.ACTION_USER_INFOR) {
                Message msg = new Message();
                msg.what = MSG_AUTH_COMPLETE;
                // The array holds the platform name and the result map; handler uses only the name
                // and reads the profile from the platform's stored data.
                msg.obj = new Object[]{platform.getName(), res};
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (action == Platform.ACTION_USER_INFOR) {
                handler.sendEmptyMessage(MSG_AUTH_CANCEL);
            }
        }
    };
    /**
     * Created during construction on the main thread, so its messages run there, as the toasts and
     * logIn need.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_AUTH_CANCEL:
                    ToastUtil.makeLongText(LoginActivity.this, "取消授权");
                    break;
                case MSG_AUTH_ERROR:
                    ToastUtil.makeLongText(LoginActivity.this, "授权失败");
                    break;
                case MSG_AUTH_COMPLETE:
                    ToastUtil.makeLongText(LoginActivity.this, "授权成功");
                    String name = (String) ((Object[]) msg.obj)[0];
                    //获取用户资料
                    Platform platform = ShareSDK.getPlatform(name);
                    // The profile is read from ShareSDK's stored data for the platform named in
                    // the message.
                    headIcon = platform.getDb().getUserIcon();
                    userName = platform.getDb().getUserName();
                    String openId = platform.getDb().getUserId();
                    String gender = platform.getDb().getUserGender();
                    if ("0".equals(gender)) {

                    } else if ("1".equals(gender)) {

                    } else {

                    }
                    // The platform user id becomes ID with a null code, type "2" and the nickname.
                    logIn(openId, null, "2", userName);

                    break;
            }
        }
    };


    /**
     * Starts the screen without extras, so a successful login here opens MainActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
