package com.solvero.exejialid.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds one PullableListView (declared in the layout) between a header and a footer it adds
 * itself. Dragging down at the top of the child past the header's height
 * calls onRefresh; dragging up at its end past the footer's height calls onLoadMore. The caller
 * ends either with refreshFinish/loadmoreFinish, which show the result and close the header or
 * footer again.
 */
public class PullToRefreshLayout extends ViewGroup {

    //状态
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    //结果：0 成功，2 没有更多数据，其余为失败
    private static final int SUCCEED = 0;
    private static final int NO_MORE = 2;

    /**
     * How long the result text stays before the header or footer closes.
     */
    private static final long RESULT_SHOW_TIME = 500;
    /**
     * Finger travel per pixel of pull, so the pull follows the finger at half speed.
     */
    private static final float RADIO = 2f;

    private int state = INIT;
    private OnRefreshListener mListener;

    //下拉距离（>= 0）与上拉距离（<= 0）
    private float pullDownY = 0;
    private float pullUpY = 0;
    private float lastY;

    //超过该距离松手即刷新或加载，等于头部、尾部的高度
    private int refreshDist;
    private int loadmoreDist;

    private TextView headView;
    private PullableListView pullableView;
    private TextView loadmoreView;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (state == DONE) {
                changeState(INIT);
            }
            pullDownY = 0;
            pullUpY = 0;
            requestLayout();
        }
    };

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child from the layout is the content; header and footer are built here.
        pullableView = (PullableListView) getChildAt(0);
        refreshDist = dp(60);
        loadmoreDist = dp(60);
        headView = createStateView();
        loadmoreView = createStateView();
        addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, loadmoreDist));
        changeState(INIT);
    }

    private TextView createStateView() {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Ends a refresh: 0 shows success, any other value failure.
     */
    public void refreshFinish(int refreshResult) {
        headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /**
     * Ends a load-more: 0 shows success, 2 that there is no more data, any other value failure.
     */
    public void loadmoreFinish(int refreshResult) {
        if (refreshResult == SUCCEED) {
            loadmoreView.setText("加载成功");
        } else if (refreshResult == NO_MORE) {
            loadmoreView.setText("没有更多数据了");
        } else {
            loadmoreView.setText("加载失败");
        }
        finish();
    }

    private void finish() {
        // A new pull may start at once; the header or footer closes after the result was shown.
        state = DONE;
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, RESULT_SHOW_TIME);
    }

    private void changeState(int to) {
        state = to;
        switch (state) {
            case INIT:
                headView.setText("下拉刷新");
                loadmoreView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                loadmoreView.setText("释放立即加载");
                break;
            case LOADING:
                loadmoreView.setText("正在加载...");
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // No new pull while a refresh or load is running.
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                if (state == DONE) {
                    removeCallbacks(hideRunnable);
                    changeState(INIT);
                }
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && pullableView.canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy / RADIO);
                    pullUpY = 0;
                    changeState(pullDownY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && pullableView.canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy / RADIO);
                    pullDownY = 0;
                    changeState(-pullUpY >= loadmoreDist ? RELEASE_TO_LOAD : INIT);
                } else {
                    break;
                }
                requestLayout();
                // While pulled, the child must neither scroll nor take the touch as a click.
                if (pullDownY > 0 || pullUpY < 0) {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    // The header stays open while the refresh runs.
                    pullDownY = refreshDist;
                    changeState(REFRESHING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -loadmoreDist;
                    changeState(LOADING);
                    requestLayout();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    // Released short of the threshold: close again.
                    pullDownY = 0;
                    pullUpY = 0;
                    requestLayout();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Keep receiving the gesture even when no child takes it (e.g. an empty list).
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int offset = (int) (pullDownY + pullUpY);
        int contentHeight = pullableView.getMeasuredHeight();
        // Header sits just above the content, footer just below; both come into view as the
        // content moves by the pull distance.
        headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
        pullableView.layout(0, offset, width, offset + contentHeight);
        loadmoreView.layout(0, offset + contentHeight, width,
                offset + contentHeight + loadmoreView.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
