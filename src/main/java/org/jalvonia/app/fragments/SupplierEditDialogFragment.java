/*
 * Collects a name and description for a new supplier in a dialog and asks the sync layer to insert
 * it. onStart replaces the OK button's handler, so a click runs onClick instead of closing the
 * dialog. onClick copies the fields into the supplier, refuses an empty name and requests the
 * insert task. The dialog closes only when an AddSupplierFinishedEvent reports success, which is
 * why the fragment is registered with the event bus from onCreate to onDestroy.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class SupplierEditDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private Supplier supplier;

    private EditText nameEdit;

    private EditText descriptionEdit;

    public static SupplierEditDialogFragment newInstance() {
        return new SupplierEditDialogFragment();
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
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_supplier_edit, null);

        nameEdit = (EditText)view.findViewById(R.id.eTxtName);
        descriptionEdit = (EditText)view.findViewById(R.id.eTxtDescription);

        // A null positive listener still creates the OK button; its real handler is attached in
        // onStart, once the button exists.
        builder.setTitle(R.string.titleAddSupplier)
            .setView(view)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, null);

        Dialog dialog = builder.create();
        // Touching outside does not close the dialog, so typed text is not lost to a stray tap.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After a restart, the supplier saved by onSaveInstanceState is read back and its fields
        // are put into the views made by onCreateDialog, which runs before this method; a fresh
        // dialog starts with an empty supplier.
        if (savedInstanceState != null) {
            supplier = savedInstanceState.getParcelable("supplier");

            nameEdit.setText(supplier.getName());
            descriptionEdit.setText(supplier.getDescription());
        }
        else {
            supplier = new Supplier();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The typed text goes into the supplier first, so the restored fields keep it.
        supplier.setName(Utils.getText(nameEdit));
        supplier.setDescription(Utils.getText(descriptionEdit));
        outState.putParcelable("supplier", supplier);
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();
        if (dialog != null) {
            // Setting the listener on the button itself bypasses AlertDialog's automatic dismiss,
            // so a click with an empty name leaves the dialog open.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        supplier.setName(Utils.getText(nameEdit));
        supplier.setDescription(Utils.getText(descriptionEdit));
        boolean dismiss = true;

        // For example, an empty name field shows the toast and requests nothing, leaving the user
        // to correct it.
        if (dismiss && TextUtils.isEmpty(supplier.getName())) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterSupplierName);
            dismiss = false;
        }

        if (dismiss) {
            // 769: insert supplier task
            SyncUtils.getInstance().requestTaskSync(769, supplier);
        }
    }

    public void onEventMainThread(Events.AddSupplierFinishedEvent event) {
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgInsertNewSupplierSucceeded);
            // dismissAllowingStateLoss lets the dialog close even if the event arrives after the
            // fragment's state was saved, where dismiss would throw.
            dismissAllowingStateLoss();
        }
        else {
            // On failure the dialog stays open with its text, so the user can press OK again.
            ToastUtils.showToastRes(R.string.msgInsertNewSupplierFailed);
        }
    }

}
