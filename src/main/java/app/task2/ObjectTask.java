/*
 * Runs a pluggable Worker off the main thread and reports its object to a TaskCallback. It is
 * configured by chained setters before execution. setWorker supplies the work, setListener
 * receives the outcome, and setProgressMessage turns on a dialog that is opened in onPreExecute
 * and dismissed in onPostExecute. A null result comes from a cleared context, a missing worker or
 * a worker returning null, and it is reported as onFailure. Any other result goes to onResult.
 */
package app.task2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.task.Dialogs;

import java.lang.ref.WeakReference;

public class ObjectTask extends AsyncTask<Void,Void,Object> {
    /**
     * Only setProgressMessage sets this, so by default no dialog appears.
     */
    private boolean showProgress = false;
    private String progressMessage = "";
    private String title = "";
    private WeakReference<Context> contextRef;
    private Worker worker;
    private ProgressDialog progressDialog;
    private TaskCallback listener;

    public ObjectTask(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Object doInBackground(Void... params) {
        Context context = contextRef.get();
        // Null here makes onPostExecute call listener.onFailure.
        if (context == null) {return null;}
        if (worker == null) {return null;}
        return worker.create(context);
    }

    public String getTitle() {
        return title;
    }

    public ObjectTask setTitle(String title) {
        this.title = title;
        return this;
    }

    public ObjectTask setListener(TaskCallback listener) {
        this.listener = listener;
        return this;
    }

    public ObjectTask setWorker(Worker worker) {
        this.worker = worker;
        return this;
    }

    /**
     * Must be called before execute, because onPreExecute reads showProgress.
     */
    public ObjectTask setProgressMessage(String message) {
        this.showProgress = true;
        this.progressMessage = message;
        return this;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (listener != null) {
            // Null is the only failure signal, so a worker cannot return null as a valid value.
            if (result != null) {
                listener.onResult(result);
            } else {
                listener.onFailure();
            }
        }
        if (showProgress) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        if (context == null) {return;}
        if (showProgress) {
            progressDialog = Dialogs.showProgressDialog(context, progressMessage, null);
        }
    }

    /**
     * Use worker to provide an object
     */
    public static abstract class Worker {
        /**
         * Runs on the background thread; returning null reports failure to the listener.
         */
        public abstract Object create(Context context);
    }
}
