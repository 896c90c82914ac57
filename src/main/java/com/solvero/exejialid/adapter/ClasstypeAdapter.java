/*
 * Shows each school class as a row with its name, its sale price as text and a progress bar filled
 * by that price out of 10000. The constructor keeps the caller's list by reference instead of
 * copying it, so the caller's changes show once the list view is refreshed.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.StatisticalModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 课程分类列表
 */
public class ClasstypeAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private List<StatisticalModel.DataBean.ClassBean.SchoolClassListBean> mListType;


    class ViewHolder {

        TextView class_name2_txt;
        TextView class_num2_txt;
        ProgressBar progressBar_two_id;


    }

    public ClasstypeAdapter(Context context, List<StatisticalModel.DataBean.ClassBean.SchoolClassListBean> typelist) {
        this.context = context;
        mListType = typelist;

    }

    @Override
    public int getCount() {
        return mListType.size();
    }

    @Override
    public Object getItem(int position) {

        return mListType.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores convertView, so no row is recycled; nothing in
        // this class reads back the tag set below.
        ViewHolder holder = new ViewHolder();

        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.classtype_item, null);
        holder.class_name2_txt = (TextView) convertView.findViewById(R.id.class_name2_txt);
        holder.class_num2_txt = (TextView) convertView.findViewById(R.id.class_num2_txt);
        holder.progressBar_two_id = (ProgressBar) convertView.findViewById(R.id.progressBar_two_id);
        convertView.setTag(holder);

        holder.class_name2_txt.setText(mListType.get(position).getClassName());
        // Appending "" turns the int price into text, so setText does not treat it as a string
        // resource id.
        holder.class_num2_txt.setText(mListType.get(position).getSalePrice() + "");
        // With a max of 10000, a price of 2500 fills a quarter of the bar; ProgressBar clamps
        // values above the max to a full bar and values below zero to an empty one.
        holder.progressBar_two_id.setMax(10000);
        holder.progressBar_two_id.setProgress(mListType.get(position).getSalePrice());
        return convertView;
    }

}
