/*
 * Shows one day's remaining places and lets the user narrow them by subject and by class. onCreate
 * reads the date, binds an empty RemainingAdapter and starts three independent requests: the
 * unfiltered list, and the subject and class option lists that the two popups need. Each option
 * list gets a leading "全部" entry with a null id, so choosing it clears that filter. Choosing a row
 * stores its id in lesson_id or class_id, and dismissing either popup runs getRemainList again
 * with both current filters.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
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
import com.solvero.exejialid.adapter.RemainingAdapter;
import com.solvero.exejialid.adapter.Selected3Adapter;
import com.solvero.exejialid.adapter.SelectedAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.RemainList;
import com.solvero.exejialid.model.SchoolKm;
import com.solvero.exejialid.model.SchoolNewClassList;
import com.solvero.exejialid.util.ScreenUtils;
import com.solvero.exejialid.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 剩余名额
 * Lists the remaining places for the day given in the "date" extra (yyyyMMdd). Two popups filter
 * the list by subject (lesson_id) and by class (class_id), and closing either popup reloads the list.
 */
public class RemainingPlacesActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Back button; tapping it finishes the screen.
     */
    private ImageButton feed_beak;
    private TextView tvSubjects, tvClass;//科目，班型
    private ListView listView;
    private RemainingAdapter mAdapter;
    /**
     * Null until getSchoolKm succeeds, and the subject popup stays closed while it is null.
     */
    private SchoolKm schoolKm;
    /**
     * Null until getSchoolNewClassList succeeds, and the class popup stays closed while it is
     * null.
     */
    private SchoolNewClassList schoolNewClassList;
    private Context mcontext;
    /**
     * Passed unchanged as the first argument of every getRemainList request.
     */
    private String mDate;
    /**
     * Each popup is built on its first open and then reused, so its adapter keeps the option list
     * that was loaded at that moment.
     */
    public PopupWindow subjectPopup, classPopup;
    /**
     * Both filters start as null, which means "no filter". me_type has no filter on this screen and
     * is always sent as null.
     */
    private Integer lesson_id = null;
    private Integer class_id = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remaining_places);
        feed_beak = findViewById(R.id.feed_beak);
        tvSubjects = findViewById(R.id.tvSubjects);
        tvClass = findViewById(R.id.tvClass);
        listView = findViewById(R.id.listView);
        feed_beak.setOnClickListener(this);
        tvSubjects.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        mcontext = this;
        // A missing extra leaves mDate null, and getRemainList still sends it.
        mDate = getIntent().getStringExtra("date");
        mAdapter = new RemainingAdapter(this);
        listView.setAdapter(mAdapter);
        // The three requests are enqueued without waiting on each other, so their responses can
        // arrive in any order; the first list load runs with both filters null.
        getRemainList();//取得剩余名额列表
        getSchoolKm();//获取科目
        getSchoolNewClassList();//获取班型
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.tvSubjects:
                // Each popup opens only after its list has been loaded.
                if (schoolKm != null && schoolKm.getData().size() > 0) {
                    showSubjectPopup(tvSubjects);
                }
                break;
            case R.id.tvClass:
                if (schoolNewClassList != null && schoolNewClassList.getData().size() > 0) {
                    showClassPopup(tvClass);
                }
                break;
        }
    }

    //科目
    private void showSubjectPopup(final View view) {
        // Only the first open inflates the layout and wires the listeners; later opens reuse them
        // and go straight to showAtAnchor.
        if (subjectPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_layout_models, null);
            subjectPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView = contentView.findViewById(R.id.listView);
            // The adapter receives the same schoolKm object that already has "全部" at index 0, so
            // adapter rows and getData() positions line up.
            final SelectedAdapter selectedAdapter = new SelectedAdapter(this, schoolKm);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 is the "全部" entry, whose null lesson id clears the filter.
                    tvSubjects.setText(schoolKm.getData().get(position).getLesson_name());
                    lesson_id = schoolKm.getData().get(position).getLesson_id();
                    // Dismissing here fires the OnDismissListener below, which reloads the list
                    // with the new lesson_id.
                    subjectPopup.dismiss();
                }
            });
            // The popup fills the whole screen, so a tap on the translucent area outside the list
            // reaches popupWinBg and closes the popup.
            contentView.findViewById(R.id.popupWinBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjectPopup != null) {
                        subjectPopup.dismiss();
                    }
                }
            });
            // Every dismissal runs this listener, including a row pick, a background tap, an
            // outside touch or the back key, so the list reloads even when the filter did not
            // change.
            subjectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvSubjects.setSelected(false);
                    getRemainList();
                }
            });
            listView.setAdapter(selectedAdapter);
        }
        showAtAnchor(subjectPopup, view);
        // Marks the tab as selected while its popup is open; onDismiss clears the mark.
        tvSubjects.setSelected(true);
    }

    //班型
    private void showClassPopup(final View view) {
        // Built the same way as the subject popup, but over schoolNewClassList and class_id.
        if (classPopup == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_layout_models, null);
            classPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ListView listView = contentView.findViewById(R.id.listView);
            final Selected3Adapter selected3Adapter = new Selected3Adapter(this, schoolNewClassList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Position 0 is the "全部" entry, whose null class id clears the filter.
                    tvClass.setText(schoolNewClassList.getData().get(position).getClass_name());
                    // A null class_id from the "全部" row is sent as-is, which drops the class
                    // filter.
                    class_id = schoolNewClassList.getData().get(position).getClass_id();
                    // Triggers the class popup's onDismiss, which resets tvClass and reloads the
                    // list.
                    classPopup.dismiss();
                }
            });
            contentView.findViewById(R.id.popupWinBg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (classPopup != null) {
                        classPopup.dismiss();
                    }
                }
            });
            classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tvClass.setSelected(false);
                    getRemainList();
                }
            });
            listView.setAdapter(selected3Adapter);
        }
        // tvClass is passed as the anchor, so the popup opens just below the class tab.
        showAtAnchor(classPopup, view);
        tvClass.setSelected(true);
    }

    /**
     * Shows the popup just below the anchor, as AppointmentActivity does.
     */
    private void showAtAnchor(PopupWindow popupWindow, View view) {
        // Focusable lets the popup take touches and the back key; outside touch allows dismissal
        // by tapping elsewhere.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setOutsideTouchable(true);
        // The translucent black background covers the screen area that the popup's list does not
        // fill.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.black_translucent));
        popupWindow.setBackgroundDrawable(dw);
        // From API 24 the popup is placed by window coordinates below the anchor; older versions
        // use showAsDropDown with no offset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
            int[] location = new int[2];
            view.getLocationInWindow(location);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {//高度设为锚点下方的剩余屏幕高度
                // The height fills the space below the anchor. For example, with a 1920 px screen
                // and an anchor at y 200 that is 100 px tall, the height is 1920 - 200 - 100 =
                // 1620.
                popupWindow.setHeight(ScreenUtils.getScreenHeight(this) - location[1] - view.getHeight());
            }
            // x 0 and y equal to the anchor's bottom edge put the popup flush under the tab row.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                    0, location[1] + view.getHeight());
        } else {
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    //科目
    private void getSchoolKm() {
        // When CheckNetwork returns false, no request is sent and only the toast below appears.
        if (Util.CheckNetwork(mcontext)) {
            Call<SchoolKm> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getSchoolKm("");
            call.enqueue(new Callback<SchoolKm>() {
                @Override
                public void onResponse(Response<SchoolKm> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        SchoolKm schoolKm = response.body();
                        // Status 0 counts as success; any other status shows the server's message
                        // and leaves schoolKm unchanged.
                        if (schoolKm.getStatus() == 0) {
                            RemainingPlacesActivity.this.schoolKm = schoolKm;
                            // Inserting at index 0 makes "全部" the first popup row; its null
                            // lesson_id means no subject filter.
                            RemainingPlacesActivity.this.schoolKm.getData().add(0, new SchoolKm.DataBean(null, "全部"));
                        } else {
                            Toast.makeText(mcontext, schoolKm.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Any non-200 HTTP code shows a generic load failure.
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Toast.makeText(mcontext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    //班型
    private void getSchoolNewClassList() {
        // Unlike the other two loaders, this one has no else branch, so when offline it does
        // nothing.
        if (Util.CheckNetwork(mcontext)) {
            Call<SchoolNewClassList> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getSchoolNewClassList("");
            call.enqueue(new Callback<SchoolNewClassList>() {
                @Override
                public void onResponse(Response<SchoolNewClassList> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        SchoolNewClassList classList = response.body();
                        if (classList.getStatus() == 0) {
                            schoolNewClassList = classList;
                            // Gives the class list the same leading "全部" row with a null class_id.
                            schoolNewClassList.getData().add(0, new SchoolNewClassList.DataBean(null, "全部"));
                        } else {
                            Toast.makeText(mcontext, classList.getMsg(), Toast.LENGTH_SHORT).show();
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
        }
    }

    /**
     * Fetches the remaining places for mDate with the current lesson_id and class_id. It runs from
     * onCreate and after every popup dismiss.
     */
    private void getRemainList() {
        if (Util.CheckNetwork(mcontext)) {
            Call<RemainList> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getRemainList(mDate, lesson_id, class_id, null);
            call.enqueue(new Callback<RemainList>() {
                @Override
                public void onResponse(Response<RemainList> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        RemainList remainList = response.body();
                        if (remainList.getStatus() == 0) {
                            // The adapter is cleared before the new data is applied, so a success
                            // with null data leaves an empty list; notifyDataSetChanged then
                            // redraws it empty.
                            mAdapter.clearDatas();
                            if (remainList.getData() != null) {
                                mAdapter.setDatas(remainList.getData());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (remainList.getStatus() == -10000) {
                            Toast.makeText(mcontext, remainList.getMsg(), Toast.LENGTH_SHORT).show();
                            // commit writes synchronously, so the preferences are already cleared
                            // when LoginActivity starts.
                            mcontext.getSharedPreferences("system", Context.MODE_PRIVATE).edit().clear().commit();
                            // With rector null, the request interceptor sends an empty authxcid
                            // header on later calls.
                            MyApplication.rector = null;
                            Intent intent = new Intent(mcontext, LoginActivity.class);
                            intent.putExtra("source", 1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mcontext, remainList.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-HTTP-200 reply leaves the current list untouched.
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A network or parsing failure shows the throwable's message and keeps the old
                    // list.
                    Toast.makeText(mcontext, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
