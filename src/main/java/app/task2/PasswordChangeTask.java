/*
 * Changes the account password in two requests. The first fetches a salt for the stored email, and
 * the new password is hashed with that salt. The second sends the hash, encrypted together with
 * the API token, to the change-password endpoint. Only when both responses are OK is the private
 * directory deleted recursively and true returned. onPostExecute then calls
 * PromptDialog.onUnlocked and dismisses the spinner.
 */
package app.task2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import app.crypto.CryptoHelper;
import app.media.importer.FileUtils;
import app.net.ApiResponse;
import app.net.HttpClient;
import app.res.Strings;
import app.security.PromptDialog;
import app.security.SessionUtils;
import app.task.Dialogs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class PasswordChangeTask extends AsyncTask<Void, Void, Boolean> {

    private final WeakReference<Activity> activityRef;
    private final String password;
    private ProgressDialog progressDialog;

    public PasswordChangeTask(Activity activity, String password) {
        this.activityRef = new WeakReference<>(activity);
        this.password = password;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Activity activity = this.activityRef.get();

        if (activity == null) return false;

        // The email is read from preferences and sent as the only salt-request parameter.
        String email = Dialogs.getStringPref(activity, "user_email", "");

        HashMap<String, String> saltParams = new HashMap<>();
        saltParams.put("email", email);

        JSONObject saltJson = HttpClient.postForJson(GalleryApplication.getApiUrl() + activity.getString(Strings.url_salt), saltParams);
        ApiResponse saltResponse = new ApiResponse(activity, saltJson, false);

        if (saltResponse.isOk()) {
            // A response without a salt ends the task with false.
            String salt = saltResponse.getPartString("salt");
            if (salt != null) {
                // The salt variable is reused to hold the hashed password, which is sent under the
                // "password" key.
                salt = GalleryApplication.getInstance().hashPassword(password, salt);
                HashMap<String, String> params = new HashMap<>();
                params.put("password", salt);

                try {
                    HashMap<String, String> request = new HashMap<>();
                    request.put("token", SessionUtils.getApiToken(activity));
                    // The parameters travel encrypted in a single "params" field next to the
                    // token. An encryption failure leads to false.
                    request.put("params", CryptoHelper.encryptMap(params));
                    JSONObject changeJson = HttpClient.postForJson(GalleryApplication.getApiUrl() + activity.getString(Strings.url_change_password), request);
                    ApiResponse changeResponse = new ApiResponse(activity, changeJson, true);

                    if (changeResponse.isOk()) {
                        // Private files are removed only after the server accepts the change.
                        FileUtils.deleteRecursive(new File(FileUtils.getPrivateDirPath(activity)));
                        return true;
                    }
                } catch (CryptoException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public void onPostExecute(Boolean changed) {
        super.onPostExecute(changed);

        Activity activity = this.activityRef.get();

        if (activity == null) return;

        // onUnlocked runs only when the change succeeded. The dialog is dismissed in both cases.
        if (changed) {
            PromptDialog.onUnlocked(activity);
        }

        this.progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        Activity activity = this.activityRef.get();

        if (activity == null) return;

        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage(activity.getString(Strings.changing_password));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }
}
