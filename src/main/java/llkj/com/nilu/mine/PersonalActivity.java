/*
 * Lets the signed-in user view and edit a profile: on creation it fetches the profile using the
 * stored user_id and token, then fills the text fields, avatar, background and two tag rows from
 * the reply. Avatar and background share one image path. Clicking either image sets userpic and
 * opens a PhotoDialog, which calls back takePhoto or selectFromPhoto; onActivityResult passes the
 * result on to the crop screen, and the cropped bitmap is saved and uploaded as a multipart form
 * whose reply arrives in onResultListener. Tag clicks and the add-tag dialog each send an add or
 * delete request at once, while name, gender, birthday and description are only posted when the
 * finish button is pressed.
 */
package llkj.com.nilu.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.MyApplication;

import base.BaseActivity;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import custom.CircleImageView;

import http.AnsynHttpRequest;
import http.Constant;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.model.FormalBean;
import llkj.com.nilu.model.PersonBean;

import org.json.JSONException;
import org.json.JSONObject;

import photoview.PhotoDialog;

import util.DialogUtil;
import util.FileOperation;
import util.FileUtil;
import util.FlowLayout;
import util.GsonUtil;
import util.ImageOperate;
import util.LogUtil;
import util.SpUtil;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;
import util.Utils;

import widget.ActionWheel;

