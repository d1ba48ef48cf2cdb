/*
 * Drives CustomFirebaseMessageReceiverService under Robolectric. Each test builds a message data
 * map and hands it to onMessageReceived, then reads the notification posted under id 0. It fires
 * that notification's content intent and checks which activity or view intent was started. The
 * tests cover missing fields, the screen each goto code opens, and which messages are withheld.
 * Whether a message reaches its goto screen depends on the is_first_time preference, so tests call
 * notFirstRun before tapping. The service and the started screens both read preferences from the
 * application held in app.
 */
package com.elrilio.www.clashtracker.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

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
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    // Index is the "goto" code; code 9 opens the store.
    static final Class<?>[] SCREENS = {SplashScreenActivity.class, Main.class,
            UpgradeAnalyzerDecisionMakerActivity.class, SearchDecisionMakerActivity.class, ClanSearchActivity.class,
            PlayerSearchActivity.class, BookmarksDecisionMakerActivity.class, DonationHandlerActivity.class,
            GetProVersionActivity.class, null, SplashScreenActivity.class, SplashScreenActivity.class,
            SplashScreenActivity.class, BestLayoutsDecisionMakerActivity.class, NormalBaseGallaryActivity.class,
            BuilderbaseGalleryActivity.class, ProgressUpdatesHandlerActivity.class,
            ProgressUpdatesHandlerActivity.class, SplashScreenActivity.class};

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built and created through Robolectric, so its system services, such as the notification
     * manager used by tap, belong to the test application.
     */
    CustomFirebaseMessageReceiverService service = Robolectric.buildService(CustomFirebaseMessageReceiverService.class).create().get();

    /**
     * Builds a complete message for a goto code with a fixed title and an empty body; isSilent and
     * deliverToVersion pass through as text, so tests can try values the service should withhold.
     */
    private Intent tap(String code, String isSilent, String version) throws Exception {
        Map<String, String> data = new HashMap<>();
        data.put("goto", code);
        data.put("title", "News");
        data.put("body", "");
        data.put("isSilent", isSilent);
        data.put("deliverToVersion", version);
        return tap(data);
    }

    /**
     * Hands the message to the service and taps the notification it shows; null when none shows.
     */
    private Intent tap(Map<String, String> data) throws Exception {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications, so a message that posts none reads as null below instead
        // of finding the previous tap's notification.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage(data));
        // Only the notification with id 0 is read; one posted under another id would count as
        // none.
        Notification notification = shadowOf(manager).getNotification(0);
        if (notification == null)
            return null;
        // Firing the pending intent starts its target in the Robolectric application, where
        // getNextStartedActivity then picks it up.
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void missingFieldsFallBack() throws Exception {
        notFirstRun();
        Map<String, String> data = new HashMap<>();
        // An empty map posts no notification, and neither does one with only isSilent set to
        // false; deliverToVersion must also be present.
        assertNull(tap(data));
        data.put("isSilent", "false");
        assertNull(tap(data));
        data.put("deliverToVersion", "*");
        // Without goto, title or body the message opens the start screen.
        assertEquals(SplashScreenActivity.class.getName(), tap(data).getComponent().getClassName());
    }

    private void notFirstRun() {
        app.getSharedPreferences(PreferenceHandler.USER_PREFS_NAME, 0).edit().putBoolean("is_first_time", false).commit();
    }

    @Test
    public void eachGotoCodeOpensItsScreen() throws Exception {
        notFirstRun();
        // Points the core url at a local port, so network calls made while the screens start up
        // stay on this machine.
        PreferenceHandler.saveCoreUrl(app, "http://127.0.0.1:9/");
        for (int code = 0; code < SCREENS.length; code++) {
            // Version 6 is delivered here, whereas deliveryRules shows version 5 withheld.
            Intent intent = tap(String.valueOf(code), "false", "6");
            // Code 9 has no screen: its tap yields a view intent for the app's store page instead
            // of an intent naming a component.
            if (SCREENS[code] == null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals("market://details?id=com.elrilio.www.clashtracker", intent.getDataString());
                continue;
            }
            assertEquals("code " + code, SCREENS[code].getName(), intent.getComponent().getClassName());
            // Codes 16 and 17 both open the progress screen; only 17 sets isBuilderBase true, and
            // every other code must leave it false or absent.
            assertEquals(code == 17, intent.getBooleanExtra("isBuilderBase", false));
            // Starting each screen with the tap's intent means a crash in its startup for that
            // code fails the test.
            Robolectric.buildActivity(SCREENS[code].asSubclass(Activity.class), intent).setup();
            // Code 11 turns on update state 2 and leaves state 1 off; the check after the loop
            // shows that state 1 is on by the time all codes have run.
            if (code == 11) {
                assertTrue(PreferenceHandler.getUpdateAvailableState(app, 2));
                assertFalse(PreferenceHandler.getUpdateAvailableState(app, 1));
            }
        }
        assertTrue(PreferenceHandler.getUpdateAvailableState(app, 1));
    }

    @Test
    public void deliveryRules() throws Exception {
        // Before the player registers every message opens the start screen.
        assertEquals(SplashScreenActivity.class.getName(), tap("8", "false", "6").getComponent().getClassName());
        notFirstRun();
        // After registration a silent message posts nothing.
        assertNull(tap("8", "true", "6"));
        // Version 5 is withheld while 6 passes in eachGotoCodeOpensItsScreen, and the wildcard on
        // the next line passes as well.
        assertNull(tap("8", "false", "5"));
        assertEquals(GetProVersionActivity.class.getName(), tap("8", "false", "*").getComponent().getClassName());
    }
}
