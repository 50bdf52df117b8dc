/*
 * Opens a screen with a back-arrow title and loads a page into its WebView through MyWebUtil; both
 * the title and the page address come from intent extras, so a missing extra gives a null value.
 */
package llkj.com.nilu.homepage;

import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;
import llkj.com.nilu.R;
import util.MyWebUtil;

/**
 * 免责声明、活动协议: 标题xieyi, 网址agreement
 */
public class ActionAgreementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, getIntent().getStringExtra("xieyi"), -1,
				null, null);
		new MyWebUtil((WebView) findViewById(R.id.webview_agreement)).loadUrl(getIntent().getStringExtra("agreement"));
	}
}
