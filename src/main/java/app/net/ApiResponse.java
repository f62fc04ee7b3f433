/*
 * Wraps one JSON reply from the server and exposes its status, its "parts" object and its "infos"
 * and "errors" message arrays. The constructor parses these fields, can post the messages to the
 * main thread, and turns a non-empty "parts.logout" value into a logout through PromptDialog.
 * HttpClient's PostTask and UploadTask build one from each result, so a null result still gives a
 * response whose isOk() is false.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.res.ResourceIds;
import app.security.PromptDialog;
import app.task.Dialogs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    private Context context;
    private JSONObject json = null;
    private String status = "ok";
    private JSONObject parts = null;
    private JSONArray infos = null;
    private JSONArray errors = null;
    private boolean loggedOut = false;

    public ApiResponse(Context c, JSONObject json) {
        this(c, json, true);
    }

    /**
     * With showMessages false, no dialog or toast is posted, but a logout part is still handled.
     */
    public ApiResponse(Context c, JSONObject json, boolean showMessages) {
        this.context = c;
        this.json = json;
        // A null reply, such as the null that HttpClient.postForJson returns on failure, leaves
        // every accessor on its empty default and marks the response as not ok.
        if (json == null) {
            status = "nok";
            return;
        }

        try {
            // A reply without a "status" key keeps the default "ok", so only an explicit other
            // value, a parse failure or a logout makes isOk() false.
            if (json.has("status")) {
                status = json.getString("status");
            }

            if (json.has("parts")) {
                parts = json.optJSONObject("parts");
            }

            if (json.has("infos")) {
                infos = json.optJSONArray("infos");
            }

            if (json.has("errors")) {
                errors = json.optJSONArray("errors");
            }

            // Messages are posted before the logout check, so a reply that logs the user out still
            // shows its errors and infos.
            if (showMessages) {
                showMessages();
            }

            // getPartString returns an empty string, not null, when parts exists but has no
            // "logout" key, so the length check is what skips the logout.
            String logout = getPartString("logout");
            if (logout != null && logout.length() > 0) {
                // The server signalled a logout
                PromptDialog.handleLogout(c);
                status = "nok";
                loggedOut = true;
            }

        } catch (JSONException e) {
            status = "nok";
        }
    }

    public boolean hasMessages() {
        return errorCount() + infoCount() > 0;
    }

    public String getPartString(String name) {
        // optString yields an empty string for a missing key, so null here means the reply had no
        // usable "parts" object.
        return parts == null ? null : parts.optString(name);
    }

    public JSONArray getPartArray(String name) {
        return parts == null ? null : parts.optJSONArray(name);
    }

    public int errorCount() {
        return errors == null ? 0 : errors.length();
    }

    public int infoCount() {
        return infos == null ? 0 : infos.length();
    }

    public JSONObject getPartObject(String name) {
        return parts == null ? null : parts.optJSONObject(name);
    }

    public String getRawJson() {
        return json != null ? json.toString() : "";
    }

    public boolean hasPart(String name) {
        return parts == null ? false : parts.has(name);
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }

    /**
     * Compares the stored status exactly, so "OK" or "ok " would count as not ok.
     */
    public boolean isOk() {
        return status.equals("ok");
    }

    public void showErrors() {
        if (errors == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Joins every error with a trailing newline, so ["Bad","Late"] becomes "Bad\nLate\n"; an
        // empty entry still adds a newline and makes the text non-empty.
        for (int i = 0; i < errors.length(); i++) {
            String s = errors.optString(i);
            if (s != null) {
                sb.append(s + "\n");
            }
        }

        if (sb.length() > 0) {
            // The dialog is posted to the main looper because this constructor runs from callbacks
            // and may be built off the UI thread; the builder is captured and read later.
            new Handler(Looper.getMainLooper()).post(() -> showErrorDialog(sb));
        }
    }

    private void showErrorDialog(StringBuilder sb) {
        Dialogs.showAlert(context, context.getString(ResourceIds.string.error_title), sb.toString());
    }

    public void showMessages() {
        showErrors();
        showInfos();
    }

    public void showInfos() {
        if (infos == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < infos.length(); i++) {
            String s = infos.optString(i);
            if (s != null) {
                sb.append(s + "\n");
            }
        }

        if (sb.length() > 0) {
            // Infos appear as a message through Dialogs.showMessage with no title, while errors
            // get an alert titled with the error_title string.
            new Handler(Looper.getMainLooper()).post(() -> showToast(sb));
        }
    }

    private void showToast(StringBuilder sb) {
        Dialogs.showMessage(context, null, sb.toString());
    }
}
