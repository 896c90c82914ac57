/*
 * Shows date strings, one text row each, in a ListView. setDatas appends to the held list and
 * notifies, while clearDatas empties it without notifying. To replace the rows, callers call
 * clearDatas and then setDatas, which redraws once. getView recycles rows by keeping a ViewHolder
 * in each inflated view's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;

import java.util.ArrayList;
import java.util.List;

public class AbsenceDateAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDatas = new ArrayList<>();

    public AbsenceDateAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends to the current rows rather than replacing them; call clearDatas first to replace the
     * list.
     */
    public void setDatas(List<String> list) {
        this.mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so the list keeps showing the old rows until the next
     * setDatas or another notify.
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
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String date = getItem(position);
        // A row is inflated only when no recycled view is passed in; its TextView is cached in the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.absence_date_item, parent, false);
            holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtDate.setText(date);
        return convertView;
    }

    static class ViewHolder {
        TextView txtDate;
    }
}
