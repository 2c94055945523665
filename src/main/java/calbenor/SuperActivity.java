/*
 * Base class for the screens. Its onCreate runs the three template hooks and then registers the
 * activity with MyActivityManager, so subclasses must set their layout before they call
 * super.onCreate. Dialog id 1 builds a cancelable waiting dialog.
 */
package calbenor;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import calbenor.widget.WaitingDialog;

/**
 * 基础父类
 */
public abstract class SuperActivity extends Activity {

    // 当前的 Dialog
    protected Dialog currentDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setListeners();
        loadData();
        MyActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1://显示等待框
                WaitingDialog progressDialog = new WaitingDialog(getActivityContext());//申明进度条
                progressDialog.setCancelable(true);
                currentDialog = progressDialog;
            // Any other id returns the dialog stored last, or null if none has been built yet.
            default:
        }
        return currentDialog;
    }

    /**
     * When this activity is embedded in a parent, the parent is used as the dialog's context.
     */
    private Activity getActivityContext() {
        return getParent() != null ? getParent() : this;
    }

    /**
     * 初始化界面
     */
    protected abstract void initViews();

    /**
     * 设置监听器
     */
    protected abstract void setListeners();

    /**
     * 初始化数据
     */
    protected abstract void loadData();

}
