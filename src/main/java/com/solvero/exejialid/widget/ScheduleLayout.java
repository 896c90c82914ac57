/*
 * Builds, once at inflate time, a month grid for the month of the device clock and puts it as the
 * first child, above the ScheduleRecyclerView that was declared inside this layout.
 * createMonthView fills mYear, mMonth and dayViews. selectDay and the per-cell click listeners
 * then read that shared state, so the grid must be built before any selection. Nothing in this
 * class rebuilds the grid, so it keeps showing that month for the life of the view.
 */
package com.solvero.exejialid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A month calendar of the current month above the ScheduleRecyclerView declared inside this
 * layout. Tapping a day selects it and calls OnCalendarClickListener.onClickDate(year,
 * zero-based month, day, 1).
 */
public class ScheduleLayout extends LinearLayout {

    /**
     * Starts on Sunday to match the offset in createMonthView, which counts from Calendar.SUNDAY.
     */
    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private OnCalendarClickListener mOnCalendarClickListener;
    private ScheduleRecyclerView rvScheduleList;
    /**
     * Indexed by day of month, so slot 0 stays empty and the last slot is the month's last day.
     * Only in-month cells are stored here.
     */
    private TextView[] dayViews;

    //显示的年月（月从 0 开始）
    private int mYear;
    /**
     * The raw Calendar.MONTH value: it is zero-based and is passed to the listener unchanged.
     */
    private int mMonth;

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Vertical orientation makes the grid added at index 0 stack above the inflated children.
        setOrientation(VERTICAL);
        // Keeps the last ScheduleRecyclerView child if there are several, and leaves the field
        // null if there is none.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ScheduleRecyclerView) {
                rvScheduleList = (ScheduleRecyclerView) getChildAt(i);
            }
        }
        // Added after the search, and at index 0 so the grid comes before every inflated child.
        addView(createMonthView(), 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds the week-day row and one row of seven cells per week of today's month, starting on
     * Sunday; today is selected.
     */
    private View createMonthView() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        // Today is read before the day is moved to the 1st, because set() overwrites DAY_OF_MONTH.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Empty cells before the 1st: 0 when the month starts on a Sunday.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        LinearLayout monthView = new LinearLayout(getContext());
        monthView.setOrientation(VERTICAL);
        LinearLayout weekRow = newRow();
        for (String weekDay : WEEK_DAYS) {
            TextView cell = newCell();
            cell.setText(weekDay);
            cell.setTextColor(Color.GRAY);
            weekRow.addView(cell, cellParams());
        }
        monthView.addView(weekRow);

        // One extra slot, so that a day number can be used directly as the index.
        dayViews = new TextView[daysInMonth + 1];
        // Rounds up to whole weeks. With offset 3 and 31 days, (3+31+6)/7*7 = 35, which is 5 rows.
        // With offset 6 and 31 days it gives 42, which is 6 rows.
        int cells = (offset + daysInMonth + 6) / 7 * 7;
        // Set on the first pass, because i = 0 always opens a new row.
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % 7 == 0) {
                row = newRow();
                monthView.addView(row);
            }
            TextView cell = newCell();
            // With offset 3, cells 0 to 2 give days -2 to 0 and stay blank, and cell 3 is day 1.
            final int day = i - offset + 1;
            if (day >= 1 && day <= daysInMonth) {
                cell.setText(String.valueOf(day));
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDay(day);
                        if (mOnCalendarClickListener != null) {
                            mOnCalendarClickListener.onClickDate(mYear, mMonth, day, 1);
                        }
                    }
                });
                dayViews[day] = cell;
            }
            // Blank cells are still added, so that the columns line up under the week-day row.
            row.addView(cell, cellParams());
        }
        // Highlights today at start without notifying the listener.
        selectDay(today);
        return monthView;
    }

    private void selectDay(int day) {
        // Every slot from 1 to daysInMonth was filled while the grid was built, so none is null
        // here. Each call clears the other days, so only one day is highlighted.
        for (int d = 1; d < dayViews.length; d++) {
            boolean selected = d == day;
            dayViews[d].setSelected(selected);
            dayViews[d].setBackgroundColor(selected ? Color.parseColor("#2990DE") : Color.TRANSPARENT);
            dayViews[d].setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 40 dp is scaled by screen density; for example, density 2 gives 80 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        cell.setMinHeight(height);
        return cell;
    }

    private LayoutParams cellParams() {
        // Zero width with weight 1 splits each row into seven equal columns.
        return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mOnCalendarClickListener = onCalendarClickListener;
    }

    /**
     * Returns null when the layout holds no ScheduleRecyclerView.
     */
    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return rvScheduleList;
    }
}
