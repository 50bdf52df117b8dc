/*
 * Screen for publishing an instant sign-up event. It gathers text fields, a cover image, inline
 * content images, three dates, an address and an optional insurance group, then sends them all as
 * one multipart upload. The shared field mChooseType routes image results and upload replies: 1
 * stores the cover file, 2 uploads a content image at once and on success inserts a numbered
 * placeholder into the content editor, and 3 marks the final submit. On submit, each placeholder
 * becomes an img tag using the URL stored at the same index of picUrlList. The body is then
 * wrapped in an HTML page, and the server reply comes back through onResultListener.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;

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
import llkj.com.nilu.homepage.ActionAgreementActivity;
import llkj.com.nilu.model.InsuranceBean;
import llkj.com.nilu.model.UpLoadFileResultBean;

import util.DialogUtil;
import util.FileOperation;
import util.GsonUtil;
import util.ImageOperate;
import util.ScreenUtil;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;
import util.Utils;

import widget.ActionWheel;

/**
 * 发布即时活动
 */
public class PublishJiShiActivity extends BaseActivity implements View.OnClickListener, ActionWheel.ActionDateWheelCallback, UploadFileProductPic.OnUploadFileForResultListener {
    private ImageView ivActionPic;// 活动图片
    private EditText etActionName;// 活动名称
    private EditText etPublishName;// 发布人名称
    private EditText etLimitCount;// 名额数量
    private TextView etActionAddress;// 活动地址
    private EditText etDetailAddress;// 详细地址
    private EditText etPicTextContent;// 图文内容
    private EditText etPayMoney;// 活动金额

    private RelativeLayout rlBaoMing;// 报名
    private RelativeLayout rlPublishDate;// 报名日期
    private RelativeLayout rlEndDate;// 报名截止日期
    private RelativeLayout rlStartDate;// 活动开始日期
    private RelativeLayout rlInstance;// 选择保险
    private RelativeLayout rlAddress;// 选择地址

    private TextView tvInsuranceName;// 保险组选项
    private TextView tvBaoMing;// 报名
    private TextView tvPublishDate;// 报名日期
    private TextView tvEndDate;// 报名截止日期
    private TextView tvStartDate;// 活动开始日期
    private ImageView ivPayCheck;// 选择活动是否付费，初次进入时默认免费，不可编辑状态
    private ImageView ivAddContent;// 添加活动内容

    /**
     * Set in onClick just before the wheel popup opens, so actoinDateWheelCallback knows which of
     * the three date fields the picked value belongs to.
     */
    private int timeType;// 日期类型 1报名日期 2 报名截止日期 3 活动开始日期
    private Dialog pictureDialog;// 照片dialog
    private TextView tvTakePhoto;// 拍照图片
    private TextView tvPictures;// 本地图片
    private TextView tvCancleChose;// 取消选择
    private ActionWheel dateWheel; // 日期选择popupwindow
    /**
     * Server URLs of content images in insertion order; entry j belongs to placeholder
     * [local]j[/local], because onResultListener appends the URL just before addImage uses the
     * current addPicPosition as the number.
     */
    private List<String> picUrlList;// 图片url列表
    /**
     * Starts true, but initView sets it to false before any click can happen, so the screen always
     * opens in free mode.
     */
    private boolean isActionPay = true;// 活动是否收费，true 收费,false 免费

    /**
     * Number of content images inserted so far; it is both the number of the next placeholder and
     * the loop bound for the placeholder replacement at submit.
     */
    private int addPicPosition;// 添加图片的位置
    /**
     * Set to 1 or 2 when the image dialog opens and to 3 just before the publish upload;
     * onActivityResult and onResultListener both read it, so a later choice overrides an earlier
     * one.
     */
    private int mChooseType;// 选择类型 1添加activity顶部图片,  2添加内容图片 3 请求网络
    private int mPicWidth;// 图片宽度
    private String mPicId;// 上传图片id
    private File mPicFile;// 上传顶部图片图片文件
    /**
     * Most recently saved camera or gallery image; in mode 2 onResultListener decodes this file
     * after the upload reply, so it must still name the uploaded image when the reply arrives.
     */
    private File bmFile;// 最近选择的图片文件

