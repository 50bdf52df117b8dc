/*
 * Previews a recorded video. It reads a local path and a remote url from the intent, plays the url
 * in a VideoView with a media controller, and keeps a thumbnail and a start button over the view
 * until playback begins. The thumbnail is built in onResume from the local file, falling back to
 * the url, and recycled in onDestroy. Playback completion brings the thumbnail and button back.
 */
package llkj.com.nilu.publish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import application.MyApplication;

import base.BaseActivity;

import http.AnsynHttpRequest;

import java.util.HashMap;

import llkj.com.nilu.R;

import util.ToastUtil;
import util.Utils;

/**
 * 视频预览界面
 */
public class ShiPinDetailActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {

    //标题
    private TextView tvTitle;
    //返回,缩略图,播放按钮
    private ImageView ivBack, ivVedioScan, ivStartVedio;
    private VideoView videoview;
    private Bitmap bm;
    private String mCollectionId, isSave, mVedioPath, mVedioUrl, mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_pin_detail);
        Intent intent = getIntent();
        mVedioPath = intent.getStringExtra("vedio_path");
        mVedioUrl = intent.getStringExtra("vedio_url");
        initView();
        initListener();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        videoview = (VideoView) findViewById(R.id.videoView1);
        //设置可以控制视频暂停，快进快退的控制条
        videoview.setMediaController(new MediaController(this));
        //获得焦点
        videoview.requestFocus();
        videoview.setOnCompletionListener(this);
        ivVedioScan = (ImageView) findViewById(R.id.iv_scan);
        ivStartVedio = (ImageView) findViewById(R.id.iv_start_vedio);
        // The remote url, not the local path, is what plays.
        Uri uri = Uri.parse(mVedioUrl);
        videoview.setVideoURI(uri);
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        ivStartVedio.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume at 400x240, trying the local file before the url.
        bm = Utils.createVideoThumbnail(mVedioPath, 400, 240);
        if (bm == null) {
            bm = Utils.createVideoThumbnail(mVedioUrl, 400, 240);
        }
        if (bm != null) {
            ivVedioScan.setImageBitmap(bm);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only after the activity is destroyed, so the ImageView never
        // draws a recycled bitmap.
        if (bm != null) {
            bm.recycle();
            bm = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start_vedio:
                // Hides the overlays so the playing video is visible.
                videoview.start();
                ivVedioScan.setVisibility(View.GONE);
                ivStartVedio.setVisibility(View.GONE);
                break;
        }
    }

    //收藏请求
    private void collection(String url, int indexUrl, String train_id) {
        // Posts user_id, token and train_id to the given url, with indexUrl as the request code.
        if (!Utils.isNetworkConnected(ShiPinDetailActivity.this)) {
            ToastUtil.makeLongText(ShiPinDetailActivity.this, "您的网络状态不好");
        } else {
            //请求参数
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("train_id", train_id);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, url, map, this, indexUrl);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Restores the thumbnail and start button so the user can play the video again.
        ivVedioScan.setVisibility(View.VISIBLE);
        ivStartVedio.setVisibility(View.VISIBLE);
    }

}
