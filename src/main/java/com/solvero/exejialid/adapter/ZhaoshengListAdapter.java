/*
 * Feeds ZhaoshengModel.ListBean rows to a list widget. Callers push pages through addData, which
 * appends them (optionally after clearing) and notifies observers. getView inflates
 * R.layout.zhaosheng_item only when no recycled view is given, and caches its five TextViews in a
 * ViewHolder tag so that later binds skip findViewById.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.ZhaoshengModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a list of ZhaoshengModel.ListBean rows. The list starts empty and changes only through
 * addData and clearData.
 */
public class ZhaoshengListAdapter extends BaseAdapter {

	private Context context;
	private List<ZhaoshengModel.ListBean> list;
	private LayoutInflater inflater;

	public ZhaoshengListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids are not stable across clearData or a reload with isclear.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.zhaosheng_item, null);
			holder = new ViewHolder();

			holder.txt_bmtime = (TextView) convertView.findViewById(R.id.txt_bmtime);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
			holder.txt_schoolname = (TextView) convertView.findViewById(R.id.txt_schoolname);
			holder.txt_pricce = (TextView) convertView.findViewById(R.id.txt_pricce);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZhaoshengModel.ListBean model = list.get(position);
		holder.txt_bmtime.setText("报名时间："+model.getCreate_time_str());
		holder.txt_name.setText(model.getFull_name());
		holder.txt_phone.setText(model.getPhone());
		// School and class names are joined with a hyphen; a null from either getter prints as the
		// text "null".
		holder.txt_schoolname.setText(model.getSchool_name()+"-"+model.getClass_name());
		// Concatenating with the empty string hands setText a CharSequence, whatever type getMoney
		// returns.
		holder.txt_pricce.setText(""+model.getMoney());
		return convertView;
	}

	class ViewHolder {

		TextView txt_bmtime;
		TextView txt_name;
		TextView txt_phone;
		TextView txt_schoolname;
		TextView txt_pricce;

	}

	/**
	 * With isclear true the old rows are removed first, so a first-page load replaces the list
	 * while later pages extend it. A null alist throws from addAll after any clear has already
	 * notified.
	 */
	public void addData(List<ZhaoshengModel.ListBean> alist, boolean isclear) {
		if (isclear) {
			clearData();
		}
		this.list.addAll(alist);
		notifyDataSetChanged();
	}

	public void clearData() {
		this.list.clear();
		notifyDataSetChanged();
	}
}
