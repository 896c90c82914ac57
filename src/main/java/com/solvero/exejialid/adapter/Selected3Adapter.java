/*
 * Lists the entries of a SchoolNewClassList, showing getClass_name for each one in a single
 * TextView. The adapter reads mData.getData() on every call and never copies it. A new row
 * inflates the layout and stores its holder in the row's tag; a recycled row reuses that holder,
 * and the text is set on every bind.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.SchoolNewClassList;

public class Selected3Adapter extends BaseAdapter {

    private Context context;
    private SchoolNewClassList mData;

    public Selected3Adapter(Context context, SchoolNewClassList mData) {
        this.context = context;
        this.mData = mData;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView txtName;
    }

    @Override
    public int getCount() {

        // mData and its getData() list must both be non-null, or this throws NullPointerException.
        return mData.getData().size();
    }

    @Override
    public SchoolNewClassList.DataBean getItem(int position) {
        return mData.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        SchoolNewClassList.DataBean item = getItem(position);
        if (convertView == null) {
            // Runs only for a new row; a recycled row skips inflation and reuses the holder from
            // its tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_list_item, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtName.setText(item.getClass_name());
        return convertView;
    }
}
