/*
 * Loads a year's monthly pass figures into three bar-plus-line charts, and loads a per-subject
 * pass-rate list for a date range. onCreate binds the views, sets the year to the current one,
 * builds the shared date picker and requests the yearly data. The year arrows and the first tab
 * call passRateMonth, which refills nine parallel lists and hands each triple to setCombineChart.
 * The second tab and every date the picker returns call kemuPassRate, which sends the text of the
 * two date fields as the range. Both requests run through Retrofit callbacks and report failures
 * with a Toast.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.PassRateAdapter;
import com.solvero.exejialid.model.PassRate;
import com.solvero.exejialid.model.PassRateYear;
import com.solvero.exejialid.util.DateUtils;
import com.solvero.exejialid.util.StringUtils;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MPChartMarkerView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PassRateActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton feed_beak;
    private ImageView imLeft,imRight;
    private TextView tvYear;
    private Context mcontext;

    private CombinedChart combineChart1;
    private CombinedChart combineChart2;
    private CombinedChart combineChart3;

    /**
     * Each numbered triple feeds one chart; index i holds the x label, the rate and the count for
     * one point. The three lists of a triple stay the same length because one loop fills them.
     */
    private List<String> xAxisValues,xAxisValues2,xAxisValues3;
    private List<Float> lineValues,lineValues2,lineValues3;
    private List<Float> barValues,barValues2,barValues3;

    private ListView list_view;

    //科目摘要柱状图显示
    private LinearLayout tab1_lay, tab2_lay;
    private LinearLayout tab1_main, tab2_main;
    private TextView tab1_txt, tab2_txt;
    private View tab1_line, tab2_line;
    /**
     * Last tab layout clicked; it starts null, so the first tap on either tab is always handled.
     */
    private View currentView;

    private PassRateAdapter passRateAdapter;

    /**
     * After initTimePicker this is the first day of the current month; timePicker uses it as the
     * default when a date field is empty.
     */
    private Calendar selectedDate;
    private Calendar startDate;
    private Calendar endDate;

    private TextView startTime, endTime;
    private int year = 0;
    /**
     * Pattern must match the one used in onTimeSelect so that timePicker can parse back the text
     * it wrote into the fields.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private TimePickerView pvCustomTime;

    /**
     * Sent as the first argument of getExamPassRate and never changed in this class.
     */
    private int kslvType = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_rate);

        feed_beak = (ImageButton)findViewById(R.id.feed_beak);
        imLeft = (ImageView)findViewById(R.id.imLeft);
        imRight = (ImageView)findViewById(R.id.imRight);
        tvYear = (TextView)findViewById(R.id.tvYear);
        combineChart1 = (CombinedChart)findViewById(R.id.combineChart1);
        combineChart2 = (CombinedChart)findViewById(R.id.combineChart2);
        combineChart3 = (CombinedChart)findViewById(R.id.combineChart3);

        //科目摘要柱状图显示
        tab1_lay = (LinearLayout)findViewById(R.id.tab1_lay);
        tab2_lay = (LinearLayout)findViewById(R.id.tab2_lay);
        tab1_main = (LinearLayout)findViewById(R.id.tab1_main);
        tab2_main = (LinearLayout)findViewById(R.id.tab2_main);
        tab1_txt = (TextView)findViewById(R.id.tab1_txt);
        tab2_txt = (TextView)findViewById(R.id.tab2_txt);
        tab1_line = findViewById(R.id.tab1_line);
        tab2_line = findViewById(R.id.tab2_line);

        list_view = (ListView)findViewById(R.id.list_view);

        startTime = (TextView)findViewById(R.id.startTime);
        endTime = (TextView)findViewById(R.id.endTime);

        // The adapter is attached once; kemuPassRate replaces its contents on each response.
        passRateAdapter = new PassRateAdapter(this);
        list_view.setAdapter(passRateAdapter);

        tab1_lay.setOnClickListener(this);
        tab2_lay.setOnClickListener(this);

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);

        feed_beak.setOnClickListener(this);
        imLeft.setOnClickListener(this);
        imRight.setOnClickListener(this);

        // mcontext must be set before passRateMonth runs below, because the network check and
        // every Toast in the callbacks use it.
        mcontext = this;

        year = TimeUtils.getYear();
        tvYear.setText(year + "");

        xAxisValues = new ArrayList<>();
        lineValues = new ArrayList<>();
        barValues = new ArrayList<>();

        xAxisValues2 = new ArrayList<>();
        lineValues2 = new ArrayList<>();
        barValues2 = new ArrayList<>();

        xAxisValues3 = new ArrayList<>();
        lineValues3 = new ArrayList<>();
        barValues3 = new ArrayList<>();

        // Must run before any click on the date fields, since timePicker uses pvCustomTime; it
        // also fills the two fields that kemuPassRate reads.
        initTimePicker();
        // Only the charts load at start; the list loads when the second tab is chosen or a date is
        // picked.
        passRateMonth();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.feed_beak:
                finish();
                break;
            case R.id.imLeft:
                // The year has no bounds here; each click fires a fresh request for the new year.
                year--;
                tvYear.setText(year + "");
                passRateMonth();
                break;
            case R.id.imRight:
                year++;
                tvYear.setText(year + "");
                passRateMonth();
                break;
            case R.id.tab1_lay:
            case R.id.tab2_lay:
                doTab(view);
                break;
            case R.id.startTime:
            case R.id.endTime:
                timePicker(view);
                break;
            default:
                break;
        }
    }

    /**
     * 切换Tab
     * @param view
     */
    private void doTab(View view) {
        // A repeat tap on the tab already shown does nothing, so no extra request is sent.
        if (currentView != null && currentView == view) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.tab1_lay:
                tab1_txt.setTextColor(getResources().getColor(R.color.kaoshi_tab_blue));
                tab1_line.setVisibility(View.VISIBLE);

                tab2_txt.setTextColor(getResources().getColor(R.color.kaoshi_tab_grey));
                tab2_line.setVisibility(View.GONE);

                tab1_main.setVisibility(View.VISIBLE);
                tab2_main.setVisibility(View.GONE);

                // Returning to the chart tab reloads the charts for the year currently shown.
                passRateMonth();

                break;

            case R.id.tab2_lay:
                tab1_txt.setTextColor(getResources().getColor(R.color.kaoshi_tab_grey));
                tab1_line.setVisibility(View.GONE);

                tab2_txt.setTextColor(getResources().getColor(R.color.kaoshi_tab_blue));
                tab2_line.setVisibility(View.VISIBLE);

                tab1_main.setVisibility(View.GONE);
                tab2_main.setVisibility(View.VISIBLE);

                // Reloads the list with whatever range the two date fields show at this moment.
                kemuPassRate();

                break;
            default:
                break;
        }
        // Recorded only after the switch, so the early return above compares against the last
        // handled tab.
        currentView = view;
    }

    private void initTimePicker(){
        selectedDate = Calendar.getInstance();

        startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);

        endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);

        // End field shows today; the day is then set to 1 so the start field shows the first of
        // the same month, e.g. on the 17th the range runs from the 1st to the 17th.
        endTime.setText(sdf.format(selectedDate.getTime()));

        selectedDate.set(Calendar.DATE, 1);
        startTime.setText(sdf.format(selectedDate.getTime()));

        // v is the view passed to show(view) in timePicker, so the chosen date is written into
        // whichever field opened the picker.
        pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    String newtime = DateUtils.dateToString(date, "yyyy-MM-dd");
                    if (v instanceof TextView) {
                        ((TextView) v).setText(newtime);
                        // The list reloads even when the chart tab is visible; the tabs are not
                        // switched.
                        kemuPassRate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setDate(selectedDate).setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_start_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout must contain tv_finish and iv_cancel, since listeners
                        // are set on both without a null check.
                        TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData comes before dismiss so that onTimeSelect gets the
                                // wheel values; cancel only dismisses, so the field keeps its old
                                // text.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D).build();
    }

    /**
     * Opens the picker with its wheels set to the date already in the clicked field.
     */
    private void timePicker(View view) {
        String time = null;
        if (view instanceof TextView) {
            time = ((TextView) view).getText().toString();
        }
        // An empty field falls back to selectedDate, the first of the current month.
        if (time == null || "".equals(time)) {
            pvCustomTime.setDate(selectedDate);
        } else {
            // If parsing fails the Calendar keeps the current time, so the picker opens at today.
            Calendar calendar = Calendar.getInstance();
            try {
                Date date = sdf.parse(time);
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            pvCustomTime.setDate(calendar);
        }
        pvCustomTime.show(view);
    }

    /**
    * 科目通过率
    */
    private void kemuPassRate() {
        // Without a network no request is made; only a Toast is shown and the list keeps its old
        // rows.
        if (Util.CheckNetwork(mcontext)) {
            String startTimestr = startTime.getText().toString();
            String endTimestr = endTime.getText().toString();
            // The field texts are sent as they stand, in yyyy-MM-dd form.
            Call<PassRate> call = com.solvero.exejialid.api.Retrofit.getApiService().getExamPassRate(kslvType, startTimestr, endTimestr);
            call.enqueue(new Callback<PassRate>() {
                @Override
                public void onResponse(Response<PassRate> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        PassRate passRate = response.body();
                        // Status 0 only updates the list; any other status still passes its data
                        // to the adapter and also shows the server message.
                        if (passRate.getStatus() == 0) {
                            passRateAdapter.updateKemuInfo(passRate.getData());
                        } else {
                            passRateAdapter.updateKemuInfo(passRate.getData());
                            Toast.makeText(mcontext, passRate.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any HTTP code other than 200 leaves the list unchanged.
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void passRateMonth(){
        if(Util.CheckNetwork(mcontext)){
            // The year is sent as a string, e.g. 2 arrow clicks back from the current year send
            // that year minus 2.
            Call<PassRateYear> call = com.solvero.exejialid.api.Retrofit.getApiService().passRateYear(String.valueOf(year));
            call.enqueue(new retrofit.Callback<PassRateYear>() {
                @Override
                public void onResponse(Response<PassRateYear> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        PassRateYear model = response.body();
                        if (model.getStatus() == 0) {
                            // All nine lists are cleared before refilling; the x-axis formatter
                            // built in setCombineChart holds the same list objects, so old labels
                            // never linger.
                            xAxisValues.clear();
                            lineValues.clear();
                            barValues.clear();

                            xAxisValues2.clear();
                            lineValues2.clear();
                            barValues2.clear();

                            xAxisValues3.clear();
                            lineValues3.clear();
                            barValues3.clear();

                            // The x label is the index as text, later shown as index plus one with
                            // "月", e.g. i=0 becomes "1月". Float.valueOf throws if a getter returns
                            // non-numeric text.
                            for (int i=0; i<model.getData().getKm1().size(); i++){
                                xAxisValues.add(String.valueOf(i));
                                lineValues.add(Float.valueOf(model.getData().getKm1().get(i).getPass_rate()));
                                barValues.add(Float.valueOf(model.getData().getKm1().get(i).getRenshu()));
                            }

                            for (int i=0; i<model.getData().getKm2().size(); i++){
                                xAxisValues2.add(String.valueOf(i));
                                lineValues2.add(Float.valueOf(model.getData().getKm2().get(i).getPass_rate()));
                                barValues2.add(Float.valueOf(model.getData().getKm2().get(i).getRenshu()));
                            }

                            for (int i=0; i<model.getData().getKm3().size(); i++){
                                xAxisValues3.add(String.valueOf(i));
                                lineValues3.add(Float.valueOf(model.getData().getKm3().get(i).getPass_rate()));
                                barValues3.add(Float.valueOf(model.getData().getKm3().get(i).getRenshu()));
                            }

                            // An empty series clears its chart instead of calling setCombineChart,
                            // whose Collections.max calls throw on an empty list.
                            if(model.getData().getKm1().size() > 0)
                                setCombineChart(combineChart1, xAxisValues, lineValues, barValues, Color.rgb(133, 214, 230));
                            else combineChart1.clear();

                            if(model.getData().getKm2().size() > 0)
                                setCombineChart(combineChart2, xAxisValues2, lineValues2, barValues2, Color.rgb(169, 129, 243));
                            else combineChart2.clear();

                            if(model.getData().getKm3().size() > 0)
                                setCombineChart(combineChart3, xAxisValues3, lineValues3, barValues3, Color.rgb(16, 209, 180));
                            else combineChart3.clear();
                        } else {
                            // A non-zero status only shows the message; the charts and lists keep
                            // what they showed before.
                            Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    // 设置组合图（柱状图 + 折线图）
    public static void setCombineChart(CombinedChart combineChart, final List<String> XAxisValues,List<Float> lineValues, List<Float> barValues,int color){
        combineChart.getDescription().setEnabled(false);  //不显示描述
        combineChart.setPinchZoom(true);   // 启用双指缩放
        combineChart.setMarker(new MPChartMarkerView(combineChart.getContext(),
                R.layout.custom_marker_view));

        //设置哪种图的显示在上面
        combineChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        XAxis xAxis = combineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);  //不绘制网格线
        xAxis.setGranularity(1f);  //x轴的间隔为1
        // Two extra labels cover the padded positions at -1 and size, which the axis range below
        // adds.
        xAxis.setLabelCount(XAxisValues.size()+2);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Positions outside the data get a blank label; with 12 points the axis runs from
                // -1 to 12, so -1 and 12 show nothing and 0 to 11 show "1月" to "12月".
                if (value < 0 || value > XAxisValues.size()-1) {
                    return "";
                }
                return (Integer.parseInt(XAxisValues.get((int) value))+1)+"月";
            }

        });

        YAxis leftAxis = combineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);  //不绘制网格线
        leftAxis.setStartAtZero(true);

        List<Float> barValuesCopy = new ArrayList<>();
        for (int i=0;i<barValues.size();i++){
            barValuesCopy.add(barValues.get(i));
        }

        // When the highest count is below 9, the left label count is its integer part, e.g. a
        // highest count of 5.0 asks for 5 labels; exactly 1.0 forces one label. A highest count of
        // 0 turns the label text white. At 9 or more the library picks the labels.
        if (Collections.max(barValuesCopy) < 9.0f){
            int count = (int)(new BigDecimal(String.valueOf(Collections.max(barValuesCopy))).doubleValue());
            if(Collections.max(barValuesCopy) > 0.0f){
                if(Collections.max(barValuesCopy) == 1.0f){
                    leftAxis.setLabelCount(count,true);
                } else{
                    leftAxis.setLabelCount(count);
                }
                leftAxis.setTextColor(Color.BLACK);
            } else{
                leftAxis.setTextColor(Color.WHITE);
            }
        } else{
            leftAxis.setTextColor(Color.BLACK);
        }

        YAxis rightAxis = combineChart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.setDrawGridLines(false);  //不绘制网格线
        rightAxis.setStartAtZero(true);

        // When every rate is 0 the right-axis text is white; otherwise it is black.
        if(Collections.max(lineValues) == 0.0f){
            rightAxis.setTextColor(Color.WHITE);
        } else{
            rightAxis.setTextColor(Color.BLACK);
        }

        // Rates are cut to an integer before the percent sign, e.g. 87.6 shows as "87%".
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int data = (int) value;
                return data + "%";
            }
        });

        Legend legend = combineChart.getLegend();   //设置比例图标示，就是那个一组y的value的
        legend.setEnabled(false);  //不显示图标示

        CombinedData data = new CombinedData();
        // Line data goes on the right axis and bar data on the left, as set in the two generate
        // methods.
        data.setData(generateLineData(lineValues));
        data.setData(generateBarData(barValues,color));
        combineChart.setData(data);
        // The x range is padded by one on each side so the first and last bars are not cut in
        // half, e.g. points at 0..11 give an axis from -1 to 12.
        xAxis.setAxisMinimum(combineChart.getCombinedData().getXMin() - 1f);
        xAxis.setAxisMaximum(combineChart.getCombinedData().getXMax() + 1f);

        combineChart.setExtraTopOffset(20f);
        combineChart.setExtraBottomOffset(10f);
        // The animation replays on each call, so every reload redraws from left to right.
        combineChart.animateX(1500);
        combineChart.invalidate();   //刷新
    }

    /**
     * Builds one line set whose x is the list index, matching the bar x values and the label list.
     */
    private static LineData generateLineData(List<Float> lineList) {

        /* Y轴的数据集合 */
        ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        for (int index = 0; index < lineList.size(); index++) {
            lineEntries.add(new Entry(index, lineList.get(index)));
        }

        LineDataSet set = new LineDataSet(lineEntries, "");

        set.setColor(Color.rgb(233, 196, 21));  //0xe9c415
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(233, 196, 21));

        // The line uses the right axis, so rates are scaled apart from the counts on the left
        // axis.
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);    //参照轴，这个很重要；
        // Values are not drawn on the line, so the formatter below only applies if drawing is
        // turned on.
        set.setDrawValues(false);

        LineData d = new LineData(set);
        d.setValueTextSize(10f);
        d.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return StringUtils.double2String(value,2);
            }
        });

        return d;
    }

    /**
     * Builds one bar set with x equal to the list index; a width of 0.5 fills half of each
     * one-unit slot.
     */
    private static BarData generateBarData(List<Float> barList,int color) {

        ArrayList<BarEntry> barEntries = new ArrayList<BarEntry>();

        for (int index = 0; index < barList.size(); index++) {
            barEntries.add(new BarEntry(index, barList.get(index)));
        }

        BarDataSet set = new BarDataSet(barEntries,"" );
        set.setColor(color);
        // Value text always uses this fixed colour, whatever colour the bars were given.
        set.setValueTextColor(Color.rgb(133, 214, 230));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData d = new BarData(set);
        d.setValueTextSize(10f);
        d.setBarWidth(0.5f);
        d.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return StringUtils.double2String(value,2);
            }
        });

        return d;
    }
}
