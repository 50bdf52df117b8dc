/*
 * Lets the user name a recorded audio or video file and uploads it as a multipart form. The file
 * path and a type arrive as intent extras in onCreate, and the title's right button triggers
 * validation and the upload. UploadFileProductPic reports back through onResultListener. On
 * success the activity posts a sticky EventBus event describing the saved item and finishes.
 * recordType and mFilePath are set once and read by both the save click and the callback.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import http.Constant;

import java.io.File;
import java.io.UnsupportedEncodingException;

import llkj.com.nilu.R;
import llkj.com.nilu.bean.SaveMusicVedioBean;
import llkj.com.nilu.model.UpLoadFileResultBean;

import org.simple.eventbus.EventBus;

import util.GsonUtil;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;

public class SaveMusicActivity extends BaseActivity implements UploadFileProductPic.OnUploadFileForResultListener {
    private EditText tvMusicName;
    private TextView tvTab;
    private EditText tvUserName;
    /**
     * Endpoint for the current save, chosen on each click from recordType.
     */
    private String mUpLoadUrl;
    private String mFilePath;
    private UploadFileProductPic uploadFileProductPic;
    /**
     * Only the exact value "vedio" selects the video labels, form fields and endpoint; any other
     * value, including a missing extra, is treated as an audio recording.
     */
    private String recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_music);
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "音乐名称", -1, null, "保存");
        Intent intent = getIntent();
        recordType = intent.getStringExtra("type");
        // Path of the recorded file to upload; it is also passed back unchanged in the success
        // event.
        mFilePath = intent.getStringExtra("file_path");
        initView();
        // The layout's default labels describe a music recording, so only the video case relabels
        // the title, tab and hints.
        if ("vedio".equals(recordType)) {
            middle_tv.setText("视频名称");
            tvTab.setText("视频名称");
            tvMusicName.setHint("请输入视频名称");
            tvUserName.setHint("");
        }
        // One uploader is created per activity and reused for every save click.
        uploadFileProductPic = new UploadFileProductPic();
    }

    private void initView() {
        tvMusicName = (EditText) findViewById(R.id.et_music_name);
        tvUserName = (EditText) findViewById(R.id.et_user_name);
        // Pre-fills the user field with the stored "name" preference.
        tvUserName.setText(MyApplication.getInstance().sp.getString("name"));
        tvTab = (TextView) findViewById(R.id.tv_tab1);
    }

    @Override
    protected void rightTitleClick() {
        super.rightTitleClick();
        //检查文件是否存在
        File file = new File(mFilePath);
        // The file must exist and be a regular file before the name is even checked, so a deleted
        // recording is reported first.
        if (file == null || !file.exists() || !file.isFile()) {
            ToastUtil.makeLongText(this, "对不起，文件不存在，请重新录制");
            return;
        }
        String fileName = tvMusicName.getText().toString();
        if ("vedio".equals(recordType)) {
            if (StringUtil.isEmpty(fileName)) {
                ToastUtil.makeLongText(this, "请输入视频名称");
                return;
            }
        } else {
            if (StringUtil.isEmpty(fileName)) {
                ToastUtil.makeLongText(this, "请输入录音名称");
                return;
            }
        }

        String fileUser = tvUserName.getText().toString();
        // An empty user field falls back to the stored name, so the request always carries a user
        // value.
        if (StringUtil.isEmpty(fileUser)) {
            fileUser = MyApplication.getInstance().sp.getString("name");
        }
        MultipartEntity multipartEntity = new MultipartEntity();
        FileBody fileBody = new FileBody(file);
        int uploadResultCode = 0;
        try {
            // StringBody's constructor declares UnsupportedEncodingException, which is why the
            // whole form build sits in this try.
            StringBody userIdBody = new StringBody(MyApplication.getInstance().sp.getString("user_id"));
            StringBody tokenBody = new StringBody(MyApplication.getInstance().sp.getString("token"));
            multipartEntity.addPart("user_id", userIdBody);
            multipartEntity.addPart("token", tokenBody);
            StringBody userName = new StringBody(fileUser);
            StringBody fileNameBody = new StringBody(fileName);
            // Video and audio use different part names (video_user/video_name/video1 versus
            // record_user/record_name/record) and different result codes.
            if ("vedio".equals(recordType)) {
                multipartEntity.addPart("video_user", userName);
                multipartEntity.addPart("video_name", fileNameBody);
                multipartEntity.addPart("video1", fileBody);
                mUpLoadUrl = "https://203.0.113.10/index.php?r=default/message/saveVideo";
                uploadResultCode = Constant.MESSAGE_SAVEVIDEO;
            } else {
                multipartEntity.addPart("record_user", userName);
                multipartEntity.addPart("record_name", fileNameBody);
                multipartEntity.addPart("record", fileBody);
                mUpLoadUrl = "https://203.0.113.10/index.php?r=default/message/saveRecord";
                uploadResultCode = Constant.MESSAGE_SAVERECORD;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        uploadFileProductPic.uploadImg(mUpLoadUrl, multipartEntity);
        // The result code given here is handed back as resultCode in onResultListener.
        uploadFileProductPic.setListener(this, uploadResultCode);
        // The wait dialog stays up until onResultListener dismisses it.
        showWaitDialog();
    }

    @Override
    public void onResultListener(boolean completed, String result, int resultCode) {
        // Dismissed first, so every outcome, including failure, closes the wait dialog.
        dismissDialog();
        if (completed) {
            UpLoadFileResultBean upLoadFileResultBean = GsonUtil.GsonToBean(result, UpLoadFileResultBean.class);
            // A state of 1 means the server accepted the file; any other state shows the server's
            // message and keeps the activity open.
            if (upLoadFileResultBean.getState() == 1) {
                //保存成功
                if ("vedio".equals(recordType)) {
                    SaveMusicVedioBean saveMusicVedioBean = new SaveMusicVedioBean();
                    // Name and user are read from the fields again here rather than from the
                    // values that were uploaded.
                    saveMusicVedioBean.setName(tvMusicName.getText().toString());
                    saveMusicVedioBean.setUser(tvUserName.getText().toString());
                    saveMusicVedioBean.setPath(mFilePath);
                    saveMusicVedioBean.setUrl(upLoadFileResultBean.getUrl());
                    saveMusicVedioBean.setId(upLoadFileResultBean.getId());
                    // A sticky post lets a subscriber that registers after this activity finishes
                    // still receive the event; the tag separates video from music saves.
                    EventBus.getDefault().postSticky(saveMusicVedioBean, "evenbus_save_vedio");
                    finish();
                } else {
                    SaveMusicVedioBean saveMusicVedioBean = new SaveMusicVedioBean();
                    saveMusicVedioBean.setName(tvMusicName.getText().toString());
                    saveMusicVedioBean.setUser(tvUserName.getText().toString());
                    saveMusicVedioBean.setPath(mFilePath);
                    // The audio event carries the server id but no URL, unlike the video event.
                    saveMusicVedioBean.setId(upLoadFileResultBean.getId());
                    EventBus.getDefault().postSticky(saveMusicVedioBean, "evenbus_save_music");
                    finish();
                }
            } else {
                ToastUtil.makeLongText(this, upLoadFileResultBean.getMessage());
            }
        } else {
            ToastUtil.makeLongText(this, "上传失败");
        }
    }
}
