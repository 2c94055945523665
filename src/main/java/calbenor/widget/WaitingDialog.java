package calbenor.widget;

import android.content.Context;

import brameza.commerce.component.LoadingDialog;

/**
 * 等待框
 */
public class WaitingDialog extends LoadingDialog {

    public WaitingDialog(Context context) {
        super(context);
    }
}
