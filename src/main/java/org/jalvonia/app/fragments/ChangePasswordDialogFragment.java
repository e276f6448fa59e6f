/*
 * Collects the old password and a new password typed twice, checks them locally, and sends a
 * change request to the sync layer. The dialog closes only when the sync layer reports success on
 * the event bus. onStart swaps in the OK button's handler, so pressing OK leaves the dialog open
 * while the request runs. isSubmitting links the click handler and the result handler: it is set
 * when a request goes out and cleared when the finished event arrives, so repeated taps in between
 * send nothing.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class ChangePasswordDialogFragment extends DialogFragment {

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;

    /**
     * True from the moment a change request is sent until ChangePasswordFinishedEvent arrives;
     * while it is true, OK presses are ignored.
     */
    private boolean isSubmitting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before any request can be sent, means the finished event always finds
        // this fragment; onDestroy undoes it.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a fragment that is being torn
        // down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog supplies its own container once the view
        // is handed to setView.
        View contentView = inflater.inflate(R.layout.dialog_fragment_change_password, null);
        oldPasswordEditText = (EditText) contentView.findViewById(R.id.eTxtOldPassword);
        newPasswordEditText = (EditText) contentView.findViewById(R.id.eTxtNewPassword);
        confirmPasswordEditText = (EditText) contentView.findViewById(R.id.eTxtRetypeNewPassword);

        builder.setView(contentView).setTitle(R.string.titleChangePassword)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String oldPassword = Utils.getText(oldPasswordEditText);
                        String newPassword = Utils.getText(newPasswordEditText);
                        String confirmPassword = Utils.getText(confirmPasswordEditText);

                        if (TextUtils.isEmpty(oldPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterOldPassword);
                        } else if (TextUtils.isEmpty(newPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterNewPassword);
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterConfirmPassword);
                        } else if (newPassword.length() < 6) {
                            ToastUtils.showToastRes(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
                        } else if (!newPassword.equals(confirmPassword)) {
                            ToastUtils.showToastRes(R.string.msgPasswordAndConfirmPasswordDontMatch);
                        } else {
                            SyncUtils.getInstance().requestTaskSync(9,
                                    new NestedTypes.ChangePasswordQuery(oldPassword, newPassword));
                        }
                    }
                });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart has already shown the dialog, so its buttons exist here. getDialog can be
        // null when the fragment is not showing as a dialog, hence the check.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Replacing the button's own click listener means a press no longer dismisses the
            // dialog by itself. Bad input can be corrected in place, and the dialog waits for the
            // result.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isSubmitting) {
                        String oldPassword = Utils.getText(oldPasswordEditText);
                        String newPassword = Utils.getText(newPasswordEditText);
                        String confirmPassword = Utils.getText(confirmPasswordEditText);

                        // Checks run in a fixed order and only the first failure is reported. All
                        // three fields must be non-empty, then the new password needs at least 6
                        // characters, then it must equal the confirmation. For example, old "pw",
                        // new "abc12" and confirm "abc12" stop at the length check, because
                        // "abc12" has 5 characters.
                        if (TextUtils.isEmpty(oldPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterOldPassword);
                        } else if (TextUtils.isEmpty(newPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterNewPassword);
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            ToastUtils.showToastRes(R.string.msgPleaseEnterConfirmPassword);
                        } else if (newPassword.length() < 6) {
                            ToastUtils.showToastRes(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
                        } else if (!newPassword.equals(confirmPassword)) {
                            ToastUtils.showToastRes(R.string.msgPasswordAndConfirmPasswordDontMatch);
                        } else {
                            // Set before the request goes out, so a second tap that comes before
                            // the reply is ignored.
                            isSubmitting = true;
                            SyncUtils.getInstance().requestTaskSync(9,
                                    new NestedTypes.ChangePasswordQuery(oldPassword, newPassword));
                        }
                    }
                }
            });
        }
    }

    public void onEventMainThread(Events.ChangePasswordFinishedEvent e) {
        // Cleared on both outcomes. On failure the dialog stays open with its text intact, OK
        // works again, and this handler shows no message.
        isSubmitting = false;

        if (e.success) {
            ToastUtils.showToastRes(R.string.msgChangePasswordSucceeded);
            // The event can arrive after the host has saved its state, where a plain dismiss would
            // throw IllegalStateException; dismissAllowingStateLoss does not.
            dismissAllowingStateLoss();
        }
    }
}
