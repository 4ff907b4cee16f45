package com.ixvanex.smartcommunity.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvanex.smartcommunity.BaseApplication;

/**
 * Receives the "repeating" alarm that BaseApplication schedules and refreshes the token.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The literal goes first so that a null action gives false.
        if ("repeating".equals(intent.getAction())) {
            BaseApplication.getInstance().refreshToken();
        }
    }
}
