/*
 * A TosGallery that exposes the wrapping switch and draws two light gray lines around the centered
 * row.
 */
package widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * 滚轮，中间两条线之间为选中项
 */
public class WheelView extends TosGallery {
    private Paint mPaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.LTGRAY);
        // Stroke width is one dp converted to pixels.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setScrollCycle(boolean cycle) {
        mCycle = cycle;
        // A new layout is requested so rows past either end appear or disappear.
        requestLayout();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children so they sit on top. top = (height - row) / 2, so
        // 200 and 40 give lines at 80 and 120, the same band layoutRows gives the centered row.
        super.dispatchDraw(canvas);
        int top = (getHeight() - mItemHeight) / 2;
        canvas.drawLine(0, top, getWidth(), top, mPaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mPaint);
    }
}
