/*
 * Shows a staff profile form that registers a new staff account or updates or deletes an existing
 * one; a "staffId" extra of -1 selects the register mode. The working record is a UserWithRoles
 * that is restored from saved state or built from the repository. Check boxes, popup menus, the
 * date dialog and returned images write into it at once, while the text fields are copied in only
 * by updateLastInput. Saving, deleting and the email check go through SyncUtils.requestTaskSync,
 * and their results come back as event-bus events that show a toast and close the screen on
 * success. The activity registers with the event bus in onCreate and unregisters in onDestroy.
 */
package org.jalvonia.app.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.forms.DateTimePickerForm;
import org.jalvonia.app.interfaces.OnDateSetListener;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.dao.UserWithRoles;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class StaffProfileActivity extends BaseFragmentActivity implements
        TextWatcher, View.OnClickListener, CheckBox.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener, OnDateSetListener {
    private EditText nameField;
    private EditText phoneField;
    private EditText emailField;

    private Button sexButton;
    private Button birthdayButton;

    private ImageButton checkUsernameButton;
    private CheckBox managerCheckBox;
    private CheckBox salesCheckBox;
    private CheckBox cashierCheckBox;
    private CheckBox storeKeeperCheckBox;

    private ImageView avatarView;
    private FloatingActionButton registerButton;
    private FloatingActionButton updateButton;
    private FloatingActionButton deleteButton;
    private FloatingActionsMenu updateDeleteMenu;

    /**
     * Working copy of the profile being edited; it is what gets validated, sent to sync and put
     * into the saved-state bundle.
     */
    private UserWithRoles user;
    /**
     * -1 means no existing staff, which switches the screen into register mode.
     */
    private long staffId;
    private String title;
    /**
     * A title resource id, or -1 when the plain title string should be used.
     */
    private int titleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any sync can be requested so that the finished events reach this
        // screen; onDestroy undoes it.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_staff_profile);
        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        checkUsernameButton = (ImageButton) findViewById(R.id.ibCheckUsernameAvailable);
        nameField = (EditText) findViewById(R.id.eTxtName);
        phoneField = (EditText) findViewById(R.id.eTxtPhone);
        emailField = (EditText) findViewById(R.id.eTxtEmail);
        sexButton = (Button) findViewById(R.id.btnSex);
        birthdayButton = (Button) findViewById(R.id.btnBirthday);
        managerCheckBox = (CheckBox) findViewById(R.id.chbManager);
        salesCheckBox = (CheckBox) findViewById(R.id.chbSales);
        cashierCheckBox = (CheckBox) findViewById(R.id.chbCashier);
        storeKeeperCheckBox = (CheckBox) findViewById(R.id.chbStoreKeeper);

        registerButton = (FloatingActionButton) findViewById(R.id.fabRegister);
        updateButton = (FloatingActionButton) findViewById(R.id.fabUpdate);
        deleteButton = (FloatingActionButton) findViewById(R.id.fabDelete);
        updateDeleteMenu = (FloatingActionsMenu) findViewById(R.id.famUpdateDelete);

        Bundle extras = getIntent().getExtras();
        // The -1 default marks a new staff member; the value later decides isNew and is the id
        // sent on delete.
        staffId = extras.getLong("staffId", -1);
        titleId = extras.getInt("titleId", -1);
        title = extras.getString("title", "");

        // After recreation the parcelled user keeps unsaved edits, including roles, sex, birthday
        // and image; only on first creation is the staff record read, and a missing record gives a
        // UserWithRoles built from null.
        if (savedInstanceState != null) {
            user = savedInstanceState.getParcelable("user");
        } else {
            Staff staff = StaffRepository.getStaffById(staffId);
            User globalUser = staff == null ? null : staff.getGlobalUser();
            user = new UserWithRoles(globalUser);
            user.initializeRolesFromStaff(staff);
        }

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        }

        // A title resource id wins over the string title when both are supplied.
        if (titleId != -1) {
            setTitle(titleId);
        } else {
            setTitle(title);
        }

        StaffDetail staffDetail = StaffRepository.getCurrentStaffDetail();

        // With no current staff detail both flags are false, so every field stays disabled except
        // the email of a new staff member.
        boolean isAdmin = staffDetail == null ? false : staffDetail.isAdmin();
        boolean isManager = staffDetail == null ? false : staffDetail.isManager();

        boolean canEditProfile = false;
        if (isAdmin || isManager) {
            canEditProfile = true;
        }
        boolean isNew = staffId == -1;


        // Detaching the watcher keeps the setText on the email field below from firing
        // afterTextChanged; it is attached again after the fields are filled.
        if (isNew) {
            emailField.removeTextChangedListener(this);
        }
        ImageUtils.getInstance().displayStaffImage(user.getImageUrl(), avatarView);

        nameField.setText(user.getName());
        phoneField.setText(user.getPhoneNumber());
        emailField.setText(user.getEmail());
        // The email can only be typed for a new staff member, and the availability check button
        // appears only then.
        emailField.setEnabled(isNew);
        checkUsernameButton.setVisibility(isNew ? View.VISIBLE : View.GONE);

        nameField.setEnabled(canEditProfile);
        phoneField.setEnabled(canEditProfile);

        sexButton.setText(user.getSex());
        birthdayButton.setText(Utils.formatDate(user.getBirthday()));

        // Only an admin may grant the manager role, while admins and managers may set the other
        // roles.
        managerCheckBox.setEnabled(isAdmin);
        salesCheckBox.setEnabled(canEditProfile);
        cashierCheckBox.setEnabled(canEditProfile);
        storeKeeperCheckBox.setEnabled(canEditProfile);

        // The boxes are checked before their listeners are attached below, so filling them does
        // not call onCheckedChanged or alter the roles.
        managerCheckBox.setChecked(user.hasRole("manager"));
        salesCheckBox.setChecked(user.hasRole("sales"));
        cashierCheckBox.setChecked(user.hasRole("cashier"));
        storeKeeperCheckBox.setChecked(user.hasRole("storekeeper"));
        if (isNew) {
            emailField.addTextChangedListener(this);
        }

        // When cashier and sales are not separate, the cashier box is hidden and the sales box is
        // labelled as covering both.
        boolean separateCashierAndSalesman = ConfigurationUtils.isSeparateCashierAndSalesman();
        storeKeeperCheckBox.setVisibility(
                ConfigurationUtils.isInventoryManagement() ? View.VISIBLE : View.GONE);
        cashierCheckBox.setVisibility(separateCashierAndSalesman ? View.VISIBLE : View.GONE);
        salesCheckBox.setText(
                separateCashierAndSalesman ? R.string.sales : R.string.salesAndCashier);

        // New staff see only the register button; existing staff see only the update and delete
        // menu.
        registerButton.setVisibility(isNew ? View.VISIBLE : View.GONE);
        updateDeleteMenu.setVisibility(isNew ? View.GONE : View.VISIBLE);

        managerCheckBox.setOnCheckedChangeListener(this);
        salesCheckBox.setOnCheckedChangeListener(this);
        cashierCheckBox.setOnCheckedChangeListener(this);
        storeKeeperCheckBox.setOnCheckedChangeListener(this);
        checkUsernameButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        sexButton.setOnClickListener(this);
        birthdayButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        addCheckBoxPadding(managerCheckBox);
        addCheckBoxPadding(salesCheckBox);
        addCheckBoxPadding(cashierCheckBox);
        addCheckBoxPadding(storeKeeperCheckBox);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The text fields are not written into user as the person types, so they are copied here
        // before the user is parcelled.
        updateLastInput();

        outState.putParcelable("user", user);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; true is returned for every item, including ones that are not
        // handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Must run before any validation or sync request, since the name, phone and email on user are
     * otherwise stale.
     */
    private void updateLastInput() {
        user.setName(Utils.getText(nameField));
        user.setPhoneNumber(Utils.getText(phoneField));
        user.setEmail(Utils.getText(emailField));
    }

    /**
     * Checks run in order, email first, then name, then roles, and only the first failure is
     * toasted. For example, a valid email with an empty name shows the name message and returns
     * false without looking at the roles.
     */
    private boolean isFormValid() {
        boolean result = false;

        if (isEmailValid()) {
            if (TextUtils.isEmpty(user.getName())) {
                ToastUtils.showToastRes(R.string.msgPleaseEnterYourName);
            } else if (user.getRoles().size() == 0) {
                ToastUtils.showToastRes(R.string.msgYouHaveToAssignAtLeastOneRole);
            } else {
                result = true;
            }
        }

        return result;
    }

    private boolean isEmailValid() {
        boolean result = false;

        // An empty email is reported before the pattern match is tried, so only one message
        // appears.
        if (TextUtils.isEmpty(user.getEmail())) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterYourEmail);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(user.getEmail()).matches()) {
            ToastUtils.showToastRes(R.string.msgYourEmailAddressIsInvalid);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Each box maps to exactly one role string, so the list holds one role at most; an unknown
     * view id leaves it empty and the user is unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        List<String> roles = new ArrayList<>();

        if (viewId == R.id.chbManager) {
            roles.add("manager");
        } else if (viewId == R.id.chbSales) {
            roles.add("sales");
        } else if (viewId == R.id.chbCashier) {
            roles.add("cashier");
        } else if (viewId == R.id.chbStoreKeeper) {
            roles.add("storekeeper");
        }

        for (String role : roles) {
            if (isChecked) {
                user.addRole(role);
            } else {
                user.removeRole(role);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The avatar and sex popups share this activity as listener, and onMenuItemClick tells
        // them apart by item id.
        if (viewId == R.id.ivAvatar) {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.select_picture, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (viewId == R.id.btnSex) {
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.select_sex, popup.getMenu());
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (viewId == R.id.btnBirthday) {
            // The chosen date comes back through onDateSet.
            DateTimePickerForm.SelectDateDialogFragment
                    .newInstance(user.getBirthday(), this).show(fragmentManager, null);
        } else if (viewId == R.id.fabRegister) {
            // Register and update both copy the text fields first and send the whole user only if
            // the form passes validation.
            updateLastInput();

            if (isFormValid()) {
                SyncUtils.getInstance().requestTaskSync(8, user);
            }
        } else if (viewId == R.id.fabUpdate) {
            updateLastInput();

            if (isFormValid()) {
                SyncUtils.getInstance().requestTaskSync(3, user);
            }
        } else if (viewId == R.id.fabDelete) {
            // Delete sends only the staff id and skips validation.
            SyncUtils.getInstance().requestTaskSync(7, staffId);
        } else if (viewId == R.id.ibCheckUsernameAvailable) {
            // The availability check validates the email alone, so it works before a name or role
            // is chosen.
            updateLastInput();

            if (isEmailValid()) {
                SyncUtils.getInstance()
                        .requestTaskSync(2564, user.getEmail());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to the email enables the check button again, after a failed check turned it
        // off; the watcher is only attached for new staff.
        checkUsernameButton.setEnabled(true);
    }

    /**
     * Stores both the returned path and name on the user and refreshes the avatar from the path.
     */
    public void onEvent(Events.ImageReturnEvent event) {
        String imageUrl = event.path;

        user.setImageUrl(imageUrl);
        user.setImagePath(event.name);

        ImageUtils.getInstance().displayStaffImage(imageUrl, avatarView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        // The sex is stored on the user first and the button label is then read back from it.
        if (id == R.id.miMale) {
            user.setSex("Male");
            sexButton.setText(user.getSex());
        } else if (id == R.id.miFemale) {
            user.setSex("Female");
            sexButton.setText(user.getSex());
        } else {
            // Every other item is treated as a photo source: Camera unless the gallery item was
            // picked. The resulting image arrives later as an ImageReturnEvent.
            Events.PhotoSource photoSource = Events.PhotoSource.Camera;

            if (item.getItemId() == R.id.miChooseFromGallery) {
                photoSource = Events.PhotoSource.Gallery;
            }

            Events.SelectPhotoEvent event = new Events.SelectPhotoEvent(photoSource);
            EventBusUtils.post(event);
        }

        return true;
    }

    /**
     * On success the new staff is read by the id in event.data, and the toast names the person, or
     * shows the email when the name is blank, before closing.
     */
    public void onEventMainThread(Events.RegisterFinishedEvent event) {
        if (event.success) {
            Staff staff = StaffRepository.getStaffById(event.data);
            User globalUser = staff.getGlobalUser();
            String name = globalUser.getName();

            ToastUtils.showToastFormat(R.string.msgRegisterNewStaffSucceeded,
                    TextUtils.isEmpty(name) ? globalUser.getEmail() : name);
            finish();
        } else {
            // A message from the event is shown as it is; without one a generic failure text is
            // used.
            if (TextUtils.isEmpty(event.message)) {
                ToastUtils.showToastRes(R.string.msgRegisterNewStaffFailed);
            } else {
                ToastUtils.showToast(event.message);
            }
        }
    }

    public void onEventMainThread(Events.UpdateStaffFinishedEvent event) {
        if (event.success) {
            StaffRepository.getStaffById(event.data).getGlobalUser();
            // The toast text comes from the local user, so it names what was submitted, with the
            // email used when the name is empty.
            String name = user.getName();

            ToastUtils.showToastFormat(R.string.msgUpdateStaffProfileSucceeded,
                    TextUtils.isEmpty(name) ? user.getEmail() : name);
            finish();
        } else {
            String name = user.getName();

            ToastUtils.showToastFormat(R.string.msgUpdateStaffProfileFailed,
                    TextUtils.isEmpty(name) ? user.getEmail() : name);
        }
    }

    public void onEventMainThread(Events.DeleteStaffFinishedEvent event) {
        // Both outcomes name the person from the local user; only success closes the screen.
        String name = user.getName();

        if (event.success) {
            ToastUtils.showToastFormat(R.string.msgDeleteStaffSucceeded, name);
            finish();
        } else {
            ToastUtils.showToastFormat(R.string.msgDeleteStaffFailed, name);
        }
    }

    public void onEventMainThread(Events.CheckIfEmailExistFinishedEvent event) {
        // The button stays enabled only when the check succeeded; editing the email enables it
        // again.
        checkUsernameButton.setEnabled(event.success);
    }

    @Override
    public final void onDateSet(Calendar value) {
        // The date is stored on the user before the label is updated, so a saved instance state
        // keeps it.
        user.setBirthday(value);
        birthdayButton.setText(Utils.formatDate(value));
    }

    // Below API 17 the check box needs extra left padding of 25dp.
    private void addCheckBoxPadding(CheckBox checkBox) {
        // The padding is converted to pixels by density plus 0.5 before rounding; at a density of
        // 2.0 that is round(25 × 2 + 0.5) = 51 px added to the existing left padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final float scale = getResources().getDisplayMetrics().density;
            int padding = checkBox.getPaddingLeft();
            padding += Math.round(25.0f * scale + 0.5f);

            checkBox.setPadding(padding, checkBox.getPaddingTop(), checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());
        }
    }
}
