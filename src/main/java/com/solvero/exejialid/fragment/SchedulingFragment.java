/*
 * Shows a daily scheduling dashboard for the date held in mDate: four counters, a stacked bar
 * chart and a two-line area chart, all filled from one getCoachPbIndex response. The date starts
 * as today, can be changed with a year-month-day picker, and every change or pull-to-refresh
 * re-sends the request. The response callback writes the counters from the last entries, hands
 * data1 to setBarChart/setData and turns data2 into labels plus two float series for
 * setLinesChart/setLinesChartData. Tapping one of four tiles opens a detail activity with the
 * current date in its extras. The bar and line code share LINE_COLORS, so segment and series
 * colours line up by index.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.AbsenteeismActivity;
import com.solvero.exejialid.activity.AppointmentActivity;
import com.solvero.exejialid.activity.AttendanceActivity;
import com.solvero.exejialid.activity.RemainingPlacesActivity;
import com.solvero.exejialid.model.CoachPbIndex;
import com.solvero.exejialid.util.StringUtils;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MySwipeRefreshLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * The fragment is its own click listener for the date label and the four tiles, and keeps the
 * views and chart data as fields so the async callback can update them.
 */
public class SchedulingFragment extends BaseFragment implements View.OnClickListener {
    private LayoutInflater mInflater;
    private View LayoutView;
    private TextView tvDate;
    private TextView tvAttendance;
    private TextView tvEnergy;
    private TextView tvAppointment;
    private TextView tvRemaining;
    private LineChart lineChart;
    private BarChart mBarChart;
    private LinearLayout linAttendance;
    private LinearLayout linAbsenteeism;
    private LinearLayout linAppointment;
    private LinearLayout linRemaining;
    /**
     * Saved in onAttach and then used for inflating, the network check, intents, toasts and the
     * date picker, so onCreateView relies on onAttach having run first.
     */
    private Context mcontext;
    /**
     * Created in init only after the first request is enqueued; the response handler clears and
     * refills it, so it must exist by the time that handler runs.
     */
    private List<String> xAxisValues1;
    /**
     * Rebuilt on every successful response with two series: index 0 holds used counts and index 1
     * total counts, both per data2 day.
     */
    private List<List<Float>> yAxisValues;
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Compact date key sent to the API and passed to the detail screens, while tvDate shows the
     * readable form of the same day.
     */
    private String mDate;

