/*
 * Builds dialogs with the app's DialogStyle theme around a given view, sized and placed through
 * the window attributes. One variant is full width at the bottom; the other is a fixed dp width in
 * the centre.
 */
package util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import llkj.com.nilu.R;

/**
 * 对话框: 只创建, 由调用者show
 */
public class DialogUtil {

	/** 底部弹出, 宽度占满 */
	public static Dialog showDialogBottom(Context context, View view) {
		return create(context, view, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
	}

	/** 居中, 宽度widthDp */
	public static Dialog showDialogCenter(Context context, View view, int widthDp) {
		// Converts dp to px: 300dp at density 2 gives 600px, with any fraction truncated by the
		// cast.
		int width = (int) (widthDp * context.getResources().getDisplayMetrics().density);
		return create(context, view, width, Gravity.CENTER);
	}

	private static Dialog create(Context context, View view, int width, int gravity) {
		Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// The content view is set first, and the edited attributes are written back with
		// setAttributes so the new size and gravity take effect.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = gravity;
		window.setAttributes(lp);
		return dialog;
	}
}
