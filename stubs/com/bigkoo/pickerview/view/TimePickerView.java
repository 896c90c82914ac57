// Stand-in for Android-PickerView's TimePickerView: a DatePicker (@id/timepicker) in the app's custom layout, or in a plain
// built-in layout when the app gives none, does the choosing.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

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
        datePicker = (DatePicker) (layoutRes != 0 ? findPickerView("timepicker") : contentView.findViewWithTag("timepicker"));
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

    /** The built-in layout: 取消 and 确定 above a DatePicker (tagged timepicker). */
    @Override
    protected View defaultLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(bar);
        DatePicker picker = new DatePicker(context);
        picker.setTag("timepicker");
        layout.addView(picker);
        return layout;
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
