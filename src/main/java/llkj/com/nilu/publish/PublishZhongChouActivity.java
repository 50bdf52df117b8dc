/*
 * Collects a crowdfunding event form and submits it in two network steps: the form holds cover
 * pictures, name, publisher, address, three dates, amount, tiers, identity photos and a
 * description with inline images. Cover pictures live in picData, where an empty map at the end is
 * the add slot that onActivityResult fills from camera or gallery. Description images are uploaded
 * as soon as they are picked; each returned URL goes into picUrlList and a "[local]n[/local]"
 * placeholder span is inserted into the text. On submit, rightTitleClick validates the form, turns
 * the placeholders into img tags, wraps the text in an HTML page and uploads the cover files.
 * onResultListener then posts the form through faXian, and onSuccessHttp handles that reply as
 * well as the limit query started in onCreate; mChooseType tells the shared upload callback which
 * flow it is finishing.
 */
package llkj.com.nilu.publish;

import android.app.Activity;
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
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.MyApplication;

import base.BaseActivity;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import custom.MyGridView;

import http.AnsynHttpRequest;
import http.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import llkj.com.nilu.R;
import llkj.com.nilu.adapter.AddPicAdapter;
import llkj.com.nilu.homepage.ActionAgreementActivity;
import llkj.com.nilu.model.InsuranceBean;
import llkj.com.nilu.model.UpLoadFileResultBean;
import llkj.com.nilu.model.ZhongChouLevelBean;

import util.DialogUtil;
import util.FileOperation;
import util.GsonUtil;
import util.ImageOperate;
import util.LogUtil;
import util.ScreenUtil;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;
import util.Utils;

import widget.ActionWheel;

/**
 * 发布-编辑众筹
 *
 */
public class PublishZhongChouActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ActionWheel.ActionDateWheelCallback, UploadFileProductPic.OnUploadFileForResultListener {
    /*--------------View----------------*/
    private MyGridView gvPics;
    private EditText etActionName;
    private EditText etPublishName;
    private EditText etDetailAddress;
    /**
     * Declared as a TextView; its text is set only from the address picker result, and
     * rightTitleClick requires it to be non-empty.
     */
    private TextView etActionAddress;
    private EditText etZhongChouMoney;
    private EditText etPicTextContent;   //添加的图文内容
    private RelativeLayout rlActionDate;
    private RelativeLayout rlPublishDate;
    private RelativeLayout rlEndDate;
    private RelativeLayout rlZhongChouLevel,rlZhongChouCheck;
    private RelativeLayout rlAddress;
    private TextView tvActionDate;
    private TextView tvPublishDate;
    private TextView tvEndDate;
    private TextView tvLevelResult,tvIndentityResult,tvLimitMomey;
    private ImageView ivAddContent;   //添加图文内容

    /****
     * 选择图片对话框*
     **/
    private Dialog pictureDialog;
    private TextView tvTakePhoto;
    private TextView tvPictures;
    private TextView tvCancleChose;

    /*---------------------------------*/
    private static final int SELECT_PICTURE = 0x01;
    private static final int SELECT_CAMERA = 0x00;
    private static final int REQUEST_ADDRESS_CODE = 8801;
    private static final int REQUEST_LEVEL_CODE = 8802;
    private static final int REQUEST_CHECK_CODE = 8803;
    /**
     * Pattern passed to Utils.StringToLong for every date text on screen, both in validation and
     * when building the submitted timestamps.
     */
    private static final String DATEFARMAT = "yyyy.MM.dd";
    /** 发布上传图片数据 **/
    private List<HashMap<String, String>> picData;
    private AddPicAdapter picsAdapter;
    private int mPicWidth;

    /**
     * Shared by single content-image uploads and the batch cover upload; each call re-registers
     * this activity as the listener under the same request code.
     */
    private UploadFileProductPic uploadFileProductPic;

    /** 提交参数 **/
    private List<String> picUrlList;
    /**
     * The pid returned by the cover upload; submission only proceeds when it is non-empty.
     */
    private String mPicId;
    /**
     * Description after placeholders are replaced and the text is wrapped in an HTML page; this is
     * what faXian sends as "content".
     */
    private String mContent;

    // 1:上传发布图片;2:添加内容图片
    private int mChooseType;

    /**
     * One popup serves all three date rows; timeType, set just before showing it, tells the
     * callback which row the chosen date belongs to.
     */
    private ActionWheel dateWheel;
    private int timeType;  // 1:发布日期;2:截至日期;3:活动日期

