/*
 * Shows this year's and last year's income month by month, together with header totals and a
 * comparison figure. onCreate labels the two year columns with the current year and the year
 * before, binds the list adapter and calls incomeSurface once. In the response, the whole data
 * list feeds the adapter and its last element feeds the header. onClick handles only the back
 * button.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.DrivingIncomeAdapter;
import com.solvero.exejialid.model.IncomeSurface;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;

import java.text.DecimalFormat;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 收入汇总
 *
 */
public class DrivingIncomeActivity extends BaseActivity implements View.OnClickListener {



    private ImageButton feed_beak;

    private TextView tvYear1;
    private TextView tvYear2;
    private TextView txtYear1;
    private TextView txtYear2;
    private TextView txtThan;

    private ListView listView;
    private DrivingIncomeAdapter mAdapter;


    private Context mcontext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_driving_income);

        feed_beak = (ImageButton) findViewById(R.id.feed_beak);
        tvYear1 = (TextView) findViewById(R.id.tvYear1);
        tvYear2 = (TextView) findViewById(R.id.tvYear2);
        txtYear1 = (TextView) findViewById(R.id.txtYear1);
        txtYear2 = (TextView) findViewById(R.id.txtYear2);
        txtThan = (TextView) findViewById(R.id.txtThan);

        listView = (ListView) findViewById(R.id.listView);

        feed_beak.setOnClickListener(this);



        mcontext=this;

        // The labels use TimeUtils.getYear() and that value minus 1, so the two columns always
        // show consecutive years.
        tvYear1.setText(TimeUtils.getYear()+"");
        tvYear2.setText((TimeUtils.getYear()-1)+"");

        mAdapter=new DrivingIncomeAdapter(DrivingIncomeActivity.this);
        listView.setAdapter(mAdapter);

        incomeSurface();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            default:
                break;

        }

    }
    /**
     * 今年及去年每月收入汇总
     */

    private void incomeSurface() {
        if (Util.CheckNetwork(mcontext)) {

            // Only the current year is sent; each returned element carries both this_year and
            // last_year values.
            com.solvero.exejialid.api.Retrofit.getApiService().incomeSurface(String.valueOf(TimeUtils.getYear())).enqueue(new Callback<IncomeSurface>() {
                @Override
                public void onResponse(Response<IncomeSurface> response, Retrofit retrofit) {
                    if (response.code() == 200){
                        IncomeSurface incomeSurface=response.body();
                        // Status 0 means success; otherwise the server's msg is toasted and the
                        // header and list keep their values.
                        if (incomeSurface.getStatus() == 0){
                            // The header figures come from the last element of data; an empty list
                            // leaves them as they are.
                            int size=incomeSurface.getData().size();
                            if (size > 0) {
                                // Both amounts go through StoDouble to get two decimals, while
                                // percent is shown exactly as received.
                                txtYear1.setText(StoDouble(incomeSurface.getData().get(size-1).getThis_year()));
                                txtYear2.setText(StoDouble(incomeSurface.getData().get(size-1).getLast_year()));
                                txtThan.setText(incomeSurface.getData().get(size-1).getPercent());
                            }

                            // The adapter gets the whole list, including the last element that
                            // also fills the header.
                            mAdapter.setDatas(incomeSurface.getData());

                        }else{
                            Toast.makeText(mcontext,incomeSurface.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            // Without a network only a toast appears, and the header and list stay as onCreate
            // left them.
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 保留两位小数
     */
    private String StoDouble(String str){
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(str));
    }


}
