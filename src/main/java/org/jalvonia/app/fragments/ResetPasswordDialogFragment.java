/*
 * Asks for an email address in an alert dialog and requests a password reset for it. The typed
 * text is copied into email by updateLastInput before state is saved and before each submit, and
 * it is put back into the field after recreation. The positive button is routed to onClick so it
 * validates instead of closing. The dialog closes only when a ResetPasswordFinishedEvent reports
 * success.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.EmailWrapper;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * Dialog to display email field and ask User to reset password
 */
public class ResetPasswordDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private EditText emailEditText;
    /**
     * Last text read from the field; it is set only by updateLastInput or by state restore.
     */
    private String email;

    public static ResetPasswordDialogFragment newInstance() {
        return new ResetPasswordDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_forgot_password, null);
        emailEditText = (EditText) view.findViewById(R.id.eTxtEmail);

        builder.setTitle(R.string.titleResetPassword)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key falls back to an empty string. Restoring runs after onCreateDialog has
            // bound emailEditText.
            email = savedInstanceState.getString("email", "");
            emailEditText.setText(email);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        updateLastInput();
        outState.putString("email", email);
    }

    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // super.onStart has already shown the dialog, so the button exists. A listener set on
            // it directly replaces the default dismiss-on-click.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the field first so validation sees the current text. An address that fails the
        // platform email pattern shows a toast and nothing is sent.
        updateLastInput();
        boolean fail = false;
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            fail = true;
            ToastUtils.showToastRes(R.string.msgYourEmailAddressIsInvalid);
        }
        if (!fail) {
            // Sync task code 12 carries the address wrapped in an EmailWrapper; the result returns
            // as a ResetPasswordFinishedEvent.
            SyncUtils.getInstance().requestTaskSync(12, new EmailWrapper(email));
        }
    }

    public void onEventMainThread(final Events.ResetPasswordFinishedEvent event) {
        // Failure leaves the dialog open for another try. dismissAllowingStateLoss lets a success
        // close it even after state has been saved.
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgTheNewPasswordHasBeenSent);
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgWeCannotSendTheNewPasswordToYourEmail);
        }
    }

    private void updateLastInput() {
        email = Utils.getText(emailEditText);
    }

}
