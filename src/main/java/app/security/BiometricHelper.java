/*
 * Enables biometric unlock by storing the user's password encrypted under an Android Keystore AES
 * key that can be used only after biometric authentication, then decrypts it later behind a second
 * biometric prompt. Enabling generates the key, initializes an encrypting cipher and shows a
 * BiometricPrompt bound to that cipher. On success it verifies the password and writes the
 * ciphertext and IV to the "default_prefs" file. Retrieval reads that IV back, initializes a
 * decrypting cipher, prompts again and decrypts "password_bio". Both flows report asynchronously
 * through the two callback classes at the end. The "biometrics" flag in default shared preferences
 * is set true on storing and false on clearing.
 */
package app.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;

import photo.gallery.app.R;
import app.task.Dialogs;
import app.crypto.CryptoUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Objects;
import java.util.concurrent.Executor;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Helper class to enable biometric authentication and to retrieve the password stored with it.
 */
public class BiometricHelper {
    /**
     * Alias of the single keystore key: enabling generates under it and both flows load it back,
     * so enabling and retrieval must use the same name.
     */
    private static final String KEY_NAME = "sc_key";

    private BiometricManager biometricManager;
    public AppCompatActivity activity;
    public KeyguardManager keyguardManager;
    /**
     * Main-thread executor, so every BiometricPrompt callback, and the dialogs and preference
     * updates it triggers, runs on the UI thread.
     */
    private final Executor executor;
    /**
     * Default shared preferences, read here only for the "biometrics_confirm" option; the stored
     * password lives in the separate "default_prefs" file.
     */
    private final SharedPreferences preferences;

