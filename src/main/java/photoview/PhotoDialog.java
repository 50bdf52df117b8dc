/*
 * Shows a full-width dialog with take-photo, choose-from-album, cancel and finish views. Every tap
 * goes through onClick, which passes the two photo choices to an optional PhotoDiaOnClickListener
 * and then dismisses the dialog. setListener can be called at any time before a tap. With no
 * listener set, the photo choices only close the dialog.
 */
package photoview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import llkj.com.nilu.R;

public class PhotoDialog extends Dialog implements android.view.View.OnClickListener{
	private TextView tv_takephoto,tv_selectphoto,btn_cancel;
	private View view_finish;
	private PhotoDiaOnClickListener photoDiaOnClickListener;
	
	public void setListener(PhotoDiaOnClickListener photoDiaOnClickListener) {
		this.photoDiaOnClickListener = photoDiaOnClickListener;
	}
	
	
	public PhotoDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_choose);
		Window dialogWindow = getWindow(); 
        // The layout is set after setContentView so the window spans the screen width and wraps
        // its content height.
        dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		// Listeners are attached only after initViews has looked up the views, because the fields
		// are null until then.
		initListener();
	}
	
	private void initViews() {
		tv_takephoto = (TextView) findViewById(R.id.tv_dialog_takephoto);
		tv_selectphoto = (TextView) findViewById(R.id.tv_dialog_photoalbum);
		btn_cancel = (TextView) findViewById(R.id.btn_dialog_cancel);
		view_finish = findViewById(R.id.view_dialog_finish);
	}

	private void initListener() {
		tv_takephoto.setOnClickListener(this);
		tv_selectphoto.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		view_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_dialog_finish:
			dismiss();
			break;
		case R.id.tv_dialog_takephoto:
			if(photoDiaOnClickListener != null)
				photoDiaOnClickListener.takePhoto();
			break;
		case R.id.tv_dialog_photoalbum:
			if(photoDiaOnClickListener != null)
			photoDiaOnClickListener.selectFromPhoto();
			break;
		}
		// This runs for every id, including cancel, so any handled tap closes the dialog.
		dismiss();
	}
	
	public interface PhotoDiaOnClickListener{
		public void takePhoto();
		public void selectFromPhoto();
	}
}
