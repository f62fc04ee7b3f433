/*
 * Posts the stored API token to the server-key path under the application's server URL. When the
 * response is OK and carries "serverPK", that value is passed to SessionUtils.deleteEncryptedKey
 * and the task yields true. Every other outcome yields false.
 */
package app.task2;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.GalleryApplication;

import app.net.HttpClient;
import app.net.ApiResponse;
import app.res.IdRes;
import app.security.SessionUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ServerKeyTask extends AsyncTask<Void,Void,Boolean> {
    /**
     * Held strongly and used on the background thread for the path string, the token and response
     * parsing.
     */
    private Context context;

    public ServerKeyTask(Context context) {
        this.context = context;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        HashMap<String,String> request = new HashMap<>();
        request.put("token", SessionUtils.getApiToken(context));
        JSONObject json = HttpClient.postForJson(GalleryApplication.getServerUrl() + context.getString(IdRes.serverKeyPath), request);
        ApiResponse response = new ApiResponse(context, json, false);
        if (response.isOk()) {
            String serverKey = response.getPartString("serverPK");
            // An OK response without the field still ends with false.
            if (serverKey != null) {
                SessionUtils.deleteEncryptedKey(serverKey);
                return true;
            }
        }
        return false;
    }
}