    /**
     * Binds every system service to the given activity; the BiometricPrompts built later are
     * attached to the same activity.
     */
    public BiometricHelper(AppCompatActivity activity) {
        this.activity = activity;
        biometricManager = BiometricManager.from(activity);
        keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        executor = ContextCompat.getMainExecutor(activity);
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Check if biometric authentication is available for a user on the device
     */
    public boolean canAuthenticate() {
        // Uses the no-argument status check, so any result other than BIOMETRIC_SUCCESS, such as
        // no hardware or nothing enrolled, gives false.
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * Generate the secret key in the Android Key Store from the given spec
     *
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws InvalidAlgorithmParameterException
     */
    private void generateKey(KeyGenParameterSpec keyGenParameterSpec) throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        // Generating through the AndroidKeyStore provider keeps the key inside the keystore; it is
        // found again only by alias through loadSecretKey.
        KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        keyGenerator.init(keyGenParameterSpec);
        keyGenerator.generateKey();
    }

    /**
     * Create the biometric crypto cipher
     */
    private Cipher createCipher() throws NoSuchPaddingException, NoSuchAlgorithmException {
        // CBC with PKCS7 padding must match the block mode and padding the key spec allows, or
        // cipher.init rejects the keystore key.
        return Cipher.getInstance("AES/CBC/PKCS7Padding");
    }

    /**
     * Check the password, then store the encrypted password and IV in the shared preferences
     *
     * @param successCipher the biometric crypto cipher that was used to authenticate
     */
    private boolean storeEncryptedPassword(Cipher successCipher, byte[] encryptionIv, final String password) {
        byte[] encrypted;
        try {
            // Verifies first, so a wrong password is never encrypted or stored, and the caller
            // gets false after the error dialog.
            GalleryApplication.getCrypto().verifyPassword(password);
        } catch (CryptoException e) {
            Dialogs.showError(activity, activity.getString(R.string.error_title), activity.getString(R.string.wrong_password));
            return false;
        }

        try {
            SharedPreferences prefs = activity.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
            // This must be the cipher returned by the successful prompt, because the key requires
            // user authentication; getBytes uses the platform charset, matching the new String
            // decoding in retrievePassword.
            encrypted = Objects.requireNonNull(successCipher).doFinal(password.getBytes());//user's password
            prefs.edit().putString("password_bio", CryptoUtils.encodeBytes(encrypted)).apply();
            // The IV is stored beside the ciphertext because CBC decryption needs the same IV,
            // which retrievePassword passes back as an IvParameterSpec.
            prefs.edit().putString("password_bio_iv", CryptoUtils.encodeBytes(encryptionIv)).apply();

            // The enabled flag goes to default shared preferences, a different file from the
            // ciphertext; clearBiometricPrefs resets both.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("biometrics", true).apply();
            return true;
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            Dialogs.showError(activity, activity.getString(R.string.error_title), activity.getString(R.string.biometric_setup_failed));
            return false;
        }
    }

    /**
     * decrypt selects the negative button label, unlock text when retrieving and enable text when
     * setting up; pressing it ends the prompt with ERROR_NEGATIVE_BUTTON. Confirmation is required
     * only when "biometrics_confirm" is true, which defaults to false.
     */
    private BiometricPrompt.PromptInfo buildPromptInfo(boolean decrypt) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_prompt_title))
                .setConfirmationRequired(preferences.getBoolean("biometrics_confirm", false))
                .setNegativeButtonText(decrypt ? activity.getString(R.string.biometric_unlock_text) : activity.getString(R.string.biometric_enable_text)).build();
    }

    /**
     * Retrieve the secret key used from the Android Key Store
     */
    private SecretKey loadSecretKey() throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, UnrecoverableKeyException {
        // The AndroidKeyStore is opened with load(null) because it takes no stream or password.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        return (SecretKey) keyStore.getKey(KEY_NAME, null);
    }

    /**
     * Convenience form whose callback ignores both outcomes; the returned boolean still tells
     * whether the prompt could be shown.
     */
    public boolean enableBiometric(Preference preference, final String password) {
        return enableBiometricWithCallback(preference, password, new AuthCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Enable biometric authentication on preference screen
     *
     * @param password              recently entered password
     * @param preference            preference to update state if authentication succeeds
     * @param authCallback          notified whether enabling succeeded
     * @return successful initialized otherwise false
     */
    public boolean enableBiometricWithCallback(Preference preference, final String password, @NonNull final AuthCallback authCallback) {
        try {
            // A new key is generated on every enable call, usable for both encryption and
            // decryption but only after the user authenticates.
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true);

            // Invalidate the keys if the user has registered a new biometric
            // credential; only available on API level 24 or higher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setInvalidatedByBiometricEnrollment(true);
            }
            generateKey(builder.build());
            Cipher cipher = createCipher();
            SecretKey key = loadSecretKey();
            // Initializing without an IV lets the keystore pick a random one, read on the next
            // line before authentication; the same cipher object comes back in the result, so this
            // IV matches the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            final byte[] iv = cipher.getIV();

            new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    // Any terminal error, including cancelling or pressing the enable button,
                    // reports failure, and nothing is stored.
                    super.onAuthenticationError(errorCode, errString);
                    authCallback.onFailure();
                }

                @Override
                public void onAuthenticationFailed() {
                    // A rejected attempt leaves the prompt open for another try, so no callback
                    // fires here.
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    // get cipher from result
                    Cipher successCipher = result.getCryptoObject().getCipher();
                    // With a known password the store happens at once. With null, the user types
                    // it after authenticating, and the unlocked successCipher is kept for that
                    // later call.
                    if (password != null) {
                        if (storeEncryptedPassword(successCipher, iv, password)) {
                            // The cast requires a SwitchPreference; it is ticked only after a
                            // successful store.
                            if (preference != null) {
                                ((SwitchPreference) preference).setChecked(true);
                            }
                            authCallback.onSuccess();
                        } else {
                            authCallback.onFailure();
                        }
                    } else {

                        PromptDialog.showPrompt(activity, new PromptDialog.PromptOptions() {{
                            showPositive = true;
                            showNegative = false;
                            showNeutral = false;
                            cancelable = true;
                            title = activity.getString(R.string.biometric_dialog_title);
                            message = activity.getString(R.string.biometric_dialog_message);
                            negativeText = activity.getString(R.string.biometric_dialog_negative);
                            this.useFingerprint = false;
                        }}, new PasswordPromptListener() {
                            @Override
                            public void onPasswordEntered(String enteredPassword, AlertDialog dialog) {
                                dialog.dismiss();
                                if (storeEncryptedPassword(successCipher, iv, enteredPassword)) {
                                    if (preference != null) {
                                        ((SwitchPreference) preference).setChecked(true);
                                    }
                                    authCallback.onSuccess();
                                } else {
                                    authCallback.onFailure();
                                }
                            }

                            @Override
                            public void onDialogDismissed(AlertDialog dialog) {
                                // Closing the password dialog without entering a password counts
                                // as failure, so the switch stays off.
                                authCallback.onFailure();
                            }
                        });

                    }
                }
            }).authenticate(buildPromptInfo(false), new BiometricPrompt.CryptoObject(cipher));
            // True means only that the prompt was shown; the real outcome arrives later through
            // authCallback.
            return true;
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | IOException | CertificateException | UnrecoverableKeyException | InvalidKeyException | NoSuchPaddingException | KeyStoreException e) {
            // Key generation or cipher setup failed before any prompt, so the user sees an error
            // and the callback gets failure synchronously.
            Dialogs.showError(activity, activity.getString(R.string.error_title), activity.getString(R.string.biometric_setup_failed));
            authCallback.onFailure();
            return false;
        }
    }

    /**
     * Removes the ciphertext and IV and clears the enabled flag; the keystore key under KEY_NAME
     * is left in place.
     */
    public static void clearBiometricPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);
        prefs.edit().remove("password_bio").apply();
        prefs.edit().remove("password_bio_iv").apply();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("biometrics", false).apply();
    }

    /**
     * Retrieve stored password from Android key store
     *
     * @param passwordCallback callback for biometric result (e.g. success or failure)
     * @param dialogCallback not used
     * @param useExisting    not used
     * @return always false
     */
    public boolean retrievePassword(
                final PasswordCallback passwordCallback, final PromptDialog.LockCallback dialogCallback, boolean useExisting) {

        try {
            final SharedPreferences prefs = activity.getSharedPreferences("default_prefs", Context.MODE_PRIVATE);

            // The IV saved during enabling must be restored exactly, or decryption yields the
            // wrong plaintext or a padding error.
            byte[] encryptionIvBytes = CryptoUtils.decodeBytes(prefs.getString("password_bio_iv", ""));

            final Cipher cipher = createCipher();
            final SecretKey key = loadSecretKey();
            // The cipher is initialized before prompting so the prompt can unlock it; setup
            // failures here go to the catch below.
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encryptionIvBytes));

            BiometricPrompt.AuthenticationCallback authenticationCallback = new BiometricPrompt.AuthenticationCallback() {

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    Log.e("onAuthenticationError", errorCode + " -" + errString);
                    // Sorts errors into two outcomes: hardware, timeout and cancel cases call
                    // onCancelled, while processing failures, lockouts and the unlock button call
                    // onFallback. For example, ERROR_USER_CANCELED gives onCancelled and
                    // ERROR_NEGATIVE_BUTTON gives onFallback; any other code notifies nothing.
                    switch (errorCode) {
                        case BiometricPrompt.ERROR_HW_UNAVAILABLE:
                        case BiometricPrompt.ERROR_TIMEOUT:
                        case BiometricPrompt.ERROR_NO_SPACE:
                        case BiometricPrompt.ERROR_CANCELED:
                        case BiometricPrompt.ERROR_USER_CANCELED:
                        case BiometricPrompt.ERROR_NO_BIOMETRICS:
                        case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                        case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                            passwordCallback.onCancelled();
                            break;
                        case BiometricPrompt.ERROR_UNABLE_TO_PROCESS:
                        case BiometricPrompt.ERROR_LOCKOUT:
                        case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                        case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                            // Allows retrieving password using alternative method
                            passwordCallback.onFallback();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    Cipher resultCipher = result.getCryptoObject().getCipher();
                    String encryptedPassword = prefs.getString("password_bio", "");
                    // password has been encrypted and stored
                    try {
                        // Decrypts with the unlocked cipher; a padding or block-size failure shows
                        // an error and falls back instead of handing back a wrong password.
                        byte[] decryptedPassword = Objects.requireNonNull(resultCipher).doFinal(CryptoUtils.decodeBytes(encryptedPassword));
                        final String password = new String(decryptedPassword);
                        // decrypted password available
                        passwordCallback.onPasswordReceived(password);
                    } catch (BadPaddingException | IllegalBlockSizeException e) {
                        Dialogs.showError(activity, activity.getString(R.string.error_title), activity.getString(R.string.biometric_decrypt_failed));
                        passwordCallback.onFallback();
                    }
                }

            };
            BiometricPrompt prompt = new BiometricPrompt(activity, executor, authenticationCallback);
            prompt.authenticate(buildPromptInfo(true), new BiometricPrompt.CryptoObject(cipher));
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException |
                    IOException | CertificateException |
                    UnrecoverableKeyException | InvalidKeyException | NoSuchPaddingException |
                    KeyStoreException e) {
            // A setup failure, including a key invalidated by newly enrolled biometrics (an
            // InvalidKeyException subclass), clears the stored password and flag, turning
            // biometric unlock off, and then falls back.
            clearBiometricPrefs(activity);
            passwordCallback.onFallback();
        }
        return false;
    }

    /**
     * Outcome of retrievePassword, delivered on the main thread through the prompt executor, or
     * synchronously from the setup catch.
     */
    public abstract static class PasswordCallback {

        /**
         * Receives the decrypted password, decoded with the platform charset.
         */
        public abstract void onPasswordReceived(String password);

        /**
         * Called for hardware, timeout, missing-enrollment and cancellation errors.
         */
        public abstract void onCancelled();

        /**
         * Called if password could not be retrieved by biometric authentication
         * or password retrieval is not available
         */
        public abstract void onFallback();

    }

    /**
     * Outcome of enableBiometricWithCallback; onFailure covers setup errors, prompt errors, a
     * wrong password and a dismissed password dialog.
     */
    public abstract static class AuthCallback {

        public abstract void onSuccess();

        public abstract void onFailure();

    }

}
