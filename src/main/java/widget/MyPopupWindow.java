/*
 * A full-width popup with a white background that fits its height to a layout inflated from a
 * resource id and uses the given animation style; getView exposes the inflated root so callers can
 * find its children.
 */
package widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 底部弹出窗，内容为传入的布局
 */
public class MyPopupWindow extends PopupWindow {
    private View mView;

    public MyPopupWindow(Context context, int layoutRes, int animStyle) {
        super(context);
        // The layout is inflated without a parent, so its root's size attributes are ignored and
        // the window size comes from the two setters below.
        mView = LayoutInflater.from(context).inflate(layoutRes, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Being focusable with outside touch enabled, the popup takes the back key and closes on a
        // tap outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(animStyle);
    }

    public View getView() {
        return mView;
    }
}
