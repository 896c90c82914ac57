/*
 * Backs a RecyclerView of coach schedule cards showing an avatar, a name, and booked, remaining
 * and cancelled counts; tapping a card makes it the only selected one. Selection lives in each
 * ListBean's is_selected flag. ItemOnClick rewrites all flags and notifies, and onBindViewHolder
 * colours the highlight view behind the avatar from that flag. addGroup and clearGroup load and
 * reset the rows. Each bind also measures the card body and sizes the highlight view to match its
 * height.
 */
package com.solvero.exejialid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvero.exejialid.R;
import com.solvero.exejialid.model.ArrangingModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班适配器
 */
public class ArrangingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ArrangingModel.ListBean> mList;
    private Context context;
    private DisplayImageOptions mOptions;

    public ArrangingAdapter(Context context) {
        this.context = context;
        initData();
    }

    /**
     * Runs from the constructor, so mList exists before any addGroup or bind.
     */
    private void initData() {
        mList = new ArrayList<>();
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren)//设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(300))//显示形状 圆形
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.arranging_item, parent, false);
        // Only one layout is used, so viewType is ignored.
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ScheduleViewHolder pHolder = (ScheduleViewHolder) holder;
        //item点击
        pHolder.arrang_item_erl.setOnClickListener(new ItemOnClick(position));

        // Both specs are UNSPECIFIED, so measure returns the body's natural height whatever the
        // parent allows. Copying that height to the highlight view makes the two match: if the
        // body wraps to 90 px, the highlight view is set to 90 px high.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        pHolder.arrang_item_erl.measure(w, h);
        int height = pHolder.arrang_item_erl.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = pHolder.arrang_item_selected_view.getLayoutParams();
        layoutParams.height = height;
        pHolder.arrang_item_selected_view.setLayoutParams(layoutParams);
        // The colour is set on every bind, in both branches, because holders are reused; a
        // recycled card would otherwise keep an earlier row's highlight.
        if (mList.get(position).is_selected()) {
            pHolder.arrang_item_selected_view.setBackgroundColor(context.getResources().getColor(R.color.arrang_item_z_view));  //选中时的背景色
        } else {
            pHolder.arrang_item_selected_view.setBackgroundColor(context.getResources().getColor(R.color.course));  //未选中时的背景色
        }
        ImageLoader.getInstance().displayImage(mList.get(position).getImage(), pHolder.arrang_item_head_img, mOptions);//显示图片
        pHolder.arrang_item_name_txt.setText(mList.get(position).getCoach_name());//名字
        // Each count follows its label as text, so an order count of 3 shows as 已约3.
        pHolder.arrang_item_aroundNum_txt.setText("已约" + mList.get(position).getOrderCount());//已约
        pHolder.arrang_item_remainingNum_txt.setText("剩余" + mList.get(position).getRest());//剩余
        pHolder.arrang_item_cancelNum_txt.setText("取消" + mList.get(position).getCancel());//取消


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ItemOnClick implements View.OnClickListener {
        int position;

        public ItemOnClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The position is fixed at bind time. If the list has since shrunk, for example from
            // three rows to two, a listener holding position 2 does nothing instead of indexing
            // past the end.
            if (mList.size() > position) {
                // Every flag is cleared before the tapped one is set, so exactly one row is
                // selected after a click; notifyDataSetChanged then redraws the highlights on all
                // cards.
                for (int i = 0; i < mList.size(); i++) {
                    mList.get(i).setIs_selected(false);
                }
                mList.get(position).setIs_selected(true);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Looks up every child view once when the holder is created; binds only read these fields.
     */
    protected class ScheduleViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout arrang_item_remainingNum_rel;//全局布局
        protected TextView arrang_item_name_txt;//姓名
        protected TextView arrang_item_aroundNum_txt;//已约
        protected TextView arrang_item_remainingNum_txt;//剩余
        protected TextView arrang_item_cancelNum_txt;//取消
        protected View arrang_item_remainingNum_view;
        protected RelativeLayout arrang_item_erl; //主体布局
        private View arrang_item_selected_view;//选中头像背景框
        protected ImageView arrang_item_head_img;//头像

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            arrang_item_remainingNum_rel = (RelativeLayout) itemView.findViewById(R.id.arrang_item_remainingNum_rel);
            arrang_item_remainingNum_view = itemView.findViewById(R.id.arrang_item_remainingNum_view);
            arrang_item_selected_view = itemView.findViewById(R.id.arrang_item_selected_view);
            arrang_item_erl = (RelativeLayout) itemView.findViewById(R.id.arrang_item_erl);
            arrang_item_name_txt = (TextView) itemView.findViewById(R.id.arrang_item_name_txt);
            arrang_item_aroundNum_txt = (TextView) itemView.findViewById(R.id.arrang_item_aroundNum_txt);
            arrang_item_remainingNum_txt = (TextView) itemView.findViewById(R.id.arrang_item_remainingNum_txt);
            arrang_item_cancelNum_txt = (TextView) itemView.findViewById(R.id.arrang_item_cancelNum_txt);
            arrang_item_head_img = (ImageView) itemView.findViewById(R.id.arrang_item_head_img);
        }
    }

    /**
     * With isRefresh true the old rows are dropped first, and clearGroup notifies as well, so a
     * refresh notifies twice; otherwise the rows are appended.
     */
    public void addGroup(List<ArrangingModel.ListBean> list, boolean isRefresh) {
        if (isRefresh) {
            clearGroup();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void clearGroup() {
        mList.clear();
        notifyDataSetChanged();
    }
}
