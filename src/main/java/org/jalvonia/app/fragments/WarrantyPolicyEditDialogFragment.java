/*
 * Creates or edits a warranty policy in a dialog with months, title and description fields, and
 * hands it to the sync layer. onCreate reads the title resource and policy id from the arguments.
 * onActivityCreated then loads the policy from saved state or the repository and copies it into
 * the views. Pressing OK pulls the views back into the policy, validates it, and requests an
 * insert task when the id is -1 or an update task otherwise. The dialog closes only when a
 * finished event reports success.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.models.repositories.WarrantyPolicyRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class WarrantyPolicyEditDialogFragment extends DialogFragment {

    private int titleId;

    private WarrantyPolicy warrantyPolicy;

    private long warrantyPolicyId;

    private EditText monthsEdit;

    private EditText titleEdit;

    private EditText descriptionEdit;

    /**
     * Checks months before title and stops at the first problem, so only one toast shows per
     * click; the description may stay empty.
     */
    private boolean isInputValid() {
        boolean dismiss = true;

        if (warrantyPolicy.getMonths() == null) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterTheMonthsValue);
            dismiss = false;
        }
        else if (TextUtils.isEmpty(warrantyPolicy.getTitle())) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterTheTitle);
            dismiss = false;
        }

        return dismiss;
    }

    public static WarrantyPolicyEditDialogFragment newInstance() {
        WarrantyPolicyEditDialogFragment fragment = new WarrantyPolicyEditDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", R.string.titleNewWarrantyPolicy);
        // -1 marks a new policy and later selects the insert task when OK is pressed.
        args.putLong("warrantyPolicyId", -1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);

        Bundle args = getArguments();
        this.titleId = args.getInt("titleId");
        // The default of -1 matches newInstance, so arguments without an id are treated as a new
        // policy.
        this.warrantyPolicyId = args.getLong(
            "warrantyPolicyId", -1);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(
            R.layout.dialog_fragment_edit_warranty_policy, null);

        monthsEdit = (EditText)view.findViewById(R.id.eTxtMonths);
        titleEdit = (EditText)view.findViewById(R.id.eTxtTitle);
        descriptionEdit = (EditText)view.findViewById(R.id.eTxtDescription);

        builder.setTitle(this.titleId)
            .setView(view)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false);

        Dialog dialog = builder.create();
        // Touching outside does not close the dialog, so typed input is not lost to a stray tap.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            warrantyPolicy = savedInstanceState
                .getParcelable("warrantyPolicy");
        }
        else {
            // When no policy is found for the id, an empty one is used, so the fields start blank.
            warrantyPolicy = WarrantyPolicyRepository.getWarrantyPolicyById(warrantyPolicyId);
            if (warrantyPolicy == null) {
                warrantyPolicy = new WarrantyPolicy();
            }
        }

        // Update UI to display WarrantyPolicy.
        Short months = warrantyPolicy.getMonths();
        // A null months value shows as an empty field instead of the text "null" that
        // String.valueOf would give.
        this.monthsEdit.setText(months == null ? "" : String.valueOf(months));
        this.titleEdit.setText(warrantyPolicy.getTitle());
        this.descriptionEdit.setText(warrantyPolicy.getDescription());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The views are copied into the policy before it is saved, so the restored dialog shows
        // what was typed.
        updateLastInput();
        outState.putParcelable("warrantyPolicy", warrantyPolicy);
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This must run first, because isInputValid and the sync request both read the
                    // policy object, not the views.
                    updateLastInput();
                    if (isInputValid()) {
                        // 3841: insert warranty policy task, 3842: update warranty policy task
                        SyncUtils.getInstance().requestTaskSync(
                            warrantyPolicyId == -1 ?
                                3841 : 3842,
                            warrantyPolicy);
                    }
                }
            });
        }
    }

    private void updateLastInput() {
        String monthsText = Utils.getText(monthsEdit);
        try {
            // Short.parseShort throws NumberFormatException for an empty field, non-digits or a
            // value outside -32768 to 32767. For example, "12" stores 12, while "" or "40000"
            // stores null, which isInputValid then rejects.
            warrantyPolicy.setMonths(Short.parseShort(monthsText));
        } catch (NumberFormatException e) {
            warrantyPolicy.setMonths(null);
        }

        warrantyPolicy.setTitle(Utils.getText(titleEdit));
        warrantyPolicy.setDescription(Utils.getText(descriptionEdit));
    }

    public void onEventMainThread(Events.InsertWarrantyPolicyFinishedEvent event) {
        if (event.success) {
            // The toast shows the title held in the policy object, which is the text sent to sync.
            ToastUtils.showToastFormat(
                R.string.msgCreateWarrantyPolicySucceeded, warrantyPolicy.getTitle());
            // dismissAllowingStateLoss lets the dialog close even if the event arrives after state
            // was saved, where dismiss would throw.
            dismissAllowingStateLoss();
        }
        else {
            ToastUtils.showToastRes(R.string.msgCreateWarrantyPolicyFailed);
        }
    }

    public void onEventMainThread(Events.UpdateWarrantyPolicyFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastFormat(
                R.string.msgUpdateWarrantyPolicySucceeded, warrantyPolicy.getTitle());
            dismissAllowingStateLoss();
        }
        else {
            // On failure the dialog stays open with its input, so the user can press OK again.
            ToastUtils.showToastRes(R.string.msgUpdateWarrantyPolicyFailed);
        }
    }

}
