/*
 * Persists and reads back the app's player, builder base, troop, defence, widget, update and
 * layout data through Android SharedPreferences, spread over eight named files whose names are the
 * static fields below. Every method is static and opens its file on each call with mode 0 (private
 * to the app), so this class caches nothing and any Activity or Context of the app sees the same
 * data. Each writer pairs with its reader only through an exact key string, often a fixed prefix
 * with an index, level or widget id appended, so a key change must be made on both sides. Writers
 * use apply(), which updates the in-memory copy at once and saves to disk in the background, and
 * readers return a placeholder default when a key was never written.
 */
package com.elrilio.www.clashtracker.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrilio.www.clashtracker.Network.Responses.TagRegisterResponseModal;

public class PreferenceHandler {
    /**
     * File for the core service address and the per-id first-visit flags.
     */
    public static String CORE_PREFS_NAME = "core_details";
    /**
     * File for the registered player's profile, the clan logo address and the app-wide
     * first-launch flag.
     */
    public static String USER_PREFS_NAME = "user_details";
    public static String BUILDER_BASE_PREFS_NAME = "builder_base_details";
    /**
     * File for the indexed string arrays written by storeArrayOfDetails and for the builder count.
     */
    public static String TROOPS_PREFS_NAME = "troops_details";
    /**
     * File shared by per-building levels and per-level wall counts; the key prefixes keep the two
     * kinds apart.
     */
    public static String DEFENCE_PREFS_NAME = "defence_details";
    /**
     * File for home-screen widget data, with every key carrying the widget id.
     */
    public static String WIDGET_PREFS_NAME = "widget_details";
    /**
     * File for the normal and forced update flags and the pro version address.
     */
    public static String UPDATE_PREFS_NAME = "app_update_available_details";
    /**
     * File for the selected hall levels and the last layout address.
     */
    public static String BEST_LAYOUT_PREFS_NAME = "best_layouts_details";

