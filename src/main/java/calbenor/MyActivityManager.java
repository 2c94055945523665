/*
 * A process-wide single instance that keeps the list of this module's open screens.
 */
package calbenor;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录模块中打开的界面
 */
public class MyActivityManager {
    private static final MyActivityManager INSTANCE = new MyActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Finishing activities are dropped on each add, so the list does not keep screens that are
        // closing.
        activities.removeIf(Activity::isFinishing);
        activities.add(activity);
    }
}
