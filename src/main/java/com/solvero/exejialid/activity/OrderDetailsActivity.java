/*
 * Lists the order details for the class id passed in the intent, fetched for the current date. The
 * date and price header labels set the sort: one key is active at a time, and tapping the active
 * key flips it between ascending (1) and descending (2). Tapping the inactive key makes it active
 * in descending order and sets the other key's order to null. Every tap refetches through
 * orderDetail, which replaces the adapter's rows when the server returns status 0.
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
import com.solvero.exejialid.adapter.OrderDetailsAdapter;
import com.solvero.exejialid.model.OrderDetail;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * 今日订单详情
 */

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton feed_beak;
    private TextView tvDate;
    private TextView tvPrice;
    private ListView listView;

    private OrderDetailsAdapter mAdapter;
    private Context mcontext;
    private String classId;

    /**
     * The screen starts sorted by date in descending order, with no price order.
     */
    private Integer date = 2; //1:升 2：降
    private Integer price = null;//1:升 2：降

    /**
     * These flags are always opposite; they record which header currently owns the sort.
     */
    private boolean isDate = true;
    private boolean isPrice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        feed_beak = (ImageButton) findViewById(R.id.feed_beak);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        listView = (ListView) findViewById(R.id.listView);
        feed_beak.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvPrice.setOnClickListener(this);
        mcontext = this;
        // The class id is parsed with Integer.valueOf on every request, so the extra must be an
        // integer string.
        classId = getIntent().getStringExtra("classId");
        mAdapter = new OrderDetailsAdapter(this);
        listView.setAdapter(mAdapter);
        orderDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feed_beak:
                finish();
                break;
            case R.id.tvDate:
                // The price icon is reset to neutral first, because only the active key shows an
                // up or down arrow.
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);
                // For example, with date active at 2, a tap sets 1 (ascending). Tapping price
                // afterwards gives price 2, date null and isPrice true.
                if (isDate) {
                    if (date == 1) {
                        date = 2;
                        tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                    } else {
                        date = 1;
                        tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.shangtwologo), null);
                    }
                } else {
                    isDate = true;
                    isPrice = false;
                    date = 2;
                    price = null;
                    tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                }
                orderDetail();
                break;
            case R.id.tvPrice:
                tvDate.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);
                if (isPrice) {
                    // Unboxing price is only reached while isPrice is true, and price is set to a
                    // number whenever isPrice becomes true.
                    if (price == 1) {
                        price = 2;
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                    } else {
                        price = 1;
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.shangtwologo), null);
                    }
                } else {
                    isPrice = true;
                    isDate = false;
                    price = 2;
                    date = null;
                    tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                }
                orderDetail();
                break;
        }
    }

    /**
     * 订单详情
     */
    private void orderDetail() {
        if (Util.CheckNetwork(mcontext)) {

            // The request sends today's date formatted by TimeUtils, the constant 1, the two sort
            // orders (one of them may be null) and the class id.
            com.solvero.exejialid.api.Retrofit.getApiService().orderDetail(TimeUtils.formatPhotoDate2(System.currentTimeMillis()), 1, date, price, Integer.valueOf(classId)).enqueue(new retrofit.Callback<OrderDetail>() {
                @Override
                public void onResponse(Response<OrderDetail> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        OrderDetail mOrderDetail = response.body();
                        if (mOrderDetail.getStatus() == 0) {
                            // The list is cleared before the new data is set, so rows from an
                            // earlier sort don't stay on screen.
                            mAdapter.clearDatas();
                            mAdapter.setDatas(mOrderDetail.getData());
                        } else {
                            // A server status other than 0 shows the server's message, and a
                            // non-200 HTTP code shows a generic load error. In both cases the list
                            // is left as it was.
                            Toast.makeText(mcontext, mOrderDetail.getMsg(), Toast.LENGTH_SHORT).show();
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
}
