/*
 * Robolectric tests for three edge paths: the main screen's response to network changes, the pro
 * version screen's store button, and the donation screen's refusal. A stub server supplies answers
 * through the saved core URL. The waitFor here fails the test if its condition is still false
 * after about 100 polls.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.Services.BasicWidgetUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityProDonationTest {

    Application app = RuntimeEnvironment.getApplication();
    ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        PreferenceHandler.saveCoreUrl(app, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each pass sleeps 50 ms so background requests can finish, then runs queued main-looper tasks
     * so their callbacks update the screen.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void connectivityChangeRefreshesLiveMainOrTellsConnectionLost() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        // Launching Main leaves the counter at 3 once its startup requests are answered.
        waitFor(() -> Main.HIT_COUNTER == 3);
        // Cleared so the next check sees only a service started by the broadcast.
        shadowOf(app).clearStartedServices();

        // Answers are counted again from 0 only when the change starts new requests.
        Main.HIT_COUNTER = -1;
        // With a network present, the change reloads Main and starts the widget update service.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> Main.HIT_COUNTER >= 3);
        assertEquals(BasicWidgetUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(app).clearStartedServices();
        // Removing the active network makes the next broadcast take the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the receiver queued by the broadcast before its effects are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("Internet connection lost", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        // Offline, the widget update service is stopped rather than started.
        assertEquals(BasicWidgetUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void proScreenShowsFeaturesAndGetProOpensStoreLinkOrInformation() throws Exception {
        GetProVersionActivity activity = Robolectric.buildActivity(GetProVersionActivity.class).setup().get();
        View features = activity.findViewById(R.id.card_pro_features);
        // The features card shows only after its data loads.
        waitFor(() -> features.getVisibility() == View.VISIBLE);

        // No store link known yet: the information dialog, while the link is fetched again.
        PreferenceHandler.saveProVersionUrl(app, "");
        activity.findViewById(R.id.btn_get_pro).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The refetch stores a non-empty link; the same button then opens that link with
        // ACTION_VIEW.
        waitFor(() -> !PreferenceHandler.loadProVersionUrl(app).equals(""));
        activity.findViewById(R.id.btn_get_pro).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.elrilio.www.clashtracker.pro", store.getDataString());
    }

    @Test
    public void donationReportsUnpaidAnswer() {
        DonationHandlerActivity activity = Robolectric.buildActivity(DonationHandlerActivity.class).setup().get();
        // The unpaid answer is reported at once, so no waiting is needed.
        activity.findViewById(R.id.btn_donate).performClick();
        assertEquals("Donation did not go through. You have not been charged.", ShadowToast.getTextOfLatestToast());
    }
}
