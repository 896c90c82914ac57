/*
 * Lists the orders behind one class. Each row shows the person's full name, the class name, the
 * time text and the amount rounded to a whole number. setDatas appends and refreshes, while
 * clearDatas empties without refreshing, so a clear followed by setDatas replaces the rows in one
 * update.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.OrderDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情列表 adapter
 */
public class OrderDetailsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Data is copied in with addAll, so the caller's list is never retained.
     */
    private List<OrderDetail.DataBean> mDatas = new ArrayList<>();

    public OrderDetailsAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<OrderDetail.DataBean> datas) {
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
    public OrderDetail.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        OrderDetail.DataBean dataBean = getItem(position);

        // Rows are inflated only when the list has none to recycle; otherwise the ViewHolder in
        // the tag saves repeated view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_details, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(dataBean.getFull_name());
        holder.txtType.setText(dataBean.getClass_name());
        holder.txtTime.setText(dataBean.getShijian());
        holder.txtPrice.setText(StoDouble(dataBean.getMoney()));
        return convertView;
    }

    /**
     * Rounds half-even to a whole number, e.g. "99.5" gives "100" and "98.5" gives "98";
     * parseDouble throws on null or non-numeric money text.
     */
    private String StoDouble(String s) {
        Double d = Double.parseDouble(s);
        DecimalFormat decimalFormat = new DecimalFormat("0");//格式化设置
        return decimalFormat.format(d);
    }

    static class ViewHolder {
        TextView txtName;
        TextView txtType;
        TextView txtTime;
        TextView txtPrice;
    }
}
