/*
 * Backs a list of per-class statistics rows. setDatas appends DataBean items to an internal list
 * and refreshes it. getView binds each item's class name, count, and average and minimum prices
 * (rounded to whole numbers) into a recycled row. The detail button opens OrderDetailsActivity
 * with that row's class id. clearDatas empties the list without refreshing, so calling it before
 * setDatas replaces the contents in one visible update.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.OrderDetailsActivity;
import com.solvero.exejialid.model.ClassMoney;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程统计列表 adapter
 */
public class ClassStatisticsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list: setDatas copies the caller's items in with addAll, so later
     * changes to the caller's list are not seen here.
     */
    private List<ClassMoney.DataBean> mDatas = new ArrayList<>();

    public ClassStatisticsAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<ClassMoney.DataBean> datas) {
        // Appends rather than replaces, so call clearDatas first to swap in a fresh set of rows.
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
    public ClassMoney.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ClassMoney.DataBean classMoney = getItem(position);

        // Only a fresh row is inflated and has its views looked up; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.class_statistics, parent, false);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            holder.txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            holder.txtLowPrice = (TextView) convertView.findViewById(R.id.txtLowPrice);
            holder.txtDetail = (TextView) convertView.findViewById(R.id.txtDetail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtType.setText(classMoney.getClass_name());
        holder.txtNumber.setText(classMoney.getNums());
        holder.txtPrice.setText(StoDouble(classMoney.getPingjun()));
        holder.txtLowPrice.setText(StoDouble(classMoney.getMin()));
        // A new listener is set on each bind so that a recycled row opens the details for its
        // current position, not the one it was first built for.
        holder.txtDetail.setOnClickListener(new OnDetailClickListener(position));
        return convertView;
    }

    /**
     * Parses the server text and rounds it to a whole number with DecimalFormat's default
     * half-even rounding, e.g. "12.5" gives "12" and "13.5" gives "14"; null or non-numeric text
     * throws from parseDouble.
     */
    private String StoDouble(String s) {
        Double d = Double.parseDouble(s);
        DecimalFormat decimalFormat = new DecimalFormat("0");//格式化设置
        return decimalFormat.format(d);
    }

    static class ViewHolder {
        TextView txtType;
        TextView txtNumber;
        TextView txtPrice;
        TextView txtLowPrice;
        TextView txtDetail;
    }

    /**
     * 点击查看详情跳转到订单详情
     */
    private class OnDetailClickListener implements View.OnClickListener {

        int position;

        public OnDetailClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, OrderDetailsActivity.class);
            // The item is looked up at click time, so the class id comes from whatever sits at
            // this position in the list then.
            intent.putExtra("classId", getItem(position).getClass_id());
            mContext.startActivity(intent);
        }
    }
}
