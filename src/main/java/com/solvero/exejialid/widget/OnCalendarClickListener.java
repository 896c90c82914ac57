package com.solvero.exejialid.widget;

/**
 * Callbacks of ScheduleLayout's month calendar. Months are zero-based, as in java.util.Calendar.
 */
public interface OnCalendarClickListener {

    /**
     * A day was tapped; dayNum is 1 for a single tapped day.
     */
    void onClickDate(int year, int month, int day, int dayNum);

    void onPageChange(int year, int month, int day, int dayNum);
}
