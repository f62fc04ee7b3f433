/*
 * Shows a password dialog and a server-checked lock prompt, and keeps the last unlock time in
 * shared preferences. showPrompt builds the dialog from PromptOptions and reports typed text or
 * dismissal to a PasswordPromptListener. Its password button swaps to showLockPrompt, whose OK
 * button posts the stored API token through verifyToken and records the unlock time when the
 * server answers ok. The authenticate entry points and the onAuth handlers do no checking of their
 * own and end in the LockCallback's onFallback.
 */
package app.security;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvotia.photos.GalleryApplication;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.R;
import app.net.ApiResponse;
import app.net.HttpClient;
import app.task.Dialogs;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PromptDialog {
    public static final String BIOMETRICS_KEY = "biometrics";
    public static final String LOCK_TIME_KEY = "lock_time";
    /**
     * Weak, so the static field does not keep a closed dialog or its activity alive; showPrompt
     * uses it to dismiss the previous prompt before opening another.
     */
    private static WeakReference<AlertDialog> dialogRef;
    /**
     * showPrompt reads the button, cancelable, icon and text fields; a null text leaves the
     * layout's own text in place.
     */
    public static class PromptOptions {
        public boolean showPasswordButton = true;
        public boolean showCancelButton = false;
        public boolean allowRetry = true;
        public boolean cancelable = false;
        public boolean showIcon = true;
        public String positiveText = null;
        public String negativeText = null;
        public String title = null;
        public String message = null;
        public boolean showPositive;
        public boolean showNegative;
        public boolean showNeutral;
        public boolean useFingerprint;
    }
    /**
     * Every hook is empty, so subclasses override only what they need.
     */
    public static abstract class LockCallback {
        public void onSuccess() {}
        public void onFailure() {}
        public void onDismiss() {}
        public void onCancel() {}
        public void onFallback() {}
    }
    public static boolean isAvailable(Activity activity) { return true; }
    public static void showDefaultPrompt(Activity activity) { showLockPrompt(activity, null, null); }
    /**
     * Cancel hands the click straight to firstListener, while OK first runs verifyToken, which
     * calls secondListener only after the server replies.
     */
    public static void showLockPrompt(Activity activity, DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener) {
        new MaterialAlertDialogBuilder(activity)
                .setMessage(R.string.lock_prompt_message)
                .setNegativeButton(android.R.string.cancel, firstListener)
                .setPositiveButton(android.R.string.ok, (d, id) -> verifyToken(activity, secondListener, d, id))
                .show();
    }
    public static void authenticate(AppCompatActivity activity) { 
        authenticateWithOptions(activity, new PromptOptions(), new LockCallback() {}); 
    }
    public static void authenticateActivity(Activity activity, LockCallback callback) { 
        onAuthFailed(activity, new PromptOptions(), callback); 
    }
    public static void authenticateWithCallback(AppCompatActivity activity, LockCallback callback) { 
        authenticateWithOptions(activity, new PromptOptions(), callback); 
    }
    /**
     * The options and the activity are not consulted; the callback's onFallback is called at once.
     */
    public static void authenticateWithOptions(AppCompatActivity activity, PromptOptions options, LockCallback callback) { callback.onFallback(); }
    public static void onLocked(Activity activity) {}
    public static void onStart(Activity activity) {}
    /**
     * Writes 0 under lock_time in default_prefs; apply saves in the background, so the write may
     * not be on disk when this returns.
     */
    public static void resetLockTime(Context context) { 
        context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
            .edit()
            .putLong(LOCK_TIME_KEY, 0L)
            .apply(); 
    }
    /**
     * Stores the current time in epoch milliseconds under the same key that resetLockTime clears.
     */
    public static void updateLockTime(Context context) { 
        context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE)
            .edit()
            .putLong(LOCK_TIME_KEY, System.currentTimeMillis())
            .apply(); 
    }
    public static void onDialogCancel(PasswordPromptListener listener, AlertDialog dialog, DialogInterface d) { 
        listener.onDialogDismissed(dialog); 
    }
    public static void dismissDialog(AlertDialog dialog) { 
        if (dialog != null) { 
            dialog.dismiss(); 
        } 
    }
    public static void showPrompt(Activity activity, PromptOptions options, final PasswordPromptListener callback) {
        // Only one prompt from this class stays open: a prompt that is still referenced is
        // dismissed before the new one is built.
        if (dialogRef != null && dialogRef.get() != null) {
            dialogRef.get().dismiss();
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setView(R.layout.dialog_password);
        builder.setCancelable(options.cancelable);
        final AlertDialog dialog = builder.create();
        dialogRef = new WeakReference<>(dialog);
        // The dialog is shown before the lookups below because its content view, and so these
        // child views, are installed during show.
        dialog.show();
        Button ok = dialog.findViewById(R.id.button_ok);
        EditText editText = dialog.findViewById(R.id.password_input);
        Button password = dialog.findViewById(R.id.button_password);
        Button cancel = dialog.findViewById(R.id.button_cancel);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED opens the keyboard for typing right away, and each submit path below
            // hides it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        if (options.positiveText != null) {
            ok.setText(options.positiveText);
        }
        if (options.negativeText != null) {
            cancel.setText(options.negativeText);
        }
        if (options.title != null) {
            TextView prompt = dialog.findViewById(R.id.text_title);
            prompt.setText(options.title);
        }
        if (options.message != null) {
            TextView message = dialog.findViewById(R.id.text_message);
            message.setText(options.message);
        }
        if (!options.showIcon) {
            View icon = dialog.findViewById(R.id.image_icon);
            icon.setVisibility(View.GONE);
        }
        ok.setOnClickListener(v -> {
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // The dialog stays open here; closing it after a wrong or right password is left to
            // the listener.
            callback.onPasswordEntered(editText.getText().toString(), dialog);
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter submits, so one press reports once rather than on
                // both down and up.
                if (event.getAction() != KeyEvent.ACTION_DOWN
                        || keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                } else {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    callback.onPasswordEntered(editText.getText().toString(), dialog);
                    return true;
                }
            }
        });
        dialog.setOnCancelListener(di -> onDialogCancel(callback, dialog, di));
        // Back is intercepted whether or not the dialog is cancelable, and the handler dismisses
        // the dialog and reports the dismissal itself.
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                callback.onDialogDismissed(dialog);
                return true;
            }
            return false;
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Unlike the OK button and the Enter key, the Go action closes the dialog after
                // reporting the text.
                callback.onPasswordEntered(editText.getText().toString(), dialog);
                if (dialog != null) {
                    dialog.dismiss();
                }
                return true;
            }
            return false;
        });
        if (options.showPasswordButton) {
            password.setOnClickListener(v -> {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Both buttons of the lock prompt end in onDialogDismissed with this already
                // closed dialog; OK does so only after the token check.
                showLockPrompt(activity,
                        (di, which) -> onNegativeClick(callback, dialog, di, which),
                        (di, which) -> onPositiveClick(callback, dialog, di, which));
            });
        } else {
            password.setVisibility(View.GONE);
        }
        if (options.showCancelButton) {
            cancel.setOnClickListener(v -> {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onDialogDismissed(dialog);
            });
        } else {
            // Hidden unless showCancelButton is set; when shown, it closes the dialog and reports
            // a dismissal.
            cancel.setVisibility(View.GONE);
        }
    }
    public static boolean isKeySet() { 
        // True once the app holds an auth key.
        return GalleryApplication.getAuthKey() != null; 
    }
    public static boolean isSupported(Context context) { return true; }
    public static void onUnlocked(Context context) {
        updateLockTime(context);
    }
    public static void handleLogout(Context context) {
        // The stored token is cleared before the session is reset.
        SessionUtils.clearApiToken(context);
        SessionUtils.resetSession();
    }
    public static void onAuthError(Activity activity, String error, LockCallback callback) { callback.onFallback(); }
    public static void onAuthFailed(Activity activity, PromptOptions options, LockCallback callback) { callback.onFallback(); }
    public static void onNegativeClick(PasswordPromptListener callback, AlertDialog dialog, DialogInterface d, int id) { 
        callback.onDialogDismissed(dialog); 
    }
    public static void onPositiveClick(PasswordPromptListener callback, AlertDialog dialog, DialogInterface d, int id) { 
        callback.onDialogDismissed(dialog); 
    }
    private static void verifyToken(final Activity context, final DialogInterface.OnClickListener listener, final DialogInterface d, final int id) {
        // The progress dialog stays up until the server answers.
        final ProgressDialog progressDialog = Dialogs.showProgress(context, context.getString(R.string.progress_message), null);
        HashMap<String, String> values = new HashMap<>();
        values.put("token", SessionUtils.getApiToken(context));
        // Posts the stored API token to the base URL plus the verify path.
        HttpClient.postAsync(context, GalleryApplication.getBaseUrl() + context.getString(R.string.verify_token_path),
                values, new HttpClient.JsonCallback() {
            @Override
            public void onResult(ApiResponse response) {
                progressDialog.dismiss();
                if (response.isOk()) {
                    // Only an ok response records the unlock time.
                    onUnlocked(context);
                }
                if (listener != null) {
                    // The listener runs whatever the response, with the original dialog and button
                    // id; a failed check, for example, leaves the lock time unchanged but still
                    // calls it.
                    listener.onClick(d, id);
                }
            }
        });
    }
}
