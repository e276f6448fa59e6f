/*
 * Registers an owner with a new business from the login screen, then logs that owner in with a
 * mailed token. The first attempt lacks a business area and must show its message. After one is
 * picked from the popup menu, registration succeeds and its screen finishes. Returning to the
 * login screen must then show the "createShopWithNewUser" dialog, which
 * InviteTokenLoginTest.submit completes with the mailed token and a password.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.activities.RegisterUserWithShopActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertTrue;

/**
 * A4: register an owner with a new business: a missing business area shows its message; then the
 * login form offers the invite dialog, where the token the stand-in mailed logs the owner in (A3).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterOwnerTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void registerOwnerWithBusinessThenLogInWithTheMailedToken() throws Exception {
        // launch starts the app on its login screen.
        FragmentActivity login = (FragmentActivity) AppHost.launch();
        login.findViewById(R.id.btnRegisterUserWithNewShop).performClick();
        Activity register = AppHost.follow();
        assertTrue(register instanceof RegisterUserWithShopActivity);
        // nanoTime makes the address unique for each run, so the registration never meets an
        // account left by an earlier one.
        String email = "founder" + System.nanoTime() + "@shop.test";
        ((EditText) register.findViewById(R.id.eTxtEmail)).setText(email);
        ((EditText) register.findViewById(R.id.eTxtShopName)).setText("Corner shop");
        ((EditText) register.findViewById(R.id.eTxtShopAddress)).setText("2 High St");

        register.findViewById(R.id.fabRegister).performClick();
        AppHost.settle();
        // The business area is the only field left empty, so its message is the one expected.
        Backroom.assertToast(R.string.msgPleaseSelectYourBusinessArea);
        register.findViewById(R.id.btnBusinessArea).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        register.findViewById(R.id.fabRegister).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgCreateBusinessSucceeded);
        // A successful registration finishes the register screen.
        assertTrue(register.isFinishing());

        // returnTo hands control back to the login screen, which must then show the invite dialog.
        AppHost.returnTo(login, register);
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("createShopWithNewUser");
        assertTrue(Backroom.shown(dialog.getDialog()));
        // AppHost.mailed returns the token mailed to the new address, and the same password is
        // given twice.
        InviteTokenLoginTest.submit(dialog, AppHost.mailed(email, "Token"), "secret1", "secret1");
        // A completed invite login must lead to MainActivity.
        assertTrue(AppHost.follow() instanceof MainActivity);
    }
}
