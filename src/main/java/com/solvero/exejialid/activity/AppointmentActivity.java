/*
 * Shows a list of bookable lessons for the date passed in the intent's "date" extra, filtered by a
 * subject and an order type that the user picks from two dropdown popups. onCreate starts the list
 * request and the subject request together, and the subject dropdown stays closed until the
 * subject response has arrived with at least one entry. Each popup is built once and reused.
 * Closing a popup in any way reloads the list with the current km_type and order_type, so a pick
 * takes effect only when the popup is dismissed.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.AppointmentAdapter;
import com.solvero.exejialid.adapter.Selected2Adapter;
import com.solvero.exejialid.adapter.SelectedAdapter;
import com.solvero.exejialid.model.SchoolKm;
import com.solvero.exejialid.model.YyList;
import com.solvero.exejialid.util.ScreenUtils;
import com.solvero.exejialid.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AppointmentActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageButton feed_beak;
    private TextView tvSubjects, tvPlaces;//科目，地点
    private ListView listView;
    private AppointmentAdapter mAdapter;
    /**
     * Set only by a successful getSchoolKm response, with an extra 全部 entry at index 0; it stays
     * null if the request or the network check fails, and the subject popup then cannot open.
     */
    private SchoolKm schoolKm;
    private Context mcontext;
    /**
     * Date string from the launching intent, sent unchanged with every list request.
     */
    private String mDate;
    /**
     * Each popup is created on first use and kept for the activity's life, so its listeners and
     * adapter are set up once.
     */
    public PopupWindow subjectPopup,orderTypePopup;
    private List<String> orderTypes;
    /**
     * Filters sent with each list request; both start null, and choosing 全部 in the order-type
     * popup resets order_type to null.
     */
    private Integer order_type = null;
    private Integer km_type = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        feed_beak = findViewById(R.id.feed_beak);
        tvSubjects = findViewById(R.id.tvSubjects);
        tvPlaces = findViewById(R.id.tvPlaces);
        listView = findViewById(R.id.listView);
        feed_beak.setOnClickListener(this);
        tvSubjects.setOnClickListener(this);
        tvPlaces.setOnClickListener(this);
        mcontext = this;
        mDate = getIntent().getStringExtra("date");
        orderTypes = new ArrayList<>();
        // This order must match the position mapping in showOrderTypePopup: 0 is all, 1 is pre-exam,
        // 2 is ordinary.
        orderTypes.add("全部");
        orderTypes.add("考前");
        orderTypes.add("普通");
        mAdapter = new AppointmentAdapter(this);
        listView.setAdapter(mAdapter);
        // Both requests are asynchronous and may finish in either order; the list request does not
        // wait for the subjects.
        getYyList();//取得约课列表
        getSchoolKm();//获取科目
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.tvSubjects:
                // Ignores the click when it arrives before getSchoolKm has succeeded or when the
                // response held no rows.
                if (schoolKm != null && schoolKm.getData().size() > 0) {
                    showSubjectPopup(tvSubjects);
                }
                break;
            case R.id.tvPlaces:
                showOrderTypePopup(tvPlaces);
                break;
        }
    }

    //科目
    private void showSubjectPopup(final View view) {
        if (subjectPopup == null) {
            // Both popups use this layout; its popupWinBg view dismisses the popup when tapped.
            View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_layout_models, null);
            subjectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView = contentView.findViewById(R.id.listView);
            // The adapter is built from the schoolKm held at first showing, and list positions
            // index straight into schoolKm.getData().
            final SelectedAdapter selectedAdapter = new SelectedAdapter(this, schoolKm);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The tapped row's label and lesson id become the subject filter; the
                        // dismiss that follows triggers the reload.
                        tvSubjects.setText(schoolKm.getData().get(position).getLesson_name());
                        km_type = schoolKm.getData().get(position).getLesson_id();
                        subjectPopup.dismiss();
                }
            });
            contentView.findViewById(R.id.popupWinBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjectPopup!=null){
                        subjectPopup.dismiss();
                    }
                }
            });
            // A row tap, a background tap and an outside touch all end here, so the list reloads
            // even when the choice did not change.
            subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvSubjects.setSelected(false);
                    getYyList();
                }
            });
            listView.setAdapter(selectedAdapter);
        }
        // These settings are reapplied on every showing; the translucent background drawable lets
        // outside touches dismiss the popup.
        subjectPopup.setFocusable(true);
        subjectPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        subjectPopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black_translucent));
        subjectPopup.setBackgroundDrawable(dw);
        // From API 24 the popup is placed at an absolute y just below the anchor; earlier versions
        // use the plain drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // On API 25 to 27 the full-height popup is cut to the space under the anchor: with a
            // 1920 px screen, an anchor top of 300 and an anchor height of 120, the height becomes
            // 1920 - 300 - 120 = 1500 and the popup shows at y = 420.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {//高度设为锚点下方的剩余屏幕高度
                subjectPopup.setHeight(ScreenUtils.getScreenHeight(this) - location[1] - view.getHeight());
            }
            subjectPopup.showAtLocation(view, Gravity.NO_GRAVITY,
                    0, location[1] + view.getHeight() + 0);
        } else {
            subjectPopup.showAsDropDown(view, 0, 0);
        }
        // Marks the anchor as active while the popup is open; the dismiss listener clears it.
        tvSubjects.setSelected(true);
    }
    //地点

    private void showOrderTypePopup(final View view) {
        // Built like the subject popup but over the fixed orderTypes list, so it can open before
        // any network response.
        if (orderTypePopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_layout_models, null);
            orderTypePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView = contentView.findViewById(R.id.listView);
            final Selected2Adapter selected2Adapter = new Selected2Adapter(this, orderTypes);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 1 (考前) sends order_type 2 and position 2 (普通) sends 1; any other
                    // position, including 0 (全部), clears the filter.
                    if (position==1){
                        order_type = 2;
                        tvPlaces.setText("考前");
                    }else if (position==2){
                        order_type = 1;
                        tvPlaces.setText("普通");
                    }else {
                        order_type = null;
                        tvPlaces.setText("全部");
                    }
                    orderTypePopup.dismiss();
                }
            });
            contentView.findViewById(R.id.popupWinBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderTypePopup!=null){
                        orderTypePopup.dismiss();
                    }
                }
            });
            orderTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvPlaces.setSelected(false);
                    getYyList();
                }
            });
            listView.setAdapter(selected2Adapter);
        }
        orderTypePopup.setFocusable(true);
        orderTypePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        orderTypePopup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black_translucent));
        orderTypePopup.setBackgroundDrawable(dw);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            int[] location = new int[2];
            view.getLocationInWindow(location);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {//高度设为锚点下方的剩余屏幕高度
                orderTypePopup.setHeight(ScreenUtils.getScreenHeight(this) - location[1] - view.getHeight());
            }
            orderTypePopup.showAtLocation(view, Gravity.NO_GRAVITY,
                    0, location[1] + view.getHeight() + 0);
        } else {
            orderTypePopup.showAsDropDown(view, 0, 0);
        }
        tvPlaces.setSelected(true);
    }

    //科目
    private void getSchoolKm() {
        // Without a connection no request is made and schoolKm stays null.
        if (Util.CheckNetwork(mcontext)) {
            Call<SchoolKm> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getSchoolKm("");
            call.enqueue(new Callback<SchoolKm>() {
                @Override
                public void onResponse(Response<SchoolKm> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        SchoolKm schoolKm = response.body();
                        // A body status of 0 marks success; any other status shows the server's
                        // message instead.
                        if (schoolKm.getStatus() == 0) {
                            AppointmentActivity.this.schoolKm = schoolKm;
                            // Prepends an entry built with null and the label 全部, so position 0 of
                            // the subject popup reads 全部; this happens once per successful
                            // response.
                            AppointmentActivity.this.schoolKm.getData().add(0, new SchoolKm.DataBean(null, "全部"));
                        } else {
                            Toast.makeText(mcontext, schoolKm.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(mcontext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    private void getYyList() {
        // Reads the current mDate, km_type and order_type, so it has to run after a popup has
        // stored its choice, which the dismiss listeners ensure.
        if (Util.CheckNetwork(mcontext)) {
            Call<YyList> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getYyList(mDate,km_type,order_type);
            call.enqueue(new Callback<YyList>() {
                @Override
                public void onResponse(Response<YyList> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        YyList yyList = response.body();
                        if (yyList.getStatus() == 0) {
                            // Old rows are cleared before the new ones are set, so the list shows
                            // only the latest response; on any failure the previous rows remain.
                            mAdapter.clearDatas();
                            mAdapter.setDatas(yyList.getData());
                        } else {
                            Toast.makeText(mcontext, yyList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(mcontext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
