/*
 * Lists student messages from a list the adapter owns. setData either replaces the rows or appends
 * to them, and it notifies the list in both cases. getView binds each entry's name, phone, class
 * name, content and time text into a recycled row, through a holder kept in the row's tag.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.StudentMessageModel;

import java.util.ArrayList;
import java.util.List;

public class StudentMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Created empty and never reassigned; only setData changes its contents.
     */
    private List<StudentMessageModel.ListBean> mList = new ArrayList<>();

    public StudentMessageAdapter(Context context) {
        this.context = context;

    }

    /**
     * When isRefresh is true, the rows are replaced. When it is false, data is appended after the
     * current rows, for example the next page. data must be non-null. The list is notified in both
     * cases.
     */
    public void setData(boolean isRefresh, List<StudentMessageModel.ListBean> data) {
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(data);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView name;
        TextView phone;
        TextView banxing;
        TextView content;
        TextView time;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry typed as Object, so getView casts it back to ListBean.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Finds the five text views only for a new row; a recycled row gets its holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_students_message_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.banxing = (TextView) convertView.findViewById(R.id.banxing);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast matches the element type of mList. The position must be in range, or get throws
        // IndexOutOfBoundsException.
        StudentMessageModel.ListBean listBean = (StudentMessageModel.ListBean) getItem(position);
        // All five fields are set on every bind, so a recycled row shows only this entry's text.
        holder.name.setText(listBean.getStudentName());
        holder.phone.setText(listBean.getStudentPhone());
        holder.banxing.setText(listBean.getClassName());
        holder.content.setText(listBean.getContent());
        holder.time.setText(listBean.getCreateTimeStr());

        return convertView;
    }
}
