package app.space.core.env.hook.task;

import android.app.ActivityManager;

public interface TaskDescriptionProcessor {
    ActivityManager.TaskDescription process(ActivityManager.TaskDescription input);
}
