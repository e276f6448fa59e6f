/*
 * Collects an invite token and a new password entered twice, checks the passwords, and hands the
 * token and password to the hosting activity through OnLoginByTokenListener. The positive button
 * is rewired in onStart to this fragment's onClick, which validates the input and calls submit
 * without closing the dialog. The three typed values are copied into fields by updateLastInput and
 * saved in onSaveInstanceState. onActivityCreated writes them back into the inputs, so they
 * survive re-creation.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class LoginByTokenDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private EditText inviteTokenInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private String inviteToken;
    private String password;
    private String confirmPassword;

    /**
     * Set only when the hosting activity implements the interface; while it is null, the login
     * button does nothing.
     */
    private OnLoginByTokenListener listener;

    public static LoginByTokenDialogFragment newInstance() {
        return new LoginByTokenDialogFragment();
    }

    public interface OnLoginByTokenListener {
        void submit(String inviteToken, String password);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof OnLoginByTokenListener) {
            listener = (OnLoginByTokenListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent because the dialog, not a container, becomes the view's
        // parent through setView.
        final View layout = inflater.inflate(R.layout.dialog_fragment_login_by_token, null);

        inviteTokenInput = (EditText) layout.findViewById(R.id.eTxtInviteToken);
        passwordInput = (EditText) layout.findViewById(R.id.eTxtPassword);
        confirmPasswordInput = (EditText) layout.findViewById(R.id.eTxtConfirmPassword);

        builder.setTitle(R.string.titleLoginByToken)
                .setView(layout)
                .setPositiveButton(R.string.login, null);

        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog first, so getButton below can return the created positive
        // button.
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Own click handling keeps the dialog open when validation fails
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Runs after onCreateDialog has created the inputs, so setText can put back what was
            // typed.
            inviteToken = savedInstanceState.getString("inviteToken");
            password = savedInstanceState.getString("password");
            confirmPassword = savedInstanceState.getString("confirmPassword");

            inviteTokenInput.setText(inviteToken);
            passwordInput.setText(password);
            confirmPasswordInput.setText(confirmPassword);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        updateLastInput();
        outState.putString("inviteToken", inviteToken);
        outState.putString("password", password);
        outState.putString("confirmPassword", confirmPassword);
    }

    private void updateLastInput() {
        inviteToken = Utils.getText(inviteTokenInput);
        password = Utils.getText(passwordInput);
        confirmPassword = Utils.getText(confirmPasswordInput);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            updateLastInput();
            boolean valid = true;
            // Example: "abc12" (5 chars) fails the length check; "abc123" with confirmation
            // "abc124" passes it but fails the match. At most one toast is shown per click, and
            // the invite token is passed on as typed.
            if (password.length() < 6) {
                valid = false;
                ToastUtils.showToastRes(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
            } else if (!password.equals(confirmPassword)) {
                valid = false;
                ToastUtils.showToastRes(R.string.msgPasswordAndConfirmPasswordDontMatch);
            }
            if (valid) {
                listener.submit(inviteToken, password);
            }
        }
    }
}
