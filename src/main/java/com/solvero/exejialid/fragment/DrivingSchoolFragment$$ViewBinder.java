/*
 * Connects DrivingSchoolFragment to its inflated layout. bind looks up each view by resource id in
 * source, casts it to the declared type of the matching field and stores it on the target. For
 * clickable views it also installs a listener that forwards to the target's single onClick(View).
 * unbind undoes only the field assignments, setting each bound field back to null. The fragment
 * must call ButterKnife.bind before it touches any of these fields, because until then they are
 * all null.
 */
package com.solvero.exejialid.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solvero.exejialid.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * The type parameter lets the binder serve DrivingSchoolFragment and its subclasses. It reads and
 * writes the fields directly, so they must stay visible to this package and keep these exact
 * names.
 */
public class DrivingSchoolFragment$$ViewBinder<T extends DrivingSchoolFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener is attached to the view just found,
        // before view is reassigned to the next lookup.
        View view;
        // source is the root view passed from onCreateView. findRequiredView fails at bind time if
        // the id is absent from the layout, rather than leaving a null field to break later. The
        // quoted text appears only in that error message and names the field and, where present,
        // the method the id serves.
        view = finder.findRequiredView(source, R.id.txt_school_name, "field 'txt_school_name'");
        // castView casts to the field's declared type, TextView here. A view of an incompatible
        // class under this id makes bind fail with the same description.
        target.txt_school_name = finder.castView(view, R.id.txt_school_name, "field 'txt_school_name'");
        view = finder.findRequiredView(source, R.id.switch_school_btn, "field 'switch_school_btn' and method 'onClick'");
        target.switch_school_btn = finder.castView(view, R.id.switch_school_btn, "field 'switch_school_btn'");
        // ButterKnife's DebouncingOnClickListener calls doClick for a click and drops repeat
        // clicks that arrive before the previous one has been handled. A quick double tap
        // therefore cannot open two pickers or start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view routes to the one onClick, which switches on v.getId(). The
                // id, not the listener, decides the action.
                target.onClick(v);
            }
        });
        // This is the first of five period tabs for the overview section. onClick passes them to
        // doSwitchDayBtns, which maps them to type values 0 to 4.
        view = finder.findRequiredView(source, R.id.txt_day_btn, "field 'txt_day_btn' and method 'onClick'");
        target.txt_day_btn = finder.castView(view, R.id.txt_day_btn, "field 'txt_day_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_week_btn, "field 'txt_week_btn' and method 'onClick'");
        target.txt_week_btn = finder.castView(view, R.id.txt_week_btn, "field 'txt_week_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_month_btn, "field 'txt_month_btn' and method 'onClick'");
        target.txt_month_btn = finder.castView(view, R.id.txt_month_btn, "field 'txt_month_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_year_btn, "field 'txt_year_btn' and method 'onClick'");
        target.txt_year_btn = finder.castView(view, R.id.txt_year_btn, "field 'txt_year_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The last tab of the overview row opens the custom date-range picker instead of reloading
        // directly.
        view = finder.findRequiredView(source, R.id.txt_choose_btn, "field 'txt_choose_btn' and method 'onClick'");
        target.txt_choose_btn = finder.castView(view, R.id.txt_choose_btn, "field 'txt_choose_btn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These overview counters are display-only: no listener is attached, and getSchoolInfo
        // writes their text.
        view = finder.findRequiredView(source, R.id.txt_yueke, "field 'txt_yueke'");
        target.txt_yueke = finder.castView(view, R.id.txt_yueke, "field 'txt_yueke'");
        view = finder.findRequiredView(source, R.id.txt_xueyuan, "field 'txt_xueyuan'");
        target.txt_xueyuan = finder.castView(view, R.id.txt_xueyuan, "field 'txt_xueyuan'");
        view = finder.findRequiredView(source, R.id.txt_coach, "field 'txt_coach'");
        target.txt_coach = finder.castView(view, R.id.txt_coach, "field 'txt_coach'");
        view = finder.findRequiredView(source, R.id.txt_baoming, "field 'txt_baoming'");
        target.txt_baoming = finder.castView(view, R.id.txt_baoming, "field 'txt_baoming'");
        view = finder.findRequiredView(source, R.id.txt_jiner, "field 'txt_jiner'");
        target.txt_jiner = finder.castView(view, R.id.txt_jiner, "field 'txt_jiner'");
        // These are the percentage and count labels for subjects one to four, filled by the
        // study-student response.
        view = finder.findRequiredView(source, R.id.tvKmBai, "field 'tvKmBai'");
        target.tvKmBai = finder.castView(view, R.id.tvKmBai, "field 'tvKmBai'");
        view = finder.findRequiredView(source, R.id.tvRatio1, "field 'tvRatio1'");
        target.tvRatio1 = finder.castView(view, R.id.tvRatio1, "field 'tvRatio1'");
        view = finder.findRequiredView(source, R.id.tvKmBai2, "field 'tvKmBai2'");
        target.tvKmBai2 = finder.castView(view, R.id.tvKmBai2, "field 'tvKmBai2'");
        view = finder.findRequiredView(source, R.id.tvRatio2, "field 'tvRatio2'");
        target.tvRatio2 = finder.castView(view, R.id.tvRatio2, "field 'tvRatio2'");
        view = finder.findRequiredView(source, R.id.tvKmBai3, "field 'tvKmBai3'");
        target.tvKmBai3 = finder.castView(view, R.id.tvKmBai3, "field 'tvKmBai3'");
        view = finder.findRequiredView(source, R.id.tvRatio3, "field 'tvRatio3'");
        target.tvRatio3 = finder.castView(view, R.id.tvRatio3, "field 'tvRatio3'");
        view = finder.findRequiredView(source, R.id.tvKmBai4, "field 'tvKmBai4'");
        target.tvKmBai4 = finder.castView(view, R.id.tvKmBai4, "field 'tvKmBai4'");
        view = finder.findRequiredView(source, R.id.tvRatio4, "field 'tvRatio4'");
        target.tvRatio4 = finder.castView(view, R.id.tvRatio4, "field 'tvRatio4'");
        // These are the vehicle count and the four cost totals, filled by the car-pay response.
        view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
        target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
        view = finder.findRequiredView(source, R.id.tvEnergy, "field 'tvEnergy'");
        target.tvEnergy = finder.castView(view, R.id.tvEnergy, "field 'tvEnergy'");
        view = finder.findRequiredView(source, R.id.tvInsurance, "field 'tvInsurance'");
        target.tvInsurance = finder.castView(view, R.id.tvInsurance, "field 'tvInsurance'");
        view = finder.findRequiredView(source, R.id.tvCheck, "field 'tvCheck'");
        target.tvCheck = finder.castView(view, R.id.tvCheck, "field 'tvCheck'");
        view = finder.findRequiredView(source, R.id.tvMaintain, "field 'tvMaintain'");
        target.tvMaintain = finder.castView(view, R.id.tvMaintain, "field 'tvMaintain'");
        // The message row is stored as a field and is also clickable; onClick starts the message
        // screen from it.
        view = finder.findRequiredView(source, R.id.student_msg_rel, "field 'student_msg_rel' and method 'onClick'");
        target.student_msg_rel = finder.castView(view, R.id.student_msg_rel, "field 'student_msg_rel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This is the unread indicator whose visibility isReadMessage toggles.
        view = finder.findRequiredView(source, R.id.msg_red, "field 'msg_red'");
        target.msg_red = finder.castView(view, R.id.msg_red, "field 'msg_red'");
        // The chart fields are cast to MPAndroidChart classes, so the layout must declare these
        // exact chart types under these ids.
        view = finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
        target.pieChart = finder.castView(view, R.id.pieChart, "field 'pieChart'");
        view = finder.findRequiredView(source, R.id.txt_kslv_label, "field 'txt_kslv_label'");
        target.txt_kslv_label = finder.castView(view, R.id.txt_kslv_label, "field 'txt_kslv_label'");
        // The pass-rate heading and container are hidden together when the pass-rate response has
        // no data.
        view = finder.findRequiredView(source, R.id.lay_kslv, "field 'lay_kslv'");
        target.lay_kslv = finder.castView(view, R.id.lay_kslv, "field 'lay_kslv'");
        // This is the second tab row, for the pass-rate section. onClick sends these ids to
        // doSwitchKaoshiLvDayBtns, which keeps its own kslvType separate from the overview's type.
        view = finder.findRequiredView(source, R.id.txt_day_btn2, "field 'txt_day_btn2' and method 'onClick'");
        target.txt_day_btn2 = finder.castView(view, R.id.txt_day_btn2, "field 'txt_day_btn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_week_btn2, "field 'txt_week_btn2' and method 'onClick'");
        target.txt_week_btn2 = finder.castView(view, R.id.txt_week_btn2, "field 'txt_week_btn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_month_btn2, "field 'txt_month_btn2' and method 'onClick'");
        target.txt_month_btn2 = finder.castView(view, R.id.txt_month_btn2, "field 'txt_month_btn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_year_btn2, "field 'txt_year_btn2' and method 'onClick'");
        target.txt_year_btn2 = finder.castView(view, R.id.txt_year_btn2, "field 'txt_year_btn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.txt_choose_btn2, "field 'txt_choose_btn2' and method 'onClick'");
        target.txt_choose_btn2 = finder.castView(view, R.id.txt_choose_btn2, "field 'txt_choose_btn2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These are the four pass-rate rings, one per subject, matched by index to PIE_COLORS 0 to
        // 3.
        view = finder.findRequiredView(source, R.id.pieChartKemu1, "field 'pieChartKemu1'");
        target.pieChartKemu1 = finder.castView(view, R.id.pieChartKemu1, "field 'pieChartKemu1'");
        view = finder.findRequiredView(source, R.id.pieChartKemu2, "field 'pieChartKemu2'");
        target.pieChartKemu2 = finder.castView(view, R.id.pieChartKemu2, "field 'pieChartKemu2'");
        view = finder.findRequiredView(source, R.id.pieChartKemu3, "field 'pieChartKemu3'");
        target.pieChartKemu3 = finder.castView(view, R.id.pieChartKemu3, "field 'pieChartKemu3'");
        view = finder.findRequiredView(source, R.id.pieChartKemu4, "field 'pieChartKemu4'");
        target.pieChartKemu4 = finder.castView(view, R.id.pieChartKemu4, "field 'pieChartKemu4'");
        // These labels show the pass count under each ring.
        view = finder.findRequiredView(source, R.id.pieChartKemu1Num, "field 'pieChartKemu1Num'");
        target.pieChartKemu1Num = finder.castView(view, R.id.pieChartKemu1Num, "field 'pieChartKemu1Num'");
        view = finder.findRequiredView(source, R.id.pieChartKemu2Num, "field 'pieChartKemu2Num'");
        target.pieChartKemu2Num = finder.castView(view, R.id.pieChartKemu2Num, "field 'pieChartKemu2Num'");
        view = finder.findRequiredView(source, R.id.pieChartKemu3Num, "field 'pieChartKemu3Num'");
        target.pieChartKemu3Num = finder.castView(view, R.id.pieChartKemu3Num, "field 'pieChartKemu3Num'");
        view = finder.findRequiredView(source, R.id.pieChartKemu4Num, "field 'pieChartKemu4Num'");
        target.pieChartKemu4Num = finder.castView(view, R.id.pieChartKemu4Num, "field 'pieChartKemu4Num'");
        // The refresh layout's listener is set by the fragment itself, not here.
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.lineChart, "field 'lineChart'");
        target.lineChart = finder.castView(view, R.id.lineChart, "field 'lineChart'");
        // lay_zhaosheng has a click handler but no field, so only a listener is installed and
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.lay_zhaosheng, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls every field bind assigned, in the same order. Listeners already installed on the views
     * are not removed here.
     */
    @Override
    public void unbind(T target) {
        target.txt_school_name = null;
        target.switch_school_btn = null;
        target.txt_day_btn = null;
        target.txt_week_btn = null;
        target.txt_month_btn = null;
        target.txt_year_btn = null;
        target.txt_choose_btn = null;
        target.txt_yueke = null;
        target.txt_xueyuan = null;
        target.txt_coach = null;
        target.txt_baoming = null;
        target.txt_jiner = null;
        target.tvKmBai = null;
        target.tvRatio1 = null;
        target.tvKmBai2 = null;
        target.tvRatio2 = null;
        target.tvKmBai3 = null;
        target.tvRatio3 = null;
        target.tvKmBai4 = null;
        target.tvRatio4 = null;
        target.tvNumber = null;
        target.tvEnergy = null;
        target.tvInsurance = null;
        target.tvCheck = null;
        target.tvMaintain = null;
        target.student_msg_rel = null;
        target.msg_red = null;
        target.pieChart = null;
        target.txt_kslv_label = null;
        target.lay_kslv = null;
        target.txt_day_btn2 = null;
        target.txt_week_btn2 = null;
        target.txt_month_btn2 = null;
        target.txt_year_btn2 = null;
        target.txt_choose_btn2 = null;
        target.pieChartKemu1 = null;
        target.pieChartKemu2 = null;
        target.pieChartKemu3 = null;
        target.pieChartKemu4 = null;
        target.pieChartKemu1Num = null;
        target.pieChartKemu2Num = null;
        target.pieChartKemu3Num = null;
        target.pieChartKemu4Num = null;
        target.swipeRefreshLayout = null;
        target.lineChart = null;
    }
}
