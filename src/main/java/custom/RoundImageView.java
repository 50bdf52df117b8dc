/*
 * Draws the ImageView's content through a rounded-rectangle clip on every draw, reusing one Path
 * and one RectF.
 */
package custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundImageView extends ImageView {
    private Path mPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels once; at density 2.0 the radius is 16px.
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        mRect.set(0, 0, getWidth(), getHeight());
        // The rectangle spans the whole view, so only the corners are cut.
        mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
