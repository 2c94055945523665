// Stand-in for SmartRefreshLayout (not served): a plain frame that holds its content, with the
// members the app calls under their shrunk names: a(listener) sets the refresh listener, n() starts
// a refresh and calls it, d(success) finishes the refresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SmartRefreshLayout refreshLayout);
    }

    private OnRefreshListener listener;
    private boolean refreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartRefreshLayout a(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean n() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    public SmartRefreshLayout d(boolean success) {
        refreshing = false;
        return this;
    }
}
