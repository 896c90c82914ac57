/*
 * Lists monthly driving-training income, comparing this year with last year. setDatas appends
 * rows. getView shows the month, both yearly amounts to two decimals and the percent text as
 * given, and hides the last row entirely. A "-" placeholder in the data is shown as is instead of
 * being parsed. clearDatas empties the list without refreshing and leaves the redraw to the next
 * setDatas.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.IncomeSurface;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 驾培收入 adapter
 */
public class DrivingIncomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Filled only by copying with addAll, so the adapter never holds the caller's list itself.
     */
    private List<IncomeSurface.DataBean> mDatas = new ArrayList<>();

    public DrivingIncomeAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<IncomeSurface.DataBean> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearDatas(){
        if(mDatas.size() != 0){
            mDatas.clear();
        }
    }

    @Override
    public int getCount() {

        return mDatas.size() == 0 ? 0 : mDatas.size();
    }

    @Override
    public IncomeSurface.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        IncomeSurface.DataBean incomeSurface = getItem(position);

        // Only a fresh row is inflated; a recycled row brings its ViewHolder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.driving_income, parent, false);
            holder.txtMonth = (TextView) convertView.findViewById(R.id.txtMonth);
            holder.txtYear1 = (TextView) convertView.findViewById(R.id.txtYear1);
            holder.txtYear2 = (TextView) convertView.findViewById(R.id.txtYear2);
            holder.txtThan = (TextView) convertView.findViewById(R.id.txtThan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The final item is hidden with GONE. The else branch is needed because a recycled row
        // that was once last would otherwise stay hidden at another position.
        if (position == mDatas.size() - 1) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        holder.txtMonth.setText(incomeSurface.getMonth());
        // "-" marks a missing amount; it is shown verbatim because parseDouble would throw on it.
        if ("-".equals(incomeSurface.getThis_year())) {
            holder.txtYear1.setText(incomeSurface.getThis_year());
        } else {
            holder.txtYear1.setText(StoDouble(incomeSurface.getThis_year()));
        }
        if ("-".equals(incomeSurface.getLast_year())) {
            holder.txtYear2.setText(incomeSurface.getLast_year());
        } else {
            holder.txtYear2.setText(StoDouble(incomeSurface.getLast_year()));
        }
        holder.txtThan.setText(incomeSurface.getPercent());
        return convertView;
    }

    /**
     * Formats with two decimals, e.g. "1234.5" becomes "1234.50"; DecimalFormat uses the default
     * locale's decimal separator, and null or other non-numeric text throws.
     */
    private String StoDouble(String s) {
        Double d = Double.parseDouble(s);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化设置
        return decimalFormat.format(d);
    }

    static class ViewHolder {
        TextView txtMonth;
        TextView txtYear1;
        TextView txtYear2;
        TextView txtThan;
    }
}
