/*
 * Lets the user supply a front and a back identity photo, from the camera or the gallery, and
 * upload each one. It then returns the server's photo ids and URLs to the caller on submit.
 * Tapping a side's frame sets mChooseType, and that field later decides which side a delete or an
 * upload response applies to. For an empty side, the tap opens the picker dialog, the picker
 * result is saved to a JPEG file and passed to upLoadPic, and onResultListener records the
 * returned id and URL. For a side already showing a photo, the tap asks for confirmation and
 * dialogRightBtn clears it instead.
 */
package llkj.com.nilu.publish;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.MyApplication;

import base.BaseActivity;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.nostra13.universalimageloader.core.ImageLoader;

import custom.RoundImageView;

import http.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import llkj.com.nilu.R;
import llkj.com.nilu.model.UpLoadFileResultBean;

import util.DialogUtil;
import util.FileOperation;
import util.GsonUtil;
import util.ImageOperate;
import util.StringUtil;
import util.ToastUtil;
import util.UploadFileProductPic;
import util.Utils;

public class ZhongChouCheckActivity extends BaseActivity implements
		View.OnClickListener, UploadFileProductPic.OnUploadFileForResultListener {

	private ImageView ivAddZheng, ivAddFan, ivDeleteZheng, ivDeleteFan;
	private RoundImageView ivIndentityZheng, ivIndentityFan;
	private RelativeLayout rlIndentityZheng, rlIndentityFan;
	private TextView tvTakePhoto, tvPictures, tvCancleChose;
	private Dialog pictureDialog;
	/**
	 * Local JPEG files written from the chosen bitmap; a side's file is deleted from disk when
	 * that side is cleared.
	 */
	private File bmFileZheng, bmFileFan;
	private UploadFileProductPic uploadFileProductPic;
	/**
	 * True while the side shows a photo; it decides whether a tap on that side offers deletion or
	 * the picker.
	 */
	private boolean isZhengShow, isFanShow;
	/**
	 * Ids and URLs of the uploaded photos, seeded from the launching intent and sent back
	 * unchanged on submit.
	 */
	private String mZhengId, mFanId, mCardUrl1, mCardUrl2;
	private int mChooseType;// 1 正面图片上传，2 反面图片上传

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhong_chou_check);
		initTitle(true, true, false, false, true, R.drawable.icon_leftarrow, "众筹验证", -1, null, "提交");
		initView();
		initListener();
	}

	private void initView() {
		rlIndentityZheng = (RelativeLayout) findViewById(R.id.rl_indentity1);
		rlIndentityFan = (RelativeLayout) findViewById(R.id.rl_indentity2);
		ivDeleteZheng = (ImageView) findViewById(R.id.iv_delete_zheng);
		ivDeleteFan = (ImageView) findViewById(R.id.iv_delete_fan);
		ivAddZheng = (ImageView) findViewById(R.id.iv_add_zheng);
		ivAddFan = (ImageView) findViewById(R.id.iv_add_fan);
		ivIndentityZheng = (RoundImageView) findViewById(R.id.iv_indentity1);
		ivIndentityFan = (RoundImageView) findViewById(R.id.iv_indentity2);
		ivDeleteZheng.setVisibility(View.GONE);
		ivDeleteFan.setVisibility(View.GONE);
		uploadFileProductPic = new UploadFileProductPic();

		// Photo ids and URLs passed in from a previous visit are read so the existing pair can be
		// shown and resubmitted.
		Intent intent = getIntent();
		mZhengId = intent.getStringExtra("cardphoto1");
		mFanId = intent.getStringExtra("cardphoto2");
		mCardUrl1 = intent.getStringExtra("cardurl1");
		mCardUrl2 = intent.getStringExtra("cardurl2");
		// Only the front URL is tested, but both images are loaded and both sides are marked as
		// shown, so an earlier result is restored as a pair.
		if (!StringUtil.isEmpty(mCardUrl1)) {
			ImageLoader.getInstance().displayImage(mCardUrl1, ivIndentityZheng,
					MyApplication.options);
			ImageLoader.getInstance().displayImage(mCardUrl2, ivIndentityFan,
					MyApplication.options);
			setZhengVisible();
			setFanVisible();
		}

	}

	private void initListener() {
		rlIndentityZheng.setOnClickListener(this);
		rlIndentityFan.setOnClickListener(this);
	}

	@Override
	protected void rightTitleClick() {
		super.rightTitleClick();
		// Submission needs both server ids; the URLs are returned too so the next launch can
		// display the images.
		if (!StringUtil.isEmpty(mZhengId) && !StringUtil.isEmpty(mFanId)) {
			Intent intent = new Intent();
			intent.putExtra("cardphoto1", mZhengId);
			intent.putExtra("cardphoto2", mFanId);
			intent.putExtra("cardurl1", mCardUrl1);
			intent.putExtra("cardurl2", mCardUrl2);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtil.makeLongText(this, "请上传正反面身份证照片");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_indentity1:
			// Recorded before the dialog opens because the picker result and the upload response
			// arrive later, with no other record of which side was tapped.
			mChooseType = 1;
			if (isZhengShow) {
				isLogin("是否删除正面照片", "暂不", "删除").show();
			} else {
				showDialogView();
			}
			break;
		case R.id.rl_indentity2:
			mChooseType = 2;
			if (isFanShow) {
				isLogin("是否删除反面照片", "暂不", "删除").show();
			} else {
				showDialogView();
			}
			break;
		// The three cases below are the rows of the picker dialog built in showDialogView; each
		// dismisses the dialog before acting.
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
	protected void dialogRightBtn() {
		super.dialogRightBtn();
		// Resets only the side chosen by the last tap: the delete icon and the photo are hidden,
		// and the add icon is shown again. The side's id and URL fields are left as they are.
		if (mChooseType == 1) {
			ivDeleteZheng.setVisibility(View.GONE);
			ivAddZheng.setVisibility(View.VISIBLE);
			ivIndentityZheng.setVisibility(View.GONE);
			if (bmFileZheng != null && bmFileZheng.exists()) {
				bmFileZheng.delete();
				bmFileZheng = null;
			}
			isZhengShow = false;
		} else if (mChooseType == 2) {
			ivDeleteFan.setVisibility(View.GONE);
			ivAddFan.setVisibility(View.VISIBLE);
			ivIndentityFan.setVisibility(View.GONE);
			if (bmFileFan != null && bmFileFan.exists()) {
				bmFileFan.delete();
				bmFileFan = null;
			}
			isFanShow = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:// 相机拍照回调
			// A cancelled camera activity may return null data, in which case nothing is saved or
			// uploaded.
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The camera returns its picture as a Bitmap in the "data" extra; it is
					// compressed to JPEG bytes and written to a file before upload.
					Bitmap photo = (Bitmap) bundle.get("data"); // get
																// bitmap
					bmFileZheng = FileOperation.saveImg2(this,
							ImageOperate.getBitmapByte(photo, "jpg"));
					upLoadPic(bmFileZheng);
					// The bitmap is recycled only after the bytes have been saved, since the file
					// is all the upload needs.
					photo.recycle();
				} else {
					Toast.makeText(getApplicationContext(), "err****",
							Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 1:// 相册选取回调

			if (data != null) {
				ContentResolver resolver = getContentResolver();
				Uri selectedImage = data.getData();
				try {
					// The gallery result is a content Uri, which is decoded into a full bitmap
					// through the ContentResolver; a missing or unreadable file only prints the
					// stack trace.
					Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
							selectedImage);
					bmFileZheng = FileOperation.saveImg2(this,
							ImageOperate.getBitmapByte(bm, "jpg"));
					upLoadPic(bmFileZheng);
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

	private void upLoadPic(File file) {
		// Guards against a failed save: only an existing regular file is sent, otherwise the user
		// is told the file is missing.
		if (file != null && file.exists() && file.isFile()) {
			MultipartEntity entity = new MultipartEntity();
			FileBody fileBody = new FileBody(file);
			// The file goes in a multipart field named "pic[0]".
			entity.addPart("pic[0]", fileBody);
			uploadFileProductPic
					.uploadImg(
							"https://203.0.113.1/index.php?r=default/publish/uploadPic",
							entity);
			// The listener is tagged with Constant.PUBLIC_UPLOADPIC; the response comes back
			// through onResultListener, which dismisses the wait dialog shown next.
			uploadFileProductPic.setListener(this, Constant.PUBLIC_UPLOADPIC);
			showWaitDialog();
		} else {
			ToastUtil.makeLongText(this, "对不起，文件不存在，请重新录制");
		}

	}

	/**
	 * Handles the upload response, tracing one case: success with a JSON body whose state is 1
	 * stores its pid and url for the side in mChooseType and displays that url. Any other state
	 * shows the body's message, and a failed request shows a generic toast.
	 */
	@Override
	public void onResultListener(boolean isUploadSuccess, String message,
			int code) {
		dismissDialog();
		if (isUploadSuccess) {
			UpLoadFileResultBean upLoadFileResultBean = GsonUtil.GsonToBean(
					message, UpLoadFileResultBean.class);
			int state = upLoadFileResultBean.getState();
			if (state == 1) {
				if (mChooseType == 1) {
					setZhengVisible();
					mZhengId = upLoadFileResultBean.getPid();
					mCardUrl1 = upLoadFileResultBean.getUrl();
					ImageLoader.getInstance().displayImage(
							upLoadFileResultBean.getUrl(), ivIndentityZheng,
							MyApplication.options);
				} else if (mChooseType == 2) {
					setFanVisible();
					mFanId = upLoadFileResultBean.getPid();
					mCardUrl2 = upLoadFileResultBean.getUrl();
					ImageLoader.getInstance().displayImage(
							upLoadFileResultBean.getUrl(), ivIndentityFan,
							MyApplication.options);
				}
			} else {
				ToastUtil.makeLongText(this, upLoadFileResultBean.getMessage());
			}

		} else {
			ToastUtil.makeLongText(this, "上传失败");
		}
	}

	private void setZhengVisible() {
		ivDeleteZheng.setVisibility(View.VISIBLE);
		ivAddZheng.setVisibility(View.GONE);
		ivIndentityZheng.setVisibility(View.VISIBLE);
		isZhengShow = true;
	}

	private void setFanVisible() {
		ivDeleteFan.setVisibility(View.VISIBLE);
		ivAddFan.setVisibility(View.GONE);
		ivIndentityFan.setVisibility(View.VISIBLE);
		isFanShow = true;
	}

	/**
	 * Builds the bottom picker dialog on the first call and reuses it afterwards. The voice and
	 * video rows and their separators are hidden, leaving take photo, gallery and cancel, all
	 * routed to onClick.
	 */
	private void showDialogView() {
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

}
