/*
 * Shows the app version and about text fetched from the server, and sends typed feedback when the
 * title bar's right text is tapped. onCreate sets the layout, then initView binds the views,
 * initData sends the about request and initListener wires the character counter and the submit
 * click. Both requests answer through onSuccessHttp and are told apart by their request code. A
 * successful feedback reply thanks the user and closes the screen.
 */
package llkj.com.nilu.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.AboutMeBean;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.Utils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView tv_right;
    private TextView tv_number;
    private EditText et_feedback;
    private TextView tvVersion, tvContent;
    private WebView webview_aboutus;
    /**
     * feed and fontnumber hold the trimmed input and its length for the counter label.
     */
    private String feed = "";
    private int fontnumber;
    private SpannableString st;
    private String mContent;
    private String mPage = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        et_feedback.addTextChangedListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initData() {
        aboutMe();
    }

    private void initView() {
        // Sets up a title bar with a back arrow and a right-hand submit text; that text is
        // tv_right, bound below and handled in onClick.
        this.initTitle(true, true, false, false, true, R.drawable.icon_leftarrow,
                "关于我们", -1, null, "提交");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        tv_number = (TextView) findViewById(R.id.tv_fontnumber);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvContent = (TextView) findViewById(R.id.tv_content);
    }


    @Override
    public void onClick(View v) {
        // The input is read before the switch on every click, so the submit case always uses the
        // latest trimmed text.
        mContent = et_feedback.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_left:
                this.finish();
                break;
            case R.id.tv_right:
                // Blank or whitespace-only input only shows a toast; no request is sent.
                if (StringUtil.isEmpty(mContent)) {
                    ToastUtil.makeLongText(AboutUsActivity.this, "反馈内容不能为空");
                } else {
                    feedBack(mContent);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count uses trimmed text, so outer spaces are not counted: typing "  ab " shows
        // "2/500字".
        feed = et_feedback.getText().toString().trim();
        fontnumber = feed.length();
        st = SpannableString.valueOf(fontnumber + "/500字");
        tv_number.setText(st);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //启动当前页面
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 获取关于我们和版本
     */
    private void aboutMe() {
        // Without a network only a toast is shown, and the version and about fields stay empty.
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(AboutUsActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // A GET with no parameters; its reply comes back tagged MEHOME_ABOUTME.
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.10/index.php?r=default/mehome/aboutMe", null, AboutUsActivity.this, Constant.MEHOME_ABOUTME);
        }
    }

    /**
     * 反馈意见
     */
    private void feedBack(String content) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(AboutUsActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> map = new HashMap<>();
            // The stored user id and token identify who sends the feedback.
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("content", content);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/mehome/userIdea", map, AboutUsActivity.this, Constant.MEHOME_USER_IDEA);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // The request code sent with each request decides which bean the reply is parsed into.
        if (resultCode == Constant.MEHOME_USER_IDEA) {
            FormalBean formalBean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            // A state of 1 means success; any other state shows the server's message, and a reply
            // that does not parse into a bean is ignored.
            if (formalBean != null && formalBean.getState() == 1) {
                ToastUtil.makeLongText(AboutUsActivity.this, "感谢您的反馈");
                finish();
            } else if (formalBean != null) {
                ToastUtil.makeLongText(AboutUsActivity.this, formalBean.getMessage());
            }
        } else if (resultCode == Constant.MEHOME_ABOUTME) {
            AboutMeBean bean = GsonUtil.GsonToBean(responseInfo, AboutMeBean.class);
            if (bean != null && bean.getState() == 1) {
                // Both fields are filled only on success, so a failed reply leaves them as they
                // were.
                tvVersion.setText("版本号: " + bean.getVersion());
                tvContent.setText(bean.getAbout());
            } else if (bean != null) {
                ToastUtil.makeLongText(AboutUsActivity.this, bean.getMessage());
            }
        }
    }
}
