/*
 * Records a video with the system camera app, capped at 90 seconds, and copies the returned
 * content into a uniquely named .mp4 under the app directory's video folder. It then opens
 * SaveMusicActivity with type "vedio" and the file path, and closes itself. If the copy fails, a
 * toast appears and this screen stays open.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import base.BaseActivity;
import llkj.com.nilu.R;
import util.ToastUtil;
import util.Utils;

/**
 * 录像: 用系统相机录制, 保存到应用目录后交给SaveMusicActivity命名上传
 */
public class RecordVedioActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Matched in onActivityResult to tell this capture result apart from any other request.
	 */
	private static final int REQUEST_VIDEO = 8804;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_vedio);
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow, "录像", -1, null, null);
		findViewById(R.id.btn_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 90);
		startActivityForResult(intent, REQUEST_VIDEO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture, another request code, or a result without a content URI is ignored
		// and leaves the screen open.
		if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		File dir = new File(Utils.getAppDir(this) + "/video/");
		dir.mkdirs();
		// A random UUID name keeps repeated recordings from overwriting each other.
		File file = new File(dir, UUID.randomUUID() + ".mp4");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			// Copies 8192-byte chunks until read returns -1 at the end of the stream.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			ToastUtil.makeLongText(this, "视频保存失败");
			return;
		}
		Intent intent = new Intent(this, SaveMusicActivity.class);
		intent.putExtra("type", "vedio");
		intent.putExtra("file_path", file.getPath());
		startActivity(intent);
		// Finishing here means going back from SaveMusicActivity does not return to this screen.
		finish();
	}
}
