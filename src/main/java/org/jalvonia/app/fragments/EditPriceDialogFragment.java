/*
 * Edits the price of one order line in a MaterialDialog holding a single text field. On OK it
 * posts the parsed price together with the line's position on the event bus. The price travels as
 * text: the factory turns the BigDecimal into a string, the dialog shows it, and OK parses it
 * back. When the text is not a valid number, a toast is shown instead of posting.
 */
package org.jalvonia.app.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.math.BigDecimal;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class EditPriceDialogFragment extends BaseDialogFragment {

    /**
     * Identifies the order line for the listener; it always comes from the arguments, never from
     * saved state.
     */
    private int orderLinePosition;

    /**
     * Text of the price. It is updated only when OK is pressed, so before that it holds the
     * initial or restored value, and that is what onSaveInstanceState writes.
     */
    private String price;

    private EditText priceEditText;

    public static EditPriceDialogFragment newInstance(int orderLinePosition, BigDecimal price) {
        EditPriceDialogFragment instance = new EditPriceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("price", Utils.toStringOrEmpty(price));
        bundle.putInt("orderLinePosition", orderLinePosition);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_fragment_edit_price, null);
        priceEditText = (EditText) contentView.findViewById(R.id.eTxtPrice);

        builder.customView(contentView, false).title(R.string.titleEditPrice)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        price = Utils.getText(priceEditText);

                        boolean success = true;
                        // A null parse means the text is not a number, and then no event is
                        // posted. For example, "12.50" posts 12.50 with the line position, while
                        // "abc" shows the invalid-price toast.
                        if (Utils.parseBigDecimal(price) == null) {
                            ToastUtils.showToastRes(R.string.msgThisIsAnInvalidPrice);
                            success = false;
                        }

                        if (success) {
                            EventBusUtils.post(new Events.EditPriceFinishedEvent(orderLinePosition,
                                    Utils.parseBigDecimal(price)));
                        }

                        super.onPositive(dialog);
                    }
                });

        return builder.build();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            price = savedInstanceState.getString("price");
        } else {
            price = getArguments().getString("price");
        }

        orderLinePosition = getArguments().getInt("orderLinePosition");

        // onCreateDialog ran earlier and assigned priceEditText, so it can be filled here.
        priceEditText.setText(price);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("price", price);
    }
}
