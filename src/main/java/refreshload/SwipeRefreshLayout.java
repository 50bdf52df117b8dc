/*
 * Wraps one list child, taken as an AbsListView. Pulling it down past a threshold calls onRefresh,
 * and pulling it up or scrolling it to its last row calls onLoad. A drag is intercepted only after
 * it passes the touch slop at the matching edge of the list. While dragging, the list moves by
 * half the finger distance and a four-colour bar grows at the top or bottom. mRefreshing and
 * mLoading block new triggers until the owner clears them with setRefreshing(false) or
 * setLoading(false). Mode picks the allowed directions, and loadNoFull allows loading even when
 * the list fits on one screen.
 */
package refreshload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 包住一个ListView：下拉刷新，上拉或滑到底部加载更多
 */
public class SwipeRefreshLayout extends ViewGroup implements AbsListView.OnScrollListener {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshLoadListener {
        void onRefresh();

        void onLoad();
    }

    private AbsListView mTarget;
    private OnRefreshLoadListener mListener;
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * When true, a pull-up or scroll to the bottom can load even if all rows fit on screen; when
     * false, loading also needs isFull().
     */
    private boolean mLoadNoFull = true;
    private boolean mRefreshing, mLoading;
    private int[] mColors = {0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444};
    private Paint mPaint = new Paint();
    /**
     * mBarHeight is the bar thickness (4dp). mDistance is the list translation needed to trigger
     * (48dp), which means 96dp of finger travel, since the list moves half the drag.
     */
    private int mTouchSlop, mBarHeight, mDistance;
    /**
     * mDownY is the Y where the gesture began. mPullY is the current list translation, half the
     * drag and negative when pulling up.
     */
    private float mDownY, mPullY;
    /**
     * 0 means no pull is in progress; it is reset on each ACTION_DOWN and after release.
     */
    private int mPulling;//1下拉，-1上拉
    /**
     * Lets onScroll ignore callbacks that arrive while idle, such as after a data change, so only
     * an actual scroll can load.
     */
    private int mScrollState = SCROLL_STATE_IDLE;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = (int) (4 * density);
        mDistance = (int) (48 * density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = (AbsListView) getChildAt(0);
        // This view takes the list's single scroll-listener slot; a listener set on the list later
        // would replace it and stop the load-at-bottom trigger.
        mTarget.setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshLoadListener listener) {
        mListener = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setLoadNoFull(boolean loadNoFull) {
        mLoadNoFull = loadNoFull;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        invalidate();
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        invalidate();
    }

    /**
     * The arguments are colour resource ids, resolved here to ARGB values; exactly four are taken,
     * one per bar segment.
     */
    public void setColor(int color1, int color2, int color3, int color4) {
        int[] ids = {color1, color2, color3, color4};
        for (int i = 0; i < ids.length; i++) {
            mColors[i] = getResources().getColor(ids[i]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures this view from its own specs; each child is then forced to exactly the
        // inner size left after padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    //列表是否超出一屏
    private boolean isFull() {
        // canScrollVertically(-1) is true when the list is not at its top and (1) when it is not
        // at its bottom; either one means the content is taller than the view.
        return mTarget.canScrollVertically(-1) || mTarget.canScrollVertically(1);
    }

    /**
     * Refresh is blocked in PULL_FROM_END mode and while a refresh or load is running.
     */
    private boolean canRefresh() {
        return mListener != null && mMode != Mode.PULL_FROM_END && !mRefreshing && !mLoading;
    }

    private boolean canLoad() {
        return mListener != null && mMode != Mode.PULL_FROM_START && !mRefreshing && !mLoading
                && (mLoadNoFull || isFull());
    }

    /**
     * dy is finger Y minus down Y. Past the slop, a pull starts only if the list is already at the
     * matching edge. With a slop of 16, a dy of 20 at the top starts a pull-down; the same drag
     * mid-list leaves mPulling at 0, so the list scrolls normally.
     */
    private void startPull(float dy) {
        if (dy > mTouchSlop && canRefresh() && !mTarget.canScrollVertically(-1)) {
            mPulling = 1;
        } else if (dy < -mTouchSlop && canLoad() && !mTarget.canScrollVertically(1)) {
            mPulling = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTarget == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == 0) {
            startPull(ev.getY() - mDownY);
        }
        // Once a pull starts, returning true sends the rest of the gesture to onTouchEvent instead
        // of the list.
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTarget == null) {
            return false;
        }
        // Measured from the down point recorded when the gesture began, whichever of the two touch
        // methods saw it.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Also starts a pull for touches that reach this view directly, without going
                // through interception first.
                if (mPulling == 0) {
                    startPull(dy);
                }
                if (mPulling != 0) {
                    // Halving gives resistance: a 100px drag moves the list 50px.
                    mPullY = dy / 2;
                    mTarget.setTranslationY(mPullY);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift counts; CANCEL always snaps back without triggering. At density
                // 2 the threshold is 96px, so a 200px drag gives an mPullY of 100 and triggers.
                boolean enough = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(mPullY) >= mDistance;
                mTarget.setTranslationY(0);
                mPullY = 0;
                // can* is checked again because state may have changed during the drag, for
                // example a load already started by onScroll.
                if (enough && mPulling > 0 && canRefresh()) {
                    setRefreshing(true);
                    mListener.onRefresh();
                } else if (enough && mPulling < 0 && canLoad()) {
                    setLoading(true);
                    mListener.onLoad();
                }
                mPulling = 0;
                invalidate();
                break;
        }
        // Always consumes the event, so the gesture stays with this view once it arrives here.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    /**
     * Loads when a scroll is in progress and the last row is visible: with 20 rows, 15 as the
     * first visible and 5 visible, 15 + 5 >= 20. The mLoading check in canLoad stops the repeated
     * onScroll calls from firing onLoad again.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //用户滑到最后一条时加载
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount && canLoad()) {
            setLoading(true);
            mListener.onLoad();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The top bar shows while refreshing or during a pull-down, and the bottom bar while
        // loading or during a pull-up; both are drawn if both flags are set.
        if (mRefreshing || mPulling > 0) {
            drawBar(canvas, 0);
        }
        if (mLoading || mPulling < 0) {
            drawBar(canvas, getHeight() - mBarHeight);
        }
    }

    //四色进度条，拖动时按拖动距离伸长
    private void drawBar(Canvas canvas, int top) {
        float width = getWidth();
        if (!mRefreshing && !mLoading) {
            // While only dragging, the width follows progress: an mPullY of half of mDistance
            // draws half the width. Once refreshing or loading, the full width is drawn.
            width = width * Math.min(1f, Math.abs(mPullY) / mDistance);
        }
        // The width is split evenly among the colours, drawn left to right.
        float part = width / mColors.length;
        for (int i = 0; i < mColors.length; i++) {
            mPaint.setColor(mColors[i]);
            canvas.drawRect(part * i, top, part * (i + 1), top + mBarHeight, mPaint);
        }
    }
}
