/*
 * Lists each coach's attendance figures in a ListView (the used, remaining and no-work counts) and
 * dials the coach when the name is tapped. setDatas appends and notifies, while clearDatas empties
 * without notifying. To replace the rows, callers call clearDatas and then setDatas. Row views are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.CqList;
import com.solvero.exejialid.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {
    private Context mContext;
    private List<CqList.ListBean> mDatas = new ArrayList<>();

    public AttendanceAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends rows and notifies; call clearDatas first to replace the list.
     */
    public void setDatas(List<CqList.ListBean> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Leaves the list showing the old rows until the next notify.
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
    public CqList.ListBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CqList.ListBean coach = getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.attendance_item, parent, false);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtYiYue = (TextView) convertView.findViewById(R.id.txtYiYue);
            holder.txtResidue = (TextView) convertView.findViewById(R.id.txtResidue);
            holder.txtCumulative = (TextView) convertView.findViewById(R.id.txtCumulative);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(coach.getCoach_name());
        // Each number is joined with an empty string so setText receives text.
        holder.txtYiYue.setText(coach.getUsedNum() + "");
        holder.txtResidue.setText(coach.getRemainNum() + "");
        holder.txtCumulative.setText(coach.getNoWorkNum() + "");

        // Only the name view is clickable. The listener is made again on each bind with the
        // current position, so a recycled row dials the coach it now shows.
        holder.txtName.setOnClickListener(new OnPhoneClickListener(position));
        return convertView;
    }

    private class OnPhoneClickListener implements View.OnClickListener {
        int position;

        public OnPhoneClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The phone number is read from mDatas at tap time, so the stored index must still be
            // valid then; Util.callPhone does the dialling.
            Util.callPhone(mDatas.get(position).getCoach_phone(), mContext);
        }
    }


    static class ViewHolder {
        TextView txtName;
        TextView txtYiYue;
        TextView txtResidue;
        TextView txtCumulative;
    }
}
