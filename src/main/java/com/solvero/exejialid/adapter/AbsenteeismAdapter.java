/*
 * Lists coaches with their counts and a call button, and lets one row at a time expand to show
 * that coach's absence dates. Each DataBean's isShow flag holds the expansion state. A row click
 * runs toggleRow, whose notify rebinds the list, and getView then either collapses the row or
 * gives it a new AbsenceDateAdapter and fetches the dates for the stored month through
 * getQqDayList. The name view's tag ties each bind to its nested adapter, so a reply that arrives
 * after the view was rebound leaves the arrow alone.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.QqDayList;
import com.solvero.exejialid.model.QqList;
import com.solvero.exejialid.util.Util;
import com.solvero.exejialid.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AbsenteeismAdapter extends BaseAdapter {
    private List<QqList.DataBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Set by setDatas and null before its first call.
     */
    private String month;

    public AbsenteeismAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends rows. The month is kept and later sent as the month argument of every date
     * request.
     */
    public void setDatas(List<QqList.DataBean> list, String month) {
        this.mDatas.addAll(list);
        this.month = month;
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying; the list redraws only on the following setDatas or toggleRow.
     */
    public void clearDatas() {
        if (mDatas.size() != 0) {
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public QqList.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        QqList.DataBean coach = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.absenteeism_item, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            holder.txtResidue = (TextView) convertView.findViewById(R.id.txtResidue);
            holder.imPhone = (ImageView) convertView.findViewById(R.id.imPhone);
            holder.listView = (MyListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(coach.getCoach_name());
        // Joining with an empty string turns the count into text before it reaches setText.
        holder.txtNumber.setText(coach.getXyNum() + "");
        holder.txtResidue.setText(coach.getNoWorkNum() + "天");

        // Every bind of an expanded row starts a new request. The arrow icon is set only when that
        // request answers, and only while the row is still bound to it: down if there are dates,
        // right if there are none.
        if (coach.getIsShow() == 1) {
            holder.listView.setVisibility(View.VISIBLE);
            // A fresh nested adapter is made for each bind and handed to that bind's request, which
            // fills it when the response arrives.
            AbsenceDateAdapter adapter = new AbsenceDateAdapter(mContext);
            holder.listView.setAdapter(adapter);
            holder.txtName.setTag(adapter);
            getQqDayList(month, mDatas.get(position).getCoach_id(), holder.txtName, adapter);
        } else {
            // Clearing the tag means no pending reply matches this view any more, so a late reply
            // cannot turn a collapsed row's arrow downward.
            holder.txtName.setTag(null);
            holder.listView.setVisibility(View.GONE);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.queright);
            holder.txtName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // Both listeners are made again on every bind with the current position, so a recycled
        // view acts on the row it now shows; both read mDatas at click time.
        holder.imPhone.setOnClickListener(new OnPhoneClickListener(position));
        convertView.setOnClickListener(new OnRowClickListener(position));
        return convertView;
    }

    /**
     * A click anywhere on the row toggles that row's expansion.
     */
    private class OnRowClickListener implements View.OnClickListener {
        int position;

        public OnRowClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            toggleRow(position);
        }
    }

    private class OnPhoneClickListener implements View.OnClickListener {
        int position;

        public OnPhoneClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The number is read from mDatas when tapped, not when the row was bound.
            Util.callPhone(mDatas.get(position).getCoach_phone(), mContext);
        }
    }

    /**
     * Flips the tapped row's flag and sets every other row to 0, so at most one row is open. For
     * example, with rows 0 to 2 and row 2 open, toggleRow(0) leaves flags 1, 0, 0, and calling it
     * again leaves all 0. The final notify rebinds the list, which starts the date request for the
     * open row.
     */
    public void toggleRow(int position) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (position == i) {
                if (mDatas.get(i).getIsShow() == 1) {
                    mDatas.get(i).setIsShow(0);
                } else {
                    mDatas.get(i).setIsShow(1);
                }
            } else {
                mDatas.get(i).setIsShow(0);
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtNumber;
        TextView txtResidue;
        ImageView imPhone;
        ListView listView;
    }

    /**
     * Without a connection, as judged by Util.CheckNetwork, it only shows a toast. Otherwise it
     * enqueues the request and handles the reply in four ways. HTTP 200 with status 0 fills the
     * adapter and sets the arrow. Another status shows the server's message. Any other HTTP code
     * shows a load-failure toast. A transport failure shows the exception message.
     */
    private void getQqDayList(String month, int userId, final TextView textView, final AbsenceDateAdapter adapter) {
        if (Util.CheckNetwork(mContext)) {

            com.solvero.exejialid.api.Retrofit.getApiService().getQqDayList(month, userId).enqueue(new Callback<QqDayList>() {
                @Override
                public void onResponse(Response<QqDayList> response, Retrofit retrofit) {
                    if (response.code() == 200) {
                        QqDayList model = response.body();
                        if (model.getStatus() == 0) {
                            if (model.getData().size() > 0) {
                                // setDatas appends, so clearing first keeps the nested list equal
                                // to this reply.
                                adapter.clearDatas();
                                adapter.setDatas(model.getData());
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.quedown);
                                // Compared by reference: the tag is still this request's adapter
                                // only if the row has not been rebound or collapsed since.
                                if (textView.getTag() == adapter) {
                                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            } else {
                                // An empty date list leaves the nested list empty and the arrow
                                // pointing right.
                                adapter.clearDatas();
                                Drawable drawable = mContext.getResources().getDrawable(R.drawable.queright);
                                if (textView.getTag() == adapter) {
                                    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                }
                            }
                        } else {
                            Toast.makeText(mContext, model.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "数据加载失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext, "网络链接失败，请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }
}