    private UploadFileProductPic uploadFileProductPic;// 上传文件实体对象
    private String mInsuranceId;// 要限制的保险组id
    /**
     * Request codes kept apart from 0 and 1, which onActivityResult uses for camera and gallery
     * results.
     */
    private final int REQUEST_ADDRESS_CODE = 8802;// 活动地址码
    private final int REQUEST_INSURANCE_CODE = 8803;// 保险组码
    /**
     * Shared by the wheel strings, the date checks and the timestamp conversion at submit, so all
     * three must agree on this pattern.
     */
    private final String DATEFARMAT = "yyyy.MM.dd";// 时间格式

    /**
     * Coordinates returned by the address screen; they stay null until an address has been picked
     * and are sent as the lon and lat parts.
     */
    private String mAddressLon;
    private String mAddressLat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_ji_shi);
        // 初始化标题
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "即时活动", -1, null, "提交");
        initView();
        initListener();
    }

    @Override
    protected void rightTitleClick() {
        super.rightTitleClick();
        // Checks run in the order of the form; the first failure shows a toast and returns, so
        // nothing is uploaded until every field passes.
        String actionName = etActionName.getText().toString().trim();
        if (StringUtil.isEmpty(actionName)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请填写活动名称");
            return;
        }
        if (null == mPicFile || !mPicFile.exists()) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请添加缩略图");
            return;
        }
        String limitCount = etLimitCount.getText().toString();
        // A count of zero or below is rejected, so at least one place must be offered.
        if (StringUtil.isEmpty(limitCount) || Integer.parseInt(limitCount) <= 0) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "活动名额不得少于1人");
            return;
        }
        String publishUser = etPublishName.getText().toString();
        if (StringUtil.isEmpty(publishUser)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请填写发布人");
            return;
        }
        // This field is a TextView filled only by the address picker result, so an empty value
        // means no address was chosen.
        String address = etActionAddress.getText().toString();
        if (StringUtil.isEmpty(address)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请填写活动地址");
            return;
        }
        String startDate = tvPublishDate.getText().toString();
        if (StringUtil.isEmpty(startDate)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请选择活动报名日期");
            return;
        }
        String endDate = tvEndDate.getText().toString();
        if (StringUtil.isEmpty(endDate)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请选择报名截止日期");
            return;
        }
        String statDate = tvStartDate.getText().toString();
        if (StringUtil.isEmpty(statDate)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请选择活动开始日期");
            return;
        }
        // 时间戳
        startDate = String.valueOf(Utils.StringToLong(startDate, DATEFARMAT) / 1000);
        endDate = String.valueOf(Utils.StringToLong(endDate, DATEFARMAT) / 1000);
        statDate = String.valueOf(Utils.StringToLong(statDate, DATEFARMAT) / 1000);
        Log.e("Log", "======时间戳====" + startDate + ";;;" + endDate + ";;;;" + statDate);
        // Sends "-1" whenever the event is free or the paid amount box is blank; otherwise the
        // typed amount is sent as entered.
        String money = isActionPay && !StringUtil.isEmpty(etPayMoney.getText().toString()) ? etPayMoney.getText().toString() : "-1";
        // htmlEncode escapes characters such as angle brackets, ampersands and quotes in user
        // text, but leaves the bracketed placeholder markers and digits intact, so the loop below
        // can still find them.
        String content = TextUtils.htmlEncode(etPicTextContent.getText().toString());
        // 替换
        for (int j = 0; j < addPicPosition; j++) {
            String oldStr = "[local]" + j + "[/local]";
            StringBuilder newStr = new StringBuilder();
            // indexOf gives -1 for a missing marker, so index becomes -2 and the
            // preceding-character check is skipped; a marker at position 0 also gives -1 and gets
            // no leading paragraph tag.
            int index = content.indexOf(oldStr) - 1;
            if (index >= 0) {
                String strIndex = String.valueOf(content.charAt(index));
                if (index >= 0 && !">".equals(strIndex)) {
                    newStr.append("<p>");
                }
            }
            newStr.append("<img style=\"height:80%;width:100%\" src='");
            // The URL is HTML-encoded so that a quote inside it cannot end the single-quoted src
            // attribute early.
            newStr.append(TextUtils.htmlEncode(picUrlList.get(j)));
            newStr.append("'/>");
            newStr.append("<p>");
            if (content.contains(oldStr)) {
                content = content.replace(oldStr, newStr.toString());
            }
        }
        // Emptiness is tested after encoding and replacement, so content made only of images still
        // counts as a description.
        if (StringUtil.isEmpty(content)) {
            ToastUtil.makeLongText(PublishJiShiActivity.this, "请输入活动描述");
            return;
        }
        // Line breaks in the text become br tags, and the result is wrapped in a full HTML
        // document before upload.
        content = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\"><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta http-equiv=\"Content-Style-Type\" content=\"text/css\"</head><body>\n"
                + content.replaceAll("\n", "<br/>") + "</body>\n\n</html>";
        Log.e("Log", "====图文内容====" + content);
        // Must be set before the upload starts so that onResultListener treats the reply as the
        // publish result and not as a content image.
        mChooseType = 3;
        MultipartEntity entity = new MultipartEntity();
        // The cover image travels in the same request as the text fields, under the part name
        // "pic".
        FileBody fileBody = new FileBody(mPicFile);
        entity.addPart("pic", fileBody);
        try {
            entity.addPart("user_id", new StringBody(MyApplication.getInstance().sp.getString("user_id")));
            entity.addPart("token", new StringBody(MyApplication.getInstance().sp.getString("token")));
            entity.addPart("name", new StringBody(actionName));
            entity.addPart("type", new StringBody("报名"));
            entity.addPart("username", new StringBody(publishUser));
            entity.addPart("stadate", new StringBody(startDate));
            entity.addPart("enddate", new StringBody(endDate));
            entity.addPart("statime", new StringBody(statDate));
            // The picked address and the detail text are joined with no separator between them.
            entity.addPart("address", new StringBody(address + etDetailAddress.getText().toString()));
            entity.addPart("lon", new StringBody(mAddressLon));
            entity.addPart("lat", new StringBody(mAddressLat));
            entity.addPart("limitnum", new StringBody(limitCount));
            entity.addPart("money", new StringBody(money));
            entity.addPart("content", new StringBody(content));
            // The insurance part is added only after an insurance group has been chosen on the
            // insurance screen.
            if (!StringUtil.isEmpty(mInsuranceId)) {
                entity.addPart("safe", new StringBody(mInsuranceId));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/jsIns", entity);
        // The reply is tagged with Constant.PUBLIC_JSINS and delivered to onResultListener; the
        // wait dialog shown next is closed there.
        uploadFileProductPic.setListener(PublishJiShiActivity.this, Constant.PUBLIC_JSINS);
        showWaitDialog();
    }

    private void initView() {
        // Screen width minus a 10 dp margin on each side; for example 1080 px at density 3 gives
        // 1080 - 30 * 2 = 1020 px.
        mPicWidth = ScreenUtil.getScreenWidth(this) - ScreenUtil.dip2px(this, 10) * 2;
        ivActionPic = (ImageView) findViewById(R.id.iv_add_pic);
        etActionName = (EditText) findViewById(R.id.et_action_name);
        etPublishName = (EditText) findViewById(R.id.et_publish_name);
        // Pre-fills the publisher with the name kept in the app's shared preferences, and the user
        // can still edit it.
        etPublishName.setText(MyApplication.getInstance().sp.getString("name"));
        etLimitCount = (EditText) findViewById(R.id.et_limit_count);
        etActionAddress = (TextView) findViewById(R.id.et_action_address);
        etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        etPicTextContent = (EditText) findViewById(R.id.et_content);
        etPayMoney = (EditText) findViewById(R.id.et_action_money);

        rlBaoMing = (RelativeLayout) findViewById(R.id.rl_baoming);
        rlPublishDate = (RelativeLayout) findViewById(R.id.rl_publish_date);
        rlEndDate = (RelativeLayout) findViewById(R.id.rl_end_date);
        rlStartDate = (RelativeLayout) findViewById(R.id.rl_start_date);
        rlInstance = (RelativeLayout) findViewById(R.id.rl_instance);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_action_address);

        tvBaoMing = (TextView) findViewById(R.id.tv_baoming);
        tvPublishDate = (TextView) findViewById(R.id.et_publish_date);
        tvEndDate = (TextView) findViewById(R.id.et_end_date);
        tvStartDate = (TextView) findViewById(R.id.et_start_date);
        tvInsuranceName = (TextView) findViewById(R.id.tv_insurance_name);
        ivPayCheck = (ImageView) findViewById(R.id.iv_check_ispay);
        ivAddContent = (ImageView) findViewById(R.id.iv_add_content);

        // A single upload helper serves both content-image uploads and the final publish; each
        // call registers this activity again as the listener with its own request code.
        uploadFileProductPic = new UploadFileProductPic();
        dateWheel = new ActionWheel(PublishJiShiActivity.this, this);
        picUrlList = new ArrayList<String>();
        // 金额默认不编辑状态，免费标识
        etPayMoney.setText("");
        etPayMoney.setEnabled(false);
        isActionPay = false;
        ivPayCheck.setImageResource(R.drawable.icon_pay_uncheck);
    }

    private void initListener() {
        // 免责声明
        findViewById(R.id.rl_mzsm).setOnClickListener(this);
        ivActionPic.setOnClickListener(this);
        rlPublishDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);
        rlStartDate.setOnClickListener(this);
        rlInstance.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        ivPayCheck.setOnClickListener(this);
        ivAddContent.setOnClickListener(this);

        etActionName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toast fires only when the length is exactly 50; the text itself is not cut
                // here.
                if (s.length() == 50) {
                    ToastUtil.makeLongText(PublishJiShiActivity.this, "标题最多可输入50字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles both the form rows and the picture dialog buttons, because showDialogView also
        // registers this activity as the click listener on those dialog views.
        switch (v.getId()) {
            case R.id.iv_add_content:
                // The mode is set before the dialog opens, so the image chosen next is uploaded
                // and inserted into the content text.
                mChooseType = 2;
                showDialogView();
                break;
            case R.id.iv_add_pic:
                // In this mode the chosen image becomes the cover and is only uploaded at submit.
                mChooseType = 1;
                showDialogView();
                break;
            case R.id.rl_action_address:
                Intent intent = new Intent(this, ChoiceAddressActivity.class);
                startActivityForResult(intent, REQUEST_ADDRESS_CODE);
                break;
            case R.id.rl_publish_date:
                timeType = 1;
                dateWheel.showSelectPop(rlPublishDate);
                break;
            case R.id.rl_end_date:
                timeType = 2;
                dateWheel.showSelectPop(rlEndDate);
                break;
            case R.id.rl_start_date:
                timeType = 3;
                dateWheel.showSelectPop(rlStartDate);
                break;
            case R.id.rl_mzsm:
                Intent agreeIntent = new Intent(this, ActionAgreementActivity.class);
                agreeIntent.putExtra("agreement", "https://203.0.113.10/index.php?r=default/homepage/mzsm&type=1");
                agreeIntent.putExtra("xieyi", "免责声明");
                startActivity(agreeIntent);
                break;
            case R.id.rl_instance:
                Intent insuranceIntent = new Intent(this, InsuranceActivity.class);
                startActivityForResult(insuranceIntent, REQUEST_INSURANCE_CODE);
                break;
            case R.id.iv_check_ispay:
                // Switching to free also clears the amount, so a value typed earlier is not sent;
                // switching back to paid enables the box but leaves it empty.
                if (isActionPay) {
                    // 切换为免费，金额不可编辑
                    etPayMoney.setText("");
                    etPayMoney.setEnabled(false);
                    isActionPay = false;
                    ivPayCheck.setImageResource(R.drawable.icon_pay_uncheck);
                } else {
                    etPayMoney.setEnabled(true);
                    isActionPay = true;
                    ivPayCheck.setImageResource(R.drawable.icon_pay_checked);
                }
                break;
            case R.id.btn_dialog_cancel:
                pictureDialog.dismiss();
                break;
            case R.id.tv_take_photo:
                pictureDialog.dismiss();
                Utils.getAvatarFromCamera(this);
                break;
            case R.id.tv_pictures:
                pictureDialog.dismiss();
                Utils.getAvatarFromGallery(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 reads a bitmap from the result extras under "data", as a camera result does; code
        // 1 reads a content Uri, as a gallery result does.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = (Bitmap) extras.get("data");
                        // The bitmap is compressed to JPEG bytes and saved to a file, which then
                        // becomes bmFile for either the cover or the content upload.
                        bmFile = FileOperation.saveImg2(PublishJiShiActivity.this, ImageOperate.getBitmapByte(photo, "jpg"));
                        if (mChooseType == 1) {
                            mPicFile = bmFile;
                            ImageLoader.getInstance().displayImage("file:///" + mPicFile.getPath(), ivActionPic, MyApplication.options);
                        } else if (mChooseType == 2) {
                            upLoadPic(bmFile);
                        }
                        // Recycling is possible because only the saved file is used from here on;
                        // this is why onResultListener decodes bmFile again instead of reusing
                        // this bitmap.
                        photo.recycle();
                    } else {
                        Toast.makeText(getApplicationContext(), "err****", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 1:
                // 获取图库图片
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    // 照片的原始资源地址
                    Uri selectedImage = data.getData();
                    try {
                        // Loads the full image from the content resolver, so large gallery
                        // pictures are decoded entirely into memory before they are saved.
                        Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                        bmFile = FileOperation.saveImg2(PublishJiShiActivity.this, ImageOperate.getBitmapByte(bm, "jpg"));
                        if (mChooseType == 1) {
                            mPicFile = bmFile;
                            ImageLoader.getInstance().displayImage("file:///" + mPicFile.getPath(), ivActionPic, MyApplication.options);
                        } else if (mChooseType == 2) {
                            upLoadPic(bmFile);
                        }
                        bm.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_ADDRESS_CODE:
                // A cancelled or empty result keeps the previously chosen address and coordinates.
                if (RESULT_OK == resultCode && null != data) {
                    String address = data.getStringExtra("address");
                    mAddressLon = data.getStringExtra("lon");
                    mAddressLat = data.getStringExtra("lat");
                    etActionAddress.setText(address);
                }
                break;
            case REQUEST_INSURANCE_CODE:
                if (RESULT_OK == resultCode && null != data) {
                    String insurance = data.getStringExtra("insurance");
                    mInsuranceId = data.getStringExtra("insurance_id");
                    tvInsuranceName.setText(insurance);
                }
                break;
        }
        // The base class is called after the request codes handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传即时活动内容图片，只在内容中添加图片时调用
     *
     * @param file 文件
     */
    private void upLoadPic(File file) {
        // Uploads only an existing regular file; otherwise a toast is shown and no request or wait
        // dialog starts.
        if (null != file && file.exists() && file.isFile()) {
            // 请求发布即时活动图片
            MultipartEntity entity = new MultipartEntity();
            FileBody fileBody = new FileBody(file);
            // The content image is sent under "pic[0]" and tagged with Constant.PUBLIC_UPLOADPIC,
            // so its reply is handled in mode 2 of onResultListener.
            entity.addPart("pic[0]", fileBody);
            uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/uploadPic", entity);
            uploadFileProductPic.setListener(PublishJiShiActivity.this, Constant.PUBLIC_UPLOADPIC);
            showWaitDialog();
        } else {
            ToastUtil.makeLongText(this, "对不起，文件不存在，请重新录制");
        }
    }

    private void showDialogView() {
        // The dialog is inflated once and then reused; later calls only show it again.
        if (null == pictureDialog) {
            View viewChooseDialog = LayoutInflater.from(this).inflate(R.layout.dialog_publish_find, null);
            tvTakePhoto = (TextView) viewChooseDialog.findViewById(R.id.tv_take_photo);
            TextView tvRecordMusic = (TextView) viewChooseDialog.findViewById(R.id.tv_record_voice);
            // The shared layout also has voice and video options and their dividers; they are
            // hidden so that only camera, gallery and cancel remain.
            tvRecordMusic.setVisibility(View.GONE);
            TextView tvRecordVedio = (TextView) viewChooseDialog.findViewById(R.id.tv_record_vedio);
            tvRecordVedio.setVisibility(View.GONE);
            // 分割线不显示
            View line1 = viewChooseDialog.findViewById(R.id.line1);
            line1.setVisibility(View.GONE);
            View line2 = viewChooseDialog.findViewById(R.id.line2);
            line2.setVisibility(View.GONE);
            tvPictures = (TextView) viewChooseDialog.findViewById(R.id.tv_pictures);
            tvCancleChose = (TextView) viewChooseDialog.findViewById(R.id.btn_dialog_cancel);

            tvTakePhoto.setOnClickListener(this);
            tvPictures.setOnClickListener(this);
            tvCancleChose.setOnClickListener(this);
            pictureDialog = DialogUtil.showDialogBottom(this, viewChooseDialog);
            pictureDialog.show();
        } else {
            pictureDialog.show();
        }
    }

    /**
     * 添加图片
     *
     * @param bitmap 要插入内容中的图片
     */
    private void addImage(Bitmap bitmap) {
        // The image span covers the whole placeholder text, so the editor shows the picture while
        // the underlying text keeps the marker that rightTitleClick later replaces.
        if (null != bitmap) {
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String replaceStr = "[local]" + addPicPosition + "[/local]";
            SpannableString spannableString = new SpannableString(replaceStr);
            spannableString.setSpan(imageSpan, 0, replaceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int index = etPicTextContent.getSelectionStart();
            Editable edit_text = etPicTextContent.getEditableText();
            SpannableString newLine = new SpannableString("\r\n");
            // With no cursor, or with the cursor at the end, a line break is added first and the
            // marker is appended; otherwise the marker goes in at the cursor with no line break.
            if (index < 0 || index >= edit_text.length()) {
                edit_text.append(newLine);
                edit_text.append(spannableString);
            } else {
                int index1 = etPicTextContent.getSelectionStart();
                edit_text.insert(index1, spannableString);
            }

            // Incremented only after a successful insert, so the counter stays equal to the size
            // of picUrlList when each URL is added just before this call.
            addPicPosition++;
        } else {
            Toast.makeText(PublishJiShiActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void actoinDateWheelCallback(String strDate) {
        // Mode 1 is the sign-up date. It is rejected only when it is more than one day before now,
        // because the parsed date plus 86,400,000 ms must still be later than the current time.
        if (timeType == 1) {
            long currentTime = System.currentTimeMillis();
            long startDate = Utils.StringToLong(strDate, DATEFARMAT);
            if (currentTime > startDate + 24 * 60 * 60 * 1000) {
                ToastUtil.makeLongText(this, "活动报名日期不能早于今天");
                return;
            } else {
                // While no deadline has been chosen there is nothing to compare against, so the
                // date is accepted straight away.
                if (StringUtil.isEmpty(tvEndDate.getText().toString())) {
                    tvPublishDate.setText(strDate);
                    return;
                }
                // Once a deadline exists, a new sign-up date is kept only if that deadline is not
                // in the past and does not fall before the new date.
                boolean isLegal = calculateDate(strDate, tvEndDate.getText().toString(), "报名截止日期不能早于活动日期!", "截止日期不能早于今天!");
                if (isLegal) {
                    tvPublishDate.setText(strDate);
                }
                return;
            }
        } else if (timeType == 2) {
            // Mode 2 is the sign-up deadline; it must not fall before the sign-up date or lie more
            // than a day in the past.
            boolean isLegal = calculateDate(tvPublishDate.getText().toString(), strDate, "报名截止日期不能早于活动日期!", "报名截止日期不能早于今天!");
            if (isLegal) {
                tvEndDate.setText(strDate);
            }
        } else if (timeType == 3) {
            // Mode 3 is the event start; it is checked against the sign-up deadline, which fills
            // the earlier-date slot of calculateDate.
            boolean isLegal = calculateDate(tvEndDate.getText().toString(), strDate, "开始日期不能早于报名截至日期!", "开始日期不能早于今天!");
            if (isLegal) {
                tvStartDate.setText(strDate);
            }
        }
    }


    /**
     * 判断日期的合法性 ,时间戳计算
     *
     * @param startDateS 较早的日期 "yyyy.MM.dd"
     * @param endDateS   较晚的日期 "yyyy.MM.dd"
     * @return 日期是否合法
     */
    private boolean calculateDate(String startDateS, String endDateS, String msgbefore, String after) {
        // The later date is first checked against now with the same one-day grace used above, and
        // only then compared with the earlier date. Equal dates pass because the comparison is
        // strict, so "yyyy.MM.dd" strings that are the same give true. Each failure shows its own
        // toast and returns false.
        boolean isLegal = false;
        long currentTime = System.currentTimeMillis();
        long endDate = Utils.StringToLong(endDateS, DATEFARMAT);
        if (currentTime < endDate + 24 * 60 * 60 * 1000) {
            long startDate = Utils.StringToLong(startDateS, DATEFARMAT);
            if (endDate < startDate) {
                ToastUtil.makeLongText(this, msgbefore);
            } else {
                isLegal = true;
            }
        } else {
            ToastUtil.makeLongText(this, after);
        }
        return isLegal;
    }

    /**
     * Stops with a toast when there is no network. Otherwise it shows the wait dialog and posts
     * the fields as a plain form, with the picture given as a string value, tagged with
     * Constant.PUBLIC_JSINS.
     */
    private void jiShi(String name, String pic, String type, String username,
                       String statime, String stadate, String enddate, String address,
                       String safe, String money, String content) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        }
        showWaitDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", MyApplication.getInstance().sp.getString("user_id"));
        map.put("token", MyApplication.getInstance().sp.getString("token"));
        map.put("name", name);
        map.put("pic", pic);
        map.put("type", type);
        map.put("username", username);
        map.put("stadate", stadate);
        map.put("enddate", enddate);
        map.put("address", address);
        map.put("safe", safe);
        map.put("money", money);
        map.put("content", content);
        map.put("statime", statime);
        AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                "https://203.0.113.10/index.php?r=default/publish/jsIns", map, this,
                Constant.PUBLIC_JSINS);
    }

    @Override
    public void onResultListener(boolean isUploadSuccess, String message, int requestCode) {
        // Closes the wait dialog opened by upLoadPic or rightTitleClick before the reply is
        // examined.
        dismissDialog();
        if (isUploadSuccess) {
            // Every reply is first parsed as an upload result, and a state of 1 counts as success
            // for both content images and the publish request.
            UpLoadFileResultBean upLoadFileResultBean = GsonUtil.GsonToBean(message, UpLoadFileResultBean.class);
            int state = upLoadFileResultBean.getState();
            if (state == 1) {
                // The URL is stored before addImage runs, so its list index matches the
                // placeholder number that addImage uses.
                if (mChooseType == 2) {
                    picUrlList.add(upLoadFileResultBean.getUrl());
                    // Decodes the saved file again, because the bitmap loaded in onActivityResult
                    // was already recycled.
                    Bitmap bitmap = BitmapFactory.decodeFile(bmFile.getAbsolutePath());
                    addImage(bitmap);
                } else if (mChooseType == 3) {
                    // In publish mode a success tells the user the event is awaiting review and
                    // closes the screen.
                    InsuranceBean insuranceBean = GsonUtil.GsonToBean(message, InsuranceBean.class);
                    if (state == 1) {
                        ToastUtil.makeLongText(PublishJiShiActivity.this, "即时活动已提交审核，请耐心等待");
                        finish();
                    } else {
                        ToastUtil.makeLongText(PublishJiShiActivity.this, insuranceBean.getMessage());
                    }
                }

            } else {
                // A state other than 1 shows the message returned by the server.
                ToastUtil.makeLongText(PublishJiShiActivity.this, upLoadFileResultBean.getMessage());
            }
        } else {
            // A failed transfer shows a generic upload-failed toast, whatever the request was.
            ToastUtil.makeLongText(PublishJiShiActivity.this, "上传失败");
        }
    }
}
