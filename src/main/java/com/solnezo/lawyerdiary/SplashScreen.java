/*
 * Holds the app's start until three permissions are granted and the database is initialised, then
 * opens MainActivity. onCreate checks the permissions and, if any is missing, launches
 * GetPermissionsBaseActivity for a result instead of loading. The result handler either enables
 * loading or closes this screen. onResume calls loadDb, which starts ProcessDBCipherInitTask only
 * while isLoadDB is true, and on success moves to MainActivity and finishes this screen.
 */
package com.solnezo.lawyerdiary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.solnezo.lawyerdiary.utils.Constant;
import com.solnezo.lawyerdiary.utils.ProcessDBCipherInitTask;

import java.util.ArrayList;

/**
 * First Screen for the App : It takes care of pre-requisites for the app, such
 * as Permissions, DB Init etc
 */
public class SplashScreen extends AbstractActivity {

    private String TAG = "SplashScreen";
    /**
     * Gate for loadDb: true when the permissions are present or have just been granted, false
     * while the permission screen is pending.
     */
    private boolean isLoadDB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);

        // 1- get Permissions
        if (!isAllPermissionsGiven()) {
            isLoadDB = false;
            startGetPermissionActivity();
        } else {
            isLoadDB = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK closes the splash screen; RESULT_OK with another request
        // code leaves isLoadDB as it was.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == Constant.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
                Log.d(TAG, "onActivityResult --> All Permissions Accepted");
                // onResume, which Android runs right after this, loads the database once.
                isLoadDB = true;
            }
        } else {
            // Permissions not given.
            Log.d(TAG, "onActivityResult --> Permissions not accepted.");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void startGetPermissionActivity() {
        Intent startGetPermissionActivityIntent = new Intent(this, GetPermissionsBaseActivity.class);
        startActivityForResult(startGetPermissionActivityIntent, Constant.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 2- load DB and other stuff
        loadDb();
    }

    private void loadDb() {
        // While isLoadDB is false, for example during the permission request, resuming does
        // nothing.
        if (isLoadDB) {
            new ProcessDBCipherInitTask(SplashScreen.this) {
                // ran before the background process started
                @Override
                protected void onPreExecute() {
                    findViewById(R.id.loadIcon).setVisibility(View.VISIBLE);
                    // show loading dialog
                    getLoadingDialog().show();
                }

                // ran after background work completed
                @Override
                protected void onPostExecute(final Boolean success) {
                    // Only a successful init moves on; finishing the splash keeps it out of the
                    // back stack.
                    if (success) {
                        // dismiss progress dialog if it is showing
                        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
                            getLoadingDialog().dismiss();
                        }
                        Log.d(TAG, "Loading Lawyer diary....");
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(intent);
                        SplashScreen.this.finish();
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * All three permissions must be granted; the first one missing returns false.
     */
    private boolean isAllPermissionsGiven() {
        ArrayList<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.READ_CONTACTS);
        permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        for (String permission : permissionsList) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // permission not given
                return false;
            }
        }
        return true;
    }
}