    /**
     * All three values go through one editor and one apply(), so they are saved together; the
     * three getters below read the same keys.
     */
    public static void storeBuilderBaseDetails(Activity activity, String builderBaseLevel,
                                               String trophies, String winCount) {
        // We need an Editor object to make preference changes.
        SharedPreferences settings = activity.getSharedPreferences(BUILDER_BASE_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("builderBaseLevel", builderBaseLevel);
        editor.putString("builderBaseTrophies", trophies);
        editor.putString("builderBaseWinCount", winCount);
        editor.apply();
    }

    /**
     * Returns the label exactly as stored, or "loading..." before storeBuilderBaseDetails has run.
     */
    public static String getBuilderBaseLevel(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(BUILDER_BASE_PREFS_NAME, 0);
        String builderLevel = settings.getString("builderBaseLevel", "loading...");
        return builderLevel;
    }

    /**
     * Reduces the stored level label to its digits for numeric use, e.g. "Builder Hall 7" becomes
     * "7"; a missing value, or the bare label "Builder Hall " with no number, yields "0".
     */
    public static String getCleanedBuilderBaseLevel(Context context) {
        SharedPreferences settings = context.getSharedPreferences(BUILDER_BASE_PREFS_NAME, 0);
        // The default here is an empty string, not the "loading..." placeholder used by
        // getBuilderBaseLevel, so a never-stored level takes the else branch and returns "0".
        String pollutedString = settings.getString("builderBaseLevel", "");

        if (!pollutedString.equals("")) {

            // This exact label has no digits, so stripping it would leave an empty string; it is
            // mapped to "0" instead.
            if (pollutedString.equals("Builder Hall "))
                return "0";
            else {
                // Drops every non-digit character; a digit-free value other than the label above
                // therefore comes back as an empty string rather than "0".
                String cleanedBuilderLevel = pollutedString.replaceAll("[^0-9]", "");
                return cleanedBuilderLevel;
            }
        } else {
            return "0";
        }
    }

    /**
     * Like the other builder base getters, returns "loading..." until storeBuilderBaseDetails has
     * stored a value.
     */
    public static String getBuilderBaseTrophies(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(BUILDER_BASE_PREFS_NAME, 0);
        String builderBaseTrophies = settings.getString("builderBaseTrophies", "loading...");
        return builderBaseTrophies;
    }

    public static String getBuilderBaseWinCount(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(BUILDER_BASE_PREFS_NAME, 0);
        String builderBaseWinCount = settings.getString("builderBaseWinCount", "loading...");
        return builderBaseWinCount;
    }

    /**
     * Stores the registered player's own tag and details under the keys the getters below read.
     */
    public static void storePlayerDetails(Activity activity, String playerTag, TagRegisterResponseModal details) {
        // details must be non-null, and so must its town hall value, since trim() is called on it
        // below.
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        // The tag is saved with a leading "#" added, so callers pass it without one; e.g. "ABC" is
        // saved as "#ABC".
        editor.putString("player_tag", "#" + playerTag);
        editor.putString("player_name", details.getPlayerName());
        editor.putString("experience_level", details.getExperienceLevel());
        editor.putString("player_role", details.getRole());
        editor.putString("war_stars", details.getWarStars());
        editor.putString("image_url", details.getImageurl());
        editor.putString("current_trophies", details.getTrophies());
        editor.putString("clan_name", details.getClan());
        editor.putString("clan_tag", details.getClanTag());
        editor.putString("clan_level", details.getClanLevel());
        // Trimmed so getTownHallLevel returns the level text without surrounding spaces.
        editor.putString("townhall_level", details.getTownhall().trim());
        editor.putString("troops_donated", details.getDonations());
        editor.putString("troops_received", details.getDonationsreceived());
        // One apply() for every field, so the whole profile is replaced together.
        editor.apply();
    }

    /**
     * Each getter in this group has its own placeholder ("000" here; elsewhere "loading..",
     * "loading", "0" or "") until storePlayerDetails has run, so a caller testing for missing data
     * must compare with that getter's exact default.
     */
    public static String getExperienceLevel(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String experienceLevel = settings.getString("experience_level", "000");
        return experienceLevel;
    }

    public static String getPlayerName(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String playerName = settings.getString("player_name", "loading..");
        return playerName;
    }

    public static String getPlayerRole(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String playerRole = settings.getString("player_role", "loading..");
        return playerRole;
    }

    public static String getWarStars(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String warStars = settings.getString("war_stars", "loading");
        return warStars;

    }

    /**
     * Empty by default, so a caller loading this address should test for "" first.
     */
    public static String getLeagueImageUrl(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String imageUrl = settings.getString("image_url", "");
        return imageUrl;
    }

    public static String getCurrentTrophies(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String current_trophies = settings.getString("current_trophies", "loading");
        return current_trophies;
    }

    public static String getClanName(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String clanName = settings.getString("clan_name", "loading");
        return clanName;
    }

    /**
     * With isClean true, removes one leading "#", so "#XYZ" becomes "XYZ"; the "loading" default
     * has no "#" and is returned unchanged. isClean must be non-null, because the if unboxes it.
     */
    public static String getClanTag(Activity activity, Boolean isClean) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String clanTag = settings.getString("clan_tag", "loading");
        if (isClean) {
            if (clanTag.startsWith("#")) {
                return clanTag.substring(1);

            }
        }
        return clanTag;
    }

    public static String getClanLevel(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String clanLevel = settings.getString("clan_level", "loading");
        return clanLevel;
    }

    /**
     * Defaults to a numeric "0" rather than a loading text.
     */
    public static String getTownHallLevel(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String townHallLevel = settings.getString("townhall_level", "0");
        return townHallLevel;
    }

    public static String getTroopsDonatedCount(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String troopsDonatedCount = settings.getString("troops_donated", "loading");
        return troopsDonatedCount;
    }

    public static String getTroopsReceivedCount(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String troopsReceivedCount = settings.getString("troops_received", "loading");
        return troopsReceivedCount;
    }

