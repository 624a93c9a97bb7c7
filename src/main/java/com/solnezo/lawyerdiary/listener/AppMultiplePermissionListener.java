/*
 * Turns the result of a Dexter multi-permission request into callbacks on a
 * GetPermissionsBaseActivity. When every permission is granted, the activity gets a single
 * allPermissionGranted call. Otherwise each granted and each denied permission is reported one by
 * one, and afterwards permanent denial is signalled once if at least one denial was permanent.
 * Rationale requests go straight to the activity together with the token, which it uses to
 * continue or cancel the request.
 */
package com.solnezo.lawyerdiary.listener;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.solnezo.lawyerdiary.GetPermissionsBaseActivity;

import java.util.List;

public class AppMultiplePermissionListener implements MultiplePermissionsListener {
    /**
     * Receives every callback and is held for the listener's whole lifetime.
     */
    private final GetPermissionsBaseActivity activity;

    public AppMultiplePermissionListener(GetPermissionsBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if(report.areAllPermissionsGranted()){
            activity.allPermissionGranted();
        }else {
            // Set by any permanent denial, so permissionDeniedPermanently fires once after the
            // loop rather than once per permission; for example, two permanent denials still give
            // one call.
            boolean denied = false;
            for (PermissionGrantedResponse grantedPer : report.getGrantedPermissionResponses()) {
                activity.showPermissionGranted(grantedPer.getPermissionName());
            }

            for (PermissionDeniedResponse perRes : report.getDeniedPermissionResponses()) {
                activity.showPermissionDenied(perRes.getPermissionName(), perRes.isPermanentlyDenied());
                if (perRes.isPermanentlyDenied()) {
                    denied = true;
                }
            }
            if(denied){
                activity.permissionDeniedPermanently();
            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // The request list is ignored, and the activity alone decides whether to continue or
        // cancel through the token.
        activity.showPermissionRationale(permissionToken);
    }
}
