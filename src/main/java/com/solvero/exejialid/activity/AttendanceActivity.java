/*
 * Shows attendance records for one day and lets the user step one day back or forward. It starts
 * from the two date strings passed in the intent: the "date" extra is displayed, while mDate is
 * what the request sends. Each step recomputes both and reloads. getCqList fills the list and the
 * used and remaining totals from one response.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.AttendanceAdapter;
import com.solvero.exejialid.model.CqList;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 考勤
 */
public class AttendanceActivity extends BaseActivity implements View.OnClickListener{
    private ImageButton feed_beak;
    private ImageView imLeft,imRight;
    private TextView tvYear;
    private TextView tvYiYue;//已约课时数
    private TextView tvResidue;//剩余课时数
    private ListView listView;
    private AttendanceAdapter mAdapter;
    private Context mcontext;
    /**
     * date is the dash-separated form shown in tvYear; mDate is the same day with the dashes
     * removed, as sent by getCqList.
     */
    private String mDate,date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        feed_beak = findViewById(R.id.feed_beak);
        imLeft = findViewById(R.id.imLeft);
        imRight = findViewById(R.id.imRight);
        tvYear = findViewById(R.id.tvYear);
        tvYiYue = findViewById(R.id.tvYiYue);
        tvResidue = findViewById(R.id.tvResidue);
        listView = findViewById(R.id.listView);
        feed_beak.setOnClickListener(this);
        imLeft.setOnClickListener(this);
        imRight.setOnClickListener(this);
        mcontext = this;
        mDate = getIntent().getStringExtra("mDate");
        date = getIntent().getStringExtra("date");
        tvYear.setText(date);
        mAdapter = new AttendanceAdapter(this);
        listView.setAdapter(mAdapter);
        getCqList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.imLeft:
                // Moves back one day through TimeUtils, then rebuilds mDate by joining the first
                // three dash-separated parts, so date must contain at least three parts or the
                // indexing throws.
                date = TimeUtils.getSpecifiedDayBefore(date);
                tvYear.setText(date);
                String[] strs = date.split("-");
                mDate = strs[0]+strs[1]+strs[2];
                getCqList();//获取考勤列表
                break;
            case R.id.imRight:
                // Same as the left step, but one day forward.
                date = TimeUtils.getSpecifiedDayAfter(date);
                tvYear.setText(date);
                String[] strs1 = date.split("-");
                mDate = strs1[0]+strs1[1]+strs1[2];
                getCqList();//获取考勤列表
                break;
        }
    }
    private void getCqList() {
        if (Util.CheckNetwork(mcontext)) {//如果能连接到网络
            Call<CqList> call = com.solvero.exejialid.api.Retrofit.getApiService()
                    .getCqList(mDate);
            call.enqueue(new Callback<CqList>() {
                @Override
                public void onResponse(Response<CqList> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        CqList cqList = response.body();
                        // Status 0 means success; the two totals and the rows all come from the
                        // same data object.
                        if (cqList.getStatus() == 0) {
                            mAdapter.clearDatas();
                            // Prefixing an empty string turns each total into text before setText.
                            tvYiYue.setText(""+cqList.getData().getTotalUsed());
                            tvResidue.setText(""+cqList.getData().getTotalRemain());
                            mAdapter.setDatas(cqList.getData().getList());
                        } else {
                            Toast.makeText(mcontext, cqList.getMsg(), Toast.LENGTH_SHORT).show();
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
