/*
 * Runs a Ping++ payment in three steps. First, pay turns the amount into an integer value and
 * starts PaymentTask. PaymentTask posts the request as JSON to the server on a background thread
 * and passes the returned charge to Pingpp.createPayment. Finally, the hosting Activity forwards
 * its onActivityResult here, which reports the outcome to the listener together with the stored
 * charge. mContext, payResultListener and mData are shared across these steps, so pay must run
 * first, and the context must be an Activity because it is cast to one.
 */
package util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import application.MyApplication;

import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import custom.LoadingDialog;

import http.ServerUrl;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class PingPayUtil {

    /**
     * Gson serializes this into the JSON body sent to the server, and the field names become the
     * keys.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String subject;
        String body;

        public PaymentRequest(String channel, int amount, String subject, String body) {
            this.channel = channel;
            this.amount = amount;
            this.subject = subject;
            this.body = body;
        }
    }

    public static final String CHANNEL_WECHAT = "wx";
    public static final String CHANNEL_ALIPAY = "alipay";
    public static final String CHANNEL_UPMP = "upmp";
    private String mData;
    private Context mContext;
    protected Dialog waitDialog;
    private PayResultListener payResultListener;

    private static String YOUR_URL = "https://pay.example/pingpp-php-master/pay.php"; // 您的 URL 戳

    public void pay(Context context,PayResultListener listener,String payMethod,String paymentMonCount,String paymentName,String othName){
        try {
            // Example: "12.5" formats to "12.50"; stripping the currency symbol, commas, spaces
            // and dots gives "1250", which is the value sent as amount.
            String pPm = String.format("%.2f", Float.parseFloat(paymentMonCount));
            mContext = context;
            payResultListener = listener;
            Currency cur = NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency();
            String regex = String.format("[%s, \\s.]", cur.getSymbol(Locale.CHINA));
            // 去掉货币符号、分隔符和小数点，得到以分为单位的金额
            String amount = pPm.replaceAll(regex, "");
            BigDecimal bigDecimal = new BigDecimal(amount);
            String a = bigDecimal.toString();
            int aa = Integer.valueOf(a);
            new PaymentTask().execute(new PaymentRequest(payMethod,aa,paymentName,othName));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    /**
     * 客户端的界面回调函数，处理支付流程的结果返回。
     *
     * @param requestCode 支付请求代码
     * @param resultCode  支付成功或失败响应码
     * @param data        支付结果数据
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only an OK result is read; other result codes reach no listener.
            if (resultCode == Activity.RESULT_OK) {
                // Outcomes map to status codes passed to the listener with the charge JSON:
                // success 1, cancel 2, invalid 3, fail 4; any other string calls nothing.
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
                 */

                if (result.equals("success")) {
                    // 表示支付成功
                    payResultListener.payResultListener(data,1,mData);
                } else if (result.equals("cancel")) {
                    payResultListener.payResultListener(data,2,mData);
                    ToastUtil.makeShortText(MyApplication.getInstance(),"您取消了付款");
                    // 表示用户取消
                } else if (result.equals("invalid")) {
                    payResultListener.payResultListener(data,3,mData);
                    // 表示支付控件未安装，给出对应的提示
                    ToastUtil.makeShortText(MyApplication.getInstance(),"请检查支付插件是否安装");
                } else if (result.equals("fail")) {
                    payResultListener.payResultListener(data,4,mData);
                    // 表示支付失败
                }
            }

        }
    }

    /**
     * 以 JSON 形式 POST 到服务端，返回响应内容
     **/
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // A new client is created per call, and execute blocks, so this must stay off the UI
        // thread, as it does in doInBackground.
        OkHttpClient client = new OkHttpClient();

        Response response = client.newCall(request).execute();
        return response.body().string();
    }

    /**
     * 从服务端获取 charge 的异步类
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];

            String data = null;
            Gson gson = new Gson();

            String json = gson.toJson(paymentRequest);
            try {
                // Any failure, network or otherwise, leaves data null, which onPostExecute treats
                // as no network.
                data = postJson(ServerUrl.resolve(YOUR_URL), json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // 支付请求，返回值为 Ping++ 服务端生成的 Charge
            if (data != null) {
                Log.d("charge", data);
                // This runs on the UI thread; the charge is kept in mData so onActivityResult can
                // return it with the outcome.
                Pingpp.createPayment((Activity) mContext, data);
                 mData = data;
                dismissWaitDialog();
            } else {
                // 请求失败 (如没有网络) 时没有 charge
                dismissWaitDialog();
                ToastUtil.makeShortText(MyApplication.getInstance(), "请检查您的网络");
            }
        }
    }

    public void showWaitDialog(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dialog is created only when none is showing, so overlapping calls don't stack
                // dialogs.
                if (waitDialog == null || !waitDialog.isShowing()) {
                    waitDialog = new LoadingDialog(mContext);
                    waitDialog.setCanceledOnTouchOutside(false);
                    waitDialog.show();
                }
            }
        });
    }
    public void dismissWaitDialog(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                    // Clearing the reference lets the next showWaitDialog build a new dialog.
                    waitDialog = null;
                }
            }
        });
    }

    /**
     * json is the charge string from the server, or null if onActivityResult runs before any
     * charge has arrived.
     */
    public interface PayResultListener{
        void payResultListener(Intent data,int status,String json);
    }
}
