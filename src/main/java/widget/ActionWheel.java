/*
 * Shows a bottom popup with year, month and day wheels set to today and reports the chosen date to
 * a callback. Years run from 80 before to 10 after the current year; the month and day wheels wrap
 * around. When the year or month wheel settles, onEndFling resizes the day list to that month's
 * length. A click on either button dismisses the popup. showSelectPop must run first, because it
 * creates the wheels, the adapter and the popup that the other methods use.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import llkj.com.nilu.R;

/**
 * 日期选择弹窗（年、月、日三个滚轮），确定后回调 yyyy.MM.dd
 */
public class ActionWheel implements View.OnClickListener, TosGallery.OnEndFlingListener {
    private Context mContext;
    private ActionDateWheelCallback mCallback;
    private MyPopupWindow mPop;
    private WheelView mYearWV, mMonthWV, mDayWV;
    private ArrayAdapter<String> mDayAdapter;
    private int mStartYear;

    public interface ActionDateWheelCallback {
        void actoinDateWheelCallback(String strDate);
    }

    public ActionWheel(Context context, ActionDateWheelCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    public void showSelectPop(View anchor) {
        mPop = new MyPopupWindow(mContext, R.layout.pop_action_wheel, R.style.PopupAnimation);
        View view = mPop.getView();
        view.findViewById(R.id.sure_btn).setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        Calendar today = Calendar.getInstance();
        // 91 entries that start at the current year minus 80 end at the current year plus 10, and
        // today's year sits at position 80.
        mStartYear = today.get(Calendar.YEAR) - 80;
        mYearWV = initWheel(view, R.id.wheel_year, range(mStartYear, 91, "年"), today.get(Calendar.YEAR) - mStartYear, false);
        // Month positions 0 to 11 match Calendar.MONTH, so today's month selects directly; days
        // are 1-based, so day d is position d - 1.
        mMonthWV = initWheel(view, R.id.wheel_month, range(1, 12, "月"), today.get(Calendar.MONTH), true);
        mDayWV = initWheel(view, R.id.wheel_day, range(1, today.getActualMaximum(Calendar.DAY_OF_MONTH), "日"),
                today.get(Calendar.DAY_OF_MONTH) - 1, true);
        // The cast holds because initWheel gave every wheel an ArrayAdapter of strings.
        mDayAdapter = (ArrayAdapter<String>) mDayWV.getAdapter();
        mPop.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * setAdapter resets the selection to 0, so the wanted position is set after it; setting it
     * this way does not fire onEndFling, which only follows a drag or fling.
     */
    private WheelView initWheel(View view, int id, List<String> items, int selection, boolean cycle) {
        WheelView wheel = (WheelView) view.findViewById(id);
        wheel.setScrollCycle(cycle);
        wheel.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_wheel_text, items));
        wheel.setSelection(selection);
        wheel.setOnEndFlingListener(this);
        return wheel;
    }

    private List<String> range(int start, int count, String unit) {
        List<String> list = new ArrayList<String>();
        for (int i = start; i < start + count; i++) {
            list.add(i + unit);
        }
        return list;
    }

    //年或月变了，更新当月天数
    @Override
    public void onEndFling(TosGallery v) {
        // A stop of the day wheel itself needs no resize.
        if (v == mDayWV) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        // The year wheel does not wrap, so its position plus mStartYear is the year, and the month
        // position is already Calendar's 0-based month.
        c.set(mStartYear + mYearWV.getSelectedItemPosition(), mMonthWV.getSelectedItemPosition(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (days != mDayAdapter.getCount()) {
            // Notification is held back during clear, because a notify at zero items would make
            // the wheel clamp its selection to day 1. The single notify then clamps only to the
            // new length, so day 31 becomes day 30 in a 30-day month.
            mDayAdapter.setNotifyOnChange(false);
            mDayAdapter.clear();
            mDayAdapter.addAll(range(1, days, "日"));
            mDayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sure_btn) {
            // Positions are 0-based, so year position 80, month position 2 and day position 4 give
            // the current year followed by ".03.05".
            mCallback.actoinDateWheelCallback(String.format(Locale.US, "%d.%02d.%02d", mStartYear + mYearWV.getSelectedItemPosition(),
                    mMonthWV.getSelectedItemPosition() + 1, mDayWV.getSelectedItemPosition() + 1));
        }
        mPop.dismiss();
    }
}
