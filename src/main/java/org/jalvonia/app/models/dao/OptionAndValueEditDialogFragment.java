package org.jalvonia.app.models.dao;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;

import com.afollestad.materialdialogs.AlertDialogWrapper;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * Edits an option's name and its list of values, and posts EditOptionValueFinishedEvent with the
 * position and the edited option when OK is pressed.
 */
public class OptionAndValueEditDialogFragment extends DialogFragment implements View.OnClickListener {

    private ModelOptionWithValues mOptionWithValues;
    private int mPosition;

    private EditText mETxtOptionName;
    private TableLayout mTblOptionValues;

    public static OptionAndValueEditDialogFragment newInstance(ModelOptionWithValues optionWithValues) {
        OptionAndValueEditDialogFragment f = new OptionAndValueEditDialogFragment();
        //attach input argument
        Bundle args = new Bundle();
        args.putParcelable("modelOptionWithValues", optionWithValues);
        f.setArguments(args);

        return f;
    }

    public static OptionAndValueEditDialogFragment newInstance(ModelOptionWithValues optionWithValues, int position) {
        OptionAndValueEditDialogFragment f = new OptionAndValueEditDialogFragment();
        //attach input argument
        Bundle args = new Bundle();
        args.putParcelable("modelOptionWithValues", optionWithValues);
        args.putInt("modelOptionPosition", position);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);

        // The saved copy holds the name and values as typed when the state was saved.
        if (savedInstance != null) {
            mOptionWithValues = savedInstance.getParcelable("modelOptionWithValues");
        }
        else {
            mOptionWithValues = getArguments().getParcelable("modelOptionWithValues");
        }

        // Read from the arguments even on recreation because the position is never put into the
        // saved state. It is -1 when the single-argument newInstance was used.
        mPosition = getArguments().getInt("modelOptionPosition", -1);

        //Update widgets with data
        updateDisplay();
    }

    @Override
    public void onSaveInstanceState(Bundle outInstanceState) {
        super.onSaveInstanceState(outInstanceState);

        // Typed and deleted rows must reach the model before it is saved, or they are lost on
        // rotation.
        updateLastInput();
        outInstanceState.putParcelable("modelOptionWithValues", mOptionWithValues);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        //Builder
        AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(getActivity());

        //Inflate dialog_fragment_model_option
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_model_option, null);

        //Cast view widgets
        mETxtOptionName = (EditText) view.findViewById(R.id.eTxtOptionName);
        Button btnAddValue = (Button) view.findViewById(R.id.btnAddValue);
        mTblOptionValues = (TableLayout)view.findViewById(R.id.tblOptionValues);

        //Listen the Add button clicking action
        btnAddValue.setOnClickListener(this);

        //Add title and custom view to builder
        builder.setTitle(R.string.titleEditOption);
        builder.setView(view);

        //Add positive and negative buttons
        DialogInterface.OnClickListener onOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Copies the typed name and row values into the model before posting, so the event
                // carries the edited text rather than the values the dialog opened with.
                updateLastInput();

                EventBusUtils.post(new Events.EditOptionValueFinishedEvent(mPosition, mOptionWithValues));
            }
        };

        builder.setPositiveButton(android.R.string.ok, onOkListener);
        // Cancel posts no event.
        builder.setNegativeButton(android.R.string.cancel, null);

        Dialog dialog = builder.create();
        // Prevents a touch outside the dialog from dismissing it and discarding the edits.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void updateDisplay() {
        //Display option name
        mETxtOptionName.setText(mOptionWithValues.getName());

        //Initialize a layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        //Clear old controls
        mTblOptionValues.removeAllViews();

        //Display values
        int i = 0;
        for (String valueName : mOptionWithValues.getValues()) {
            // Inflates against the table so the row gets table layout params, without attaching
            // it. The row is added explicitly below.
            View view = inflater.inflate(R.layout.tr_option_value, mTblOptionValues, false);

            //Wrap widgets of the added row to variables
            EditText eTxtValue = (EditText)view.findViewById(R.id.eTxtValue);
            ImageButton ibDelete = (ImageButton)view.findViewById(R.id.ibDelete);

            //Display values to widgets
            eTxtValue.setText(valueName);
            // The tag equals the row index only until a row is deleted. The delete handler matches
            // rows by button identity instead.
            ibDelete.setTag(i);

            //Listen the action of clicking delete button
            ibDelete.setOnClickListener(this);

            //Append just created row to the table
            mTblOptionValues.addView(view);

            i++;
        }//end for
    }

    private void updateLastInput() {
        mOptionWithValues.setName(Utils.getText(mETxtOptionName));

        List<String> values = mOptionWithValues.getValues();
        // The table rows are the source of truth. Rebuilding the list from them drops deleted rows
        // and keeps the on-screen order. Every child must be a row that contains eTxtValue.
        values.clear();
        for (int i=0; i<mTblOptionValues.getChildCount(); i++) {
            View row = mTblOptionValues.getChildAt(i);
            EditText eTxtOptionValue = (EditText)row.findViewById(R.id.eTxtValue);
            values.add(Utils.getText(eTxtOptionValue));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAddValue:
                this.addValue();
                // The new empty value was inserted at index 0, so the first row is the one just
                // added.
                this.focusToFirstValue();
                break;

            case R.id.ibDelete:
                //Find the row holding the clicked button, as the tags go stale once a row is removed
                for (int i = 0; i < mTblOptionValues.getChildCount(); i++) {
                    if (mTblOptionValues.getChildAt(i).findViewById(R.id.ibDelete) == view) {
                        mTblOptionValues.removeViewAt(i);
                        break;
                    }
                }
                break;
        }
    }

    private void focusToFirstValue() {
        // Requires at least one row. This holds here because it is only called right after
        // addValue(), which inserts one.
        View view = mTblOptionValues.getChildAt(0);
        EditText eTxtValue = (EditText)view.findViewById(R.id.eTxtValue);
        eTxtValue.requestFocus();
    }

    private void addValue() {
        //Keep the edits typed into the rows before they are rebuilt
        this.updateLastInput();

        //Add an empty value at the top of the table
        List<String> values = mOptionWithValues.getValues();
        values.add(0, "");

        //Update UI to display the values including the new one
        this.updateDisplay();
    }
}
