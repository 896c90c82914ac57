/*
 * Feeds a list view with rows built from RemainList.DataBean records, held in a list the adapter
 * owns. setDatas appends a batch and notifies the list; clearDatas empties the list without
 * notifying. getView binds five text fields of each record into a recycled row, using a holder
 * stored in the row's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.RemainList;

import java.util.ArrayList;
import java.util.List;

public class RemainingAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null. setDatas appends to it, so to replace the rows, call clearDatas before setDatas.
     */
    private List<RemainList.DataBean> mDatas = new ArrayList<>();

    public RemainingAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The argument must be non-null, because ArrayList.addAll throws NullPointerException on null.
     * New records go after the ones already held.
     */
    public void setDatas(List<RemainList.DataBean> mDatas) {
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the empty state is drawn only on the next notify, such as the
     * one setDatas sends.
     */
    public void clearDatas() {
        if (mDatas.size() != 0) {
            mDatas.clear();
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
    public RemainList.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The record is read before the view is set up, so the position must be in range or get
        // throws IndexOutOfBoundsException.
        RemainList.DataBean item = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates against the parent with attachToRoot set to false, so the layout's own
            // parameters apply and the list adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.remaining_item, viewGroup, false);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtCoach = (TextView) convertView.findViewById(R.id.txtCoach);
            holder.txtKm = (TextView) convertView.findViewById(R.id.txtKm);
            holder.txtPlace = (TextView) convertView.findViewById(R.id.txtPlace);
            holder.txtType = (TextView) convertView.findViewById(R.id.txtType);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTime.setText(item.getTime());
        holder.txtCoach.setText(item.getCoach_name());
        holder.txtKm.setText(item.getLesson_name());
        // Joins two fields as name(value); for example, name A and value 3 give A(3).
        holder.txtPlace.setText(item.getMe_name()+"("+item.getMe()+")");
        holder.txtType.setText(item.getClass_name());
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored in each row's tag.
     */
    static class ViewHolder {
        TextView txtTime;
        TextView txtCoach;
        TextView txtKm;
        TextView txtPlace;
        TextView txtType;
    }
}
