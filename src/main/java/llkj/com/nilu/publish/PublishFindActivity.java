/*
 * Builds and submits a "find" post made of a required title plus any of an audio clip, a video,
 * and a text body with images inline. Each camera or gallery image is saved to a file and uploaded
 * at once. On success its url and pid go into picUrlList, and the placeholder "[local]N[/local]"
 * is inserted into the body, with addPicPosition as N. Audio and video results arrive as EventBus
 * events from the recording screens. On submit, rightTitleClick turns the placeholders into img
 * tags, wraps the body in an HTML page and posts one multipart entity. mChooseType tells the
 * shared upload callback whether a reply belongs to an image upload (2) or to the final post (3).
 */
package llkj.com.nilu.publish;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.MyApplication;

import base.BaseActivity;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import http.AnsynHttpRequest;
import http.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.bean.SaveMusicVedioBean;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.model.InsuranceBean;
import llkj.com.nilu.model.UpLoadFileResultBean;
import llkj.com.nilu.notification.RecordMusicActivity;
import llkj.com.nilu.notification.RecordVedioActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import util.DialogUtil;
import util.FileOperation;
import util.GsonUtil;
import util.ImageOperate;
import util.MediaPlayerUtil;
import util.PlayVoiceListener;
import util.ScreenUtil;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;
import util.Utils;

/**
 * 发表发现界面
 */
public class PublishFindActivity extends BaseActivity implements View.OnClickListener, PlayVoiceListener, UploadFileProductPic.OnUploadFileForResultListener {

