// Stand-in for SmartRefreshLayout (not served): a plain frame that holds its content, with the
// members the app calls: setOnRefreshListener, autoRefresh (starts a refresh and calls the
// listener) and finishRefresh. A downward drag that starts while the content is at its top starts a
// refresh too.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean autoRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    private boolean pulled(MotionEvent event) {
        return !refreshing && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled(event)) {
            autoRefresh();
        }
        return true;
    }
}
