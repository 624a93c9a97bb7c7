/*
 * Asks for contacts and storage permissions through Dexter and reports the outcome to the caller
 * as a result code. An explanatory dialog opens on create and again from the retry button, and its
 * OK starts the check. The checks report to a composite listener: an app listener given this
 * activity, plus a snackbar that appears on any denial. Opening the app's system settings sets
 * isSettingsOpened, so the next onResume runs the check again. Cancel or Back returns
 * RESULT_CANCELED.
 */
package com.solnezo.lawyerdiary;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.solnezo.lawyerdiary.listener.AppErrorListener;
import com.solnezo.lawyerdiary.listener.AppMultiplePermissionListener;
import com.yarolegovich.lovelydialog.LovelyDialogCompat;
import com.yarolegovich.lovelydialog.LovelySaveStateHandler;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class GetPermissionsBaseActivity extends Activity {

    private final static String TAG = "GetPermissionsActivity";
    /**
     * Both dialogs are kept so they can be dismissed later: the warning before a new one is shown,
     * the rationale when everything is granted.
     */
    private Dialog permissionWarnDialog,rationalPermissionDialog;
    private MultiplePermissionsListener allPermissionsListener;
    private PermissionRequestErrorListener errorListener;
    /**
     * Set while the user is in system settings so that returning re-runs the check.
     */
    private boolean isSettingsOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_permission);
        Log.d(TAG, "onCreate -> ");
        setTitle(getString(R.string.app_name));
        // The listeners must exist before the warning dialog, because its OK button starts the
        // check with them.
        createPermissionListeners();
        showAlertDialogToWarnUser();
        findViewById(R.id.getPermissions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialogToWarnUser();
            }
        });

        findViewById(R.id.openAppSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
    }

    /**
     * Closes any open rationale dialog and returns RESULT_OK to the caller.
     */
    public void allPermissionGranted() {
        if (rationalPermissionDialog != null && rationalPermissionDialog.isShowing()) {
            rationalPermissionDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Offers a way to settings and changes the on-screen text to the permanent-denial wording.
     */
    public void permissionDeniedPermanently() {
        showAlertDialogToWarnUserIfDenied();
        String txt = getString(R.string.all_permissions_required_clickbelow_denied);
        ((TextView) findViewById(R.id.tvAllowAllPermission)).setText(txt);
    }

    /**
     * Reveals the retry and settings buttons and shows the text asking for all permissions.
     */
    public void showPermissionDenied(String permName, boolean isPermanentlyDenied) {
        findViewById(R.id.layoutPremissioBtns).setVisibility(View.VISIBLE);
        String txt = getString(R.string.all_permissions_required_clickbelow);
        ((TextView) findViewById(R.id.tvAllowAllPermission)).setText(txt);
    }

    public void showPermissionGranted(String permission) {

    }

    /**
     * The composite forwards every Dexter callback to both listeners. The snackbar appears when
     * any permission is denied, and its button opens settings.
     */
    private void createPermissionListeners() {

        View rootView = findViewById(android.R.id.content);
        AppMultiplePermissionListener permissionsListener = new AppMultiplePermissionListener(this);
        SnackbarOnAnyDeniedMultiplePermissionsListener snackbarMultiplePermissionsListener =
                SnackbarOnAnyDeniedMultiplePermissionsListener.Builder
                        .with(rootView, R.string.all_permissions_denied_feedback)
                        .withButton(R.string.permission_rationale_settings_button_text, onClickListnerSnackOpenSettings)
                        .build();
        allPermissionsListener =
                new CompositeMultiplePermissionsListener(permissionsListener, snackbarMultiplePermissionsListener);

        errorListener = new AppErrorListener();
    }


    /**
     * Assigned by a field initializer, which runs before onCreate, so it exists when the snackbar
     * is built.
     */
    private View.OnClickListener onClickListnerSnackOpenSettings = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openSettings();
        }
    };

    /**
     * Dexter waits on the token. OK continues the request, and Cancel or any other dismissal of
     * the dialog cancels it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showPermissionRationale(final PermissionToken token) {

        Log.d(TAG, "showPermissionRationale --> token " + token.toString());
        findViewById(R.id.layoutPremissioBtns).setVisibility(View.VISIBLE);
        rationalPermissionDialog = new AlertDialog.Builder(this).setTitle(R.string.permission_rationale_title)
                .setMessage(R.string.permission_rationale_message)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    /**
     * The three permissions are checked in one request, with results going to the composite
     * listener and errors to AppErrorListener.
     */
    public void allPermissionsRequired() {

        Dexter.withActivity(GetPermissionsBaseActivity.this)
                .withPermissions(
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(allPermissionsListener)
                .withErrorListener(errorListener)
                .check();
    }


    /**
     * Opens this app's details page in system settings. It is started in a new task, and the flag
     * makes onResume check again on return.
     */
    private void openSettings() {
        isSettingsOpened = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showAlertDialogToWarnUser() {
        // Dismisses an earlier warning so that repeated taps do not stack dialogs.
        if(permissionWarnDialog!=null && permissionWarnDialog.isShowing()){
            permissionWarnDialog.dismiss();
        }
        permissionWarnDialog = new LovelyStandardDialog(GetPermissionsBaseActivity.this, R.style.EditTextTintTheme)
                .setTopColorRes(R.color.indigo)
                .setButtonsColorRes(R.color.darkGreen)
                .setCancelable(false)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setTitle(R.string.this_app_requires_few_permissions)

                .setInstanceStateHandler(6001, new LovelySaveStateHandler())
                .setSavedInstanceState(null)
                .setMessage(R.string.app_requires_following_permissions)
                .setPositiveButton(R.string.Ok, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        allPermissionsRequired();
                    }
                }))
                .setNegativeButton(R.string.cancel, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining the explanation ends the screen without asking.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }))
                .show();
    }

    /**
     * Shown after a permanent denial. The only way forward is system settings, since Cancel just
     * closes the dialog.
     */
    private void showAlertDialogToWarnUserIfDenied() {
        new LovelyStandardDialog(GetPermissionsBaseActivity.this, R.style.EditTextTintTheme)
                .setTopColorRes(R.color.darkBlueGrey)
                .setButtonsColorRes(R.color.darkGreen)
                .setCancelable(false)
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setTitle(R.string.Denied_Permission)
                .setInstanceStateHandler(6001,new LovelySaveStateHandler())
                .setSavedInstanceState(null)
                .setMessage(R.string.you_denied_permission_permanently)
                .setPositiveButton(R.string.permission_rationale_settings_button_text, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openSettings();
                    }
                })).setNegativeButton(R.string.cancel, LovelyDialogCompat.wrap(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })).show();
    }


    @Override
    protected void onResume() {
        // Re-runs the check once after returning from settings, then clears the flag so later
        // resumes do not.
        if (isSettingsOpened) {
            allPermissionsRequired();
            isSettingsOpened = false;
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back counts as a refusal and clears any pending settings re-check.
        isSettingsOpened = false;
        setResult(RESULT_CANCELED);
        finish();
    }

}
