/*
 * Static helpers shared by the screens, plus the game's figures for the upgrade planner. The first
 * group cleans text from the API or the input fields, converts dp to pixels, checks for a network
 * and shows small dialogs. Town hall counts and maximum levels come from twelve-entry tables that
 * figure reads by the parsed level. Builder hall counts and levels come from seven-entry tables
 * read through builderFigure and builderMaxLevel. builderUpgradeSum sums upgrade costs and times
 * from BUILDER_UPGRADES. seconds2Days, sortArray and builderDaysCalculatorForBuilderBase turn
 * those results into totals and text.
 */
package com.elrilio.www.clashtracker.Utilities;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.elrilio.www.clashtracker.UI.Main;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers shared by the screens, and the game's figures for the upgrade planner.
 */
public class CoreUtilities {

    /**
     * Returns false both when there is no active network, where getActiveNetworkInfo gives null,
     * and when the active one is not yet connected.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The tag as the API takes it: "#abc 12" gives "ABC12".
     */
    public static String splitPlayerTag(String tag) {
        // replace drops every "#", not only a leading one, and \\s also removes tabs and line
        // breaks, so "a#b\tc" gives "ABC".
        return tag.replace("#", "").replaceAll("\\s", "").toUpperCase();
    }

    /**
     * The stored tag as the widget shows it: "ABC12" gives "#ABC12".
     */
    public static String tagShowCaseConverter(String tag) {
        // splitPlayerTag runs first, so a tag that already starts with "#" still ends up with
        // exactly one: "#ab" gives "#AB".
        return "#" + splitPlayerTag(tag);
    }

    public static String getCleanedCurrentTrophies(String trophies) {
        // Keeps digits only; for example, "1,234 trophies" gives "1234", and text without digits
        // gives "".
        return trophies.replaceAll("[^0-9]", "");
    }

    public static String getCleanedRole(String role) {
        // Maps the API role names to the shown ones. The match is case-sensitive, and any other
        // value, such as "Admin", comes back unchanged.
        if (role.equals("admin"))
            return "Elder";
        else if (role.equals("coLeader"))
            return "Co-leader";
        else if (role.equals("leader"))
            return "Leader";
        else if (role.equals("member"))
            return "Member";
        return role;
    }

    /**
     * The rule of PreferenceHandler.getCleanedBuilderBaseLevel for the given text.
     */
    public static String getCleanedBuilderBaseLevel(String builderHallLevel) {
        // "Builder Hall 5" gives "5", and the bare prefix or an empty string gives "0". Any other
        // text without digits gives "" rather than "0".
        if (builderHallLevel.equals("") || builderHallLevel.equals("Builder Hall "))
            return "0";
        return builderHallLevel.replaceAll("[^0-9]", "");
    }

