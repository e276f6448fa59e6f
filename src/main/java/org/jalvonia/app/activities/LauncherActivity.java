/*
 * Picks the first real screen at startup and closes itself. Online users go to shop selection when
 * no shop id is stored, otherwise to the main screen; offline users go to login. The notification
 * flag is forwarded to the main and login screens only. finish keeps the launcher out of the back
 * stack.
 */
package org.jalvonia.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.utilities.Singleton;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean fromNotification = false;
        Intent thisIntent = getIntent();
        if(thisIntent != null) {
            fromNotification = thisIntent.getBooleanExtra("fromNotification", false);
        }

        Intent intent = null;
        if (Singleton.getInstance().online) {
            if (TextUtils.isEmpty(PrefUtils.getShopId())) {
                intent = new Intent(this, SelectShopActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
                intent.putExtra("fromNotification", fromNotification);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
            intent.putExtra("fromNotification", fromNotification);
        }

        startActivity(intent);
        finish();
    }
}
