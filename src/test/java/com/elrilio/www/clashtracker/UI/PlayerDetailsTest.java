/*
 * Robolectric tests for the player search and player details screens against an ApiStubServer,
 * plus the static helpers that ClanDetailsTest also uses. A search is driven from the home list
 * through the search chooser to the details screen. Each hop pulls the recorded intent and builds
 * the next activity from it. Details are checked field by field, followed by the no-clan and
 * unknown-tag paths, then bookmarking.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerDetailsTest {

    private ApiStubServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiStubServer.start();
        PreferenceHandler.saveCoreUrl(RuntimeEnvironment.getApplication(), server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 100 times, sleeping 50 ms and running main-looper tasks on each pass. On timeout
     * it simply returns, so callers must assert the final state themselves.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Assumes the view is a TextView; any other type throws ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the activity asked to start and checks its target class. The intent is
     * returned so the test can build that activity, since Robolectric does not start it.
     */
    static Intent started(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until the screen finishes, as an unknown tag makes it do, or until all four cards are
     * visible, meaning every section has been filled.
     */
    static PlayerDetailsActivity open(Intent intent) throws InterruptedException {
        final PlayerDetailsActivity details = Robolectric.buildActivity(PlayerDetailsActivity.class, intent).setup().get();
        waitFor(() -> details.isFinishing() || (shown(details, R.id.card_player_basic_details) && shown(details, R.id.card_builderbase_details)
                && shown(details, R.id.card_player_troops) && shown(details, R.id.card_player_achievements)));
        return details;
    }

    /**
     * The tag goes in the playerTag extra.
     */
    private PlayerDetailsActivity open(String tag) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), PlayerDetailsActivity.class).putExtra("playerTag", tag));
    }

    @Test
    public void searchFromHomeShowsPlayer() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ListView rows = (ListView) main.findViewById(R.id.list_main);
        // Header rows count in list positions, so the first real row is at position
        // getHeaderViewsCount(); clicking it starts the search chooser.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, first);
        Activity chooser = Robolectric.buildActivity(SearchDecisionMakerActivity.class, started(main, SearchDecisionMakerActivity.class)).setup().get();
        // Option 1 of the chooser leads to the player search screen.
        chooser.findViewById(R.id.btn_option_1).performClick();
        Activity search = Robolectric.buildActivity(PlayerSearchActivity.class, started(chooser, PlayerSearchActivity.class)).setup().get();

        // Searching with an empty field shows a toast and starts nothing.
        search.findViewById(R.id.button_player_search).performClick();
        assertEquals("Please enter a player tag", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.text_player_tag)).setText("#2pp0 jccl");
        // The search screen removes the '#' and the space and upper-cases the rest, so '#2pp0
        // jccl' becomes '2PP0JCCL'.
        search.findViewById(R.id.button_player_search).performClick();
        Intent intent = started(search, PlayerDetailsActivity.class);
        assertEquals("2PP0JCCL", intent.getStringExtra("playerTag"));

        PlayerDetailsActivity details = open(intent);
        assertFalse(details.isFinishing());
        assertEquals("Tracker Ace", text(details, R.id.text_player_name));
        // The tag is shown with its '#' restored and wrapped in brackets.
        assertEquals("(#2PP0JCCL)", text(details, R.id.text_player_tag));
        assertEquals("Elder", text(details, R.id.text_player_role));
        assertEquals("Night Raiders", text(details, R.id.text_clan_name));
        assertEquals("Clan Level: 10", text(details, R.id.text_clan_level));
        assertEquals("142", text(details, R.id.text_experience_level));
        assertEquals("Builder Hall 5", text(details, R.id.text_builderbase_th_level));
        assertEquals("Total wins: 318", text(details, R.id.text_builder_base_battle_wins_count));
        assertEquals("7", text(details, R.id.text_barbarian_level));
        assertEquals("2", text(details, R.id.text_cannon_cart_level));
        assertEquals("3", text(details, R.id.text_skeleton_spell_level));
        assertEquals("12", text(details, R.id.text_battle_machine_level));
        assertEquals("Sweet Victory!", text(details, R.id.text_xp_1_title));
        assertEquals(3, ((ProgressBar) details.findViewById(R.id.stacked_1_achievement)).getProgress());
        // The third achievement's bar takes the raw value 612 as its progress, matching the
        // '612/1000' text.
        assertEquals("612/1000", text(details, R.id.text_xp_3_value));
        assertEquals(612, ((ProgressBar) details.findViewById(R.id.stacked_3_achievement)).getProgress());
    }

    @Test
    public void playerWithoutClanAndUnknownTag() throws Exception {
        PlayerDetailsActivity loner = open("9VJ2GU8R");
        assertFalse(loner.isFinishing());
        // With no clan, the name reads 'no clan' and the clan tag view is hidden.
        assertEquals("no clan", text(loner, R.id.text_clan_name));
        assertEquals(View.GONE, loner.findViewById(R.id.text_clan_tag).getVisibility());
        // A player without a builder hall gets the labelled 'Builder Hall Level: 0' text, not the
        // 'Builder Hall N' form shown for a player who has one.
        assertEquals("Builder Hall Level: 0", text(loner, R.id.text_builderbase_th_level));

        PlayerDetailsActivity unknown = open("QQQQQQ");
        // An unknown tag ends the screen with a toast, which the wait in open accepts as done.
        assertTrue(unknown.isFinishing());
        assertEquals("Not a valid user. Or coc servers may under maintenance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkAddsAndRemovesPlayer() throws Exception {
        PlayerDetailsActivity details = open("LQ2CY2CP");
        DatabaseHelper db = new DatabaseHelper(details);
        details.findViewById(R.id.img_bookmark_status).performClick();
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        // Column 0 holds the name and column 2 the tag.
        android.database.Cursor saved = db.getAllBookmarks("player");
        assertTrue(saved.moveToFirst());
        assertEquals("Quiet Builder", saved.getString(0));
        assertEquals("LQ2CY2CP", saved.getString(2));
        saved.close();

        // A second click on the same icon removes the entry again.
        details.findViewById(R.id.img_bookmark_status).performClick();
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isAlreadyAdded("LQ2CY2CP", "player"));
    }
}
