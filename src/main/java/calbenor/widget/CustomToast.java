package calbenor.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
