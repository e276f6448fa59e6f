/*
 * Runs the login screen: it checks the typed email and password, or an invite token with a new
 * password, and hands each request to SyncUtils as a numbered task with its payload. Results come
 * back as event-bus events handled by the onEventMainThread methods. These methods run between
 * register in onCreate and unregister in onDestroy. A successful email login, invite-token login
 * or token check each fill Singleton and call routeAfterLogin. routeAfterLogin either requests a
 * further task or opens SelectShopActivity. The roles-and-configuration result applies roles and
 * shop configuration and replaces this screen with MainActivity.
 */
package org.jalvonia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.LoginByTokenDialogFragment;
import org.jalvonia.app.fragments.ResetPasswordDialogFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.ShopRepository;
import org.jalvonia.app.models.repositories.UserRepository;
import org.jalvonia.app.models.support.LoginInfo;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.utilities.Singleton;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener, LoginByTokenDialogFragment.OnLoginByTokenListener {

    private EditText usernameInput, passwordInput;
    /**
     * Last values read from the two inputs by updateLastInput. They are also restored from saved
     * state on recreation and written back into the inputs at the end of onCreate.
     */
    private String username, password;
    /**
     * Set when the register-with-new-shop screen returns RESULT_OK, and consumed once by
     * checkPendingShopCreation, which resets it to false.
     */
    private boolean shopCreatePending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setTitle(R.string.app_name);
        setContentView(R.layout.activity_login);
        usernameInput = (EditText) findViewById(R.id.eTxtUsername);
        passwordInput = (EditText) findViewById(R.id.eTxtPassword);
        Button login = (Button) findViewById(R.id.btnLogin);
        Button loginByToken = (Button) findViewById(R.id.btnLoginByToken);
        Button registerWithNewShop = (Button) findViewById(R.id.btnRegisterUserWithNewShop);
        Button resetPassword = (Button) findViewById(R.id.btnResetPassword);
        login.setOnClickListener(this);
        loginByToken.setOnClickListener(this);
        registerWithNewShop.setOnClickListener(this);
        resetPassword.setOnClickListener(this);

        // On recreation the typed values come from the bundle. On a fresh start only the email is
        // prefilled, from the current user if one exists, and a BusinessArea table sync is
        // requested.
        if (savedInstanceState != null) {
            username = savedInstanceState.getString("username", "");
            password = savedInstanceState.getString("password", "");
        } else {
            User user = UserRepository.getCurrentUser();
            if (user != null) {
                username = user.getEmail();
            }
            SyncUtils.getInstance().requestTableSync("BusinessArea");
        }

        //for an existing session, check the token status
        if(!PrefUtils.getUserId().isEmpty() && !PrefUtils.getToken().isEmpty()){
            SyncUtils.getInstance().requestTaskSync(5, null);
        }

        //set values to input after restore
        usernameInput.setText(username);
        passwordInput.setText(password);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops result events from reaching an activity that is being
        // destroyed.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the inputs first, so the bundle holds what is on screen now and not what was read
        // at the last button press.
        updateLastInput(); // update last input value
        outState.putString("username", username); //save last input value
        outState.putString("password", password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 is the one used when starting RegisterUserWithShopActivity in onClick.
        // Any other result, or a cancelled registration, is left to the base class.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            shopCreatePending = true;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void checkPendingShopCreation() {
        super.checkPendingShopCreation();
        if (shopCreatePending) {
            shopCreatePending = false;
            // showLoginByTokenDialog uses this same tag, so a token dialog that is already showing
            // is not opened a second time.
            if (fragmentManager.findFragmentByTag("createShopWithNewUser") == null)
                showLoginByTokenDialog();
        }
    }


    //region Event handlers
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // region Login
                boolean isValid = false;
                updateLastInput(); // Update last input before validating
                // Checks run in order and stop at the first failure, each with its own toast. For
                // example, "bob" with any password passes the empty check but fails the email
                // pattern. No request is sent unless isValid ends up true.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.msgPleaseEnterEmailAndPassword, Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(username)
                        .matches()) {
                    Toast.makeText(this, R.string.msgYourEmailAddressIsInvalid, Toast.LENGTH_SHORT).show();
                } else {
                    isValid = true;
                }

                if (isValid) {
                    //request login from server
                    LoginInfo loginInfo = new LoginInfo(username, password);
                    // The result arrives later as a LoginFinishedEvent.
                    SyncUtils.getInstance().requestTaskSync(1, loginInfo);
                }
                // endregion
                break;
            case R.id.btnLoginByToken:
                // region Login by invite token
                showLoginByTokenDialog();
                break;
            // endregion
            case R.id.btnRegisterUserWithNewShop:
                // region Register by invite token and new shop
                startActivityForResult(new Intent(this, RegisterUserWithShopActivity.class), 4);
                break;
            // endregion
            case R.id.btnResetPassword:
                // region Reset password
                ResetPasswordDialogFragment.newInstance().show(fragmentManager, "resetPasswordDialog");
                // endregion
                break;
        }
    }

    /**
     * Tag "createShopWithNewUser" is the one checkPendingShopCreation looks up to avoid
     * duplicates.
     */
    private void showLoginByTokenDialog() {
        LoginByTokenDialogFragment.newInstance().show(fragmentManager, "createShopWithNewUser");
    }

    /**
     * Copies the current text of both inputs into the fields. Both validation and state saving
     * call it before reading username or password.
     */
    private void updateLastInput() {
        username = Utils.getText(usernameInput);
        password = Utils.getText(passwordInput);
    }

    //Login result
    public void onEventMainThread(Events.LoginFinishedEvent event) {
        // On success the password is cleared from both the field and the input, so it is neither
        // shown again nor saved into the instance state.
        if (event.success) {
            password = "";
            passwordInput.setText("");
            Singleton.getInstance().setOnline(true);
            Singleton.getInstance().userId = event.userName;
            Singleton.getInstance().shopId = event.authToken;
            routeAfterLogin();
        } else {
            //Show message for user
            Toast.makeText(this, R.string.msgEmailOrPasswordIsInvalided, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same success path as email login; only the failure message differs.
     */
    public void onEventMainThread(Events.LoginByInviteTokenFinishedEvent event) {
        if (event.success) {
            password = "";
            passwordInput.setText("");
            Singleton.getInstance().setOnline(true);
            Singleton.getInstance().userId = event.userName;
            Singleton.getInstance().shopId = event.authToken;
            routeAfterLogin();
        } else {
            Toast.makeText(this, R.string.msgTheInviteTokenIsInvalid, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A failed token check shows nothing and leaves the login form as it is.
     */
    public void onEventMainThread(Events.CheckTokenStatusFinishedEvent event) {
        if (event.success) {
            Singleton.getInstance().setOnline(true);
            Singleton.getInstance().userId = event.tokenOwner;
            Singleton.getInstance().shopId = event.token;
            routeAfterLogin();
        }
    }

    public void onEventMainThread(Events.GetMyRolesAndShopConfigurationFinishedEvent event) {
        if (event.success) {
            // The fromNotification flag from the intent that launched this screen is passed on to
            // MainActivity unchanged.
            boolean fromNotification = getIntent().getBooleanExtra("fromNotification", false);
            RolesAndShopConfiguration result = event.data;
            Singleton.applyShopConfiguration(result.shopConfiguration);
            Singleton.getInstance().setRoles(result.roles);
            Intent intent = new Intent(this, MainActivity.class);
            // Together with finish(), this keeps the login screen from staying behind
            // MainActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromNotification", fromNotification);
            startActivity(intent);
            finish();
        } else {
            // On failure the stored shop id is cleared and the user stays on the login screen.
            PrefUtils.setShopId(null);
            Toast.makeText(this, R.string.msgCannotGetRolesForCurrentStaff, Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

    private void routeAfterLogin() {
        // Decides between requesting task 2563 and letting the user choose a shop. It compares the
        // stored shop id with the shops held by ShopRepository.
        boolean routeToMainScreen = true;
        String previousShopId = PrefUtils.getShopId();
        List<Shop> shops = ShopRepository.getAllShops();
        // With exactly one shop the main route is always taken. If that shop's id differs from the
        // stored one, it becomes the stored id and all local data is deleted first.
        if (shops.size() == 1) {
            if (!shops.get(0).getShopId().equals(previousShopId)) {
                // current shop is different from previous shop
                PrefUtils.setShopId(shops.get(0).getShopId());
                SyncUtils.getInstance().deleteAllData(getApplicationContext());
            }
        } else {
            // the previous shop must still be among the user's shops, else let the user pick one
            routeToMainScreen = false;
            // Example: stored id "A" with shops [A, B] keeps the main route, while shops [B, C]
            // send the user to SelectShopActivity. With no shops at all the loop never runs, so
            // the user is also sent to shop selection.
            for (Shop shop : shops) {
                if (shop.getShopId().equals(previousShopId)) {
                    routeToMainScreen = true;
                    break;
                }
            }
        }
        if (routeToMainScreen) {
            // Task 2563 is requested with no payload; this screen stays open until a later event
            // moves on.
            SyncUtils.getInstance().requestTaskSync(2563, null);
        } else {
            Intent intent = new Intent(this, SelectShopActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public final void submit(String token, String newPassword) {
        // Called through the listener interface when the invite-token dialog is submitted. An
        // empty token is reported before the password is checked. A 5-character password such as
        // "abc12" is rejected, and "abc123" passes. Only a valid pair is wrapped in an InviteToken
        // and sent as task 2562.
        boolean isValid = false;
        // validate

        if (TextUtils.isEmpty(token)) {
            ToastUtils.showToastRes(R.string.msgPleaseEnterTheInviteToken);
        } else if (newPassword.length() < 6) {
            ToastUtils.showToastRes(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
        } else {
            isValid = true;
        }

        if (isValid) {
            NestedTypes.InviteToken inviteToken = new NestedTypes.InviteToken(token, newPassword);
            SyncUtils.getInstance().requestTaskSync(2562, inviteToken);
        }
    }
}
