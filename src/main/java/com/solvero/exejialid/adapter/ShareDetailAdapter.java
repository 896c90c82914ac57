/*
 * Feeds a list view with ShareDetailModel.DataBean records held in a list the adapter owns.
 * setDatas appends a batch and notifies the list; clearDatas empties the list without notifying.
 * getView fills five text fields per row from the record's coach name, stage and three counts,
 * using a holder kept in the row's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.ShareDetailModel;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null. setDatas appends to it, so to replace the rows, call clearDatas before setDatas.
     */
    private List<ShareDetailModel.DataBean> mDatas = new ArrayList<>();

    public ShareDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws NullPointerException on null.
     * New records go after the ones already held.
     */
    public void setDatas(List<ShareDetailModel.DataBean> mDatas) {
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
    public ShareDetailModel.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The record is read before any view work, so the position must be in range or get throws
        // IndexOutOfBoundsException.
        ShareDetailModel.DataBean item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates against the parent with attachToRoot set to false, so the layout's own
            // parameters apply and the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_detail, viewGroup, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtShareNmber = (TextView) convertView.findViewById(R.id.txtShareNmber);
            holder.txtVisitsNumber = (TextView) convertView.findViewById(R.id.txtVisitsNumber);
            holder.txtApplyNumber = (TextView) convertView.findViewById(R.id.txtApplyNumber);
            holder.txtJieduan = (TextView) convertView.findViewById(R.id.txtJieduan);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All five fields are set on every bind, so a recycled row shows only this record's
        // values.
        holder.txtName.setText(item.getCoach_name());
        holder.txtJieduan.setText(item.getStage());
        holder.txtShareNmber.setText(item.getShare_num());
        holder.txtVisitsNumber.setText(item.getVisit_num());
        holder.txtApplyNumber.setText(item.getDj_num());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored in each row's tag.
     */
    static class ViewHolder {
        TextView txtName;
        TextView txtShareNmber;
        TextView txtVisitsNumber;
        TextView txtApplyNumber;
        TextView txtJieduan;
    }
}
