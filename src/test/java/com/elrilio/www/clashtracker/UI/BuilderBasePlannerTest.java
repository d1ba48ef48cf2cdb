/*
 * Checks the builder base upgrade planner, opened as ProgressUpdatesHandlerActivity with
 * isBuilderBase set. Each test first stores the builder hall, and sometimes building levels and
 * wall counts, through PreferenceHandler using a bare activity as context, then opens the planner.
 * Tabs 0 to 2 are the defence, army and resource pages, found by fragment type. They show only the
 * rows the hall allows, and moving a seek bar stores the level at once. Tab 3 is the overview,
 * read as a flat list of visible texts and cut into sections, which prices every upgrade still
 * below max.
 */
package com.elrilio.www.clashtracker.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrilio.www.clashtracker.R;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseArmyBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseDefenceBuildingsFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseOverviewFragment;
import com.elrilio.www.clashtracker.UI.Fragments.BuilderBaseResourceBuildingsFragment;
import com.elrilio.www.clashtracker.Utilities.PreferenceHandler;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuilderBasePlannerTest {

    /**
     * home serves only as the Context for PreferenceHandler and the intent; planner is rebuilt by
     * each openPlanner call.
     */
    private Activity home;
    private ProgressUpdatesHandlerActivity planner;

    /** The home screen's refresh stores the player's builder hall. */
    private void player(String builderHall) {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceHandler.storeBuilderBaseDetails(home, builderHall, "1500", "40");
    }

    private void openPlanner() {
        Intent intent = new Intent(home, ProgressUpdatesHandlerActivity.class).putExtra("isBuilderBase", true);
        planner = Robolectric.buildActivity(ProgressUpdatesHandlerActivity.class, intent).setup().get();
    }

    /** Moves to the tab at position and gives the page shown there. */
    private View page(int position) {
        ((ViewPager) planner.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // Idling lets the pager's pending fragment work run, so the page's view exists before it
        // is looked up.
        ShadowLooper.idleMainLooper();
        // The array order has to match the pager's tab order: 0 defence, 1 army, 2 resources, 3
        // overview.
        Class<?> type = new Class<?>[]{BuilderBaseDefenceBuildingsFragment.class, BuilderBaseArmyBuildingsFragment.class,
                BuilderBaseResourceBuildingsFragment.class, BuilderBaseOverviewFragment.class}[position];
        // Pages are matched by fragment class, not position; if that fragment is not attached, the
        // AssertionError below is thrown.
        for (Fragment fragment : planner.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return fragment.getView();
        throw new AssertionError("no page " + position);
    }

    private static int shown(View page, int id) {
        return page.findViewById(id).getVisibility();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth-first in layout order, skipping any view that is not VISIBLE together
     * with everything under it. Subclasses of TextView such as buttons are collected too. Keeping
     * the order is what lets section() cut out a block by position.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** The texts of the section titled title: the title, its rows, then cost and time or the max message. */
    private static List<String> section(List<String> overview, String title, int size) {
        int at = overview.indexOf(title);
        assertTrue(title + " in " + overview, at >= 0);
        // Takes size entries starting at the first occurrence of the title, title included; for
        // example "Cannons" with 2 gives the title and the max message. A section shorter than
        // size makes subList throw.
        return overview.subList(at, at + size);
    }

    @Test
    public void pagesShowTheRowsTheHallAllowsAndStoreTheLevelsSet() {
        player("Builder Hall 5");
        PreferenceHandler.storeDefenceLevel("bcannon", 0, 3, home);
        // Stores 30 builder walls at level 2; the wall count label for that level is expected to
        // show it.
        PreferenceHandler.storeWallCount(home, 2, 30, BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL);
        openPlanner();

        View defences = page(0);
        assertEquals(View.GONE, shown(defences, R.id.text_empty_builderbase));
        assertEquals(View.VISIBLE, shown(defences, R.id.card_bcannon_levels_card));
        assertEquals(View.VISIBLE, shown(defences, R.id.liner_bcannon_02));
        assertEquals("3", text(defences, R.id.text_bcannon_01_current_level));
        // The first cannon shows its stored level 3 against 5 for Builder Hall 5, and the seek bar
        // starts at 3.
        assertEquals("5", text(defences, R.id.text_bcannon_01_higher_level));
        assertEquals(3, ((DiscreteSeekBar) defences.findViewById(R.id.seekbar_bcannon_01)).getProgress());
        assertEquals(View.VISIBLE, shown(defences, R.id.liner_barchertower_02));
        assertEquals(View.GONE, shown(defences, R.id.liner_barchertower_03));
        assertEquals(View.VISIBLE, shown(defences, R.id.text_bmultimortar_title));
        assertEquals(View.GONE, shown(defences, R.id.text_bgiantcannon_title));
        // At this hall a second cannon and archer tower row show but a third archer tower does
        // not, the multi mortar shows, and the giant cannon title and roaster card are hidden.
        assertEquals(View.GONE, shown(defences, R.id.card_broaster_levels_card));
        assertEquals(View.VISIBLE, shown(defences, R.id.linear_wall_container_5));
        // Wall rows go up to level 5 at this hall; level 6 is hidden.
        assertEquals(View.GONE, shown(defences, R.id.linear_wall_container_6));
        assertEquals(View.VISIBLE, shown(defences, R.id.lineview_level_4_wall));
        assertEquals(View.GONE, shown(defences, R.id.lineview_level_5_wall));
        assertEquals("30", text(defences, R.id.text_level_2_wall_count));

        ((DiscreteSeekBar) defences.findViewById(R.id.seekbar_bcannon_02)).setProgress(4);
        // Moving the second cannon's bar writes index 1 of the stored "bcannon" levels right away
        // and updates its label.
        assertEquals(4, (int) PreferenceHandler.getDefenceLevels(home, "bcannon")[1]);
        assertEquals("4", text(defences, R.id.text_bcannon_02_current_level));

        View army = page(1);
        assertEquals(View.VISIBLE, shown(army, R.id.liner_barmycamp_04));
        assertEquals(View.GONE, shown(army, R.id.liner_barmycamp_05));
        // The army camp goes only to 1 at this hall and the battle machine to 5.
        assertEquals("1", text(army, R.id.text_barmycamp_01_higher_level));
        assertEquals("5", text(army, R.id.text_battlemachine_01_higher_level));
        ((DiscreteSeekBar) army.findViewById(R.id.seekbar_battlemachine_01)).setProgress(2);
        assertEquals(2, (int) PreferenceHandler.getDefenceLevels(home, "battlemachine")[0]);

        View resources = page(2);
        assertEquals(View.VISIBLE, shown(resources, R.id.liner_bgoldmine_02));
        assertEquals(View.VISIBLE, shown(resources, R.id.card_bgemmine_levels_card));
        // The gem mine is shown, and only one gold storage row is allowed.
        assertEquals(View.GONE, shown(resources, R.id.liner_bgoldstorage_02));
        ((DiscreteSeekBar) resources.findViewById(R.id.seekbar_bgemmine_01)).setProgress(3);
        assertEquals(3, (int) PreferenceHandler.getDefenceLevels(home, "bgemmine")[0]);
    }

    @Test
    public void overviewListsWhatIsBelowMaxWithCostTimeAndTotals() {
        player("Builder Hall 5");
        // Both cannons at 5 are at max, so their section is the title and the max message only.
        for (int i = 0; i < 2; i++) PreferenceHandler.storeDefenceLevel("bcannon", i, 5, home);
        PreferenceHandler.storeDefenceLevel("barchertower", 0, 5, home);
        PreferenceHandler.storeDefenceLevel("barchertower", 1, 3, home);
        // Mine index 0 is left unset and so counts as level 0. Labels are index plus one: index 0
        // becomes Mine_1 (0 - 5) and index 1 becomes Mine_2 (4 - 5). Index 2 is at 5 and is left
        // out. Totals: 492,000 + 300,000 = 792,000, and 13h 31m + 8h = 21h 31m.
        PreferenceHandler.storeDefenceLevel("bmine", 1, 4, home);
        PreferenceHandler.storeDefenceLevel("bmine", 2, 5, home);

        openPlanner();
        List<String> overview = new ArrayList<>();
        collect(page(3).findViewById(R.id.linear_upgrade_overview), overview);

        assertEquals("All cannons are upgraded to max level", section(overview, "Cannons", 2).get(1));
        // Only the archer tower below max is priced, from its level to the max: levels 4 and 5.
        assertEquals(List.of("Archer Towers", " ArcherTower_2 (3 - 5) - 750,000 - 1d 12h",
                "Cost : 750,000", "Time : 1d 12h"), section(overview, "Archer Towers", 4));
        // An unbuilt mine also pays for level 1; the one builder takes both upgrades in turn.
        assertEquals(List.of("Mine", " Mine_1 (0 - 5) - 492,000 - 13h 31m", " Mine_2 (4 - 5) - 300,000 - 8h",
                "Cost : 792,000", "Time : 21h 31m"), section(overview, "Mine", 5));
        // With no wall counts stored at all, the walls section also shows the max message.
        assertEquals("All walls are upgraded to max level", section(overview, "Walls", 2).get(1));
    }

    @Test
    public void overviewPricesEveryCountedWallUpToTheMaxWallLevel() {
        player("Builder Hall 5");
        PreferenceHandler.storeWallCount(home, 1, 10, BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL);
        PreferenceHandler.storeWallCount(home, 4, 2, BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL);
        // Walls: 10 × 370,000 = 3,700,000 plus 2 × 200,000 = 400,000 gives 4,100,000; the 5 walls
        // already at level 5 add nothing.
        PreferenceHandler.storeWallCount(home, 5, 5, BuilderBaseDefenceBuildingsFragment.IS_BUILDER_WALL);

        openPlanner();
        List<String> overview = new ArrayList<>();
        collect(page(3).findViewById(R.id.linear_upgrade_overview), overview);

        // 10 walls take levels 2 to 5 (370,000 each), 2 walls level 5 (200,000 each); walls take no builder time.
        assertEquals(List.of("Walls", " Walls - 4,100,000", "Cost : 4,100,000", "Time : 0"),
                section(overview, "Walls", 4));
    }

    @Test
    public void playerWithoutBuilderHallGetsTheEmptyTextOnEachPage() {
        // "Builder Hall " has no number and cleans to level "0", the case of a player with no
        // builder hall.
        player("Builder Hall ");
        openPlanner();
        for (int position = 0; position < 3; position++)
            assertEquals(View.VISIBLE, shown(page(position), R.id.text_empty_builderbase));
        assertEquals(View.GONE, shown(page(0), R.id.text_bcannon_title));
        assertEquals(View.GONE, shown(page(0), R.id.text_walls_title));
        // The overview stays empty, and a toast says there is no builder hall.
        assertEquals(0, ((ViewGroup) page(3).findViewById(R.id.linear_upgrade_overview)).getChildCount());
        assertEquals("you haven't build a BuilderHall yet", ShadowToast.getTextOfLatestToast());
    }
}