/**
 * Acts as its own click listener, photo-source callback, date-wheel callback and upload-result
 * listener; HTTP replies come back through the overridden onSuccessHttp, tagged with the request
 * code passed when each request was started.
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, PhotoDialog.PhotoDiaOnClickListener, ActionWheel.ActionDateWheelCallback, UploadFileProductPic.OnUploadFileForResultListener {
    private ImageView ivBg;//背景图
    private ImageView ivBack;//返回
    private CircleImageView ivUser;//头像
    private EditText etDes;//描述
    private RelativeLayout rlName;//名字
    private EditText etName;//名字
    private TextView tvName;//名字
    private RelativeLayout rlSex;//性别
    private TextView tvSex;//性别
    private RelativeLayout rlBirthday;//生日
    private TextView tvDate;//生日


    /**
     * True sends the next cropped image to the avatar (square 200x200 crop, uploaded as "logo");
     * false sends it to the background (3:2, 300x200 crop, uploaded as "pic"). Set by the click on
     * the matching image before the photo dialog opens.
     */
    private boolean userpic = true;//判断是上传logo还是背景
    private Dialog choseDialog;
    private TextView boy;
    private TextView girl;
    private TextView cencle;
    private ActionWheel actionWheel;
    /**
     * Camera output target, set in takePhoto and read again when the camera returns, because the
     * capture intent writes to this path instead of returning the image in the result data.
     */
    private File file;
    private EditText etContent;
    /* 头像名称 */
    private static final String IMAGE_FILE_NAME = "procurement_talent_photo.jpg";
    /**
     * 请求码
     */
    private static final int REQUESTCODE_PICK = 0; // 相册选图标记
    private static final int REQUESTCODE_TAKE = 1; // 相机拍照标记
    private static final int REQUESTCODE_CUTTING = 2; // 图片裁切标记
    /**
     * Local copy of the last cropped image, written in setPicToView, uploaded, then deleted once
     * the upload listener has run.
     */
    private File bmFile;
    private File logoFile;
    private File picFile;
    private String urlpath;
    private Button btnFinish;
    private SpUtil sp;
    private ImageButton ibMarks;
    private FlowLayout flowLayout;
    /**
     * Names of the user's own tags, appended in the same order as they are added to flowLayout.
     */
    private ArrayList<String> usetag = new ArrayList<String>();
    private FlowLayout flow_customzie;
    private ViewGroup.LayoutParams params;
    /**
     * Read by getTagItemView when a chip is built: true builds a fixed tag without a delete icon,
     * false a custom tag with one, so every caller sets it just before the call.
     */
    private boolean tags;
    /**
     * Tag names the server reports as already chosen; a chip built with one of these names starts
     * in the selected state.
     */
    private ArrayList<String> selectedTags = new ArrayList<>();


    private List<PersonBean.UsertagBean> usertag;//我的标签
    private List<PersonBean.TagBean> tag;//自定义标签
    /**
     * Chosen tags from the profile reply; only their names are used, copied into selectedTags.
     */
    private List<PersonBean.Tag1Bean> tag1;
    private String content;
    /**
     * Names of the custom tags currently shown in flow_customzie; its size enforces the limit of
     * six in onClick.
     */
    private ArrayList<String> customTags = new ArrayList<>();
    private String mType = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        sp = MyApplication.getInstance().sp;
        // Emptied before the profile request so the reply's chosen tags are the only entries.
        selectedTags.clear();
        // Views must be found before listeners are attached and before the request starts, because
        // the reply writes straight into them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        ivUser = (CircleImageView) findViewById(R.id.iv_usericon);
        etDes = (EditText) findViewById(R.id.et_describe);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        etName = (EditText) findViewById(R.id.et_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        rlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        rlBirthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        tvDate = (TextView) findViewById(R.id.tv_data);
        btnFinish = (Button) findViewById(R.id.btn_finish);

        // The sex-choice dialog is built once here and reused; its male, female and cancel views
        // route their clicks to onClick.
        View choseView = LayoutInflater.from(this).inflate(R.layout.dialog_sex_choose, null);
        boy = (TextView) choseView.findViewById(R.id.tv_boy);
        girl = (TextView) choseView.findViewById(R.id.tv_girl);
        cencle = (TextView) choseView.findViewById(R.id.btn_dialog_cancel);
        choseDialog = DialogUtil.showDialogBottom(this, choseView);
        // Taps outside do not close it, so it closes only through a choice or cancel.
        choseDialog.setCanceledOnTouchOutside(false);

        ibMarks = (ImageButton) findViewById(R.id.ib_plus);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);

        flow_customzie = (FlowLayout) findViewById(R.id.flow_customzie);

        // Dates picked on the wheel come back through actoinDateWheelCallback.
        actionWheel = new ActionWheel(this, this);

    }

    private void initListener() {
        etDes.setOnClickListener(this);
        rlName.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivUser.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        boy.setOnClickListener(this);
        girl.setOnClickListener(this);
        cencle.setOnClickListener(this);
        ibMarks.setOnClickListener(this);

    }

    private void initData() {
        // Fresh lists are created before the request so that onSuccessHttp can addAll into them.
        usertag = new ArrayList<>();
        tag = new ArrayList<>();
        tag1 = new ArrayList<>();
        personInfo();


    }

    @Override
    public void onClick(View v) {
        // Every form field is read on each click, whichever view was tapped, so the finish case
        // sends the values as they are at that moment.
        String name = etName.getText().toString();
        String sex = tvSex.getText().toString();
        String gender="";//判断性别

        // Maps the displayed sex text to the gender code sent to the server: 男 gives "1", 女 gives
        // "2", and anything else, including an empty field, gives "0". onSuccessHttp applies the
        // reverse mapping.
        if(sex.equals("男")) {
            gender="1";
        }else if(sex.equals("女")) {
            gender="2";
        }else {
            gender="0";
        }
        String date = tvDate.getText().toString();
        String des = etDes.getText().toString();
        switch (v.getId()) {

            case R.id.iv_bg:
                // Background path: false selects the 3:2 crop and the "pic" upload later on.
                userpic = false;
                PhotoDialog dialog = new PhotoDialog(PersonalActivity.this, R.style.ActionSheetDialogStyle);
                dialog.show();
                dialog.setListener(PersonalActivity.this);
                // At this point bmFile still holds the previous crop, or null before any crop.
                picFile = bmFile;
                break;
            case R.id.iv_usericon:
                // Avatar path: true selects the square crop and the "logo" upload.
                userpic = true;
                PhotoDialog dialog1 = new PhotoDialog(PersonalActivity.this, R.style.ActionSheetDialogStyle);
                dialog1.show();
                dialog1.setListener(PersonalActivity.this);
                logoFile = bmFile;
                break;
            case R.id.et_describe://描述
                // Makes the description editable when tapped.
                etDes.setFocusable(true);
                break;
            case R.id.iv_left://返回
                finish();
                break;
            case R.id.rl_name://名字
                etName.setFocusable(true);
                break;
            case R.id.rl_sex://性别
                choseDialog.show();
                break;
            case R.id.rl_birthday://生日
                actionWheel.showSelectPop(v);
                break;
            case R.id.ib_plus://添加标签

                // Example: with six custom chips a toast is shown instead; with five the add
                // dialog opens.
                if (customTags.size() >= 6) {
                    ToastUtil.makeLongText(this, "您最多只能添加6个自定义标签");
                } else {
                    Dialog dialog2 = isMark();
                    dialog2.show();
                }
                break;
            case R.id.btn_finish://完成
                // Only the description is required; name, gender code and date are sent as they
                // stand, even if empty.
                if (StringUtil.isEmpty(des)) {
                    ToastUtil.makeLongText(this, "请输入描述信息");
                } else {
                    updateInfo(name, gender, date, des);
                }
                break;
            case R.id.btn_dialog_cancel://取消
                choseDialog.dismiss();
                break;
            case R.id.tv_boy://男
                // The chosen option's own text is copied, so it must match the strings the gender
                // mapping above compares against.
                tvSex.setText(boy.getText());
                choseDialog.dismiss();
                break;
            case R.id.tv_girl://女
                tvSex.setText(girl.getText());
                choseDialog.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Convenience launcher for this screen from any context.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalActivity.class));
    }


    @Override
    public void takePhoto() {
        // Uses a fixed file name in the external storage root, so each capture overwrites the
        // previous one and the file can be reopened as a file Uri on return.
        file = new File(Environment.getExternalStorageDirectory(),
                IMAGE_FILE_NAME);
        // 下面这句指定调用相机拍照后的照片存储的路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, REQUESTCODE_TAKE);
    }

    @Override
    public void selectFromPhoto() {
        // The gallery returns the chosen image's Uri in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUESTCODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes form a chain: PICK and TAKE both lead into cropping, whose result comes
        // back as CUTTING and is saved and uploaded.
        switch (requestCode) {

            case REQUESTCODE_PICK:// 直接从相册获取
                if (data != null) {
                    try {
                        startPhotoZoom(data.getData());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // The camera result carries no image here; the file chosen in takePhoto is the
                // crop source.
                if (file != null) {
                    startPhotoZoom(Uri.fromFile(file));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                if (data != null) {
                    try {
                        setPicToView(data);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Asks the crop activity to return the cropped image as a bitmap in the result extras
        // ("return-data"), which setPicToView reads under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可裁剪
        // aspectX aspectY 是宽高的比例
        if (userpic) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        } else {
            intent.putExtra("aspectX", 3);
            intent.putExtra("aspectY", 2);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 200);
        }
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    private void setPicToView(Intent picdata) throws UnsupportedEncodingException {
        Bundle extras = picdata.getExtras();
        // Without extras there is no bitmap, so nothing is saved, shown or uploaded.
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            // The bitmap is encoded as PNG bytes and saved; this file is the one uploaded and
            // later deleted.
            bmFile = FileOperation.saveImg(PersonalActivity.this, ImageOperate.getBitmapByte(bitmap, "png"));
            //设置上传分站logo图片和上传地址
            urlpath = FileUtil.saveFile(PersonalActivity.this, "procurementtalent.jpg", bitmap);
            // The form field name and request code are chosen by userpic, and the bitmap is shown
            // at once without waiting for the upload reply.
            if (userpic) {
                setUpload(bmFile, "logo", Constant.MEHOME_UPDATE_LOGO, "https://203.0.113.55/index.php?r=default/mehome/updateLogo");
                ivUser.setImageBitmap(bitmap);
            } else {
                setUpload(bmFile, "pic", Constant.MEHOME_UPDPIC, "https://203.0.113.55/index.php?r=default/mehome/updatePic");
                ivBg.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Builds both tag rows from the lists filled by onSuccessHttp. Own tags are appended to
     * flowLayout as fixed chips; custom tags are inserted at index 0 of flow_customzie, so the
     * server order A, B, C is displayed as C, B, A.
     */
    private void setMark() {

        String[] ss = {"音乐", "旅游", "厨艺", "篮球", "游泳", "游戏"};
        for (int i = 0; i < usertag.size(); i++) {
            // Set for each chip because getTagItemView reads the shared flag.
            tags = true;
            flowLayout.addView(getTagItemView(flowLayout, usertag.get(i).getTag()));
            usetag.add(usertag.get(i).getTag());
        }
        for (int i = 0; i < tag.size(); i++) {
            tags = false;
            flow_customzie.addView(getTagItemView(flowLayout, tag.get(i).getTag()), 0);
            customTags.add(tag.get(i).getTag());
        }
    }

    /**
     * Inflates one tag chip. The FlowLayout argument only supplies default layout params, and the
     * tags field decides the chip kind. Each chip's listeners capture its own view and text view.
     */
    private View getTagItemView(FlowLayout flowLayout, String name) {
        final View item_view = getLayoutInflater().inflate(R.layout.item_text, null);
        final TextView tv = (TextView) item_view.findViewById(R.id.name_tv);
        ImageView iv_del = (ImageView) item_view.findViewById(R.id.iv_del_tv);


        // Custom chips get a delete icon and disabled text, so a disabled custom chip's text does
        // not fire the selection toggle and only its icon reacts.
        if (tags) {
            iv_del.setVisibility(View.GONE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
            tv.setEnabled(false);
        }

        tv.setText(name);
        // Chips whose names appear in selectedTags start selected, matching what the server
        // already stores.
        if (selectedTags.contains(tv.getText().toString())) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }
        // The params field is overwritten for every chip; both sizes wrap the content.
        params = flowLayout.generateDefaultLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        item_view.setLayoutParams(params);

        iv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The chip is removed and its name dropped right away; the delete request is sent
                // with type "2", and its reply is not examined in this class. ArrayList.remove
                // drops only the first matching name.
                flow_customzie.removeView(item_view);
                tagConcroll(tv.getText().toString(), "https://203.0.113.55/index.php?r=default/mehome/delTag", Constant.MEHOME_DEL_TAG, "2");
                customTags.remove(tv.getText().toString());
            }
        });
        //点击文字改变状态
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The selected state flips locally first, then the matching add or delete request
                // is sent with type "1".
                if (tv.isSelected()) {
                    tv.setSelected(false);
                    tagConcroll(tv.getText().toString(), "https://203.0.113.55/index.php?r=default/mehome/delTag", Constant.MEHOME_DEL_TAG, "1");
                } else {
                    tv.setSelected(true);
                    tagConcroll(tv.getText().toString(), "https://203.0.113.55/index.php?r=default/mehome/addTag", Constant.MEHOME_ADD_TAG, "1");
                }
            }
        });

        return item_view;
    }

    /**
     * Builds a new centered edit dialog on each call; etContent is replaced each time, so the
     * confirm handler reads from this dialog's field.
     */
    private Dialog isMark() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_public_edit, null);
        TextView view = (TextView) dialogView.findViewById(R.id.tv_content);
        etContent = (EditText) dialogView.findViewById(R.id.et_content);
        Button tvCancle = (Button) dialogView.findViewById(R.id.btn_left);
        Button tvSure = (Button) dialogView.findViewById(R.id.btn_right);

        final Dialog dialog = DialogUtil.showDialogCenter(this, dialogView, 300);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The flag must be false before the chip is built so that it becomes a deletable
                // custom chip, placed at index 0 like those loaded in setMark.
                tags = false;
                content = etContent.getText().toString();
                flow_customzie.addView(getTagItemView(flowLayout, content), 0);
                tagConcroll(content, "https://203.0.113.55/index.php?r=default/mehome/addTag", Constant.MEHOME_ADD_TAG, "2");
                customTags.add(content);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void actoinDateWheelCallback(String strDate) {
        // The picked date is only shown here; it is sent to the server when finish is pressed.
        tvDate.setText(strDate);
    }


    /**
     * Sends a GET request with user_id and token from SpUtil; without a network only a toast is
     * shown, and the form stays empty.
     */
    private void personInfo() {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", sp.getString("user_id"));
            params.put("token", sp.getString("token"));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET, "https://203.0.113.55/index.php?r=default/mehome/info", params, this, Constant.MEHOME_INFO);
        }
    }

    /**
     * Posts all editable fields together; the gender argument is the code from onClick, not the
     * displayed text.
     */
    private void updateInfo(String name, String gender, String birthday, String bewrite) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", sp.getString("user_id"));
            params.put("token", sp.getString("token"));
            params.put("name", name);
            params.put("gender", gender);
            params.put("birthday", birthday);
            params.put("bewrite", bewrite);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, "https://203.0.113.55/index.php?r=default/mehome/updInfo", params, this, Constant.MEHOME_UPDINFO);

        }
    }

    /**
     * One request shape for adding and deleting tags: url and state choose the action, and the
     * callers pass type "1" for fixed tags and "2" for custom tags.
     */
    private void tagConcroll(String tag, String url, int state, String type) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络状态");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", sp.getString("user_id"));
            params.put("token", sp.getString("token"));
            params.put("tag", tag);
            params.put("type", type);
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST, url, params, this, state);
        }


    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        // The base class sees every reply first; only the profile and update codes are handled
        // below.
        super.onSuccessHttp(responseInfo, resultCode);
        if (resultCode == Constant.MEHOME_INFO) {
            PersonBean bean = GsonUtil.GsonToBean(responseInfo, PersonBean.class);
            // State 1 means success; any other state shows the server message, and an unparsable
            // reply (null bean) is ignored silently.
            if (bean != null && bean.getState() == 1) {
                etDes.setText(bean.getBewrite());
                tvDate.setText(bean.getBirthday());

                // Reverse of the gender mapping in onClick: "1" and "2" set the text, and any
                // other code clears it.
                if (bean.getGender().equals("1")) {
                    tvSex.setText("男");
                } else if(bean.getGender().equals("2")) {
                    tvSex.setText("女");
                }else {
                    tvSex.setText("");
                }

                ImageLoader.getInstance().displayImage(bean.getLogo(), ivUser, MyApplication.head_options);
                etName.setText(bean.getName());
                ImageLoader.getInstance().displayImage(bean.getPic(), ivBg, MyApplication.options);
                //拿到自己的标签和自定义的标签
                if (bean.getUsertag() != null) {
                    List<PersonBean.UsertagBean> usertagBeen = bean.getUsertag();
                    usertag.addAll(usertagBeen);
                }

                if (bean.getTag() != null) {
                    List<PersonBean.TagBean> tagBeen = bean.getTag();
                    tag.addAll(tagBeen);
                }

                if (bean.getTag1() != null) {
                    List<PersonBean.Tag1Bean> tagBeen1 = bean.getTag1();
                    tag1.addAll(tagBeen1);
                }

                // selectedTags must be filled before setMark so that chips are built in their
                // chosen state.
                for (int i = 0; i < tag1.size(); i++) {
                    selectedTags.add(tag1.get(i).getTag());
                }


                setMark();
            } else if (bean != null) {
                ToastUtil.makeLongText(this, bean.getMessage());
            }
        } else if (resultCode == Constant.MEHOME_UPDINFO) {
            // The update reply only produces a toast; the fields keep what the user typed.
            FormalBean bean = GsonUtil.GsonToBean(responseInfo, FormalBean.class);
            if (bean != null && bean.getState() == 1) {
                ToastUtil.makeLongText(this, "更新成功");
            } else if (bean != null) {
                ToastUtil.makeLongText(this, bean.getMessage());
            }
        }
    }

    /**
     * Shows the wait dialog, which onResultListener dismisses. The multipart form carries user_id,
     * token and the file under the field name pic ("logo" or "pic"), and what comes back as state
     * in onResultListener.
     */
    private void setUpload(File file, String pic, final int what, String url) throws UnsupportedEncodingException {
        showWaitDialog();
        UploadFileProductPic upload = new UploadFileProductPic();
        upload.setListener(this, what);
        MultipartEntity entity = new MultipartEntity();
        FileBody fileBody = new FileBody(file);
        StringBody tokenBody = new StringBody(sp.getString("token"));
        StringBody userIdBody = new StringBody(sp.getString("user_id"));
        entity.addPart("user_id", userIdBody);
        entity.addPart("token", tokenBody);
        entity.addPart(pic, fileBody);
        LogUtil.e("user_id=" + sp.getString("user_id"));
        upload.uploadImg(url, entity);
    }

    @Override
    public void onResultListener(boolean isUploadSuccess, String message, int state) {
        dismissDialog();
        // Branch marked for the logo: on state 1 the returned logo address is stored in SpUtil and
        // loaded into the avatar, replacing the local bitmap shown after cropping.
        if (isUploadSuccess && 431 == state) {//上传logo
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.getInt("state") == 1) {
                    sp.put("logo", jsonObject.getString("logo"));
                    ImageLoader.getInstance().displayImage(jsonObject.getString("logo"),ivUser, MyApplication.head_options);
                } else {
                    ToastUtil.makeLongText(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (isUploadSuccess && 429 == state) {//上传背景
            try {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.getInt("state") == 1) {
                    sp.put("pic", jsonObject.getString("pic"));
                    ImageLoader.getInstance().displayImage(jsonObject.getString("pic"),ivBg, MyApplication.options);
                } else {
                    ToastUtil.makeLongText(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The temporary crop file is deleted after every upload result, whether it succeeded or
        // failed.
        if (bmFile != null && bmFile.exists() && bmFile.isFile()) {
            bmFile.delete();
        }
    }
}
