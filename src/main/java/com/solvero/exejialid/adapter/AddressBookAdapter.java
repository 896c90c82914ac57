/*
 * Shows coaches as rows with a name and a rounded avatar. Tapping a row opens
 * AddressBookDetailsActivity with the tapped ListBean in the extras under "addressBookModel".
 * addGroup appends rows, or replaces them when isRefresh is true; both it and clearGroup notify
 * the list. Avatars load through the ImageLoader singleton with one set of options built in the
 * constructor, which shows the moren drawable while loading, for an empty URI and on failure.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.AddressBookDetailsActivity;
import com.solvero.exejialid.model.AddressBookModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by every row; 15 is the corner radius passed to RoundedBitmapDisplayer.
     */
    private DisplayImageOptions options;
    private List<AddressBookModel.ListBean> mList;

    public AddressBookAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();
        //初始化图片加载器
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)
                .showImageOnFail(R.drawable.moren)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(15))//圆角显示
                .build();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so layout parameters on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addressbook_item,
                    null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.arrang_item_head_img = (ImageView) convertView.findViewById(R.id.arrang_item_head_img);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind hides the alpha view, so it never shows in this list.
        holder.alpha.setVisibility(View.GONE);
        holder.name.setText(mList.get(position).getCoach_name());
        ImageLoader.getInstance().displayImage(mList.get(position).getImage(), holder.arrang_item_head_img, options);
        // The click target is the inner ll_item layout, and its listener is made on each bind with
        // the current position.
        holder.ll_item.setOnClickListener(new OnCoachClickListener(position));

        return convertView;
    }

    private class OnCoachClickListener implements View.OnClickListener {
        int position;

        public OnCoachClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, AddressBookDetailsActivity.class);
            Bundle bundle = new Bundle();
            // putSerializable needs ListBean to implement Serializable; the row is read from mList
            // at tap time.
            bundle.putSerializable("addressBookModel", mList.get(position));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

    }

    /**
     * When isRefresh is true the old rows are dropped first; otherwise the new rows are appended.
     */
    public void addGroup(List<AddressBookModel.ListBean> list, boolean isRefresh) {
        if (isRefresh) {
            // clearGroup notifies too, so a refresh notifies twice, the first time with an empty
            // list.
            clearGroup();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearGroup() {
        mList.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView arrang_item_head_img;
        TextView name, alpha;
        LinearLayout ll_item;
    }
}
