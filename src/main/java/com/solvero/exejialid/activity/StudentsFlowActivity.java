/*
 * Shows two yearly totals for one year at a time, their split as a progress bar, and a
 * month-by-month stacked horizontal bar chart, all filled from one network request. onCreate
 * starts at TimeUtils.getYear(). The arrow buttons move the shared year field by one, update its
 * label and ask again, so the label and the next request use the same value. studentFlowTable
 * performs the request and, on success, hands the whole response to setChartData, which rebuilds
 * the chart's data set from scratch on each call.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.StudentFlowTable;
import com.solvero.exejialid.util.StringUtils;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StudentsFlowActivity extends BaseActivity implements View.OnClickListener {

    private Context mcontext;
    private ImageButton feed_beak;

    private ImageView imLeft;
    private ImageView imRight;
    private TextView tvYear;

    /**
     * Year being shown; it is 0 only until onCreate sets it from TimeUtils.getYear(), and the
     * arrows change it without any bound.
     */
    private int year = 0;

    private TextView tvSignUp;
    private TextView tvLicense;
    private ProgressBar sProgressBar1;


    private HorizontalBarChart mHorizontalBarChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_flow);
        mcontext = this;
        feed_beak = (ImageButton) findViewById(R.id.feed_beak);

        imLeft = (ImageView) findViewById(R.id.imLeft);
        imRight = (ImageView) findViewById(R.id.imRight);
        tvYear = (TextView) findViewById(R.id.tvYear);

        tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        tvLicense = (TextView) findViewById(R.id.tvLicense);
        sProgressBar1 = (ProgressBar) findViewById(R.id.sProgressBar1);

        mHorizontalBarChart = (HorizontalBarChart) findViewById(R.id.mHorizontalBarChart);


        feed_beak.setOnClickListener(this);
        imLeft.setOnClickListener(this);
        imRight.setOnClickListener(this);

        year = TimeUtils.getYear();
        tvYear.setText(year+"");


        studentFlowTable();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.imLeft:
                // Moves back one year, updates the label, then requests that year; a request is
                // sent on every click.
                year--;
                tvYear.setText(year+"");


                studentFlowTable();
                break;
            case R.id.imRight:
                year++;
                tvYear.setText(year+"");


                studentFlowTable();
                break;


        }
    }

    /**
     * Fetches the totals and monthly figures for the current year, sending 1 and the year as a
     * string; with no network only a toast is shown, and the views keep their previous contents.
     */
    private void studentFlowTable() {
        if (Util.CheckNetwork(mcontext)) {
            Call<StudentFlowTable> studentFlowTable = com.solvero.exejialid.api.Retrofit.getApiService().studentFlowTable(1, String.valueOf(year));
            studentFlowTable.enqueue(new Callback<StudentFlowTable>() {

                @Override
                public void onResponse(Response<StudentFlowTable> response, Retrofit retrofit) {
                    // Only HTTP 200 with status 0 updates the views; another status shows the
                    // server's message, and a non-200 code or a transport failure shows a toast.
                    if (response.code() == 200) {
                        StudentFlowTable result = response.body();
                        if (result.getStatus() == 0) {
                            tvSignUp.setText(result.getData().getTotal_nazhao_shuliang()+"");
                            tvLicense.setText(result.getData().getTotal_order_shuliang()+"");

                            // With both totals 0 the ratio has no value, so the bar is set to the
                            // middle, 50, instead of dividing by zero.
                            if(result.getData().getTotal_nazhao_shuliang()==0&&result.getData().getTotal_order_shuliang()==0){
                                sProgressBar1.setProgress(50);

                            }else {
                                int sum=result.getData().getTotal_nazhao_shuliang()+result.getData().getTotal_order_shuliang();
                                int signUps=result.getData().getTotal_nazhao_shuliang();
                                // Multiplying by 1.0d makes the division floating point: 3 nazhao
                                // and 1 order give 3/4*100 = 75, where integer division would give
                                // 0. The cast truncates, so 2 of 3 gives 66.
                                int percent= (int) (1.0d*signUps/sum*100);


                                sProgressBar1.setProgress(percent);

                            }
                            setChartData(result);
                        } else {
                            Toast.makeText(mcontext, result.getMsg(), Toast.LENGTH_SHORT).show();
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

    /**
     * Configures the chart and replaces its data with twelve monthly stacked bars, one slot of 10
     * units per month on the category axis, which runs from 0 to 120.
     */
    private void setChartData(StudentFlowTable data) {

        mHorizontalBarChart.setScaleYEnabled(false);//Y轴方向禁止伸缩放大缩小
        mHorizontalBarChart.setScaleXEnabled(false);//x轴方向禁止伸缩放大缩小

        mHorizontalBarChart.setDrawGridBackground(false);

        mHorizontalBarChart.getDescription().setEnabled(false);
        mHorizontalBarChart.setPinchZoom(false);
        mHorizontalBarChart.setDrawBarShadow(false);
        mHorizontalBarChart.setDrawValueAboveBar(true);

        mHorizontalBarChart.setHighlightFullBarEnabled(false);

        mHorizontalBarChart.getAxisRight().setEnabled(false);


        mHorizontalBarChart.getAxisLeft().setDrawGridLines(false);//去除Y轴的网格线
        // The zero line is kept because each bar is stacked from a negative and a positive value,
        // so it marks where the two parts meet.
        mHorizontalBarChart.getAxisLeft().setDrawZeroLine(true);
        mHorizontalBarChart.getAxisLeft().setDrawAxisLine(false);

        mHorizontalBarChart.getAxisLeft().setTextSize(9);

        mHorizontalBarChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {


                // Value-axis labels are truncated to whole numbers.
                return (int)value+"";
            }
        });

        XAxis xAxis = mHorizontalBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setTextSize(9);

        // Month i occupies 10*i to 10*i+10 and its bar is placed at the centre, 10*i+5, so the
        // range 0 to 120 fits exactly twelve months.
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(120);

        xAxis.setCenterAxisLabels(true);
        xAxis.setLabelCount(12);//屏幕显示的个数
        xAxis.setGranularity(10);//标签间隔


        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {


                // Maps a position back to its month: 25 gives 25/10+1 = 3, followed by the month
                // character.
                return ((int)value)/10+1+"月";
            }
        });


        Legend mlegend=mHorizontalBarChart.getLegend();
        mlegend.setEnabled(false);

        ArrayList<BarEntry> yValueBarTotal = new ArrayList<BarEntry>();

        for (int i = 0; i < data.getData().getYufen_list().size(); i++) {
            // The nazhao count is negated so that part of the stack extends to one side of zero
            // and the order count to the other; 4 and 6 become the stack {-4, 6}.
            BarEntry barEntry = new BarEntry(10*i+5 , new float[]{-data.getData().getYufen_list().get(i).getNazhao_shuliang(),data.getData().getYufen_list().get(i).getOrder_shuliang()});
            yValueBarTotal.add(barEntry);

        }

        // 不足12个月的部分补零
        for (int i = 0; i <12;i++){
            // Pads the months the response lacks with empty stacks: with 5 months returned, i = 5
            // to 11 add zero entries at 55, 65, up to 115, so the chart still has a position for
            // each of the twelve months.
            if(i+1>data.getData().getYufen_list().size()) {
                BarEntry barEntry = new BarEntry(10*i+5 , new float[]{0,0});
                yValueBarTotal.add(barEntry);
            }
        }
        BarDataSet barDataSet;


        barDataSet = new BarDataSet(yValueBarTotal, "");
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return StringUtils.double2String(value, 2);
            }
        });
        barDataSet.setValueTextSize(7);
        barDataSet.setDrawValues(true);
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // Colours apply per stack segment: the first to the negated nazhao part, the second to the
        // order part.
        barDataSet.setColors(new int[]{Color.rgb(255, 89, 45), Color.rgb(169,129,243)});//设置颜色


        BarData barData = new BarData(barDataSet);
        // A width of 8.5 in each 10-unit slot leaves a gap of 1.5 between neighbouring months.
        barData.setBarWidth(8.5f);
        mHorizontalBarChart.setData(barData);
        // Forces a redraw so the replaced data appears at once.
        mHorizontalBarChart.invalidate();

    }


}
