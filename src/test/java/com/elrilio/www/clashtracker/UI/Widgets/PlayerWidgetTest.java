/*
 * Robolectric tests for the player details home-screen widget: its configure activity, its own
 * refresh button, and the BasicWidgetUpdateService timer that redraws every widget.
 * ShadowAppWidgetManager creates widget ids and keeps the view last drawn for each. Widget data
 * lives in PreferenceHandler keyed by id, so a test can store a tag directly and let the widget
 * fetch the rest from the stub server. The local waitFor also advances main-looper time, since the
 * service and the widget post delayed work, and it fails the test if its condition never holds.
 */
package com.elrilio.www.clashtracker.UI.Widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;
import com.elrilio.www.clashtracker.Utilities.Services.BasicWidgetUpdateService;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerWidgetTest {

    private ApiStubServer server;
    private Context app;
    /**
     * Shadow of the real AppWidgetManager; it renders each update so views can be read back by
     * widget id.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start();
        app = RuntimeEnvironment.getApplication();
        PreferenceHandler.saveCoreUrl(app, server.getUrl());
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            // Advancing 100 ms of looper time on each pass also runs delayed posts, not only tasks
            // that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.call());
    }

    private String widgetText(int id, int viewId) {
        // Reads from the view drawn by the latest update for that widget id.
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    /**
     * The configure screen learns which widget to fill from EXTRA_APPWIDGET_ID.
     */
    private PlayerBasicDetailsWidgetConfigureActivity configure(int id) {
        Intent intent = new Intent(app, PlayerBasicDetailsWidgetConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(PlayerBasicDetailsWidgetConfigureActivity.class, intent).setup().get();
    }

    /**
     * Skips the configure screen: a widget id with a stored tag is enough for a refresh or the
     * service to fetch the player.
     */
    private int widgetFor(String tag) {
        int id = widgets.createWidget(PlayerBasicDetailsWidget.class, R.layout.player_basic_details_widget);
        PreferenceHandler.savePlayerTag(app, id, tag);
        return id;
    }

    @Test
    public void searchedPlayerIsConfirmedShownAndDroppedOnDelete() throws Exception {
        final int id = widgets.createWidget(PlayerBasicDetailsWidget.class, R.layout.player_basic_details_widget);
        final PlayerBasicDetailsWidgetConfigureActivity activity = configure(id);
        ((EditText) activity.findViewById(R.id.text_widget_player_tag)).setText("#2pp0jccl");
        activity.findViewById(R.id.button_player_search).performClick();

        // The confirm card appears once the searched player has loaded.
        waitFor(() -> activity.findViewById(R.id.card_player_confirm).getVisibility() == View.VISIBLE);
        assertEquals("Tracker Ace", ((TextView) activity.findViewById(R.id.text_player_name)).getText().toString());
        // The clan tag is shown with its '#' inside brackets.
        assertEquals("(#8YVYLVQ)", ((TextView) activity.findViewById(R.id.text_clan_tag)).getText().toString());

        // Confirming sets RESULT_OK, finishes the screen and draws the widget right away from the
        // fetched values.
        activity.findViewById(R.id.btn_player_confirm_positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Tracker Ace", widgetText(id, R.id.text_widget_player_name));
        assertEquals("#2PP0JCCL", widgetText(id, R.id.text_widget_player_tag));
        assertEquals("2750", widgetText(id, R.id.text_widget_current_trophy));
        assertEquals("612", widgetText(id, R.id.text_widget_war_stars));

        // Delivers the delete broadcast straight to the widget's provider.
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Joining all seven saved values gives the empty string only if every one was cleared to
        // empty; a null would add the text 'null'.
        assertEquals("", PreferenceHandler.loadPlayerName(app, id) + PreferenceHandler.loadPlayerTag(app, id)
                + PreferenceHandler.loadPlayerDonationCount(app, id) + PreferenceHandler.loadPlayerWarStars(app, id)
                + PreferenceHandler.loadPlayerLeague(app, id) + PreferenceHandler.loadPlayerCurrentTrophy(app, id)
                + PreferenceHandler.loadPlayerExperience(app, id));
    }

    @Test
    public void selfWidgetUsesRegisteredTagOnlyWhenSomeoneIsRegistered() throws Exception {
        int id = widgets.createWidget(PlayerBasicDetailsWidget.class, R.layout.player_basic_details_widget);
        final PlayerBasicDetailsWidgetConfigureActivity activity = configure(id);
        CheckBox self = (CheckBox) activity.findViewById(R.id.check_self_widget);
        EditText tag = (EditText) activity.findViewById(R.id.text_widget_player_tag);

        // Without a registered base user, the self box is refused and unticked, and the tag field
        // stays editable.
        self.performClick();
        assertEquals("No base user found. Please login.", ShadowToast.getTextOfLatestToast());
        assertFalse(self.isChecked());
        assertTrue(tag.isEnabled());

        // Registering a base user needs only a tag and a response object; this one carries just a
        // Townhall field.
        PreferenceHandler.storePlayerDetails(activity, "LQ2CY2CP",
                new Gson().fromJson("{\"Townhall\":\"5\"}", TagRegisterResponseModal.class));
        // Now the box fills in the registered tag, locks the field and relabels the button 'Add
        // widget'.
        self.performClick();
        assertEquals("LQ2CY2CP", tag.getText().toString());
        assertFalse(tag.isEnabled());
        assertEquals("Add widget", ((Button) activity.findViewById(R.id.button_player_search)).getText().toString());

        // In self mode the button adds the widget without a confirm step, and the screen finishes.
        activity.findViewById(R.id.button_player_search).performClick();
        waitFor(activity::isFinishing);
        assertEquals("Quiet Builder", widgetText(id, R.id.text_widget_player_name));
        // The self flag is saved per widget id.
        assertTrue(PreferenceHandler.loadSelfWidgetState(app, id));
    }

    @Test
    public void refreshButtonRedrawsWithServerValues() throws Exception {
        final int id = widgetFor("9VJ2GU8R");
        // Clicks the refresh area on the widget's drawn view, which fetches this tag from the
        // stub.
        widgets.getViewFor(id).findViewById(R.id.relative_refresh_img_container).performClick();

        waitFor(() -> widgetText(id, R.id.text_widget_player_name).equals("Lone Wolf"));
        assertEquals("1620", widgetText(id, R.id.text_widget_current_trophy));
        assertEquals("Player's details updated successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshAnsweredWithAnErrorRedrawsSavedValues() throws Exception {
        // A launcher draws each full update afresh.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        // 'QQQQ' is a tag the stub answers with an error.
        final int id = widgetFor("QQQQ");
        PreferenceHandler.savePlayerName(app, id, "Saved Name");
        // Draws once so the first view holds the saved name and a refresh listener.
        PlayerBasicDetailsWidget.updateAppWidget(app, AppWidgetManager.getInstance(app), id);
        final View drawn = widgets.getViewFor(id);
        drawn.findViewById(R.id.relative_refresh_img_container).performClick();

        // A new view object proves a redraw happened; it must show the saved name, since the
        // failed fetch brought nothing new.
        waitFor(() -> widgets.getViewFor(id) != drawn && widgetText(id, R.id.text_widget_player_name).equals("Saved Name"));
        // The redrawn view must get its refresh listener back, or the button would stop working
        // after an error.
        assertTrue(widgets.getViewFor(id).findViewById(R.id.relative_refresh_img_container).hasOnClickListeners());
    }

    @Test
    public void serviceTimerRedrawsEveryWidgetEveryTwoMinutes() throws Exception {
        final int first = widgetFor("2PP0JCCL");
        ServiceController<BasicWidgetUpdateService> service =
                Robolectric.buildService(BasicWidgetUpdateService.class).create().startCommand(0, 1);
        try {
            waitFor(() -> widgetText(first, R.id.text_widget_player_name).equals("Tracker Ace"));

            // A widget added after start is picked up on the next tick, two minutes of looper time
            // later.
            final int second = widgetFor("LQ2CY2CP");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            waitFor(() -> widgetText(second, R.id.text_widget_player_name).equals("Quiet Builder"));
        } finally {
            // Destroyed in finally so the timer stops even when a wait fails.
            service.destroy();
        }

        // A destroyed service's timer stops.
        PreferenceHandler.savePlayerName(app, first, "Saved Name");
        // Two minutes of looper time pass, plus a short real-time settle; a live timer would have
        // overwritten 'Saved Name' by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saved Name", PreferenceHandler.loadPlayerName(app, first));
    }

    @Test
    public void searchRefusals() throws Exception {
        int id = widgets.createWidget(PlayerBasicDetailsWidget.class, R.layout.player_basic_details_widget);
        PlayerBasicDetailsWidgetConfigureActivity activity = configure(id);
        View search = activity.findViewById(R.id.button_player_search);

        search.performClick();
        // An empty tag is refused before any request is made.
        assertEquals("Enter any player's tag", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.text_widget_player_tag)).setText("#QQQQ");
        search.performClick();
        waitFor(() -> "No player found or servers may under maintenance".equals(ShadowToast.getTextOfLatestToast()));

        // A throwaway server on a free local port answers every path with 503 and no body, so the
        // search sees the servers as down.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        down.start();
        // Points the core URL at the throwaway server.
        PreferenceHandler.saveCoreUrl(app, "http://127.0.0.1:" + down.getAddress().getPort() + "/");
        search.performClick();
        waitFor(() -> "Our servers are under maintenance".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is dismissed once the refusal shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        down.stop(0);

        // Five more widgets push the count past the limit, and the refusal toast appears at once,
        // with no waiting.
        widgets.createWidgets(PlayerBasicDetailsWidget.class, R.layout.player_basic_details_widget, 5);
        search.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Maximum widget limit reached."));
    }
}
