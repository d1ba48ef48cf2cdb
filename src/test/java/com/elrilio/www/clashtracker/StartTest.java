/*
 * Drives the app's launch path under Robolectric against a local API stub. Each test gets a fresh
 * stub from setUp, with its URL saved as the core URL, and tearDown stops it. Most tests then
 * build SplashScreenActivity and poll the main looper until the state they check has appeared,
 * because the activity's work finishes in callbacks that only run when the looper is idled. The
 * other tests check the forced-update dialog, a stale update flag being cleared, an offline
 * request failing at the interceptor, and two text-cleaning helpers.
 */
package com.elrilio.www.clashtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Network.ConnectivityInterceptor;
import com.elrilio.www.clashtracker.Network.NetworkCalls;
import com.elrilio.www.clashtracker.Network.NoConnectivityException;
import com.elrilio.www.clashtracker.UI.Main;
import com.elrilio.www.clashtracker.UI.SplashScreenActivity;
import com.elrilio.www.clashtracker.Utilities.CoreUtilities;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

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

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiStubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        context = RuntimeEnvironment.getApplication();
        // This has to run before any activity is built so that its requests reach the stub; the
        // forced-update test overrides it afterwards with an address nobody listens on.
        PreferenceHandler.saveCoreUrl(context, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Checks the condition, then sleeps 50 ms and idles the main looper, at most 100 times (about
     * five seconds), so results posted from network threads get delivered. A timeout returns
     * quietly, so each caller follows up with its own assertion or with a call that fails on a
     * null result.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static SplashScreenActivity splash() {
        // setup() takes the activity through create, start and resume, so its launch checks have
        // begun by the time it returns.
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registersOnFirstRunThenGoesStraightToMain() throws Exception {
        final SplashScreenActivity first = splash();
        final View prompt = first.findViewById(R.id.linear_register_container);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        first.findViewById(R.id.button_register).performClick();
        // No wait comes before this assertion, so an empty tag is rejected while the click is
        // still being handled.
        assertEquals("Please enter your player tag", ShadowToast.getTextOfLatestToast());

        EditText tag = (EditText) first.findViewById(R.id.text_player_tag);
        tag.setText("#QQQ");
        first.findViewById(R.id.button_register).performClick();
        waitFor(() -> "No player found with this tag".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No player found with this tag", ShadowToast.getTextOfLatestToast());
        // A tag the stub rejects leaves the splash open, so the player can try again.
        assertFalse(first.isFinishing());

        // Typed as a player would: lower case, with '#' and a space.
        tag.setText("#2pp0 jccl");
        first.findViewById(R.id.button_register).performClick();
        waitFor(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // The stored tag is upper-cased and its space removed, so "#2pp0 jccl" becomes
        // "#2PP0JCCL". Passing true returns it without the '#'.
        assertEquals("#2PP0JCCL", CoreUtilities.getPlayerTag(context, false));
        assertEquals("2PP0JCCL", CoreUtilities.getPlayerTag(context, true));

        final Main main = Robolectric.buildActivity(Main.class, next).setup().get();
        // Waits until the static Main.HIT_COUNTER reaches 3 before reading the fields that Main
        // fills from the stub's player data.
        waitFor(() -> Main.HIT_COUNTER == 3);
        assertEquals("Tracker Ace", text(main, R.id.text_player_name));
        assertEquals("Elder", text(main, R.id.text_player_role));
        assertEquals("11", PreferenceHandler.getTownHallLevel(main));
        assertEquals("5", PreferenceHandler.getCleanedBuilderBaseLevel(main));
        // Registration clears the first-time flag; the second splash below depends on that.
        assertFalse(PreferenceHandler.isFirstTime(main));

        SplashScreenActivity later = splash();
        // With a stored tag and the flag cleared, the splash finishes on its own and starts Main,
        // and the register prompt stays GONE.
        waitFor(later::isFinishing);
        assertEquals(Main.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, later.findViewById(R.id.linear_register_container).getVisibility());
    }

    @Test
    public void forcedUpdateOnlyOpensTheStorePage() throws Exception {
        // Saved by a push message; the server cannot be reached, so the saved state holds.
        PreferenceHandler.saveUpdateAvailableState(context, true, 2);
        // Port 1 on the loopback address refuses the connection, so the update flag saved just
        // above is never overwritten by a server answer.
        PreferenceHandler.saveCoreUrl(context, "http://127.0.0.1:1/");
        SplashScreenActivity activity = splash();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Not cancelable, with the negative button hidden, so the only way out of the dialog is
        // the positive button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button starts a view intent whose data is the store URI for this package.
        assertEquals("market://details?id=com.elrilio.www.clashtracker",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void serverAnswerClearsAStaleUpdateState() throws Exception {
        // A flag saved as true for the same code is expected to be reset to false once the
        // reachable stub answers, and no dialog is expected.
        PreferenceHandler.saveUpdateAvailableState(context, true, 1);
        SplashScreenActivity activity = splash();
        final View prompt = activity.findViewById(R.id.linear_register_container);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertFalse(PreferenceHandler.getUpdateAvailableState(context, 1));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineRequestEndsInNoConnectivityException() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the ConnectivityInterceptor is expected to throw before any
        // request reaches the stub. The Retrofit client is built here with only that interceptor.
        shadowOf(manager).setActiveNetworkInfo(null);
        NetworkCalls calls = new Retrofit.Builder()
                .baseUrl(PreferenceHandler.getCoreurl(context))
                .client(new OkHttpClient.Builder().addInterceptor(new ConnectivityInterceptor(context)).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(NetworkCalls.class);
        try {
            calls.getUser("2PP0JCCL").execute();
            // Reached only when execute() returns normally, which turns a request that went out
            // into a test failure.
            throw new AssertionError("request went out offline");
        } catch (NoConnectivityException expected) {
        }
    }

    @Test
    public void builderHallTextGivesItsNumberOrZero() {
        assertEquals("5", CoreUtilities.getCleanedBuilderBaseLevel("Builder Hall 5"));
        // With no number after the prefix the level comes back as "0", the same value a player
        // without a builder hall gets.
        assertEquals("0", CoreUtilities.getCleanedBuilderBaseLevel("Builder Hall "));
        // The API's camel-case role "coLeader" is turned into the display text "Co-leader".
        assertTrue(CoreUtilities.getCleanedRole("coLeader").equals("Co-leader"));
    }
}
