// 代替 Ping++ 支付 SDK 的付款页: 这里没有付款渠道, 总是回答未支付 (pay_result = "cancel")
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", "cancel").putExtra("error_msg", "没有可用的支付渠道"));
        finish();
    }
}
