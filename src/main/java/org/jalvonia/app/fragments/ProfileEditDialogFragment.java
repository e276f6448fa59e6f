/*
 * Lets the signed-in user edit a copy of their profile in an alert dialog and send it for syncing.
 * The UserInfo copy in user is the only working state: popup menus, the birthday picker and image
 * events write into it directly, while the name and phone text is copied in by updateLastInput
 * before state is saved or the form is submitted. The positive button is rewired in onStart so it
 * validates and requests a sync instead of closing. The dialog closes only when an
 * UpdateUserFinishedEvent reports success, and the fragment stays on the event bus from onCreate
 * to onDestroy so that event reaches it.
 */
package org.jalvonia.app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.Calendar;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.DateTimePickerForm;
import org.jalvonia.app.interfaces.OnDateSetListener;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.UserInfo;
import org.jalvonia.app.models.repositories.UserRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * Dialog to display profile details with fields ready for editing
 */
public class ProfileEditDialogFragment extends BaseDialogFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, OnDateSetListener {

    private ImageView avatarView;
    private Button sexButton;
    private TextView emailText;
    private EditText nameEditText, phoneEditText;
    private Button birthdayButton;
    /**
     * Working copy of the profile. It is built from UserRepository's current user on a fresh start
     * or restored from the saved "user" parcelable, and it is the object sent with the sync
     * request.
     */
    private UserInfo user;

    public static ProfileEditDialogFragment newInstance() {
        return new ProfileEditDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_profile_edit, null);
        avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        emailText = (TextView) view.findViewById(R.id.txtEmail);
        nameEditText = (EditText) view.findViewById(R.id.eTxtName);
        phoneEditText = (EditText) view.findViewById(R.id.eTxtPhone);
        sexButton = (Button) view.findViewById(R.id.btnSex);
        birthdayButton = (Button) view.findViewById(R.id.btnBirthday);

        // All three views share onClick, which tells them apart by view id.
        avatarView.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        sexButton.setOnClickListener(this);

        // Both buttons get null listeners here; the positive one gets its real listener in
        // onStart, after the dialog has been shown.
        builder.setView(view)
                .setTitle(R.string.titleEditProfile)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        // An outside tap does not cancel the dialog, so the edits held in user are not discarded
        // that way.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateDialog, so the view fields are already bound. A saved state means the
        // dialog is being recreated, and the parcelled copy keeps the edits made before that;
        // otherwise a new UserInfo is built from the repository's current user.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
        } else {
            user = new UserInfo(UserRepository.getCurrentUser());
        }
        // Every field is filled from user, so the restored or fresh copy decides what the dialog
        // shows.
        ImageUtils.getInstance().displayImage(user.getImageUrl(), avatarView);
        emailText.setText(user.getEmail());
        nameEditText.setText(user.getName());
        sexButton.setText(user.getSex());
        birthdayButton.setText(Utils.formatDate(user.getBirthday()));
        phoneEditText.setText(user.getPhoneNumber());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Name and phone live only in the EditTexts until copied, so they are pulled into user
        // before it is parcelled; sex, birthday and image are stored on it as they change.
        updateLastInput();
        outState.putParcelable("user", user);
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment shows its dialog in super.onStart, so the AlertDialog's buttons exist
        // here. Setting a listener directly on the button replaces the default handler that would
        // dismiss the dialog, which keeps it open while the request runs.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateLastInput();
                    boolean fail = false;
                    // The email appears in a read-only TextView, so this checks the stored value
                    // rather than typed input. An invalid address shows a toast and no sync is
                    // requested.
                    if (!Patterns.EMAIL_ADDRESS.matcher(user.getEmail()).matches()) {
                        fail = true;
                        ToastUtils.showToastRes(R.string.msgYourEmailAddressIsInvalid);
                    }
                    if (!fail) {
                        // Sync task code 6 carries the whole edited user; the outcome comes back
                        // as an UpdateUserFinishedEvent.
                        SyncUtils.getInstance().requestTaskSync(6, user);
                    }
                }
            });
        }
    }

    /**
     * Copies only the two free-text fields into user. It is called before saving state and before
     * each submit, so neither works with stale text.
     */
    private void updateLastInput() {
        user.setName(Utils.getText(nameEditText));
        user.setPhoneNumber(Utils.getText(phoneEditText));
    }

    /**
     * Handles an ImageReturnEvent: the path's string form becomes the image URL, the event name
     * becomes the image path, and the avatar is redrawn from that path.
     */
    public void onEvent(Events.ImageReturnEvent event) {
        String path = event.path.toString();
        user.setImageUrl(path);
        user.setImagePath(event.name);
        ImageUtils.getInstance().displayStaffImage(path, avatarView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.miMale) {
            user.setSex("Male");
            sexButton.setText(user.getSex());
        } else if (item.getItemId() == R.id.miFemale) {
            user.setSex("Female");
            sexButton.setText(user.getSex());
        } else {
            Events.PhotoSource photoSource = Events.PhotoSource.Camera;
            if (item.getItemId() == R.id.miChooseFromGallery) {
                photoSource = Events.PhotoSource.Gallery;
            }
            EventBusUtils.post(new Events.SelectPhotoEvent(photoSource));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAvatar: {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.select_picture, popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
            }
            break;

            case R.id.btnBirthday: {
                // The picker opens on the current birthday and reports back through onDateSet on
                // this fragment.
                DateTimePickerForm.SelectDateDialogFragment.newInstance(user.getBirthday(), this)
                        .show(getFragmentManager(), "selectBirthday");
            }
            break;

            case R.id.btnSex: {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.select_sex, popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
            }
            break;
        }
    }

    @Override
    public final void onDateSet(Calendar calendar) {
        // Stores the chosen date on user and shows it with the same formatting used when the
        // dialog is filled.
        user.setBirthday(calendar);
        birthdayButton.setText(Utils.formatDate(calendar));
    }

    public void onEventMainThread(final Events.UpdateUserFinishedEvent event) {
        // Only success closes the dialog; on failure it stays open with the edits intact.
        // dismissAllowingStateLoss lets the close go through even if the result arrives after
        // state has been saved.
        if (event.success) {
            ToastUtils.showToastRes(R.string.msgUpdateProfileSucceeded);
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showToastRes(R.string.msgUpdateProfileFailed);
        }
    }


}
