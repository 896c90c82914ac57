package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;

import java.util.List;

/**
 * Plain text rows for a filter popup (e.g. 全部/考前/普通), in the same row layout as SelectedAdapter.
 */
public class Selected2Adapter extends BaseAdapter {

    /**
     * Read afresh on every call, so it must be non-null. Changes to the list appear only after
     * notifyDataSetChanged.
     */
    private List<String> mData;

    public Selected2Adapter(Context context, List<String> mData) {
        this.mData = mData;
    }

    class ViewHolder {
        TextView txtName;
    }

    @Override
    public int getCount() {

        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String item = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_list_item, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(item);
        return convertView;
    }
}
