/*
 * Shows a statistics dashboard of student counts, two pass-rate gauges, online and offline panels,
 * a class list and four line charts, all filled from one StatisticalModel fetched through
 * Retrofit. onCreateView inflates the layout and init binds the views and listeners. onResume, the
 * swipe refresh and the retry text each call getStatistic, whose callback stores the response data
 * in calModel and calls initData when the status is 0. initData writes the text fields, then
 * styles each chart and feeds it from calModel through setChart1/setData, setDataTwo, setDataThree
 * and setDataFour. Three tab texts above the first chart pick which series setData plots, and
 * aboutTitle keeps their highlight in step.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.LoginActivity;
import com.solvero.exejialid.adapter.ClasstypeAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.StatisticalModel;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.GradientProgressBar;
import com.solvero.exejialid.widget.MyListView;
import com.solvero.exejialid.widget.MySwipeRefreshLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/*
 * 统计(Fragment)
 */
public class StatisticalFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Host context captured in onAttach; used for inflation, resources, toasts and starting the
	 * login screen.
	 */
	private Context mcontext;
	/**
	 * Root view inflated in onCreateView; every findViewById in init goes through it.
	 */
	private View LayoutView;

	/**
	 * Its scroll position decides, at each finger lift, whether pull-to-refresh is enabled.
	 */
	private ScrollView statis_scrollView;
	/**
	 * Shown with an error message and a retry prompt whenever a load fails; tapping it reloads
	 * with the loading dialog.
	 */
	private TextView failure_txt = null;// 加载数据失败

	private ImageView statis_touimg;
	private LinearLayout statis_touimg_lin;
	/**
	 * Its height is set in init from the measured image and strip heights.
	 */
	private RelativeLayout statis_tourel;

	/**
	 * Hidden while failure_txt is shown and made visible again on a successful load; for loads
	 * started without the dialog, every callback stops its spinner.
	 */
	private MySwipeRefreshLayout swipeRefreshLayout;

	// 上部分
	private TextView students_sum_txt;
	/**
	 * The added counts for today and yesterday, written by initData as bare numbers.
	 */
	private TextView new_num_txt;
	private TextView yesterday_num_txt;

	// 日期
	private TextView chartone_date;

	// 在线人数
	private TextView online_xzen_txt;
	/**
	 * Filled by initData with a label prefix followed by the online added count.
	 */
	private TextView online_zzen_txt;
	// 在线人数
	private TextView online_num;
	// 在线人数的日期
	private TextView online_time;

	// 离线人数
	private TextView offline_xzen_txt;
	/**
	 * Filled by initData with a label prefix followed by the offline added count.
	 */
	private TextView offline_zzen_txt;
	// 离线人数
	private TextView offline_num;
	// 离线人数的日期
	private TextView offline_time;

	// 约课情况标题
	private TextView statis_Onlineabout_txt;
	/**
	 * These three texts act as tabs for chart1: a click restyles them through aboutTitle and
	 * replots chart1 with series 1, 2 or 3.
	 */
	private TextView statis_reservationNum_txt;
	private TextView statis_cancelNum_txt;

	// 折线图
	private LineChart chart1;
	// 折线图
	private LineChart chart2;
	/**
	 * chart2 to chart4 are styled on each successful load in initData and fed by setDataTwo,
	 * setDataThree and setDataFour.
	 */
	private LineChart chart3;
	private LineChart chart4;

	// 仪表盘填充

	private GradientProgressBar doughnutView_yi;
	/**
	 * Both gauges are fed in initData from the exercise pass-rate strings.
	 */
	private GradientProgressBar doughnutView_si;

	// 考试情况
	// 科一
	private TextView keyi_Passrate;
	// 科四
	private TextView kesi_Passrate;

	/**
	 * Data of the latest response, replaced in each HTTP 200 callback before its status is
	 * checked; initData and all chart setters read it, so it must be set before they run.
	 */
	private StatisticalModel.DataBean calModel;

	// 班级列表
	private MyListView classtype_listview;
	/**
	 * Recreated on each successful load with the class list of the new data.
	 */
	private ClasstypeAdapter myClasstypeAdapter;

	@Override
	public void onAttach(Context context) {
		// Called first so the fragment is attached before getContext is read.
		super.onAttach(context);
		// getContext returns the host only once the fragment is attached, so it is read here
		// rather than at construction.
		mcontext = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates through mcontext rather than the passed inflater; attachToRoot is false because
		// the fragment manager adds the returned view to container itself.
		LayoutView = LayoutInflater.from(mcontext).inflate(
				R.layout.fragment_statistical, container, false);
		// init must run before returning, since it binds every field the load callbacks and
		// initData use.
		init();

		return LayoutView;
	}

	/*
	 * 初始化
	 */
	private void init() {
		statis_scrollView = (ScrollView) LayoutView
				.findViewById(R.id.statis_scrollView);
		failure_txt = (TextView) LayoutView.findViewById(R.id.failure_txt);
		// Stays hidden until a load fails.
		failure_txt.setVisibility(View.GONE);
		failure_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Resets the tab highlight to the first series, because a successful reload
				// replots chart1 with series 1 in initData.
				aboutTitle(1);
				// true shows the loading dialog instead of the swipe spinner.
				getStatistic(true);
			}
		});

		statis_touimg = (ImageView) LayoutView.findViewById(R.id.statis_touimg);
		statis_touimg_lin = (LinearLayout) LayoutView
				.findViewById(R.id.statis_touimg_lin);
		statis_tourel = (RelativeLayout) LayoutView
				.findViewById(R.id.statis_tourel);

		// Size 0 with UNSPECIFIED lets each view report its natural size before the first layout
		// pass.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		statis_touimg.measure(w, h);
		statis_touimg_lin.measure(w, h);
		int height = statis_touimg.getMeasuredHeight();
		int stripHeight = statis_touimg_lin.getMeasuredHeight();

		// The cast holds only if statis_tourel sits inside a LinearLayout; any other parent type
		// throws ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statis_tourel
				.getLayoutParams();

		// Container height is the image height plus half the strip height, e.g. a 200 px image and
		// a 60 px strip give 230 px.
		params.height = height + stripHeight / 2;

		statis_tourel.setLayoutParams(params);

		swipeRefreshLayout = (MySwipeRefreshLayout) LayoutView
				.findViewById(R.id.swipeRefreshLayout);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull refresh also resets the tab to series 1, matching what initData
						// will plot.
						aboutTitle(1);
						// false means the swipe spinner shows progress, and each callback stops it
						// with setRefreshing(false).
						getStatistic(false);
					}
				});

		// 今日
		students_sum_txt = (TextView) LayoutView
				.findViewById(R.id.students_sum_txt);
		new_num_txt = (TextView) LayoutView.findViewById(R.id.new_num_txt);
		yesterday_num_txt = (TextView) LayoutView
				.findViewById(R.id.yesterday_num_txt);

		// 约课情况标题
		statis_Onlineabout_txt = (TextView) LayoutView
				.findViewById(R.id.statis_Onlineabout_txt);
		statis_reservationNum_txt = (TextView) LayoutView
				.findViewById(R.id.statis_reservationNum_txt);
		statis_cancelNum_txt = (TextView) LayoutView
				.findViewById(R.id.statis_cancelNum_txt);

		// The fragment itself handles these three clicks in onClick.
		statis_Onlineabout_txt.setOnClickListener(this);
		statis_reservationNum_txt.setOnClickListener(this);
		statis_cancelNum_txt.setOnClickListener(this);

		// 初始化
		aboutTitle(1);

		// 第一个图表日期
		chartone_date = (TextView) LayoutView.findViewById(R.id.chartone_date);
		// Charts are only looked up here; initData styles and fills them after each successful
		// load.
		chart1 = (LineChart) LayoutView.findViewById(R.id.chart1);
		chart2 = (LineChart) LayoutView.findViewById(R.id.chart2);
		chart3 = (LineChart) LayoutView.findViewById(R.id.chart3);
		chart4 = (LineChart) LayoutView.findViewById(R.id.chart4);

		// 仪表盘填充
		doughnutView_yi = (GradientProgressBar) LayoutView
				.findViewById(R.id.doughnutView_yi);
		keyi_Passrate = (TextView) LayoutView.findViewById(R.id.keyi_Passrate);
		doughnutView_si = (GradientProgressBar) LayoutView
				.findViewById(R.id.doughnutView_si);
		kesi_Passrate = (TextView) LayoutView.findViewById(R.id.kesi_Passrate);

		// 在线情况
		online_xzen_txt = (TextView) LayoutView
				.findViewById(R.id.online_xzen_txt);
		online_zzen_txt = (TextView) LayoutView
				.findViewById(R.id.online_zzen_txt);
		online_num = (TextView) LayoutView.findViewById(R.id.online_num);
		online_time = (TextView) LayoutView.findViewById(R.id.online_time);

		// 离线情况
		offline_xzen_txt = (TextView) LayoutView
				.findViewById(R.id.offline_xzen_txt);
		offline_zzen_txt = (TextView) LayoutView
				.findViewById(R.id.offline_zzen_txt);
		offline_num = (TextView) LayoutView.findViewById(R.id.offline_num);
		offline_time = (TextView) LayoutView.findViewById(R.id.offline_time);

		// 班级
		classtype_listview = (MyListView) LayoutView
				.findViewById(R.id.classtype_listview);

	}

	/**
	 * Writes every widget from calModel and configures all four charts. It is called on each
	 * status-0 response, so every resume or refresh rebuilds the adapter, the scroll listener and
	 * all chart data.
	 */
	private void initData() {
		// 总学员
		students_sum_txt.setText("总学员：" + calModel.getStudent().getAllNum());
		// 今日
		new_num_txt.setText(calModel.getStudent().getTodayAddNum() + "");
		// 昨日
		yesterday_num_txt.setText(calModel.getStudent().getYesterdayAddNum()
				+ "");

		// 科一

		int keyi_Pass_num = Integer.parseInt(calModel.getExercise()
				.getKmOnePass()
				.substring(0, calModel.getExercise().getKmOnePass().indexOf("%")));
		// 科四
		int kesi_Pass_num = Integer.parseInt(calModel.getExercise()
				.getKmFourPass()
				.substring(0, calModel.getExercise().getKmFourPass().indexOf("%")));
		// 科一数据和标题
		doughnutView_yi.setPercent(keyi_Pass_num, 1);
		// The gauge above got the integer before '%' in this same string, e.g. "85%" gives 85,
		// while the label keeps the full text; a string with no '%' makes indexOf return -1 and
		// substring throw.
		keyi_Passrate.setText(calModel.getExercise().getKmOnePass());

		// 科四数据和标题
		doughnutView_si.setPercent(kesi_Pass_num, 2);
		// Same parse as the first gauge, applied to the fourth-subject pass string.
		kesi_Passrate.setText(calModel.getExercise().getKmFourPass());

		// 在线情况

		// 新增
		online_xzen_txt.setText("新增"
				+ calModel.getStudent().getTodayAddNumOnline());
		// 昨天
		online_zzen_txt.setText("昨日"
				+ calModel.getStudent().getYesterdayAddNumOnline());
		// 在线人数
		online_num.setText(calModel.getStudent().getAllNumOnline() + "");
		// 日期
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		// 当前日期
		Date now = new Date(System.currentTimeMillis());
		// One date string, the device's current date as yyyy/MM/dd, labels chart1 and both online
		// and offline panels.
		chartone_date.setText(formatter.format(now));
		online_time.setText(formatter.format(now));

		// 离线情况

		// 新增
		offline_xzen_txt.setText("新增"
				+ calModel.getStudent().getTodayAddNumOutline());
		// 昨天
		offline_zzen_txt.setText("昨日"
				+ calModel.getStudent().getYesterdayAddNumOutline());
		// 离线人数
		offline_num.setText(calModel.getStudent().getAllNumOutline() + "");

		// 日期
		offline_time.setText(formatter.format(now));

		// 班级
		myClasstypeAdapter = new ClasstypeAdapter(mcontext, calModel
				.getClassX().getSchoolClassList());
		// A fresh adapter is set on each load, so the list shows only the latest class list.
		classtype_listview.setAdapter(myClasstypeAdapter);
		// 解决下拉刷新布局和滚动条的冲突：只有滚动到顶部时才允许下拉刷新
		statis_scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Checked only on finger lift: refresh is enabled when the scroll view is at the
				// very top and disabled otherwise, so a pull that starts mid-page scrolls instead
				// of refreshing.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (statis_scrollView.getScrollY() == 0) {
						swipeRefreshLayout.setEnableRefresh(true);
					} else {
						swipeRefreshLayout.setEnableRefresh(false);
					}
				}
				// Returning false leaves the event to the scroll view, which still scrolls
				// normally.
				return false;
			}
		});
		// Posted so the scroll to the top runs later on the UI thread, after the content changes
		// above have been queued, leaving the page at its top after each load.
		statis_scrollView.post(new Runnable() {
			@Override
			public void run() {
				statis_scrollView.scrollTo(0, 0);
			}
		});

		// 第一个图
		setChart1(1);

		// ----------------------------第二个图表
		chart2.getLegend().setEnabled(false);

		// chart2 to chart4 repeat chart1's styling with their own colours and grid dash, and each
		// block ends with the setData method that feeds it.
		chart2.setAlpha(0.8f);
		chart2.setBorderColor(Color.rgb(213, 216, 214));
		chart2.setTouchEnabled(true);
		chart2.setDragEnabled(true);// 设置是否可以拖动
		chart2.setScaleEnabled(true);// 设置是否可以缩放
		chart2.setPinchZoom(false);

		chart2.setBackgroundColor(getResources().getColor(R.color.course));
		chart2.setDrawGridBackground(false);
		chart2.setGridBackgroundColor(getResources().getColor(
				R.color.statis_num_up_txt));
		chart2.setAutoScaleMinMaxEnabled(false);// 设置x轴和y轴的最小和最大值，根据里面的Float确定

		XAxis xAxis1 = chart2.getXAxis();
		xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis1.setAvoidFirstLastClipping(false);// 不删除第一个和最后一个DrawText

		xAxis1.enableGridDashedLine(2f, 2f, 0f);// 设置XY的参考线 虚线设置
		xAxis1.setDrawGridLines(false);// 设置X轴没有参考坐标
		xAxis1.setAxisLineColor(getResources().getColor(R.color.kong));// 设置X轴参考轴的颜色
		xAxis1.setAvoidFirstLastClipping(false);
		xAxis1.setDrawAxisLine(true);// 显示X轴
		xAxis1.setAvoidFirstLastClipping(false);
		xAxis1.setTextSize(15f);// 文字大小
		xAxis1.setTextColor(getResources().getColor(R.color.lineChart_tow_y_txt));

		YAxis leftAxis1 = chart2.getAxisLeft();
		leftAxis1.setStartAtZero(false);// 设置是在零处绘制轴描选项
		leftAxis1.enableGridDashedLine(0f, 0f, 0f);// 设置XY的参考线 虚线设置
		leftAxis1.setAxisLineColor(getResources().getColor(R.color.kong));// 设置Y轴参考轴的颜色
		leftAxis1.setGridColor(getResources()
				.getColor(R.color.lineChart_tow_y_txt));// 设置Y轴网格线参考线的颜色
		leftAxis1.setDrawLimitLinesBehindData(false);// 是否参考线

		leftAxis1.setTextSize(15f);// 文字大小
		leftAxis1
				.setTextColor(getResources().getColor(R.color.lineChart_tow_y_txt));

		// Asks for seven y labels; false lets the library choose rounded values instead of forcing
		// exactly seven.
		leftAxis1.setLabelCount(7, false);
		chart2.getAxisRight().setEnabled(false);

		// Styling is applied before the data so the first draw already uses it.
		setDataTwo();

		// ----------------------------第三个图表
		chart3.getLegend().setEnabled(false);

		chart3.setAlpha(0.8f);
		chart3.setBorderColor(Color.rgb(213, 216, 214));
		chart3.setTouchEnabled(true);
		chart3.setDragEnabled(true);// 设置是否可以拖动
		chart3.setScaleEnabled(true);// 设置是否可以缩放
		chart3.setPinchZoom(false);

		chart3.setBackgroundColor(getResources().getColor(R.color.course));
		chart3.setDrawGridBackground(false);
		chart3.setGridBackgroundColor(getResources().getColor(
				R.color.statis_num_up_txt));
		chart3.setAutoScaleMinMaxEnabled(false);// 设置x轴和y轴的最小和最大值，根据里面的Float确定

		XAxis xAxis2 = chart3.getXAxis();
		xAxis2.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis2.setAvoidFirstLastClipping(false);// 不删除第一个和最后一个DrawText

		xAxis2.enableGridDashedLine(0f, 0f, 0f);// 设置XY的参考线 虚线设置
		xAxis2.setDrawGridLines(false);// 设置X轴没有参考坐标
		xAxis2.setAxisLineColor(getResources().getColor(R.color.kong));// 设置X轴参考轴的颜色
		xAxis2.setAvoidFirstLastClipping(false);
		xAxis2.setDrawAxisLine(true);// 显示X轴
		xAxis2.setAvoidFirstLastClipping(false);
		xAxis2.setTextSize(15f);// 文字大小
		xAxis2.setTextColor(getResources().getColor(R.color.lineChart_tow_y_txt));

		YAxis leftAxis2 = chart3.getAxisLeft();
		leftAxis2.setStartAtZero(false);// 设置是在零处绘制轴描选项
		leftAxis2.enableGridDashedLine(0f, 0f, 0f);// 设置XY的参考线 虚线设置
		leftAxis2.setAxisLineColor(getResources().getColor(R.color.kong));// 设置Y轴参考轴的颜色
		leftAxis2.setGridColor(getResources()
				.getColor(R.color.lineChart_tow_y_txt));// 设置Y轴网格线参考线的颜色
		leftAxis2.setDrawLimitLinesBehindData(false);// 是否参考线

		leftAxis2.setTextSize(15f);// 文字大小
		leftAxis2
				.setTextColor(getResources().getColor(R.color.lineChart_tow_y_txt));

		leftAxis2.setLabelCount(7, false);
		chart3.getAxisRight().setEnabled(false);

		setDataThree();

		// ------------------------第四个图表
		chart4.getLegend().setEnabled(false);

		chart4.setAlpha(0.8f);
		// Border colour 0 is fully transparent, unlike the grey border of chart2 and chart3.
		chart4.setBorderColor(0);
		chart4.setTouchEnabled(true);
		chart4.setDragEnabled(true);// 设置是否可以拖动
		chart4.setScaleEnabled(true);// 设置是否可以缩放
		chart4.setPinchZoom(false);

		chart4.setBackgroundColor(getResources().getColor(R.color.course));
		chart4.setDrawGridBackground(false);
		chart4.setGridBackgroundColor(getResources().getColor(
				R.color.statis_num_up_txt));
		chart4.setAutoScaleMinMaxEnabled(false);// 设置x轴和y轴的最小和最大值，根据里面的Float确定

		XAxis xAxis3 = chart4.getXAxis();
		xAxis3.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis3.setAvoidFirstLastClipping(false);// 不删除第一个和最后一个DrawText

		xAxis3.enableGridDashedLine(0f, 0f, 0f);// 设置XY的参考线 虚线设置
		xAxis3.setDrawGridLines(false);// 设置X轴没有参考坐标
		xAxis3.setAxisLineColor(getResources().getColor(R.color.kong));// 设置X轴参考轴的颜色
		xAxis3.setAvoidFirstLastClipping(false);
		xAxis3.setDrawAxisLine(true);// 显示X轴
		xAxis3.setAvoidFirstLastClipping(false);
		xAxis3.setTextSize(15f);// 文字大小
		xAxis3.setTextColor(getResources().getColor(R.color.lineChart_tow_y_txt));

		YAxis leftAxis3 = chart4.getAxisLeft();
		leftAxis3.setStartAtZero(false);// 设置是在零处绘制轴描选项
		leftAxis3.enableGridDashedLine(0f, 0f, 0f);// 设置XY的参考线 虚线设置
		leftAxis3.setAxisLineColor(getResources().getColor(R.color.kong));// 设置Y轴参考轴的颜色
		// Grid and label colours both use kong here, where chart2 and chart3 use
		// lineChart_tow_y_txt.
		leftAxis3.setGridColor(getResources().getColor(R.color.kong));// 设置Y轴网格线参考线的颜色
		leftAxis3.setDrawLimitLinesBehindData(false);// 是否参考线
		leftAxis3.setTextSize(15f);// 文字大小
		leftAxis3.setTextColor(getResources().getColor(R.color.kong));
		leftAxis3.setLabelCount(7, false);
		chart4.getAxisRight().setEnabled(false);

		setDataFour();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads with the dialog on every resume, so each return to this screen refetches the
		// statistics.
		getStatistic(true);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	// 设置一个表
	private void setChart1(int type) {
		// All styling is re-applied on each call, so a tab click both restyles chart1 and feeds it
		// again.
		chart1.getLegend().setEnabled(false);
		chart1.setAlpha(0.8f);
		chart1.setBorderColor(Color.rgb(213, 216, 214));
		chart1.setTouchEnabled(true);
		chart1.setDragEnabled(true);// 设置是否可以拖动
		chart1.setScaleEnabled(true);// 设置是否可以缩放
		chart1.setPinchZoom(false);

		chart1.setBackgroundColor(getResources().getColor(R.color.kong));
		chart1.setDrawGridBackground(false);
		chart1.setGridBackgroundColor(getResources().getColor(
				R.color.course));
		// Unlike chart2 to chart4, chart1 recomputes its y range from the data in view.
		chart1.setAutoScaleMinMaxEnabled(true);// 设置x轴和y轴的最小和最大值，根据里面的Float确定
		chart1.setFocusable(true);

		XAxis xAxis = chart1.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAvoidFirstLastClipping(false);// 不删除第一个和最后一个DrawText

		xAxis.enableGridDashedLine(2f, 2f, 0f);// 设置XY的参考线 虚线设置
		xAxis.setDrawGridLines(false);// 设置X轴没有参考坐标
		xAxis.setAxisLineColor(getResources().getColor(R.color.kong));// 设置X轴参考轴的颜色
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setDrawAxisLine(true);// 显示X轴
		xAxis.setAvoidFirstLastClipping(false);
		xAxis.setTextSize(15f);// 文字大小
		// White x labels, matching the white line and circles that setData uses for chart1.
		xAxis.setTextColor(Color.rgb(255, 255, 255));

		YAxis leftAxis = chart1.getAxisLeft();
		leftAxis.setStartAtZero(false);// 设置是在零处绘制轴描选项
		leftAxis.enableGridDashedLine(10f, 10f, 0f);// 设置XY的参考线 虚线设置
		leftAxis.setAxisLineColor(getResources().getColor(R.color.kong));// 设置Y轴参考轴的颜色
		// White y grid on the kong background set above.
		leftAxis.setGridColor(Color.rgb(255, 255, 255));// 设置Y轴网格线参考线的颜色
		leftAxis.setDrawLimitLinesBehindData(false);// 是否参考线
		leftAxis.setTextSize(15f);// 文字大小
		leftAxis.setTextColor(Color.rgb(255, 255, 255));
		leftAxis.setLabelCount(7, false);
		chart1.getAxisRight().setEnabled(false);

		// 绑定数据
		setData(type);
	}

	@Override
	public void onClick(View v) {

		// Each case highlights the matching tab and replots chart1; setData reads calModel, so a
		// load must have completed first.
		switch (v.getId()) {

			case R.id.statis_Onlineabout_txt:// 在线概况
				aboutTitle(1);
				setChart1(1);
				break;
			case R.id.statis_reservationNum_txt:// 预约数:

				aboutTitle(2);
				setChart1(2);
				break;
			case R.id.statis_cancelNum_txt:// 取消数:

				aboutTitle(3);
				setChart1(3);
				break;
		}
	}

	/*
	 * 当前data==1 时为 在线概述 ==2时为预约数 ==3时为取消数
	 */
	private void aboutTitle(int data) {
		// Stores the selection; a value other than 1 to 3 leaves every tab unselected after the
		// reset below.
		this.dataType = data;
		// All three tabs are first reset to the unselected colour and background, so only the
		// chosen tab ends up highlighted.
		statis_Onlineabout_txt.setTextColor(mcontext.getResources().getColor(
				R.color.statis_num_up_txt));
		statis_reservationNum_txt.setTextColor(mcontext.getResources()
				.getColor(R.color.statis_num_up_txt));
		statis_cancelNum_txt.setTextColor(mcontext.getResources().getColor(
				R.color.statis_num_up_txt));

		statis_Onlineabout_txt
				.setBackgroundResource(R.drawable.statisticalbar_bg_f);
		statis_reservationNum_txt
				.setBackgroundResource(R.drawable.statisticalbar_bg_f);
		statis_cancelNum_txt
				.setBackgroundResource(R.drawable.statisticalbar_bg_f);

		switch (data) {
			case 1:
				statis_Onlineabout_txt.setTextColor(mcontext.getResources()
						.getColor(R.color.personal_logout_bg));
				statis_Onlineabout_txt
						.setBackgroundResource(R.drawable.statisticalbar_bg);
				break;
			case 2:
				statis_reservationNum_txt.setTextColor(mcontext.getResources()
						.getColor(R.color.personal_logout_bg));
				statis_reservationNum_txt
						.setBackgroundResource(R.drawable.statisticalbar_bg);
				break;
			case 3:
				statis_cancelNum_txt.setTextColor(mcontext.getResources()
						.getColor(R.color.personal_logout_bg));
				statis_cancelNum_txt
						.setBackgroundResource(R.drawable.statisticalbar_bg);
				break;
		}
	}

	// 设置数据
	private void setData(int data) {
		// With no yueke data or list, chart1 is not given new data; only its no-data text is set.
		if (calModel.getYueke() == null
				|| calModel.getYueke().getYueKeList() == null) {
			chart1.setNoDataText("没有可用的图表数据");
			return;
		}
		// One more label than points; the extra slot gets an empty label, e.g. 7 days give 8
		// labels with the last one blank.
		String[] xVals = new String[calModel.getYueke().getYueKeList().size() + 1];
		String[] yVals = new String[calModel.getYueke().getYueKeList().size()];

		// 设置X轴的数据
		for (int i = 0; i < xVals.length; i++) {
			if (calModel.getYueke().getYueKeList().size() - 1 >= i) {
				// Day strings need at least 8 characters: characters 4-5 and 6-7 form the label,
				// so a yyyyMMdd value becomes MM/dd.
				xVals[i] = calModel.getYueke().getYueKeList().get(i).getDay()
						.substring(4, 6)
						+ "/"
						+ calModel.getYueke().getYueKeList().get(i).getDay()
						.substring(6, 8);
			} else {
				xVals[i] = "";
			}
		}

		// 设置Y轴的数据
		for (int i = 0; i < yVals.length; i++) {
			// data picks the series: 1 uses getNumber, 2 getOrderNumber, 3 getCancelNumber; any
			// other value leaves the yVals entries null.
			if (data == 1) {
				yVals[i] = "" + calModel.getYueke().getYueKeList().get(i).getNumber();
			} else if (data == 2) {
				yVals[i] = ""
						+ calModel.getYueke().getYueKeList().get(i).getOrderNumber();
			} else if (data == 3) {
				yVals[i] = ""
						+ calModel.getYueke().getYueKeList().get(i).getCancelNumber();
			}

		}

		int circleColors[] = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE};
		ArrayList<String> xVals2 = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xVals2.add(xVals[i]);
		}
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < yVals.length; i++) {
			// Each Entry takes the x index first and the value second, so point i lines up with
			// label i.
			yVals2.add(new Entry(i, Float.parseFloat(yVals[i])));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals2, "DataSet Line");
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setDrawCircleHole(false);
		set1.setHighlightEnabled(false);
		// 圆圈颜色
		set1.setCircleColors(circleColors);
		set1.setValueTextColor(Color.rgb(255, 255, 255));
		set1.setValueTextSize(10f);
		set1.setLineWidth(3f);
		// Radius 0 keeps the point circles from showing, leaving the white line and its fill.
		set1.setCircleSize(0f);
		set1.setHighLightColor(getResources().getColor(R.color.course));
		set1.setColor(Color.WHITE);

		// Animates the line along x over 2000 ms on every replot, including tab switches.
		chart1.animateX(2000);
		// Minimum scale 1 on both axes stops the user from zooming out past the full data range.
		chart1.setScaleMinima(1f, 1f);

		// Replaces any earlier data set; invalidate below triggers the redraw.
		chart1.setData(new LineData(set1));
		chart1.getData().setHighlightEnabled(true);

		chart1.invalidate();
	}

	/**
	 * Same steps as setData, using the schedule list and its single number series; it also sets
	 * chart2 visible.
	 */
	private void setDataTwo() {
		if (calModel.getSchedule() == null
				|| calModel.getSchedule().getScheduleList() == null) {
			chart2.setNoDataText("没有可用的图表数据");
			return;
		}
		String[] xVals = new String[calModel.getSchedule().getScheduleList()
				.size() + 1];
		String[] yVals = new String[calModel.getSchedule().getScheduleList()
				.size()];

		// 设置X轴的数据
		for (int i = 0; i < xVals.length; i++) {
			// Same MM/dd label rule as setData, so each schedule day also needs at least 8
			// characters.
			if (calModel.getSchedule().getScheduleList().size() - 1 >= i) {
				xVals[i] = calModel.getSchedule().getScheduleList().get(i)
						.getDay().substring(4, 6)
						+ "/"
						+ calModel.getSchedule().getScheduleList().get(i)
						.getDay().substring(6, 8);
			} else {
				xVals[i] = "";
			}
		}

		// 设置Y轴的数据
		for (int i = 0; i < yVals.length; i++) {
			// Each point is the day's getNumber value, parsed as a float below.
			yVals[i] = ""
					+ calModel.getSchedule().getScheduleList().get(i).getNumber();

		}

		int circleColors[] = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE};
		ArrayList<String> xVals2 = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xVals2.add(xVals[i]);
		}
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < yVals.length; i++) {
			yVals2.add(new Entry(i, Float.parseFloat(yVals[i])));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals2, "DataSet Line");
		set1.setCubicIntensity(0.2f);
		set1.setDrawFilled(true);
		set1.setDrawCircles(true);
		set1.setDrawCircleHole(false);
		set1.setHighlightEnabled(false);
		// 圆圈颜色
		set1.setCircleColors(circleColors);
		set1.setValueTextColor(getResources().getColor(R.color.kong));
		set1.setValueTextSize(10f);
		set1.setLineWidth(3f);
		set1.setCircleSize(0f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));

		set1.setColor(getResources().getColor(R.color.statis_num_below_right_txt));

		// Only chart2 is made visible explicitly before drawing.
		chart2.setVisibility(View.VISIBLE);
		chart2.animateX(2000);
		chart2.setScaleMinima(1f, 1f);

		chart2.setData(new LineData(set1));
		chart2.getData().setHighlightEnabled(true);

		chart2.invalidate();
	}

	// 设置数据
	private void setDataThree() {
		// Same steps as setData, using the yuekao list and its number series, with an explicit
		// fill colour.
		if (calModel.getYuekao() == null
				|| calModel.getYuekao().getYueKaoList() == null) {
			chart3.setNoDataText("没有可用的图标数据");
			return;
		}
		String[] xVals = new String[calModel.getYuekao().getYueKaoList().size() + 1];
		String[] yVals = new String[calModel.getYuekao().getYueKaoList().size()];

		// 设置X轴的数据
		for (int i = 0; i < xVals.length; i++) {

			// Labels follow the MM/dd rule, with the final extra slot left empty.
			if (calModel.getYuekao().getYueKaoList().size() - 1 >= i) {
				xVals[i] = calModel.getYuekao().getYueKaoList().get(i).getDay()
						.substring(4, 6)
						+ "/"
						+ calModel.getYuekao().getYueKaoList().get(i).getDay()
						.substring(6, 8);
			} else {
				xVals[i] = "";
			}
		}

		// 设置Y轴的数据
		for (int i = 0; i < yVals.length; i++) {
			yVals[i] = ""
					+ calModel.getYuekao().getYueKaoList().get(i).getNumber();

		}

		int circleColors[] = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
				Color.WHITE, Color.WHITE, Color.WHITE};

		ArrayList<String> xVals2 = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xVals2.add(xVals[i]);
		}
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < yVals.length; i++) {
			// Integer.parseInt is used here, unlike Float.parseFloat in setData and setDataTwo, so
			// a decimal number from the server throws NumberFormatException.
			yVals2.add(new Entry(i, Integer.parseInt(yVals[i])));
		}

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(yVals2, "DataSet Line");
		set1.setCubicIntensity(0.2f);

		set1.setDrawFilled(true);
		// Fill under the line is a fixed light colour rather than the default.
		set1.setFillColor(Color.rgb(255, 255, 224));
		set1.setDrawCircles(true);
		set1.setDrawCircleHole(false);
		set1.setHighlightEnabled(false);
		// 圆圈颜色
		set1.setCircleColors(circleColors);
		set1.setValueTextColor(getResources().getColor(R.color.kong));
		set1.setValueTextSize(10f);
		set1.setLineWidth(3f);
		set1.setCircleSize(0f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		// Line colour comes from lineChart_three, unlike the white line of chart1.
		set1.setColor(getResources().getColor(R.color.lineChart_three));// 设置没行的线颜色

		chart3.animateX(2000);
		chart3.setScaleMinima(1f, 1f);

		chart3.setData(new LineData(set1));
		chart3.getData().setHighlightEnabled(true);

		chart3.invalidate();

	}

	// 设置数据
	private void setDataFour() {
		// Only the share list is null-checked, as it has no wrapper object like the other charts'
		// data.
		if (calModel.getShare() == null) {
			chart4.setNoDataText("没有可用的图标数据");
			return;
		}
		// One more label than points, as in the other charts.
		String[] xVals = new String[calModel.getShare().size() + 1];
		// 分享人次
		String[] fx_yVals = new String[calModel.getShare().size()];
		String[] jf_yVals = new String[calModel.getShare().size()];

		// 设置X轴的数据
		for (int i = 0; i < xVals.length; i++) {
			if (calModel.getShare().size() - 1 >= i) {
				// Labels here are MMdd with no slash, e.g. a yyyyMMdd value becomes MMdd.
				xVals[i] = calModel.getShare().get(i).getDay().substring(4, 6)
						+ calModel.getShare().get(i).getDay().substring(6, 8);
			} else {
				xVals[i] = "";
			}
		}

		// 设置Y轴的数据
		for (int i = 0; i < fx_yVals.length; i++) {
			// getShare_num feeds the first line.
			fx_yVals[i] = ""
					+ calModel.getShare().get(i).getShare_num();

		}

		// getVisit_num feeds the second line, point for point with the first.
		for (int i = 0; i < jf_yVals.length; i++) {

			jf_yVals[i] = ""
					+ calModel.getShare().get(i).getVisit_num();

		}

		ArrayList<String> xVals2 = new ArrayList<String>();
		for (int i = 0; i < xVals.length; i++) {
			xVals2.add(xVals[i]);
		}
		ArrayList<Entry> fx_yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < fx_yVals.length; i++) {
			// Both counts go through Integer.parseInt, so each must be a whole number.
			fx_yVals2.add(new Entry(i, Integer.parseInt(fx_yVals[i])));
		}

		ArrayList<Entry> jf_yVals2 = new ArrayList<Entry>();
		for (int i = 0; i < jf_yVals.length; i++) {
			jf_yVals2.add(new Entry(i, Integer.parseInt(jf_yVals[i])));
		}

		// 按数据个数横向缩放，每屏显示约8个点
		float ratio = (float) xVals2.size() / 8;
		// Horizontal zoom is the label count over 8, so about 8 labels fill the width: e.g. 15
		// days give 16 labels and a factor of 2.0, while fewer than 8 labels give a factor below
		// 1.
		chart4.zoom(ratio, 1.0f, 0, 0);

		// create a dataset and give it a type
		LineDataSet set1 = new LineDataSet(fx_yVals2, "DataSet Line");
		// First line of the share chart, drawn in zaixian_num with small point circles.
		set1.setCubicIntensity(0.1f);
		// 折线下方填充的背景颜色
		set1.setDrawFilled(true);
		set1.setFillColor(Color.rgb(255, 255, 224));
		set1.setDrawCircles(true);
		set1.setHighlightEnabled(false);

		set1.setValueTextColor(getResources().getColor(R.color.zaixian_num));
		set1.setValueTextSize(10f);
		set1.setLineWidth(2f);
		set1.setCircleSize(2f);

		set1.setHighLightColor(Color.rgb(244, 117, 117));

		set1.setColor(getResources().getColor(R.color.zaixian_num));// 设置没行的线颜色

		LineDataSet set2 = new LineDataSet(jf_yVals2, "DataSet1 Line");

		set2.setCubicIntensity(0.1f);
		// 折线下方填充的背景颜色
		set2.setDrawFilled(true);
		// Both lines use the same light fill under them.
		set2.setFillColor(Color.rgb(255, 255, 224));
		// 设置为小的点
		set1.setDrawCircles(true);
		// 设置点击详情后，显示x，y背景线可可以说一文字是否突出显示
		set2.setHighlightEnabled(false);

		// The second line and its values use doughn_si_2, which sets it apart from the first in
		// zaixian_num since the legend is off.
		set2.setValueTextColor(getResources().getColor(R.color.doughn_si_2));
		set2.setValueTextSize(10f);
		set2.setLineWidth(2f);
		set2.setCircleSize(2f);

		set2.setHighLightColor(Color.rgb(244, 117, 117));

		set2.setColor(getResources().getColor(R.color.doughn_si_2));// 设置没行的线颜色

		// The two sets share the x indexes 0 to n-1 and are drawn together on chart4.
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		// 添加数据集
		dataSets.add(set1); // add the datasets
		dataSets.add(set2); // add the datasets

		chart4.animateX(2000);
		chart4.setScaleMinima(1f, 1f);

		// toArray with an ILineDataSet array hands both sets to the varargs LineData constructor.
		chart4.setData(new LineData(dataSets.toArray(new ILineDataSet[0])));
		chart4.getData().setHighlightEnabled(true);

		chart4.invalidate();

	}

	/**
	 * Tab selection last set by aboutTitle: 1, 2 or 3.
	 */
	private int dataType;

	/*
	 * 请求数据
	 */
	private void getStatistic(final boolean showLoading) {
		// showLoading true pairs with the dialog and false with the swipe spinner; every branch
		// below closes whichever one was used.
		if (showLoading) {
			showDialog("正在加载数据 ...");
		}
		// Checked before any request; with no network no call is made and the failure view shows
		// at once.
		if (Util.CheckNetwork(mcontext)) {
			// enqueue sends the request asynchronously, and the callbacks below run on the Android
			// main thread, which is why they touch views directly.
			com.solvero.exejialid.api.Retrofit.getApiService().getStatisticIndex("")
					.enqueue(new Callback<StatisticalModel>() {

						@Override
						public void onResponse(Response<StatisticalModel> response,
											   Retrofit retrofit) {

							// Only HTTP 200 reaches the body; any other code shows the generic
							// failure text.
							if (response.code() == 200) {

								// 关闭等待Dialog
								if (showLoading) {
									closeDialog();
								} else {
									swipeRefreshLayout.setRefreshing(false);

								}
								StatisticalModel baseModel = response.body();
								// calModel is replaced before the status check, but initData reads
								// it only in the status 0 branch.
								calModel = baseModel.getData();
								if (baseModel.getStatus() == 0) {
									failure_txt.setVisibility(View.GONE);
									swipeRefreshLayout
											.setVisibility(View.VISIBLE);
									initData();
								} else if (baseModel.getStatus() == -10000) {// 未登陆
									Toast.makeText(mcontext,
											baseModel.getMsg(),
											Toast.LENGTH_SHORT).show();
									// commit writes synchronously, so the preferences are cleared
									// before the login activity is started.
									mcontext.getSharedPreferences("system",
											Context.MODE_PRIVATE).edit().clear()
											.commit();
									MyApplication.rector = null;
									Intent loginActivity = new Intent(
											mcontext, LoginActivity.class);
									loginActivity.putExtra("source", 1);
									mcontext.startActivity(loginActivity);

								} else {
									Toast.makeText(mcontext,
											baseModel.getMsg(),
											Toast.LENGTH_SHORT).show();
									// Any other status hides the content and shows the server
									// message with a retry prompt; tapping it reloads with the
									// dialog.
									failure_txt.setVisibility(View.VISIBLE);
									failure_txt.setText(baseModel.getMsg()
											+ "！\n\n点击重试");// 加载数据失败
									swipeRefreshLayout
											.setVisibility(View.GONE);
									swipeRefreshLayout.setRefreshing(false);

								}

							} else {

								// Same dialog-or-spinner shutdown as the 200 branch, before the
								// generic failure is shown.
								if (showLoading) {
									closeDialog();
								} else {
									swipeRefreshLayout.setRefreshing(false);

								}

								Toast.makeText(mcontext, "数据加载失败！",
										Toast.LENGTH_SHORT).show();
								failure_txt.setVisibility(View.VISIBLE);
								failure_txt.setText("加载数据失败！\n\n点击重试");// 加载数据失败
								swipeRefreshLayout.setVisibility(View.GONE);

							}

						}

						// I/O and response conversion errors end here; the toast shows the
						// throwable's own message.
						@Override
						public void onFailure(Throwable t) {
							// 关闭等待Dialog
							if (showLoading) {
								closeDialog();
							} else {
								swipeRefreshLayout.setRefreshing(false);

							}
							Toast.makeText(mcontext, t.getMessage(),
									Toast.LENGTH_SHORT).show();

							failure_txt.setVisibility(View.VISIBLE);
							failure_txt.setText("加载数据失败！\n\n点击重试");// 加载数据失败
							swipeRefreshLayout.setVisibility(View.GONE);

						}
					});

		} else {

			// 无网络

			if (showLoading) {
				// No request was made, so only the progress indicator started above needs closing.
				closeDialog();
			} else {
				swipeRefreshLayout.setRefreshing(false);

			}

			// The network check failed, so a network-specific message and retry prompt replace the
			// content.
			Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
			failure_txt.setVisibility(View.VISIBLE);
			failure_txt.setText("网络链接失败！\n\n点击重试");// 加载数据失败
			swipeRefreshLayout.setVisibility(View.GONE);

		}
	}


}
