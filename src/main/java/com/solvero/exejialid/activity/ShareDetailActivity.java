/*
 * Loads per-coach share counts for a date range and shows them in a list under a label naming that
 * range. onCreate reads both range ends, sets the label, binds an empty ShareDetailAdapter and
 * makes one request. The request is wrapped in BaseActivity's loading dialog, which both callbacks
 * close before handling the result.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.ShareDetailAdapter;
import com.solvero.exejialid.application.MyApplication;
import com.solvero.exejialid.model.ShareDetailModel;
import com.solvero.exejialid.util.Util;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 分享明细
 * Lists the per-coach share counts for the range given in the "st" and "et" extras
 * (yyyy-MM-dd, the range the share chart shows).
 */
public class ShareDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton feed_beak;
    private TextView tvDate;
    private ListView listView;
    private ShareDetailAdapter mAdapter;
    private Context mcontext;
    /**
     * Both are sent unchanged to shareDayDetail; a missing extra is null and shows as "null" in
     * the label.
     */
    private String st, et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        feed_beak = findViewById(R.id.feed_beak);
        tvDate = findViewById(R.id.tvDate);
        listView = findViewById(R.id.listView);
        feed_beak.setOnClickListener(this);
        mcontext = this;
        st = getIntent().getStringExtra("st");
        et = getIntent().getStringExtra("et");
        // The label shows the start, the word "至" and the end.
        tvDate.setText(st + " 至 " + et);
        mAdapter = new ShareDetailAdapter(this);
        listView.setAdapter(mAdapter);
        // Only onCreate loads data, so the list does not refresh while the screen is open.
        shareDayDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_beak:
                finish();
                break;
        }
    }

    /**
     * 分享明细
     */
    private void shareDayDetail() {
        if (Util.CheckNetwork(mcontext)) {
            // The dialog opens only when the network check passes, so the offline branch has
            // nothing to close.
            showDialog("加载中...");
            com.solvero.exejialid.api.Retrofit.getApiService().shareDayDetail(st, et).enqueue(new retrofit.Callback<ShareDetailModel>() {
                @Override
                public void onResponse(Response<ShareDetailModel> response, Retrofit retrofit) {
                    // The dialog is closed before any branch, so it goes away whatever the status
                    // is.
                    closeDialog();
                    if (response.code() == 200) {
                        ShareDetailModel model = response.body();
                        if (model.getStatus() == 0) {
                            // The adapter is cleared first, so a success with null data shows an
                            // empty list.
                            mAdapter.clearDatas();
                            if (model.getData() != null) {
                                mAdapter.setDatas(model.getData());
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        } else if (model.getStatus() == -10000) {
                            Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
                            mcontext.getSharedPreferences("system", Context.MODE_PRIVATE).edit().clear().commit();
                            MyApplication.rector = null;
                            Intent intent = new Intent(mcontext, LoginActivity.class);
                            intent.putExtra("source", 1);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mcontext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure also closes the dialog, so it never stays up after the call ends.
                    closeDialog();
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // When offline, no request and no dialog are started.
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
