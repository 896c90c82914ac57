/*
 * Feeds a list view with ShareStatisticsModel.DataBean records held in a list the adapter owns.
 * setDatas appends a batch and notifies the list; clearDatas empties the list without notifying.
 * Each row shows part of the record's day string plus three count fields, bound through a holder
 * kept in the row's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.ShareStatisticsModel;

import java.util.ArrayList;
import java.util.List;

public class ShareManagementAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null. setDatas appends to it, so to replace the rows, call clearDatas before setDatas.
     */
    private List<ShareStatisticsModel.DataBean> mDatas = new ArrayList<>();

    public ShareManagementAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws NullPointerException on null.
     * New records go after the ones already held.
     */
    public void setDatas(List<ShareStatisticsModel.DataBean> mDatas) {
        this.mDatas.addAll(mDatas);
        this.notifyDataSetChanged();
    }
    /**
     * Does not notify the list, so the empty state is drawn only on the next notify, such as the
     * one setDatas sends.
     */
    public void clearDatas() {
        if (mDatas.size() != 0) {
            this.mDatas.clear();
        }
    }
    @Override
    public int getCount() {
        if (mDatas.size() == 0) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public ShareStatisticsModel.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        ShareStatisticsModel.DataBean item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates against the parent with attachToRoot set to false, so the layout's own
            // parameters apply and the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_management, viewGroup, false);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            holder.txtShareNmber = (TextView) convertView.findViewById(R.id.txtShareNmber);
            holder.txtVisitsNumber = (TextView) convertView.findViewById(R.id.txtVisitsNumber);
            holder.txtApplyNumber = (TextView) convertView.findViewById(R.id.txtApplyNumber);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Shows characters 4 through 7 of the day string; for example, 12345678 gives 5678. A day
        // shorter than 8 characters throws StringIndexOutOfBoundsException, and a null day throws
        // NullPointerException.
        holder.txtDate.setText(item.getDay().substring(4,8));
        holder.txtShareNmber.setText(item.getShare_num());
        holder.txtVisitsNumber.setText(item.getVisit_num());
        holder.txtApplyNumber.setText(item.getDj_num());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored in each row's tag.
     */
    static class ViewHolder {
        TextView txtDate;
        TextView txtShareNmber;
        TextView txtVisitsNumber;
        TextView txtApplyNumber;
    }
}
