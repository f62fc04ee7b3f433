package com.zenvotia.photos;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.security.SyncDialogCancelListener;
import app.security.SyncDialogOkListener;
import app.security.SyncDialogRetryListener;

public class SyncActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.sync_dialog_title)
                .setMessage(R.string.sync_dialog_message)
                .create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new SyncDialogOkListener(this, dialog));
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.sync_retry), new SyncDialogRetryListener(this, dialog));
        dialog.setOnCancelListener(new SyncDialogCancelListener(this, dialog));
        dialog.show();
    }

    public void handleResult(AlertDialog dialog) {
        dialog.dismiss();
        finish();
    }
}
