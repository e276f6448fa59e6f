package org.jalvonia.app.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Keeps at most one alert on screen: the dialog shown last is held until it is dismissed or a new
 * one replaces it. init runs before MBApplication keeps its instance, so nothing here reads the
 * application resources.
 */
public class AlertUtils {
    private static AlertDialog currentAlert;

    public static void init() {
        currentAlert = null;
    }

    public static void dismissCurrentAlert() {
        if (currentAlert != null) {
            // The window of a finished activity may already be gone.
            if (currentAlert.isShowing()) {
                currentAlert.dismiss();
            }
            currentAlert = null;
        }
    }

    public static void showAlert(Activity activity, String title, String message) {
        final AlertDialog alert = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only the dialog still held is cleared; a newer one stays.
                if (currentAlert == alert) {
                    currentAlert = null;
                }
            }
        });
        currentAlert = alert;
        alert.show();
    }
}