    public static int dp2px(int dp, Context context) {
        // Scales by the screen density and rounds to the nearest pixel; for example, 10 dp at
        // density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Offers to copy a player's or a clan's tag (type Main.IS_PLAYER_TAG or Main.IS_CLAN_TAG).
     */
    public static void showCopyTagAlert(Integer type, final Activity activity, final String tag) {
        // Only Main.IS_CLAN_TAG gives "Clan"; every other type gives "Player". equals compares the
        // boxed values, not references. The same word labels the dialog title, the clip and the
        // toast.
        final String kind = type.equals(Main.IS_CLAN_TAG) ? "Clan" : "Player";
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(kind + " tag")
                .setMessage("Copy " + tag + " to the clipboard?")
                .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The tag is copied exactly as passed in, without splitPlayerTag cleaning.
                        clipboard.setPrimaryClip(ClipData.newPlainText(kind + " tag", tag));
                        Boast.makeText(activity, kind + " tag copied").show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void ShowInstructionAlert(Activity activity, String instruction) {
        // "Got it" has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("Instructions")
                .setMessage(instruction)
                .setPositiveButton("Got it", null)
                .show();
    }

    /**
     * The registered player's own tag, without its "#" when clean; "" when nobody is registered.
     */
    public static String getPlayerTag(Context context, Boolean clean) {
        // Mode 0 is MODE_PRIVATE, and a missing "player_tag" key yields the empty default.
        String playerTag = context.getSharedPreferences(PreferenceHandler.USER_PREFS_NAME, 0).getString("player_tag", "");
        // Removes every "#" in the stored text, not only the first.
        if (clean)
            return playerTag.replace("#", "");
        return playerTag;
    }

    // Town hall figures: entry 0 is no town hall, then town halls 1 to 11.

    private static final int[] CANNONS = {0, 2, 2, 2, 2, 3, 3, 5, 5, 5, 6, 7};
    /**
     * Each count table is followed by its maximum-level table, and both are indexed directly by
     * town hall level. At town hall 8, CANNONS gives 5 cannons and CANNON_LEVELS gives a highest
     * level of 10.
     */
    private static final int[] CANNON_LEVELS = {0, 2, 3, 4, 5, 6, 7, 8, 10, 11, 13, 14};
    private static final int[] ARCHER_TOWERS = {0, 0, 1, 1, 2, 3, 3, 4, 5, 6, 7, 8};
    private static final int[] ARCHER_TOWER_LEVELS = {0, 0, 2, 3, 4, 6, 7, 8, 10, 11, 13, 14};
    private static final int[] MORTARS = {0, 0, 0, 1, 1, 1, 2, 3, 4, 4, 4, 4};
    private static final int[] MORTAR_LEVELS = {0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 10};
    private static final int[] AIR_DEFENCES = {0, 0, 0, 0, 1, 1, 2, 3, 3, 4, 4, 4};
    private static final int[] AIR_DEFENCE_LEVELS = {0, 0, 0, 0, 2, 3, 4, 5, 6, 7, 8, 8};
    private static final int[] AIR_SWEEPERS = {0, 0, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2};
    private static final int[] AIR_SWEEPER_LEVELS = {0, 0, 0, 0, 0, 0, 2, 3, 4, 5, 6, 6};
    private static final int[] WIZARD_TOWERS = {0, 0, 0, 0, 0, 1, 2, 2, 3, 4, 4, 5};
    private static final int[] WIZARD_TOWER_LEVELS = {0, 0, 0, 0, 0, 2, 3, 4, 6, 7, 9, 10};
    private static final int[] TESLAS = {0, 0, 0, 0, 0, 0, 0, 2, 3, 4, 4, 4};
    private static final int[] TESLA_LEVELS = {0, 0, 0, 0, 0, 0, 0, 3, 6, 7, 8, 9};
    private static final int[] BOMB_TOWERS = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2};
    private static final int[] BOMB_TOWER_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 2, 3, 4, 5};
    private static final int[] XBOWS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 3, 4};
    private static final int[] XBOW_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 4, 5};
    private static final int[] INFERNOS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2};
    private static final int[] INFERNO_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 5};
    private static final int[] EAGLES = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
    private static final int[] EAGLE_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
    private static final int[] BOMBS = {0, 0, 0, 2, 2, 4, 4, 6, 6, 6, 6, 6};
    private static final int[] BOMB_LEVELS = {0, 0, 0, 2, 2, 3, 3, 4, 5, 6, 7, 7};
    private static final int[] SPRING_TRAPS = {0, 0, 0, 0, 2, 2, 4, 4, 6, 6, 6, 6};
    private static final int[] SPRING_TRAP_LEVELS = {0, 0, 0, 0, 1, 1, 2, 2, 3, 4, 5, 5};
    private static final int[] AIR_BOMBS = {0, 0, 0, 0, 0, 1, 2, 2, 3, 4, 5, 5};
    private static final int[] AIR_BOMB_LEVELS = {0, 0, 0, 0, 0, 1, 2, 2, 3, 4, 4, 4};
    private static final int[] GIANT_BOMBS = {0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 5};
    private static final int[] GIANT_BOMB_LEVELS = {0, 0, 0, 0, 0, 0, 1, 2, 2, 3, 4, 4};
    private static final int[] SEEKING_AIR_MINES = {0, 0, 0, 0, 0, 0, 0, 1, 2, 4, 5, 5};
    private static final int[] SEEKING_AIR_MINE_LEVELS = {0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 3, 3};
    private static final int[] SKELETON_TRAPS = {0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 3, 3};
    private static final int[] SKELETON_TRAP_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 2, 3, 4, 4};
    /**
     * Holds wall pieces per town hall rather than buildings; for example, 175 at town hall 7.
     */
    private static final int[] WALLS = {0, 0, 25, 50, 75, 100, 125, 175, 225, 250, 275, 300};
    private static final int[] WALL_LEVELS = {0, 0, 2, 3, 4, 5, 6, 7, 8, 10, 11, 12};
    private static final int[] ARMY_CAMPS = {0, 1, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4};
    private static final int[] ARMY_CAMP_LEVELS = {0, 1, 2, 3, 4, 5, 6, 6, 6, 7, 8, 8};
    private static final int[] BARRACKS = {0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int[] BARRACKS_LEVELS = {0, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 12};
    private static final int[] DARK_BARRACKS = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
    private static final int[] DARK_BARRACKS_LEVELS = {0, 0, 0, 0, 0, 0, 0, 2, 4, 6, 7, 8};
    private static final int[] LABORATORIES = {0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int[] LABORATORY_LEVELS = {0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    private static final int[] SPELL_FACTORIES = {0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1};
    private static final int[] SPELL_FACTORY_LEVELS = {0, 0, 0, 0, 0, 1, 2, 3, 3, 4, 5, 5};
    private static final int[] DARK_SPELL_FACTORIES = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
    private static final int[] DARK_SPELL_FACTORY_LEVELS = {0, 0, 0, 0, 0, 0, 0, 0, 2, 4, 5, 5};
    private static final int[] CLAN_CASTLES = {0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int[] CLAN_CASTLE_LEVELS = {0, 0, 0, 1, 2, 2, 3, 3, 4, 5, 6, 6};
    /**
     * Shared by the gold mine getters and the elixir collector getters, so a change here alters
     * both buildings.
     */
    private static final int[] COLLECTORS = {0, 1, 2, 3, 4, 5, 6, 6, 6, 6, 7, 7};
    private static final int[] COLLECTOR_LEVELS = {0, 2, 4, 6, 8, 10, 10, 11, 12, 12, 12, 12};
    private static final int[] DARK_DRILLS = {0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 3, 3};
    private static final int[] DARK_DRILL_LEVELS = {0, 0, 0, 0, 0, 0, 0, 3, 3, 6, 6, 6};
    /**
     * Shared in the same way by the gold storage getters and the elixir storage getters.
     */
    private static final int[] STORAGES = {0, 1, 1, 2, 2, 2, 2, 2, 3, 4, 4, 4};
    private static final int[] STORAGE_LEVELS = {0, 1, 3, 6, 8, 9, 10, 11, 11, 11, 11, 12};
    private static final int[] DARK_STORAGES = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
    private static final int[] DARK_STORAGE_LEVELS = {0, 0, 0, 0, 0, 0, 0, 2, 4, 6, 6, 6};

    // The fragments pass the town hall level as text or as a number.
    private static Integer figure(int[] figures, Object townHallLevel) {
        // toString lets an Integer and a String take the same path, and parseInt accepts "09" as
        // 9. Text that is not a number throws NumberFormatException. A level outside 0 to 11, the
        // twelve entries every town hall table holds, throws ArrayIndexOutOfBoundsException.
        return figures[Integer.parseInt(townHallLevel.toString())];
    }

    public static Integer getAirBombMaxLevel(String townHallLevel) {
        return figure(AIR_BOMB_LEVELS, townHallLevel);
    }

    public static Integer getAirDefenceMaxLevel(String townHallLevel) {
        return figure(AIR_DEFENCE_LEVELS, townHallLevel);
    }

    public static Integer getAirSweeperMaxLevel(String townHallLevel) {
        return figure(AIR_SWEEPER_LEVELS, townHallLevel);
    }

    public static Integer getArcherTowerMaxLevel(String townHallLevel) {
        return figure(ARCHER_TOWER_LEVELS, townHallLevel);
    }

    /**
     * The army building getters take an Integer and the defence ones a String; figure treats both
     * alike.
     */
    public static Integer getArmyCampMaxLevel(Integer townHallLevel) {
        return figure(ARMY_CAMP_LEVELS, townHallLevel);
    }

    public static Integer getBarracksMaxLevel(Integer townHallLevel) {
        return figure(BARRACKS_LEVELS, townHallLevel);
    }

    public static Integer getBombMaxLevel(String townHallLevel) {
        return figure(BOMB_LEVELS, townHallLevel);
    }

    public static Integer getBombTowerMaxLevel(String townHallLevel) {
        return figure(BOMB_TOWER_LEVELS, townHallLevel);
    }

    public static Integer getCannonMaxLevel(String townHallLevel) {
        // For example, "11" reads CANNON_LEVELS[11] and gives 14.
        return figure(CANNON_LEVELS, townHallLevel);
    }

    public static Integer getClanCastleMaxLevel(Integer townHallLevel) {
        return figure(CLAN_CASTLE_LEVELS, townHallLevel);
    }

    public static Integer getDarkBarracksMaxLevel(Integer townHallLevel) {
        return figure(DARK_BARRACKS_LEVELS, townHallLevel);
    }

    public static Integer getDarkElixirDrillMaxLevel(String townHallLevel) {
        return figure(DARK_DRILL_LEVELS, townHallLevel);
    }

    public static Integer getDarkElixirStorageMaxLevel(String townHallLevel) {
        return figure(DARK_STORAGE_LEVELS, townHallLevel);
    }

    public static Integer getDarkSpellFactoryMaxLevel(Integer townHallLevel) {
        return figure(DARK_SPELL_FACTORY_LEVELS, townHallLevel);
    }

    public static Integer getEagleMaxLevel(String townHallLevel) {
        return figure(EAGLE_LEVELS, townHallLevel);
    }

    public static Integer getElixirCollectorMaxLevel(String townHallLevel) {
        return figure(COLLECTOR_LEVELS, townHallLevel);
    }

    public static Integer getElixirStorageMaxLevel(String townHallLevel) {
        return figure(STORAGE_LEVELS, townHallLevel);
    }

    public static Integer getGiantBombMaxLevel(String townHallLevel) {
        return figure(GIANT_BOMB_LEVELS, townHallLevel);
    }

    public static Integer getGoldMineMaxLevel(String townHallLevel) {
        // Reads COLLECTOR_LEVELS, the same table as getElixirCollectorMaxLevel.
        return figure(COLLECTOR_LEVELS, townHallLevel);
    }

    public static Integer getGoldStorageMaxLevel(String townHallLevel) {
        // Reads STORAGE_LEVELS, the same table as getElixirStorageMaxLevel.
        return figure(STORAGE_LEVELS, townHallLevel);
    }

    public static Integer getInfernoMaxLevel(String townHallLevel) {
        return figure(INFERNO_LEVELS, townHallLevel);
    }

    public static Integer getLaboratoryMaxLevel(Integer townHallLevel) {
        return figure(LABORATORY_LEVELS, townHallLevel);
    }

    public static Integer getMortarMaxLevel(String townHallLevel) {
        return figure(MORTAR_LEVELS, townHallLevel);
    }

    public static Integer getNumberOfAirBombs(String townHallLevel) {
        return figure(AIR_BOMBS, townHallLevel);
    }

    public static Integer getNumberOfAirDefences(String townHallLevel) {
        return figure(AIR_DEFENCES, townHallLevel);
    }

    public static Integer getNumberOfAirSweepers(String townHallLevel) {
        return figure(AIR_SWEEPERS, townHallLevel);
    }

    public static Integer getNumberOfArcherTowers(String townHallLevel) {
        return figure(ARCHER_TOWERS, townHallLevel);
    }

    public static Integer getNumberOfArmyCamps(Integer townHallLevel) {
        return figure(ARMY_CAMPS, townHallLevel);
    }

    public static Integer getNumberOfBarracks(Integer townHallLevel) {
        return figure(BARRACKS, townHallLevel);
    }

    public static Integer getNumberOfBombTower(String townHallLevel) {
        return figure(BOMB_TOWERS, townHallLevel);
    }

    public static Integer getNumberOfBombs(String townHallLevel) {
        return figure(BOMBS, townHallLevel);
    }

    public static Integer getNumberOfCannons(String townHallLevel) {
        return figure(CANNONS, townHallLevel);
    }

    public static Integer getNumberOfClanCastle(Integer townHallLevel) {
        return figure(CLAN_CASTLES, townHallLevel);
    }

    public static Integer getNumberOfDarkBarracks(Integer townHallLevel) {
        return figure(DARK_BARRACKS, townHallLevel);
    }

    public static Integer getNumberOfDarkElixirDrill(String townHallLevel) {
        return figure(DARK_DRILLS, townHallLevel);
    }

    public static Integer getNumberOfDarkElixirStorage(String townHallLevel) {
        return figure(DARK_STORAGES, townHallLevel);
    }

    public static Integer getNumberOfDarkSpellFactory(Integer townHallLevel) {
        return figure(DARK_SPELL_FACTORIES, townHallLevel);
    }

    public static Integer getNumberOfEagle(String townHallLevel) {
        return figure(EAGLES, townHallLevel);
    }

    public static Integer getNumberOfElixirCollector(String townHallLevel) {
        return figure(COLLECTORS, townHallLevel);
    }

    public static Integer getNumberOfElixirStorage(String townHallLevel) {
        return figure(STORAGES, townHallLevel);
    }

    public static Integer getNumberOfGiantBombs(String townHallLevel) {
        return figure(GIANT_BOMBS, townHallLevel);
    }

    public static Integer getNumberOfGoldMine(String townHallLevel) {
        // Uses the same COLLECTORS table as getNumberOfElixirCollector.
        return figure(COLLECTORS, townHallLevel);
    }

    public static Integer getNumberOfGoldStorage(String townHallLevel) {
        // Uses the same STORAGES table as getNumberOfElixirStorage.
        return figure(STORAGES, townHallLevel);
    }

    public static Integer getNumberOfInferno(String townHallLevel) {
        return figure(INFERNOS, townHallLevel);
    }

    public static Integer getNumberOfLaboratory(Integer townHallLevel) {
        return figure(LABORATORIES, townHallLevel);
    }

    public static Integer getNumberOfMortars(String townHallLevel) {
        return figure(MORTARS, townHallLevel);
    }

    public static Integer getNumberOfSeekingAirMine(String townHallLevel) {
        return figure(SEEKING_AIR_MINES, townHallLevel);
    }

    public static Integer getNumberOfSkeletonTrap(String townHallLevel) {
        return figure(SKELETON_TRAPS, townHallLevel);
    }

    public static Integer getNumberOfSpellFactory(Integer townHallLevel) {
        return figure(SPELL_FACTORIES, townHallLevel);
    }

    public static Integer getNumberOfSpringTraps(String townHallLevel) {
        return figure(SPRING_TRAPS, townHallLevel);
    }

    public static Integer getNumberOfTesla(String townHallLevel) {
        return figure(TESLAS, townHallLevel);
    }

    public static Integer getNumberOfWalls(String townHallLevel) {
        // Counts wall pieces; for example, "11" gives 300.
        return figure(WALLS, townHallLevel);
    }

    public static Integer getNumberOfWizardTowers(String townHallLevel) {
        return figure(WIZARD_TOWERS, townHallLevel);
    }

    public static Integer getNumberOfXbow(String townHallLevel) {
        return figure(XBOWS, townHallLevel);
    }

    public static Integer getSeekingAirMineMaxLevel(String townHallLevel) {
        return figure(SEEKING_AIR_MINE_LEVELS, townHallLevel);
    }

    public static Integer getSkeletonTrapMaxLevel(String townHallLevel) {
        return figure(SKELETON_TRAP_LEVELS, townHallLevel);
    }

    public static Integer getSpellFactoryMaxLevel(Integer townHallLevel) {
        return figure(SPELL_FACTORY_LEVELS, townHallLevel);
    }

    public static Integer getSpringTrapMaxLevel(String townHallLevel) {
        return figure(SPRING_TRAP_LEVELS, townHallLevel);
    }

    public static Integer getTeslaMaxLevel(String townHallLevel) {
        return figure(TESLA_LEVELS, townHallLevel);
    }

    public static Integer getWallsMaxLevel(String townHallLevel) {
        // For example, "10" gives 11.
        return figure(WALL_LEVELS, townHallLevel);
    }

    public static Integer getWizardTowerMaxLevel(String townHallLevel) {
        return figure(WIZARD_TOWER_LEVELS, townHallLevel);
    }

    public static Integer getXbowMaxLevel(String townHallLevel) {
        return figure(XBOW_LEVELS, townHallLevel);
    }

    // Builder hall figures

    // How many of each building builder halls 1 to 7 allow, one entry per hall level.
    private static final int[] B_CANNON = {1, 2, 2, 2, 2, 2, 2};
    /**
     * The index is the builder hall level minus one, which builderFigure applies; every builder
     * table has seven entries.
     */
    private static final int[] B_DOUBLE_CANNON = {0, 0, 0, 1, 1, 2, 2};
    private static final int[] B_ARCHER_TOWER = {0, 1, 1, 2, 2, 3, 3};
    private static final int[] B_TESLA = {0, 0, 1, 1, 2, 2, 2};
    private static final int[] B_FIRECRACKER = {0, 0, 1, 1, 2, 2, 3};
    private static final int[] B_CRUSHER = {0, 0, 1, 1, 1, 2, 2};
    private static final int[] B_GUARD_POST = {0, 0, 0, 1, 1, 1, 1};
    private static final int[] B_AIR_BOMB = {0, 0, 0, 1, 1, 1, 1};
    private static final int[] B_MULTI_MORTAR = {0, 0, 0, 0, 1, 1, 1};
    private static final int[] B_ROASTER = {0, 0, 0, 0, 0, 0, 1};
    private static final int[] B_GIANT_CANNON = {0, 0, 0, 0, 0, 1, 1};
    private static final int[] B_PUSH_TRAP = {0, 1, 2, 2, 3, 3, 4};
    private static final int[] B_SPRING_TRAP = {0, 0, 1, 1, 2, 2, 3};
    private static final int[] B_MINE = {1, 2, 2, 3, 3, 4, 5};
    private static final int[] B_MEGA_MINE = {0, 0, 0, 1, 1, 2, 2};
    private static final int[] B_GOLD_MINE = {1, 1, 2, 2, 2, 2, 2};
    private static final int[] B_ELIXIR_COLLECTOR = {1, 1, 2, 2, 2, 2, 2};
    private static final int[] B_STORAGE = {1, 1, 1, 1, 1, 1, 1};
    private static final int[] B_GEM_MINE = {0, 0, 1, 1, 1, 1, 1};
    private static final int[] B_BARRACKS = {1, 1, 1, 1, 1, 1, 1};
    private static final int[] B_ARMY_CAMP = {1, 2, 2, 3, 4, 4, 5};
    private static final int[] B_LABORATORY = {0, 1, 1, 1, 1, 1, 1};
    private static final int[] B_BATTLE_MACHINE = {0, 0, 0, 0, 1, 1, 1};
    /**
     * Holds levels, not counts, and getBuilderBattleMachineMaxLevel reads it directly. Its 20 at
     * hall 7 matches the 20 entries of the battlemachine rows.
     */
    private static final int[] B_BATTLE_MACHINE_MAX_LEVEL = {0, 0, 0, 0, 5, 10, 20};
    /**
     * Wall pieces per builder hall, from 20 at hall 2 up to 140 at hall 7.
     */
    private static final int[] B_WALLS = {0, 20, 50, 75, 100, 120, 140};

    // Per pref name: the cost of each level (index 0 builds level 1), then its time in minutes.
    private static final Map<String, int[][]> BUILDER_UPGRADES = new HashMap<>();

    static {
        // Row 0 holds costs and row 1 holds minutes, and index 0 is the step to level 1. Taking a
        // cannon from level 1 to level 3 therefore costs 16000 + 80000 = 96000.
        BUILDER_UPGRADES.put("bcannon", new int[][]{{4000, 16000, 80000, 200000, 400000, 800000, 1200000}, {1, 10, 60, 480, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("bdoublecannon", new int[][]{{250000, 300000, 350000, 400000, 600000, 1000000, 1600000}, {720, 720, 720, 720, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("barchertower", new int[][]{{12000, 30000, 60000, 250000, 500000, 800000, 1200000}, {5, 60, 240, 720, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("btesla", new int[][]{{50000, 100000, 150000, 300000, 600000, 900000, 1300000}, {60, 120, 480, 720, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("bcracker", new int[][]{{100000, 120000, 200000, 400000, 700000, 1000000, 1400000}, {120, 240, 480, 720, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("bcrusher", new int[][]{{220000, 250000, 300000, 450000, 750000, 1100000, 1500000}, {180, 360, 720, 1440, 2880, 4320, 5760}});
        BUILDER_UPGRADES.put("bguard", new int[][]{{200000, 250000, 300000, 400000, 700000, 1100000, 1500000}, {720, 720, 720, 1440, 2880, 4320, 5760}});
        BUILDER_UPGRADES.put("bairbomb", new int[][]{{150000, 200000, 250000, 350000, 650000, 1000000, 1400000}, {720, 720, 720, 1440, 2880, 4320, 5760}});
        BUILDER_UPGRADES.put("bmultimortar", new int[][]{{300000, 350000, 400000, 500000, 800000, 1200000, 1600000}, {1440, 1440, 1440, 1440, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("broaster", new int[][]{{1800000, 1900000, 2000000, 2100000, 2200000, 2300000, 2400000}, {4320, 4320, 4320, 4320, 4320, 4320, 4320}});
        BUILDER_UPGRADES.put("bgiantcannon", new int[][]{{1200000, 1300000, 1400000, 1500000, 1600000, 1800000, 2000000}, {2880, 2880, 2880, 2880, 2880, 2880, 4320}});
        BUILDER_UPGRADES.put("bpushtrap", new int[][]{{20000, 40000, 80000, 160000, 320000, 640000, 1000000}, {1, 30, 60, 120, 240, 480, 720}});
        BUILDER_UPGRADES.put("bspringtrap", new int[][]{{50000, 100000, 150000, 250000, 500000, 800000, 1200000}, {60, 120, 240, 480, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("bmine", new int[][]{{6000, 16000, 50000, 120000, 300000, 600000, 900000}, {1, 30, 60, 240, 480, 720, 1440}});
        BUILDER_UPGRADES.put("bmegamine", new int[][]{{150000, 200000, 300000, 400000, 700000, 1000000, 1400000}, {240, 480, 720, 1440, 2880, 4320, 5760}});
        BUILDER_UPGRADES.put("bgoldmine", new int[][]{{1000, 8000, 30000, 100000, 300000, 600000, 1000000}, {1, 5, 60, 240, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("belixircollector", new int[][]{{1000, 8000, 30000, 100000, 300000, 600000, 1000000}, {1, 5, 60, 240, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("bgoldstorage", new int[][]{{1000, 20000, 80000, 200000, 400000, 800000, 1200000}, {1, 10, 120, 480, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("belixirstorage", new int[][]{{1000, 20000, 80000, 200000, 400000, 800000, 1200000}, {1, 10, 120, 480, 720, 1440, 2880}});
        BUILDER_UPGRADES.put("bgemmine", new int[][]{{120000, 180000, 240000, 400000, 700000, 1000000, 1400000}, {60, 240, 480, 720, 1440, 2880, 4320}});
        BUILDER_UPGRADES.put("bbarracks", new int[][]{{1000, 10000, 35000, 120000, 400000, 700000, 1200000}, {1, 5, 60, 240, 720, 1440, 2880}});
        // A single level, which getBuilderArmyCampMaxLevel matches by capping at 1.
        BUILDER_UPGRADES.put("barmycamp", new int[][]{{1000}, {1}});
        BUILDER_UPGRADES.put("blab", new int[][]{{25000, 40000, 100000, 250000, 500000, 800000, 1200000}, {5, 120, 240, 720, 1440, 2880, 4320}});
        // Twenty levels in each row, one for each level that getBuilderBattleMachineMaxLevel can
        // return at hall 7.
        BUILDER_UPGRADES.put("battlemachine", new int[][]{{900000, 1000000, 1100000, 1200000, 1300000, 1500000, 1600000, 1700000, 1800000, 1900000,
                2100000, 2200000, 2300000, 2400000, 2500000, 2600000, 2700000, 2800000, 2900000, 3000000},
                {720, 720, 720, 720, 720, 1440, 1440, 1440, 1440, 1440, 2880, 2880, 2880, 2880, 2880, 4320, 4320, 4320, 4320, 4320}});
        // Only a cost row, so asking for row 1 of "bwall" would go past the end of the array.
        BUILDER_UPGRADES.put("bwall", new int[][]{{4000, 20000, 50000, 100000, 200000, 400000, 800000}});
    }

    /**
     * The figure for a builder hall level; 0 without a builder hall, the highest hall's above it.
     */
    private static Integer builderFigure(int[] figures, Integer builderHallLevel) {
        // Hall 0 or below gives 0, hall 3 reads figures[2], and hall 9 is cut to 7 and reads
        // figures[6], the last entry.
        return builderHallLevel < 1 ? 0 : figures[Math.min(builderHallLevel, figures.length) - 1];
    }

    /**
     * Builder base buildings go up to their builder hall's level.
     */
    private static Integer builderMaxLevel(int[] counts, Integer builderHallLevel) {
        // The count decides whether the building exists at all. For the crusher, hall 2 gives 0
        // because B_CRUSHER[1] is 0, hall 3 gives 3, and hall 9 gives 7, the table length.
        return builderFigure(counts, builderHallLevel) > 0 ? Math.min(builderHallLevel, counts.length) : 0;
    }

    /**
     * Sum of one row of BUILDER_UPGRADES over the levels above level up to maxLevel.
     */
    private static Integer builderUpgradeSum(Integer level, Integer maxLevel, String prefName, int row) {
        // prefName must be a key of BUILDER_UPGRADES. For any other name get returns null, and
        // reading the row throws a NullPointerException.
        int[] perLevel = BUILDER_UPGRADES.get(prefName)[row];
        Integer sum = 0;
        // Adds perLevel[level] through perLevel[maxLevel - 1], the steps to levels level + 1
        // through maxLevel. With level at or above maxLevel the loop does nothing and the sum is
        // 0. For example, "bcannon" from 2 to 4 costs 80000 + 200000 = 280000.
        for (int i = level; i < maxLevel; i++)
            sum += perLevel[i];
        return sum;
    }

    public static Integer calculateDefenceExpense(Integer level, Integer maxLevel, String prefName) {
        // Reads row 0 for any key, not only defences.
        return builderUpgradeSum(level, maxLevel, prefName, 0);
    }

    /**
     * Seconds to take one building from level to maxLevel.
     */
    public static Integer calculateUpgradingTime(Integer level, Integer maxLevel, String prefName) {
        // Row 1 is in minutes, hence the factor 60. "bcannon" from 2 to 4 takes 60 + 480 = 540
        // minutes, or 32400 seconds, which seconds2Days shows as "9h".
        return builderUpgradeSum(level, maxLevel, prefName, 1) * 60;
    }

    /**
     * Cost to take every counted wall to the last level of wallCounts (entry i holds the walls of
     * level i + 1); only builder walls (type 1) are priced.
     */
    public static Integer calculateWallsExpense(Integer[] wallCounts, Context context, int type) {
        Integer expense = 0;
        // Each wall of level i + 1 is priced from that level up to level wallCounts.length, so the
        // last entry adds 0. With {2, 0, 1} the result is 2 × (20000 + 50000) + 0 + 1 × 0 =
        // 140000. wallCounts may hold at most seven entries, the length of the bwall cost row.
        for (int i = 0; i < wallCounts.length; i++)
            expense += wallCounts[i] * builderUpgradeSum(i + 1, wallCounts.length, "bwall", 0);
        return expense;
    }

    public static Integer getBuilderAirBombMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_AIR_BOMB, builderHallLevel);
    }

    public static Integer getBuilderArcherTowerMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_ARCHER_TOWER, builderHallLevel);
    }

    /**
     * Builder base army camps have a single level.
     */
    public static Integer getBuilderArmyCampMaxLevel(Integer builderHallLevel) {
        // Any count above 0 gives 1, the one level that "barmycamp" has.
        return Math.min(builderFigure(B_ARMY_CAMP, builderHallLevel), 1);
    }

    public static Integer getBuilderBarracksMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_BARRACKS, builderHallLevel);
    }

    public static Integer getBuilderBattleMachineMaxLevel(Integer builderHallLevel) {
        // Read from its own level table: hall 5 gives 5, hall 6 gives 10 and hall 7 gives 20.
        return builderFigure(B_BATTLE_MACHINE_MAX_LEVEL, builderHallLevel);
    }

    public static Integer getBuilderCannonMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_CANNON, builderHallLevel);
    }

    public static Integer getBuilderCrusherMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_CRUSHER, builderHallLevel);
    }

    public static Integer getBuilderDoubleCannonMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_DOUBLE_CANNON, builderHallLevel);
    }

    public static Integer getBuilderElixirCollectorMaxLevel(Integer builderHallLevel) {
        // B_ELIXIR_COLLECTOR and B_GOLD_MINE hold the same values but are separate tables.
        return builderMaxLevel(B_ELIXIR_COLLECTOR, builderHallLevel);
    }

    public static Integer getBuilderElixirStorageMaxLevel(Integer builderHallLevel) {
        // Both builder storages read B_STORAGE, so their counts and levels move together.
        return builderMaxLevel(B_STORAGE, builderHallLevel);
    }

    public static Integer getBuilderFireCrackerMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_FIRECRACKER, builderHallLevel);
    }

    public static Integer getBuilderGemMineMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_GEM_MINE, builderHallLevel);
    }

    public static Integer getBuilderGiantCannonMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_GIANT_CANNON, builderHallLevel);
    }

    public static Integer getBuilderGoldMineMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_GOLD_MINE, builderHallLevel);
    }

    public static Integer getBuilderGoldStorageMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_STORAGE, builderHallLevel);
    }

    public static Integer getBuilderGuardPostMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_GUARD_POST, builderHallLevel);
    }

    public static Integer getBuilderLaboratoryMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_LABORATORY, builderHallLevel);
    }

    public static Integer getBuilderMegaMineMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_MEGA_MINE, builderHallLevel);
    }

    public static Integer getBuilderMineMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_MINE, builderHallLevel);
    }

    public static Integer getBuilderMultiMortarMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_MULTI_MORTAR, builderHallLevel);
    }

    public static Integer getBuilderPushTrapMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_PUSH_TRAP, builderHallLevel);
    }

    public static Integer getBuilderRoasterMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_ROASTER, builderHallLevel);
    }

    public static Integer getBuilderSpringTrapMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_SPRING_TRAP, builderHallLevel);
    }

    public static Integer getBuilderTeslaMaxLevel(Integer builderHallLevel) {
        return builderMaxLevel(B_TESLA, builderHallLevel);
    }

    public static Integer getBuilderWallsMaxLevel(Integer builderHallLevel) {
        // Hall 1 gives 0, since B_WALLS[0] is 0; from hall 2 on, the maximum equals the hall
        // level.
        return builderMaxLevel(B_WALLS, builderHallLevel);
    }

    public static Integer getNumberOfBuilderAirBomb(Integer builderHallLevel) {
        // The count getters return the table entry for the hall through builderFigure; for
        // example, getNumberOfBuilderMine(7) gives 5.
        return builderFigure(B_AIR_BOMB, builderHallLevel);
    }

    public static Integer getNumberOfBuilderArcherTower(Integer builderHallLevel) {
        return builderFigure(B_ARCHER_TOWER, builderHallLevel);
    }

    public static Integer getNumberOfBuilderArmyCamp(Integer builderHallLevel) {
        return builderFigure(B_ARMY_CAMP, builderHallLevel);
    }

    public static Integer getNumberOfBuilderBarracks(Integer builderHallLevel) {
        return builderFigure(B_BARRACKS, builderHallLevel);
    }

    public static Integer getNumberOfBuilderBattleMachine(Integer builderHallLevel) {
        return builderFigure(B_BATTLE_MACHINE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderCannon(Integer builderHallLevel) {
        return builderFigure(B_CANNON, builderHallLevel);
    }

    public static Integer getNumberOfBuilderCrusher(Integer builderHallLevel) {
        return builderFigure(B_CRUSHER, builderHallLevel);
    }

    public static Integer getNumberOfBuilderDoubleCannon(Integer builderHallLevel) {
        return builderFigure(B_DOUBLE_CANNON, builderHallLevel);
    }

    public static Integer getNumberOfBuilderElixirCollector(Integer builderHallLevel) {
        return builderFigure(B_ELIXIR_COLLECTOR, builderHallLevel);
    }

    public static Integer getNumberOfBuilderElixirStorage(Integer builderHallLevel) {
        return builderFigure(B_STORAGE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderFireCrakers(Integer builderHallLevel) {
        return builderFigure(B_FIRECRACKER, builderHallLevel);
    }

    public static Integer getNumberOfBuilderGemMine(Integer builderHallLevel) {
        return builderFigure(B_GEM_MINE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderGiantCannon(Integer builderHallLevel) {
        return builderFigure(B_GIANT_CANNON, builderHallLevel);
    }

    public static Integer getNumberOfBuilderGoldMine(Integer builderHallLevel) {
        return builderFigure(B_GOLD_MINE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderGoldStorage(Integer builderHallLevel) {
        return builderFigure(B_STORAGE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderGuardPost(Integer builderHallLevel) {
        return builderFigure(B_GUARD_POST, builderHallLevel);
    }

    public static Integer getNumberOfBuilderLaboratory(Integer builderHallLevel) {
        return builderFigure(B_LABORATORY, builderHallLevel);
    }

    public static Integer getNumberOfBuilderMegaMine(Integer builderHallLevel) {
        return builderFigure(B_MEGA_MINE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderMine(Integer builderHallLevel) {
        return builderFigure(B_MINE, builderHallLevel);
    }

    public static Integer getNumberOfBuilderMultiMortar(Integer builderHallLevel) {
        return builderFigure(B_MULTI_MORTAR, builderHallLevel);
    }

    public static Integer getNumberOfBuilderPushTrap(Integer builderHallLevel) {
        return builderFigure(B_PUSH_TRAP, builderHallLevel);
    }

    public static Integer getNumberOfBuilderRoaster(Integer builderHallLevel) {
        return builderFigure(B_ROASTER, builderHallLevel);
    }

    public static Integer getNumberOfBuilderSpringTrap(Integer builderHallLevel) {
        return builderFigure(B_SPRING_TRAP, builderHallLevel);
    }

    public static Integer getNumberOfBuilderTesla(Integer builderHallLevel) {
        return builderFigure(B_TESLA, builderHallLevel);
    }

    public static Integer getNumberOfBuilderWalls(Integer builderHallLevel) {
        // Counts wall pieces; for example, hall 4 gives 75.
        return builderFigure(B_WALLS, builderHallLevel);
    }

    /**
     * A duration as days, hours and minutes, e.g. 93720 gives "1d 2h 2m"; under a minute gives "".
     */
    public static String seconds2Days(Integer seconds) {
        String duration = "";
        // Days come from whole 86400-second blocks, hours from what is left of the day and minutes
        // from what is left of the hour; leftover seconds are dropped. A part that is zero is left
        // out, so 86460 gives "1d 1m" and 3659 gives "1h".
        if (seconds / 86400 > 0) duration += seconds / 86400 + "d ";
        if (seconds % 86400 / 3600 > 0) duration += seconds % 86400 / 3600 + "h ";
        if (seconds % 3600 / 60 > 0) duration += seconds % 3600 / 60 + "m";
        // trim removes the trailing space left when the string ends after "d " or "h ".
        return duration.trim();
    }

    public static Integer[] sortArray(Integer[] array) {
        // Sorts in ascending order in place. The returned array is the argument itself, so the
        // caller's array is changed too.
        Arrays.sort(array);
        return array;
    }

    /**
     * The builder base has one builder, who takes the upgrades one after another.
     */
    public static Integer builderDaysCalculatorForBuilderBase(Integer[] sortedTimes) {
        Integer total = 0;
        // A plain sum, so the order of the entries does not change the total; for example, {60,
        // 720, 1440} gives 2220 in whatever unit the times carry.
        for (Integer time : sortedTimes)
            total += time;
        return total;
    }
}
