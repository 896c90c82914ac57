/*
 * Shows a paged list of messages fetched 10 at a time; pull-to-refresh starts over from page 1 and
 * pull-up loads the next page. The page and hasNext fields are shared between the refresh listener
 * and getMessageForHeadmaster. The listener decides whether a request is made, and the response
 * handler advances page and updates hasNext. Each response goes to the adapter together with a
 * flag telling whether it was page 1.
 */
package com.solvero.exejialid.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.adapter.StudentMessageAdapter;
import com.solvero.exejialid.model.StudentMessageModel;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.PullToRefreshLayout;
import com.solvero.exejialid.widget.PullableListView;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StudentsMessageActivity extends BaseActivity implements View.OnClickListener {

    private Context mcontext;
    private ImageButton feed_beak;
    private PullableListView listView;
    private PullToRefreshLayout refreshView;
    private StudentMessageAdapter studentMessageAdapter;

    /**
     * Next page to request. It advances only after a successful response that is not the last
     * page, so a failed request is retried with the same page.
     */
    private int page = 1;
    private int rows = 10;
    /**
     * Cleared once the server reports that the current page has reached the total; pull-up loading
     * then stops until a later response says more pages exist.
     */
    private boolean hasNext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_message);
        mcontext = this;
        feed_beak = (ImageButton) findViewById(R.id.feed_beak);
        feed_beak.setOnClickListener(this);

        listView = (PullableListView) findViewById(R.id.listView);
        refreshView = (PullToRefreshLayout) findViewById(R.id.refresh_view);

        studentMessageAdapter = new StudentMessageAdapter(this);

        listView.setAdapter(studentMessageAdapter);



        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // The pull indicator is closed at once rather than when the request returns.
                refreshView.refreshFinish(0);


                // Restarting at page 1 also makes the response handler pass true to the adapter
                // for this load.
                page=1;
                getMessageForHeadmaster();


            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                refreshView.loadmoreFinish(0);

                // On the last page no request is sent; only a toast is shown.
                if (!hasNext) {
                    Toast.makeText(mcontext, "没有更多数据！", Toast.LENGTH_SHORT).show();
                    return;
                }

                getMessageForHeadmaster();
            }
        });


        getMessageForHeadmaster();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_beak:
                finish();
                break;
        }
    }


    private void getMessageForHeadmaster() {
        if (Util.CheckNetwork(mcontext)) {
            Call<StudentMessageModel> call = com.solvero.exejialid.api.Retrofit.getApiService().getMessageForHeadmaster(page,rows);
            call.enqueue(new Callback<StudentMessageModel>() {

                @Override
                public void onResponse(Response<StudentMessageModel> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        StudentMessageModel result = response.body();
                        if (result.getStatus() == 0) {
                            // page == 1 is read here, before page is incremented below, so the
                            // flag matches the page just received.
                            studentMessageAdapter.setData(page == 1, result.getList());
                            // With 3 total pages, loading page 3 gives 3 >= 3, which stops paging
                            // with page left at 3. If either number is missing, paging continues
                            // and page moves on.
                            if (result.getCurrentPage() != null && result.getTotalPage() != null && result.getCurrentPage() >= result.getTotalPage())
                                hasNext = false;
                            else {
                                hasNext = true;
                                page++;
                            }
                        } else {
                            Toast.makeText(mcontext, result.getMsg(), Toast.LENGTH_SHORT).show();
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
