/*
 * Turns each incoming Firebase data message into a local notification. It first picks the screen
 * the notification will open: users on their first run always go to the splash screen, and
 * everyone else goes to the screen chosen by the "goto" value, with some values also recording
 * that an update is available. It then builds the notification from the "title" and "body" values
 * or from defaults. The notification is posted only when "isSilent" is "false" and
 * "deliverToVersion" matches the hard-coded version or is "*".
 */
package com.elrilio.www.clashtracker.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.BestLayoutsDecisionMakerActivity;
import com.elrilio.www.clashtracker.UI.BookmarksDecisionMakerActivity;
import com.elrilio.www.clashtracker.UI.BuilderbaseGalleryActivity;
import com.elrilio.www.clashtracker.UI.ClanSearchActivity;
import com.elrilio.www.clashtracker.UI.DonationHandlerActivity;
import com.elrilio.www.clashtracker.UI.GetProVersionActivity;
import com.elrilio.www.clashtracker.UI.Main;
import com.elrilio.www.clashtracker.UI.NormalBaseGallaryActivity;
import com.elrilio.www.clashtracker.UI.PlayerSearchActivity;
import com.elrilio.www.clashtracker.UI.ProgressUpdatesHandlerActivity;
import com.elrilio.www.clashtracker.UI.SearchDecisionMakerActivity;
import com.elrilio.www.clashtracker.UI.SplashScreenActivity;
import com.elrilio.www.clashtracker.UI.UpgradeAnalyzerDecisionMakerActivity;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

public class CustomFirebaseMessageReceiverService extends FirebaseMessagingService {

    /**
     * Set to 6 at the start of each message and compared as the string "6" with the
     * "deliverToVersion" value.
     */
    Integer mCurrentVersion;      //Current version of application running on user device
    /**
     * Shared across messages, but every branch below assigns it before use, so no intent carries
     * over from an earlier message.
     */
    Intent intent;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        mCurrentVersion = 6;

        // The first-run check comes before any "goto" routing, so a first-run user always lands on
        // the splash screen.
        if (PreferenceHandler.isFirstTime(this)) {

            intent = new Intent(this, SplashScreenActivity.class);
            intent.putExtra("fromNotification", true);

        }
        else {

            // A missing "goto" matches no code and falls to the splash screen.
            if ("0".equals(remoteMessage.getData().get("goto"))) {
                //Go to Splash Screen
                intent = new Intent(this, SplashScreenActivity.class);
                // Each test puts the literal first, so a null "goto" fails every comparison
                // instead of throwing.
                intent.putExtra("fromNotification", true);
            } else if ("1".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, Main.class);
                intent.putExtra("fromNotification", true);
            } else if ("2".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, UpgradeAnalyzerDecisionMakerActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("3".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, SearchDecisionMakerActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("4".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, ClanSearchActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("5".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, PlayerSearchActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("6".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, BookmarksDecisionMakerActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("7".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, DonationHandlerActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("8".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, GetProVersionActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("9".equals(remoteMessage.getData().get("goto"))) {
                String appPackageName = this.getPackageName(); //The app's own package name
                // Code 9 opens the app's own store page through the market scheme; unlike every
                // other branch it adds no "fromNotification" extra and targets no class of this
                // app.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            } else if ("10".equals(remoteMessage.getData().get("goto"))) {
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("fromNotification", true);
            } else if ("11".equals(remoteMessage.getData().get("goto"))) {

                // Code 11 records an available update with the argument 2 before opening the
                // splash screen; code 12 below does the same with 1.
                PreferenceHandler.saveUpdateAvailableState(this, true, 2);
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("12".equals(remoteMessage.getData().get("goto"))) {

                PreferenceHandler.saveUpdateAvailableState(this, true, 1);
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("13".equals(remoteMessage.getData().get("goto"))) {
                //Latest Best Layouts

                intent = new Intent(this, BestLayoutsDecisionMakerActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("14".equals(remoteMessage.getData().get("goto"))) {
                //Normal Base Gallary

                intent = new Intent(this, NormalBaseGallaryActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("15".equals(remoteMessage.getData().get("goto"))) {
                //Builderbase Gallary

                intent = new Intent(this, BuilderbaseGalleryActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("16".equals(remoteMessage.getData().get("goto"))) {
                //Normal Base Progress Updates

                intent = new Intent(this, ProgressUpdatesHandlerActivity.class);
                intent.putExtra("fromNotification", true);

            } else if ("17".equals(remoteMessage.getData().get("goto"))) {

                //Builder Base Progress Updates

                intent = new Intent(this, ProgressUpdatesHandlerActivity.class);
                intent.putExtra("fromNotification", true);
                // Codes 16 and 17 open the same activity, and only this extra marks the
                // builder-base case.
                intent.putExtra("isBuilderBase", true);

            } else if ("18".equals(remoteMessage.getData().get("goto"))) {
                //Go to Splash Screen
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("fromNotification", true);
            } else {
                //If no keyword is found, open splash screen only
                intent = new Intent(this, SplashScreenActivity.class);
                intent.putExtra("fromNotification", true);
            }

        }

        // CLEAR_TOP closes any activities above the target if it is already in the task, so the
        // target comes to the front instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with ONE_SHOT means the intent can be used only once; UPDATE_CURRENT puts
        // this message's extras into a pending intent that is still unused.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The title and body checks below use TextUtils.isEmpty, so a missing key and an empty
        // string both fall back to the default text.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);

        //Check for notification title
        if (!TextUtils.isEmpty(remoteMessage.getData().get("title")))
            notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
        else
            notificationBuilder.setContentTitle("ClashTracker");    //Default title

        //Check for notification body
        if (!TextUtils.isEmpty(remoteMessage.getData().get("body")))
            notificationBuilder.setContentText(remoteMessage.getData().get("body"));
        else
            notificationBuilder.setContentText("New notifications available.");  //Default body

        //Does the device receive silent notification?
        if ("false".equals(remoteMessage.getData().get("isSilent"))) {

            // The notification is posted only when "isSilent" is exactly "false" and
            // "deliverToVersion" is "6" or "*"; a missing key in either check means nothing is
            // shown.
            if (mCurrentVersion.toString().equals(remoteMessage.getData().get("deliverToVersion")) || "*".equals(remoteMessage.getData().get("deliverToVersion"))) {

                // Auto-cancel removes the notification once it is tapped and its pending intent is
                // sent.
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
                notificationBuilder.setContentIntent(pendingIntent);
                // Values are milliseconds, starting with a delay: wait 200, vibrate 350, wait 250,
                // vibrate 350, wait 250.
                notificationBuilder.setVibrate(new long[]{200, 350, 250, 350, 250});
                // The red light is on for 3000 ms and off for 3000 ms.
                notificationBuilder.setLights(Color.RED, 3000, 3000);
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                // Every notification uses id 0, so a new one replaces any earlier one still
                // showing.
                notificationManager.notify(0, notificationBuilder.build());

            }
        }

    }
}
