/*
 * Creates, edits or deletes one edition group through a dialog with name and description fields.
 * An editionGroupId of -1 means a new group: the dialog has no Delete button and OK sends the
 * create task. Any other id loads that group, shows Delete and makes OK send the update task. The
 * group being edited lives in editionGroup, which updateLastInput fills from the form before each
 * save request and before state is saved. Finished events come back from the sync layer on the
 * event bus: success shows a toast with the group's name and closes the dialog, failure shows a
 * toast and keeps it open.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.repositories.EditionGroupRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;

public class EditionGroupEditDialogFragment extends DialogFragment {

    /**
     * Title string resource chosen by the caller.
     */
    private int titleId;
    /**
     * -1 for a new group, otherwise the id of the group to edit or delete.
     */
    long editionGroupId;
    EditionGroup editionGroup;

    private EditText nameEditText;
    private EditText descriptionEditText;

    public static EditionGroupEditDialogFragment newInstance(int titleId, long editionGroupId) {
        EditionGroupEditDialogFragment instance = new EditionGroupEditDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("titleId", titleId);
        arguments.putLong("editionGroupId", editionGroupId);
        instance.setArguments(arguments);

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so the insert, update and delete finished events reach this fragment;
        // onDestroy undoes it.
        EventBusUtils.register(this);

        Bundle arguments = getArguments();
        titleId = arguments.getInt("titleId");
        editionGroupId = arguments.getLong("editionGroupId");
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            editionGroup = savedInstanceState.getParcelable("editionGroup");
        } else {
            // The form edits the clone, not the object the repository returned. If no group has
            // this id, a fresh empty group is used.
            EditionGroup targetEditionGroup = EditionGroupRepository.getEditionGroupById(editionGroupId);
            if (targetEditionGroup != null) {
                editionGroup = targetEditionGroup.clone();
            } else {
                editionGroup = new EditionGroup();
            }
        }

        // Attached to the DAO session on every path, including the one restored from the saved
        // Parcel.
        editionGroup.__setDaoSession(DaoUtils.getDaoSession());

        // onCreateDialog has already found the text fields, so they can be filled here.
        nameEditText.setText(editionGroup.getName());
        descriptionEditText.setText(editionGroup.getDescription());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_edition_group_edit, null);
        nameEditText = (EditText) contentView.findViewById(R.id.eTxtName);
        descriptionEditText = (EditText) contentView.findViewById(R.id.eTxtDescription);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(contentView).setTitle(titleId)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null);

        // Delete is offered only for an existing group; with -1 there is nothing to delete.
        if (editionGroupId != -1) {
            builder.setNeutralButton(R.string.delete, null);
        }

        AlertDialog dialog = builder.create();
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // Replacing the click listener keeps the dialog open after OK. It closes only when the
            // insert or update event reports success.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the current text into the group first, so the request carries what is
                    // typed.
                    updateLastInput();

                    if (editionGroupId != -1L) {
                        SyncUtils.getInstance().requestTaskSync(1795, editionGroup);
                    } else {
                        SyncUtils.getInstance().requestTaskSync(1793, editionGroup);
                    }
                }
            });

            // getButton returns null when no neutral button was added, that is for a new group,
            // hence the check.
            Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

            if (neutralButton != null) {
                neutralButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletion asks for confirmation in a second dialog. Only that dialog's OK
                        // sends the delete task, which carries just the id.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(R.string.titleConfirm)
                                .setMessage(R.string.msgDeleteThisCategory)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SyncUtils.getInstance().requestTaskSync(1794, editionGroupId);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, null)
                                .create().show();

                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copying the fields first means the saved Parcel holds the typed text rather than the
        // values last loaded.
        updateLastInput();

        outState.putParcelable("editionGroup", editionGroup);
    }

    public void onEventMainThread(Events.InsertEditionGroupFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastFormat(R.string.msgCreateCategorySucceeded, editionGroup.getName());
            // The event may arrive after the host saved its state, where a plain dismiss would
            // throw; the update and delete handlers below close the same way for the same reason.
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgCreateCategoryFailed);
        }
    }

    public void onEventMainThread(Events.UpdateEditionGroupFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastFormat(R.string.msgUpdateCategorySucceeded, editionGroup.getName());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgUpdateCategoryFailed);
        }
    }

    public void onEventMainThread(Events.DeleteEditionGroupFinishedEvent e) {
        if (e.success) {
            ToastUtils.showToastFormat(R.string.msgDeleteCategorySucceeded, editionGroup.getName());
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgDeleteCategoryFailed);
        }
    }

    final void updateLastInput() {
        // Overwrites name and description with the raw field text, empty strings included.
        editionGroup.setName(nameEditText.getText().toString());
        editionGroup.setDescription(descriptionEditText.getText().toString());
    }
}
