/*
 * Edits a list of options-with-values as a table. Each row shows an option's name, its values text
 * and a delete button, and OK hands the edited list back on the event bus. The list starts from
 * the fragment arguments and survives recreation through the saved state. Every change rewrites
 * the list and then rebuilds the whole table with updateDisplay; a change is an add or replace
 * from the child edit dialog, or a delete from a row. Cancel closes the dialog without posting
 * anything.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ModelOptionWithValues;
import org.jalvonia.app.models.dao.OptionAndValueEditDialogFragment;
import org.jalvonia.app.utilities.EventBusUtils;

public class EditEditionOptionsDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {

    private TableLayout optionsTable;

    /**
     * Set in onCreate and used by updateDisplay to build rows; onCreateDialog uses its own local
     * inflater.
     */
    private LayoutInflater inflater;

    /**
     * Source of truth for the table. Row delete buttons refer into it by index, so the table is
     * rebuilt after every change to it.
     */
    private ArrayList<ModelOptionWithValues> options;

    public static EditEditionOptionsDialogFragment newInstance(ArrayList<ModelOptionWithValues> options) {
        EditEditionOptionsDialogFragment instance = new EditEditionOptionsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("editionOptions", options);
        instance.setArguments(bundle);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered to receive the EditOptionValueFinishedEvent that the child option editor
        // produces.
        EventBusUtils.register(this);

        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.dialog_fragment_edition_option_value, null);
        optionsTable = (TableLayout) contentView.findViewById(R.id.tblEditionOptionValues);

        // OK and Add get null listeners here and their real ones in onStart. That replaces the
        // default click behaviour, so Add does not close this dialog.
        builder.setView(contentView)
                .setTitle(R.string.titleEditEditionOptions)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, null)
                .setNeutralButton(R.string.addOption, null);

        AlertDialog dialog = builder.create();
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments, so additions and deletions made
            // before recreation are kept.
            options = savedInstanceState.getParcelableArrayList("editionOptions");
        } else {
            options = getArguments().getParcelableArrayList("editionOptions");
        }

        // Runs after onCreateDialog has found optionsTable, so the table exists here.
        updateDisplay();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Posts the current list with all edits and closes; there is no
                            // validation step.
                            EventBusUtils.post(new Events.EditEditionOptionsFinishedEvent(options));
                            dismiss();
                        }
                    });

            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the option editor on a blank option; its result comes back as
                            // EditOptionValueFinishedEvent.
                            OptionAndValueEditDialogFragment fragment =
                                    OptionAndValueEditDialogFragment.newInstance(
                                            new ModelOptionWithValues());

                            fragment.show(getFragmentManager(), null);
                        }
                    });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("editionOptions", options);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /*****************************************************************************
     Handling events
     ****************************************************************************/
    public void onEventMainThread(Events.EditOptionValueFinishedEvent e) {
        // A position of -1 appends the option as new; any other position replaces the entry there.
        // With [A, B], a result at position 1 gives [A, B'], while -1 with C gives [A, B, C].
        if (e.mPosition != -1) {
            options.set(e.mPosition, e.mOptionWithValues);
        } else {
            options.add(e.mOptionWithValues);
        }

        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        // The tag is the row index that updateDisplay set. Deleting index 1 from [A, B, C] leaves
        // [A, C], and the rebuild retags C as 1, so later taps still match.
        int optionIndex = (Integer) v.getTag();

        options.remove(optionIndex);

        updateDisplay();
    }

    private void updateDisplay() {
        // Rows are discarded and recreated from options each time, which keeps every button's
        // index tag in step with the list.
        optionsTable.removeAllViews();

        int optionIndex = 0;
        for (ModelOptionWithValues option : options) {
            View contentView = inflater.inflate(R.layout.form_model_option_with_values,
                    optionsTable, false);
            TextView txtName = (TextView) contentView.findViewById(R.id.txtName);
            TextView txtValues = (TextView) contentView.findViewById(R.id.txtValues);
            ImageButton ibDelete = (ImageButton) contentView.findViewById(R.id.ibDeleteOption);

            txtName.setText(option.getName());
            txtValues.setText(option.getValuesString());
            ibDelete.setTag(optionIndex++);
            ibDelete.setOnClickListener(this);

            optionsTable.addView(contentView);
        }
    }
}
