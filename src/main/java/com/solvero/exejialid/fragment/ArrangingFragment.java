/*
 * Shows a calendar with a schedule list below it and fetches the schedule for one date from the
 * API. onResume calls init, which binds the views, sets selectedDate to today as yyyyMMdd, seeds
 * the General date fields and builds the list, then loads with a loading dialog. Calendar clicks
 * arrive through onClickDate, which rewrites the title and selectedDate. LoadData fills or clears
 * the adapter by response status, and status -10000 wipes saved preferences and opens the login
 * screen.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.adapter.ArrangingAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.bean.General;
import com.solvero.exejialid.model.ArrangingModel;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.OnCalendarClickListener;
import com.solvero.exejialid.widget.ScheduleLayout;
import com.solvero.exejialid.widget.ScheduleRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Calendar screen listing the coach's schedule for the selected date; the date is kept in selectedDate
 * and drives every request.
 */
public class ArrangingFragment extends BaseFragment implements OnCalendarClickListener {

    /**
     * Root view inflated in onCreateView; init finds its widgets here, so onCreateView must have
     * run before init.
     */
    private View LayoutView;
    private LayoutInflater mInflater;
    /**
     * Context saved in onAttach and used for inflating, the network check, toasts, preferences and
     * starting the login activity.
     */
    private Context mcontext;
    private ArrangingAdapter mArrangingAdapter;
    private ScheduleLayout slSchedule;
    private ScheduleRecyclerView rvScheduleList;

    private TextView txt_month;
    private TextView txt_year;

    private String selectedDate;

    /**
     * Month labels from R.array.calendar_month, indexed by the calendar's month argument and
     * parsed as integers in resetMainTitleDate.
     */
    private String[] mMonthText;


    public static ArrangingFragment getInstance() {
        return new ArrangingFragment();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mInflater = LayoutInflater.from(mcontext);
        LayoutView = mInflater.inflate(R.layout.fragment_arranging, container, false);
        return LayoutView;
    }

