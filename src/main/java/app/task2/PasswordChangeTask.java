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

        String email = Dialogs.getStringPref(activity, "user_email", "");

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("email", email);

        JSONObject resp1 = HttpClient.postForJson(GalleryApplication.getApiUrl() + activity.getString(Strings.url_salt), map1);
        ApiResponse apiResponse1 = new ApiResponse(activity, resp1, false);

        if (apiResponse1.isOk()) {
            String salt = apiResponse1.getPartString("salt");
            if (salt != null) {
                salt = GalleryApplication.getInstance().hashPassword(password, salt);
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("password", salt);

                try {
                    HashMap<String, String> map3 = new HashMap<>();
                    map3.put("token", SessionUtils.getApiToken(activity));
                    map3.put("params", CryptoHelper.encryptMap(map2));
                    JSONObject resp3 = HttpClient.postForJson(GalleryApplication.getApiUrl() + activity.getString(Strings.url_change_password), map3);
                    ApiResponse apiResponse3 = new ApiResponse(activity, resp3, true);

                    if (apiResponse3.isOk()) {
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
    public void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        Activity activity = this.activityRef.get();

        if (activity == null) return;

        if (aBoolean) {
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
