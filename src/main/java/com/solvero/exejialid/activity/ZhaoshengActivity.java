/*
 * Shows a paged list of statistics loaded by getSchoolOrder under a header holding five tab
 * buttons and a total line, with pull-down refresh and pull-up load more. The type field holds the
 * selected tab index, 0 to 4, and is sent with every request together with startDateStr,
 * endDateStr, page and rows; the launching intent can preset type and both dates. Tapping tab 4
 * opens a date-range picker built in chooseTime. The picker's start and end fields write into the
 * shared date strings through initTimeDate and initSelectDate, and its finish button checks the
 * range, closes the picker and reloads. A refresh resets page to 1 and replaces the list, while
 * load more appends to it.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.ZhaoshengListAdapter;
import com.solvero.exejialid.model.ZhaoshengModel;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.PullToRefreshLayout;
import com.solvero.exejialid.widget.PullableListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 招生统计
 */
public class ZhaoshengActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton feed_beak;
    private PullableListView listView;
    private ZhaoshengListAdapter zhaoshengListAdapter;
    private PullToRefreshLayout refreshView;
    private View view_header;
    private TextView txt_day_btn;
    private TextView txt_week_btn;
    private TextView txt_month_btn;
    private TextView txt_year_btn;
    private TextView txt_choose_btn;
    /**
     * Next page to request, counted from 1. It is reset by a refresh and advanced only when a page
     * comes back with rows.
     */
    private int page = 1;
    /**
     * Page size sent with each request.
     */
    private int rows = 10;
    /**
     * Index of the highlighted tab, 0 to 4, used both by initDaysBtn and as the request's type
     * parameter.
     */
    private int type = 0;
    private TextView txt_totalmoney;
    private Context mcontext;
    /**
     * Zero-padded year-month-day strings of equal length sort as text in calendar order, which the
     * finish button's compareTo check relies on.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Calendar shared by the picker callbacks and initTimeDate; every change to the wheel or to
     * the active field is written into it.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * Both range strings stay null until the intent supplies them or the picker fills them.
     * Whatever they hold is sent with every type, not only type 4.
     */
    private String startDateStr = null;
    private String endDateStr = null;
    /**
     * Set only after the picker is shown, and read by the finish button to dismiss it. While it is
     * null, tapping finish neither closes the picker nor reloads.
     */
    private TimePickerView globeTimePickerView = null;
    /**
     * 0 when the picker's start field is active, 1 when the end field is. Wheel changes are
     * written into the active field.
     */
    private int timeBtnSelected = 0;
    /**
     * Both are assigned in the picker's customLayout and are null before the first picker is
     * built, so initSelectDate can only run after that.
     */
    TextView txt_startTime = null;
    TextView txt_endTime = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mcontext = this;
        setContentView(R.layout.activity_zhaosheng);
        type = getIntent().getIntExtra("type", 0);
        startDateStr = getIntent().getStringExtra("startDateStr");
        endDateStr = getIntent().getStringExtra("endDateStr");
        initView();
        initDaysBtn();
        getSchoolOrder(true);
    }

    private void initView() {
        feed_beak = (ImageButton) findViewById(R.id.feed_beak);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        zhaoshengListAdapter = new ZhaoshengListAdapter(mcontext);
        listView = (PullableListView) findViewById(R.id.listView);
        view_header = View.inflate(mcontext, R.layout.zhaosheng_head, null);
        txt_day_btn = (TextView) view_header.findViewById(R.id.txt_day_btn);
        txt_week_btn = (TextView) view_header.findViewById(R.id.txt_week_btn);
        txt_month_btn = (TextView) view_header.findViewById(R.id.txt_month_btn);
        txt_year_btn = (TextView) view_header.findViewById(R.id.txt_year_btn);
        txt_choose_btn = (TextView) view_header.findViewById(R.id.txt_choose_btn);
        txt_totalmoney = (TextView) view_header.findViewById(R.id.txt_totalmoney);

        // The header is added before setAdapter, the order ListView required on older platform
        // versions.
        listView.addHeaderView(view_header);
        listView.setAdapter(zhaoshengListAdapter);
        feed_beak.setOnClickListener(this);
        txt_day_btn.setOnClickListener(this);
        txt_week_btn.setOnClickListener(this);
        txt_month_btn.setOnClickListener(this);
        txt_year_btn.setOnClickListener(this);
        txt_choose_btn.setOnClickListener(this);
        // A pull-down reloads from page 1, and a pull-up requests the next page.
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getSchoolOrder(true);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getSchoolOrder(false);
            }
        });
    }

    /**
     * Moves the shared calendar to the picked date and, for mType 0, stores that date as the start
     * or end string depending on timeBtnSelected, updating the matching text. Other mType values
     * change only the calendar.
     */
    private void initSelectDate(int mType, Calendar tmpSelectDate, Date time) {
        if (tmpSelectDate != null) {
            tmpSelectDate.setTime(time);
        }
        if (mType == 0) {
            if (timeBtnSelected == 0) {
                startDateStr = sdf.format(time);
                txt_startTime.setText(startDateStr);
            } else if (timeBtnSelected == 1) {
                endDateStr = sdf.format(time);
                txt_endTime.setText(endDateStr);
            }
        }
    }


    /**
     * Highlights the active field's button (startButton or endButton) and moves the wheel to that
     * field's stored date. An empty field is filled from the calendar's current value, so showing
     * a field never leaves it empty. tmpSelectDate is only set for mType 0, which every caller
     * passes.
     */
    private void initTimeDate(int mType, TextView startButton, TextView endButton, TextView txt_startTime, TextView txt_endTime) {
        String selectDate = null;
        String startDate = null;
        String endDate = null;
        Calendar tmpSelectDate = null;
        if (mType == 0) {
            startDate = startDateStr;
            endDate = endDateStr;
            tmpSelectDate = selectedDate;
        }
        txt_startTime.setText(startDate);
        txt_endTime.setText(endDate);
        if (timeBtnSelected == 0) {
            selectDate = startDate;
            startButton.setBackground(getResources().getDrawable(R.drawable.time_btn));
            startButton.setTextColor(getResources().getColor(R.color.white));
            endButton.setBackground(null);
            endButton.setTextColor(getResources().getColor(R.color.tabed));
        } else if (timeBtnSelected == 1) {
            selectDate = endDate;
            startButton.setBackground(null);
            startButton.setTextColor(getResources().getColor(R.color.tabed));
            endButton.setBackground(getResources().getDrawable(R.drawable.time_btn));
            endButton.setTextColor(getResources().getColor(R.color.white));
        }
        // A parse failure is only logged, and the calendar keeps its previous value before it is
        // pushed to the wheel.
        if (!TextUtils.isEmpty(selectDate)) {
            try {
                tmpSelectDate.setTime(sdf.parse(selectDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (globeTimePickerView != null) {
                globeTimePickerView.setDate(tmpSelectDate);
            }
        } else {
            // An empty field is filled with the calendar's current value through initSelectDate,
            // which also sets its text.
            initSelectDate(mType, tmpSelectDate, tmpSelectDate.getTime());
        }
    }

    /**
     * Each call starts on the start field and builds a new picker limited to the range from 1 Jan
     * 1990 to the current moment, opening at the shared calendar's date. The local picker shadows
     * the field until the last line stores it.
     */
    private void chooseTime(int mType) {
        timeBtnSelected = 0;
        Calendar tmpSelectDate = null;
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if (mType == 0) {
            tmpSelectDate = selectedDate;
        }
        startDate.set(1990, Calendar.JANUARY, 1);
        Calendar finalTmpSelectDate = tmpSelectDate;
        TimePickerView globeTimePickerView = new TimePickerBuilder(mcontext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The confirm callback and the live scroll callback both write the date into the
                // active field, so scrolling alone already changes the stored range.
                initSelectDate(mType, finalTmpSelectDate, date);

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {

            @Override
            public void onTimeSelectChanged(Date date) {
                initSelectDate(mType, finalTmpSelectDate, date);
            }
        }).setContentTextSize(18).setTitleSize(20).setOutSideCancelable(true).isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setDate(tmpSelectDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false)
                .setLayoutRes(R.layout.item_picker_options, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        LinearLayout lay_startTime_btn = v.findViewById(R.id.lay_startTime_btn);
                        TextView txt_startTime_btn = v.findViewById(R.id.txt_startTime_btn);
                        // txt_startTime and txt_endTime are assigned here, before the initTimeDate
                        // call below, because initSelectDate writes into these fields.
                        txt_startTime = v.findViewById(R.id.txt_startTime);

                        LinearLayout lay_endTime_btn = v.findViewById(R.id.lay_endTime_btn);
                        TextView txt_endTime_btn = v.findViewById(R.id.txt_endTime_btn);
                        txt_endTime = v.findViewById(R.id.txt_endTime);
                        TextView timeLabel = v.findViewById(R.id.txt_time_label);
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        LinearLayout lay_bottom = v.findViewById(R.id.lay_bottom);
                        TextView txt_tip = v.findViewById(R.id.txt_tip);
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.lay_startTime_btn:
                                        timeBtnSelected = 0;
                                        timeLabel.setText("选择开始时间");
                                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);
                                        break;
                                    case R.id.lay_endTime_btn:
                                        timeBtnSelected = 1;
                                        timeLabel.setText("选择结束时间");
                                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);
                                        break;
                                }
                            }
                        };

                        lay_startTime_btn.setOnClickListener(onClickListener);
                        lay_endTime_btn.setOnClickListener(onClickListener);
                        // Highlights the start button when the picker first shows; an empty start
                        // string is filled from the calendar here.
                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Runs three checks in order, stopping at the first failure and
                                // showing its message in lay_bottom: start must be set, end must
                                // be set, and start must not come after end. Equal start and end
                                // pass because compareTo returns 0.
                                String startDate = null;
                                String endDate = null;
                                if (mType == 0) {
                                    startDate = startDateStr;
                                    endDate = endDateStr;
                                }
                                if (TextUtils.isEmpty(startDate)) {
                                    lay_bottom.setVisibility(View.VISIBLE);
                                    txt_tip.setText("请选择开始时间");
                                    return;
                                }
                                if (TextUtils.isEmpty(endDate)) {
                                    lay_bottom.setVisibility(View.VISIBLE);
                                    txt_tip.setText("请选择结束时间");
                                    return;
                                }
                                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                                    if (startDate.compareTo(endDate) > 0) {
                                        lay_bottom.setVisibility(View.VISIBLE);
                                        txt_tip.setText("开始时间不能大于结束时间");
                                        return;
                                    }
                                }
                                // The picker is closed and the list reloaded from page 1 only once
                                // the field has been set after show.
                                if (ZhaoshengActivity.this.globeTimePickerView != null) {
                                    ZhaoshengActivity.this.globeTimePickerView.dismiss();
                                    if (mType == 0) {
                                        getSchoolOrder(true);
                                    }
                                }
                            }
                        });

                    }
                })

                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        globeTimePickerView.show();
        this.globeTimePickerView = globeTimePickerView;
    }

    /**
     * All five tabs are reset to the plain look first, then only the one matching type is
     * highlighted. A type outside 0 to 4 leaves none highlighted.
     */
    private void initDaysBtn() {
        int notabed = getResources().getColor(R.color.notabed);
        int tabed = getResources().getColor(R.color.tabed);
        Drawable mian_xjx_tab = getResources().getDrawable(R.drawable.mian_xjx_tab);

        txt_day_btn.setTextColor(notabed);
        txt_day_btn.setBackground(null);
        txt_week_btn.setTextColor(notabed);
        txt_week_btn.setBackground(null);
        txt_month_btn.setTextColor(notabed);
        txt_month_btn.setBackground(null);
        txt_year_btn.setTextColor(notabed);
        txt_year_btn.setBackground(null);
        txt_choose_btn.setTextColor(notabed);
        txt_choose_btn.setBackground(null);
        switch (type) {
            case 0:
                txt_day_btn.setTextColor(tabed);
                txt_day_btn.setBackground(mian_xjx_tab);
                break;
            case 1:
                txt_week_btn.setTextColor(tabed);
                txt_week_btn.setBackground(mian_xjx_tab);
                break;
            case 2:
                txt_month_btn.setTextColor(tabed);
                txt_month_btn.setBackground(mian_xjx_tab);
                break;
            case 3:
                txt_year_btn.setTextColor(tabed);
                txt_year_btn.setBackground(mian_xjx_tab);
                break;
            case 4:
                txt_choose_btn.setTextColor(tabed);
                txt_choose_btn.setBackground(mian_xjx_tab);
                break;
        }
    }

    /**
     * Maps the clicked view to a tab index, and an unrecognised id falls back to 0.
     */
    private void doSwitchDayBtns(int id) {
        int mType = 0;
        switch (id) {
            case R.id.txt_day_btn:
                mType = 0;
                break;
            case R.id.txt_week_btn:
                mType = 1;
                break;
            case R.id.txt_month_btn:
                mType = 2;
                break;
            case R.id.txt_year_btn:
                mType = 3;
                break;
            case R.id.txt_choose_btn:
                mType = 4;
                break;
        }
        // Tapping the already selected tab does nothing, except tab 4, which reopens the picker on
        // every tap.
        if (mType == type && mType != 4) return;
        type = mType;
        initDaysBtn();
        if (type != 4) {
            getSchoolOrder(true);
        } else {
            // The picker always runs in mode 0, so it edits startDateStr and endDateStr.
            chooseTime(0);
        }

    }

    @Override
    public void onClick(View v) {
        // Every other view registered in initView is a tab button.
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            default:
                doSwitchDayBtns(v.getId());
                break;
        }
    }

    private void getSchoolOrder(boolean isRefresh) {
        // With no network, a toast is shown and the pending pull is ended as failed without
        // sending a request.
        if (Util.CheckNetwork(mcontext)) {
            if (isRefresh) {
                page = 1;
            }
            com.solvero.exejialid.api.Retrofit.getApiService().getSchoolOrder(type, startDateStr, endDateStr, page, rows).enqueue(new Callback<ZhaoshengModel>() {
                @Override
                public void onResponse(Response<ZhaoshengModel> response, Retrofit retrofit) {
                    // Only HTTP 200 is parsed. Any other code shows a generic failure and ends the
                    // pull as failed.
                    if (response.code() == 200) {
                        ZhaoshengModel zhaoshengModel = response.body();
                        // Status 0 means success. Any other status shows the server's message,
                        // leaves the list unchanged and ends the pull as failed.
                        if (zhaoshengModel.getStatus() == 0) {
                            ZhaoshengModel.DataBean data = zhaoshengModel.getData();
                            txt_totalmoney.setText(data.getBmStudentNum() + " / " + data.getMoney());
                            List<ZhaoshengModel.ListBean> mList = data.getList();
                            // A refresh clears the adapter and ends the pull as succeeded before
                            // the new rows are added, so an empty refresh leaves an empty list and
                            // shows no message.
                            if (isRefresh) {
                                zhaoshengListAdapter.clearData();
                                refreshView.refreshFinish(0);
                            }
                            // Example: a refresh sets page to 1, and 10 rows come back, so page
                            // becomes 2 and the next load more asks for page 2. An empty load more
                            // ends with state 2, shows a toast and leaves page unchanged.
                            if (mList != null && mList.size() > 0) {
                                zhaoshengListAdapter.addData(mList, isRefresh);
                                page++;
                                if (!isRefresh) {
                                    refreshView.loadmoreFinish(0);
                                }
                            } else {
                                if (!isRefresh) {
                                    refreshView.loadmoreFinish(2);
                                    Toast.makeText(mcontext, "没有更多数据了 ...", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(mcontext, zhaoshengModel.getMsg(), Toast.LENGTH_SHORT).show();
                            finishPull(isRefresh);
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                        finishPull(isRefresh);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                    finishPull(isRefresh);
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
            finishPull(isRefresh);
        }
    }

    /**
     * 请求失败时结束下拉刷新或上拉加载，1 表示失败
     */
    private void finishPull(boolean isRefresh) {
        if (isRefresh) {
            refreshView.refreshFinish(1);
        } else {
            refreshView.loadmoreFinish(1);
        }
    }

}
