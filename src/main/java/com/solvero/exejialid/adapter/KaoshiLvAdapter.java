/*
 * Lists coaches, each with a rounded avatar and a name. Tapping a row opens
 * AddressBookDetailsActivity with that coach's ListBean passed as a serializable extra. addGroup
 * and clearGroup change the backing list without notifying the view, so callers must call
 * notifyDataSetChanged afterwards for the list to update. Avatars load through the Universal Image
 * Loader singleton, which must be initialized before the first getView.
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

/**
 * 教练列表
 */
public class KaoshiLvAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions options;
    private List<AddressBookModel.ListBean> mList;

    private class ViewHolder {

        LinearLayout ll_item;
        ImageView arrang_item_head_img;
        TextView alpha, name;

    }

    public KaoshiLvAdapter(Context context) {
        this.context = context;
        mList = new ArrayList<>();

        // One shared option set for every row. The default drawable stands in while loading, for
        // an empty URI and on failure. Images are cached in memory and on disk, and corners are
        // rounded with a 15-pixel radius.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory() // 设置下载的图片是否缓存在内存中
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(15)).build();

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflating with a null parent means the layout params of the row layout's XML root
            // are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.addressbook_item, null);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.arrang_item_head_img = (ImageView) convertView.findViewById(R.id.arrang_item_head_img);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The letter header in the shared address-book row layout is always hidden in this list.
        holder.alpha.setVisibility(View.GONE);
        holder.name.setText(mList.get(position).getCoach_name());


        // Loading is asynchronous, so the configured default drawable shows until the avatar
        // arrives.
        ImageLoader.getInstance().displayImage(mList.get(position).getImage(), holder.arrang_item_head_img, options);
        // A new listener per bind keeps the click tied to the row's current position after
        // recycling.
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
            // The whole bean is passed under the key "addressBookModel", so
            // AddressBookModel.ListBean must be Serializable for putSerializable to accept it.
            bundle.putSerializable("addressBookModel", mList.get(position));
            intent.putExtras(bundle);
            context.startActivity(intent);

        }
    }

    //添加数据
    public void addGroup(List<AddressBookModel.ListBean> datas, boolean isRefresh) {
        if (isRefresh) {
            clearGroup();
        }
        // Appends after any existing coaches unless isRefresh cleared them first.
        mList.addAll(datas);

    }

    //清空数据
    public void clearGroup() {
        mList.clear();
    }

}
