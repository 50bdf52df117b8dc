/*
 * Shows a fixed user agreement page in a WebView under a back-arrow title; callers open it with
 * the static start helper, which passes no extras.
 */
package llkj.com.nilu.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;
import llkj.com.nilu.R;
import util.MyWebUtil;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

	/**
	 * Launches the screen with no extras, since the page address is fixed in onCreate.
	 */
	public static void start(Context context) {
		context.startActivity(new Intent(context, AgreementActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "用户协议", -1, null, null);
		new MyWebUtil((WebView) findViewById(R.id.webview_agreement))
				.loadUrl("https://203.0.113.10/index.php?r=default/login/userAgreement");
	}
}
