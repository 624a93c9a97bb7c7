package com.solnezo.lawyerdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints what the main screen shows:
 * mvn -q test -Dtest=LaunchApp
 * The launcher activity asks for the permissions, they are allowed as a user would, the database
 * opens and the main screen comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() {
        shadowOf(app()).denyPermissions(PERMISSIONS);
        SplashScreen splash = start(SplashScreen.class);
        GetPermissionsBaseActivity permissions = allowPermissions(splash);
        shadowOf(splash).receiveResult(new Intent(splash, GetPermissionsBaseActivity.class),
                shadowOf(permissions).getResultCode(), null);
        resume(splash);
        Activity main = startNext(splash, MainActivity.class);

        System.out.println(main.getString(R.string.app_name));
        System.out.println(text(main, R.id.dttitle));
        System.out.println(text(main, R.id.lblCasesMsg));
        System.out.println(text(main, R.id.lblTotalCasesMsg));
    }
}
