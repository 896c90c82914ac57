/*
 * Shows share statistics for a chosen date range as a list and a two-line chart. The month, week
 * and day tabs set firstDay and endDay as yyyy-MM-dd strings and call shareDay, which requests
 * that range from the API service. On success it fills the adapter and builds parallel label and
 * value lists: share counts go in series 0 and visit counts in series 1. These lists feed
 * setLinesChart, which is static so other pages can draw charts with it. The detail tab passes the
 * current range to ShareDetailActivity. onAttach must store mcontext and onCreateView must inflate
 * LayoutView before onResume calls init, which looks up the views in it.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.ShareDetailActivity;
import com.solvero.exejialid.adapter.ShareManagementAdapter;
import com.solvero.exejialid.model.ShareStatisticsModel;
import com.solvero.exejialid.util.StringUtils;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MPChartMarkerView;
import com.solvero.exejialid.widget.MyListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 分享 管理界面
 */

public class AddressBookFragment extends BaseFragment implements View.OnClickListener {
	private LayoutInflater mInflater;
	private View LayoutView;
	private TextView tv_yue;
	private TextView tv_zhou;
	private TextView tv_ri;
	private TextView tv_mingxi;
	private LineChart chart4;
	/**
	 * Range bounds in yyyy-MM-dd form, sent to shareDay and to the detail screen as the "st" and
	 * "et" extras; a null firstDay tells init to start from the current month.
	 */
	private String firstDay;
	private String endDay;
	/**
	 * Two series kept in this order: index 0 is share counts and index 1 is visit counts, each
	 * aligned by position with xAxisValues.
	 */
	private List<List<Integer>> yAxisValues;
	private List<String> xAxisValues;
	private ShareManagementAdapter adapter;
	private MyListView listView;

