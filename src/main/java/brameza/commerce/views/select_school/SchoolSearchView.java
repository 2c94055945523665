/*
 * EditText that drops focus when the back key is released while the soft keyboard is up.
 */
package brameza.commerce.views.select_school;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class SchoolSearchView extends AppCompatEditText {
    public SchoolSearchView(Context context) {
        this(context, null);
    }

    public SchoolSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // After clearing focus it returns false, so the back event is not consumed here and still
        // reaches the input method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
            super.onKeyPreIme(keyCode, event);
            return false;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
