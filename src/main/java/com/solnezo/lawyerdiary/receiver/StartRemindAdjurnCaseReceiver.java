/*
 * Receives the daily alarm broadcast and starts RemindAdjurnCasesService, which decides whether to
 * notify. Any exception thrown while starting the service is caught and only printed, so the
 * broadcast still completes normally.
 */
package com.solnezo.lawyerdiary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnezo.lawyerdiary.service.RemindAdjurnCasesService;

public class StartRemindAdjurnCaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, RemindAdjurnCasesService.class);
        try {
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
