/*
 * Turns password-callback events into PromptDialog lock callbacks. Cancelling notifies the
 * callback and then finishes the activity, each only if non-null. A fallback and a received
 * password both go through PromptDialog, which reports onFallback, and the password text itself is
 * not checked there.
 */
package app.security;

import androidx.appcompat.app.AppCompatActivity;

public class LockAdapter extends BiometricHelper.PasswordCallback {
    public final AppCompatActivity activity;
    public final PromptDialog.LockCallback callback;
    public final PromptDialog.PromptOptions options;
    public LockAdapter(
            AppCompatActivity activity, PromptDialog.LockCallback callback, PromptDialog.PromptOptions options
    ) {
        this.activity = activity;
        this.callback = callback;
        this.options = options;
    }
    @Override
    public void onCancelled() {
        if (callback != null) {
            callback.onCancel();
        }
        if (activity != null) {
            activity.finish();
        }
    }
    @Override
    public void onFallback() {
        PromptDialog.onAuthFailed(activity, options, callback);
    }
    @Override
    public void onPasswordReceived(String password) {
        PromptDialog.onAuthError(activity, password, callback);
    }
}
