/*
 * Receives the text typed into showPrompt's dialog, or notice that the dialog closed without it.
 */
package app.security;

import androidx.appcompat.app.AlertDialog;

public abstract class PasswordPromptListener {
    public abstract void onPasswordEntered(String password, AlertDialog dialog);
    public abstract void onDialogDismissed(AlertDialog dialog);
}
