/*
 * Lets the user pick a whole number with a NumberPicker and reports it to listener when OK is
 * pressed, while Cancel closes without a callback. newInstance stores the title and starting value
 * in the arguments, onCreate reads them back with a range of 1 to 100 unless "min" or "max"
 * arguments are present, and onCreateDialog builds the picker from those fields.
 */
package org.jalvonia.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.NumberPicker;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.OnSelectedNumberChangeListener;

public class NumberPickerDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {
    private int title;
    private int initialValue;
    private int minValue;
    private int maxValue;
    private NumberPicker numberPicker;

    /**
     * Set by the caller after creation and not kept in the arguments, so a recreated dialog has
     * none and OK then reports nothing.
     */
    public OnSelectedNumberChangeListener listener;

    public static NumberPickerDialogFragment newInstance(int currentValue) {
        NumberPickerDialogFragment fragment = new NumberPickerDialogFragment();
        Bundle args = new Bundle();

        args.putInt("title", R.string.changeQuantity);
        args.putInt("initialValue", currentValue);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onSelectedNumberChanged(numberPicker.getValue());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        title = args.getInt("title");
        initialValue = args.getInt("initialValue");
        minValue = args.getInt("min", 1);
        maxValue = args.getInt("max", 100);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();

        numberPicker = new NumberPicker(activity);
        // Keeps the picker's text field from taking focus so the keyboard does not open; values
        // change by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setMinValue(minValue);
        numberPicker.setMaxValue(maxValue);
        numberPicker.setValue(initialValue);

        return new AlertDialog.Builder(activity).setTitle(title).setView(numberPicker)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, this).create();
    }
}
