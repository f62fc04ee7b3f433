/*
 * Checks the session by posting the API token together with an encrypted parameter map holding a
 * random 12-character value. The result is true when the response is OK and null otherwise.
 * onPostExecute passes that value to the callback and then dismisses the spinner.
 */
package app.task2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoHelper;
import app.net.ApiResponse;
import app.net.HttpClient;
import app.res.Strings;
import app.security.SessionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class SessionTokenTask extends AsyncTask<Void, Void, Boolean> {
    private TaskCallback callback;
    private ProgressDialog progressDialog;
    private WeakReference<Activity> activityRef;

    public SessionTokenTask(Activity activity, TaskCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context activity = this.activityRef.get();

        // A missing activity yields null, the same value as a failed check.
        if (activity == null) return null;

        HashMap<String, String> postMap = new HashMap<>();

        // A fresh random value is generated for each request.
        postMap.put("rand", GalleryApplication.getInstance().randomString(12));

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", SessionUtils.getApiToken(activity));
            map.put("params", CryptoHelper.encryptMap(postMap));
            String url = GalleryApplication.getApiUrl() + activity.getString(Strings.url_session_token);

            JSONObject json = HttpClient.postForJson(url, map);
            ApiResponse response = new ApiResponse(activity, json, true);

            // Any response that is not OK falls through to the final null.
            if (response.isOk()) {
                return true;
            }
        }
        catch (CryptoException ex) {
        }

        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // The callback receives true or null, so it must handle a null Boolean.
        if (this.callback != null) {
            callback.onBooleanResult(result);
        }

        this.progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Activity activity = this.activityRef.get();

        if (activity == null) return;

        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(Strings.checking_session));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
