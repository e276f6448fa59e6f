/*
 * Asks for a serial number for one edition. If that serial is not already in the shared cart, it
 * requests a sync with task code 261, passing a query that holds the edition id and the typed
 * serial; a duplicate only shows a toast.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.EditLineForm;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class InputSerialDialogFragment extends DialogFragment {
    private EditLineForm serialInput;
    /**
     * Read back from the fragment arguments in onCreate, so it survives re-creation when the
     * fragment is built through newInstance.
     */
    private long editionId;

    public static InputSerialDialogFragment newInstance(long editionId) {
        InputSerialDialogFragment fragment = new InputSerialDialogFragment();
        Bundle args = new Bundle();
        args.putLong("editionId", editionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editionId = getArguments().getLong("editionId");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        serialInput = new EditLineForm(getActivity());
        serialInput.setName(R.string.serialNumber);

        builder.setView(serialInput)
                .setTitle(R.string.inputSerial)
                .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Checks the cart first so the same serial is not requested twice; in both
                        // branches the dialog still closes, because AlertDialog buttons set this
                        // way dismiss after their listener runs.
                        if (Cart.getInstance().isSerialExist(serialInput.getValue())) {
                            ToastUtils.showToastRes(R.string.msgThisItemWasAlreadyAddedToCart);
                        } else {
                            SyncUtils.getInstance().requestTaskSync(261, new NestedTypes.GetEditionItemQuery(editionId, serialInput.getValue()));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        InputSerialDialogFragment.this.dismiss();
                    }
                });
        return builder.create();
    }
}
