package org.jalvonia.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ChangePasswordDialogFragment;
import org.jalvonia.app.fragments.ProfileEditDialogFragment;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.UserRepository;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;

/**
 * Shows the signed-in user's profile, with buttons that open the profile editor and the password
 * dialog, and one that logs out. The profile is redrawn whenever user data changes, for example
 * after an update.
 */
public class MyProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView emailView;
    private TextView phoneView;
    private TextView sexView;
    private TextView birthdayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so the base handlers show toasts and the progress indicator, and open the
        // camera or gallery that the profile editor asks for.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_my_profile);
        setTitle(R.string.titleMyProfile);

        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        nameView = (TextView) findViewById(R.id.txtName);
        emailView = (TextView) findViewById(R.id.txtEmail);
        phoneView = (TextView) findViewById(R.id.txtPhone);
        sexView = (TextView) findViewById(R.id.txtSex);
        birthdayView = (TextView) findViewById(R.id.txtBirthday);
        findViewById(R.id.btnEditProfile).setOnClickListener(this);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // The profile update (task 6) writes the user row, which brings the new values here.
        getContentResolver().registerContentObserver(UserContract.CONTENT_URI, true, contentObserver);

        updateDisplay();
    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(contentObserver);
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected final void onMediaChanged(Uri uri) {
        super.onMediaChanged(uri);
        updateDisplay();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditProfile:
                ProfileEditDialogFragment.newInstance().show(fragmentManager, "editProfile");
                break;
            case R.id.btnChangePassword:
                new ChangePasswordDialogFragment().show(fragmentManager, "changePassword");
                break;
            case R.id.btnLogout:
                // 2: logout task; the main screen behind handles its result
                SyncUtils.getInstance().requestTaskSync(2, null);
                break;
        }
    }

    private void updateDisplay() {
        User user = UserRepository.getCurrentUser();
        // Without a stored user the fields stay empty.
        if (user != null) {
            ImageUtils.getInstance().displayStaffImage(user.getImageUrl(), avatarView);
            nameView.setText(user.getName());
            emailView.setText(user.getEmail());
            phoneView.setText(user.getPhoneNumber());
            sexView.setText(user.getSex());
            birthdayView.setText(Utils.formatDate(user.getBirthday()));
        }
    }
}
