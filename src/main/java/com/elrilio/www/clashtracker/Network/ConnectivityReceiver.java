/*
 * On each connectivity broadcast, refreshes the open Main screen and restarts or stops the widget
 * update service. When Main.INSTANCE is set and the network is up, it resets Main.HIT_COUNTER,
 * swaps LINEAR_LAYOUT for LV on a first run or animates the progress bar back in otherwise, then
 * calls createApiRequests; when offline it shows a long toast. The widget service step runs
 * whether or not Main is open. The code depends on Main's static view fields being set while the
 * screen exists.
 */
package com.elrilio.www.clashtracker.Network;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elrilio.www.clashtracker.UI.Main;
import com.elrilio.www.clashtracker.Utilities.Boast;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.Services.BasicWidgetUpdateService;

/**
 * If the internet is disconnected while the app is in use, the app will update
 * itself accordingly.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null INSTANCE means no Main screen is open, so the UI refresh is skipped and only the
        // service handling below runs.
        if (Main.INSTANCE != null) {
            // Any exception from the static UI fields is printed and swallowed, so the service
            // handling below still runs.
            try {
                if (CoreUtilities.isInternetAvailable(Main.INSTANCE)) {
                    Main.HIT_COUNTER = 0;

                    if (Main.IS_FIRST_TIME) {
                        Main.LINEAR_LAYOUT.setVisibility(View.GONE);
                        Main.LV.setVisibility(View.VISIBLE);
                    } else {
                        // Moves the bar back to translationX 0 and full alpha over 500 ms, and
                        // marks it VISIBLE only once the animation ends.
                        Main.SMOOTHPROGRESSBAR.animate()
                                .translationX(0).alpha(1).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                Main.SMOOTHPROGRESSBAR.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    Main.INSTANCE.createApiRequests();
                } else {
                    Boast.makeText(Main.INSTANCE, "Internet connection lost", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (CoreUtilities.isInternetAvailable(context)) {
            Intent serviceIntent = new Intent(context, BasicWidgetUpdateService.class);
            // Stopping before starting means the service begins afresh rather than getting another
            // start command on a running instance.
            context.stopService(serviceIntent);
            context.startService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(context, BasicWidgetUpdateService.class);
            context.stopService(serviceIntent);

        }
    }
}
