/*
 * Shows one recommendation's detail page in a web view, loading the server's tjDetail page for the
 * tj_id passed in the starting intent.
 */
package llkj.com.nilu.notification;

import android.os.Bundle;
import android.webkit.WebView;

import base.BaseActivity;

import llkj.com.nilu.R;

import util.LogUtil;
import util.MyWebUtil;

/**
 *
 * 推荐的详情内容
 * */

public class RecommendDetailActivity extends BaseActivity{

    private MyWebUtil webUtil;
    private String tj_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_detail);

        initTitle(true, true, false, false, false, R.drawable.icon_leftarrow,
                "推荐详情", -1, null, null);

        // Set by RecommendFragment from the id of the tapped row.
        tj_id=getIntent().getStringExtra("tj_id");

        WebView webview_aboutus= (WebView) findViewById(R.id.webview_aboutus);

        webUtil=new MyWebUtil(webview_aboutus);

        webUtil.loadUrl("https://203.0.113.10/index.php?r=default/message/tjDetail&tj_id="+tj_id);

        LogUtil.e("https://203.0.113.10/index.php?r=default/message/tjDetail&tj_id="+tj_id);

    }

    @Override
    protected void onPause() {
        // The web view is reloaded each time the screen is paused, before the superclass handling.
        webUtil.reload();
        super.onPause();
    }
}