    /**
     * Written apart from storePlayerDetails to a key that method never touches, so re-storing the
     * player details leaves the logo address in place.
     */
    public static void storeClanLogoUrl(Activity activity, String logoUrl) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("clanLogoUrl", logoUrl);
        editor.apply();

    }

    /**
     * Empty when no logo address has been stored.
     */
    public static String getClanLogoUrl(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        String logoUrl = settings.getString("clanLogoUrl", "");
        return logoUrl;
    }

    /**
     * Saves the array as a size entry plus one entry per element, e.g. name "troops" with two
     * items writes troops_size=2, troops_0 and troops_1. A shorter array written later leaves the
     * old higher-index keys behind, but getArrayOfDetails reads only up to the stored size, so
     * they are not returned. array must be non-null.
     */
    public static void storeArrayOfDetails(String[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(TROOPS_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Put in the same editor as the elements, so the size and the items are saved in one
        // apply().
        editor.putInt(arrayName + "_size", array.length);

        for (int i = 0; i < array.length; i++)
            editor.putString(arrayName + "_" + i, array[i]);
        editor.apply();

    }

    /**
     * Rebuilds the array from the size key: a name never stored gives size 0 and an empty array,
     * and a missing element comes back as null.
     */
    public static String[] getArrayOfDetails(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(TROOPS_PREFS_NAME, 0);
        int size = prefs.getInt(arrayName + "_size", 0);
        String array[] = new String[size];
        for (int i = 0; i < size; i++)
            array[i] = prefs.getString(arrayName + "_" + i, null);
        return array;

    }

    /**
     * type 0 stores home walls, any other value builder base walls, under a key built from
     * wallLevel as passed; getWallCounts reads levels starting at 1, so wallLevel must be 1-based
     * to be found.
     */
    public static void storeWallCount(Context mContext, Integer wallLevel, Integer wallsCount, int type) {
        SharedPreferences prefs = mContext.getSharedPreferences(DEFENCE_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        if (type == 0)
            editor.putInt("wallLevel_" + wallLevel, wallsCount);

        else
            editor.putInt("builderWallLevel_" + wallLevel, wallsCount);

        editor.apply();
    }

    /**
     * Returns the counts for levels 1 to availableWallLevels at indexes 0 to n-1, e.g. 3 reads
     * wallLevel_1, wallLevel_2 and wallLevel_3; an unstored level counts as 0 and a negative size
     * throws NegativeArraySizeException.
     */
    public static Integer[] getWallCounts(Context mContext, Integer availableWallLevels, int type) {
        SharedPreferences prefs = mContext.getSharedPreferences(DEFENCE_PREFS_NAME, 0);
        Integer array[] = new Integer[availableWallLevels];
        for (int i = 0; i < availableWallLevels; i++) {
            // Turns the zero-based array index into the one-based level used in the stored key.
            int level = i + 1;
            if (type == 0)
                array[i] = prefs.getInt("wallLevel_" + level, 0);
            else
                array[i] = prefs.getInt("builderWallLevel_" + level, 0);
        }
        return array;
    }

    /**
     * isFirstTime reads true until this method has stored false.
     */
    public static void updateIsFirstTimeFlag(Activity activity, Boolean isFirstTime) {
        SharedPreferences settings = activity.getSharedPreferences(USER_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("is_first_time", isFirstTime);
        editor.apply();

    }

    /**
     * Accepts any Context, so it can be checked before an Activity exists.
     */
    public static Boolean isFirstTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(USER_PREFS_NAME, 0);
        Boolean isFirstTime = settings.getBoolean("is_first_time", true);
        return isFirstTime;
    }

    /**
     * Kept in the troops file; getNumberOfBuilders returns 1 if nothing was stored.
     */
    public static void storeNumberOfBuilders(Activity activity, Integer numberOfBuilders) {
        SharedPreferences settings = activity.getSharedPreferences(TROOPS_PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("numberOfBuilders", numberOfBuilders);
        editor.apply();

    }

    public static Integer getNumberOfBuilders(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences(TROOPS_PREFS_NAME, 0);
        return settings.getInt("numberOfBuilders", 1);
    }

    /**
     * The key is the building name plus a zero-based position, e.g. cannon at position 2 is stored
     * as cannon_2; getDefenceLevels reads positions from 0, unlike wall levels, which start at 1.
     */
    public static void storeDefenceLevel(String defenceName, Integer position, Integer value, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(DEFENCE_PREFS_NAME, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(defenceName + "_" + position, value);
        editor.apply();

    }

    /**
     * Picks how many positions to read from the building name and reads that many levels;
     * defenceName must be non-null, and a name in none of the lists keeps size 0 and gives an
     * empty array, so a new building name has to be added to one of these lists before its stored
     * levels can be read.
     */
    public static Integer[] getDefenceLevels(Context mContext, String defenceName) {
        SharedPreferences prefs = mContext.getSharedPreferences(DEFENCE_PREFS_NAME, 0);
        // Each defence type has its own number of stored entries
        Integer arraySize = 0;
        // Example: "cannon" matches the size-7 list, so cannon_0 to cannon_6 are read. Each name
        // appears in only one list, so the order of the checks does not change the result.
        if (defenceName.equals("archer_tower"))
            arraySize = 8;
        else if ((defenceName.equals("cannon")) || (defenceName.equals("goldmine")) || (defenceName.equals("elixircollector")))
            arraySize = 7;
        else if ((defenceName.equals("mortar")) || (defenceName.equals("airdefence")) || (defenceName.equals("tesla")) ||
                (defenceName.equals("xbow")) || (defenceName.equals("armycamp")) || (defenceName.equals("barrack")) ||
                (defenceName.equals("darkbarrack")) || (defenceName.equals("goldstorage")) || (defenceName.equals("elixirstorage")) || (defenceName.equals("bpushtrap")))
            arraySize = 4;
        else if ((defenceName.equals("skeletontrap")) || (defenceName.equals("darkdrill")) || defenceName.equals("barchertower") || (defenceName.equals("bspringtrap")) || (defenceName.equals("bcracker")))
            arraySize = 3;
        else if ((defenceName.equals("sweeper")) || (defenceName.equals("bombtower")) || (defenceName.equals("inferno")) || (defenceName.equals("bcannon")) || (defenceName.equals("bdoublecannon")) || (defenceName.equals("bcrusher")) || (defenceName.equals("bmegamine")) || (defenceName.equals("bgoldmine")) || (defenceName.equals("belixircollector")) || (defenceName.equals("bgoldstorage")) || (defenceName.equals("belixirstorage")) || (defenceName.equals("btesla")))
            arraySize = 2;
        else if ((defenceName.equals("wizardtower")) || (defenceName.equals("airbomb")) || (defenceName.equals("giantbomb")) || defenceName.equals("seekingairmine") || defenceName.equals("bmine") || defenceName.equals("barmycamp"))
            arraySize = 5;
        else if ((defenceName.equals("bomb")) || (defenceName.equals("springtrap")))
            arraySize = 6;
        else if ((defenceName.equals("eagle")) || (defenceName.equals("lab")) || (defenceName.equals("spell")) || (defenceName.equals("darkspell")) || (defenceName.equals("darkstorage")) || (defenceName.equals("clancastle")) || (defenceName.equals("bguard")) || (defenceName.equals("bairbomb")) || (defenceName.equals("bmultimortar")) || (defenceName.equals("broaster")) || (defenceName.equals("bbarracks")) || (defenceName.equals("blab")) || (defenceName.equals("battlemachine")) || (defenceName.equals("bgemmine")) || (defenceName.equals("bgiantcannon")))
            arraySize = 1;


        // Positions never stored read as 0.
        Integer array[] = new Integer[arraySize];
        for (int i = 0; i < arraySize; i++)
            array[i] = prefs.getInt(defenceName + "_" + i, 0);
        return array;
    }

    /**
     * Same key scheme as getDefenceLevels but with the count given by the caller, which lets a
     * name outside those lists be read; arraySize must be non-null and not negative.
     */
    public static Integer[] getDefenceLevelsWithArraySize(Context mContext, String defenceName, Integer arraySize) {
        SharedPreferences prefs = mContext.getSharedPreferences(DEFENCE_PREFS_NAME, 0);

        Integer array[] = new Integer[arraySize];
        for (int i = 0; i < arraySize; i++)
            array[i] = prefs.getInt(defenceName + "_" + i, 0);
        return array;
    }


    // Widget preferences, keyed per appWidgetId

    public static void savePlayerName(Context context, int appWidgetId, String text) {

        // The key is the field name with the widget id appended and no separator, e.g. widget 7
        // uses playerName7, so each widget keeps its own copy.
        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerName" + appWidgetId, text);
        prefs.apply();
    }

    /**
     * Returns "" for a widget that was never saved or whose value was removed.
     */
    public static String loadPlayerName(Context context, int  appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerName = prefs.getString("playerName" + appWidgetId, "");
        return playerName;
    }

    /**
     * Removes only this widget's key, leaving other widgets' values in place; the remove methods
     * below do the same for their own fields.
     */
    public static void removePlayerName(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerName" + appWidgetId);
        prefs.apply();
    }

    public static void savePlayerTag(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerTag" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerTag(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerTag = prefs.getString("playerTag" + appWidgetId, "");
        return playerTag;
    }

    public static void removePlayerTag(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerTag" + appWidgetId);
        prefs.apply();
    }

    /**
     * Stored as text, like the other widget fields except the self-widget flag.
     */
    public static void savePlayerDonationCount(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerDonationCount" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerDonationCount(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerDonationCount = prefs.getString("playerDonationCount" + appWidgetId, "");
        return playerDonationCount;
    }

    public static void removePlayerDonationCount(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerDonationCount" + appWidgetId);
        prefs.apply();
    }


    public static void savePlayerWarStars(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerWarStars" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerWarStars(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerWarStars = prefs.getString("playerWarStars" + appWidgetId, "");
        return playerWarStars;
    }

    public static void removePlayerWarStars(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerWarStars" + appWidgetId);
        prefs.apply();
    }

    public static void savePlayerLeague(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerLeague" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerLeague(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerLeague = prefs.getString("playerLeague" + appWidgetId, "");
        return playerLeague;
    }

    public static void removePlayerLeague(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerLeague" + appWidgetId);
        prefs.apply();
    }


    public static void savePlayerCurrentTrophy(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerCurrentTrophy" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerCurrentTrophy(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerCurrentTrophy = prefs.getString("playerCurrentTrophy" + appWidgetId, "");
        return playerCurrentTrophy;
    }

    public static void removePlayerCurrentTrophy(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerCurrentTrophy" + appWidgetId);
        prefs.apply();
    }


    public static void savePlayerExperience(Context context, int appWidgetId, String text) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putString("playerExperience" + appWidgetId, text);
        prefs.apply();
    }

    public static String loadPlayerExperience(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        String playerExperience = prefs.getString("playerExperience" + appWidgetId, "");
        return playerExperience;
    }

    public static void removePlayerExperience(Context context, int appWidgetId) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.remove("playerExperience" + appWidgetId);
        prefs.apply();
    }

    /**
     * One boolean flag per widget; state must be non-null because putBoolean takes a primitive.
     */
    public static void saveSelfWidgetState(Context context, int appWidgetId, Boolean state) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0).edit();
        prefs.putBoolean("isSelfWidget" + appWidgetId, state);
        prefs.apply();
    }

    /**
     * Reads false for a widget id that was never saved.
     */
    public static Boolean loadSelfWidgetState(Context context, int appWidgetId) {

        SharedPreferences prefs = context.getSharedPreferences(WIDGET_PREFS_NAME, 0);
        Boolean state = prefs.getBoolean("isSelfWidget" + appWidgetId, false);
        return state;
    }

    /**
     * type 1 sets the normal-update flag and 2 the forced-update flag; any other value changes
     * nothing, though apply() still runs. type must be non-null, since the comparison unboxes it.
     */
    public static void saveUpdateAvailableState(Context context, Boolean state, Integer type) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(UPDATE_PREFS_NAME, 0).edit();
        if (type == 1)
            prefs.putBoolean("isNormalUpdateAvailable", state);
        else if (type == 2)
            prefs.putBoolean("isForceUpdateAvailable", state);

        prefs.apply();
    }

    /**
     * type 1 reads the normal flag, and every other value, not only 2, reads the forced flag; both
     * read false when unset.
     */
    public static Boolean getUpdateAvailableState(Context context, Integer type) {

        SharedPreferences prefs = context.getSharedPreferences(UPDATE_PREFS_NAME, 0);
        if (type == 1)
            return prefs.getBoolean("isNormalUpdateAvailable", false);
        else
            return prefs.getBoolean("isForceUpdateAvailable", false);
    }

    /**
     * type 0 stores the town hall level and any other value the builder hall level, both as text
     * under separate keys.
     */
    public static void saveTownHallLevel(Context context, String townHallLevel, Integer type) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(BEST_LAYOUT_PREFS_NAME, 0).edit();
        if (type == 0)
            prefs.putString("townHallLevel", townHallLevel);
        else
            prefs.putString("builderHallLevel", townHallLevel);
        prefs.apply();

    }

    /**
     * Defaults differ by type: "1" for the town hall and "2" for the builder hall.
     */
    public static String loadTownHallLevel(Context context, Integer type) {

        SharedPreferences prefs = context.getSharedPreferences(BEST_LAYOUT_PREFS_NAME, 0);
        if (type == 0)
            return prefs.getString("townHallLevel", "1");
        else
            return prefs.getString("builderHallLevel", "2");
    }

    /**
     * Only the latest address is kept; each call overwrites the previous one.
     */
    public static void saveLastBestLayoutUrl(Context context, String url) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(BEST_LAYOUT_PREFS_NAME, 0).edit();
        prefs.putString("layoutUrl", url);
        prefs.apply();

    }

    /**
     * Empty when no layout address has been saved.
     */
    public static String loadLastBestLayoutUrl(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(BEST_LAYOUT_PREFS_NAME, 0);
        return prefs.getString("layoutUrl", "");


    }

    /**
     * Stored in the update file beside the update flags.
     */
    public static void saveProVersionUrl(Context context, String url) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(UPDATE_PREFS_NAME, 0).edit();
        prefs.putString("proVersionUrl", url);
        prefs.apply();

    }

    public static String loadProVersionUrl(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(UPDATE_PREFS_NAME, 0);
        return prefs.getString("proVersionUrl", "");


    }

    /**
     * Overwrites the address that getCoreurl returns.
     */
    public static void saveCoreUrl(Context context, String url) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(CORE_PREFS_NAME, 0).edit();
        prefs.putString("coreUrl", url);
        prefs.apply();

    }

    /**
     * Returns the saved address, or the built-in default when saveCoreUrl has never run.
     */
    public static String getCoreurl(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(CORE_PREFS_NAME, 0);
        return prefs.getString("coreUrl", "https://tracker-core.example");


    }

    /**
     * Marks the given id as visited by storing false, e.g. id "home" writes home_firsttime=false.
     */
    public static void saveFirstTimeVisit(Context context, String id) {

        SharedPreferences.Editor prefs = context.getSharedPreferences(CORE_PREFS_NAME, 0).edit();
        prefs.putBoolean(id+"_firsttime", false);
        prefs.apply();
    }

    /**
     * Reads true until saveFirstTimeVisit has run for the same id.
     */
    public static Boolean isFirstTimeVisit(Context context, String id) {

        SharedPreferences prefs = context.getSharedPreferences(CORE_PREFS_NAME, 0);
        return prefs.getBoolean(id+"_firsttime", true);


    }
}
