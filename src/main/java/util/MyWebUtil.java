/*
 * Configures a WebView to run scripts and keep each link it intercepts inside itself, and can turn
 * taps on page images into a full-screen image viewer. The constructor installs a WebViewClient
 * whose onPageFinished injects a script once setImageListener has supplied a context. That script
 * calls openImage through the "imagelistener" bridge, which starts LookBigActivity with every
 * image URL and the tapped index. loadUrl and every intercepted link pass through
 * ServerUrl.resolve first.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import http.ServerUrl;
import photoview.LookBigActivity;

/**
 * WebView设置：支持js，页面在本控件内打开，点击图片看大图
 */
public class MyWebUtil {
    private WebView mWebView;
    private Context mContext;

    public MyWebUtil(WebView webView) {
        this.mWebView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView the app handled the navigation, and the resolved
            // URL is then loaded in this same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(ServerUrl.resolve(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The context doubles as the on-switch: before setImageListener no script is
                // injected, so openImage is never reached with a null context. The script stores
                // each image's index in data-i and hands over the whole src list as one JSON
                // string.
                if (mContext != null) {
                    //给所有图片加点击事件
                    view.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');var urls=[];"
                            + "for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);imgs[i].setAttribute('data-i',i);"
                            + "imgs[i].onclick=function(){window.imagelistener.openImage(JSON.stringify(urls),"
                            + "parseInt(this.getAttribute('data-i')));};}})()");
                }
            }
        });
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(ServerUrl.resolve(url));
    }

    public void reload() {
        mWebView.reload();
    }

    /**
     * Objects added with addJavascriptInterface become visible to page scripts from the next page
     * load, so this is called before loadUrl for the injected script to find window.imagelistener.
     */
    public void setImageListener(Context context) {
        this.mContext = context;
        mWebView.addJavascriptInterface(this, "imagelistener");
    }

    /**
     * Page script passes the JSON array and the tapped index: three images and a tap on the second
     * give a three-item list and i = 1. A malformed array returns without opening anything.
     */
    @JavascriptInterface
    public void openImage(String urls, int i) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(urls);
            for (int k = 0; k < array.length(); k++) {
                list.add(array.getString(k));
            }
        } catch (JSONException e) {
            return;
        }
        Intent intent = new Intent(mContext, LookBigActivity.class);
        intent.putStringArrayListExtra("image_list", list);
        intent.putExtra("i", i);
        mContext.startActivity(intent);
    }
}
