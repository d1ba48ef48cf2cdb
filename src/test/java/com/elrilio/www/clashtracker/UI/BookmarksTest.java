/*
 * Follows the bookmarks screen from empty to a player and a clan bookmark, then to opening each
 * one and removing the clan. Rows go into the database through DatabaseHelper while the screen is
 * open, and a pause and resume makes the list show them. Tapping a row's card opens a list dialog:
 * item 0 opens the details screen and item 1 removes the bookmark. btn_option_2 switches the list
 * from players to clans.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrilio.www.clashtracker.Database.DatabaseHelper;
import com.elrilio.www.clashtracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    /**
     * A RecyclerView lays out no rows until it has a size, so it is measured (spec 0 is
     * UNSPECIFIED) and laid out at 1000 by 2000; without that, findViewHolderForAdapterPosition
     * gives null and this throws.
     */
    private static View row(BookmarksDecisionMakerActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recv_bookmarks);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * which is passed as both position and id for the dialog's list; idling afterwards runs any
     * work the click posted, such as the list refresh.
     */
    private static void choose(View row, int which) {
        row.findViewById(R.id.card_main_bookmark_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsEachTypeOpensAndRemoves() {
        ActivityController<BookmarksDecisionMakerActivity> controller = Robolectric.buildActivity(BookmarksDecisionMakerActivity.class).setup();
        BookmarksDecisionMakerActivity activity = controller.get();
        TextView noBookmarks = (TextView) activity.findViewById(R.id.text_no_bookmarks);
        assertEquals(View.VISIBLE, noBookmarks.getVisibility());

        // Bookmarked on the details screens while the list is in the background.
        DatabaseHelper db = new DatabaseHelper(activity);
        db.addBookmark("Tracker Ace", "120", "2PP0JCCL", "player");
        db.addBookmark("Night Raiders", "10", "8YVYLVQ", "clan");
        // The test relies on the resume, not the inserts, to make the list show the new rows.
        controller.pause().resume();

        View player = row(activity, 0);
        assertEquals("Tracker Ace", ((TextView) player.findViewById(R.id.text_player_name)).getText().toString());
        // The tag is stored without '#' and shown as "(#TAG)".
        assertEquals("(#2PP0JCCL)", ((TextView) player.findViewById(R.id.text_player_tag)).getText().toString());
        choose(player, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The extra carries the tag exactly as it was stored, without '#'.
        assertEquals("2PP0JCCL", opened.getStringExtra("playerTag"));

        // After switching to clans, the only clan bookmark is at position 0 of the new list.
        activity.findViewById(R.id.btn_option_2).performClick();
        View clan = row(activity, 0);
        assertEquals("Night Raiders", ((TextView) clan.findViewById(R.id.text_player_name)).getText().toString());
        choose(clan, 0);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClanDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8YVYLVQ", opened.getStringExtra("clanTag"));

        // Removing the only clan empties the clan list, so the empty text shows and the list is
        // hidden, while the player bookmark stays in the database.
        choose(row(activity, 0), 1);
        assertFalse(new DatabaseHelper(activity).isAlreadyAdded("8YVYLVQ", "clan"));
        assertEquals(View.VISIBLE, noBookmarks.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recv_bookmarks).getVisibility());
        assertTrue(new DatabaseHelper(activity).isAlreadyAdded("2PP0JCCL", "player"));
    }
}
