/*
 * Loads the list for one day from the server and lets the user step back or forward one day at a
 * time. Two forms of the day are kept in step. `date` is the hyphenated text shown in tvYear, and
 * `mDate` is the same parts joined without separators and sent to getQqList. onCreate takes both
 * from intent extras and does the first fetch. Each arrow click moves `date` through TimeUtils,
 * rebuilds `mDate` from it and fetches again, and a successful response replaces everything in the
 * adapter.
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
import com.solvero.exejialid.adapter.AbsenteeismAdapter;
import com.solvero.exejialid.model.QqList;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;

import retrofit.Response;
import retrofit.Retrofit;

public class AbsenteeismActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton feed_beak;
    private String mDate,date;
    private AbsenteeismAdapter mAdapter;//考勤信息
    private ListView listView;//考勤信息显示内容
    private Context mcontext;
    private ImageView imLeft,imRight;
    private TextView tvYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absenteeism);
        feed_beak=(ImageButton)findViewById(R.id.feed_beak);
        imLeft=(ImageView)findViewById(R.id.imLeft);
        imRight=(ImageView)findViewById(R.id.imRight);
        tvYear = (TextView) findViewById(R.id.tvYear);
        listView=(ListView)findViewById(R.id.listView);

        feed_beak.setOnClickListener(this);
        imLeft.setOnClickListener(this);
        imRight.setOnClickListener(this);

        mcontext=this;
        // Both extras come from the caller and are used as given. They are not checked against
        // each other until an arrow click rebuilds mDate from date.
        mDate=getIntent().getStringExtra("mDate");
        date = getIntent().getStringExtra("date");
        tvYear.setText(date);
        // The adapter is attached before the first fetch, so the list starts empty and is filled
        // only when the request succeeds.
        mAdapter=new AbsenteeismAdapter(AbsenteeismActivity.this);
        listView.setAdapter(mAdapter);
        getQqList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.imLeft:
                // After moving the day, date must still split into exactly three hyphen-separated
                // parts. For parts Y-M-D, mDate becomes YMD, which is the form the request takes.
                date = TimeUtils.getSpecifiedDayBefore(date);
                tvYear.setText(date);
                String[] arr = date.split("-");
                mDate = arr[0] + arr[1] + arr[2];
                getQqList();
                break;
            case R.id.imRight:
                date = TimeUtils.getSpecifiedDayAfter(date);
                tvYear.setText(date);
                String[] arr1 = date.split("-");
                mDate = arr1[0] + arr1[1] + arr1[2];
                getQqList();
                break;
            default:
                break;
        }

    }

    private void getQqList(){
        // When the network check fails, no request is made and only a toast is shown. The list
        // keeps whatever it last displayed.
        if(Util.CheckNetwork(mcontext)){
            com.solvero.exejialid.api.Retrofit.getApiService().getQqList(mDate).enqueue(new retrofit.Callback<QqList>() {
                @Override
                public void onResponse(Response<QqList> response, Retrofit retrofit) {
                    // Only HTTP 200 counts as a reply. Any other code shows the generic failure
                    // toast and leaves the list unchanged.
                    if (response.code() == 200) {
                        QqList mqqList=response.body();
                        // A status of 0 means success. Any other status shows the server's msg
                        // instead of touching the list.
                        if(mqqList.getStatus()==0){
                            // The old rows are cleared first. Each new item then has isShow reset
                            // to 0, so every reload starts all rows in the same state.
                            mAdapter.clearDatas();
                            for(int i=0;i<mqqList.getData().size();i++){
                                mqqList.getData().get(i).setIsShow(0);
                            }
                            // mDate goes to the adapter together with the items, so it knows which
                            // day the rows belong to.
                            mAdapter.setDatas(mqqList.getData(),mDate);

                        }else{
                            Toast.makeText(mcontext, mqqList.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！",Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mcontext, t.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            Toast.makeText(mcontext, "网络链接失败，请检查网络！",Toast.LENGTH_SHORT).show();
        }

    }
}
