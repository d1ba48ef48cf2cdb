/*
 * Robolectric tests for the clan search and clan details screens, run against an ApiStubServer
 * whose address is saved as the core URL before each test so the app's requests reach it. The
 * polling helper, the text reader and the started-intent check come from PlayerDetailsTest. That
 * waitFor returns quietly on timeout, so each test asserts the expected state itself after
 * waiting. Robolectric never launches activities on its own: a click records an intent, started
 * pulls it out, and open builds the target activity from it.
 */
package com.elrilio.www.clashtracker.UI;

import static com.elrilio.www.clashtracker.UI.PlayerDetailsTest.started;
import static com.elrilio.www.clashtracker.UI.PlayerDetailsTest.text;
import static com.elrilio.www.clashtracker.UI.PlayerDetailsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowToast;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class ClanDetailsTest {

    private ApiStubServer server;

    /**
     * Must run before any activity is built, since the screens read the core URL when they send
     * requests.
     */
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
     * Polls until the activity either finishes, which is how a failed lookup ends, or shows its
     * members card, which happens once the clan has loaded; whichever comes first ends the wait.
     */
    private static ClanDetailsActivity open(Intent intent) throws InterruptedException {
        final ClanDetailsActivity details = Robolectric.buildActivity(ClanDetailsActivity.class, intent).setup().get();
        waitFor(() -> details.isFinishing() || details.findViewById(R.id.card_clan_members).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * The tag travels in the clanTag extra.
     */
    private static ClanDetailsActivity open(String tag) throws InterruptedException {
        return open(new Intent(RuntimeEnvironment.getApplication(), ClanDetailsActivity.class).putExtra("clanTag", tag));
    }

    @Test
    public void searchShowsClanAndMemberOpensPlayer() throws Exception {
        // An empty tag is refused with a toast before any screen is started.
        ClanSearchActivity search = Robolectric.buildActivity(ClanSearchActivity.class).setup().get();
        search.findViewById(R.id.button_clan_search).performClick();
        assertEquals("Please enter a clan tag", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.text_clan_tag)).setText("#8yvylvq");
        // The search screen accepts the typed '#8yvylvq' with its '#' and lower case, then records
        // an intent for ClanDetailsActivity.
        search.findViewById(R.id.button_clan_search).performClick();

        ClanDetailsActivity clan = open(started(search, ClanDetailsActivity.class));
        assertFalse(clan.isFinishing());
        assertEquals(View.VISIBLE, clan.findViewById(R.id.card_clan_basic_details).getVisibility());
        assertEquals("Night Raiders", text(clan, R.id.text_clan_name));
        assertEquals("10", text(clan, R.id.text_clan_level));
        // Three counts joined by ' / '.
        assertEquals("152 / 61 / 4", text(clan, R.id.text_war_record));
        LinearLayout members = (LinearLayout) clan.findViewById(R.id.linear_clan_members);
        // The stub clan has two members, so index 1 is the second row.
        assertEquals(2, members.getChildCount());
        View quiet = members.getChildAt(1);
        assertEquals("Quiet Builder", ((TextView) quiet.findViewById(R.id.text_player_name)).getText().toString());
        // Role, level and trophies are joined with two spaces each.
        assertEquals("Member  Level 28  Trophies: 870", ((TextView) quiet.findViewById(R.id.text_member_details)).getText().toString());

        // Tapping a member row starts the player screen, and PlayerDetailsTest.open waits on it
        // until all four of its cards show.
        quiet.performClick();
        PlayerDetailsActivity player = PlayerDetailsTest.open(started(clan, PlayerDetailsActivity.class));
        assertEquals("Quiet Builder", text(player, R.id.text_player_name));
    }

    @Test
    public void unknownClanAndNoConnection() throws Exception {
        // A tag the stub does not know makes the screen finish with a toast instead of showing
        // cards.
        ClanDetailsActivity unknown = open("QQQQQQ");
        assertTrue(unknown.isFinishing());
        assertEquals("Not a valid clan. Or coc servers may under maintenance", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen reports offline; this shadow setting stays for the
        // rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        final ClanDetailsActivity offline = Robolectric.buildActivity(ClanDetailsActivity.class,
                new Intent().putExtra("clanTag", "8YVYLVQ")).setup().get();
        // The open helper is not used here; the wait is on the offline toast, and the screen stays
        // open rather than finishing.
        waitFor(() -> "No internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void bookmarkAddsAndRemovesClan() throws Exception {
        ClanDetailsActivity clan = open("8YVYLVQ");
        DatabaseHelper db = new DatabaseHelper(clan);
        clan.findViewById(R.id.img_bookmark_status).performClick();
        assertEquals("Bookmark Added", ShadowToast.getTextOfLatestToast());
        // Columns are read by position: 0 is the name, 1 the level, 2 the tag.
        Cursor saved = db.getAllBookmarks("clan");
        assertTrue(saved.moveToFirst());
        assertEquals("Night Raiders", saved.getString(0));
        assertEquals("10", saved.getString(1));
        assertEquals("8YVYLVQ", saved.getString(2));
        saved.close();

        // A second click on the same icon removes the bookmark.
        clan.findViewById(R.id.img_bookmark_status).performClick();
        assertEquals("Bookmark Removed", ShadowToast.getTextOfLatestToast());
        assertFalse(db.isAlreadyAdded("8YVYLVQ", "clan"));
    }
}
