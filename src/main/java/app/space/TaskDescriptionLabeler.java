/*
 * Appends a per-task counter to a recent-task label. The suffix is one more than TaskCounter's
 * current count, in the form " (n)". A label that already ends with that suffix is returned
 * untouched. Any other description is rebuilt with the new label, and its icon and primary color
 * are kept.
 */
package app.space;

import android.annotation.TargetApi;
import android.app.ActivityManager;

import app.util.text.TextUtil;

import app.space.core.env.hook.task.TaskDescriptionProcessor;
import app.space.core.task.TaskCounter;

@TargetApi(21)
public class TaskDescriptionLabeler implements TaskDescriptionProcessor {

    @Override
    public ActivityManager.TaskDescription process(ActivityManager.TaskDescription input) {
        if (input == null) {
            return null;
        }
        // With a count of 2 the suffix is " (3)", so "Mail" becomes "Mail (3)" and "Mail (3)" is
        // left as is.
        int taskId = TaskCounter.getInstance().getCount();
        String suffix = TextUtil.newBuilder(" (")
                .append(taskId + 1)
                .append(")")
                .toString();

        String label = input.getLabel();
        if (label == null) {
            // A missing label becomes empty, so the result is the suffix alone, such as " (3)".
            label = "";
        }

        // Only the current suffix is checked. A label carrying an older number, such as "Mail
        // (2)", gains another suffix.
        if (!label.endsWith(suffix)) {
            label = label + suffix;
            return new ActivityManager.TaskDescription(label, input.getIcon(), input.getPrimaryColor());
        }

        return input;
    }
}
