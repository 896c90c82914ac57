/*
 * Shows appointments in a ListView, each row filling five TextViews from one YyList.DataBean.
 * setDatas appends and notifies, while clearDatas empties the list without notifying. To replace
 * the rows, callers call clearDatas and then setDatas. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.YyList;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {
    private Context mContext;
    private List<YyList.DataBean> mDatas = new ArrayList<>();

    public AppointmentAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the existing rows; call clearDatas first to replace the list.
     */
    public void setDatas(List<YyList.DataBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No notify here, so the list still shows the old rows until the next setDatas.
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
    public YyList.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        YyList.DataBean appointment = getItem(position);
        // Views are looked up only when a new row is inflated; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.appointment_item, parent, false);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txtTime);
            holder.txtCoach = (TextView) convertView.findViewById(R.id.txtCoach);
            holder.txtKm = (TextView) convertView.findViewById(R.id.txtKm);
            holder.txtPlace = (TextView) convertView.findViewById(R.id.txtPlace);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtTime.setText(appointment.getTime());
        holder.txtCoach.setText(appointment.getCoach_name());
        // View ids and getters don't pair by name: txtKm shows the lesson name and txtPlace shows
        // the me_name value.
        holder.txtKm.setText(appointment.getLesson_name());
        holder.txtPlace.setText(appointment.getMe_name());
        // txtName gets the true_name value, while the coach's name goes to txtCoach.
        holder.txtName.setText(appointment.getTrue_name());

        return convertView;
    }

    static class ViewHolder {
        TextView txtTime;
        TextView txtCoach;
        TextView txtKm;
        TextView txtPlace;
        TextView txtName;
    }
}