    public static SchedulingFragment getInstance() {
        return new SchedulingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mcontext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with an inflater built from mcontext rather than the inflater
        // argument.
        mInflater = LayoutInflater.from(mcontext);
        LayoutView = mInflater.inflate(R.layout.fragment_scheduling, container, false);
        mBarChart = (BarChart) LayoutView.findViewById(R.id.mBarChart);
        lineChart = (LineChart) LayoutView.findViewById(R.id.lineChart);
        tvDate = (TextView) LayoutView.findViewById(R.id.tvDate);
        tvAttendance = (TextView) LayoutView.findViewById(R.id.tvAttendance);
        tvEnergy = (TextView) LayoutView.findViewById(R.id.tvEnergy);
        tvAppointment = (TextView) LayoutView.findViewById(R.id.tvAppointment);
        tvRemaining = (TextView) LayoutView.findViewById(R.id.tvRemaining);
        linAttendance = (LinearLayout) LayoutView.findViewById(R.id.linAttendance);
        linAbsenteeism = (LinearLayout) LayoutView.findViewById(R.id.linAbsenteeism);
        linAppointment = (LinearLayout) LayoutView.findViewById(R.id.linAppointment);
        linRemaining = (LinearLayout) LayoutView.findViewById(R.id.linRemaining);
        swipeRefreshLayout = (MySwipeRefreshLayout) LayoutView.findViewById(R.id.swipeRefreshLayout);
        tvDate.setOnClickListener(this);
        linAttendance.setOnClickListener(this);
        linAbsenteeism.setOnClickListener(this);
        linAppointment.setOnClickListener(this);
        linRemaining.setOnClickListener(this);

        // Pull-to-refresh reloads with showLoading false, because the swipe spinner is already
        // visible and must be the one that gets stopped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCoachPbIndex(false);
            }
        });
        // Both date forms come from the current time, so the request key and the label agree on
        // first display.
        mDate = TimeUtils.formatPhotoDate1(System.currentTimeMillis());
        tvDate.setText(TimeUtils.formatPhotoDate(System.currentTimeMillis()));
        init();
        return LayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Starts the first load with the blocking dialog before the x-label list exists; the list is
     * created here, ahead of the response handler that fills it.
     */
    private void init() {
        getCoachPbIndex(true);
        xAxisValues1 = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Attendance and absenteeism screens receive the label text as "date" and the key as
        // "mDate", whereas appointment and remaining screens receive only the key, under "date".
        switch (v.getId()) {
            case R.id.tvDate:
                showDate();
                break;
            case R.id.linAttendance:
                Intent intent = new Intent(mcontext, AttendanceActivity.class);
                intent.putExtra("date", tvDate.getText().toString().trim());
                intent.putExtra("mDate", mDate);
                startActivity(intent);
                break;
            case R.id.linAbsenteeism:
                intent = new Intent(mcontext, AbsenteeismActivity.class);
                intent.putExtra("date", tvDate.getText().toString().trim());
                intent.putExtra("mDate", mDate);
                startActivity(intent);
                break;
            case R.id.linAppointment:
                intent = new Intent(mcontext, AppointmentActivity.class);
                intent.putExtra("date", mDate);
                startActivity(intent);
                break;
            case R.id.linRemaining:
                intent = new Intent(mcontext, RemainingPlacesActivity.class);
                intent.putExtra("date", mDate);
                startActivity(intent);
                break;
        }
    }

    /**
     * Calendar months are zero-based, so month 1 in these bounds is February; the two calls fix
     * the range of years the picker offers.
     */
    private void showDate() {
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 1, 1);
        // The setType flags below show only the year, month and day columns, so the selected Date
        // carries no useful time part.
        TimePickerView pvDate = new TimePickerBuilder(mcontext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picker value is split on "-" and must yield at least three parts; they are
                // joined without separators to form the new key, and the data is reloaded with the
                // dialog.
                String value = TimeUtils.dateToStr(date);
                String[] split = value.split("-");
                tvDate.setText(value);
                mDate = split[0] + split[1] + split[2];
                getCoachPbIndex(true);
            }

        }).setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(startDate, endDate).build();
        // The picker always opens on today, not on the date currently selected.
        pvDate.setDate(Calendar.getInstance());
        pvDate.show();
    }

    /**
     * showLoading picks the progress UI: true shows a blocking dialog and false relies on the
     * swipe-refresh spinner. The response, failure and offline paths each close only the one that
     * was opened.
     */
    private void getCoachPbIndex(final boolean showLoading) {
        // The network check comes first so that the offline path can fail at once and still stop
        // the pull-to-refresh spinner.
        if (Util.CheckNetwork(mcontext)) {
            if (showLoading) {
                showDialog("正在加载数据");
            }
            // The request covers only mDate; the callback below applies its result to every
            // counter and both charts.
            com.solvero.exejialid.api.Retrofit.getApiService().getCoachPbIndex(mDate).enqueue(new Callback<CoachPbIndex>() {
                @Override
                public void onResponse(Response<CoachPbIndex> response, Retrofit retrofit) {
                    if (showLoading) {
                        closeDialog();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // Only HTTP 200 reaches the body; inside it, status 0 means data is present
                    // and any other status shows the server's message.
                    if (response.code() == 200) {
                        CoachPbIndex coachPbIndex = response.body();
                        if (coachPbIndex.getStatus() == 0) {
                            // The counters use the last element of data1, and data2 is indexed
                            // with data1's last index, so data2 must be at least as long as data1;
                            // an empty data1 throws here.
                            tvAttendance.setText(coachPbIndex.getData1().get(coachPbIndex.getData1().size() - 1).getWorkNum() + "");
                            tvEnergy.setText(coachPbIndex.getData1().get(coachPbIndex.getData1().size() - 1).getNoWorkNum() + "");
                            tvAppointment.setText(coachPbIndex.getData2().get(coachPbIndex.getData1().size() - 1).getUsedNum() + "");
                            tvRemaining.setText(coachPbIndex.getData2().get(coachPbIndex.getData1().size() - 1).getRemainNum() + "");
                            // The bar chart is drawn from data1 before the line chart is built
                            // from data2.
                            setBarChart(coachPbIndex);
                            List<Float> yAxisValues1 = new ArrayList<>();
                            List<Float> yAxisValues2 = new ArrayList<>();
                            xAxisValues1.clear();
                            for (int i = 0; i < coachPbIndex.getData2().size(); i++) {
                                // Each label takes characters 4–5 and 6–7 of the day string joined
                                // by a slash, so an eight-character day becomes a "xx/yy" label
                                // and shorter strings throw.
                                xAxisValues1.add(coachPbIndex.getData2().get(i).getDay().substring(4, 6) + "/" + coachPbIndex.getData2().get(i).getDay().substring(6, 8));
                                yAxisValues1.add(Float.valueOf(coachPbIndex.getData2().get(i).getUsedNum()));
                                yAxisValues2.add(Float.valueOf(coachPbIndex.getData2().get(i).getTotalNum()));
                            }
                            yAxisValues = new ArrayList<>();
                            yAxisValues.add(yAxisValues1);
                            yAxisValues.add(yAxisValues2);
                            // Passing false keeps the y-axis labels and turns off the value text
                            // on the lines.
                            setLinesChart(lineChart, xAxisValues1, yAxisValues, false);
                        } else {
                            Toast.makeText(mcontext, coachPbIndex.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-200 code shows a fixed load-failure toast.
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                    if (showLoading) {
                        closeDialog();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Transport failures show the throwable's message after the progress UI is
                    // stopped.
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            if (showLoading) {
                closeDialog();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Builds the x labels from data1 days in the same character slices used for the line chart,
     * then configures the axes and hands the entries to setData.
     */
    private void setBarChart(CoachPbIndex coachPbIndex) {
        List<String> xAxisValues = new ArrayList<String>();
        for (int i = 0; i < coachPbIndex.getData1().size(); i++) {
            xAxisValues.add(coachPbIndex.getData1().get(i).getDay().substring(4, 6) + "/" + coachPbIndex.getData1().get(i).getDay().substring(6, 8));
        }
        mBarChart.setEnabled(false);
        mBarChart.getDescription().setEnabled(false);
        // 最多绘制的数值标签个数
        mBarChart.setMaxVisibleValueCount(40);

        // 设置是否可以捏撑缩放
        mBarChart.setPinchZoom(false);

        // 背景
        mBarChart.setDrawGridBackground(false);

        // 是否显示bar阴影
        mBarChart.setDrawBarShadow(false);

        // 是否在柱状图上面显示值
        mBarChart.setDrawValueAboveBar(false);

        // 高亮时不高亮整根堆叠柱
        mBarChart.setHighlightFullBarEnabled(false);

        mBarChart.setTouchEnabled(false);

        // 禁止拖动和缩放
        mBarChart.setDragEnabled(false);
        mBarChart.setScaleEnabled(false);
        //设置捏撑手势缩放时候x轴和y轴分别缩放
        mBarChart.setPinchZoom(false);

        // 设置y轴
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setStartAtZero(true);

        // Both counts of every day are collected so the y-axis range follows the tallest single
        // value, not the stacked sum.
        List<Integer> barValues = new ArrayList<Integer>();//存储所有数
        for (int i = 0; i < coachPbIndex.getData1().size(); i++) {
            barValues.add(coachPbIndex.getData1().get(i).getNoWorkNum());
            barValues.add(coachPbIndex.getData1().get(i).getWorkNum());
        }
        // With small maxima the label count equals the maximum, so a maximum of 4 asks for 4
        // labels across 0–4; Collections.max throws if data1 is empty.
        if (Collections.max(barValues) < 7) {
            leftAxis.setLabelCount(Collections.max(barValues));
        }

        YAxis rightAxis = mBarChart.getAxisRight();
        // 是否显示右边y轴
        rightAxis.setEnabled(false);

        // 设置x轴
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Bar entry x values are the loop index, so IndexAxisValueFormatter maps entry i to label
        // i.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));

        mBarChart.getLegend().setEnabled(false); // Hide the legend

        // 设置数据
        mBarChart.animateX(1500);
        // Runs after all chart settings so the data is applied to an already configured chart.
        setData(coachPbIndex);
    }

    /**
     * Creates one stacked bar per data1 day, with the work count as the lower segment and the
     * no-work count above it.
     */
    private void setData(CoachPbIndex coachPbIndex) {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        for (int i = 0; i < coachPbIndex.getData1().size(); i++) {
            float workNum = coachPbIndex.getData1().get(i).getWorkNum();
            float noWorkNum = coachPbIndex.getData1().get(i).getNoWorkNum();
            // stacked values
            values.add(new BarEntry(i, new float[]{workNum, noWorkNum}));
        }

        BarDataSet set1;
        // On later loads the existing data set is refilled and the chart notified, which keeps the
        // colours and formatter set on first use; only the first load builds a new BarData.
        if (mBarChart.getData() != null && mBarChart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setColors(getColors());
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return StringUtils.double2String(value, 2);
                }
            });
            data.setValueTextColor(Color.WHITE);

            mBarChart.setData(data);
        }
        // Fitting bars pads the x range by half a bar on each side so the first and last bars are
        // not cut off.
        mBarChart.setFitBars(true);
        mBarChart.invalidate();
    }

    /**
     * Copies the first two LINE_COLORS, one per stack segment, so segment order matches the colour
     * order.
     */
    private int[] getColors() {

        // have as many colors as stack-values per entry
        int[] colors = new int[2];

        System.arraycopy(LINE_COLORS, 0, colors, 0, colors.length);

        return colors;
    }

    /**
     * Index 0 colours the work segment and the used-count line; index 1 colours the no-work
     * segment and the total-count line.
     */
    public static final int[] LINE_COLORS = {
            Color.rgb(132, 215, 230),
            Color.rgb(150, 150, 217)
    };

    /**
     * Each series in yAxisValues is expected to have the same length as xAxisValues, one point per
     * label.
     */
    public static void setLinesChart(LineChart linesChart, List<String> xAxisValues, List<List<Float>> yAxisValues, boolean isHideLabels) {
        // Static and free of fragment state, so any LineChart can be set up with labels and series
        // given as arguments.
        linesChart.getDescription().setEnabled(false);
        // 设置是否可以捏撑缩放
        linesChart.setPinchZoom(true);


        // 设置x轴
        XAxis xAxis = linesChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);//网格线
        //x轴的单位
        xAxis.setGranularity(1f);
        //刻度
        xAxis.setLabelCount(xAxisValues.size());
        // The x-axis label count equals the number of days, and with granularity 1 each index gets
        // at most one label.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));

        // 设置y轴
        YAxis leftAxis = linesChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        if (isHideLabels) {
            leftAxis.setDrawLabels(false);
        }
        leftAxis.setStartAtZero(true);

        // All series are flattened to find one maximum for the shared y-axis; an empty set of
        // values makes Collections.max throw.
        List<Float> allValues = new ArrayList<Float>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            for (int j = 0; j < yAxisValues.get(i).size(); j++) {
                allValues.add(yAxisValues.get(i).get(j));
            }
        }

        // When every value is zero, the y-axis labels are drawn in white.
        if (Collections.max(allValues) == 0) {
            leftAxis.setTextColor(Color.WHITE);
        } else {
            leftAxis.setTextColor(Color.BLACK);
        }
        if (Collections.max(allValues) < 7) {
            // The maximum goes through its String form to BigDecimal and is truncated, so 5.0
            // gives 5 labels and 3.5 gives 3.
            leftAxis.setLabelCount(new BigDecimal(String.valueOf(Collections.max(allValues))).intValue());
        }
        YAxis rightAxis = linesChart.getAxisRight();
        // 是否显示右边y轴
        rightAxis.setEnabled(false);

        // 不显示图例
        Legend legend = linesChart.getLegend();
        legend.setEnabled(false);

        // 设置数据
        setLinesChartData(linesChart, yAxisValues, isHideLabels);
        linesChart.setExtraOffsets(10f, 10f, 10f, 10f);
        linesChart.animateX(1500);
    }

    /**
     * 多组线条，设置数据
     */
    private static void setLinesChartData(LineChart chart, List<List<Float>> yAxisValues, boolean isHideLabels) {
        // Converts each float series into Entry objects whose x is the list index.
        List<List<Entry>> allLines = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<Entry> values1 = new ArrayList<Entry>();
            int linesValueSize = yAxisValues.get(i).size();
            for (int j = 0; j < linesValueSize; j++) {
                // The x value is the list index j, so IndexAxisValueFormatter maps it to
                // xAxisValues[j].
                values1.add(new Entry(j, yAxisValues.get(i).get(j)));
            }
            allLines.add(values1);
        }

        ArrayList<ILineDataSet> linesList = new ArrayList<ILineDataSet>();
        // 根据自己的需求，进行图表颜色的修改
        for (int i = 2; i > 0; i--) {
            LineDataSet lineDataSet = new LineDataSet(allLines.get(i - 1), "");
            lineDataSet.setColor(LINE_COLORS[i - 1]);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setCircleColor(LINE_COLORS[i - 1]);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setFillColor(LINE_COLORS[i - 1]);
            // Alpha 255 makes the fill opaque, so the later series fully covers the earlier one
            // where they overlap.
            lineDataSet.setFillAlpha(255);
            if (allLines.size() == 1) {
                lineDataSet.setDrawFilled(true);
                lineDataSet.setFillColor(LINE_COLORS[i - 1]);
                lineDataSet.setFillAlpha(255);
            }
            linesList.add(lineDataSet);
        }
        LineData data = new LineData(linesList);
        // With isHideLabels true the values are drawn with one decimal place at size 10; otherwise
        // no values are drawn.
        if (isHideLabels) {
            data.setValueTextSize(10f);
            data.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return StringUtils.double2String(value, 1);
                }
            });
        } else {
            //设置Values 是否绘制
            data.setDrawValues(false);
        }
        // The chart is redrawn later, when setLinesChart starts its animation.
        chart.setData(data);// 设置数据
    }


}
