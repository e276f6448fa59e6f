/*
 * Edits the title and description of a price discount in an alert dialog and sends the result to
 * the sync layer. The discount id picks the mode: -1 sends task 3585, any other id sends task
 * 3586. newInstance always passes -1 with the new-discount title. The working PriceDiscount comes
 * from the saved state, the repository or a fresh object, and the text fields are copied into it
 * before each state save and each send. The OK button is rewired so the dialog stays open until an
 * insert or update finish event arrives. A success shows a toast and dismisses; a failure shows a
 * toast and keeps the dialog open.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.repositories.PriceDiscountRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * A dialog fragment to create or edit a price discount
 */

public class PriceDiscountEditDialogFragment extends DialogFragment {

    /**
     * String resource id for the dialog title, taken from the titleId argument.
     */
    private int titleResId;
    /**
     * -1 means create. The argument is read with -1 as the default when it is absent.
     */
    private long priceDiscountId;
    private PriceDiscount priceDiscount;
    private EditText titleInput;
    private EditText descriptionInput;

    public static PriceDiscountEditDialogFragment newInstance() {
        PriceDiscountEditDialogFragment fragment = new PriceDiscountEditDialogFragment();
        Bundle args = new Bundle();
        args.putInt("titleId", R.string.titleNewPriceDiscount);
        args.putLong("priceDiscountId", -1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        Bundle bundle = getArguments();
        titleResId = bundle.getInt("titleId");
        priceDiscountId = bundle.getLong("priceDiscountId", -1);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog supplies the container. The two inputs
        // are kept for onActivityCreated and updateLastInput.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_edit_price_discount, null);
        titleInput = (EditText) v.findViewById(R.id.eTxtTitle);
        descriptionInput = (EditText) v.findViewById(R.id.eTxtDescription);
        // OK gets a null listener here and is wired in onStart.
        builder.setTitle(titleResId)
                .setView(v)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored state takes precedence over the repository, so text typed before recreation is
        // kept. When the repository has no discount for the id, a new empty PriceDiscount is used.
        if (savedInstanceState != null) {
            priceDiscount = savedInstanceState.getParcelable("priceDiscount");
        } else {
            priceDiscount = PriceDiscountRepository.getPriceDiscountById(priceDiscountId);
            if (priceDiscount == null) {
                priceDiscount = new PriceDiscount();
            }
        }
        titleInput.setText(priceDiscount.getTitle());
        descriptionInput.setText(priceDiscount.getDescription());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current text is copied into priceDiscount first, so the parcelled object holds what
        // was typed.
        updateLastInput();
        outState.putParcelable("priceDiscount", priceDiscount);
    }

    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog)getDialog();
        // getButton returns a button only once the dialog is shown, which happens in
        // super.onStart().
        if (dialog != null) {
            // Override the Positive button click listener to prevent the dialog from dismissing
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLastInput();
                    SyncUtils.getInstance().requestTaskSync(
                            priceDiscountId == -1 ? 3585 : 3586, priceDiscount);
                }
            });
        }
    }

    private void updateLastInput() {
        priceDiscount.setTitle(Utils.getText(titleInput));
        priceDiscount.setDescription(Utils.getText(descriptionInput));
    }

    /**
     * dismissAllowingStateLoss avoids an exception if this event arrives after the state was
     * saved.
     */
    public void onEventMainThread(Events.InsertPriceDiscountFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastFormat(R.string.msgCreatePriceDiscountSucceeded, priceDiscount.getTitle());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgAddPriceDiscountFailed);
        }
    }

    /**
     * Same handling as the insert event, with the update messages.
     */
    public void onEventMainThread(Events.UpdatePriceDiscountFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastFormat(R.string.msgUpdatePriceDiscountSucceeded, priceDiscount.getTitle());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgUpdatePriceDiscountFailed);
        }
    }
}