    //地址等参数
    private String mAddressLon;  //活动地点经度
    private String mAddressLat;  //活动地点纬度

    /**
     * Tiers returned by the level screen and handed back to it for editing; faXian sends at most
     * the first six.
     */
    private ArrayList<ZhongChouLevelBean> levelList = new ArrayList<ZhongChouLevelBean>();

    //身份验证
    private String mCardphoto1,mCardphoto2,mCardUrl1,mCardUrl2;

    /**
     * Starts at "0", so until the limit reply arrives any positive amount fails the limit check at
     * submit.
     */
    private String mLimitMoney = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_zhong_chou);
        initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "编辑众筹", -1, null, "提交");
        // Views must be found before initListener attaches listeners to them.
        initView();
        initListener();
        // Fetches the allowed amount right away; the reply sets mLimitMoney in onSuccessHttp.
        getLimitMoney();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // Screen width minus a 10dp margin on each side; for example a 1080px screen at density 3
        // gives 1080 - 2 * 30 = 1020.
        mPicWidth = ScreenUtil.getScreenWidth(this)-ScreenUtil.dip2px(this,10)*2;
        gvPics = (MyGridView) findViewById(R.id.gv_pic);
        etActionName = (EditText) findViewById(R.id.et_action_name);
        etPublishName = (EditText) findViewById(R.id.et_publish_name);
        // Prefills the publisher with the name kept in the app's stored settings; the user may
        // still edit it.
        etPublishName.setText(MyApplication.getInstance().sp.getString("name"));
        etDetailAddress = (EditText) findViewById(R.id.et_detail_address);
        etActionAddress = (TextView) findViewById(R.id.et_action_address);
        etZhongChouMoney = (EditText) findViewById(R.id.et_zhongchou_money);
        etZhongChouMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only a field whose whole text is "0" is cleared, so the amount cannot start with
                // a lone zero: typing 0 first leaves the field empty, while "10" stays.
                String text = s.toString();
                if(s.toString().length()==1 && text.equals("0")){
                    s.clear();
                }
            }
        });
        etPicTextContent = (EditText) findViewById(R.id.et_content);
        rlActionDate = (RelativeLayout) findViewById(R.id.rl_action_date);
        rlPublishDate = (RelativeLayout) findViewById(R.id.rl_publish_date);
        rlEndDate = (RelativeLayout) findViewById(R.id.rl_end_date);
        rlZhongChouLevel = (RelativeLayout) findViewById(R.id.rl_action_level);
        rlZhongChouCheck = (RelativeLayout) findViewById(R.id.rl_action_check);
        rlAddress = (RelativeLayout) findViewById(R.id.rl_action_address);
        tvActionDate = (TextView) findViewById(R.id.et_action_date);
        tvPublishDate = (TextView) findViewById(R.id.et_publish_date);
        tvEndDate = (TextView) findViewById(R.id.et_end_date);
        tvLevelResult = (TextView) findViewById(R.id.tv_action_level);
        tvIndentityResult = (TextView) findViewById(R.id.tv_identity);
        tvLimitMomey = (TextView) findViewById(R.id.tv_limit_money);
        ivAddContent = (ImageView) findViewById(R.id.iv_add_content);
        //设置数据
        picsAdapter = new AddPicAdapter(this);
        gvPics.setAdapter(picsAdapter);
        picData = new ArrayList<HashMap<String, String>>();
        // The empty map is the initial add slot, which the grid shows as the add button.
        HashMap<String, String> firstMap = new HashMap<String, String>();
        picData.add(firstMap);
        picsAdapter.setData(picData);
        // The activity is both the context and the callback that receives the chosen date string.
        dateWheel = new ActionWheel(this, this);
        uploadFileProductPic = new UploadFileProductPic();
        picUrlList = new ArrayList<String>();

    }

    private void initListener() {
        findViewById(R.id.rl_mzsm).setOnClickListener(this);
        gvPics.setOnItemClickListener(this);
        rlActionDate.setOnClickListener(this);
        rlPublishDate.setOnClickListener(this);
        rlEndDate.setOnClickListener(this);
        rlZhongChouLevel.setOnClickListener(this);
        rlZhongChouCheck.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        ivAddContent.setOnClickListener(this);
        etActionName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires only when the length reaches exactly 50; it warns and does not shorten the
                // text.
                if(s.length() == 50){
                    ToastUtil.makeLongText(PublishZhongChouActivity.this,"标题最多可输入50字");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @Override
    protected void rightTitleClick() {
        // Checks run in screen order, and the first failing one shows a toast and stops the
        // submit.
        super.rightTitleClick();
        // A single entry is just the add slot, meaning no cover picture was chosen.
        if (picData == null || picData.size() == 1) {
            ToastUtil.makeLongText(this, "请上传图片");
            return;
        }
        String actionName = etActionName.getText().toString().trim();
        if (StringUtil.isEmpty(actionName)) {
            ToastUtil.makeLongText(this, "请填写活动名称");
            return;
        }
        String publishUser = etPublishName.getText().toString();
        if (StringUtil.isEmpty(publishUser)) {
            ToastUtil.makeLongText(this, "请填写发布人");
            return;
        }
        String actionAddress = etActionAddress.getText().toString();
        if (StringUtil.isEmpty(actionAddress)) {
            ToastUtil.makeLongText(this, "请填写活动地址");
            return;
        }

        String actionDate = tvActionDate.getText().toString();
        if (StringUtil.isEmpty(actionDate)) {
            ToastUtil.makeLongText(this, "请选择开始活动日期");
            return;
        }
        String startDate = tvPublishDate.getText().toString();
        if (StringUtil.isEmpty(startDate)) {
            ToastUtil.makeLongText(this, "请选择活动报名日期");
            return;
        }

        String endDate = tvEndDate.getText().toString();
        if (StringUtil.isEmpty(endDate)) {
            ToastUtil.makeLongText(this, "请选择报名截止日期");
            return;
        }
        String zhongChouMoney = etZhongChouMoney.getText().toString();
        if(StringUtil.isEmpty(zhongChouMoney)){
            ToastUtil.makeLongText(this, "请输入众筹金额");
            return;
        }

        // Strict comparison, so an amount equal to the limit passes: with a limit of "500", "500"
        // is accepted and "600" is rejected.
        if(Float.parseFloat(mLimitMoney)<Float.parseFloat(zhongChouMoney)){
            ToastUtil.makeLongText(this, "请输入的众筹金额已超出限额");
            return;
        }

        // Only the photo values are checked; the card URLs are not needed to submit.
        if(StringUtil.isEmpty(mCardphoto1)||StringUtil.isEmpty(mCardphoto2)){
            ToastUtil.makeLongText(this, "请填写众筹验证");
            return;
        }

        //替换内容本地图标
        mContent = etPicTextContent.getText().toString();
        // Visits every placeholder index handed out by addImage, from 0 up to addPicPosition - 1.
        for (int i = 0; i < addPicPosition; i++) {
            String oldStr = "[local]" + i + "[/local]";//要替换的字符串（本地路径）
            StringBuilder newStr = new StringBuilder();//需要替换本地路径的字符串（请求返回路径）

            // Looks at the character just before the placeholder. If it is not '>', a <p> is
            // opened so the image starts a new paragraph; for example "abc[local]0[/local]"
            // becomes "abc<p><img ... src='URL'/><p>". At the start of the text indexOf gives 0,
            // so index is -1 and no <p> is added. A placeholder the user deleted gives -2, and the
            // contains check below skips the replace.
            int index = mContent.indexOf(oldStr) - 1;
            if (index >= 0) {
                String strIndex = String.valueOf(mContent.charAt(index));
                if (index >= 0 && !">".equals(strIndex)) {
                    newStr.append("<p>");
                }
            }
            newStr.append("<img \n style=\"height:80%;width:100%\" src='");
            // Relies on picUrlList holding at least addPicPosition URLs, which holds because a URL
            // is stored before its placeholder is created.
            newStr.append(picUrlList.get(i));
            newStr.append("'/>");
            LogUtil.e("====图文内容====" + newStr.toString());
            newStr.append("<p>");
            LogUtil.e("====图文内容====" + newStr.toString());
            if (mContent.contains(oldStr)) {
                mContent = mContent.replace(oldStr, newStr.toString());
            }
        }
        // Checked after substitution, so a description made only of images still counts as filled.
        if(StringUtil.isEmpty(mContent)){
            ToastUtil.makeLongText(this, "请输入活动描述");
            return;
        } else {
            // Wraps the description in a minimal HTML page with a UTF-8 content-type meta tag.
            String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">";
            html+="<html><head>";
            html += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
            html+="<meta http-equiv=\"Content-Style-Type\" content=\"text/css\"</head><body>\n";
            html += mContent;
            html += "</body>\n</html>";
            mContent = html;
            Log.e("Log","====图文内容====" + mContent);
            System.out.print("====图文内容====" + mContent);
        }

        //发布/转发数据
        List<File> files = new ArrayList<File>();
        // Only filled entries carry "file_path"; the add slot is skipped, and the files keep grid
        // order.
        for (int i = 0; i < picData.size(); i++) {
            HashMap<String, String> map = picData.get(i);
            if (map.containsKey("file_path")) {
                File file = new File(map.get("file_path"));
                files.add(file);
            }
        }
        // Submission continues in onResultListener once the upload reply arrives; mChooseType is
        // set to 1 so that callback treats it as the cover upload.
        if (files.size() > 0) {
            mChooseType = 1;
            upLoadPics(files);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_content:   //添加内容
                // Marks the next picked image as a content image, which is uploaded at once
                // instead of being added to the grid.
                mChooseType = 2;
                showDialogView();
                break;
            case R.id.rl_action_address:  //选择活动地址
                Intent intentAddress = new Intent(this,ChoiceAddressActivity.class);
                startActivityForResult(intentAddress,REQUEST_ADDRESS_CODE);
                break;
            case R.id.rl_publish_date:
                // timeType is set before the popup so actoinDateWheelCallback validates against
                // the right field.
                timeType = 1;
                dateWheel.showSelectPop(rlPublishDate);
                break;
            case R.id.rl_end_date:
                timeType = 2;
                dateWheel.showSelectPop(rlEndDate);
                break;
            case R.id.rl_mzsm:
                Intent agreeIntent = new Intent(this, ActionAgreementActivity.class);
                agreeIntent.putExtra("agreement", "https://203.0.113.10/index.php?r=default/homepage/mzsm&type=2");
                agreeIntent.putExtra("xieyi", "免责声明");
                startActivity(agreeIntent);
                break;
            case R.id.rl_action_check:
                // Passes the current identity values so the check screen can show what was already
                // entered.
                Intent checkIntent = new Intent(this, ZhongChouCheckActivity.class);
                checkIntent.putExtra("cardphoto1", mCardphoto1);
                checkIntent.putExtra("cardphoto2", mCardphoto2);
                checkIntent.putExtra("cardurl1", mCardUrl1);
                checkIntent.putExtra("cardurl2", mCardUrl2);
                startActivityForResult(checkIntent, REQUEST_CHECK_CODE);
                break;
            case R.id.rl_action_date:

                timeType = 3;
                dateWheel.showSelectPop(rlActionDate);
                break;
            case R.id.rl_action_level:
                Intent intent = new Intent(this, ZhongChouLevelActivity.class);
                // Sends the current tiers so the level screen edits them rather than starting
                // empty.
                intent.putExtra("level",levelList);
                startActivityForResult(intent, REQUEST_LEVEL_CODE);
                break;
            case R.id.btn_dialog_cancel:
                pictureDialog.dismiss();
                break;
            case R.id.tv_take_photo:
                // The dialog is closed before the camera or gallery opens; the picked image comes
                // back in onActivityResult under SELECT_CAMERA or SELECT_PICTURE.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the grid always belongs to the cover flow, whether it removes a picture or
        // opens the picker.
        mChooseType = 1;
        HashMap<String, String> map = picData.get(position);
        // Tapping a filled cell removes that picture; tapping the add slot, which has no "url",
        // opens the picker.
        if (map.containsKey("url") && !StringUtil.isEmpty(map.get("url"))) {
            picData.remove(position);
            picsAdapter.notifyDataSetChanged();
            // An add slot is appended only if the last entry is filled, which is the case when the
            // grid held 4 pictures: removing one leaves 3 filled, so a slot is added back. If a
            // slot is already present, the last entry is empty and nothing changes.
            if (picData.size() <4) {
                // 最后一项已有图片时，补一个空的添加项
                HashMap<String, String> lastMap = picData.get(picData.size() - 1);
                if (lastMap.containsKey("url") && !StringUtil.isEmpty(lastMap.get("url"))) {
                    HashMap<String, String> newMap = new HashMap<String, String>();
                    picData.add(newMap);
                }
            }
        } else {
            showDialogView();
        }
    }

    /**
     * Last image saved from a pick; onResultListener decodes it again after a content upload to
     * show it in the text.
     */
    private File bmFile; // 选择后保存的图片文件

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera result carries a Bitmap under the "data" extra, which is saved to a JPEG
            // file before use.
            case SELECT_CAMERA:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) { // 防止没有返回结果
                        Bitmap photo = (Bitmap) bundle.get("data");
                        bmFile = FileOperation.saveImg2(
                                this,
                                ImageOperate.getBitmapByte(photo, "jpg"));
                        // The last entry is the add slot, because the cover flow only opens the
                        // picker from there.
                        if (mChooseType == 1) {
                            HashMap<String, String> map = picData.get(picData.size() - 1);
                            map.put("url", "file:///" + bmFile.getPath());
                            map.put("file_path", bmFile.getPath());
                            // Appends a new slot only while fewer than 4 entries exist, capping
                            // the grid at 4 pictures: [a, slot] becomes [a, b, slot], while [a, b,
                            // c, slot] becomes [a, b, c, d] with no slot.
                            if (picData.size() < 4) {
                                // 不足4项时补一个空的添加项
                                HashMap<String, String>  newMap= new HashMap<String, String>();
                                picData.add(newMap);
                            }
                            picsAdapter.notifyDataSetChanged();
                        } else if (mChooseType == 2) {
                            upLoadSinglePic(bmFile);
                        }
                        // Freed once its bytes have been written to file, since only the file is
                        // used afterwards.
                        photo.recycle();
                    } else {
                        Toast.makeText(getApplicationContext(), "err****",
                                Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Gallery picks are decoded in full through MediaStore from the returned URI and then
            // follow the same path as camera pictures; read errors are only printed.
            case SELECT_PICTURE:
                if (data != null) {
                    ContentResolver resolver = getContentResolver();
                    Uri selectedImage = data.getData();
                    try {
                        Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, selectedImage);
                        bmFile = FileOperation.saveImg2(this, ImageOperate.getBitmapByte(bm, "jpg"));
                        if (mChooseType == 1) {
                            HashMap<String, String> map = picData.get(picData.size() - 1);
                            map.put("url", "file:///" + bmFile.getPath());
                            map.put("file_path", bmFile.getPath());
                            if (picData.size() < 4) {
                                // 不足4项时补一个空的添加项
                                HashMap<String, String>  newMap= new HashMap<String, String>();
                                picData.add(newMap);
                            }
                            picsAdapter.notifyDataSetChanged();
                        } else if (mChooseType == 2) {
                            upLoadSinglePic(bmFile);
                        }
                        bm.recycle();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_ADDRESS_CODE:  //活动地点
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        String address = data.getStringExtra("address");
                        // Coordinates are kept aside for faXian; only the address text is shown.
                        mAddressLon = data.getStringExtra("lon");
                        mAddressLat = data.getStringExtra("lat");
                        etActionAddress.setText(address);
                    }
                }
                break;
            case REQUEST_LEVEL_CODE: //众筹档次
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        ArrayList<ZhongChouLevelBean> levelBeen = (ArrayList<ZhongChouLevelBean>) data.getSerializableExtra("level");
                        if (levelBeen != null) {
                            // The returned list replaces the old tiers entirely rather than being
                            // merged with them.
                            levelList.clear();
                            levelList.addAll(levelBeen);
                            tvLevelResult.setText("众筹档次   已填写");
                        }else{
                            tvLevelResult.setText("众筹档次");
                        }
                    }
                }
                break;
            case REQUEST_CHECK_CODE:        //身份验证
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        // All four values are overwritten from the result, and the label is marked
                        // as filled.
                        mCardphoto1 = data.getStringExtra("cardphoto1");
                        mCardphoto2 = data.getStringExtra("cardphoto2");
                        mCardUrl1 = data.getStringExtra("cardurl1");
                        mCardUrl2 = data.getStringExtra("cardurl2");
                        tvIndentityResult.setText("众筹验证   已填写");
                    }
                }
                break;
            default:
                break;
        }

        // The base class is called after every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示照片选择对话框
     */
    private void showDialogView() {
        // The layout is inflated once; the voice and video options and their separator lines are
        // hidden, leaving take photo, gallery and cancel, all handled in onClick.
        if (pictureDialog == null) {
            View viewChooseDialog = LayoutInflater.from(this).inflate(
                    R.layout.dialog_publish_find, null);
            tvTakePhoto = (TextView) viewChooseDialog
                    .findViewById(R.id.tv_take_photo);
            TextView tvRecordMusic = (TextView) viewChooseDialog
                    .findViewById(R.id.tv_record_voice);
            tvRecordMusic.setVisibility(View.GONE);
            TextView tvRecordVedio = (TextView) viewChooseDialog
                    .findViewById(R.id.tv_record_vedio);
            tvRecordVedio.setVisibility(View.GONE);
            View line1 = viewChooseDialog.findViewById(R.id.line1);
            line1.setVisibility(View.GONE);
            View line2 = viewChooseDialog.findViewById(R.id.line2);
            line2.setVisibility(View.GONE);
            tvPictures = (TextView) viewChooseDialog
                    .findViewById(R.id.tv_pictures);
            tvCancleChose = (TextView) viewChooseDialog
                    .findViewById(R.id.btn_dialog_cancel);
            tvTakePhoto.setOnClickListener(this);
            tvPictures.setOnClickListener(this);
            tvCancleChose.setOnClickListener(this);
            pictureDialog = DialogUtil.showDialogBottom(this, viewChooseDialog);
            pictureDialog.show();
        } else {
            pictureDialog.show();
        }
    }

    //图文内容中已插入的图片数
    private int addPicPosition;

    /**
     * Inserts an ImageSpan over the text "[local]n[/local]". The user sees the picture, but
     * getText().toString() returns the placeholder, which rightTitleClick replaces with the
     * uploaded URL at the same index.
     */
    private void addImage(Bitmap bitmap) {
        if (null != bitmap) {
            ImageSpan imageSpan = new ImageSpan(this, bitmap);
            String replaceStr = "[local]" + addPicPosition + "[/local]";
            SpannableString spannableString = new SpannableString(replaceStr);
            spannableString.setSpan(imageSpan, 0, replaceStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int index = etPicTextContent.getSelectionStart();
            Editable edit_text = etPicTextContent.getEditableText();
            SpannableString newLine = new SpannableString("\r\n");
            // With no cursor, or the cursor at the end, a line break and then the image are
            // appended; for example an empty field has selection 0 and length 0, so it takes this
            // branch. Otherwise the image is inserted at the cursor with no line break.
            if (index < 0 || index >= edit_text.length()) {
                edit_text.append(newLine);
                edit_text.append(spannableString);
            } else {
                int index1 = etPicTextContent.getSelectionStart();
                edit_text.insert(index1, spannableString);
            }
            // Incremented only after insertion, so the next image gets the next index and the
            // count matches picUrlList.
            addPicPosition++;
        } else {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void actoinDateWheelCallback(String strDate) {
        //校验时间
        if (timeType == 1) { // 发布日期
            // When no end date exists yet, the publish date is only checked against today.
            if (StringUtil.isEmpty(tvEndDate.getText().toString())) {
                long currentTime = System.currentTimeMillis();
                long startDate = Utils.StringToLong(strDate, DATEFARMAT);
                // A date is accepted while the current time is less than 24 hours past its parsed
                // time, so today passes and yesterday is rejected. 24 * 3600 * 1000 is 86,400,000
                // ms, which fits in an int.
                if (currentTime > (startDate + 24 * 3600 * 1000)) {
                    ToastUtil.makeLongText(this, "发布日期不能早于当前日期");
                    return;
                } else {
                    tvPublishDate.setText(strDate);
                }
            } else {
                // 校验时间
                if (calculateDate(strDate, tvEndDate.getText().toString(),
                        tvActionDate.getText().toString())) {
                    // With an end date present, the start, end and action dates are all checked
                    // together.
                    tvPublishDate.setText(strDate);
                }
            }
        } else if (timeType == 2) { // 结束日期
            // 校验时间
            if (calculateDate(tvPublishDate.getText().toString(), strDate,
                    tvActionDate.getText().toString())) {
                tvEndDate.setText(strDate);
            }
        } else if (timeType == 3) { // 活动开始日期
            // The action date is accepted without any check while no end date is set; it is
            // checked later when the end date is chosen.
            if (StringUtil.isEmpty(tvEndDate.getText().toString())) {
                tvActionDate.setText(strDate);
            } else {
                // 校验时间
                if (calculateDate(tvPublishDate.getText().toString(),
                        tvEndDate.getText().toString(), strDate)) {
                    tvActionDate.setText(strDate);
                }
            }
        }
    }

    /**
     * Applies three rules in order and shows a toast for the first one that fails: the end date is
     * not before today (same 24-hour window), the end date is strictly after the start date, and,
     * when an action date is given, the end date is strictly before it. Start and end on the same
     * day is therefore rejected. Returns true only when every rule that applies passes.
     */
    private boolean calculateDate(String startDateS, String endDateS,
                                  String actionDateS) {
        boolean validate = false;
        long currentTime = System.currentTimeMillis();
        long endDate = Utils.StringToLong(endDateS, DATEFARMAT);
        // 结束报名在今天之后
        if (currentTime < (endDate + 24 * 3600 * 1000)) {
            long startDate = Utils.StringToLong(startDateS, DATEFARMAT);
            // 结束日期在开始日期之后
            if (endDate > startDate) {
                if (!StringUtil.isEmpty(actionDateS)) {
                    long actionDate = Utils.StringToLong(actionDateS, DATEFARMAT);
                    // 活动日期在结束日期之后
                    if (endDate < actionDate) {
                        validate = true;
                    } else {
                        ToastUtil.makeLongText(this, "报名截止日期不能晚于活动日期!");
                    }
                } else {
                    validate = true;
                }
            } else {
                ToastUtil.makeLongText(this, "报名截止日期不能早于报名开始日期!");
            }
        } else {
            ToastUtil.makeLongText(this, "报名截止日期不能早于今天!");
        }
        return validate;
    }

    /**
     * 单张图片上传
     *
     * @param file
     */
    private void upLoadSinglePic(File file) {
        if (file == null || !file.exists() || !file.isFile()) {
            ToastUtil.makeLongText(this, "对不起，文件不存在，请重新录制");
        }  else {
            MultipartEntity entity = new MultipartEntity();
            FileBody fileBody = new FileBody(file);
            // The part name follows the same pic[i] scheme as the batch upload.
            entity.addPart("pic[" + 0 + "]", fileBody);
            uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/uploadPic", entity);

            uploadFileProductPic.setListener(this, Constant.PUBLIC_UPLOADPIC);
            // The wait dialog is dismissed in onResultListener.
            showWaitDialog();
        }
    }

    /**
     * Builds one request with parts pic[0] to pic[n-1] in grid order; an empty list would still be
     * sent as a request with no parts.
     */
    private void upLoadPics(List<File> files) {
        if (files == null) {
            ToastUtil.makeLongText(this, "对不起，文件不存在，请重新录制");
        } else {
            MultipartEntity entity = new MultipartEntity();
            for (int i = 0; i < files.size(); i++) {
                FileBody fileBody = new FileBody(files.get(i));
                entity.addPart("pic[" + i + "]", fileBody);
            }
            uploadFileProductPic.uploadImg("https://203.0.113.10/index.php?r=default/publish/uploadPic", entity);

            uploadFileProductPic.setListener(this, Constant.PUBLIC_UPLOADPIC);
            showWaitDialog();
        }
    }

    /**
     * Posts the form as key/value parameters together with the stored user_id and token; the reply
     * reaches onSuccessHttp under PUBLIC_ZCINS.
     */
    private void faXian(String name, String pic, String actdate,
                        String username, String stadate, String enddate,
                        String address,String content, String money, String cardphoto1, String cardphoto2) {
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id",
                    MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",
                    MyApplication.getInstance().sp.getString("token"));
            map.put("name", name);
            map.put("pic", pic);
            map.put("username", username);
            map.put("actdate", actdate);
            map.put("stadate", stadate);
            map.put("enddate", enddate);
            map.put("address", address);
            map.put("lon", mAddressLon);
            map.put("lat", mAddressLat);
            map.put("content", content);
            map.put("money", money);
            map.put("cardphoto1", cardphoto1);
            map.put("cardphoto2", cardphoto2);
            // Always walks six slots: tiers beyond the sixth are not sent, and empty slots are
            // left out. For example, two tiers give money1, repay1, money2 and repay2 only.
            for(int i=0;i< 6;i++){
                String moneyStr = "money" + (i + 1);
                String contentStr = "repay" + (i + 1);
                if(i<levelList.size()){
                    ZhongChouLevelBean zhongChouLevelBean = levelList.get(i);
                    map.put(moneyStr,zhongChouLevelBean.getMoney());
                    map.put(contentStr,zhongChouLevelBean.getReplay());
                }
            }
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.POST,
                    "https://203.0.113.10/index.php?r=default/publish/zcIns", map, this, Constant.PUBLIC_ZCINS);
        }
    }

    /**
     * Without a network connection no request is made, so mLimitMoney stays "0" and every positive
     * amount is rejected at submit.
     */
    private void getLimitMoney(){
        if (!Utils.isNetworkConnected(this)) {
            ToastUtil.makeLongText(this, "请检查您的网络");
            return;
        } else {
            showWaitDialog();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id",
                    MyApplication.getInstance().sp.getString("user_id"));
            map.put("token",
                    MyApplication.getInstance().sp.getString("token"));
            AnsynHttpRequest.requestGetOrPost(AnsynHttpRequest.GET,
                    "https://203.0.113.10/index.php?r=default/publish/zcmoney", map, this, Constant.HOMEPAGE_ZCMONEY);
        }
    }

    @Override
    public void onResultListener(boolean isUploadSuccess, String message, int requestCode) {
        // The wait dialog is closed first, whether the upload succeeded or failed.
        dismissDialog();
        Log.e("Log","====图片数据==="+message);
        if (isUploadSuccess) {
            UpLoadFileResultBean upLoadFileResultBean = GsonUtil.GsonToBean(message, UpLoadFileResultBean.class);
            int state = upLoadFileResultBean.getState();
            if (state == 1) {
                // 1 -- 投稿
                if (mChooseType == 1) {
                    String actionName = etActionName.getText().toString();
                    String publishUser = etPublishName.getText().toString();
                    String address = etActionAddress.getText().toString();
                    String actionDate = tvActionDate.getText().toString();
                    String startDate = tvPublishDate.getText().toString();
                    String endDate = tvEndDate.getText().toString();
                    String money = etZhongChouMoney.getText().toString();
                    String detailaddress = etDetailAddress.getText().toString();
                    // Dates are converted to seconds by dividing the millisecond value by 1000;
                    // for example 1,700,000,000,123 ms becomes "1700000000".
                    actionDate = String.valueOf(Utils.StringToLong(actionDate,
                            DATEFARMAT) / 1000);
                    startDate = String.valueOf(Utils.StringToLong(startDate,
                            DATEFARMAT) / 1000);
                    endDate = String.valueOf(Utils.StringToLong(endDate,
                            DATEFARMAT) / 1000);
                    Log.e("Log","======时间戳===="+"actionDate;"+actionDate+";;startDate;"+startDate+";;endDate;"+endDate);

                    // If the reply has no pid, nothing is posted and no message is shown.
                    mPicId = upLoadFileResultBean.getPid();
                    if (!StringUtil.isEmpty(mPicId)) {
                        // The address sent is the picked address followed directly by the detail
                        // text, with no separator between them.
                        faXian(actionName, mPicId, actionDate, publishUser,
                                startDate, endDate, address+detailaddress,mContent,money,mCardphoto1,mCardphoto2);
                    }
                } else if (mChooseType == 2) { // 2 -- 添加内容图片
                    // The URL is stored before the span is inserted, keeping entry i of picUrlList
                    // in line with placeholder i.
                    picUrlList.add(upLoadFileResultBean.getUrl());
                    Bitmap bitmap = BitmapFactory.decodeFile(bmFile.getAbsolutePath());
                    addImage(bitmap);
                }
            } else {
                // For a reply whose state is not 1, the server's message is shown as is.
                ToastUtil.makeLongText(this, upLoadFileResultBean.getMessage());
            }
        } else {
            ToastUtil.makeLongText(this, "上传失败");
        }
    }

    @Override
    public void onSuccessHttp(String responseInfo, int resultCode) {
        super.onSuccessHttp(responseInfo, resultCode);
        // Replies are routed by the request code passed when each request was started.
        if(resultCode == Constant.PUBLIC_ZCINS){
            InsuranceBean insuranceBean = GsonUtil.GsonToBean(responseInfo,InsuranceBean.class);
            int state = insuranceBean.getState();
            if(state==1){
                ToastUtil.makeLongText(this,"众筹活动已提交审核，请耐心等待");
                // The screen closes only when the server returns state 1.
                finish();
            }else{
                ToastUtil.makeLongText(this, insuranceBean.getMessage());
            }
        }else if(resultCode == Constant.HOMEPAGE_ZCMONEY){
            InsuranceBean insuranceBean = GsonUtil.GsonToBean(responseInfo,InsuranceBean.class);
            int state = insuranceBean.getState();
            if(state==1){
                // Kept as a string and parsed as a float at submit; the label shows the same
                // value.
                mLimitMoney = insuranceBean.getMoney();
                tvLimitMomey.setText("您现在最多可以众筹"+mLimitMoney+"元");
            }else{
                ToastUtil.makeLongText(this, insuranceBean.getMessage());
            }
        }
    }
}
