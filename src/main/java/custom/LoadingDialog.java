/*
 * Builds a dialog styled by LoadingDialogStyle whose content is the loading layout.
 */
package custom;

import android.app.Dialog;
import android.content.Context;

import llkj.com.nilu.R;

/**
 * 加载中
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		setContentView(R.layout.dialog_loading);
	}
}
