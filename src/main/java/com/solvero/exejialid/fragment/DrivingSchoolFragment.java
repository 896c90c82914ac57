/*
 * Shows a driving-school dashboard: overview counts for a chosen period, a pie of students by
 * subject, four pass-rate rings and a stacked line chart of vehicle costs by month. init() starts
 * five independent asynchronous requests, and each callback writes only its own views, so sections
 * fill in whatever order responses arrive. Two tab rows keep separate period state: type with
 * startDateStr/endDateStr for the overview, and kslvType with startDateStr1/endDateStr1 for pass
 * rates. Choosing a school stores it in MyApplication.schoolModelData and reruns init(), as
 * pull-to-refresh does. The unread-message dot is refreshed on resume and when the fragment is
 * shown again.
 */
package com.solvero.exejialid.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.StudentsMessageActivity;
import com.solvero.exejialid.activity.ZhaoshengActivity;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.CarPay;
import com.solvero.exejialid.model.PassRate;
import com.solvero.exejialid.model.SchoolInfoModel;
import com.solvero.exejialid.model.SchoolModel;
import com.solvero.exejialid.model.StudentMessageReadModel;
import com.solvero.exejialid.model.StudyStudent;
import com.solvero.exejialid.util.StringUtils;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class DrivingSchoolFragment extends BaseFragment {

    /**
     * This field is set in onAttach and used for inflation, network checks, toasts and intents.
     * Any call that needs it before onAttach would see null.
     */
    private Context mcontext;
    /**
     * Formats and parses every range date as yyyy-MM-dd. This fixed-width, zero-padded form is
     * what lets chooseTime compare two dates with String.compareTo.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 设置饼图颜色
     */
    public int[] PIE_COLORS = null;
    /**
     * onAttach sets this to the same array object as PIE_COLORS. Line series i therefore gets the
     * same colour as subject i.
     */
    public int[] LINE_COLORS = null;
    /**
     * The gradient fill for each line series, indexed 0 to 3 like LINE_COLORS. setLinesChartData
     * reads all four.
     */
    public static final int[] LINE_DRAWABLES = new int[]{R.drawable.line_1 , R.drawable.line_2 , R.drawable.line_3 , R.drawable.line_4};

    /**
     * The colour of the not-passed slice in every pass-rate ring.
     */
    private int GREY_COLOR;
    private boolean isShow = true;
    /**
     * onPause sets this to false, and onHiddenChanged sets it to true when the fragment is shown.
     * onResume checks messages only while it is false, so it skips a second check right after a
     * show.
     */
    private boolean isLoaded = false;
    /**
     * The overview period: 0 day, 1 week, 2 month, 3 year, 4 custom range, as mapped in
     * doSwitchDayBtns. It is sent to getSchoolInfo and passed on to ZhaoshengActivity.
     */
    private int type = 0;
    /**
     * These are yyyy-MM-dd strings written by initSelectDate and null until a date is picked.
     * getSchoolInfo sends them whatever the value of type.
     */
    private String startDateStr;
    private String endDateStr;
    /**
     * The calendar the overview's date picker opens on. initSelectDate updates it as the wheel
     * moves, so reopening starts at the last date.
     */
    private Calendar selectedDate = Calendar.getInstance();
    /**
     * These fields mirror the three overview fields above for the pass-rate section. chooseTime(1)
     * and passRateMonth use them.
     */
    private String startDateStr1;
    private String endDateStr1;
    private int kslvType = 0;
    private Calendar selectedDate1 = Calendar.getInstance();

    /**
     * Filled by getSchoolListForRector. schoolNameList holds the same schools in the same order,
     * so a picker index selects from both.
     */
    private List<SchoolModel.DataBean> schoolList = null;
    private List<String> schoolNameList = null;
    /**
     * The index picked last, used to preselect the school picker when it opens again.
     */
    private int schoolIdIndex = 0;

    TextView txt_school_name;
    TextView switch_school_btn;
    TextView txt_day_btn;
    TextView txt_week_btn;
    TextView txt_month_btn;
    TextView txt_year_btn;
    TextView txt_choose_btn;
    TextView txt_yueke;
    TextView txt_xueyuan;
    TextView txt_coach;
    TextView txt_baoming;
    TextView txt_jiner;
    TextView tvKmBai;
    TextView tvRatio1;
    TextView tvKmBai2;
    TextView tvRatio2;
    TextView tvKmBai3;
    TextView tvRatio3;
    TextView tvKmBai4;
    TextView tvRatio4;
    TextView tvNumber;
    TextView tvEnergy;
    TextView tvInsurance;
    TextView tvCheck;
    TextView tvMaintain;
    RelativeLayout student_msg_rel;
    TextView msg_red;
    PieChart pieChart;

    TextView txt_kslv_label;
    LinearLayout lay_kslv;
    TextView txt_day_btn2;
    TextView txt_week_btn2;
    TextView txt_month_btn2;
    TextView txt_year_btn2;
    TextView txt_choose_btn2;
    PieChart pieChartKemu1;
    PieChart pieChartKemu2;
    PieChart pieChartKemu3;
    PieChart pieChartKemu4;
    TextView pieChartKemu1Num;
    TextView pieChartKemu2Num;
    TextView pieChartKemu3Num;
    TextView pieChartKemu4Num;


    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * A LinkedHashMap keeps subjects in response order, and pie colours are assigned by slice
     * position. A repeated subject name overwrites its count but keeps its first position.
     */
    private Map<String, Float> pieValues;

    LineChart lineChart;
    /**
     * The month labels for the line chart's x axis, one per cost row. They are index-aligned with
     * each inner list of yAxisValues.
     */
    private List<String> xAxisValues1;

    /**
     * Holds four cumulative cost series, in the order carPay adds them.
     */
    private List<List<Float>> yAxisValues;

    /**
     * Kept so the picker's custom OK button, built before the picker exists, can reach it.
     */
    private OptionsPickerView optionsPickerView;

    /**
     * The open date picker, which the OK button and initTimeDate use. It is assigned after show(),
     * so it is null while customLayout first runs.
     */
    private TimePickerView globeTimePickerView = null;
    /**
     * Selects which range field the wheel writes to: 0 for start, 1 for end.
     */
    private int timeBtnSelected = 0;
    /**
     * These fields point into the current picker's layout. initSelectDate writes the chosen date
     * text into them.
     */
    TextView txt_startTime = null;
    TextView txt_endTime = null;

    private View LayoutView;  //缓存的根布局

    /**
     * onAttach()中获得宿主并初始化颜色
     */
    @Override
    public void onAttach(Context context) {
        // Colours are read here, once the fragment is attached and getResources() is available.
        // This runs before onCreateView, where init() already draws a pie with PIE_COLORS.
        super.onAttach(context);
        //获取宿主activity
        mcontext = context;
        // The order here is subject one to four. passRateMonth indexes this array 0 to 3, and pie
        // slices take these colours by position.
        PIE_COLORS = new int[]{
                getResources().getColor(R.color.kemu1_pass_color),
                getResources().getColor(R.color.kemu2_pass_color),
                getResources().getColor(R.color.kemu3_pass_color),
                getResources().getColor(R.color.kemu4_pass_color),
        };
        // This shares the array rather than copying it, so a change to one shows in the other.
        LINE_COLORS = PIE_COLORS;
        GREY_COLOR = getResources().getColor(R.color.kemu_nopass_color) ;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the attached context. mcontext must already be set by onAttach.
        LayoutView = LayoutInflater.from(mcontext).inflate(R.layout.fragment_driving_school, container, false);
        // Must run before init(), which writes to the bound views immediately.
        ButterKnife.bind(this, LayoutView);  //初始化布局
        // Pull-to-refresh reruns init(), which recreates the chart collections and repeats all
        // five requests.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                init();
            }
        });

        // This first load happens during view creation, right after binding.
        init();
        return LayoutView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("homerun:", "onResume：" + isLoaded);
        // Rechecks unread messages unless a show event has already done it since the last pause.
        if (!isLoaded) {
            isReadMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset here so the next onResume queries messages again.
        isLoaded = false;
        Log.i("homerun:", "onPause：" + isLoaded);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("homerun:", "onHiddenChanged：" + isLoaded+ "===hidden:" + hidden);
        // Only the hidden-to-shown change refreshes the dot. Marking isLoaded keeps the following
        // onResume from querying twice.
        if (!hidden) {  //显示的
            isReadMessage();
            isLoaded = true;
        }
    }

    private void init() {
        //饼图的设置
        pieValues = new LinkedHashMap<>();
        //折线图的横坐标数据
        xAxisValues1 = new ArrayList<>();
        //折线图的纵坐标数据结合
        yAxisValues = new ArrayList<>();

        // Stops the pull-to-refresh spinner at the start of the reload; the overview and
        // school-list responses also stop it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // The chosen school, once set by chooseSchoolList, takes priority over the rector's own
        // school name.
        if (MyApplication.schoolModelData == null) {
            txt_school_name.setText(MyApplication.rector.getSchoolName());
        } else {
            txt_school_name.setText(MyApplication.schoolModelData.getSchool_name());
        }

        // The five requests run concurrently with no ordering between their responses. The three
        // that take a flag pass false, so no loading dialog appears on a refresh.
        getSchoolListForRector();   //获取学校列表
        getSchoolInfo();
        studyStudent(false);
        passRateMonth(false);
        carPay(false);

        //按用户类型显示或隐藏切换驾校按钮
        if (MyApplication.rector.getType() == 0) {
            switch_school_btn.setVisibility(View.GONE);
        } else if (MyApplication.rector.getType() == 1) {
            switch_school_btn.setVisibility(View.VISIBLE);
        }
    }

    //判断消息是否已经读完
    private void isReadMessage() {
        // Offline, this check does nothing and shows no toast, unlike the other requests.
        if (Util.CheckNetwork(mcontext)) {

            Call<StudentMessageReadModel> call = com.solvero.exejialid.api.Retrofit.getApiService().isReadMessage("");
            call.enqueue(new Callback<StudentMessageReadModel>() {
                @Override
                public void onResponse(Response<StudentMessageReadModel> response, Retrofit retrofit) {
                    // A non-200 response leaves the dot as it is.
                    if (response.code() == 200) {
                        StudentMessageReadModel model = response.body();

                        // Only status 0 with state 0 shows the dot. Any other status hides it.
                        if (model.getStatus() == 0) {
                            if (model.getState() == 0) {  //未读完
                                msg_red.setVisibility(View.VISIBLE);
                            } else {
                                msg_red.setVisibility(View.GONE);
                            }
                        } else {
                            msg_red.setVisibility(View.GONE);
                        }

                    }
                }

                // A failed call is ignored, so the dot keeps its previous state.
                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    //学习学员
    private void studyStudent(final boolean showDialog) {

        // Placeholders and an empty pie with centre count 0 are shown while the request is in
        // flight. They stay if the response fails or has a non-zero status.
        tvKmBai.setText("-");
        tvRatio1.setText("-");
        tvKmBai2.setText("-");
        tvRatio2.setText("-");
        tvKmBai3.setText("-");
        tvRatio3.setText("-");
        tvKmBai4.setText("-");
        tvRatio4.setText("-");
        setPieChart(pieChart, pieValues, 0);

        if (Util.CheckNetwork(mcontext)) {
            if (showDialog) {
                showDialog("正在加载数据");
            }

            // The whole section comes from this single request.
            Call<StudyStudent> call1 = com.solvero.exejialid.api.Retrofit.getApiService().studyStudent(0);

            call1.enqueue(new Callback<StudyStudent>() {
                @Override
                public void onResponse(Response<StudyStudent> response, Retrofit retrofit) {
                    // Called whether or not a dialog was shown for this request.
                    closeDialog();
                    if (response.code() == 200) {

                        StudyStudent studyStudent = response.body();

                        // Any null level in the body leaves the placeholders and empty pie in
                        // place.
                        if (studyStudent.getStatus() == 0 && studyStudent.getData() != null && studyStudent.getData().getList() != null) {
                            for (int i = 0; i < studyStudent.getData().getList().size(); i++) {
                                StudyStudent.ListBean item = studyStudent.getData().getList().get(i);
                                // Every listed subject becomes a slice, but only the four names
                                // below get text. Slice colours follow list position, not name. If
                                // the response lists subject two first, its slice takes the
                                // subject-one colour.
                                pieValues.put(item.getKm(), (float) item.getNum());
                                if ("科目一".equals(item.getKm())) {
                                    tvKmBai.setText(item.getPercent() + "%");
                                    tvRatio1.setText(" (" + item.getNum() + ")");
                                } else if ("科目二".equals(item.getKm())) {
                                    tvKmBai2.setText(item.getPercent() + "%");
                                    tvRatio2.setText(" (" + item.getNum() + ")");
                                } else if ("科目三".equals(item.getKm())) {
                                    tvKmBai3.setText(item.getPercent() + "%");
                                    tvRatio3.setText(" (" + item.getNum() + ")");
                                } else if ("科目四".equals(item.getKm())) {
                                    tvKmBai4.setText(item.getPercent() + "%");
                                    tvRatio4.setText(" (" + item.getNum() + ")");
                                }
                            }
                            // The pie is redrawn once, after the loop, with the server's total in
                            // the centre.
                            setPieChart(pieChart, pieValues, studyStudent.getData().getTotal());
                        }

                    } else {
                        // Only a non-200 HTTP code toasts here; a 200 response with a non-zero
                        // status stays silent.
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //概览
    private void getSchoolInfo() {
        if (Util.CheckNetwork(mcontext)) {

            // The dates go out with every period type. For types 0 to 3 they are null or still
            // hold the last custom range.
            Call<SchoolInfoModel> call = com.solvero.exejialid.api.Retrofit.getApiService().getSchoolInfo(
                    type,
                    startDateStr,
                    endDateStr
            );
            call.enqueue(new Callback<SchoolInfoModel>() {
                @Override
                public void onResponse(Response<SchoolInfoModel> response, Retrofit retrofit) {


                    // Whichever of the overview and school-list responses comes back first stops
                    // the spinner.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (response.code() == 200) {
                        SchoolInfoModel model = response.body();

                        // A non-zero status or missing data shows zeros instead of keeping the old
                        // figures.
                        if (model.getStatus() == 0 && model.getData() != null) {
                            SchoolInfoModel.DataBean dataBean = model.getData();
                            txt_yueke.setText(dataBean.getYueKeCount() + "");
                            txt_xueyuan.setText(dataBean.getStudyStudentNum() + "");
                            txt_coach.setText(dataBean.getCoachCount() + "");
                            txt_baoming.setText(dataBean.getBmStudentNum() + "");
                            txt_jiner.setText(dataBean.getMoney() + "");
                        } else {
                            txt_yueke.setText("0");
                            txt_xueyuan.setText("0");
                            txt_coach.setText("0");
                            txt_baoming.setText("0");
                            txt_jiner.setText("0");
                        }

                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // This runs even though getSchoolInfo never opens a dialog; the failure
                    // message is shown as a toast.
                    closeDialog();
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }


    //拿到学员考试通过率
    private void passRateMonth(final boolean showDialog) {

        if (Util.CheckNetwork(mcontext)) {
            if (showDialog) {
                showDialog("正在加载数据");
            }
            // Sends the pass-rate period and its own range, independent of the overview's type and
            // dates.
            Call<PassRate> call1 = com.solvero.exejialid.api.Retrofit.getApiService().getExamPassRate(kslvType, startDateStr1, endDateStr1);

            call1.enqueue(new Callback<PassRate>() {
                @Override
                public void onResponse(Response<PassRate> response, Retrofit retrofit) {
                    closeDialog();
                    if (response.code() == 200) {
                        PassRate passRate = response.body();
                        // The whole pass-rate block is hidden on a non-zero status or missing
                        // data, and shown again on the next good response.
                        if (passRate.getStatus() == 0 && passRate.getData() != null) {
                            txt_kslv_label.setVisibility(View.VISIBLE);
                            lay_kslv.setVisibility(View.VISIBLE);
                            PassRate.DataBean data = passRate.getData();
                            // Each ring takes its subject's pass count, fail count,
                            // server-supplied rate text and the matching PIE_COLORS entry, index 0
                            // to 3 for subject one to four.
                            setKaoshilvPieChart(
                                    pieChartKemu1,
                                    data.getKm1PassStudent(),
                                    data.getNotKm1PassStudent(),
                                    data.getKm1PassRateStr(),
                                    PIE_COLORS[0]
                            );

                            setKaoshilvPieChart(
                                    pieChartKemu2,
                                    data.getKm2PassStudent(),
                                    data.getNotKm2PassStudent(),
                                    data.getKm2PassRateStr(),
                                    PIE_COLORS[1]
                            );
                            setKaoshilvPieChart(
                                    pieChartKemu3,
                                    data.getKm3PassStudent(),
                                    data.getNotKm3PassStudent(),
                                    data.getKm3PassRateStr(),
                                    PIE_COLORS[2]
                            );
                            setKaoshilvPieChart(
                                    pieChartKemu4,
                                    data.getKm4PassStudent(),
                                    data.getNotKm4PassStudent(),
                                    data.getKm4PassRateStr(),
                                    PIE_COLORS[3]
                            );

                            // The text shows the pass count only; the fail count appears only as
                            // the grey share of the ring.
                            pieChartKemu1Num.setText("通过人数：" + data.getKm1PassStudent());
                            pieChartKemu2Num.setText("通过人数：" + data.getKm2PassStudent());
                            pieChartKemu3Num.setText("通过人数：" + data.getKm3PassStudent());
                            pieChartKemu4Num.setText("通过人数：" + data.getKm4PassStudent());

                        } else {
                            txt_kslv_label.setVisibility(View.GONE);
                            lay_kslv.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //拿到车辆费用信息
    private void carPay(final boolean showDialog) {
        if (Util.CheckNetwork(mcontext)) {
            if (showDialog) {
                showDialog("正在加载数据");
            }
            // Costs are requested for the current time, formatted by TimeUtils.formatPhotoDate1.
            // Unlike the other sections, this one has no period tabs.
            Call<CarPay> call1 = com.solvero.exejialid.api.Retrofit.getApiService().carPay(TimeUtils.formatPhotoDate1(System.currentTimeMillis()));

            call1.enqueue(new Callback<CarPay>() {
                @Override
                public void onResponse(Response<CarPay> response, Retrofit retrofit) {
                    closeDialog();
                    if (response.code() == 200) {
                        CarPay carPay = response.body();
                        if (carPay.getStatus() == 0) {
                            // 没有车辆记录的驾校可能不带 data 或月份列表，按空费用显示
                            if (carPay.getData() == null) carPay.setData(new CarPay.DataBean());
                            if (carPay.getData().getList() == null) carPay.getData().setList(new ArrayList<CarPay.ListBean>());
                            // The five totals are shown as returned; an empty DataBean shows its
                            // default values.
                            tvEnergy.setText("" + carPay.getData().getNengyuan());
                            tvInsurance.setText("" + carPay.getData().getBaoxian());
                            tvCheck.setText("" + carPay.getData().getNianjian());
                            tvMaintain.setText("" + carPay.getData().getWeixiu());
                            tvNumber.setText("" + carPay.getData().getCheliang());

                            // The four lists are running totals, each adding one more cost to the
                            // previous. Drawn as filled lines, they appear stacked.
                            List<Float> energy = new ArrayList<>(); //能源
                            List<Float> energyInsurance = new ArrayList<>();//能源加保险
                            List<Float> energyInsuranceCheck = new ArrayList<>();//能源，加保险，加年检
                            List<Float> all = new ArrayList<>();//能源，加保险，加年检,加维修

                            // The shared lists are cleared, not replaced, before refilling. The
                            // line chart reads them directly, so they must hold only this
                            // response.
                            xAxisValues1.clear();
                            yAxisValues.clear();
                            for (int i = 0; i < carPay.getData().getList().size(); i++) {
                                // Month numbers become labels such as the number followed by 月, in
                                // list order.
                                xAxisValues1.add(carPay.getData().getList().get(i).getYuefen() + "月");//保存月份数据
                                // Going through Float.toString gives the decimal as printed, so
                                // adding 1.1 and 2.2 yields exactly 3.3 before a single rounding
                                // to float.
                                BigDecimal decimal1 = new BigDecimal(Float.toString(carPay.getData().getList().get(i).getNengyuan()));
                                BigDecimal decimal2 = new BigDecimal(Float.toString(carPay.getData().getList().get(i).getBaoxian()));
                                BigDecimal decimal3 = new BigDecimal(Float.toString(carPay.getData().getList().get(i).getNianjian()));
                                BigDecimal decimal4 = new BigDecimal(Float.toString(carPay.getData().getList().get(i).getWeixiu()));
                                Float energyInsuranceSum = decimal1.add(decimal2).floatValue();
                                // new BigDecimal(float) takes the float's exact binary value
                                // rather than its decimal string. The second and third sums
                                // therefore carry float rounding from the first and second sums.
                                Float energyInsuranceCheckSum = new BigDecimal(energyInsuranceSum).add(decimal3).floatValue();
                                Float allSum = new BigDecimal(energyInsuranceCheckSum).add(decimal4).floatValue();
                                energy.add(carPay.getData().getList().get(i).getNengyuan());//能源数据
                                energyInsurance.add(energyInsuranceSum);//能源加保险数据
                                energyInsuranceCheck.add(energyInsuranceCheckSum);//能源加保险加年检数据
                                all.add(allSum);//能源加保险加年检加维修数据

                                Log.e("得到的值1",energy.get(i) + "***" + energyInsurance.get(i) + "***" +energyInsuranceCheck.get(i) + "***" + all.get(i) + "***" );
                                Log.e("得到的值2",carPay.getData().getList().get(i).getNengyuan() + "***" + energyInsuranceSum + "***" +energyInsuranceCheckSum + "***" + allSum + "***" );

                            }
                            // The series order 0 to 3 here is the index used for LINE_COLORS and
                            // LINE_DRAWABLES.
                            yAxisValues.add(energy);//第一组折线数据
                            yAxisValues.add(energyInsurance);//第二组折线数据
                            yAxisValues.add(energyInsuranceCheck);//第三组折线数据
                            yAxisValues.add(all);//第四组折线数据

                            // false keeps the left axis labels and hides point values.
                            setLinesChart(lineChart, xAxisValues1, yAxisValues, false);
                        } else {
                            // A non-zero status shows the server's message and leaves the previous
                            // costs and chart in place.
                            Toast.makeText(mcontext, carPay.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    closeDialog();
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void getSchoolListForRector() {
        if (Util.CheckNetwork(mcontext)) {

            // The school list is fetched on each init, not only once.
            Call<SchoolModel> call = com.solvero.exejialid.api.Retrofit.getApiService().getSchoolListForRector(0);
            call.enqueue(new Callback<SchoolModel>() {
                @Override
                public void onResponse(Response<SchoolModel> response, Retrofit retrofit) {

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (response.code() == 200) {
                        SchoolModel model = response.body();

                        // On a non-zero status, schoolList and the button keep their previous
                        // state.
                        if (model.getStatus() == 0) {
                            schoolList = model.getData();
                            // An empty or missing list hides the switch button, overriding the
                            // visibility init set from the user type.
                            if (schoolList == null || schoolList.size() <= 0) {
                                switch_school_btn.setVisibility(View.GONE);
                            } else {
                                switch_school_btn.setVisibility(View.VISIBLE);
                                // The names are rebuilt in schoolList order, so picker index n
                                // names schoolList entry n.
                                schoolNameList = new ArrayList<>();
                                for (SchoolModel.DataBean dataBean : schoolList) {
                                    schoolNameList.add(dataBean.getSchool_name());
                                }
                            }
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Unlike the other failure handlers, this one does not touch the refresh
                    // spinner or the dialog.
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * @param chart 图表统计样式
     * @param subjectCounts 各科目名称及对应人数
     * @param drivingCount 当前在训人数
     */
    public void setPieChart(PieChart chart, Map<String, Float> subjectCounts, int drivingCount) {

        /**设置显示数据的名称和相应的数据百分比大小*/
        chart.setUsePercentValues(true); // 设置显示数据的格式为百分比形式
        chart.getDescription().setEnabled(false); // 描述内容,设置不可见


        // The hole takes 70 percent of the radius, leaving a ring. With the transparent circle at
        // the same radius, no translucent band shows around the hole.
        int mRadius = 70;
        chart.setHoleRadius(mRadius); //饼图的中心的小圆的半径
        chart.setTransparentCircleRadius(mRadius);//透明圈比中间空白圆大的圆半径

        //饼图中央文字追加
        chart.setCenterText("当前在训" + drivingCount + "人");
        chart.setCenterTextSize(14);

        //是否显示最中间文字，默认显示
        chart.setDrawCenterText(true);  //绘制PieChart中间文字
        // -90 degrees puts the start of the first slice at the top.
        chart.setRotationAngle(-90); // 饼形初始化位置
        // This later call replaces the earlier true, so slices are sized by raw counts.
        chart.setUsePercentValues(false);  //显示值为原始值
        chart.setDrawSliceText(false); // 饼状图上的是否显示对应的名称
        chart.setRotationEnabled(false); //饼形是否可以手动旋转
        chart.setHighlightPerTapEnabled(false);   //点击动画


        //是否显示表格颜色表的标签
        Legend mLegend = chart.getLegend();  // 设置标示，就是那个一组y的value的
        mLegend.setEnabled(false);

        // The map is drawn as it is, so an empty map gives an empty ring with only the centre
        // text.
        setPieChartData(chart, subjectCounts);

    }

    private void setPieChartData(PieChart chart, Map<String, Float> pieChartData) {
        // 饼图数据
        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // Iterates in LinkedHashMap insertion order, which fixes each slice's position and so its
        // colour.
        for (Map.Entry<String, Float> entry : pieChartData.entrySet()) {
            // Slices get empty labels; the subject names are shown only in the separate text
            // views.
            yVals1.add(new PieEntry(Float.valueOf(entry.getValue().toString()), ""));
        }


        // 饼图数据集
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f); //设置饼块之间的间隔
        dataSet.setSelectionShift(5f); //点击高亮后该饼块距圆心的间距

        // MPAndroidChart cycles this array by slice index, so a fifth slice would reuse the first
        // colour.
        dataSet.setColors(PIE_COLORS);


        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);  // 饼图数字
        pieData.setValueTextColor(Color.DKGRAY);  //设置饼图数字的颜色
        // Values are hidden, so the formatter and text settings above have no visible effect.
        pieData.setDrawValues(false);   //不绘制数值
        chart.setData(pieData);

        // 设置任何一个切片不选中
        chart.highlightValues(null);

        // 刷新图表
        chart.invalidate();
    }

    /**
     * Draws one pass-rate ring with two slices, passed and not passed. The centre shows the rate
     * text, which comes from the server and is not computed from the two counts.
     */
    public void setKaoshilvPieChart(PieChart chart, int passStu, int nopassStu,String rate,int kemu_pass_color) {

        /**设置显示数据的名称和相应的数据百分比大小*/
        chart.setUsePercentValues(true); // 设置显示数据的格式为百分比形式
        chart.getDescription().setEnabled(false); // 描述内容,设置不可见

        // rate is shown as given, with % appended; a null rate shows null%.
        chart.setCenterText(rate + "%");
        chart.setCenterTextSize(14);

        //是否显示最中间文字，默认显示
        chart.setDrawCenterText(true);  //绘制PieChart中间文字
        chart.setRotationAngle(-90); // 饼形初始化位置
        chart.setUsePercentValues(false);  //显示值为原始值
        chart.setDrawSliceText(false); // 饼状图上的是否显示对应的名称
        chart.setRotationEnabled(false); //饼形是否可以手动旋转
        chart.setHighlightPerTapEnabled(false);   //点击动画
        //设置环形图中心区域的半径为总半径的70%
        int mRadius = 70;
        chart.setHoleRadius(mRadius); //饼图的中心的小圆的半径
        chart.setTransparentCircleRadius(mRadius);//透明圈比中间空白圆大的圆半径
        //是否显示表格颜色表的标签
        Legend mLegend = chart.getLegend();  // 设置标示，就是那个一组y的value的
        mLegend.setEnabled(false);


        ArrayList<PieEntry> yVals1 = new ArrayList<PieEntry>();
        // Slice 0 is the passed count in the subject colour and slice 1 the failed count in grey.
        // With 30 passed and 10 failed, three quarters of the ring is coloured.
        yVals1.add(new PieEntry(passStu, ""));  //通过学员数
        yVals1.add(new PieEntry(nopassStu, ""));  //未通过学员数

        // 饼图数据集
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f); //设置饼块之间的间隔
        dataSet.setSelectionShift(5f); //点击高亮后该饼块距圆心的间距

        dataSet.setColors(new int[]{
                kemu_pass_color,
                GREY_COLOR
        });


        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);  // 饼图数字
        pieData.setValueTextColor(Color.DKGRAY);  //设置饼图数字的颜色
        pieData.setDrawValues(false);   //不绘制数值
        chart.setData(pieData);

        // 设置任何一个切片不选中
        chart.highlightValues(null);

        // 刷新图表
        chart.invalidate();
    }


    /**
     * 设置曲线图
     *
     * @param lineChart
     * @param xAxisValues 横坐标的数据
     * @param yAxisValues 纵坐标的数据
     */
    public void setLinesChart(LineChart lineChart, List<String> xAxisValues, List<List<Float>> yAxisValues, boolean isHideLabels) {

        // clear() drops the previous LineData, so setLinesChartData finds no data and builds fresh
        // datasets on every call made from here.
        lineChart.clear(); //清空
        lineChart.getDescription().setEnabled(false);
        //设置是否允许在表格方法中放大或缩小(true)，or each axis independent separately(false)
        lineChart.setPinchZoom(true);


        //设置节点在图表的位置
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴的表格在底边显示(也可以设置为顶部显示)
        xAxis.setDrawGridLines(false); //设置不显示x轴表格分割线
        // A granularity of 1 keeps x labels on whole indices, one per month.
        xAxis.setGranularity(1f); // 设置分割只显示一级节点
        // One label per month; with no months, the axis has no labels.
        xAxis.setLabelCount(xAxisValues.size());  //设置x轴上显示的节点数量
        // The formatter maps x value j to xAxisValues[j]. Entries use x = j, so x = 2 is labelled
        // with the third month.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValues));//拿到ｘ轴的坐标点

        //设置左侧表格线，不显示0坐标的红线
        lineChart.getAxisLeft().setDrawZeroLine(false);
        lineChart.getAxisRight().setDrawZeroLine(false);
        lineChart.getAxisRight().setZeroLineWidth(0f); //可限制基线即0坐标的红线
        lineChart.getAxisLeft().setZeroLineWidth(0f); //可限制基线即0坐标的红线
        lineChart.getAxisLeft().setDrawAxisLine(false); //可设置边线不显示

        lineChart.getXAxis().setDrawAxisLine(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true); //设置y轴表格是否显示
        // isHideLabels hides the left axis labels and draws point values instead. carPay passes false, so
        // values stay hidden there.
        if (isHideLabels) {
            leftAxis.setDrawLabels(false);
        }

        //设置不显示右侧Y轴
        lineChart.getAxisRight().setEnabled(false);  //是否绘制右边线
        //设置表下方的说明
        lineChart.getLegend().setEnabled(false);//设置不显示此处的说明表格

        // The data is set before the offsets and animation, so the animation plays over the new
        // lines.
        setLinesChartData(lineChart, yAxisValues, isHideLabels);
        // Extra space around the plot, in order left, top, right and bottom.
        lineChart.setExtraOffsets(10, 30, 20, 10);
        /**渐变动画 x轴1500毫秒*/
        lineChart.animateX(1500);
    }


    /**
     * 为 chart 填充数据
     *
     * @param lineChart
     * @param yAxisValues 纵坐标数据的集合
     */
    private void setLinesChartData(LineChart lineChart, List<List<Float>> yAxisValues, boolean isHideLabels) {

        // Point j of each series is placed at x = j, which matches the index-based axis labels.
        List<List<Entry>> entriesList = new ArrayList<>();
        //遍历图表 数据集合赋值
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<Entry> values = new ArrayList<>();
            for (int j = 0, len = yAxisValues.get(i).size(); j < len; j ++) {
                values.add(new Entry(j, yAxisValues.get(i).get(j)));
            }
            entriesList.add(values);
        }

        /**如果lineChart组件内的对象集合大于0  则进行赋值*/
        if (lineChart.getData() != null
                && lineChart.getData().getDataSetCount() > 0) {
            for (int i = 0; i < lineChart.getData().getDataSetCount(); i++) {
                LineDataSet set = ((LineDataSet) lineChart.getData().getDataSetByIndex(i));
                set.setValues(entriesList.get(i));
            }
            lineChart.getData().notifyDataChanged();
            // Both notifications are needed: the first recomputes the data's ranges and the second
            // the chart's axes.
            lineChart.notifyDataSetChanged();
        } else {
            //首次创建数据集，倒序添加四条折线
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // The four series are added in reverse, so the largest running total is drawn first
            // and each smaller filled area is painted over it. Each keeps its own index i2 for
            // colour and fill, and yAxisValues must hold at least four series.
            for (int i = 4; i > 0; i--) {
                // create a dataset and give it a type
                int i2 = i - 1;
                LineDataSet set1 = new LineDataSet(entriesList.get(i2), "");
                set1.setColor(LINE_COLORS[i2]);  //设置折线表的颜色

                set1.setDrawCircles(false);  //设置不画圆点
                set1.setDrawCircleHole(false); //不设置圆点中心的颜色空
                //设置为平滑曲线
                set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);

                //设置折线图填充
                set1.setDrawFilled(true);
                set1.setLineWidth(2f);
                // The fill drawable is chosen by the same index as the line colour.
                set1.setFillDrawable(getResources().getDrawable(LINE_DRAWABLES[i2]));
                dataSets.add(set1);
            }

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            //设置数值
            if (isHideLabels) {
                data.setValueTextSize(10f);   //设置数值的字体大小
                data.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        return StringUtils.double2String(value, 1);
                    }
                });
            } else {
                data.setDrawValues(false);
            }
            // set data
            lineChart.setData(data);
        }
    }

    private void doSwitchDayBtns(int btnId) {
        // An id not listed falls through as 0, the day tab.
        int tmpType = 0;
        switch (btnId) {
            case R.id.txt_day_btn:
                tmpType = 0;
                break;
            case R.id.txt_week_btn:
                tmpType = 1;
                break;
            case R.id.txt_month_btn:
                tmpType = 2;
                break;
            case R.id.txt_year_btn:
                tmpType = 3;
                break;
            case R.id.txt_choose_btn:
                tmpType = 4;
                break;
            default:
                break;
        }

        // Tapping the tab already selected does nothing, except the custom tab, which always
        // reopens the picker.
        if (tmpType == type && tmpType != 4) {
            return;
        }

        int unTab = getResources().getColor(R.color.notabed);
        int tabed_color = getResources().getColor(R.color.tabed);

        Drawable tabed_bg = getResources().getDrawable(R.drawable.mian_xjx_tab);

        // Every tab is reset first, so exactly one tab is highlighted after the switch below.
        txt_day_btn.setTextColor(unTab);
        txt_day_btn.setBackground(null);
        txt_week_btn.setTextColor(unTab);
        txt_week_btn.setBackground(null);
        txt_month_btn.setTextColor(unTab);
        txt_month_btn.setBackground(null);
        txt_year_btn.setTextColor(unTab);
        txt_year_btn.setBackground(null);
        txt_choose_btn.setTextColor(unTab);
        txt_choose_btn.setBackground(null);

        // type changes before the reload, because getSchoolInfo reads the field.
        type = tmpType;

        switch (type) {
            case 0:
                txt_day_btn.setTextColor(tabed_color);
                txt_day_btn.setBackground(tabed_bg);
                break;
            case 1:
                txt_week_btn.setTextColor(tabed_color);
                txt_week_btn.setBackground(tabed_bg);
                break;
            case 2:
                txt_month_btn.setTextColor(tabed_color);
                txt_month_btn.setBackground(tabed_bg);
                break;
            case 3:
                txt_year_btn.setTextColor(tabed_color);
                txt_year_btn.setBackground(tabed_bg);
                break;
            case 4:
                txt_choose_btn.setTextColor(tabed_color);
                txt_choose_btn.setBackground(tabed_bg);
                break;
            default:
                break;
        }

        // Tabs 0 to 3 reload at once. The custom tab reloads only after the picker's OK passes
        // validation, so the tab can show as selected while the data is still for the previous
        // period.
        if (type != 4) {
            getSchoolInfo();
        } else {
            chooseTime(0);
        }
    }


    /**
     * This method mirrors doSwitchDayBtns for the pass-rate tab row. It writes kslvType instead of
     * type and reloads with a loading dialog.
     */
    private void doSwitchKaoshiLvDayBtns(int btnId) {
        int tmpType = 0;
        switch (btnId) {
            case R.id.txt_day_btn2:
                tmpType = 0;
                break;
            case R.id.txt_week_btn2:
                tmpType = 1;
                break;
            case R.id.txt_month_btn2:
                tmpType = 2;
                break;
            case R.id.txt_year_btn2:
                tmpType = 3;
                break;
            case R.id.txt_choose_btn2:
                tmpType = 4;
                break;
            default:
                break;
        }

        // A repeat tap on the current pass-rate tab is ignored, except the custom tab.
        if (tmpType == kslvType && tmpType != 4) {
            return;
        }

        int unTab = getResources().getColor(R.color.notabed);
        int tabed_color = getResources().getColor(R.color.tabed);

        Drawable tabed_bg = getResources().getDrawable(R.drawable.mian_xjx_tab);

        txt_day_btn2.setTextColor(unTab);
        txt_day_btn2.setBackground(null);
        txt_week_btn2.setTextColor(unTab);
        txt_week_btn2.setBackground(null);
        txt_month_btn2.setTextColor(unTab);
        txt_month_btn2.setBackground(null);
        txt_year_btn2.setTextColor(unTab);
        txt_year_btn2.setBackground(null);
        txt_choose_btn2.setTextColor(unTab);
        txt_choose_btn2.setBackground(null);

        // Set before passRateMonth, which sends this field.
        kslvType = tmpType;

        switch (kslvType) {
            case 0:
                txt_day_btn2.setTextColor(tabed_color);
                txt_day_btn2.setBackground(tabed_bg);
                break;
            case 1:
                txt_week_btn2.setTextColor(tabed_color);
                txt_week_btn2.setBackground(tabed_bg);
                break;
            case 2:
                txt_month_btn2.setTextColor(tabed_color);
                txt_month_btn2.setBackground(tabed_bg);
                break;
            case 3:
                txt_year_btn2.setTextColor(tabed_color);
                txt_year_btn2.setBackground(tabed_bg);
                break;
            case 4:
                txt_choose_btn2.setTextColor(tabed_color);
                txt_choose_btn2.setBackground(tabed_bg);
                break;
            default:
                break;
        }

        if (kslvType != 4) {
            // Passes true, so a loading dialog shows until the response closes it.
            passRateMonth(true);
        } else {
            // mType 1 makes the picker edit startDateStr1 and endDateStr1.
            chooseTime(1);
        }
    }

    /**
     * Picking a school stores it globally and reruns init(), so every section reloads for that
     * school. This relies on schoolList and schoolNameList from the school-list response.
     */
    private void chooseSchoolList() {

        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes schoolNameList, which was built in schoolList order, so it
                // selects the matching school.
                schoolIdIndex = options1;
                // The choice is stored globally; init() then shows this school's name in place of
                // the rector's own.
                MyApplication.schoolModelData = schoolList.get(options1);
                // init() reloads every section.
                init();
            }
        })
                .setLayoutRes(R.layout.item_school, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the library's buttons. This OK button pushes
                        // the wheel's choice to onOptionsSelect through returnData and then closes
                        // the picker.
                        final TextView okBtn = (TextView) v.findViewById(R.id.txt_ok_btn);
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (optionsPickerView != null) {
                                    //返回点击事件
                                    optionsPickerView.returnData();
                                    //关闭
                                    optionsPickerView.dismiss();
                                }
                            }
                        });
                    }
                })
                .setOutSideCancelable(true)
                .setSelectOptions(schoolIdIndex)
                .setTextColorCenter(getResources().getColor(R.color.tabed))
                .setLineSpacingMultiplier(1.5f)
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // The names must already be loaded. The picker lists them in the same order as schoolList.
        pickerView.setPicker(schoolNameList);
        pickerView.show();
        // Assigned after show(), but the OK button can only be tapped after that, so it finds the
        // field set.
        optionsPickerView = pickerView;
    }

    private void chooseTime(final int mType) {
        // Each opening starts on the start-date field.
        timeBtnSelected = 0;

        Calendar selectedDate;
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();
        // mType 0 edits the overview range and 1 the pass-rate range. Any other value gives no
        // calendar and no date fields.
        if (mType == 0) {
            selectedDate = this.selectedDate;
        } else if (mType == 1) {
            selectedDate = this.selectedDate1;
        } else {
            selectedDate = null;
        }
        // The wheel range runs from 1 January 1990 to the current moment, so future dates cannot
        // be picked.
        startDate.set(1990, 0, 1);

        // A final copy so the anonymous listeners can use it.
        final Calendar tmpSelectDate = selectedDate;

        TimePickerView pickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Both the final selection and every wheel change go through initSelectDate, so
                // the chosen field and its text update while scrolling.
                initSelectDate(mType, tmpSelectDate, date);
            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                initSelectDate(mType, tmpSelectDate, date);
            }
        })
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部显示
                .setLayoutRes(R.layout.item_picker_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final LinearLayout lay_startTime_btn = (LinearLayout) v.findViewById(R.id.lay_startTime_btn);
                        final TextView txt_startTime_btn = (TextView) v.findViewById(R.id.txt_startTime_btn);
                        // Stored in fields because initSelectDate writes the chosen date into
                        // these views.
                        txt_startTime = (TextView) v.findViewById(R.id.txt_startTime);
                        final LinearLayout lay_endTime_btn = (LinearLayout) v.findViewById(R.id.lay_endTime_btn);
                        final TextView txt_endTime_btn = (TextView) v.findViewById(R.id.txt_endTime_btn);
                        txt_endTime = (TextView) v.findViewById(R.id.txt_endTime);
                        final TextView txt_time_label = (TextView) v.findViewById(R.id.txt_time_label);
                        final TextView okBtn = (TextView) v.findViewById(R.id.tv_finish);
                        final LinearLayout lay_bottom = (LinearLayout) v.findViewById(R.id.lay_bottom);
                        final TextView txt_tip = (TextView) v.findViewById(R.id.txt_tip);

                        // Switching fields redraws the highlight and moves the wheel to that
                        // field's date, or seeds the field with the wheel's date when it is empty.
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.lay_startTime_btn:
                                        timeBtnSelected = 0;
                                        txt_time_label.setText("选择开始时间");
                                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);
                                        break;
                                    case R.id.lay_endTime_btn:
                                        timeBtnSelected = 1;
                                        txt_time_label.setText("选择结束时间");
                                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };

                        lay_startTime_btn.setOnClickListener(listener);
                        lay_endTime_btn.setOnClickListener(listener);

                        // The first render of the start/end state. It also seeds the start date
                        // when none is set.
                        initTimeDate(mType, txt_startTime_btn, txt_endTime_btn, txt_startTime, txt_endTime);

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                String tmpStartDateStr = null;
                                String tmpEndDateStr = null;
                                if (mType == 0) {
                                    tmpStartDateStr = startDateStr;
                                    tmpEndDateStr = endDateStr;
                                } else if (mType == 1) {
                                    tmpStartDateStr = startDateStr1;
                                    tmpEndDateStr = endDateStr1;
                                }


                                // Validation keeps the picker open and shows the reason in
                                // lay_bottom. The start date is checked first, then the end date,
                                // then their order.
                                if (TextUtils.isEmpty(tmpStartDateStr)) {
                                    lay_bottom.setVisibility(View.VISIBLE);
                                    txt_tip.setText("请选择开始时间");
                                    return;
                                } else if (TextUtils.isEmpty(tmpEndDateStr)) {
                                    lay_bottom.setVisibility(View.VISIBLE);
                                    txt_tip.setText("请选择结束时间");
                                    return;
                                } else if (!TextUtils.isEmpty(tmpStartDateStr) && !TextUtils.isEmpty(tmpEndDateStr) && tmpStartDateStr.compareTo(tmpEndDateStr) > 0) {
                                    lay_bottom.setVisibility(View.VISIBLE);
                                    txt_tip.setText("开始时间不能大于结束时间");
                                    return;
                                } else {
                                    // The chosen range is already stored in the fields by
                                    // initSelectDate. Only the reload of the matching section
                                    // remains.
                                    if (globeTimePickerView != null) {
                                        //关闭
                                        globeTimePickerView.dismiss();
                                        if (mType == 0) {
                                            getSchoolInfo();
                                        } else if (mType == 1) {
                                            passRateMonth(true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                })
                .setDecorView((ViewGroup) getActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // show() comes before the field assignment, so the initTimeDate run inside customLayout
        // sees the previous picker or null.
        pickerView.show();
        globeTimePickerView = pickerView;
    }


    private void initSelectDate(int mType, Calendar tmpSelectDate, Date date) {
        // Keeps the calendar on the chosen date, so the picker reopens where the user left it.
        if (tmpSelectDate != null) {
            tmpSelectDate.setTime(date);
        }

        // Writes to the start or end string according to timeBtnSelected and mirrors it into the
        // picker's text. Any mType other than 0 or 1 changes nothing.
        if (mType == 0) {
            if (timeBtnSelected == 0) {
                startDateStr = sdf.format(date);
                txt_startTime.setText(startDateStr);
            } else if (timeBtnSelected == 1) {
                endDateStr = sdf.format(date);
                txt_endTime.setText(endDateStr);
            }
        } else if (mType == 1) {
            if (timeBtnSelected == 0) {
                startDateStr1 = sdf.format(date);
                txt_startTime.setText(startDateStr1);
            } else if (timeBtnSelected == 1) {
                endDateStr1 = sdf.format(date);
                txt_endTime.setText(endDateStr1);
            }
        }
    }

    private void initTimeDate(int mType, TextView txt_startTime_btn, TextView txt_endTime_btn, TextView txt_startTime, TextView txt_endTime) {
        String tmpStartDateStr = null;
        String tmpEndDateStr = null;
        Calendar tmpSelectDate = null;
        if (mType == 0) {
            tmpStartDateStr = startDateStr;
            tmpEndDateStr = endDateStr;
            tmpSelectDate = selectedDate;
        } else if (mType == 1) {
            tmpStartDateStr = startDateStr1;
            tmpEndDateStr = endDateStr1;
            tmpSelectDate = selectedDate1;
        }

        // Shows both current values. A null string leaves the view empty.
        txt_startTime.setText(tmpStartDateStr);
        txt_endTime.setText(tmpEndDateStr);

        String tmp = null;

        // The active field gets the filled background and white text, and the other goes back to
        // plain text in the tab colour.
        if (timeBtnSelected == 0) {
            txt_startTime_btn.setBackground(getResources().getDrawable(R.drawable.time_btn));
            txt_startTime_btn.setTextColor(getResources().getColor(R.color.white));

            txt_endTime_btn.setBackground(null);
            txt_endTime_btn.setTextColor(getResources().getColor(R.color.tabed));

            tmp = tmpStartDateStr;
        } else if (timeBtnSelected == 1) {
            txt_startTime_btn.setBackground(null);
            txt_startTime_btn.setTextColor(getResources().getColor(R.color.tabed));

            txt_endTime_btn.setBackground(getResources().getDrawable(R.drawable.time_btn));
            txt_endTime_btn.setTextColor(getResources().getColor(R.color.white));

            tmp = tmpEndDateStr;
        }

        // mType must be 0 or 1 here, because only those give tmpSelectDate a calendar. A stored
        // date is parsed into it and pushed to the open picker's wheel.
        if (!TextUtils.isEmpty(tmp)) {
            try {
                tmpSelectDate.setTime(sdf.parse(tmp));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (globeTimePickerView != null) {
                globeTimePickerView.setDate(tmpSelectDate);
            }
        } else {
            //尚未选择时以当前选中日期作为初始值
            initSelectDate(mType, tmpSelectDate, tmpSelectDate.getTime());
        }
    }

    /**
     * Every bound clickable view in the binder lands here; the view id picks the action.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_school_btn:
                chooseSchoolList();
                break;
            case R.id.txt_day_btn:
            case R.id.txt_week_btn:
            case R.id.txt_month_btn:
            case R.id.txt_year_btn:
            case R.id.txt_choose_btn:
                doSwitchDayBtns(v.getId());
                break;
            case R.id.txt_day_btn2:
            case R.id.txt_week_btn2:
            case R.id.txt_month_btn2:
            case R.id.txt_year_btn2:
            case R.id.txt_choose_btn2:
                doSwitchKaoshiLvDayBtns(v.getId());
                break;
            case R.id.lay_zhaosheng:
                // Hands the overview's period and range, null dates included, to the recruitment
                // screen under these keys.
                Intent intent1 = new Intent(mcontext, ZhaoshengActivity.class);
                intent1.putExtra("type",type);
                intent1.putExtra("startDateStr",startDateStr);
                intent1.putExtra("endDateStr",endDateStr);
                startActivity(intent1);
                break;
            case R.id.student_msg_rel:  //消息
                startActivity(new Intent(mcontext, StudentsMessageActivity.class));
                break;
            default:
                break;
        }
    }

}
