/*
 * A screen-less trampoline that brings MainActivity forward. It first looks for a running task
 * whose base or top activity is MainActivity and moves that task to the front. If no such task
 * exists, it starts MainActivity with new-task flags. It always finishes itself, and it tells
 * EngineManager that home is shown.
 */
package com.garratec.multispace;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.space.common.engine.manager.EngineManager;

import java.util.List;

public class HomeBridgeActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ComponentName componentName = new ComponentName(this, MainActivity.class);

        // Bring an already running main task to the front if there is one
        boolean bringToFront = false;
        // Integer.MAX_VALUE asks for every task the platform will report; on recent Android
        // versions this list is limited to the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo taskInfo : taskList) {
            // A task matches whether MainActivity is its root or is currently on top.
            if ((taskInfo.baseActivity != null && taskInfo.baseActivity.equals(componentName))
                    || (taskInfo.topActivity != null && taskInfo.topActivity.equals(componentName))) {
                am.moveTaskToFront(taskInfo.id, 0);
                bringToFront = true;
                // The first matching task wins.
                break;
            }
        }

        EngineManager.getInstance().onHomeShown();
        if (!bringToFront) {
            Intent launchIntent = new Intent(this, MainActivity.class);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // REORDER_TO_FRONT brings an existing MainActivity instance in the target task to the
            // top instead of stacking a second copy.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(launchIntent);
        }
        // Finish runs on both paths, so this activity never stays in the back stack.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        EngineManager.getInstance().onHomeShown();
    }
}
