/*
 * A vertical picker that lays out only the rows near a scroll offset and lets them be dragged or
 * flung, coming to rest with one row centered. Touch moves mOffset; on release a Scroller fling
 * driven by mScrollRunnable is followed by a snap to the nearest row. After the snap the selection
 * is recomputed and onEndFling is called. Row height comes from measuring the adapter's first
 * view, and views are reused through mScrap. Subclasses set mCycle to let positions wrap past
 * either end.
 */
package widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动选择控件：拖动或快速滑动，停下时对齐到中间一行并回调onEndFling
 */
public class TosGallery extends ViewGroup {

    public interface OnEndFlingListener {
        void onEndFling(TosGallery v);
    }

    private static final int VISIBLE_ITEMS = 5;
    /**
     * FLING and SNAP tell the scroll runnable what to do once the Scroller finishes; IDLE means
     * nothing follows.
     */
    private static final int IDLE = 0, FLING = 1, SNAP = 2;

    protected boolean mCycle;//循环滚动
    protected int mItemHeight;
    private Adapter mAdapter;
    private OnEndFlingListener mOnEndFlingListener;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFling;
    private int mState = IDLE;
    /**
     * In wrapping mode the offset can be negative or beyond the last row, and the selected index
     * is then taken modulo the count.
     */
    private int mOffset;//滚动距离，停下时等于 位置*行高
    private int mSelected;
    private float mLastY;
    private List<View> mScrap = new ArrayList<View>();

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the selection within the new count; an empty adapter gives position 0.
            setSelection(Math.max(0, Math.min(mSelected, getCount() - 1)));
        }
    };

    private Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame moves to the Scroller's position and reposts. A finished fling leads into
            // a snap, and a finished snap sets the selection: with 12 items and an offset of -2
            // rows, p = -2 and (-2 % 12 + 12) % 12 = 10. After a touch has stopped the scroller
            // the state is IDLE, so the chain ends without a callback.
            if (mScroller.computeScrollOffset()) {
                scrollToOffset(mScroller.getCurrY());
                postOnAnimation(this);
            } else if (mState == FLING) {
                snap();
            } else if (mState == SNAP) {
                mState = IDLE;
                int count = getCount();
                int p = Math.round((float) mOffset / mItemHeight);
                mSelected = (p % count + count) % count;
                if (mOnEndFlingListener != null) {
                    mOnEndFlingListener.onEndFling(TosGallery.this);
                }
            }
        }
    };

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mMinFling = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setOnEndFlingListener(OnEndFlingListener listener) {
        mOnEndFlingListener = listener;
    }

    /**
     * The adapter must not be null. The row height is cleared so that the next measure takes it
     * from the new adapter, and the scrap is emptied because its views came from the old one.
     */
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mItemHeight = 0;
        mScrap.clear();
        removeAllViewsInLayout();
        setSelection(0);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getSelectedItemPosition() {
        return mSelected;
    }

    /**
     * Cancels any scroll without calling the listener. Before the first measure mItemHeight is 0,
     * so the offset stays 0 until onMeasure multiplies the kept position.
     */
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mState = IDLE;
        mSelected = position;
        mOffset = position * mItemHeight;
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Happens once per adapter; the floor of 1 keeps the later divisions by mItemHeight from
        // dividing by zero, and the measured view goes to the scrap for reuse.
        if (mItemHeight == 0 && getCount() > 0) {
            View child = mAdapter.getView(0, null, this);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(unspecified, unspecified);
            mItemHeight = Math.max(child.getMeasuredHeight(), 1);
            mOffset = mSelected * mItemHeight;
            mScrap.add(child);
        }
        // Asks for five rows, e.g. 200 pixels for 40-pixel rows, unless the parent's spec limits
        // it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows();
    }

    //按当前滚动距离摆放看得见的几行
    private void layoutRows() {
        // Every child goes to the scrap and comes back through getView, so the rows are rebuilt on
        // each layout.
        for (int i = 0; i < getChildCount(); i++) {
            mScrap.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = getCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        int center = getHeight() / 2;
        // floor on doubles rounds negative offsets down, which integer division would not; one
        // extra row on each side covers partly visible rows. With height 200, row 40 and offset
        // 80: center 100, first = floor(-0.5) - 1 = -2, last = floor(4.5) + 1 = 5.
        int first = (int) Math.floor((mOffset - center) / (double) mItemHeight) - 1;
        int last = (int) Math.floor((mOffset + center) / (double) mItemHeight) + 1;
        for (int p = first; p <= last; p++) {
            // Without wrapping, positions outside the adapter stay empty.
            if (!mCycle && (p < 0 || p >= count)) {
                continue;
            }
            View child = mAdapter.getView((p % count + count) % count,
                    mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1), this);
            LayoutParams lp = child.getLayoutParams();
            addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
            // Row p is centered when mOffset equals p rows: for p = 2 above, top = 100 + 80 - 80 -
            // 20 = 80 and bottom 120.
            int top = center + p * mItemHeight - mOffset - mItemHeight / 2;
            child.layout(0, top, getWidth(), top + mItemHeight);
        }
    }

    private void scrollToOffset(int offset) {
        if (!mCycle) {
            // Without wrapping, the offset is held between the first and the last row.
            offset = Math.max(0, Math.min(offset, (getCount() - 1) * mItemHeight));
        }
        mOffset = offset;
        layoutRows();
        invalidate();
    }

    private void startScroll(int state) {
        mState = state;
        // Removing the pending runnable first keeps just one chain running.
        removeCallbacks(mScrollRunnable);
        postOnAnimation(mScrollRunnable);
    }

    //对齐到最近的一行
    private void snap() {
        // Rounds to the nearest row: row 40 and offset 95 give round(2.375) = 2, target 80, a
        // 15-pixel move back over 200 ms.
        int target = Math.round((float) mOffset / mItemHeight) * mItemHeight;
        mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
        startScroll(SNAP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no rows or no row height yet, the touch is not consumed.
        if (getCount() == 0 || mItemHeight == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling or snap; the pending runnable then finds IDLE and
                // ends.
                mScroller.forceFinished(true);
                mState = IDLE;
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises the offset, which brings later rows in.
                scrollToOffset(mOffset + (int) (mLastY - ev.getY()));
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second and is negated for the fling, because an upward
                // swipe has a negative y velocity but must raise the offset. Wrapping mode bounds
                // the fling at half the int range so the offset arithmetic has room; otherwise it
                // stops at the first and last row. Slower releases snap at once.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinFling) {
                    mScroller.fling(0, mOffset, 0, -velocity, 0, 0, mCycle ? Integer.MIN_VALUE / 2 : 0,
                            mCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * mItemHeight);
                    startScroll(FLING);
                } else {
                    snap();
                }
                break;
        }
        return true;
    }
}
