// Stand-in for Android-PickerView's TimePickerView: a DatePicker (@id/timepicker) in the app's custom layout does the choosing.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private final DatePicker datePicker;
    private final OnTimeSelectListener selectListener;
    private final OnTimeSelectChangeListener changeListener;
    /** Holds the time of day of the last date set; the picker supplies year, month and day. */
    private final Calendar current = Calendar.getInstance();
    /** The view given to show(View), handed back to the select listener. */
    private View clickView;

    public TimePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                          boolean outSideCancelable, OnTimeSelectListener selectListener,
                          OnTimeSelectChangeListener changeListener, Calendar date,
                          Calendar startDate, Calendar endDate) {
        super(context, decorView, layoutRes, outSideCancelable);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        datePicker = (DatePicker) findPickerView("timepicker");
        if (datePicker == null) {
            throw new IllegalStateException("The time picker layout needs a DatePicker with id timepicker");
        }
        // The range is applied before the date, so the date is kept inside it.
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        setDate(date);
        deliverLayout(customListener);
    }

    /** Moves the picker to the date (today when null) without telling the change listener. */
    public void setDate(Calendar date) {
        current.setTimeInMillis(date != null ? date.getTimeInMillis() : System.currentTimeMillis());
        datePicker.init(current.get(Calendar.YEAR), current.get(Calendar.MONTH),
                current.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (changeListener != null) {
                            changeListener.onTimeSelectChanged(getSelectedDate());
                        }
                    }
                });
    }

    /** Shows the picker; v is handed to the select listener when the data is returned. */
    public void show(View v) {
        clickView = v;
        show();
    }

    /** Hands the picker's date to the select listener. */
    public void returnData() {
        if (selectListener != null) {
            selectListener.onTimeSelect(getSelectedDate(), clickView);
        }
    }

    private Date getSelectedDate() {
        Calendar selected = (Calendar) current.clone();
        selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return selected.getTime();
    }
}
