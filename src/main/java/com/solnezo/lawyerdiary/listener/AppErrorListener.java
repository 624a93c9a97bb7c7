/*
 * Handles errors that the Dexter permission library raises during a request by logging them under
 * the Dexter tag, with no retry and no user message.
 */
package com.solnezo.lawyerdiary.listener;

import android.util.Log;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

public class AppErrorListener implements PermissionRequestErrorListener {
    @Override
    public void onError(DexterError error) {
        Log.e("Dexter", "There was an error: " + error.toString());
    }
}