	/**
	 * Set in onAttach and used for inflation, the adapter, the network check and every toast,
	 * including those shown from network callbacks.
	 */
	private Context mcontext;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mcontext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = LayoutInflater.from(mcontext);
		LayoutView = mInflater.inflate(R.layout.fragment_addressbook, container, false);
		// 新视图默认选中月，范围也回到本月
		firstDay = null;
		return LayoutView;
	}

	/**
	 * Called from every onResume, so each return to the page rebinds views, replaces the adapter
	 * and fetches again; the range is set to the current month only for a new view, so a return
	 * keeps the tab's range.
	 */
	private void init() {
		chart4 = (LineChart) LayoutView.findViewById(R.id.chart4);
		tv_yue = (TextView) LayoutView.findViewById(R.id.tv_yue);
		tv_zhou = (TextView) LayoutView.findViewById(R.id.tv_zhou);
		tv_ri = (TextView) LayoutView.findViewById(R.id.tv_ri);
		tv_mingxi = (TextView) LayoutView.findViewById(R.id.tv_mingxi);
		listView = (MyListView) LayoutView.findViewById(R.id.listView);
		tv_yue.setOnClickListener(this);
		tv_zhou.setOnClickListener(this);
		tv_ri.setOnClickListener(this);
		tv_mingxi.setOnClickListener(this);
		adapter = new ShareManagementAdapter(mcontext);
		listView.setAdapter(adapter);
		//默认本月
		if (firstDay == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cale = Calendar.getInstance();
			// For the month range the start is day 1, and the end is the calendar's actual maximum
			// day, so a 30-day month ends on day 30 and a 28-day month on day 28.
			cale.add(Calendar.MONTH, 0);
			cale.set(Calendar.DAY_OF_MONTH, 1);
			firstDay = sdf.format(cale.getTime());
			Calendar ca = Calendar.getInstance();
			ca.set(Calendar.DAY_OF_MONTH,
					ca.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDay = sdf.format(ca.getTime());
		}
		xAxisValues = new ArrayList<>();
		shareDay();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_yue:
			tv_yue.setTextColor(Color.WHITE);
			tv_zhou.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_ri.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_yue.setBackgroundResource(R.drawable.select_date_of_left);
			tv_zhou.setBackgroundResource(R.color.course);
			tv_ri.setBackgroundResource(R.color.course);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar cale = Calendar.getInstance();
			cale.add(Calendar.MONTH, 0);
			cale.set(Calendar.DAY_OF_MONTH, 1);
			firstDay = sdf.format(cale.getTime());
			Calendar ca = Calendar.getInstance();
			ca.set(Calendar.DAY_OF_MONTH,
					ca.getActualMaximum(Calendar.DAY_OF_MONTH));
			endDay = sdf.format(ca.getTime());
			shareDay();
			break;
		case R.id.tv_zhou:
			tv_yue.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_zhou.setTextColor(Color.WHITE);
			tv_ri.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_yue.setBackgroundResource(R.color.course);
			tv_zhou.setBackgroundResource(R.drawable.select_date_of_right);
			tv_ri.setBackgroundResource(R.color.course);
			SimpleDateFormat format_week = new SimpleDateFormat("yyyy-MM-dd");
			Date date_week = new Date(System.currentTimeMillis());
			Calendar cal_w = Calendar.getInstance();
			// Calendar numbers days from SUNDAY=1 to SATURDAY=7, and s_w is the locale's first
			// weekday. With a Sunday-first locale s_w+1 is Monday (2) and s_w+6 is Saturday (7).
			int c_w = cal_w.get(Calendar.DAY_OF_WEEK);
			int s_w = cal_w.getFirstDayOfWeek();
			// On a Monday, today is the start. The end is the Saturday from s_w+6, passed through
			// TimeUtils.getSpecifiedDayAfter.
			if (Calendar.MONDAY == c_w) {
				firstDay = new SimpleDateFormat("yyyy-MM-dd").format(date_week);
				cal_w.set(Calendar.DAY_OF_WEEK, s_w + 6);
				endDay = TimeUtils
						.getSpecifiedDayAfter(new SimpleDateFormat(
								"yyyy-MM-dd")
								.format(cal_w.getTime()));
			} else if (Calendar.SUNDAY == c_w) {
				firstDay = TimeUtils.getOldDate(-6);
				endDay = new SimpleDateFormat("yyyy-MM-dd")
						.format(date_week);
			} else {
				// Midweek, for example on a Wednesday, the calendar is moved back to that week's
				// Monday for the start and forward to its Saturday before getSpecifiedDayAfter
				// gives the end.
				cal_w.set(Calendar.DAY_OF_WEEK, s_w + 1);
				firstDay = new SimpleDateFormat("yyyy-MM-dd")
						.format(cal_w.getTime());
				cal_w.set(Calendar.DAY_OF_WEEK, s_w + 6);
				endDay =TimeUtils
						.getSpecifiedDayAfter(new SimpleDateFormat(
								"yyyy-MM-dd")
								.format(cal_w.getTime()));
			}
			shareDay();
			break;
		case R.id.tv_ri:
			tv_yue.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_zhou.setTextColor(getResources().getColor(
					R.color.personal_logout_bg));
			tv_ri.setTextColor(Color.WHITE);
			tv_yue.setBackgroundResource(R.color.course);
			tv_zhou.setBackgroundResource(R.color.course);
			tv_ri.setBackgroundResource(R.drawable.select_date_of_right);
			// The day tab queries a one-day range, so firstDay and endDay hold the same string.
			firstDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			endDay = firstDay;
			shareDay();
			break;
		case R.id.tv_mingxi:
			// Passes the range of whichever tab was last chosen, or the current month if no tab
			// has been tapped since the view was created.
			Intent intent = new Intent(mcontext, ShareDetailActivity.class);
			intent.putExtra("st",firstDay);
			intent.putExtra("et",endDay);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreateView has inflated LayoutView, so the lookups inside init find their
		// views.
		init();
		Util.setMiuiStatusBarDarkMode(getActivity(), true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}



	//获取分享管理



	private void shareDay() {
		// When offline, no request is made and the list and chart keep what they last showed.
		if (Util.CheckNetwork(mcontext)) {
			com.solvero.exejialid.api.Retrofit.getApiService().shareDay(firstDay,endDay).enqueue(new Callback<ShareStatisticsModel>() {
				@Override
				public void onResponse(Response<ShareStatisticsModel> response, Retrofit retrofit) {
					if (response.code() == 200) {
						ShareStatisticsModel model = response.body();
						// A status of 0 marks success; any other status shows the server's msg and
						// leaves the list and chart unchanged.
						if (model.getStatus() == 0) {
							// Old rows are cleared before the new ones are set, so rows from the
							// previous range do not remain.
							adapter.clearDatas();
							adapter.setDatas(model.getData());
							// An empty result clears the list and the chart.
							if (model.getData().size()>0) {
								List<Integer> yValues1 = new ArrayList<>();
								List<Integer> yValues2 = new ArrayList<>();
								xAxisValues.clear();
								for (int i = 0;i<model.getData().size();i++){
									// getDay() must be at least eight characters; characters 4–5
									// and 6–7 are joined into an MMdd axis label. A share_num or
									// visit_num that is not an integer string makes parseInt throw
									// inside this callback.
									String m = model.getData().get(i).getDay().substring(4,6);
									String d = model.getData().get(i).getDay().substring(6,8);
									xAxisValues.add(m+d);
									yValues1.add(Integer.parseInt(model.getData().get(i).getShare_num()));
									yValues2.add(Integer.parseInt(model.getData().get(i).getVisit_num()));
								}
								yAxisValues = new ArrayList<>();
								yAxisValues.add(yValues1);
								yAxisValues.add(yValues2);
								// Passing true selects the share-page style, which prints each
								// point's value on the chart.
								setLinesChart(chart4,xAxisValues, yAxisValues,true);
							} else {
								chart4.clear();
							}
						}else{
							Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(mcontext, "数据加载失败！",Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Throwable t) {
					Toast.makeText(mcontext, t.getMessage(),Toast.LENGTH_SHORT).show();
				}
			});
		}
		else{
			Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	public static final int[] LINE_FILL_COLORS = new int[] {
			Color.rgb(146, 212, 102),
			Color.rgb(41, 182, 225),
			Color.rgb(235, 228, 248),
	};
	public static final int[] LINE_COLORS = new int[]{
			Color.rgb(146, 212, 102),
			Color.rgb(41, 182, 225),
			Color.rgb(233, 197, 23),
	};
	public static final int[] FILL_COLORS = new int[]{
			Color.rgb(236, 249, 242),
			Color.rgb(231, 244, 253),
			Color.rgb(233, 197, 23),
	};

	/**
	 * 初始化线性图
	 */
	public static void setLinesChart(LineChart chart, List<String> xAxisValues, List<List<Integer>> yAxisValues,boolean isSharePage) {
			// Logs the point count and count/7, the horizontal zoom factor used below.
			Log.e("setLinesChart", xAxisValues.size() + "****" + (float) xAxisValues.size() / 7);
		chart.clear();
		// 描述信息
		chart.getDescription().setEnabled(false);

		// 如果禁用,扩展可以在x轴和y轴分别完成
		chart.setPinchZoom(true);

		MPChartMarkerView mv = new MPChartMarkerView(chart.getContext(), R.layout.custom_marker_view);

		chart.setMarker(mv);
		// 是否可以用手势解决多点触摸
		chart.setPinchZoom(false);
		// clear() keeps the viewport and zoom() is relative to it, so the zoom is reset first.
		chart.fitScreen();
		// Keeps about seven points on screen: for example, 14 points give a zoom of 2 and 21
		// points give 3, with the rest reached by scrolling.
		if (xAxisValues.size()>7){
			chart.zoom((float) xAxisValues.size()/7, 0,0, 0);
		}
		else {
			chart.zoom(0, 0,0, 0);
		}

		// 定义x轴
		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		// 是否显示网格线
		xAxis.setDrawGridLines(false);
		// Labels are looked up by x index through IndexAxisValueFormatter, so a granularity of 1
		// stops fractional x positions from repeating a label.
		xAxis.setGranularity(1f);
		// 强制绘制最多计数个标签，但不能保证轴将绘制确切数量的轴线。
		xAxis.setLabelCount(xAxisValues.size());
		xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setDrawGridLines(false);
		leftAxis.setEnabled(false);

		if(isSharePage) {
			leftAxis.setDrawLabels(false);
		}

		chart.getAxisRight().setEnabled(false);
		chart.getLegend().setEnabled(false);

		//数据显示
		setLinesChartData(chart, yAxisValues,isSharePage);

		// Extra padding in the order left, top, right, bottom.
		chart.setExtraOffsets(10, 30, 20, 10);
		chart.animateX(500);
	}

	/**
	 * 设置线性图的数据集
	 *
	 * @param chart
	 * @param yAxisValues
	 * @param isSharePage
	 */
	private static void setLinesChartData(LineChart chart, List<List<Integer>> yAxisValues, boolean isSharePage) {

		List<List<Entry>> list = new ArrayList<>();

		// Each series becomes one list of entries whose x value is the point's index, matching the
		// label index on the x axis.
		for (int n = 0; n < yAxisValues.size(); n++) {
			List<Entry> values = new ArrayList<>();
			for (int i = 0; i < yAxisValues.get(n).size(); i++) {
				values.add(new Entry(i, yAxisValues.get(n).get(i)));
			}
			list.add(values);
		}
		// Updates the existing data sets in place. This requires at least as many new series as
		// the chart already has. setLinesChart calls chart.clear() first, which drops the chart's
		// data, so calls through it always build new data sets.
		if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
			for(int i=0;i<chart.getData().getDataSetCount();i++){
				LineDataSet lineDataSet = (LineDataSet) chart.getData().getDataSetByIndex(i);
				lineDataSet.setValues(list.get(i));
			}
			chart.getData().notifyDataChanged();
			chart.notifyDataSetChanged();
		} else {
			ArrayList<ILineDataSet> dataSets = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				LineDataSet lineDataSet = new LineDataSet(list.get(i), "");
				// Colours cycle through the three-entry arrays by series index, so series 3 reuses
				// the colours of series 0.
				lineDataSet.setColor(LINE_COLORS[i%LINE_COLORS.length]);
				//线上颜色
				lineDataSet.setCircleColor(LINE_COLORS[i%LINE_COLORS.length]);
				//是否显示小圆圈
				lineDataSet.setDrawCircles(true);

				lineDataSet.setCubicIntensity(0.1f);
				// true 有填充色
				lineDataSet.setDrawFilled(true);

				//填充颜色
				lineDataSet.setFillColor(FILL_COLORS[i%FILL_COLORS.length]);
				lineDataSet.setCircleRadius(2f);
				// Draws a smoothed curve through the points; the 0.1 cubic intensity set above
				// keeps the curve close to straight segments.
				lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

				// A lone series takes its fill from LINE_FILL_COLORS instead of FILL_COLORS.
				if (list.size()==1) {
					//填充颜色
					lineDataSet.setDrawFilled(true);
					lineDataSet.setFillColor(LINE_FILL_COLORS[i % LINE_COLORS.length]);
				}
					dataSets.add(lineDataSet);

			}
			LineData data = new LineData(dataSets);
			// On the share page each point is labelled with its value at text size 10; on other
			// pages the values are hidden.
			if(isSharePage) {
				data.setValueTextSize(10f);
				data.setValueFormatter(new ValueFormatter() {
					@Override
					public String getFormattedValue(float value) {
						return StringUtils.double2String(value, 1);
					}
				});
			}else{
				data.setDrawValues(false);
			}
			data.notifyDataChanged();
			chart.setData(data);
			chart.notifyDataSetChanged();
		}
	}
}