    private void init() {
        slSchedule = (ScheduleLayout) LayoutView.findViewById(R.id.slSchedule);
        txt_month = (TextView) LayoutView.findViewById(R.id.txt_month);
        txt_year = (TextView) LayoutView.findViewById(R.id.txt_year);
        slSchedule.setOnCalendarClickListener(this);

        mMonthText = getResources().getStringArray(R.array.calendar_month);
        // The fixed yyyyMMdd layout lets the substrings below split the string by position:
        // characters 0 to 4 are the year, 4 to 6 the month and 6 to 8 the day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date nowtime = new Date(System.currentTimeMillis());
        selectedDate = formatter.format(nowtime);
        String year = formatter.format(nowtime).substring(0, 4);
        String month = formatter.format(nowtime).substring(4, 6);
        String day = formatter.format(nowtime).substring(6, 8);
        txt_year.setText(year);
        txt_month.setText(month);

        General.CurrentYears = Integer.parseInt(year);
        // CurrentMonth is stored zero-based, so month text "03" gives 2, the same base as the
        // month index the calendar passes to resetMainTitleDate; year and day are stored as shown.
        General.CurrentMonth = Integer.parseInt(month) - 1;
        General.CurrentDay = Integer.parseInt(day);
        slSchedule.setOnCalendarClickListener(this);
        initScheduleList();

    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs on every resume, so selectedDate goes back to today and a new adapter replaces
        // the old one each time the fragment returns.
        init();
        LoadData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPageChange(int year, int month, int day, int dayNum) {

    }

    private void initScheduleList() {
        rvScheduleList = slSchedule.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(manager);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // Change animations are off, so items updated in place are redrawn without the cross-fade.
        defaultItemAnimator.setSupportsChangeAnimations(false);
        rvScheduleList.setItemAnimator(defaultItemAnimator);
        mArrangingAdapter = new ArrangingAdapter(getActivity());
        rvScheduleList.setAdapter(mArrangingAdapter);
    }

    @Override
    public void onClickDate(int year, int month, int day, int dayNum) {
        // Every calendar click goes through setCurrentSelectDate to resetMainTitleDate with its
        // arguments unchanged.
        setCurrentSelectDate(year, month, day, dayNum);
    }


    private void setCurrentSelectDate(int year, int month, int day, int dayNum) {
        resetMainTitleDate(year, month, day, dayNum);
    }

    public void resetMainTitleDate(int year, int month, int day, int dayNum) {
        String yearText = String.format(getString(R.string.calendar_year), year);
        String dayStr = String.format(getString(R.string.calendar_day), day);
        // The calendar_day format of day must parse as a plain integer, or parseInt throws
        // NumberFormatException; its value then fills the day part of selectedDate.
        int dayValue = Integer.parseInt(dayStr);
        // month indexes mMonthText, so it must be within the array's range; the label at that
        // index must also parse as an integer.
        int monthValue = Integer.parseInt(mMonthText[month]);

        txt_month.setText(monthValue + "");
        // The same yearText is shown as the year title and also begins selectedDate.
        txt_year.setText(yearText);
        // Zero-pads month and day so that, with a four-digit yearText, selectedDate stays yyyyMMdd;
        // month 3, day 5 give "03" and "05".
        selectedDate = yearText +
                (monthValue > 9 ? monthValue + ""
                        : ("0" + monthValue)) +
                (dayValue > 9 ? dayValue + ""
                        : ("0" + dayValue));
        // Only when dayNum is 1 are General updated and data reloaded; other values just change
        // the title and selectedDate.
        if (dayNum == 1) {
            General.CurrentYears = year;
            General.CurrentMonth = month;
            General.CurrentDay = day;
            LoadData(false);
        }
    }


    /**
     * showLoading shows the loading dialog, and each outcome below closes it, so the dialog never
     * outlives the request.
     */
    private void LoadData(final boolean showLoading) {
        if (showLoading) {
            showDialog("正在加载数据 ...");
        }

        // Without a network no request is sent; the else branch clears the list and shows a
        // network error toast.
        if (Util.CheckNetwork(mcontext)) {
            com.solvero.exejialid.api.Retrofit.getApiService().getCoachSchduleNumber(selectedDate)
                    .enqueue(new Callback<ArrangingModel>() {
                @Override
                public void onResponse(Response<ArrangingModel> response, Retrofit retrofit) {
                    // Only HTTP 200 reads the body; any other code clears the list and shows a
                    // generic load-failed toast.
                    if (response.code() == 200) {
                        if (showLoading) {
                            closeDialog();
                        }
                        ArrangingModel model = response.body();
                        // Status 0 is success: a non-empty list is shown and an empty or null one
                        // clears the adapter.
                        if (model.getStatus() == 0) {

                            if (model.getList() != null && model.getList().size() > 0) {
                                // The first entry is marked selected before the list goes to the
                                // adapter, so the adapter receives one entry already selected.
                                model.getList().get(0).setIs_selected(true);
                                mArrangingAdapter.addGroup(model.getList(), true);
                            } else {
                                mArrangingAdapter.clearGroup();
                            }
                        } else if (model.getStatus() == -10000) {
                            mArrangingAdapter.clearGroup();
                            Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
                            // Status -10000 erases every saved value in the "system" preferences,
                            // clears MyApplication.rector and opens LoginActivity with source 1;
                            // commit writes the cleared preferences synchronously.
                            SharedPreferences preferences = mcontext.getSharedPreferences("system", Context.MODE_PRIVATE);
                            preferences.edit().clear().commit();
                            MyApplication.rector = null;
                            Intent intent = new Intent(mcontext, LoginActivity.class);
                            intent.putExtra("source", 1);
                            mcontext.startActivity(intent);
                        } else {
                            // Any other status clears the list and shows the server's message.
                            mArrangingAdapter.clearGroup();
                            Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (showLoading) {
                            closeDialog();
                        }
                        mArrangingAdapter.clearGroup();
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (showLoading) {
                        closeDialog();
                    }
                    mArrangingAdapter.clearGroup();
                    // On a transport failure the toast shows the throwable's own message.
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (showLoading) {
                closeDialog();
            }
            mArrangingAdapter.clearGroup();
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
