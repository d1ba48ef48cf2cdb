/*
 * Robolectric tests for the upgrade planner. It shows home village pages sized by the town hall
 * level saved in user preferences, or builder base pages when the isBuilderBase extra is set. Each
 * test sets the level, builds the activity and looks views up by resource name, so a row kind can
 * be checked at its last allowed index and the one after it. Seek bar moves and wall counts go to
 * PreferenceHandler, and a second activity built from the same preferences shows them again. No
 * network is involved.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseDefenceBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.DefenceUpdateFragment;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradePlannerTest {

    /**
     * The level is written with commit, not apply, so it is stored before setup lets the fragments
     * read it.
     */
    private static Activity openPlanner(String townHall) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(PreferenceHandler.USER_PREFS_NAME, 0).edit().putString("townhall_level", townHall).commit();
        Activity activity = Robolectric.buildActivity(ProgressUpdatesHandlerActivity.class,
                new Intent(context, ProgressUpdatesHandlerActivity.class)).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Visits every page so that all three are built.
        pager.setCurrentItem(2);
        // Runs the queued fragment work so every page has its views before lookups start.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Resolves the id from its name at run time. An unknown name gives id 0, findViewById returns
     * null, and the caller then fails with a NullPointerException.
     */
    private static View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, String name) {
        return ((TextView) view(activity, name)).getText().toString();
    }

    private static boolean shown(Activity activity, String name) {
        return view(activity, name).getVisibility() == View.VISIBLE;
    }

    /** Town hall 8: as many rows as the hall allows, up to its highest level, and no more. */
    @Test
    public void homeVillagePagesShowTheRowsOfTheTownHall() {
        Activity activity = openPlanner("8");

        // For town hall 8, five cannons show and the sixth is hidden.
        assertTrue(shown(activity, "liner_cannon_05"));
        assertFalse(shown(activity, "liner_cannon_06"));
        // Shows 10, the highest cannon level offered at town hall 8.
        assertEquals("10", text(activity, "text_cannon_01_higher_level"));
        assertTrue(shown(activity, "text_progress_title_9"));
        assertFalse(shown(activity, "text_progress_title_10"));
        // Wall containers go up to level 8 here, while the line views stop at level 7.
        assertTrue(shown(activity, "linear_wall_container_8"));
        assertFalse(shown(activity, "linear_wall_container_9"));
        assertTrue(shown(activity, "lineview_level_7_wall"));
        assertFalse(shown(activity, "lineview_level_8_wall"));

        // Army page: dark spells are shown, with four army camps but only one barracks, and army
        // camps cap at 6.
        assertTrue(shown(activity, "card_darkspell_levels_card"));
        assertTrue(shown(activity, "liner_armycamp_04"));
        assertTrue(shown(activity, "liner_barrack_01"));
        assertFalse(shown(activity, "liner_barrack_02"));
        assertEquals("6", text(activity, "text_armycamp_01_higher_level"));

        // Resource page: six gold mines are shown, and gold storage caps at 11.
        assertTrue(shown(activity, "liner_goldmine_06"));
        assertFalse(shown(activity, "liner_goldmine_07"));
        assertEquals("11", text(activity, "text_goldstorage_01_higher_level"));
    }

    /** A town hall 1 has no walls, army building beyond one camp and barracks, nor traps. */
    @Test
    public void townHallOneHidesWhatItCannotBuild() {
        Activity activity = openPlanner("1");

        // Town hall 1 still shows a second cannon, but progress titles 3 and 19, the first wall
        // container, the lab card and the clan castle title are all hidden.
        assertTrue(shown(activity, "liner_cannon_02"));
        assertFalse(shown(activity, "text_progress_title_3"));
        assertFalse(shown(activity, "text_progress_title_19"));
        assertFalse(shown(activity, "linear_wall_container_1"));
        assertTrue(shown(activity, "liner_armycamp_01"));
        assertFalse(shown(activity, "card_lab_levels_card"));
        assertFalse(shown(activity, "text_clancastle_title"));
    }

    /** A user's move stores the level, shows it and its image, and comes back on the next visit. */
    @Test
    public void movedLevelsAreStoredAndComeBack() {
        Activity activity = openPlanner("11");
        // onProgressChanged is called directly with fromUser true, which acts as a user move
        // without any touch events.
        DiscreteSeekBar cannon = (DiscreteSeekBar) view(activity, "seekbar_cannon_07");
        cannon.onProgressChanged(cannon, 14, true);
        DiscreteSeekBar barracks = (DiscreteSeekBar) view(activity, "seekbar_barrack_01");
        barracks.onProgressChanged(barracks, 12, true);
        DiscreteSeekBar storage = (DiscreteSeekBar) view(activity, "seekbar_darkstorage_01");
        storage.onProgressChanged(storage, 6, true);

        assertEquals("14", text(activity, "text_cannon_07_current_level"));
        // Every level's image is one placeholder, so the drawable may be recorded under either name.
        int image = shadowOf(((ImageView) view(activity, "img_cannon_07")).getDrawable()).getCreatedFromResId();
        assertTrue(activity.getResources().getResourceEntryName(image).startsWith("img_cannon_"));
        // seekbar_cannon_07 is stored at index 6 of the cannon levels, since row numbers start at
        // 1 and the array starts at 0.
        assertEquals(14, (int) PreferenceHandler.getDefenceLevels(activity, "cannon")[6]);

        // A fresh activity reads the stored levels back from preferences.
        Activity again = openPlanner("11");
        assertEquals(14, ((DiscreteSeekBar) view(again, "seekbar_cannon_07")).getProgress());
        assertEquals("14", text(again, "text_cannon_07_current_level"));
        // An untouched row reads 0.
        assertEquals("0", text(again, "text_cannon_06_current_level"));
        assertEquals("12", text(again, "text_barrack_01_current_level"));
        assertEquals("6", text(again, "text_darkstorage_01_current_level"));
    }

    /**
     * Opens the count dialog for one wall level, types the text and presses OK. The dialog is
     * returned so the caller can see whether a refusal kept it open.
     */
    private static AlertDialog editWalls(Activity activity, int level, String count) {
        view(activity, "img_level_" + level + "_walls_edit").performClick();
        // Lets the dialog opened by the click appear before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_number_of_walls)).setText(count);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Town hall 8 has 225 walls: a count is stored only when given and within the walls left. */
    @Test
    public void wallsDialogStoresACountWithinTheWallsLeft() {
        Activity activity = openPlanner("8");

        // Whitespace alone counts as no value, and the dialog stays open for another try.
        AlertDialog dialog = editWalls(activity, 1, " ");
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // 226 is one over the 225 walls of town hall 8, so nothing is stored and level 1 stays at
        // 0.
        editWalls(activity, 1, "226");
        assertEquals("Value must lower than or equal to 225", ShadowToast.getTextOfLatestToast());
        assertEquals(0, (int) PreferenceHandler.getWallCounts(activity, 1, DefenceUpdateFragment.IS_NORMAL_WALL)[0]);

        dialog = editWalls(activity, 1, "100");
        assertEquals("Walls count updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals("100", text(activity, "text_level_1_wall_count"));
        assertEquals(100, (int) PreferenceHandler.getWallCounts(activity, 1, DefenceUpdateFragment.IS_NORMAL_WALL)[0]);

        // The walls counted at level 1 are no longer left for level 2.
        editWalls(activity, 2, "126");
        // After 100 walls are placed at level 1, the cap for level 2 is 225 - 100 = 125.
        assertEquals("Value must lower than or equal to 125", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(activity, "text_level_2_wall_count"));
    }

    @Test
    public void builderBaseExtraHostsTheBuilderBasePages() {
        Context context = RuntimeEnvironment.getApplication();
        // The isBuilderBase extra switches the activity to four builder base tabs, with
        // BuilderBaseDefenceBuildingsFragment as the first fragment.
        Activity activity = Robolectric.buildActivity(ProgressUpdatesHandlerActivity.class,
                new Intent(context, ProgressUpdatesHandlerActivity.class).putExtra("isBuilderBase", true)).setup().get();

        assertEquals(4, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertTrue(((ProgressUpdatesHandlerActivity) activity).getSupportFragmentManager().getFragments().get(0)
                instanceof BuilderBaseDefenceBuildingsFragment);
    }
}
