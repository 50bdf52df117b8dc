/*
 * Shows a server page for the bx_id extra inside a WebView. When the intent carries a
 * JourneyDetail extra, the right title button returns a choose-or-cancel result to the caller.
 * onCreate reads bx_id before initView loads the page, then reads the remaining extras. Without
 * JourneyDetail the button is hidden. The result is an "insurance_result" extra of "1" or "-1"
 * with RESULT_OK, set either by rightTitleClick or by the HTTP callback for the choose and delete
 * requests.
 */
package llkj.com.nilu.near;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;
import http.Constant;
import http.ServerUrl;

import java.util.HashMap;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FormalBean;

import util.GsonUtil;
import util.SpUtil;
import util.ToastUtil;
import util.Utils;

public class BaoXianActivity extends BaseActivity {

    private SpUtil sp;
    private String bx_id;
    private WebView webview_agreement;
    private String mActivityId;
    private String mInsuranceAgree;
    private boolean isCheck;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_agreement);
        sp = MyApplication.getInstance().sp;
        bx_id = getIntent().getStringExtra("bx_id");

        initView();
        initData();
        initListener();


        // hasExtra checks only the key, so a JourneyDetail extra present with a null value still
        // keeps the button visible.
        if(!getIntent().hasExtra("JourneyDetail")){
            right_tv.setVisibility(View.GONE);
        }else{
            // Defaults to false when the extra is absent. When true, the button label changes and
            // rightTitleClick returns "-1" instead of "1".
            isCheck = getIntent().getBooleanExtra("IsCheck",false);
            if(isCheck){
                right_tv.setText("取消");
            }


            mActivityId = getIntent().getStringExtra("JourneyDetail");
            mInsuranceAgree = getIntent().getStringExtra("xieyi");
        }



    }

    private void initListener() {

    }

    private void initData() {

    }


    private void initView() {
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "保险", -1, null,"选择");

        webview_agreement = (WebView) findViewById(R.id.webview_agreement);
        WebSettings webSettings = webview_agreement.getSettings();
        // JavaScript is enabled for the loaded page, and file access is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);


        webview_agreement.setWebViewClient(new webViewClient());
        webview_agreement.setWebChromeClient(new WebChromeClient());
        // bx_id is appended without escaping; when the extra is missing, string concatenation puts
        // the text null into the query.
        webview_agreement.loadUrl(ServerUrl.resolve("https://203.0.113.10/index.php?r=default/homepage/bxAgreement&bx_id=" + bx_id));

        webview_agreement.setWebViewClient(new webViewClient());

    }

    @Override
    protected void rightTitleClick() {

        // Decides only from isCheck and sends no request: true returns "-1", false returns "1",
        // and the activity then finishes.
        Intent intent = new Intent();
        if(isCheck){
            ToastUtil.makeLongText(BaoXianActivity.this,"取消保险成功");

            intent.putExtra("insurance_result","-1");
        }else{
            ToastUtil.makeLongText(BaoXianActivity.this,"选择保险成功");

            intent.putExtra("insurance_result","1");
        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Loads http and https links in this same view. Because true is returned in every case, links
     * with any other scheme, such as tel: or mailto:, do nothing.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = android.net.Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                view.loadUrl(url);
            }

            return true;
        }
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);


        }

    }

    /**
     * Back first walks the WebView history; only when there is no earlier page does it finish the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview_agreement.canGoBack()) {
            webview_agreement.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Starts with no extras, so bx_id is null and the JourneyDetail branch in onCreate is not
     * taken, leaving the right button hidden.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BaoXianActivity.class);
        context.startActivity(intent);
    }


    /**
     * POSTs the choice tagged HOMPAGE_CHOOSE_BX. With no network, only a toast is shown and no
     * result is returned to the caller.
     */
    private void bxChoise(String active_id, String safe_id) {
        if (!Utils.isNetworkConnected(BaoXianActivity.this)) {
            ToastUtil.makeLongText(BaoXianActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("user_id", sp.getString("user_id"));
            param.put("token",sp.getString("token"));
            param.put("active_id",active_id);
            param.put("safe_id",safe_id);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/choosebx",
                    param, this, Constant.HOMPAGE_CHOOSE_BX);
        }
    }


    /**
     * Its bx_id parameter shadows the field of the same name, and the request sends the argument.
     * The request is tagged HOMPAGE_DEL_BX, and with no network only a toast appears.
     */
    private void bxDelete(String active_id,String bx_id) {
        if (!Utils.isNetworkConnected(BaoXianActivity.this)) {
            ToastUtil.makeLongText(BaoXianActivity.this, "请检查您的网络状态");
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("user_id", sp.getString("user_id"));
            param.put("token",sp.getString("token"));
            param.put("active_id",active_id);
            param.put("bx_id",bx_id);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/homepage/Delbx",
                    param, this, Constant.HOMPAGE_DEL_BX);
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // HOMPAGE_CHOOSE_BX and HOMPAGE_DEL_BX match the tags used in bxChoise and bxDelete. Their results use the same "1"
        // and "-1" values as rightTitleClick.
        if (resultCode == Constant.HOMPAGE_CHOOSE_BX) {
            // A body that does not parse is ignored. A state other than 1 shows the server message
            // and keeps the activity open, with no result set.
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                ToastUtil.makeLongText(BaoXianActivity.this, "选择保险成功");

                Intent intent = new Intent();
                intent.putExtra("insurance_result","1");
                setResult(RESULT_OK, intent);
                finish();
            } else if (bean != null) {
                ToastUtil.makeLongText(BaoXianActivity.this, bean.getMessage());
            }
        }else if(resultCode == Constant.HOMPAGE_DEL_BX){
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                ToastUtil.makeLongText(BaoXianActivity.this, "取消保险成功");

                Intent intent = new Intent();
                intent.putExtra("insurance_result","-1");
                setResult(RESULT_OK, intent);
                finish();
            } else if (bean != null) {
                ToastUtil.makeLongText(BaoXianActivity.this, bean.getMessage());
            }
        }
    }


}
