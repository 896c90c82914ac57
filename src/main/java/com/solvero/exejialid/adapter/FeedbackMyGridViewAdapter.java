/*
 * Drives a grid of up to nine picked feedback photos plus a trailing add cell. addGroup fills the
 * path list. getView draws each existing file scaled to a quarter of the screen width, or a photo
 * placeholder for the add cell. The delete button removes a picture. Deleting also removes the
 * same index from FeedbackActivity's static ImageUrlList and mSelectPath, so those lists must stay
 * in the same order as this one.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.activity.FeedbackActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FeedbackMyGridViewAdapter extends BaseAdapter {

    private Context context;
    private FeedbackActivity mFeedbackActivity;
    private ArrayList<String> mImageList;
    /**
     * Side of each square thumbnail in pixels, a quarter of the display width; e.g. 1080 / 4 =
     * 270.
     */
    final int mGridWidth;


    public FeedbackMyGridViewAdapter(Context context) {
        this.context = context;
        mImageList = new ArrayList<>();
        mFeedbackActivity = new FeedbackActivity();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize exists from API 13, so older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        mGridWidth = width / 4;

    }

    class ViewHolder {
        ImageView feed_photo_img;
        ImageButton feed_photo_deled;
    }

    /**
     * Examples: no images gives 1 cell and 3 images give 4. Nine or more give exactly the image
     * count, so the add cell disappears at nine.
     */
    @Override
    public int getCount() {
        // 未满9张时多出一格用于添加图片
        return mImageList.size() > 0 ? (mImageList.size() >= 9 ? mImageList.size() : (mImageList.size() + 1)) : 1;
    }

    @Override
    public Object getItem(int position) {

        // Only valid for positions below the image count, since the add cell has no backing path.
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Cells are rebuilt on every call without reusing convertView, so each one starts with the
        // delete button visible and the layout's default image.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedbackmygridview_item, null);
        holder.feed_photo_deled = (ImageButton) convertView.findViewById(R.id.feed_photo_deled);
        holder.feed_photo_img = (ImageView) convertView.findViewById(R.id.feed_photo_img);


        if (mImageList.size() > 0) {
            // Positions up to size - 1 are photos; the one position past them is the add cell.
            if (mImageList.size() - 1 >= position) {
                holder.feed_photo_deled.setOnClickListener(new OnDeleteClickListener(position));
                String imgUri = mImageList.get(position);
                // An empty path leaves the image as inflated, while a path whose file no longer
                // exists shows the error drawable.
                if (!imgUri.equals("")) {
                    File file = new File(imgUri);
                    if (file.exists()) {
                        // Picasso decodes the file at the cell size and center-crops it to a
                        // square; the tag groups these requests so they can be paused or cancelled
                        // together.
                        Picasso.get().load(file)
                                .placeholder(R.drawable.mis_default_error)
                                .tag("MultiImageSelectorFragment")
                                .resize(mGridWidth, mGridWidth)
                                .centerCrop()
                                .into(holder.feed_photo_img);
                    } else {
                        holder.feed_photo_img.setImageResource(R.drawable.mis_default_error);
                    }
                }
            } else {
                holder.feed_photo_img.setImageResource(R.drawable.photo);
                holder.feed_photo_deled.setVisibility(View.GONE);
            }
        } else {
            holder.feed_photo_img.setImageResource(R.drawable.photo);
            holder.feed_photo_deled.setVisibility(View.GONE);
        }

        return convertView;
    }

    class OnDeleteClickListener implements View.OnClickListener {

        int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The stored position indexes all three lists. notifyDataSetChanged then rebuilds the
            // cells so later photos get listeners with their shifted positions.
            mImageList.remove(position);
            FeedbackActivity.ImageUrlList.remove(position);
            FeedbackActivity.mSelectPath.remove(position);
            notifyDataSetChanged();
        }
    }

    //GridView添加数据
    public void addGroup(ArrayList<String> datas, boolean isRefresh) {
        // With isRefresh the old paths are dropped first; otherwise the new ones are appended
        // after them.
        if (isRefresh) {
            clearGroup();
        }
        this.mImageList.addAll(datas);
        notifyDataSetChanged();

    }

    //GridView清空数据
    public void clearGroup() {
        mImageList.clear();
        notifyDataSetChanged();
    }

}