    private EditText etTitleContent, etPicTextContent;
    private RelativeLayout rlMusic, rlVedio;
    private ImageView ivAddContent, ivMusicState, ivVedioPic;
    //相册照片、录音或者视频选择界面
    private Dialog addContentDialog;
    private TextView tvTakePhoto, tvRecordMusic, tvRecordVedio, tvPictures, tvCancleChose;
    private TextView tvMusicTitle, tvMusicUser, tvVedioTitle, tvVedioUser;
    //录音，录像，保存成功后的路劲和id
    private String mRecordPath, mRecordId, mVedioPath, mVedioId, mVideoUrl;
    private MediaPlayerUtil player;
    /**
     * clickType records which long-press opened the confirm dialog, 1 for audio and 2 for video,
     * so dialogRightBtn knows which file and fields to clear.
     */
    private int clickType, mPicWidth;
    /**
     * bmFile holds the latest camera or gallery image and is decoded again in onResultListener
     * once its upload succeeds. mPicFile holds the video thumbnail saved in vedioResult, which
     * becomes the "pic" cover part on submit and is deleted together with the video.
     */
    private File bmFile, mPicFile;
    //用来区分上传图文中的图片和提交发现
    private int mChooseType;
    /**
     * Holds one map per uploaded image with the keys "url" and "pid". Index j pairs with
     * placeholder [local]j[/local] and with picPathList.get(j).
     */
    private List<HashMap<String, String>> picUrlList;
    private List<String> picPathList;//已上传图片的本地路径
    private UploadFileProductPic uploadFileProductPic;
    /**
     * Incremented only in addImage after a placeholder is inserted, so it is both the next
     * placeholder index and the loop bound in rightTitleClick.
     */
    private int addPicPosition;//图文混排中的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_find);
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "发现", -1, null, "提交");
        initView();
        initListener();
    }

    private void initView() {
        //默认的屏幕宽度减去间距
        mPicWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 10) * 2;
        etTitleContent = (EditText) findViewById(R.id.et_title);
        rlMusic = (RelativeLayout) findViewById(R.id.rl_music);
        rlMusic.setVisibility(View.GONE);
        tvMusicTitle = (TextView) findViewById(R.id.tv_music_title);
        tvMusicUser = (TextView) findViewById(R.id.tv_music_name);
        ivMusicState = (ImageView) findViewById(R.id.iv_music_state);
        rlVedio = (RelativeLayout) findViewById(R.id.rl_vedio);
        rlVedio.setVisibility(View.GONE);
        tvVedioTitle = (TextView) findViewById(R.id.tv_vedio_title);
        tvVedioUser = (TextView) findViewById(R.id.tv_vedio_name);
        ivVedioPic = (ImageView) findViewById(R.id.iv_vedio_pic);
        etPicTextContent = (EditText) findViewById(R.id.et_content);
        ivAddContent = (ImageView) findViewById(R.id.iv_add_content);
        // The chooser view is inflated once and wrapped in a single bottom dialog, which onClick
        // then shows and dismisses again and again.
        View viewChooseDialog = LayoutInflater.from(this).inflate(R.layout.dialog_publish_find, null);
        tvTakePhoto = (TextView) viewChooseDialog.findViewById(R.id.tv_take_photo);
        tvRecordMusic = (TextView) viewChooseDialog.findViewById(R.id.tv_record_voice);
        tvRecordVedio = (TextView) viewChooseDialog.findViewById(R.id.tv_record_vedio);
        tvPictures = (TextView) viewChooseDialog.findViewById(R.id.tv_pictures);
        tvCancleChose = (TextView) viewChooseDialog.findViewById(R.id.btn_dialog_cancel);
        addContentDialog = DialogUtil.showDialogBottom(this, viewChooseDialog);
        player = new MediaPlayerUtil();
        // Registering this activity as listener lets startRecord and stopRecord swap the play icon
        // while the clip plays.
        player.setmPlayVoiceListener(this);
        uploadFileProductPic = new UploadFileProductPic();
        picUrlList = new ArrayList<>();
        picPathList = new ArrayList<>();
    }

    private void initListener() {
        rlMusic.setOnClickListener(this);
        rlVedio.setOnClickListener(this);
        ivAddContent.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        tvRecordMusic.setOnClickListener(this);
        tvRecordVedio.setOnClickListener(this);
        tvPictures.setOnClickListener(this);
        tvCancleChose.setOnClickListener(this);
        // The long-press sets clickType before the confirm dialog from isLogin appears, because
        // the dialog's right button only calls dialogRightBtn. Returning true consumes the gesture
        // so the ordinary click, which starts playback, does not also fire.
        rlMusic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickType = 1;
                isLogin("删除音乐?", "暂不", "删除").show();
                return true;
            }
        });
        rlVedio.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickType = 2;
                isLogin("删除视频?", "暂不", "删除").show();
                return true;
            }
        });
        //监听文本输入达到最大字数时给用户提示
        etTitleContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is an equality test, so the toast appears whenever a change leaves exactly
                // 50 characters, for example on typing the 50th character or on deleting from 51
                // down to 50.
                if (s.length() == 50) {
                    ToastUtil.makeLongText(PublishFindActivity.this, "标题最多可输入50字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_music://播放音乐
                // Plays the path handed to the player in musicResult.
                player.playVoice();
                break;
            case R.id.rl_vedio:
                // Passes both the local path and the remote url. The preview screen plays the url
                // and tries the path first for its thumbnail.
                Intent intent = new Intent(this, ShiPinDetailActivity.class);
                intent.putExtra("vedio_path", mVedioPath);
                intent.putExtra("vedio_url", mVideoUrl);
                startActivity(intent);
                break;
            case R.id.iv_add_content://图片 录音 视频选择界面
                addContentDialog.show();
                break;
            case R.id.btn_dialog_cancel:
                addContentDialog.dismiss();
                break;
            case R.id.tv_take_photo://拍照
                addContentDialog.dismiss();
                // The picture comes back through onActivityResult, whose switch treats request
                // code 0 as the camera.
                Utils.getAvatarFromCamera(this);
                break;
            case R.id.tv_record_voice://录音
                addContentDialog.dismiss();
                // Only one audio clip is allowed. A long-press delete clears mRecordPath and opens
                // this path again.
                if (!StringUtil.isEmpty(mRecordPath)) {
                    ToastUtil.makeLongText(this, "对不起，请删除当前音频再次上传");
                    return;
                }
                intent = new Intent(this, RecordMusicActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_record_vedio://视频
                addContentDialog.dismiss();
                // The same single-item rule applies to video, keyed on mVedioPath.
                if (!StringUtil.isEmpty(mVedioPath)) {
                    ToastUtil.makeLongText(this, "对不起，请删除当前视频再次上传");
                    return;
                }
                intent = new Intent(this, RecordVedioActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_pictures://相册照片
                addContentDialog.dismiss();
                Utils.getAvatarFromGallery(this);
                break;
        }
    }

    @Override
    protected void rightTitleClick() {
        super.rightTitleClick();
        // Submit handler. The title is trimmed, so a title of only spaces counts as empty.
        String actionName = etTitleContent.getText().toString().trim();//发现标题
        if (StringUtil.isEmpty(actionName)) {
            ToastUtil.makeLongText(this, "请输入发现标题");
        } else {
            //开始上传,必须有标题名，图片选填，固定在最后图文混排
            File spFile = mPicFile;//图片
            String content = etPicTextContent.getText().toString();
            //处理后的原始文本
            String text = StringUtil.toHTMLString(content);
            StringBuilder textAndPics = new StringBuilder();
            // Example: two images uploaded and a body of "a[local]0[/local]b". At j=0 the
            // placeholder is found, content gets the centered img div with url 0, text loses the
            // tag, and "pid0," is appended. At j=1 nothing matches because the user erased that
            // image, so its pid is never sent.
            for (int j = 0; j < addPicPosition; j++) {//addPicPosition个图片
                String oldStr = "[local]" + j + "[/local]";
                StringBuilder newStr = new StringBuilder();
                HashMap<String, String> map = picUrlList.get(j);
                newStr.append("<div align='center'>");//图片居中
                newStr.append("<img style=\"height:80%;width:100%\" src='");
                newStr.append(map.get("url"));
                newStr.append("'/>");//网络服务器上图片路径
                newStr.append("</div>");
                if (content.contains(oldStr)) {
                    text = text.replace(oldStr, "");
                    content = content.replace(oldStr, newStr.toString());
                    textAndPics.append(map.get("pid"));
                    textAndPics.append(",");
                    // Checks the list size before get(j) so a short picPathList cannot throw.
                    // Because spFile is null-checked, only the lowest-index image still in the
                    // body can become the cover.
                    if (picPathList.size() > j && spFile == null && !StringUtil.isEmpty(picPathList.get(j))) {
                        spFile = new File(picPathList.get(j));
                    }
                }
            }
            // Submission needs at least one of these: audio id, video id, cover file, text, body,
            // or image pids.
            if (StringUtil.isEmpty(mRecordId) && StringUtil.isEmpty(mVedioId)
                    && spFile == null && StringUtil.isEmpty(text)
                    && StringUtil.isEmpty(content) && StringUtil.isEmpty(textAndPics.toString())) {
                ToastUtil.makeLongText(this, "请至少上传一项发现内容");
            } else {
                //内容是混排的，一定要加文件头
                if (!StringUtil.isEmpty(content)) {
                    // Every newline becomes <br/> inside the wrapped page, so line breaks typed in
                    // the editor survive in the HTML.
                    content = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"</head><body>\n"
                            + content.replaceAll("\n", "<br/>") + "</body>\n\n</html>";
                }
                //图文混排数据
                Log.e("Log", "======图文混排=======" + content);
                Log.e("Log", "======图文混排===text====" + text);
                Log.e("Log", "======图文混排===pid====" + textAndPics.toString());
                // Set before the upload starts so onResultListener reads the reply as the post
                // result, not as an image upload.
                mChooseType = 3;
                MultipartEntity entity = new MultipartEntity();
                // The file part is added only when a cover exists. The upload can go out without
                // it.
                if (spFile != null) {
                    FileBody fileBody = new FileBody(spFile);
                    entity.addPart("pic", fileBody);
                }
                try {
                    entity.addPart("user_id", new StringBody(MyApplication.getInstance().sp.getString("user_id")));
                    entity.addPart("token", new StringBody(MyApplication.getInstance().sp.getString("token")));
                    entity.addPart("name", new StringBody(actionName));
                    if (!StringUtil.isEmpty(mRecordId)) {
                        entity.addPart("music", new StringBody(mRecordId));
                    }
                    if (!StringUtil.isEmpty(mVedioId)) {
                        entity.addPart("vedio", new StringBody(mVedioId));
                    }
                    if (!StringUtil.isEmpty(content)) {
                        entity.addPart("content", new StringBody(content));
                    }
                    //原始文本没有出现图片占位符
                    if (!text.contains("[local]")) {
                        entity.addPart("word", new StringBody(text));
                    }
                    if (!StringUtil.isEmpty(textAndPics.toString())) {
                        // Drops the trailing comma, for example "p1,p2," becomes "p1,p2". The
                        // emptiness check above guarantees length is at least 1.
                        entity.addPart("photo", new StringBody(textAndPics.toString().substring(0, textAndPics.length() - 1)));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/fxIns",
                        entity);
                // onResultListener decides what the reply means from mChooseType, not from the
                // request code passed here.
                uploadFileProductPic.setListener(this, Constant.PUBLIC_FXINS);
                showWaitDialog();
            }
        }
    }

    @Override
    protected void dialogRightBtn() {
        super.dialogRightBtn();
        // Deleting the video also deletes mPicFile because that file is the thumbnail saved in
        // vedioResult. Clearing mVedioPath lets onClick allow a new recording.
        if (clickType == 2) {//删除视频
            File file = new File(mVedioPath);
            if (file != null && file.exists()) {
                file.delete();
            }
            //视频删除了--也把图片删除
            if (mPicFile != null && mPicFile.exists()) {
                mPicFile.delete();
            }
            mPicFile = null;
            mVedioPath = "";
            mVedioId = "";
            rlVedio.setVisibility(View.GONE);
        } else if (clickType == 1) {//删除音频
            // Clearing mRecordPath lets onClick allow a new recording, and clearing mRecordId
            // keeps "music" out of the next submit.
            File file = new File(mRecordPath);
            if (file != null && file.exists()) {
                file.delete();
            }
            mRecordPath = "";
            mRecordId = "";
            rlMusic.setVisibility(View.GONE);
        }
    }

    //录音完成后
    @Subscriber(tag = "evenbus_save_music")
    public void musicResult(SaveMusicVedioBean etag) {
        // Fills the audio card from the recording screen's result and keeps the path for playback
        // and the id for submit.
        tvMusicTitle.setText(etag.getName());
        tvMusicUser.setText(etag.getUser());
        rlMusic.setVisibility(View.VISIBLE);
        mRecordPath = etag.getPath();//保存录音路径
        mRecordId = etag.getId();//保存录音id，提交发现时使用
        //这里直接对播放器赋值，点击就可以播放
        player.setRecordPath(mRecordPath);
        // Removes the sticky copy so the same result is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(etag.getClass(), "evenbus_save_music");
    }

    //录像完成后
    @Subscriber(tag = "evenbus_save_vedio")
    public void vedioResult(SaveMusicVedioBean etag) {
        tvVedioTitle.setText(etag.getName());
        tvVedioUser.setText(etag.getUser());
        rlVedio.setVisibility(View.VISIBLE);
        mVedioPath = etag.getPath();//保存视频路径
        mVedioId = etag.getId();//保存视频id，提交发现时使用
        mVideoUrl = etag.getUrl();
        //优先查询本地视频缩略图，没有再检索
        Bitmap bm = Utils.createVideoThumbnail(mVedioPath, 80, 80);
        if (bm == null) {
            bm = Utils.createVideoThumbnail(mVideoUrl, 80, 80);
        }
        ivVedioPic.setImageBitmap(bm);
        EventBus.getDefault().removeStickyEvent(etag.getClass(), "evenbus_save_vedio");
        // The thumbnail is written to a jpg file, which becomes the cover "pic" part on submit
        // unless the video is deleted first.
        mPicFile = FileOperation.saveImg2(this, ImageOperate.getBitmapByte(bm, "jpg"));
    }

    /**
     * 选择照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches save the bitmap as a png, set mChooseType to 2 and upload it at once. The
        // placeholder is inserted only after the server answers.
        switch (requestCode) {
            case 0://相机取图片
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = (Bitmap) bundle.get("data");
                        bmFile = FileOperation.saveImg2(this,
                                ImageOperate.getBitmapByte(photo, "png"));
                        //开始上传图片
                        mChooseType = 2;
                        upLoadPic(bmFile);
                        // Recycled once its bytes are on disk. The file is decoded again for
                        // display after the upload succeeds.
                        photo.recycle();
                    } else {
                        Toast.makeText(getApplicationContext(), "err****",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 1://相册取图片
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    Uri selectedImage = data.getData();
                    try {
                        // A missing or unreadable image ends in the catch blocks below, and
                        // nothing is uploaded.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                        bmFile = FileOperation.saveImg2(this,
                                ImageOperate.getBitmapByte(bm, "png"));
                        //开始上传图片
                        mChooseType = 2;
                        upLoadPic(bmFile);
                        bm.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 增加上传完成的图片--图文混排
     */
    private void addImage(Bitmap bitmap) {
        if (null != bitmap) {
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String replaceStr = "[local]" + addPicPosition + "[/local]";
            SpannableString spannableString = new SpannableString(replaceStr);
            spannableString.setSpan(imageSpan, 0, replaceStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 光标所在位置插入图片，光标在末尾时先换行再追加
            int index = etPicTextContent.getSelectionStart();
            Editable edit_text = etPicTextContent.getEditableText();
            SpannableString newLine = new SpannableString("\r\n");
            // A cursor at -1 or at the end takes the append path with a newline first. In an empty
            // editor the index is 0 and the length is 0, so the text becomes
            // "\r\n[local]0[/local]". Otherwise the placeholder goes in at the cursor with no
            // newline.
            if (index < 0 || index >= edit_text.length()) {
                edit_text.append(newLine);
                edit_text.append(spannableString);
            } else {
                int index1 = etPicTextContent.getSelectionStart();
                edit_text.insert(index1, spannableString);
            }
            addPicPosition++;
        } else {
            Toast.makeText(this, "获取图片失败,请重新选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    //文件上传
    private void upLoadPic(File file) {
        // Sends the file as the single part "pic[0]". The reply reaches onResultListener, where
        // mChooseType 2 routes it to the inline-image branch.
        if (file != null && file.exists() && file.isFile()) {
            MultipartEntity entity = new MultipartEntity();
            FileBody fileBody = new FileBody(file);
            entity.addPart("pic[0]", fileBody);
            uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/uploadPic",
                    entity);
            uploadFileProductPic.setListener(this, Constant.PUBLIC_UPLOADPIC);
            showWaitDialog();
        } else {
            ToastUtil.makeLongText(PublishFindActivity.this, "对不起，文件不存在，请重新录制");
        }
    }

    /**
     * 发布发现
     */
    private void faXian(String name, String pic, String music, String vedio, String content) {
        if (!Utils.isNetworkConnected(PublishFindActivity.this)) {
            ToastUtil.makeLongText(PublishFindActivity.this, "请检查您的网络");
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
            map.put("token", MyApplication.getInstance().sp.getString("token"));
            map.put("name", name);
            map.put("pic", pic);
            map.put("music", music);
            map.put("vedio", vedio);
            map.put("content", content);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.10/index.php?r=default/publish/fxIns", map, this, Constant.PUBLIC_FXINS);
        }
    }

    /**
     * Handles every reply from uploadFileProductPic. The reply is parsed first as
     * UpLoadFileResultBean only to read state, where 1 means success.
     */
    @Override
    public void onResultListener(boolean isUploadSuccess, String message, int requestCode) {
        dismissDialog();
        if (isUploadSuccess) {
            UpLoadFileResultBean upLoadFileResultBean = GsonUtil.GsonToBean(message, UpLoadFileResultBean.class);
            int state = upLoadFileResultBean.getState();
            if (state == 1) {
                if (mChooseType == 3) {
                    // The same JSON is parsed again as InsuranceBean to read the new post's id,
                    // which opens its detail screen before this one finishes.
                    InsuranceBean insuranceBean = GsonUtil.GsonToBean(message, InsuranceBean.class);
                    if (state == 1) {
                        Intent intent = new Intent(PublishFindActivity.this, FindDetailActivity.class);
                        intent.putExtra("find_id", insuranceBean.getId());
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.makeLongText(this, insuranceBean.getMessage());
                    }
                } else if (mChooseType == 2) {
                    // The url and pid are stored before addImage runs, so the new entry sits at
                    // the index the placeholder is about to take.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", upLoadFileResultBean.getUrl());
                    map.put("pid", upLoadFileResultBean.getPid());
                    picUrlList.add(map);
                    Bitmap bitmap = BitmapFactory.decodeFile(bmFile.getAbsolutePath());
                    picPathList.add(bmFile.getPath());
                    addImage(bitmap);
                }
            } else {
                ToastUtil.makeLongText(this, upLoadFileResultBean.getMessage());
            }
        } else {
            ToastUtil.makeLongText(this, "上传失败");
        }
    }

    @Override
    public void startRecord() {
        ivMusicState.setImageResource(R.drawable.icon_playing);
    }

    @Override
    public void stopRecord() {
        ivMusicState.setImageResource(R.drawable.icon_music_play);
    }

}
