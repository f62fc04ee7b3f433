/*
 * Base listener whose methods do nothing or forward, so subclasses override only what they need.
 * Typed result handlers fall through to onComplete(). The string and error handlers fall through
 * to onFailure. The file-list handler passes through onComplete(files) before reaching
 * onComplete().
 */
package app.task2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class TaskCallback {
    public void onFailure() {}
    /**
     * By default a string result counts as failure, so callers expecting text must override this.
     */
    public void onStringResult(String result) {
        onFailure();
    }
    public void onComplete() {}
    public void onBooleanResult(Boolean result) {
        onComplete();
    }

    public void onIntegerResult(Integer result) {
        onComplete();
    }

    public void onLongResult(Long result) {
        onComplete();
    }

    public void onResult(Object result) {
        onComplete();
    }

    public void onFilesResult(ArrayList<File> files) {
        // The two steps let a subclass override onComplete(files) to receive the list.
        onComplete(files);
    }

    public void onComplete(ArrayList<File> files) {
        onComplete();
    }
    public void onMapResult(HashMap<String,Object> map) { onComplete();}

    /**
     * Not reached from any other method here.
     */
    public void onSuccess() {}

    public void onError(String message) {
        onFailure();
    }

    public void onFound(Object result) {
        onComplete();
    }

    public void onFilesRemoved(ArrayList<File> files) {
        onComplete();
    }
}
