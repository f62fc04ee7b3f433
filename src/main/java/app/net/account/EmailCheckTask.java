package app.net.account;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvotia.photos.GalleryApplication;

import app.net.ApiResponse;
import app.net.HttpClient;
import app.security.SessionUtils;
import app.storage.dao.ContactCache;
import app.storage.model.Contact;
import app.task2.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class EmailCheckTask extends AsyncTask<Void, Void, Contact> {
    private final WeakReference<Context> contextRef;
    private final String email;
    private final TaskCallback callback;

    public EmailCheckTask(Context context, String email, TaskCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.email = email;
        this.callback = callback;
    }

    @Override
    public Contact doInBackground(Void... voids) {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SessionUtils.getApiToken(context));
        params.put("email", email);
        ApiResponse response = new ApiResponse(context, HttpClient.postForJson(GalleryApplication.getApiUrl() + "/user_find", params), false);
        JSONObject user = response.getPartObject("user");
        if (!response.isOk() || user == null) {
            return null;
        }
        Contact contact = new Contact();
        contact.userId = user.optLong("id");
        contact.email = user.optString("email", email);
        contact.pk = user.optString("pk");
        contact.dateUsed = System.currentTimeMillis();
        contact.dateModified = contact.dateUsed;
        new ContactCache(context).insertContact(contact);
        return contact;
    }

    @Override
    public void onPostExecute(Contact contact) {
        super.onPostExecute(contact);
        if (contact != null) {
            callback.onFound(contact);
        } else {
            callback.onFailure();
        }
    }
}
