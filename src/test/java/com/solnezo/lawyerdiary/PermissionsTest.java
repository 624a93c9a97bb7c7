/*
 * Walks the launch permission flow: the splash screen starts the permissions screen, which
 * explains the request, hands it to the Dexter library's activity and reports a result back to the
 * splash screen. The setup denies every permission in PERMISSIONS first, so each test starts from
 * an app that has not been granted anything. deny answers the explanation, then feeds the Dexter
 * activity a denied result, choosing through the rationale flag whether Android reads the denial
 * as permanent. The tests then check the snackbar, the buttons, the dialogs, the settings intent
 * and whether the database gets opened.
 */
package com.solnezo.lawyerdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.view.ViewGroup;

import com.karumi.dexter.DexterActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest extends AppTestBase {

    @Before
    public void notGrantedYet() {
        shadowOf(app()).denyPermissions(PERMISSIONS);
    }

    /**
     * Finds a snackbar by scanning the direct children of the activity's content view for a
     * SnackbarLayout.
     */
    private static boolean snackbarShown(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return true;
            }
        }
        return false;
    }

    /** OK on the explanation, then the system request answered as denied. */
    private static GetPermissionsBaseActivity deny(SplashScreen splash, boolean forGood) {
        GetPermissionsBaseActivity permissions = startNext(splash, GetPermissionsBaseActivity.class);
        assertEquals(permissions.getString(R.string.app_requires_following_permissions), lastDialogMessage());
        answerYes();
        DexterActivity dexter = startNext(permissions, DexterActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Takes whatever the Dexter activity started off its queue, so it is not read as a later
        // start.
        shadowOf(dexter).getNextStartedActivity();
        for (String permission : request.requestedPermissions) {
            // When the rationale flag is false, Android treats a denial as permanent, so
            // forGood=true makes this denial permanent.
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, !forGood);
        }
        // Every requested permission is answered as denied, in the same order as requested.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Runs the work posted by the denial before the screen is checked.
        idle();
        return permissions;
    }

    @Test
    public void allowedPermissionsOpenTheDatabaseAndTheMainScreen() {
        SplashScreen splash = start(SplashScreen.class);
        GetPermissionsBaseActivity permissions = allowPermissions(splash);
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
        // Delivers the permissions screen's result to the splash screen by hand, which the test
        // harness does not do itself.
        shadowOf(splash).receiveResult(new Intent(splash, GetPermissionsBaseActivity.class), Activity.RESULT_OK, null);
        resume(splash);
        startNext(splash, MainActivity.class);
        // Only one main screen is started after the grant.
        assertNull("one main screen", shadowOf(splash).getNextStartedActivity());
        assertTrue(AbstractActivity.dbHelper != null);
    }

    @Test
    public void deniedPermissionShowsTheSnackbarAndTheButtons() {
        SplashScreen splash = start(SplashScreen.class);
        GetPermissionsBaseActivity permissions = deny(splash, false);
        assertTrue(snackbarShown(permissions));
        assertTrue(shown(permissions, R.id.layoutPremissioBtns));
        assertEquals(permissions.getString(R.string.all_permissions_required_clickbelow),
                text(permissions, R.id.tvAllowAllPermission));
        // A plain denial keeps the permissions screen open for another try.
        assertTrue(!permissions.isFinishing());

        click(permissions, R.id.openAppSettings);
        Intent settings = shadowOf(permissions).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void permanentlyDeniedPermissionPointsToTheSettings() {
        SplashScreen splash = start(SplashScreen.class);
        GetPermissionsBaseActivity permissions = deny(splash, true);
        // A permanent denial raises a dialog, and its Yes answer leads to the app's system
        // settings page.
        assertEquals(permissions.getString(R.string.you_denied_permission_permanently), lastDialogMessage());
        assertEquals(permissions.getString(R.string.all_permissions_required_clickbelow_denied),
                text(permissions, R.id.tvAllowAllPermission));
        answerYes();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(permissions).getNextStartedActivity().getAction());
    }

    @Test
    public void cancelClosesTheApp() {
        SplashScreen splash = start(SplashScreen.class);
        GetPermissionsBaseActivity permissions = startNext(splash, GetPermissionsBaseActivity.class);
        // Cancel on the explanation dialog ends the flow: the screen finishes cancelled, the
        // splash screen then finishes and no database is opened.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(permissions).getResultCode());
        shadowOf(splash).receiveResult(new Intent(splash, GetPermissionsBaseActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(splash.isFinishing());
        assertTrue(AbstractActivity.dbHelper == null);
    }
}
