/*
 * Shows per-shift statistics for one month in a list and lets the user step between months and
 * choose a sort column. onClick updates the shared fields date, number, price, isNumber and
 * isPrice along with the header arrow icons, then calls classMoney. classMoney sends the month, a
 * fixed 1 and the two sort codes to the classMoney API call and fills the adapter from the
 * callback. After any click at most one of number and price is non-null.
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
import com.solvero.exejialid.adapter.ClassStatisticsAdapter;
import com.solvero.exejialid.model.ClassMoney;
import com.solvero.exejialid.util.TimeUtils;
import com.solvero.exejialid.util.Util;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * 班次统计
 *
 */
public class ClassStatisticsActivity extends BaseActivity implements View.OnClickListener {



    private ImageButton feed_beak;

    private ImageView imLeft;
    private ImageView imRight;
    private TextView tvYear;
    private TextView tvNumber;
    private TextView tvPrice;

    private ListView listView;
    private ClassStatisticsAdapter mAdapter;
    /**
     * Sort code for the count column. It is 2 at start and after each reset, flips between 2 and 1
     * while this column is active, and is null while the price column is active.
     */
    private Integer number=2;
    /**
     * Sort code for the price column. It stays null until that column is chosen, then takes 2 or 1
     * the same way number does.
     */
    private Integer price=null;
    /**
     * Marks which column is active; every assignment in onClick sets isNumber and isPrice to
     * opposite values.
     */
    private boolean isNumber=true;
    private boolean isPrice=false;


    private Context mcontext;
    /**
     * Month being shown, first taken from the current time and then stepped by the arrows;
     * classMoney splits it on "-" and needs at least two parts.
     */
    private String date;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_class_statistics);

        feed_beak = (ImageButton) findViewById(R.id.feed_beak);

        imLeft = (ImageView) findViewById(R.id.imLeft);
        imRight = (ImageView) findViewById(R.id.imRight);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvPrice = (TextView) findViewById(R.id.tvPrice);

        listView = (ListView) findViewById(R.id.listView);

        feed_beak.setOnClickListener(this);
        imLeft.setOnClickListener(this);
        imRight.setOnClickListener(this);
        tvNumber.setOnClickListener(this);
        tvPrice.setOnClickListener(this);



        mcontext=this;
        date= TimeUtils.formatPhotoDate3(System.currentTimeMillis());
        tvYear.setText(date);

        mAdapter=new ClassStatisticsAdapter(ClassStatisticsActivity.this);
        listView.setAdapter(mAdapter);

        // The first load uses the default count sort set in the field initialisers.
        classMoney();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;

            case R.id.imLeft://上一月
                date=TimeUtils.getSpecifiedMonthBefore(date);
                tvYear.setText(date);

                // Changing the month resets sorting to the count column in its default order: the
                // count column gets the xiatwologo arrow and the price column gets motwologo, the
                // icon every unselected column carries.
                number=2;
                price=null;
                isNumber=true;
                isPrice=false;
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);

                classMoney();
                break;
            case R.id.imRight://下一月
                date=TimeUtils.getSpecifiedMonthAfter(date);
                tvYear.setText(date);

                number=2;
                price=null;
                isNumber=true;
                isPrice=false;
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);

                classMoney();
                break;
            case R.id.tvNumber:
                // Choosing this column first gives the other column the unselected icon, then sets
                // the arrow here.
                tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);
                if (isNumber){//如果以选择就改变排序
                    // Repeat taps flip between 1 (shangtwologo) and 2 (xiatwologo); for example,
                    // the first tap after a reset finds 2 and switches to 1.
                    if (number==1){
                        number=2;
                        tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                    }else {
                        number=1;
                        tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.shangtwologo), null);
                    }
                }else {//如果没选就按照默认的降序排序显示
                    isNumber=true;
                    isPrice=false;

                    number=2;
                    price=null;
                    tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                }


                // Every tap reloads from the server, even when only the direction changed.
                classMoney();
                break;
            case R.id.tvPrice:
                tvNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.motwologo), null);
                if (isPrice){//如果以选择就改变排序
                    // price is non-null here because isPrice only becomes true together with
                    // price=2.
                    if (price==1){
                        price=2;
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                    }else {
                        price=1;
                        tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.shangtwologo), null);
                    }
                }else {//如果没选就按照默认的降序排序显示
                    isPrice=true;
                    isNumber=false;

                    price=2;
                    // Clearing number leaves only the price sort code in the request.
                    number=null;
                    tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.xiatwologo), null);
                }


                classMoney();
                break;
            default:
                break;

        }

    }
    /**
     *头班次接口
     */

    private void classMoney() {
        // With no network only a toast is shown, and the list keeps its current rows.
        if (Util.CheckNetwork(mcontext)) {
            // The month argument joins the first two dash-separated parts of date without the
            // dash; for example, parts A and B send AB.
            String[] spl=date.split("-");

            // 1 is passed as a fixed second argument, followed by the count and price sort codes.
            com.solvero.exejialid.api.Retrofit.getApiService().classMoney(spl[0]+spl[1],1,number,price).enqueue(new Callback<ClassMoney>() {
                @Override
                public void onResponse(Response<ClassMoney> response, Retrofit retrofit) {
                    if (response.code() == 200){
                        ClassMoney classMoney=response.body();
                        // Status 0 is the success case; any other status toasts the server's msg
                        // and leaves the list unchanged.
                        if (classMoney.getStatus() == 0){
                            mAdapter.clearDatas();
                            mAdapter.setDatas(classMoney.getData());

                        }else{
                            Toast.makeText(mcontext,classMoney.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(mcontext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Transport failures show the throwable's message.
                    Toast.makeText(mcontext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(mcontext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }





}
