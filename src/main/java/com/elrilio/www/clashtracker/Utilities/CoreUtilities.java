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

/**
 * Helpers shared by the screens, and the game's figures for the upgrade planner.
 */
public class CoreUtilities {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The tag as the API takes it: "#abc 12" gives "ABC12".
     */
    public static String splitPlayerTag(String tag) {
        return tag.replace("#", "").replaceAll("\\s", "").toUpperCase();
    }

    /**
     * The stored tag as the widget shows it: "ABC12" gives "#ABC12".
     */
    public static String tagShowCaseConverter(String tag) {
        return "#" + splitPlayerTag(tag);
    }

    public static String getCleanedCurrentTrophies(String trophies) {
        return trophies.replaceAll("[^0-9]", "");
    }

    public static String getCleanedRole(String role) {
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
        if (builderHallLevel.equals("") || builderHallLevel.equals("Builder Hall "))
            return "0";
        return builderHallLevel.replaceAll("[^0-9]", "");
    }

    public static int dp2px(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Offers to copy a player's or a clan's tag (type Main.IS_PLAYER_TAG or Main.IS_CLAN_TAG).
     */
    public static void showCopyTagAlert(Integer type, final Activity activity, final String tag) {
        final String kind = type.equals(Main.IS_CLAN_TAG) ? "Clan" : "Player";
        new AlertDialog.Builder(activity)
                .setTitle(kind + " tag")
                .setMessage("Copy " + tag + " to the clipboard?")
                .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(kind + " tag", tag));
                        Boast.makeText(activity, kind + " tag copied").show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void ShowInstructionAlert(Activity activity, String instruction) {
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
        String playerTag = context.getSharedPreferences(PreferenceHandler.USER_PREFS_NAME, 0).getString("player_tag", "");
        if (clean)
            return playerTag.replace("#", "");
        return playerTag;
    }

    // Town hall figures

    public static Integer getAirBombMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getAirDefenceMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getAirSweeperMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getArcherTowerMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getArmyCampMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBarracksMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBombMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getBombTowerMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getCannonMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getClanCastleMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getDarkBarracksMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getDarkElixirDrillMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getDarkElixirStorageMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getDarkSpellFactoryMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getEagleMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getElixirCollectorMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getElixirStorageMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getGiantBombMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getGoldMineMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getGoldStorageMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getInfernoMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getLaboratoryMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getMortarMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getNumberOfAirBombs(String arg0) {
        return 0;
    }

    public static Integer getNumberOfAirDefences(String arg0) {
        return 0;
    }

    public static Integer getNumberOfAirSweepers(String arg0) {
        return 0;
    }

    public static Integer getNumberOfArcherTowers(String arg0) {
        return 0;
    }

    public static Integer getNumberOfArmyCamps(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBarracks(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBombTower(String arg0) {
        return 0;
    }

    public static Integer getNumberOfBombs(String arg0) {
        return 0;
    }

    public static Integer getNumberOfCannons(String arg0) {
        return 0;
    }

    public static Integer getNumberOfClanCastle(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfDarkBarracks(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfDarkElixirDrill(String arg0) {
        return 0;
    }

    public static Integer getNumberOfDarkElixirStorage(String arg0) {
        return 0;
    }

    public static Integer getNumberOfDarkSpellFactory(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfEagle(String arg0) {
        return 0;
    }

    public static Integer getNumberOfElixirCollector(String arg0) {
        return 0;
    }

    public static Integer getNumberOfElixirStorage(String arg0) {
        return 0;
    }

    public static Integer getNumberOfGiantBombs(String arg0) {
        return 0;
    }

    public static Integer getNumberOfGoldMine(String arg0) {
        return 0;
    }

    public static Integer getNumberOfGoldStorage(String arg0) {
        return 0;
    }

    public static Integer getNumberOfInferno(String arg0) {
        return 0;
    }

    public static Integer getNumberOfLaboratory(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfMortars(String arg0) {
        return 0;
    }

    public static Integer getNumberOfSeekingAirMine(String arg0) {
        return 0;
    }

    public static Integer getNumberOfSkeletonTrap(String arg0) {
        return 0;
    }

    public static Integer getNumberOfSpellFactory(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfSpringTraps(String arg0) {
        return 0;
    }

    public static Integer getNumberOfTesla(String arg0) {
        return 0;
    }

    public static Integer getNumberOfWalls(String arg0) {
        return 0;
    }

    public static Integer getNumberOfWizardTowers(String arg0) {
        return 0;
    }

    public static Integer getNumberOfXbow(String arg0) {
        return 0;
    }

    public static Integer getSeekingAirMineMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getSkeletonTrapMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getSpellFactoryMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getSpringTrapMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getTeslaMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getWallsMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getWizardTowerMaxLevel(String arg0) {
        return 0;
    }

    public static Integer getXbowMaxLevel(String arg0) {
        return 0;
    }

    // Builder hall figures

    public static Integer calculateDefenceExpense(Integer arg0, Integer arg1, String arg2) {
        return 0;
    }

    public static Integer calculateUpgradingTime(Integer arg0, Integer arg1, String arg2) {
        return 0;
    }

    public static Integer calculateWallsExpense(Integer[] arg0, Context arg1, int arg2) {
        return 0;
    }

    public static Integer getBuilderAirBombMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderArcherTowerMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderArmyCampMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderBarracksMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderBattleMachineMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderCannonMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderCrusherMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderDoubleCannonMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderElixirCollectorMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderElixirStorageMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderFireCrackerMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderGemMineMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderGiantCannonMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderGoldMineMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderGoldStorageMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderGuardPostMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderLaboratoryMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderMegaMineMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderMineMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderMultiMortarMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderPushTrapMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderRoasterMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderSpringTrapMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderTeslaMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getBuilderWallsMaxLevel(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderAirBomb(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderArcherTower(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderArmyCamp(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderBarracks(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderBattleMachine(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderCannon(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderCrusher(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderDoubleCannon(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderElixirCollector(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderElixirStorage(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderFireCrakers(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderGemMine(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderGiantCannon(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderGoldMine(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderGoldStorage(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderGuardPost(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderLaboratory(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderMegaMine(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderMine(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderMultiMortar(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderPushTrap(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderRoaster(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderSpringTrap(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderTesla(Integer arg0) {
        return 0;
    }

    public static Integer getNumberOfBuilderWalls(Integer arg0) {
        return 0;
    }

    public static String seconds2Days(Integer arg0) {
        return "";
    }

    public static Integer[] sortArray(Integer[] arg0) {
        return arg0;
    }

    public static Integer builderDaysCalculatorForBuilderBase(Integer[] arg0) {
        return 0;
    }
}
